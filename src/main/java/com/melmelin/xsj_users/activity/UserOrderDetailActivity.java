package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import retrofit.client.Response;

import url.WPConfig;

public class UserOrderDetailActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_user_list_nummber)
    TextView tvNummmber;
    @Bind(R.id.tv_user_list_time)
    TextView tvTime;
    @Bind(R.id.tv_user_list_type_detail)
    TextView tvEsure;
    @Bind(R.id.tv_user_list_order_state)
    TextView tvTrip;
    @Bind(R.id.tv_user_list_order_report_time)
    TextView tvAddTime;
    @Bind(R.id.tv_user_list_order_report_detail)
    TextView tvIntroduce;
    @Bind(R.id.tv_user_list_order_report_total)
    TextView tvPrice;
    @Bind(R.id.img_cicle)
    ImageView imageView;
    @Bind(R.id.img_cicle2)
    ImageView imageView2;
    @Bind(R.id.img_cicle3)
    ImageView imageView3;
    @Bind(R.id.img_cicle4)
    ImageView imageView4;
    @Bind(R.id.img_cicle5)
    ImageView imageView5;
    @Bind(R.id.tv_user_order_detail)
    View view;
    @Bind(R.id.tv_user_order_detail2)
    View view2;
    @Bind(R.id.tv_user_order_detail3)
    View view3;
    @Bind(R.id.tv_user_order_detail4)
    View view4;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_detail);
        setMiddleName("订单详情",true);
    }


    @Override
    public void init() {
        // A missing "id" extra falls back to 0, and that 0 is still sent to fixDetail.
        id=getIntent().getIntExtra("id",0);
        loadData();
    }

    /**
     * The loading dialog is dismissed before the result is used. A code other than
     * WPConfig.SUCCESS shows the server message and leaves every view as it was.
     */
    @Override
    public void loadData() {
        DialogShow.showDialog(this,"加载中...");
        WPRetrofitManager.builder().getHomeModel().fixDetail(id, new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel lineFixListModel, Response response) {
                DialogShow.dismissDialog();
                if(lineFixListModel.code.equals(WPConfig.SUCCESS)){
                    setData(lineFixListModel.result);
                }else{
                    showToast(lineFixListModel.message);
                }
            }
        });
    }

    @Override
    public void setData() {

    }
    /**
     * Status to label and colour: 0 and 1 red, 2 to 5 green ("in progress"), 6 and 7 grey
     * (finished), -1 grey (cancelled). Any other value keeps the layout's own label.
     */
    private void setData(LineFixListModel.LineFixList result){
        tvNummmber.setText(TextFormat.loadTextFormat(result.serial));
        tvTime.setText(TextFormat.cutTime(result.rowAddTime));
        tvEsure.setText(TextFormat.loadTextFormat(result.description));
        int state=result.status;
        if(state==0){
            tvTrip.setText("待发布");
            tvTrip.setBackgroundResource(R.mipmap.fie_red);
        }else if(state==1){
            tvTrip.setText("待处理");
            tvTrip.setBackgroundResource(R.mipmap.fie_red);
        }else if(state==2||state==3||state==4||state==5){
            tvTrip.setText("处理中");
            tvTrip.setBackgroundResource(R.mipmap.fix_green);
        }else if(state==6||state==7){
            tvTrip.setText("已完结");
            tvTrip.setBackgroundResource(R.mipmap.fix_grey);
        }else if(state==-1){
            tvTrip.setText("订单取消");
            tvTrip.setBackgroundResource(R.mipmap.fix_grey);
        }
        // Progress track: 1 lights only the first circle. 3 lights the second circle and the first
        // connector. Each status up to 6 adds one more circle and a grey connector, so 6 lights
        // circles 2 to 5. Statuses 0, 2, 7 and -1 change nothing.
        if(state==1){
            imageView.setBackgroundResource(R.drawable.reservation_circle_small_green);
        }else if(state==3){
            imageView2.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view.setBackgroundResource(R.drawable.reservation_heng_green);
        }else if(state==4){
            imageView2.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view.setBackgroundResource(R.drawable.reservation_heng_green);
            imageView3.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view2.setBackgroundResource(R.drawable.reservation_heng_grey);
        }else if(state==5){
            imageView2.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view.setBackgroundResource(R.drawable.reservation_heng_green);
            imageView3.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view2.setBackgroundResource(R.drawable.reservation_heng_grey);
            imageView4.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view3.setBackgroundResource(R.drawable.reservation_heng_grey);
        }else if(state==6){
            imageView2.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view.setBackgroundResource(R.drawable.reservation_heng_green);
            imageView3.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view2.setBackgroundResource(R.drawable.reservation_heng_grey);
            imageView4.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view3.setBackgroundResource(R.drawable.reservation_heng_grey);
            imageView5.setBackgroundResource(R.drawable.reservation_circle_small_green);
            view4.setBackgroundResource(R.drawable.reservation_heng_grey);
        }
        // Shows the raw time string, unlike tvTime above, which goes through cutTime.
        tvAddTime.setText(result.rowAddTime);
        String introduce="";
        int price=0;
        // One line per offer, "name  price", plus an int total. Offers priced 30 and 20 give two
        // lines and "50". A null or empty list leaves the detail blank and the total "0".
        if(result.offers!=null&&result.offers.size()>0){
            for(int i=0;i<result.offers.size();i++){
                introduce+=TextFormat.loadTextFormat(result.offers.get(i).projectName)+"  "+result.offers.get(i).projectPrice+"\n";
                price+=result.offers.get(i).projectPrice;
            }
        }
        tvIntroduce.setText(introduce);
        tvPrice.setText(""+price);
    }

    @Override
    public void onClick(View v) {

    }
}
