/*
 * Shows the user's goods release passes as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen on tap, a delete prompt on long press, and a zoom viewer on image tap.
 * init hooks the list's listener and calls loadData, which asks for page 1 with 10 rows through
 * getAll. The getAll callback either replaces or extends the shared list field and advances page.
 * It then calls setData, which builds the adapter once and afterwards only swaps its contents.
 * onRefresh and onLoadMore feed back into getAll, and the page field is shared between them.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.GoodItemModel;
import com.melmelin.xsj_users.model.GoodReleaseModel;
import com.melmelin.xsj_users.model.ImageModel;
import com.melmelin.xsj_users.myView.MultiImageView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unitview.refresh.XListView;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerGoodsReleaseActivity extends BaseActionBarActivity implements XListView.IXListViewListener {

    XListView listview;
    List<GoodItemModel> list;
    QuickAdapter adapter;
    /**
     * Next page to request: getAll sets it to pageIndex + 1 after a non-null response, and
     * onLoadMore reads it.
     */
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_release);
        setMiddleName("物品放行", true);
    }


    @Override
    public void init() {
        listview = (XListView) view.findViewById(R.id.fragment_server_goods_release_list_listview);
        // With both modes on, the pull gestures call onRefresh and onLoadMore through the listener
        // set next.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        loadData();
    }

    @Override
    public void loadData() {
        getAll(1, 10);
    }

    @Override
    public void setData() {
        // The adapter and its click listeners are created only the first time data arrives; later
        // calls only hand the adapter the current list.
        if (adapter == null) {
            adapter = new QuickAdapter<GoodItemModel>(getBaseContext(),
                    R.layout.item_activity_goods_release, list) {
                // Fills one row: status 2 picks the ysx background, and every other status value,
                // 1 included, picks release_middle.
                @Override
                protected void convert(BaseAdapterHelper helper, GoodItemModel item) {
                    //物品放行状态
                    helper.setBackgroundRes(R.id.item_goods_release_status, item.getStatus() == 1 ? R.mipmap.release_middle : item.getStatus() == 2 ? R.mipmap.ysx : R.mipmap.release_middle);

                    helper.setText(R.id.item_goods_release_number, "编号: " + formatString(item.getSerial()));
                    helper.setText(R.id.item_goods_release_goods_name, "放行物件:" + formatString(item.getThing()));
                    helper.setText(R.id.item_goods_release_time, "放行时间:" + formatString(item.getValidTime()));
                    MultiImageView multiImageView = helper.getView(R.id.item_goods_release_images);
                    // Visibility is set in both branches so the image strip always matches the
                    // current item: hidden when the image list is null or empty.
                    if (item.getImgs() != null && item.getImgs().size() > 0) {
                        multiImageView.setVisibility(View.VISIBLE);
                        multiImageView.setList(item.getImgs());
                        multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Each tap rebuilds the viewer list from all of the item's images,
                                // with width and height set to 0. The zoom then opens at the
                                // tapped index.
                                ArrayList<ImageInfo> list = new ArrayList<>();
                                for (ImageModel s : item.getImgs()) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.url = s.getImgPath();
                                    imageInfo.width = 0;
                                    imageInfo.height = 0;
                                    list.add(imageInfo);
                                }
                                ImageZoomHelper.statZoomPhoto(position, list, ServerGoodsReleaseActivity.this);
                            }
                        });
                    } else {
                        multiImageView.setVisibility(View.GONE);
                    }
                }
            };
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getBaseContext(), ServerGoodsReleaseInfoActivity.class);
                    // The clicked position is lowered by one before indexing list, so position 1
                    // maps to entry 0; the long-press handler does the same.
                    intent.putExtra("id", list.get(position - 1).getId());
                    startActivity(intent);
                }
            });
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    makeSureToDelete(list.get(position - 1));
                    return true;
                }
            });
        } else {
            adapter.replaceAll(list);
        }

    }

    /**
     * Only a confirmed choice deletes: the request is sent and the row is removed locally at once,
     * without waiting for the server reply.
     */
    void makeSureToDelete(final GoodItemModel item) {
        DialogUtils.getInstance().whetherOrNotDialog(this, "放行条删除不可恢复，确定删除？", new DialogUtils.DialogCallback() {
            @Override
            public void choosed(boolean sure) {
                if (sure) {
                    delete(item.getId());
                    list.remove(item);
                    adapter.replaceAll(list);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void delete(int id) {
        WPRetrofitManager.builder()
                .getServerModel()
                .deleteArticleRelease(id, new MyCallBack<BaseModel>() {
                    @Override
                    public void successed(BaseModel baseModel, Response response) {
                        // The toast shows the server's message when isSuccess is false.
                        showToast(baseModel.isSuccess() ? "删除成功" : baseModel.message);
                    }
                });
    }

    /**
     * Runs both the first load and paging; pageIndex decides whether the response replaces or
     * extends list.
     */
    private void getAll(int pageIndex, int rows) {
        WPRetrofitManager.builder()
                .getServerModel()
                .getUserAllArticleRelease(pageIndex, rows, new MyCallBack<GoodReleaseModel>() {
                    @Override
                    public void successed(GoodReleaseModel goodReleaseModel, Response response) {
                        // Both indicators are stopped whatever gesture started the request.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                        // A missing result or content ends paging with "加载完成" and leaves list and
                        // page unchanged.
                        if (goodReleaseModel == null || goodReleaseModel.getResult() == null ||
                                goodReleaseModel.getResult().getContent() == null) {
                            listview.setStopLoadMore("加载完成");
                        } else {
                            // Page 1 swaps in the response's list object; later pages append each
                            // item to the existing list.
                            if (pageIndex == 1) {
                                list = goodReleaseModel.getResult().getContent();
                            } else {
                                for (GoodItemModel model : goodReleaseModel.getResult().getContent()) {
                                    list.add(model);
                                }
                            }
                            // After page 2 loads, page becomes 3, so the next load-more asks for
                            // page 3.
                            page = pageIndex + 1;
                            // The 10 here matches the rows argument used by every caller: 7 items
                            // means the last page ("加载完成"), 10 items offers "查看更多".
                            if (goodReleaseModel.getResult().getContent().size() < 10) {
                                listview.setStopLoadMore("加载完成");
                            } else {
                                listview.setStopLoadMore("查看更多");
                            }

                        }

                        // list stays null until a response has delivered content, and setData is
                        // skipped until then.
                        if (list != null) {
                            setData();
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure list and page are left as they were, so the next load-more
                        // asks for the same page again.
                        listview.stopRefresh();
                        listview.stopLoadMore();
                    }
                });
    }

    private int getPage() {
        return page;
    }


    @Override
    public void onRefresh() {
        // Requesting page 1 makes the response take the replace branch in getAll.
        page = 1;
        getAll(1, 10);
    }

    @Override
    public void onLoadMore() {
        // After the first successful load page is 2, so this fetches the next block of 10 rows.
        getAll(page, 10);
    }
}
