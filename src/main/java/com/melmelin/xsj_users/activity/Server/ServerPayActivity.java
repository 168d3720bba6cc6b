/*
 * Loads the current bills with serverPay, flattens the two returned lists into bills and shows one
 * two-line row per bill. The header shows the room and the unpaid total. A tapped row's bill is
 * serialized with Gson and passed on. Loading runs from onResume, and each load clears and
 * rebuilds the list and its adapter.
 */
package com.melmelin.xsj_users.activity.Server;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.WuyeJiaoFeiModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * 物业缴费：当前房屋的账单（serverPay），一行一期；点一期进入 ServerPayInfoActivity，
 * 该期账单以 JSON 放在 "json" 里。Amounts are in hundredths, as ServerPayInfoActivity reads them.
 */
public class ServerPayActivity extends BaseActionBarActivity {

    TextView tvRoom;
    TextView tvNotPay;
    ListView listView;
    /**
     * Holds pays1 entries first, then pays2. List positions index into it, so it must keep the
     * order in which the rows were built.
     */
    List<WuyeJiaoFeiModel.pays1Entity> bills = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_pay);
        setMiddleName("物业缴费", true);
    }

    @Override
    public void init() {
        tvRoom = (TextView) findViewById(R.id.tv_server_pay_room);
        tvNotPay = (TextView) findViewById(R.id.tv_server_pay_not_pay);
        listView = (ListView) findViewById(R.id.lv_server_pay);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position is also the index in bills, because setData builds the rows from bills
                // in the same order.
                bundle.putString("json", new Gson().toJson(bills.get(position)));
                startActivity(ServerPayInfoActivity.class, bundle);
            }
        });
    }

    /**
     * Reloads on every return, so a bill paid meanwhile shows as paid.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        WPRetrofitManager.builder().getHomeModel().serverPay(new MyCallBack<WuyeJiaoFeiModel>() {
            @Override
            public void successed(WuyeJiaoFeiModel model, Response response) {
                if (model.isSuccess()) {
                    tvRoom.setText(TextFormat.loadTextFormat(model.result.roomStr));
                    // Dividing by 100f keeps the hundredths: a total of 12345 becomes 123.45
                    // before TextFormat.savePoint formats it.
                    tvNotPay.setText("待缴合计： ¥ " + TextFormat.savePoint(model.result.notPayMoney / 100f));
                    // Cleared first, so a reload on return does not append to the previous bills.
                    bills.clear();
                    // Either list may be null; a null list adds nothing.
                    if (model.result.pays1 != null) {
                        bills.addAll(model.result.pays1);
                    }
                    if (model.result.pays2 != null) {
                        bills.addAll(model.result.pays2);
                    }
                    setData();
                } else {
                    showToast(model.message);
                }
            }
        });
    }

    @Override
    public void setData() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (WuyeJiaoFeiModel.pays1Entity bill : bills) {
            Map<String, String> row = new HashMap<>();
            // status 0 is labelled 待缴费, and every other value, not only 1, is labelled 已缴费.
            row.put("date", TextFormat.loadTextFormat(bill.dateStr) + (bill.status == 0 ? "  待缴费" : "  已缴费"));
            row.put("money", "待缴 ¥ " + TextFormat.savePoint(bill.notPayMoney / 100));
            rows.add(row);
        }
        // A new adapter is set on each load rather than updating the old one.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"date", "money"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public void onClick(View v) {

    }
}
