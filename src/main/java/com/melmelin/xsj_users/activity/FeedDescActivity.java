/*
 * Shows one feedback reply. onCreate binds the views, sets the title, works out the feedback id
 * and calls loadData. loadData requests the reply and fills in its date and content.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.model.UserOpinionModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;

import retrofit.client.Response;

public class FeedDescActivity extends BaseActionBarActivity {
    @Bind(R.id.img_arrow)
    ImageView imgArrow;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_content)
    TextView tvContent;
    /**
     * Feedback id as a string, taken from the intent extra "id", or else from the saved state.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_desc);
        ButterKnife.bind(this);

        setMiddleName("反馈通知", true);
        id = getIntent().getStringExtra("id");
        // The badge for this id is cleared only on this path, where the id comes from the saved
        // state rather than from the intent.
        if (id == null) {
            id = savedInstanceState.getString("id");
            EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.SUGGESTION_FEEDBACK.toString());
        }
        loadData();
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getPayModel().getReplay(id, new MyCallBack<UserOpinionModel>() {
            @Override
            public void successed(UserOpinionModel baseModel, Response response) {
                // An unsuccessful reply leaves the views unchanged.
                if(baseModel.isSuccess()){
                    // Concatenating with "" turns the value into text, so a null field shows as
                    // "null".
                    tvDate.setText(""+baseModel.getResult().getRowAddTime());
                    tvContent.setText(""+baseModel.getResult().getContent());

                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }
}
