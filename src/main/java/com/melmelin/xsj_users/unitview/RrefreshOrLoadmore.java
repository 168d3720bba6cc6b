package com.melmelin.xsj_users.unitview;

import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Ends a refresh or a load-more of a paged XListView once a page has arrived.
 */
public class RrefreshOrLoadmore<T> {
    /**
     * 每页条数，与接口默认的rows一致
     */
    private static final int PAGE_SIZE = 10;

    /**
     * @param page     刚加载的页码，1为下拉刷新
     * @param list     这一页的数据
     * @param listView 要结束刷新或加载的列表
     */
    public void refreshData(int page, List<T> list, XListView listView) {
        if (page == 1) {
            listView.stopRefresh();
            listView.setRefreshTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        } else {
            listView.stopLoadMore();
        }
        // A short page is the last one, e.g. 7 rows out of 10.
        if (list == null || list.size() < PAGE_SIZE) {
            listView.setStopLoadMore("加载完成");
        } else {
            listView.setStopLoadMore("查看更多");
        }
    }
}
