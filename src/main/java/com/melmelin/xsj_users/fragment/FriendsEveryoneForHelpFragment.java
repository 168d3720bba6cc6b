/*
 * Shows a paged list of neighbor help posts in an XListView with pull-to-refresh and load-more.
 * Both gestures go through getList, which asks for one page of type z posts, 10 rows at a time.
 * Page 1 replaces the shared list and later pages append to it, and then setData pushes list into
 * the adapter. The page field holds the next page to fetch and moves on only when a response
 * brings 10 or more rows.
 */
package com.melmelin.xsj_users.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.FriendsEveryoneForHelpAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.model.NeighborHelpModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.refresh.XListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FriendsEveryoneForHelpFragment
        extends BaseFragment
        implements XListView.IXListViewListener
{
    private View view;
    private XListView xListView;
    private FriendsEveryoneForHelpAdapter baseAdapter;

    /**
     * Next page for onLoadMore; set from the response callback, not when the request is sent.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Sent unchanged as the request type.
     */
    private String type = "z";
    /**
     * Starts empty so the adapter can be built before any response; replaced by the response's
     * list on page 1.
     */
    private List<NeighborHelpModel.ResultEntity.ContentEntity> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // A kept view is detached from its old parent, then a new view is inflated anyway.
        if (view != null)
        {
            ViewGroup parentView = (ViewGroup) view.getParent();
            if (parentView != null)
                parentView.removeView(view);
        }
        view = inflater.inflate(R.layout.fragment_friends_everyone_for_help,
                container,
                false);
        initUI();
        return view;
    }


    @Override
    protected void initUI()
    {
        xListView = (XListView) view.findViewById(R.id.activity_friends_help_listview);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        creatLivtView();
        initData();
    }

    @Override
    protected void initData()
    {
        // The first load goes through the refresh path, requesting page 1.
        onRefresh();
    }

    @Override
    protected void setData()
    {
        // Passes the current list to the adapter; after page 1 list may be a different object from
        // the one the adapter was built with.
        if (baseAdapter == null)
            creatLivtView();
        else
            baseAdapter.replaceAll(list);
    }

    private void creatLivtView()
    {
        baseAdapter = new FriendsEveryoneForHelpAdapter(getActivity(),
                R.layout.item_freind_all,
                list);
        xListView.setAdapter(baseAdapter);
    }

    @Override
    public void onClick(View v)
    {

    }


    @Override
    public void onRefresh()
    {
        // Always requests page 1, whatever page holds.
        getList(type, 1, rows);
    }

    @Override
    public void onLoadMore()
    {
        getList(type, page, rows);
    }


    private void getList(String type, final int pageNum, int rows)
    {
        WPRetrofitManager.builder().getFriendsModel().getAllNeighborHelp(type, pageNum, rows, null, new MyCallBack<NeighborHelpModel>()
        {
            @Override
            public void successed(NeighborHelpModel enjoyApartmentModel,
                                  Response response)
            {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                // page is set from the requested page before any increment, so a refresh restarts
                // paging.
                page = pageNum;
                // 10 or more rows means more may follow, so load-more stays on and page moves
                // ahead; e.g. a refresh returning 10 rows sets page to 2. Fewer rows or no content
                // turns load-more off and leaves page at pageNum.
                if (enjoyApartmentModel != null && enjoyApartmentModel.getResult() != null &&
                        enjoyApartmentModel.getResult().getContent() != null && enjoyApartmentModel.getResult().
                        getContent().size() >= 10)
                {
                    xListView.setPullLoadEnable(true);
                    xListView.setStopLoadMore("更多..");
                    page++;
                } else
                {
                    xListView.setStopLoadMore("加载完成");
                    xListView.setPullLoadEnable(false);
                }

                if (pageNum == 1)
                {
                    // A null result keeps the current list, so the adapter keeps the rows it had
                    // before.
                    list = enjoyApartmentModel != null && enjoyApartmentModel.getResult() != null
                            && enjoyApartmentModel.getResult().getContent() != null
                            ? enjoyApartmentModel.getResult().getContent() : list;
                } else
                //判断最后当前页是否请求到数据
                {
                    if (enjoyApartmentModel != null&& enjoyApartmentModel.getResult() != null && enjoyApartmentModel.getResult().getContent() != null)
                    {
                        list.addAll(enjoyApartmentModel.getResult().getContent());
                    }
                }
                // setData runs only while list is non-null.
                if (list != null)
                {
                    setData();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the indicators stop and list and page stay as they were.
                xListView.stopRefresh();
                xListView.stopLoadMore();
            }
        });
    }
}
