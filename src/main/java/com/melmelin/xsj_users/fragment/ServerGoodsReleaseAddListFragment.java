/*
 * Shows the user's goods release passes in a pull-to-refresh list, ten per request, with page
 * holding the next page number to fetch. onStart and a pull from the top reload page 1. A pull
 * from the bottom asks for the current page, and getAll passes non-empty results to setData, which
 * either builds a new QuickAdapter or appends. Each row shows a status icon, serial, thing, valid
 * time, optional thumbnails and a badge from EMHelper. A tap clears the badge and opens the detail
 * screen, and a long press asks before deleting the pass on the server and from the list.
 */
package com.melmelin.xsj_users.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseInfoActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GoodItemModel;
import com.melmelin.xsj_users.model.GoodReleaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerGoodsReleaseAddListFragment extends BaseFragment {
    View view;
    QuickAdapter adapter;
    PullToRefreshListView listview;
    List<GoodItemModel> list;
    /**
     * Next page to request. It is reset to 1 for a full reload and advanced by getAll after each
     * non-empty result.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_goods_release, container, false);
        initUI();
        return view;
    }

    @Override
    protected void initUI() {
        listview = (PullToRefreshListView) view.findViewById(R.id.fragment_server_goods_release_list_listview);
        // BOTH allows pulling from the top to reload and from the bottom to load more.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    getAll(10);
                } else {
                    // A pull from the end leaves page as it is, so it fetches the page after the
                    // last one loaded.
                    getAll(10);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // The list reloads from page 1 on every onStart, including each return from another
        // activity.
        page = 1;
        getAll(10);
    }

    @Override
    protected void initData() {

    }

    private int getPage() {
        return page;
    }

    @Override
    public void onClick(View v) {

    }

    private void getAll(int rows) {
        WPRetrofitManager.builder().getServerModel().getUserAllArticleRelease(page, rows, new MyCallBack<GoodReleaseModel>() {
            @Override
            public void successed(GoodReleaseModel releaseModel, Response response) {
                listview.onRefreshComplete();
                // An unsuccessful reply or an empty later page leaves page and the list unchanged,
                // so the next pull asks for the same page; an empty first page empties the list.
                if (releaseModel.isSuccess() && releaseModel.getResult().getContent() != null && releaseModel.getResult().getContent().size() > 0) {
                    // setData runs before page++, so it still sees the number of the page just
                    // fetched. Page 1 rebuilds the adapter and page becomes 2; the next bottom
                    // pull then appends page 2.
                    setData(releaseModel.getResult().getContent());
                    page++;
                } else if (releaseModel.isSuccess() && page == 1 && list != null && adapter != null) {
                    list.clear();
                    adapter.replaceAll(list);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The refresh indicator is stopped on failure too, so the spinner does not stay on
                // screen.
                listview.onRefreshComplete();
                super.failure(error);
            }
        });
    }

    @Override
    public void setData() {

    }

    private void setData(final List<GoodItemModel> data) {
        //如果不是页面1，则加入原有的对象里
        if (list != null && adapter != null && page != 1) {
            list.addAll(data);
            adapter.addAll(data);
        } else {
            list = data;
            // convert runs for each row it fills and sets the listeners again each time, so they
            // belong to that row's current item.
            adapter = new QuickAdapter<GoodItemModel>(getActivity(), R.layout.item_activity_goods_release, list) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final GoodItemModel item) {
                    //显示角标
                    if (EMHelper.getInstance().isShowRadiu(String.valueOf(item.getId()), new String[]{EMHelper.EMType.PASS_LABLE.toString()}, "")) {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.item_goods_release_bga)).showCirclePointBadge();
                    } else {
                        ((BGABadgeRelativeLayout) helper.getView(R.id.item_goods_release_bga)).hiddenBadge();
                    }


                    // Status 1 maps to release_start, 2 to release_finish, and any other value to
                    // release_middle.
                    helper.setBackgroundRes(R.id.item_goods_release_status, item.getStatus() == 1 ? R.mipmap.release_start : item.getStatus() == 2 ?
                            R.mipmap.release_finish : R.mipmap.release_middle);
                    helper.setText(R.id.item_goods_release_number, TextFormat.loadTextFormat(item.getSerial()));
                    helper.setText(R.id.item_goods_release_goods_name, "放行物件:" + TextFormat.loadTextFormat(item.getThing()));
                    helper.setText(R.id.item_goods_release_time, "放行时间:" + TextFormat.loadTextFormat(item.getValidTime()));
                    MultiImageView multiImageView = (MultiImageView) helper.getView(R.id.item_goods_release_images);
                    if (item.getImgs() != null && item.getImgs().size() > 0) {
                        multiImageView.setVisibility(View.VISIBLE);
                        multiImageView.setImageViewWith(60);
                        multiImageView.setList(item.getImgs());
                        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The row's images become ImageInfo entries with width and height
                                // 0, and the zoom view opens at the tapped position.
                                ArrayList<ImageInfo> list = new ArrayList<>();
                                for (ImageModel item_ : item.getImgs()) {
                                    ImageInfo info = new ImageInfo();
                                    info.url = item_.getImgPath();
                                    info.width = 0;
                                    info.height = 0;
                                    list.add(info);
                                }
                                ImageZoomHelper.statZoomPhoto(position, list, getActivity());
                            }
                        });
                    } else {
                        multiImageView.setVisibility(View.GONE);
                    }
                    helper.getView().setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The item is read from list by the row's position at the moment of
                            // the press, not taken from the item captured in convert.
                            makeSureToDelete(list.get(helper.getPosition()));
                            return true;
                        }
                    });
                    helper.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //清除角标，发送指定事件
                            BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) helper.getView(R.id.item_goods_release_bga);
                            // The badge is hidden only if EMHelper reports that it removed a
                            // stored badge. The PASS_LABLE event is posted either way.
                            if (EMHelper.getInstance().deleteBadge(String.valueOf(list.get(helper.getPosition()).getId()), EMHelper.EMType.PASS_LABLE.toString())) {
                                bga.hiddenBadge();
                            }
                            EventBus.getDefault().post(EMHelper.EMType.PASS_LABLE);
                            // The status is passed as the detail screen's type; 2 (claimed) draws
                            // the faded QR code.
                            Intent intent = new Intent().putExtra("type", item.getStatus()).setClass(getActivity(), ServerGoodsReleaseInfoActivity.class);
                            intent.putExtra("id", item.getId());
                            startActivity(intent);
                        }
                    });
                }
            };
            listview.setAdapter(adapter);
        }

    }

    /*
    * 删除提醒
    * */
    void makeSureToDelete(final GoodItemModel item) {
        DialogUtils.getInstance().whetherOrNotDialog(getActivity(), "放行条删除不可恢复，确定删除？", new DialogUtils.DialogCallback() {
            @Override
            public void choosed(boolean sure) {
                // On confirmation the delete request is sent, and the item is removed from list
                // and the adapter at once without waiting for the reply. Cancelling changes
                // nothing.
                if (sure) {
                    delete(item.getId());
                    list.remove(item);
                    adapter.replaceAll(list);
                }
            }
        });
    }

    /*
    * 删除
    * */
    private void delete(int id) {

        // The reply only produces a toast: a success message, or the server's message when
        // isSuccess is false. By then the row has already been removed locally.
        WPRetrofitManager.builder().getServerModel().deleteArticleRelease(id, new MyCallBack<BaseModel>() {


            @Override
            public void successed(BaseModel baseModel, Response response) {
                showToast(baseModel.isSuccess() ? "删除成功" : baseModel.message);
            }
        });
    }
}
