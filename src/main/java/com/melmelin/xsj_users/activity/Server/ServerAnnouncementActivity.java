/*
 * Lists community announcements ten per page in a pull-to-refresh list; each row shows a title, a
 * date, an optional image and a badge dot. getData fetches a page and appends it to list, clearing
 * list first when the page field is 1. setData then pushes list into the adapter and advances
 * page, so the next pull-up asks for the following page. Pulling down resets page to 1 before
 * fetching. Tapping a row clears its badge and opens the detail screen with the item as JSON plus
 * its id and title, and a "PleaseLogin" response code sends the user to login instead.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.AnnouncementModel;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 社区公告
 */
public class ServerAnnouncementActivity extends BaseActionBarActivity implements XListView.IXListViewListener{
    @Bind(R.id.lv_friends_home)
    PullToRefreshListView listView;

    QuickAdapter adapter;

    SimpleDateFormat formatter;
    List<AnnouncementModel.ResultEntity.ContentEntity> list;
    /**
     * Next page to request. It starts at 1 and setData advances it after each successful load, so
     * it becomes 2 once the first page arrives.
     */
    int page = 1;
    boolean isFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_announcement);
        setMiddleName("社区公告",true);
    }

    @Override
    public void init() {
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // list must exist before setAdapter because the adapter is built over it. The adapter must
        // exist before loadData so that the first response goes through replaceAll.
        list = new ArrayList<>();
        findViewById(R.id.img_scroller_top).setOnClickListener(this);
        setAdapter();
        loadData();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 so the response clears the list; pull-up requests
                // the current page, which setData has already moved past the last page loaded.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    isFinish=false;
                    getData(page, 10);
                } else {
                    getData(page, 10);
                }
            }
        });
    }

    @Override
    public void loadData() {
        getData(page, 10);
    }

    public void setAdapter() {
        adapter = new QuickAdapter<AnnouncementModel.ResultEntity.ContentEntity>(this, R.layout.item_activity_server_announcement, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, AnnouncementModel.ResultEntity.ContentEntity contentEntity) {
                helper.setText(R.id.item_server_announcement_title, formatString(contentEntity.getTitle()));
                // Shows only the date part of rowAddTime, the text before its first space.
                helper.setText(R.id.item_server_announcement_time, formatString(contentEntity.getRowAddTime().split(" ")[0]));
                helper.getView(R.id.item_server_announcement_isnew).setVisibility(contentEntity.getIsNew() == 1 ? View.VISIBLE : View.GONE);
                final BGABadgeRelativeLayout bgaBadgeRelativeLayout = helper.getView(R.id.title_badge);
                // EMHelper decides, per announcement id, whether the unread dot shows.
                boolean show = EMHelper.getInstance().isShowRadiu(String.valueOf(String.valueOf(contentEntity.getId())),new String[]{EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString()},"");
                if (show){
                    bgaBadgeRelativeLayout.showCirclePointBadge();
                }else{
                    bgaBadgeRelativeLayout.hiddenBadge();
                }
                String detail = formatString(contentEntity.getDetail());
                // Converts the HTML detail to plain text, then removes line breaks and each run of
                // three spaces so the text sits on one line.
                detail = Html.fromHtml(detail).toString().replace("\r\n","").replace("\r","").replace("\n","").replace("   ","");
                helper.setVisible(R.id.item_server_announcement_content, false);
                helper.setText(R.id.item_server_announcement_content, detail);
                // Rows without imgPath hide the image view, so a recycled row does not keep a
                // previous row's picture visible.
                if (TextUtils.isEmpty(contentEntity.getImgPath())) {
                    helper.getView(R.id.item_server_announcement_image).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.item_server_announcement_image).setVisibility(View.VISIBLE);
                    ImageLoadHelper.loadBaseNormal(context,contentEntity.getImgPath(),((ImageView)helper.getView(R.id.item_server_announcement_image)),R.drawable.img_moren_width);
                }

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions count one leading row before the data, so position 1 maps to
                // list index 0; positions outside the list are ignored.
                int p = position -1;
                if (p >= 0 && p < list.size()) {
                    BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.title_badge);
                    // The dot is hidden only when EMHelper reports that it removed a badge for
                    // this id.
                    boolean show = EMHelper.getInstance().deleteBadge(String.valueOf(list.get(p).getId()), EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString());
                    if (show) {
                        bga.hiddenBadge();
                    }
                    Bundle data = new Bundle();
                    data.putString("gson",new Gson().toJson(list.get(p)));
                    data.putInt("id", list.get(p).getId());
                    data.putString("title", list.get(p).getTitle());
                    Intent itent = new Intent(ServerAnnouncementActivity.this, ServerAnnouncementInfoActivity.class);
                    itent.putExtras(data);
                    startActivity(itent);
                }
            }
        });
    }

    @Override
    public void setData() {
        // The first call, before any adapter exists, only builds it; later calls advance page and
        // show the whole accumulated list.
        if (adapter == null) {
            setAdapter();
        } else {
            page++;
            adapter.replaceAll(list);
        }
    }

    @Override
    public void onClick(View v) {
        // Scrolls back to the first row; the scroll-to-top image is the only view this class
        // registers for clicks.
        listView.getRefreshableView().setSelection(0);
    }

    /**
     *  获取社区公告
     *
     * @param page 页码
     * @param rows 每页展示条数
     */
    private void getData(int page, int rows) {
        WPRetrofitManager.builder().getServerModel().getAllAnnouncement(page, rows, new Callback<AnnouncementModel>() {
            @Override
            public void success(AnnouncementModel model, Response response) {
                // The refresh indicator is completed on every response, success or failure, before
                // the body is checked.
                listView.onRefreshComplete();
                if (model.code.equals("PleaseLogin")) {
                    startActivity(LoginActivity.class);
                } else if (model.getResult() != null) {
                    List<AnnouncementModel.ResultEntity.ContentEntity> content = model.getResult().getContent();
                    // Reads the page field at response time; on page 1 the old rows are dropped,
                    // so a pull-down refresh replaces the list rather than appending to it.
                    if (getPage() == 1) {
                        list.clear();
                    }
                    list.addAll(content);
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listView.onRefreshComplete();

            }
        });

    }

    @Override
    public void onRefresh() {
        // Restarts from the first page so that the response replaces the list.
        page = 1;
        Log.i("tag", "刷新");
        loadData();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        loadData();
        Log.i("tag", "加载");
    }
    int getPage(){
        return page;
    }
}
