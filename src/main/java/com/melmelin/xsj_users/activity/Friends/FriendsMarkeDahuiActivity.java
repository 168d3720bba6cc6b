/*
 * Shows a market list that pages with pull-to-refresh, with an ad slider in a header view and a
 * footer view. init wires up the list, the refresh listener and the adapter, then loadData
 * requests the current page of 10 rows and initAd fetches the banner images. Pulling from the
 * start resets page to 1 and reloads, while pulling from the end requests the page currently held
 * in the field. getAll decides whether to replace or append from the page argument and advances
 * the shared page field.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.DahuiGuideModel;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * Description:赶集大会
 */
public class FriendsMarkeDahuiActivity extends BaseActionBarActivity {

    View topView, bottomView;
    PullToRefreshListView listView;
    QuickAdapter adapter;
    /**
     * The slider lives inside topView, the list header, so it scrolls with the list.
     */
    SliderLayout ad_slider;
    /**
     * The adapter is built on this list. getAll reassigns the field to each response's content,
     * which is then pushed through replaceAll or addAll.
     */
    List<DahuiGuideModel.ResultEntity.ContentEntity> list = new ArrayList<>();
    /**
     * Next page to request. It starts at 1 and goes up after each response with a non-empty list.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_mark_dahui);
    }

    @Override
    public void init() {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_friends_home);
        topView = LayoutInflater.from(getBaseContext()).inflate(R.layout.top_ganjidahui, null);
        bottomView = LayoutInflater.from(getBaseContext()).inflate(R.layout.bottom_ganjidahui, null);
        ad_slider = (SliderLayout) topView.findViewById(R.id.ad_slider);
        // BOTH lets the same listener handle pulls from the start (reload) and from the end (next
        // page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().addHeaderView(topView);
        listView.getRefreshableView().addFooterView(bottomView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(page, 10);
                } else {
                    // Loading more reuses page, which getAll advanced after the last non-empty
                    // response.
                    getAll(page, 10);
                }
            }
        });

        // Each row shows title, update time and detail, and loads the image with image_null as the
        // placeholder.
        adapter = new QuickAdapter<DahuiGuideModel.ResultEntity.ContentEntity>(getBaseContext(), R.layout.item_friends_marke_dahui, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, DahuiGuideModel.ResultEntity.ContentEntity item) {
                helper.setText(R.id.item_friends_marke_index_title, item.getTitle());
                helper.setText(R.id.item_friends_marke_index_time, item.getRowUpdateTime());
                helper.setText(R.id.item_friends_marke_index_cotnent, item.getDetail());
                ImageLoadHelper.loadBaseNormal(getBaseContext(),item.getImgPath(), (ImageView) helper.getView(R.id.item_friends_marke_index_image), R.drawable.image_null);


            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row only shows a toast with its adapter position.
                showToast("点击item:" + position);
            }
        });
        loadData();
        initAd();
    }

    @Override
    public void loadData() {
        getAll(page, 10);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * page1 decides replace versus append, while the increment goes to the page field. For
     * example, after a pull from start, page 1 with 10 rows returned moves page to 2, so the next
     * pull from end asks for page 2.
     */
    private void getAll(int page1, int rows) {
        WPRetrofitManager.builder().getFriendsModel().getAllMarket(page1, rows, new MyCallBack<DahuiGuideModel>() {
            @Override
            public void successed(DahuiGuideModel baseModel, Response response) {
                // The refresh indicator is stopped before the response is checked, so it also
                // stops when isSuccess is false; failure stops it too.
                listView.onRefreshComplete();
                if (baseModel.isSuccess()) {
                    // The first page replaces the adapter contents; later pages are appended.
                    list = baseModel.getResult().getContent();
                    if (list != null) {
                        if (page1 == 1) {
                            adapter.replaceAll(list);
                        } else {
                            adapter.addAll(list);
                        }
                        if (!list.isEmpty()) {
                            page++;
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * 广告
     */
    private void initAd() {
        // 3 is passed to enjoyImages as given. The banner starts only when the returned code
        // equals WPConfig.SUCCESS. Each slide click hands the whole model to AdIntentUtils, not
        // only the clicked slide.
        WPRetrofitManager.builder().getHomeModel().enjoyImages(3,new MyCallBack<EnjoyImgModel>() {
            @Override
            public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                if (enjoyImgModel.code.equals(WPConfig.SUCCESS)) {

                    BannerHelper.startBanner(getBaseContext(), ad_slider, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            AdIntentUtils.adJumping(FriendsMarkeDahuiActivity.this, ad_slider, enjoyImgModel);
                        }
                    });
                }
            }
        });
    }
}
