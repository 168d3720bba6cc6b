/*
 * Shows the flea-market screen as two tabs, a market page and a personal page, and lets the user
 * filter the market page by label. init builds the tabs through SliderItem and takes the arrow
 * icon and title text from the first tab. loadData then hooks up the arrow, so a click fetches
 * labels and opens a popup under that tab. Choosing a label renames the first tab and posts a
 * SecondEvent through EventBus, which is how the selection leaves this activity. The right-hand
 * publish action opens FriendsMarkeFeatureAddActivity and is shown only while the first tab is
 * selected.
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
import com.melmelin.xsj_users.fragment.FriendsMarkeFeatureAllNewsFragment;
import com.melmelin.xsj_users.fragment.FriendsMarkeFeatureMyNewsFragment;
import com.melmelin.xsj_users.helper.SliderItem;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unitview.GetPopwindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class FriendsMarkeFeatureActivity extends BaseActionBarActivity {

    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;
    /**
     * Label category passed to getLable; the fixed first entry in the popup also uses 3 as its
     * type id.
     */
    private int type = 3;
    private List<LableModel.Label> lableModelList = new ArrayList<>();
    private List<String> data = new ArrayList<>();
    private String lable = null;
    private PopupWindow popupWindow;
    ImageView imageView;
    TextView tvLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        setLeftAndRightListener("跳蚤市场", "发布", true, new OnClick() {
            @Override
            public void clicked() {
                Bundle data=new Bundle();
                startActivity(FriendsMarkeFeatureAddActivity.class,data);
            }
        });
        // loadData needs imageView, which init assigns from the first tab.
        loadData();
    }

    @Override
    public void init() {
        PLOG.jLog().d("======>业主市集");
        String[] strings = {"市场", "我的"};
        Class[] classes = {FriendsMarkeFeatureAllNewsFragment.class,FriendsMarkeFeatureMyNewsFragment.class
        };
        SliderItem.resetSlider(this, strings, classes, getSupportFragmentManager(), smartTabLayout, viewPager);
        // Both views come from the first tab's custom layout, so the label popup and the renamed
        // title always belong to tab 0.
        imageView= (ImageView) smartTabLayout.getTabAt(0).findViewById(R.id.iv_folder_arrow);
        tvLabel= (TextView) smartTabLayout.getTabAt(0).findViewById(R.id.tv_smart_tab);
        imageView.setVisibility(View.VISIBLE);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // tvRight is the publish action set up in onCreate; it appears only on the first
                // page.
                if (position==0){
                    tvRight.setVisibility(View.VISIBLE);
                }else {
                    tvRight.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void loadData() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    private void getLable(int type) {
        if (data != null) {
            data.clear();
        }
        // The displayed strings are cleared first; lableModelList and the popup are rebuilt only
        // when the response succeeds with at least one label, otherwise nothing is shown.
        WPRetrofitManager.builder().getHomeModel().getLable(type, new MyCallBack<LableModel>() {
            @Override
            public void successed(LableModel lableModel, Response response) {
                if (lableModel.isSuccess()) {
                    if (lableModel.getResult() != null && lableModel.getResult().size() > 0) {
                        lableModelList.clear();
                        // A fixed "市集广场" entry with type id 3 is put ahead of the server labels,
                        // so popup position i maps straight to lableModelList.get(i); with server
                        // labels A and B the list is [市集广场, A, B].
                        LableModel.Label labelModels=new LableModel.Label();
                        labelModels.setContent("市集广场");
                        labelModels.setTypeId(3);
                        lableModelList.add(labelModels);
                        lableModelList.addAll(lableModel.getResult());
                        data.clear();
                        for (LableModel.Label item : lableModelList) {
                            data.add(item.getContent());
                        }
                        popupWindow = new GetPopwindow<View>().showPopwindow(FriendsMarkeFeatureActivity.this, data, smartTabLayout.getTabAt(0), false, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                SecondEvent event=new SecondEvent(null);
                                event.typeid=lableModelList.get(i).getTypeId()+"";
                                // Picking the fixed entry sends typeid "3" and a null label;
                                // picking A sends A's type id as text together with A's content.
                                event.label=lableModelList.get(i).getContent().equals("市集广场")?null:lableModelList.get(i).getContent();
                                tvLabel.setText(lableModelList.get(i).getContent());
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
