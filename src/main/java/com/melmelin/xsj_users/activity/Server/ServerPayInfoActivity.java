/*
 * Shows one property-fee bill passed in as JSON, lets the user choose which unpaid items to pay,
 * and starts PayActivity with the chosen ids. init parses a pays1Entity from the "json" extra,
 * pre-checks each payable item, and sums the payable late fees from propertyPayMents. It then
 * calls setData, which attaches the list adapter. The list click handler and serverPay share the
 * isCheck flags inside listData, and the click handler also keeps allMoney, the shown total, in
 * step with those flags. Each row can download its electronic invoice PDF and hand it to a PDF
 * viewer.
 */
package com.melmelin.xsj_users.activity.Server;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.PayActivity;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel.pays1Entity;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel.propertysEntity;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unit.file.FileUtil;
import com.melmelin.xsj_users.unit.file.ReqProgressCallBack;
import com.melmelin.xsj_users.unitview.DialogShow;
import com.melmelin.xsj_users.unitview.ScrollListView;

import java.io.File;
import java.util.List;

public class ServerPayInfoActivity extends BaseActionBarActivity {

    @Bind(R.id.bt_server_pay_now)
    Button btPay;

    @Bind(R.id.tv_server_pay_info_title_money_all)
    TextView tvAll;

    @Bind(R.id.tv_server_pay_info_title_text2)
    TextView tvZnjAll;

    @Bind(R.id.tv_server_pay_info_title)
    TextView tvData;

    @Bind(R.id.wuyejiaofei_listview)
    ScrollListView listview;

    /**
     * The bill's line items; their isCheck flags are changed in place and read by serverPay and
     * the adapter.
     */
    private List<WuyeJiaoFeiModel.propertysEntity> listData;

    /**
     * Late-fee entries. They are not listed on screen, but their ids are added to every payment
     * request.
     */
    private List<WuyeJiaoFeiModel.propertysEntity> listZiNaiJin;

    private ServerPayInfoAdapter adapter;

    /**
     * Sum of payable late fees in stored units; amounts are divided by 100 for display.
     */
    private float znjAll = 0;
    private pays1Entity item;

    /**
     * Starts at item.notPayMoney rather than at the sum of checked items, and each row toggle adds
     * or subtracts that row's receivableAmount.
     */
    private float allMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_pay_info);
        setMiddleName("物业缴费", true);
    }


    @Override
    public void init() {
        // Requires a "json" extra holding one serialized pays1Entity.
        String jsoStr = getIntent().getExtras().getString("json");
        item = new Gson().fromJson(jsoStr, new TypeToken<pays1Entity>() {
        }.getType());

        tvData.setText(TextFormat.loadTextFormat(item.dateStr) + "费用清单");

        listData = item.propertys;


        // An item is pre-checked only if receivableStatus is 0 and bankStatus is not 1. For
        // example, status 0 with bankStatus 1 starts unchecked, and the adapter labels it 待划扣.
        for (int i = 0; i < listData.size(); i++) {

            if (listData.get(i).receivableStatus == 0 && listData.get(i).bankStatus != 1) {

                listData.get(i).isCheck = true;

            } else {
                listData.get(i).isCheck = false;
            }
        }

        listZiNaiJin = item.propertyPayMents;
        if (listZiNaiJin != null && listZiNaiJin.size() > 0) {

            for (int i = 0; i < listZiNaiJin.size(); i++) {

                propertysEntity model = listZiNaiJin.get(i);
                // Example: two unpaid late fees of 150 and 250 give znjAll 400, so savePoint
                // receives 4.0.
                if (model.receivableStatus == 0 && model.bankStatus != 1) {
                    znjAll = znjAll + model.receivableAmount;
                }
                PLOG.jLog().i("------------- znj ------->> " + znjAll);
            }
        }

        // znjAll is a float, so the division keeps fractions; 150 becomes 1.5.
        tvZnjAll.setText("¥ " + TextFormat.savePoint(znjAll / 100));
        allMoney = item.notPayMoney;

        // serverPay repeats the status check, so a hidden button and a direct call behave the
        // same.
        btPay.setVisibility(item.status == 0 ? View.VISIBLE : View.GONE);

        tvAll.setText("费用合计： ¥ " + TextFormat.savePoint(allMoney / 100));


        // Must run after listData is set, because the adapter is built on it.
        setData();
    }

    @Override
    public void loadData() {

    }


    @butterknife.OnClick(R.id.bt_server_pay_now)
    void serverPay() {
        if (item.status == 0) {
            if (listData != null && listData.size() > 0) {
                String id = "";
                // Builds a comma-separated list with a trailing comma. Checked ids 12 and 15 give
                // "12,15,".
                for (int i = 0; i < listData.size(); i++) {


                    if (listData.get(i).isCheck) {
                        id = id + listData.get(i).id + ",";
                    }
                }
                // An empty string means no row was checked.
                if (id.equals("")) {
                    showToast("请选择支付项!");
                    return;
                }

                // Every late-fee id is appended whatever its status. With one late fee of id 30,
                // the example becomes "12,15,30,".
                if (listZiNaiJin != null) {
                    for (int i = 0; i < listZiNaiJin.size(); i++) {
                        id = id + listZiNaiJin.get(i).id + ",";
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("id", id);

                PLOG.jLog().i("------------ id ----->> " + id);
                // The "where" value WY tells PayActivity which kind of payment this is.
                bundle.putString("where", "WY");
                startActivity(PayActivity.class, bundle);
            } else {
                showToast("请选择支付项!");
            }
        }

    }

    @Override
    public void setData() {
        // The adapter shares listData, so flag changes show after notifyDataSetChanged.
        adapter = new ServerPayInfoAdapter(this, R.layout.item_wuyejiaofei, listData);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //  0待支付 1已支付

                PLOG.jLog().d("====>" + listData.get(i).receivableStatus);

                // A checked row is unchecked and its amount subtracted. An unchecked row is
                // checked and its amount added only if it is still payable. Settled or
                // bank-pending rows stay unchecked with no change to the total. Example: total
                // 5000, tapping a checked 1200 row leaves 3800, which is shown as 38.
                if (listData.get(i).isCheck) {
                    listData.get(i).isCheck = false;
                    allMoney = allMoney - listData.get(i).receivableAmount;

                } else {
                    if (listData.get(i).receivableStatus == 1 || listData.get(i).bankStatus == 1) {
                        listData.get(i).isCheck = false;
                    } else {
                        listData.get(i).isCheck = true;
                        allMoney = allMoney + listData.get(i).receivableAmount;
                    }
                }
                PLOG.jLog().d("====>" + listData.get(i).isCheck);
                tvAll.setText("费用合计： ¥ " + TextFormat.savePoint(allMoney / 100));
                // Redraws every row so the checkbox images follow the new flags.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Renders each line item with a name, an amount, a settle label or checkbox, and an optional
     * invoice link.
     */
    private class ServerPayInfoAdapter extends QuickAdapter<propertysEntity> {

        public ServerPayInfoAdapter(Context context, int layoutResId, List<propertysEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, final propertysEntity item) {

            helper.setText(R.id.wuyejiaofei_title, TextFormat.loadTextFormat(item.receivableDispname));
            helper.setText(R.id.wuyejiaofei_money, "¥ " + TextFormat.savePoint(item.receivableAmount / 100.0F));
            PLOG.jLog().d("=========>" + item.isCheck);
            // Three states: settled (green 已结清, no checkbox), awaiting bank deduction (red 待划扣, no
            // checkbox), or payable (checkbox shown).
            if (item.receivableStatus == 1) {
                helper.setVisible(R.id.tv_settle, true);
                helper.setText(R.id.tv_settle, "已结清");
                helper.setVisible(R.id.wuyejiaofei_checkbox, false);
                ((TextView) helper.getView(R.id.tv_settle)).setTextColor(getResources().getColor(R.color.server_pay_green));
            } else if (item.receivableStatus == 0 && item.bankStatus == 1) {
                helper.setVisible(R.id.tv_settle, true);
                helper.setText(R.id.tv_settle, "待划扣");
                helper.setVisible(R.id.wuyejiaofei_checkbox, false);
                ((TextView) helper.getView(R.id.tv_settle)).setTextColor(getResources().getColor(R.color.server_pay_red));
            } else {
                helper.setVisible(R.id.tv_settle, false);
                helper.setVisible(R.id.wuyejiaofei_checkbox, true);
            }

            PLOG.jLog().d("====>" + helper.getPosition());

            // Set on every row, even where the checkbox is hidden, so a reused row view never
            // keeps another item's image.
            helper.setBackgroundRes(R.id.wuyejiaofei_checkbox, item.isCheck ? R.mipmap.checkbox_checked : R.mipmap.checkbox_check);

            TextView eInvoiceTV = (TextView) helper.getView(R.id.tv_e_invoice);
            // INVISIBLE keeps the link's space in the row. The listener is cleared so a reused row
            // does not open a previous item's invoice.
            if (item.pdfUrl == null || item.pdfUrl.equals("")) {
                eInvoiceTV.setVisibility(View.INVISIBLE);
                eInvoiceTV.setOnClickListener(null);
            } else {
                eInvoiceTV.setVisibility(View.VISIBLE);
                eInvoiceTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Curly braces are percent-encoded before downloading. For example,
                        // a{1}.pdf becomes a%7B1%7D.pdf.
                        String url = item.pdfUrl.replace("{", "%7B").replace("}", "%7D");
                        downloadPdf(url);
                    }
                });
            }
        }
    }

    /**
     * The download callbacks may run on an OkHttp worker thread, where a toast cannot be made.
     */
    private void toastOnUiThread(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(text);
            }
        });
    }

    /**
     * 下载电子发票文件
     */
    public void downloadPdf(String pdfUrl) {
        // Each exit path below dismisses this dialog: no storage, a thrown exception, download
        // success, or download failure.
        DialogShow.showDialog(ServerPayInfoActivity.this, "正在打开...");
        try {
            //如果SD卡不存在或无法使用，则无法把文件保存到SD卡
            String state = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(state)) {
                DialogShow.dismissDialog();
                showToast("没有挂载SD卡，无法保存文件");
                return;
            }
            // A failed mkdirs is only logged, and the download is still attempted.
            File destDir = new File(FileUtil.destFileDir);
            if (!destDir.exists()) {
                boolean mkdirs = destDir.mkdirs();
                String mkdir = mkdirs ? "成功" : "失败";
                PLOG.jLog().e("---------创建文件夹" + mkdir);
            }

            // The file is saved under FileUtil.destFileDir and reported through one of the
            // callbacks.
            FileUtil.downLoadFile(pdfUrl, FileUtil.destFileDir, new ReqProgressCallBack<File>() {
                @Override
                public void onProgress(long total, long progress) {
                    PLOG.jLog().d("progress----------" + progress);
                }

                @Override
                public void successCallBack(File result) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Makes sure the viewer can be started even if this callback runs off the
                    // activity's own context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes a plain file URI to the viewer.
                    Uri uri = Uri.fromFile(result);
                    intent.setDataAndType(uri, "application/pdf");

                    // 跳转到下载完毕的pdf文件
                    try {
                        // With no app able to show PDFs this throws ActivityNotFoundException; the
                        // catch below handles it.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        PLOG.jLog().e(e.getMessage());
                        toastOnUiThread("无法打开文件");
                    }
                    DialogShow.dismissDialog();
                }

                @Override
                public void failedCallBack(String error) {
                    DialogShow.dismissDialog();
                    toastOnUiThread("下载文件失败");
                }
            });

        } catch (Exception e) {
            PLOG.jLog().e(e.getMessage());
            DialogShow.dismissDialog();
            showToast("下载文件失败");
        }
    }

}
