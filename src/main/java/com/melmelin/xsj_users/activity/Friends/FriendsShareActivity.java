/*
 * Shows two swipeable tabs of shares and lets the user filter the first tab by a label picked from
 * a server-loaded popup. init builds the tabs and keeps the first tab's arrow and title views.
 * loadData then makes each arrow tap fetch the labels, add an all-categories entry in front and
 * show them in a popup. Picking an entry renames the tab and posts a SecondEvent carrying the type
 * id and label. The header's right action opens the share-posting screen and is visible only on
 * the first tab.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.FriendsShareAllFragment;
import com.melmelin.xsj_users.fragment.FriendsShareMyFragment;
import com.melmelin.xsj_users.helper.SliderItem;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.GetPopwindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class FriendsShareActivity extends BaseActionBarActivity {


    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;
    /**
     * Passed to every label request; nothing here changes it, so each fetch asks for type 1.
     */
    private int type=1;
    /**
     * Kept in step with data: index i of both lists is the same popup row, so a clicked position
     * reads from both.
     */
    private List<LableModel.Label> lableModelList=new ArrayList<>();
    private PopupWindow popupWindow;
    private List<String> data=new ArrayList<>();
    ImageView imageView;
    TextView tvLabel;
    /**
     * Holds the text of the last picked row; nothing in this class reads it.
     */
    private String lable=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setLeftAndRightListener("爱分享", "我要分享", true, new OnClick() {
            @Override
            public void clicked() {
                startActivity(FriendsShareIwanttoshare.class);
            }
        });
        // loadData uses imageView, which only init assigns, so init must already have run here or
        // setting the listener throws a NullPointerException.
        loadData();
    }


    @Override
    public void init() {
        String[] strings = {"全部分享", "我的分享"};
        Class[] classes={FriendsShareAllFragment.class,FriendsShareMyFragment.class};
        SliderItem.resetSlider(this, strings, classes, getSupportFragmentManager(), smartTabLayout, viewPager);
        // The arrow and title are taken from tab 0 only, so the label popup and the shown label
        // belong to the first tab.
        imageView= (ImageView) smartTabLayout.getTabAt(0).findViewById(R.id.iv_folder_arrow);
        tvLabel= (TextView) smartTabLayout.getTabAt(0).findViewById(R.id.tv_smart_tab);
        imageView.setVisibility(View.VISIBLE);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the all-shares tab; on any other tab the right header action is
                // hidden.
                if (position == 0) {
                    tvRight.setVisibility(View.VISIBLE);
                } else {
                    tvRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLable(type);
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }


    private void getLable(final int type) {
        // data is created at declaration, so it is never null here; it is emptied again in the
        // reply before being refilled.
        if(data!=null){
            data.clear();
        }
        WPRetrofitManager.builder().getHomeModel().getLable(type, new MyCallBack<LableModel>() {
            @Override
            public void successed(LableModel lableModel, Response response) {
                if (lableModel.isSuccess()) {
                    // When the request fails or returns no labels, no popup is shown.
                    if (lableModel.getResult() != null && lableModel.getResult().size() > 0) {
                        lableModelList.clear();
                        data.clear();
                        // A synthetic first row with type id 1 stands for all categories, so
                        // server labels start at position 1; two server labels give three rows.
                        LableModel.Label labelModels = new LableModel.Label();
                        labelModels.setContent("全部分类");
                        labelModels.setTypeId(1);
                        lableModelList.add(labelModels);
                        lableModelList.addAll(lableModel.getResult());
                        for (LableModel.Label item : lableModelList) {
                            data.add(item.getContent());
                        }
                        // Each successful fetch makes a new popup under the first tab and stores
                        // it so the row handler below can dismiss it.
                        popupWindow = new GetPopwindow<>().showPopwindow(FriendsShareActivity.this, data, smartTabLayout.getTabAt(0), false, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                lable=data.get(position);
                                SecondEvent event=new SecondEvent(null);
                                // The type id is sent as a string; the label is null for the
                                // all-categories row and the row text otherwise.
                                event.typeid = ""+lableModelList.get(position).getTypeId();
                                event.label = lableModelList.get(position).getContent().equals("全部分类") ? null : lableModelList.get(position).getContent();
                                tvLabel.setText(lableModelList.get(position).getContent());
                                EventBus.getDefault().post(event);
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }
}
