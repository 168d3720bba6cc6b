/*
 * Shows the user's pending-receipt mails in a pull-to-refresh list, ten per page. Each load goes
 * through findMail, whose network callback parses the JSON result into mailFindModel and posts a
 * message to handler. The handler then calls setData, which either replaces the list or appends a
 * page to the adapter. The page field is shared state: onStart and pull-down reset it to 1,
 * pull-up increments it, and setData reads it when the response arrives to choose between
 * replacing and appending. Tapping a row clears its badge and opens the mail detail screen.
 */
package com.melmelin.xsj_users.fragment;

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

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的  我的邮件   待收件
 */
public class MailToBeSignedFragment extends BaseFragment {

    @Bind(R.id.listview_refresh_diver_white)
    PullToRefreshListView listView;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * 1-based page number sent to the server; setData also reads it to decide whether to replace
     * or append.
     */
    private int page = 1;
    private int pageSize = 10;

    // View对象
    private View view;

    /**
     * Last parsed response; the network callback writes it before posting MSG_FIND_MAIL_SUCCESS,
     * and handler reads it when that message arrives.
     */
    private MailFindModel mailFindModel;

    /**
     * Codes carried in msg.what from findMail's callback to handler; the fail message also carries
     * the server's text in msg.obj.
     */
    protected static final int MSG_FIND_MAIL_FAIL = 0;
    protected static final int MSG_FIND_MAIL_SUCCESS = 1;

    /**
     * Rows now shown; replaced on page 1 and extended on later pages.
     */
    private List<MailFindModel.ListBean> data;
    private ToBeSignedAdapter adapter;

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
        PLOG.jLog().d(getClass() + "--" + "onStart()");
        // Reloads from the first page every time the fragment starts, so coming back to it shows
        // fresh data instead of the pages loaded earlier.
        page = 1;
        findMail();
    }

    @Override
    protected void initUI() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                page = 1;
                findMail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Advance before fetching so findMail asks for the next page; for example, with
                // pages 1 and 2 shown, this requests page 3.
                page++;
                findMail();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BGABadgeRelativeLayout bga = (BGABadgeRelativeLayout) view.findViewById(R.id.mail_badge);
                // Removes the stored badge for this mail number under MAIL_SERVICE; the dot is
                // hidden only when the deletion returns true.
                boolean isDelete = EMHelper.getInstance().deleteBadge(((MailFindModel.ListBean) parent.getItemAtPosition(position)).getMailNo(), EMHelper.EMType.MAIL_SERVICE.toString());
                if (isDelete) {
                    bga.hiddenBadge();
                }
                // Passes the row's mail number, receiver mobile and pickup address to the detail
                // screen as string extras.
                Intent intent = new Intent(getActivity(), MailOrderDetailActivity.class);
                intent.putExtra("mailNo", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getMailNo());
                intent.putExtra("receiverMobile", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getReceiverMobile());
                intent.putExtra("pickMailAddr", ((MailFindModel.ListBean) parent.getItemAtPosition(position)).getPickMailAddr().toString());
                startActivity(intent);
            }
        });
    }

    /**
     * 查询邮件
     */
    public void findMail() {
        // Queries by the stored phone number with the current page and pageSize; page is read
        // here, when the request is built.
        WPRetrofitManager.builder().getMailServiceModel().findMail(PreferenceGlobal.getPhone(), "1", page, pageSize, new MyCallBack<StringResultModel>() {
            @Override
            public void successed(StringResultModel stringResultModel, Response response) {
                // Success is checked at two levels: the wrapper's isSuccess, then the parsed
                // model's status, which must equal "1".
                if (stringResultModel.isSuccess()) {
                    mailFindModel = JSONObject.parseObject(stringResultModel.getResult(), MailFindModel.class);
                    PLOG.jLog().e("s1-findMail---" + stringResultModel.getResult());
                    if (!mailFindModel.getStatus().equals("1")) {
                        Message msg = new Message();
                        msg.obj = mailFindModel.getMessage();
                        msg.what = MSG_FIND_MAIL_FAIL;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(MSG_FIND_MAIL_SUCCESS);
                    }
                } else {
                    // On a wrapper failure the progress dialog is dismissed and the server message
                    // is shown; no handler message is sent, so the list stays as it was.
                    DialogShow.dismissDialog();
                    showToast(stringResultModel.message);
                }
                // Ends the pull animation after either outcome; the null check covers a response
                // arriving after onDestroyView has unbound the views.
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

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so list updates and
     * toasts run there and not inside the network callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_FIND_MAIL_FAIL:
                    showToast(msg.obj.toString());
                    break;

                case MSG_FIND_MAIL_SUCCESS:
                    // Any exception from setData is caught and dropped, leaving the list as it
                    // was.
                    try {
                        setData(mailFindModel.getList());
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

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
        // Unbinding sets listView to null here, which is why the network callbacks check it before
        // use.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the list when page is 1 or nothing is shown yet. For example, a page-1 response
     * with zero rows shows tvEmpty; otherwise tvEmpty is hidden and a new adapter is built over
     * the list. For page 2 and later, the rows are added to both data and the adapter, then the
     * list is redrawn.
     */
    private void setData(List<MailFindModel.ListBean> list) {
        if (page == 1 || data == null) {
            data = list;
            if (data == null || data.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.GONE);
            }
            adapter = new ToBeSignedAdapter(getActivity(), R.layout.item_listview_mail_order, data);
            listView.setAdapter(adapter);
        } else if (page != 1 && data != null) {
            data.addAll(list);
            adapter.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 待收件
     */

    private class ToBeSignedAdapter extends QuickAdapter<MailFindModel.ListBean> {

        public ToBeSignedAdapter(Context context, int layoutResId, List<MailFindModel.ListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, MailFindModel.ListBean item) {
            // The status icon appears only for mailStatus "1"; the status text is looked up in
            // AppConstant.mailStatusMap by the same code.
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
            helper.setText(R.id.tv_contact_phone_str, "投件时间：");
            helper.setText(R.id.tv_contact_phone, item.getProcessTime());
            BGABadgeRelativeLayout bgaBadgeRelativeLayout = (BGABadgeRelativeLayout) helper.getView(R.id.mail_badge);
            // Shows a dot when EMHelper.isShowRadiu returns true for this mail number under
            // MAIL_SERVICE; the row click handler deletes that same badge key.
            if (EMHelper.getInstance().isShowRadiu(String.valueOf(item.getMailNo()), new String[]{EMHelper.EMType.MAIL_SERVICE.toString()}, "")) {
                bgaBadgeRelativeLayout.showCirclePointBadge();
            } else {
                bgaBadgeRelativeLayout.hiddenBadge();
            }
        }
    }
}
