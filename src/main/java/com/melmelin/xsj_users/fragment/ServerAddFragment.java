/*
 * Shows a community activity feed: a pull-to-refresh list whose header holds an image banner and
 * two badge tiles that open the culture and owner-classroom screens. onCreateView calls initData,
 * which wires the header and the refresh listener and sends the first banner and page-1 requests.
 * loadActivityData passes each result to setData, which replaces or extends the list; the page
 * field is the paging cursor they share. Badge dots come from EMHelper counts and are redrawn in
 * onResume and on the "reflashradius" EventBus string, while a SecondEvent reloads from page 1.
 * The host activity must implement ServerRadiusCallBack.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ServerAddCultureActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerAddFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener {

    private View view;
    private PullToRefreshListView listView;
    private SliderLayout sliderLayout;
    /**
     * Rows behind the list. A first page replaces them, later pages extend them, and item clicks
     * index into them.
     */
    private List<ServerAddModel.Content> datas = new ArrayList<ServerAddModel.Content>();
    /**
     * Next page to request. Pull-down and SecondEvent set it back to 1, and it only moves forward
     * after a non-empty page arrives.
     */
    private int page = 1;
    private View topView;
    private BGABadgeRelativeLayout linearLayoutLeft;
    private BGABadgeRelativeLayout linearLayoutRight;
    /**
     * Created by setData when a first page lands and null until then, so the badge refresh paths
     * check it before notifying.
     */
    public ServerAdapter adapter;

    /**
     * The host activity, told to update its badge state before either header tile opens its
     * screen.
     */
    private ServerRadiusCallBack callBack;
    /**
     * Placeholder that is shown when a first page comes back empty.
     */
    private TextView tvVisible;
    @Bind(R.id.layout_status)
    LinearLayout layoutStatus;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding so layoutStatus does not keep the destroyed view.
        ButterKnife.unbind(this);
    }

    @Override
    protected void setData() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host activity must implement ServerRadiusCallBack, or this cast throws
        // ClassCastException.
        callBack = (ServerRadiusCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_server_add, container, false);
        // initData can run before binding because it only calls view.findViewById on the inflated
        // layout.
        initData();
        // This registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Binding must come before initUI, which reads the bound layoutStatus field.
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Subscribe
    public void onEventMainThread(SecondEvent message) {
        // Restarts the feed from page 1 and reloads the banner, the same as a pull-down.
        if (message != null && message.reflashHomeName.equals("reflashHomeName")) {
            page = 1;
            loadAd();
            loadActivityData();
        }
    }

    /**
     * 创建数据更新接收器
     */
    @Subscribe
    public void onEventMainThread(String message) {
        // Recomputes both header badges. A tile shows a dot when EMHelper counts at least one item
        // of its type and hides it otherwise; the rows are then redrawn so their own dots update.
        if (message != null && message.equals("reflashradius")) {
            if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.COMMUNITI_CULTURE.toString()}, null) > 0) {
                linearLayoutLeft.showCirclePointBadge();
            } else {
                linearLayoutLeft.hiddenBadge();
            }
            if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.OWNER_CLASSROMM.toString()}, null) > 0) {
                linearLayoutRight.showCirclePointBadge();
            } else {
                linearLayoutRight.hiddenBadge();
            }
            // The notify is posted to the UI thread and skipped if no page has loaded yet.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    protected void initUI() {
        // On API levels below 19, the layout_status bar is removed from the layout.
        if (Build.VERSION.SDK_INT < 19) {
            layoutStatus.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        tvVisible = (TextView) view.findViewById(R.id.fragment_server_add_tv_fragment_activity);
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_server_add_lv);
        // The banner header is added only while the list reports fewer than two rows, so a second
        // banner header is not stacked onto the same list.
        if (listView.getRefreshableView().getCount() < 2) {
            topView = LayoutInflater.from(getActivity()).inflate(R.layout.server_add_ad, null);
            listView.getRefreshableView().addHeaderView(topView, null, true);
        }
        // These lookups read topView, so they depend on the header having been inflated above.
        sliderLayout = (SliderLayout) topView.findViewById(R.id.ad_slider_server_add);
        linearLayoutLeft = (BGABadgeRelativeLayout) topView.findViewById(R.id.server_culture_bga);
        linearLayoutRight = (BGABadgeRelativeLayout) topView.findViewById(R.id.server_study_bga);
        // Both tiles send clicks to this fragment's onClick, which tells them apart by view id.
        linearLayoutLeft.setOnClickListener(this);
        linearLayoutRight.setOnClickListener(this);
        listView.getRefreshableView().setHeaderDividersEnabled(true);
        listView.setMode(PullToRefreshBase.Mode.BOTH); //设置上拉和下拉都启用
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets to page 1 and reloads the banner and the list. Pull-up asks for
                // the current page, which loadActivityData has already moved past the last page it
                // loaded.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
                    page = 1;
                    loadAd();
                    loadActivityData();
                } else {
                    loadActivityData();
                }
            }
        });
        loadAd();
        loadActivityData();
    }

    private void loadAd() {
        WPRetrofitManager.builder().getHomeModel()
                .enjoyImages(1, new MyCallBack<EnjoyImgModel>() {
                    @Override
                    public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                        // The banner only starts on success; a failed response just logs the
                        // server message.
                        if (enjoyImgModel.isSuccess()) {
                            BannerHelper.startBanner(getActivity(), sliderLayout, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                                // A slide click hands the whole banner model to AdIntentUtils,
                                // which picks the target.
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    /*
                                    轮播图跳转
							    */
                                    AdIntentUtils.adJumping(getActivity(), sliderLayout, enjoyImgModel);
                                }
                            });
                        } else {
                            PLOG.jLog().e(enjoyImgModel.message);
                        }
                    }
                });
    }


    /**
     * Ends the refresh spinner before looking at the result, on both the success and the failure
     * path.
     */
    private void loadActivityData() {
        WPRetrofitManager.builder().getHomeModel().loadactivity(page, "", new MyCallBack<ServerAddModel>() {
            @Override
            public void successed(ServerAddModel serverAddModel, Response response) {
                listView.onRefreshComplete();
                if (serverAddModel.isSuccess()) {
                    List<ServerAddModel.Content> rows = serverAddModel.result.content;
                    // setData runs before page moves forward, so it still sees the page that was
                    // requested. Example: page 1 returns 10 rows, the list is replaced and page
                    // becomes 2. A pull-up then fetches page 2 and appends it. If page 2 is empty,
                    // page stays 2 and the next pull-up asks for it again.
                    setData(rows);
                    if (rows != null && !rows.isEmpty()) {
                        page++;
                    }
                } else {
                    // A server-side failure shows its message as a toast and leaves page and the
                    // list as they were.
                    showToast(serverAddModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();
            }
        });
    }

    /**
     * For a first page, or while no adapter exists, replaces datas, builds a new adapter and
     * toggles the empty placeholder. For later pages, appends the rows to both datas and the
     * adapter. The item click listener is set again on every call.
     */
    protected void setData(List<ServerAddModel.Content> rows) {
        if ((page == 1) || adapter == null) {
            if (rows == null || rows.size() == 0) {
                tvVisible.setVisibility(View.VISIBLE);
            } else {
                tvVisible.setVisibility(View.GONE);
            }
            datas = rows;
            adapter = new ServerAdapter(getActivity(), R.layout.item_listview_activity_enjoy, datas);
            listView.setAdapter(adapter);
        } else {
            datas.addAll(rows);
            adapter.addAll(rows);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position also counts the list's header rows; subtracting 2 maps the first row
                // after them to index 0 of datas. The row's dot is hidden only when clearing both
                // badge types for the item succeeds.
                if (EMHelper.getInstance().deleteBadge(String.valueOf(datas.get(position - 2).id), EMHelper.EMType.COMMUNITI_CULTURE.toString())
                        && EMHelper.getInstance().deleteBadge(String.valueOf(datas.get(position - 2).id), EMHelper.EMType.OWNER_CLASSROMM.toString())) {
                    ((BGABadgeRelativeLayout) view.findViewById(R.id.bga_title)).hiddenBadge();
                }
                // Opens the detail screen with an empty type plus the item's id and title.
                startActivity(new Intent().
                                putExtra("type", "").
                                putExtra("id", datas.get(position - 2).id).
                                putExtra("title", datas.get(position - 2).title).
                                setClass(getActivity(), ServerAddCultureDetailActivity.class)
                );
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches notify the host through callBack before starting the target activity.
        switch (v.getId()) {
            case R.id.server_culture_bga://跳转到社区文化界面
                callBack.setServerAddRadius();
                startActivity(new Intent(getActivity(), ServerAddCultureActivity.class));
                break;
            case R.id.server_study_bga://跳转到业主课堂
                callBack.setServerAddRadius();
                startActivity(new Intent(getActivity(), ServerAddOwnerActivity.class));
                break;
        }
    }


    /**
     * Left empty because banner clicks go to the listener that loadAd passes to BannerHelper.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Renders each activity row in the shared enjoy-item layout, switched to its course section.
     */
    private class ServerAdapter extends QuickAdapter<ServerAddModel.Content> {
        public ServerAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddModel.Content person) {
            // The item layout is shared, so the enjoy section is hidden and the course and title
            // sections are shown.
            helper.setVisible(R.id.layout_enjoy, false);
            helper.setVisible(R.id.layout_speek_course, true);
            helper.setVisible(R.id.layout_title, true);
            ImageLoadHelper.loadWidthNormal(getActivity(), person.imgPath,
                    ((ImageView) helper.getView().findViewById(R.id.img_enjoy_apartment)));
            // "无题" is passed to TextFormat as the fallback title.
            helper.setText(R.id.tv_title, TextFormat.loadTextFormat(person.title,
                    "无题"));//标题
            helper.setText(R.id.tv_comment, person.ratingCount + "");
            helper.setText(R.id.tv_good, person.zanCount + "");
            helper.setText(R.id.tv_look, person.readCount + "");

            // The row's dot is shown when EMHelper reports an unread badge for this id under
            // either of the two badge types.
            if (EMHelper.getInstance().isShowRadiu(String.valueOf(person.id), new String[]{
                    EMHelper.EMType.COMMUNITI_CULTURE.toString(),
                    EMHelper.EMType.OWNER_CLASSROMM.toString()
            }, "")) {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).showCirclePointBadge();
            } else {
                ((BGABadgeRelativeLayout) helper.getView(R.id.bga_title)).hiddenBadge();
            }

            //人员报名情况图标
            helper.getView().findViewById(R.id.iv_start_or_end).setVisibility(person.status == 1 ? View.VISIBLE : View.GONE);//报名状态
            // The sign-up icon is made visible above only for status 1, and it always gets the
            // same image.
            helper.getView().findViewById(R.id.iv_start_or_end).setBackgroundResource(R.mipmap.baomingzhong);


            // Adds a category label after the trimmed time. Types 1 and 2 have fixed labels, and
            // every other type uses the care_old_people string resource.
            if (person.type == 1) {
                helper.setText(R.id.tv_time, TextFormat.cutTime(person.rowAddTime) +
                        "\t|\t文娱活动");//文娱活动
            } else if (person.type == 2) {
                helper.setText(R.id.tv_time, TextFormat.cutTime(person.rowAddTime) +
                        "\t|\t义工活动");//义工活动
            } else {
                helper.setText(R.id.tv_time, TextFormat.cutTime(person.rowAddTime) +
                        "\t|\t" + getResources().getString(R.string.care_old_people));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same badge refresh as the "reflashradius" handler, run on each resume so the dots catch
        // up with badge changes made while the fragment was paused.
        if (EMHelper.getInstance().getRadiusCount(null,
                new String[]{EMHelper.EMType.COMMUNITI_CULTURE.toString()}, null) > 0)
            linearLayoutLeft.showCirclePointBadge();
        else
            linearLayoutLeft.hiddenBadge();
        if (EMHelper.getInstance().getRadiusCount(null,
                new String[]{EMHelper.EMType.OWNER_CLASSROMM.toString()}, null) > 0) {
            linearLayoutRight.showCirclePointBadge();
        } else
            linearLayoutRight.hiddenBadge();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The unregister happens here rather than in onDestroyView, so the subscription stays
        // active while only the view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Implemented by the host activity and called before either header tile opens its screen.
     */
    public interface ServerRadiusCallBack {
        void setServerAddRadius();
    }


}
