/*
 * Lists the user's mail orders in a pull-to-refresh list that works in both directions, fetched 10
 * per page by the stored phone number. findMail parses the service's result string into
 * mailFindModel, then posts a message to handler. handler either toasts the service message or
 * passes mailFindModel's list to setData, and in both cases dismisses the loading dialog that
 * onStart shows. setData rebuilds the adapter on page 1 and appends otherwise. page is reset by
 * onStart and pull-down and incremented before each pull-up request. Tapping a row clears its
 * badge and opens the order detail.
 */
package com.melmelin.xsj_users.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MailOrderDetailActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.common.AppConstant;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.HomePageTypeDrable;
import com.melmelin.xsj_users.model.MailFindModel;
import com.melmelin.xsj_users.model.StringResultModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <dl>
 * <dd>Description: 邮单页面更改已签收</dd>
 * </dl>
 */
public class MailAlreadySignedFragment extends BaseFragment {

    @Bind(R.id.listview_refresh_diver_white)
    PullToRefreshListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    private View view;

    /**
     * Last parsed response, written in the network callback and read by handler when message 1
     * arrives.
     */
    private MailFindModel mailFindModel;
    /**
     * Rows shown: replaced on page 1 or when still null, extended on later pages.
     */
    private List<MailFindModel.ListBean> data;

    private int page = 1;
    private int pageSize = 10;
    private AlreadySignedAdapter adapter;


    /**
     * Message 0 carries text in obj to toast; message 1 carries nothing and reads mailFindModel.
     * Any exception from setData is caught, so the loading dialog is still dismissed after either
     * message.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 0:
                showToast(msg.obj.toString());
                break;
            case 1:
                try {
                    setData(mailFindModel.getList());
                } catch (Exception e) {

                }
                break;

            }
            DialogShow.dismissDialog();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.xlistview_refresh_mail, container, false);
        ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        PLOG.jLog().d(getClass() + "--onStart()");
        // Each start shows the loading dialog and reloads page 1, so returning to the fragment
        // refreshes the list.
        DialogShow.showDialog(getContext(), "加载中...");
        page = 1;
        findMail();
    }

    @Override
    protected void initUI() {
        // BOTH enables pull-down and pull-up, routed to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                findMail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request, so after the first page, a pull-up asks for
                // page 2.
                page++;
                findMail();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.mail_badge);
                // getItemAtPosition maps the clicked position through any header views the list
                // has, instead of indexing data directly. The badge is hidden only when
                // deleteBadge reports it removed one.
                if (EMHelper.getInstance().deleteBadge(((MailFindModel.ListBean) parent.getItemAtPosition(position)).getMailNo(), EMHelper.EMType.MAIL_SERVICE.toString())) {
                    bga.hiddenBadge();
                }
                Intent intent = new Intent(getActivity(), MailOrderDetailActivity.class);
                intent.putExtra("mailNo", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getMailNo());
                intent.putExtra("receiverMobile", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getReceiverMobile());
                intent.putExtra("pickMailAddr", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getPickMailAddr().toString());
                startActivity(intent);
            }
        });

    }

    void findMail() {
        // Orders are requested for the phone stored in PreferenceGlobal, with the current page and
        // pageSize.
        WPRetrofitManager.builder().getMailServiceModel().findMail(PreferenceGlobal.getPhone(), null, page, pageSize, new MyCallBack<StringResultModel>() {
            @Override
            public void successed(StringResultModel stringResultModel, Response response) {
                if (stringResultModel.isSuccess()) {
                    // The result arrives as a JSON string and is parsed with fastjson into
                    // MailFindModel before its own status is checked.
                    mailFindModel = JSONObject.parseObject(stringResultModel.getResult(), MailFindModel.class);
                    PLOG.jLog().e("findMail---" + stringResultModel.getResult());
                    // Only status "1" is a success and is rendered through handler message 1; any
                    // other status shows the service's message through message 0. Both dismiss the
                    // loading dialog.
                    if (!mailFindModel.getStatus().equals("1")) {
                        handler.sendMessage(handler.obtainMessage(0, mailFindModel.getMessage()));
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    // An unsuccessful response sends no handler message, so the toast and the
                    // dialog dismissal happen here.
                    showToast(stringResultModel.message);
                    DialogShow.dismissDialog();
                }
                // ButterKnife.unbind in onDestroyView sets listView to null, so a response
                // arriving after the view is gone skips this call.
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void initData() {
        findMail();
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    private void setData(List<MailFindModel.ListBean> list) {
        // Page 1 or missing data replaces the rows and builds a new adapter, showing tvEmpty when
        // the list is null or empty. Later pages append to both data and the adapter.
        if (page == 1 || data == null) {
            data = list;
            if (data == null || data.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }

            adapter = new AlreadySignedAdapter(getActivity(), R.layout.item_listview_mail_order, data);
            listView.setAdapter(adapter);
        } else {
            data.addAll(list);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }


    private class AlreadySignedAdapter extends QuickAdapter<MailFindModel.ListBean> {
        public AlreadySignedAdapter(Context context, int layoutResId, List<MailFindModel.ListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, MailFindModel.ListBean item) {
            // Status "1" shows the img_mail_status icon. The status text shown comes from
            // AppConstant.mailStatusMap for the same code.
            if (item.getMailStatus().equals("1")) {
                helper.getView(R.id.img_mail_status).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.img_mail_status).setVisibility(View.GONE);
            }

            helper.setImageResource(R.id.img_mail_comp, HomePageTypeDrable.getMailCompDrawble(item.getLgtscompName()));
            helper.setText(R.id.tv_mail_serial_no, item.getMailNo());
            helper.setText(R.id.tv_mail_status, AppConstant.mailStatusMap.get(item.getMailStatus()));
            helper.setText(R.id.tv_mail_comp, item.getLgtscompName());
            helper.setText(R.id.tv_receive_type, item.getPickMailAddr().toString());
            // The contact phone slot of the row layout is reused to show the drop-off time label
            // and the order's processTime.
            helper.setText(R.id.tv_contact_phone_str, "投件时间：");
            helper.setText(R.id.tv_contact_phone, item.getProcessTime());

            BGABadgeRelativeLayout bgaBadgeRelativeLayout = ((BGABadgeRelativeLayout) helper.getView(R.id.mail_badge));
            // A dot is shown when EMHelper reports an unread MAIL_SERVICE notice for this mail
            // number, and hidden otherwise for recycled rows.
            if (EMHelper.getInstance().isShowRadiu(String.valueOf(item.getMailNo()), new String[]{EMHelper.EMType.MAIL_SERVICE.toString()}, "")) {
                bgaBadgeRelativeLayout.showCirclePointBadge();
            } else {
                bgaBadgeRelativeLayout.hiddenBadge();
            }
        }
    }

    /**
     * Holds its activity only through a WeakReference, so the handler does not keep the activity
     * reachable. handleMessage fetches the activity and then passes the message to Handler's
     * default handling.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<Activity> mActivty;

        public MyHandler(Activity activity) {
            mActivty = new WeakReference<Activity>(activity);
        }


        public void handleMessage(Message msg) {
            Activity activity = mActivty.get();
            super.handleMessage(msg);
        }
    }
}
