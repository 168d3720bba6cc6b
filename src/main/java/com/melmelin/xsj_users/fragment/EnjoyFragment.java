/*
 * Shows a scrollable list of venues, each expanded to show at most three of its coupons, under a
 * header with an image banner and three category links. onCreateView keeps one inflated view, and
 * initUI adds the header, wires the clicks and starts the banner and first list requests. A pull
 * from the top and a matching EventBus SecondEvent both reset to page 1 and reload. Each list
 * response goes through setExpandableListViewAdapter, which either replaces datas and sets a new
 * adapter or appends to datas and invalidates the current adapter, and then expands every group.
 * The fields page, datas and expandableAdapter carry state between these steps, and page grows
 * only after a successful response whose content is non-null.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.EnjoyApartmentActivity;
import com.melmelin.xsj_users.activity.EnjoyApartmentdDetailActivity;
import com.melmelin.xsj_users.activity.WebAdActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.BannerHelper;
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

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 享受公寓
 */

public class EnjoyFragment extends BaseFragment implements BaseSliderView.OnSliderClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Inflated once and kept across onCreateView calls; the list and the empty text are looked up
     * from it, and the other widgets from topView.
     */
    private View view;
    private TextView tvApartment, tvLife, tvEmptyView, tvPrivilege;
    private PullToRefreshExpandableListView expandableListView;
    private EnjoyListAdapter adapter;
    /**
     * Rows read directly by ExpandableAdapter's methods; replaced on the first page, appended to
     * on later pages, and null until a successful response brings content.
     */
    private List<ServerAddModel.Content> datas;
    /**
     * Next page to request; reset to 1 by a top pull or a refresh event and incremented after each
     * successful response with non-null content, so after a null content page the same page is
     * asked for again.
     */
    private int page = 1;
    /**
     * Category last chosen in onClick, sent as the type extra.
     */
    private String type = "apartment";
    private View topView;
    private ExpandableAdapter expandableAdapter;
    private SliderLayout sliderLayout;

    /**
     * Scroll offsets saved when loading more from the end, restored once the appended rows are
     * shown.
     */
    private int x = 0, y = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the kept view is detached from its old parent so it can be returned
        // again, because Android will not add a view that already has a parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_enjoy, container, false);
        }
        // Runs on each call, reused view included, so listeners are set and data is requested
        // again each time.
        initUI();
        // Registers for SecondEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return view;
    }

    @Subscribe
    public void onEventMainThread(SecondEvent secondEvent) {
        if (secondEvent != null) {
            // Only an event carrying exactly this value reloads; any other value is ignored.
            if (secondEvent.reflashHomeName.equals("reflashHomeName")) {
                // Resetting page to 1 makes the response take the replace path and build a new
                // adapter instead of appending.
                page = 1;
                imageLoad();
                loadListData();
            }
        }
    }

    @Override
    protected void initUI() {
        expandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.expandablelistview);
        // Inflated without a parent and added as a list header, so the banner and category links
        // scroll with the list.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.enjoy_header, null);
        expandableListView.getRefreshableView().addHeaderView(topView);
        sliderLayout = (SliderLayout) topView.findViewById(R.id.ad_slider_enjoy);
        tvApartment = (TextView) topView.findViewById(R.id.tv_enjoy_apartment);
        tvLife = (TextView) topView.findViewById(R.id.tv_enjoy_life);
        tvEmptyView = (TextView) view.findViewById(R.id.activity_enjoy_tv_empty);
        tvPrivilege = (TextView) topView.findViewById(R.id.tv_enjoy_privilege);
        // The font tag colors the suffix; Html.fromHtml turns it into a styled span for the
        // TextView.
        String source = "温泉养生<font color='#ffd280'>(待上线)</font>";
        String source2 = "酒店公寓<font color='#ffd280'>(待上线)</font>";

        tvLife.setText(Html.fromHtml(source));
        tvApartment.setText(Html.fromHtml(source2));
        // All three links share this fragment as listener; onClick tells them apart by view id.
        tvApartment.setOnClickListener(this);
        tvLife.setOnClickListener(this);
        tvPrivilege.setOnClickListener(this);
        // Group taps are consumed by onGroupClick, so the groups expanded in
        // setExpandableListViewAdapter stay open.
        expandableListView.getRefreshableView().setOnGroupClickListener(this);
        imageLoad();
        initData();
    }

    /**
     * Gates imageLoad: the banner request is sent only while this is false.
     */
    boolean adHasBeenAdd = false;

    private void imageLoad() {
        if (!adHasBeenAdd) {
            // Passes 2 as the request argument, then hands the image list to BannerHelper; a
            // tapped slide is routed through AdIntentUtils with the whole response.
            WPRetrofitManager.builder().getHomeModel().enjoyImages(2, new MyCallBack<EnjoyImgModel>() {
                @Override
                public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                    if (enjoyImgModel.isSuccess()) {
                        BannerHelper.startBanner(getActivity(), sliderLayout, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                AdIntentUtils.adJumping(getActivity(), sliderLayout, enjoyImgModel);
                            }
                        });
                    } else {
                        // On an unsuccessful response the banner is left as it was and only the
                        // message is logged.
                        PLOG.jLog().e(enjoyImgModel.message);
                    }
                }
            });
        }
    }

    @Override
    protected void setData() {

    }


    @Override
    protected void initData() {
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // A pull from the top reloads the banner and page 1; a pull from the end keeps
                // page and fetches the next one.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    imageLoad();
                    loadListData();
                } else {
                    // Saved here so setExpandableListViewAdapter can scroll back after
                    // invalidating the adapter.
                    x = expandableListView.getRefreshableView().getScrollX();
                    y = expandableListView.getRefreshableView().getScrollY();
                    loadListData();
                }
            }
        });

        // First page request, made when the UI is built.
        loadListData();
    }


    private void loadListData() {
        // The refresh indicator is ended in both callbacks, so a failed request does not leave the
        // list stuck refreshing.
        WPRetrofitManager.builder().getHomeModel().getEnjoyListData("", page, new MyCallBack<ServerAddModel>() {
            @Override
            public void failure(RetrofitError error) {
                expandableListView.onRefreshComplete();
            }

            @Override
            public void successed(ServerAddModel bannerModel, Response response) {
                expandableListView.onRefreshComplete();
                if (bannerModel.isSuccess()) {
                    // The adapter is updated before page is incremented because
                    // setExpandableListViewAdapter uses page > 1 to choose append or replace. E.g.
                    // first load: page is 1, datas is replaced, then page becomes 2; the next
                    // load-more sees 2 and appends.
                    setExpandableListViewAdapter(bannerModel.result.content);
                    if (bannerModel.result.content != null) {
                        page++;
                    }
                } else {
                    // On a server-side failure the rows and page stay unchanged.
                    showToast(bannerModel.message);
                }
            }
        });

    }

    private void setExpandableListViewAdapter(List<ServerAddModel.Content> data) {
        // Append path needs an existing list and a page past the first; if datas is still null
        // because earlier responses had no content, a later page still takes the replace path.
        if (datas != null && page > 1) {
            if (data != null) {
                datas.addAll(data);
            }
            // Invalidating makes the list rebuild its rows from datas; scrollTo then restores the
            // offset saved when the load started.
            expandableAdapter.notifyDataSetInvalidated();
            expandableListView.getRefreshableView().scrollTo(x, y);
        } else {
            // Holds the response list itself, so later pages are appended into it; the new adapter
            // reads it through this field.
            datas = data;
            expandableAdapter = new ExpandableAdapter(getActivity());
            expandableListView.getRefreshableView().setAdapter(expandableAdapter);
        }
        // Every group is expanded after each update so coupons show without a tap, and since
        // onGroupClick consumes taps they stay open.
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                expandableListView.getRefreshableView().expandGroup(i);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each link opens the same activity, differing only in the type extra.
        switch (v.getId()) {
            case R.id.tv_enjoy_privilege:
                type = "privilege";
                startActivity(new Intent().putExtra("type", type).setClass(getActivity(), EnjoyApartmentActivity.class));
                break;
            case R.id.tv_enjoy_life:
                type = "life";
                startActivity(new Intent().putExtra("type", type).setClass(getActivity(), EnjoyApartmentActivity.class));
                break;
            case R.id.tv_enjoy_apartment:
                type = "apartment";
                startActivity(new Intent().putExtra("type", type).setClass(getActivity(), EnjoyApartmentActivity.class));
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Returning true marks the tap as handled, so the list neither collapses nor expands the
     * group; row taps are handled by the listener set in getGroupView.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Reads the fragment's datas field directly, so changes show once the list is invalidated or a
     * new adapter is set.
     */
    private class ExpandableAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private Context context;

        public ExpandableAdapter(Context con) {
            this.context = con;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Caps each group at three coupons and gives 0 for null or empty data; e.g. a venue
            // with 5 coupons shows 3 child rows, one with 2 shows 2.
            return datas == null || datas.size() <= 0 ? 0 :
                    (datas.get(groupPosition).coupons != null) ?
                            (datas.get(groupPosition).coupons.size() > 3) ? 3 : datas.get(groupPosition).coupons.size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return datas.get(groupPosition).coupons.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled through a holder kept in the tag; the two background views are set
            // only when a row is first inflated.
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_fragment_enjoy, parent, false);
                holder.ivHead = (ImageView) convertView.findViewById(R.id.tv_item_enjoy_listview_img);
                holder.tvTitlte = (TextView) convertView.findViewById(R.id.tv_item_enjoy_listview_name);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_enjoy_listview_content);
                convertView.findViewById(R.id.view_background_dark).setVisibility(View.GONE);
                convertView.findViewById(R.id.view_background_dark1).setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The image path is prefixed with WPConfig.IMAGEURL, and each text field goes through
            // TextFormat.loadTextFormat with its own fallback string.
            ImageLoadHelper.loadNormal(getActivity(), WPConfig.IMAGEURL + datas.get(groupPosition).imgPath, holder.ivHead); //图片
            holder.tvTitlte.setText(TextFormat.loadTextFormat(datas.get(groupPosition).title, "无地址")); //标题
            holder.tvContent.setText(TextFormat.loadTextFormat(datas.get(groupPosition).content, "无介绍")); //内容
            // The listener is set on every bind so a recycled row opens the venue for its current
            // groupPosition.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().putExtra("id", datas.get(groupPosition).id)
                            .putExtra("title", datas.get(groupPosition).title).setClass(getActivity(), EnjoyApartmentdDetailActivity.class));
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

            // Same recycle pattern as the group row, with a holder for the coupon fields.
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.item_conpon_layout, parent, false);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvPriceIntroduce = (TextView) convertView.findViewById(R.id.tv_price_introduce);
                holder.tvMore = (TextView) convertView.findViewById(R.id.tv_more_reading);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.tvTitle.setText(datas.get(groupPosition).coupons.get(childPosition).title);
            holder.tvContent.setText(datas.get(groupPosition).coupons.get(childPosition).enTitle);
            holder.tvPrice.setText(datas.get(groupPosition).coupons.get(childPosition).price);
            holder.tvPriceIntroduce.setText(datas.get(groupPosition).coupons.get(childPosition).enPrice);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the coupon page URL from the base URL, the coupon id and getType=1,
                    // and opens it in WebAdActivity.
                    String s = WPConfig.kBASEURL + "/api/coupon/getCouponDetailWithH5?id=" + datas.get(groupPosition).coupons.get(childPosition).id + "&getType=1";
                    startActivity(new Intent().putExtra("url", s).setClass(getActivity(), WebAdActivity.class));
                }
            });
            // The more link shows only on the last visible child of a group with more than three
            // coupons, since getChildrenCount hides the rest; e.g. with 5 coupons the third row
            // gets it and opens the venue detail like the group row. Otherwise it is hidden, which
            // also clears it on recycled rows.
            if (isLastChild && datas.get(groupPosition).coupons.size() > 3) {
                holder.tvMore.setVisibility(View.VISIBLE);
                holder.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent().putExtra("id", datas.get(groupPosition).id)
                                .putExtra("title", datas.get(groupPosition).title).setClass(getActivity(), EnjoyApartmentdDetailActivity.class));
                    }
                });
            } else {
                holder.tvMore.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupViewHolder {
        TextView tvTitlte;
        TextView tvContent;
        ImageView ivHead;
    }

    class ChildViewHolder {
        TextView tvTitle;
        TextView tvContent;
        TextView tvPrice;
        TextView tvPriceIntroduce;
        TextView tvMore;
    }

    /**
     * Binds the same item fields as the group row in ExpandableAdapter, through QuickAdapter's
     * helper.
     */
    private class EnjoyListAdapter extends QuickAdapter<ServerAddModel.Content> {

        public EnjoyListAdapter(Context context, int layoutResId, List<ServerAddModel.Content> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ServerAddModel.Content item) {
            ImageLoadHelper.loadNormal(context, WPConfig.IMAGEURL + item.imgPath, (ImageView) helper.getView().findViewById(R.id.tv_item_enjoy_listview_img)); //图片
            helper.setText(R.id.tv_item_enjoy_listview_name, TextFormat.loadTextFormat(item.title, "无地址")); //标题
            helper.setText(R.id.tv_item_enjoy_listview_content, TextFormat.loadTextFormat(item.content, "无介绍"));//内容
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
