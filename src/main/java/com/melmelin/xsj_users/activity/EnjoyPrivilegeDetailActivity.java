/*
 * Shows one offer as a header with an image slider and an introduction, above a pull-refresh list
 * of the offer's coupons. init reads the offer id from the intent, adds the header and calls
 * loadData, whose reply sets the title, text, slides and coupon adapter. Tapping a coupon not yet
 * taken claims it and marks it taken in place. Tapping a taken coupon requests it again and opens
 * its detail screen with the result as JSON.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.EnjoyDetailModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

public class EnjoyPrivilegeDetailActivity extends BaseActionBarActivity implements BaseSliderView.OnSliderClickListener {

    @Bind(R.id.lv_privilege)
    PullToRefreshListView listview;

    public List<String> list;
    public EnjoyPrivilegeDetailAdapter adapter;
    SliderLayout sliderLayout;
    TextView tvIntroduce;
    private View viewTop;
    /**
     * Offer id from the intent extra "id", or -1 when that extra is missing; loadData sends it
     * unchanged.
     */
    private int id;
    private boolean isGetDisCount=true;
    private int dicountCodeId;
    private long currentTime=0;
    private long lastTime=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy_privilege_detail);

    }

    @Override
    public void init() {

        id=getIntent().getIntExtra("id",-1);
        // The header is inflated with no parent so it can be added to the list; listview must
        // already be bound when init runs, because init dereferences it.
        viewTop= LayoutInflater.from(this).inflate(R.layout.activity_enjoy_privilege_detail_top,null);
        tvIntroduce= (TextView) viewTop.findViewById(R.id.tv_enjoy_privilege_introduce_detail);
        sliderLayout= (SliderLayout) viewTop.findViewById(R.id.img_enjoy_privilege);
        // Added as a header of the inner list, which shifts every coupon row's position;
        // setDiscount's click handler undoes that offset.
        listview.getRefreshableView().addHeaderView(viewTop);

        loadData();

    }

    @Override
    public void loadData() {
        // Both callbacks dismiss this dialog and end the pull-refresh state, whatever the outcome.
        DialogShow.showDialog(this,"加载中...");
        WPRetrofitManager.builder().getHomeModel().getEnjoyDetail(id, new MyCallBack<EnjoyDetailModel>() {
            @Override
            public void successed(EnjoyDetailModel enjoyDetailModel, Response response) {
                listview.onRefreshComplete();
                DialogShow.dismissDialog();
                // On an unsuccessful reply only the server message is shown, and the header and
                // list keep what they had.
                if(enjoyDetailModel.isSuccess()){
                    setMiddleName(TextFormat.loadImageUrl(enjoyDetailModel.result.title),true);
                    tvIntroduce.setText(TextFormat.loadTextFormat(enjoyDetailModel.result.content));
                    setImagesSlider(enjoyDetailModel.result.imgs);
                    setDiscount(enjoyDetailModel.result.coupons);
                }else {
                    showToast(enjoyDetailModel.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogShow.dismissDialog();
                listview.onRefreshComplete();
            }
        });
    }

    private void setImagesSlider(List<EnjoyDetailModel.ImgsEntity> imageList){
        // A null list adds no slides. Each slide loads WPConfig.IMAGEURL followed by the item's
        // imgPath, has no caption and is scaled with center crop.
        if(imageList!=null){
            for(int i=0;i<imageList.size();i++){
                DefaultSliderView textSliderView=new DefaultSliderView(this);
                textSliderView.description(null).image(WPConfig.IMAGEURL+imageList.get(i).imgPath).setOnSliderClickListener(this).setScaleType(BaseSliderView.ScaleType.CenterCrop);
                sliderLayout.addSlider(textSliderView);
            }
        }
    }

    private void setDiscount(final List<EnjoyDetailModel.CouponsEntity> list) {
        // Each load makes a new adapter that replaces the earlier one. The click listener holds
        // the same list object the adapter shows, so a flag changed through the listener shows up
        // once the adapter is notified.
        adapter = new EnjoyPrivilegeDetailAdapter(this, R.layout.item_activity_enjoy_privilege_detail, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // skip the refresh header and the top view
                position=position-2;
                // The first coupon arrives as position 2 and maps to index 0; taps on either
                // header give a negative index and are ignored.
                if(position<0) return;
                PLOG.jLog().e("===>"+position);
                // isGet 0 means the coupon has not been taken, so it is claimed; any other value
                // opens the taken coupon instead.
                if(list.get(position).isGet==0){
                    getDiscount(list,position);
               }else{
                  getDiscountCode(list.get(position).id);
            }
            }
    });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * 得到卷
     * */
    private void getDiscount(final List<EnjoyDetailModel.CouponsEntity> list,final int position){

        DialogShow.showDialog(this,"加载中..");
        WPRetrofitManager.builder().getHomeModel().getDiscount(list.get(position).id, new MyCallBack<EnjoyDetailModel>() {
            @Override
            public void successed(EnjoyDetailModel enjoyDetailModel, Response response) {
                DialogShow.dismissDialog();
                // On success the coupon is flagged as taken in the local list and the adapter is
                // redrawn, so its row switches image without reloading the offer.
                if(enjoyDetailModel.isSuccess()){
                    showToast(enjoyDetailModel.message);
                    list.get(position).isGet=1;
                    dicountCodeId=enjoyDetailModel.result.id;
                    adapter.notifyDataSetChanged();
                }else {
                    showToast(enjoyDetailModel.message);
                }
            }
        });
    }

    /**
     * 获取卷的详情
     * */
    private void getDiscountCode(int id) {
        // Uses the same getDiscount request as claiming. On success the reply's result is
        // serialized with Gson and handed to UserJuanDetailActivity under the extra "string".
        WPRetrofitManager.builder().getHomeModel().getDiscount(id, new MyCallBack<EnjoyDetailModel>() {
            @Override
            public void successed(EnjoyDetailModel enjoyDetailModel, Response response) {
                DialogShow.dismissDialog();
                // Success here is judged by comparing code with WPConfig.SUCCESS rather than by
                // isSuccess().
                if (enjoyDetailModel.code.equals(WPConfig.SUCCESS)) {
                    String enjoyString=new Gson().toJson(enjoyDetailModel.result);
                    startActivity(new Intent().putExtra("string",enjoyString).setClass(EnjoyPrivilegeDetailActivity.this,UserJuanDetailActivity.class));
                } else {
                    showToast(enjoyDetailModel.message);
                }
            }
        });
    }


    /**
     * 享受优惠适配器
     * */
    private class EnjoyPrivilegeDetailAdapter extends QuickAdapter<EnjoyDetailModel.CouponsEntity>{
        public EnjoyPrivilegeDetailAdapter(Context context, int layoutResId, List<EnjoyDetailModel.CouponsEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, EnjoyDetailModel.CouponsEntity item) {
            // The coupon image is loaded through ImageLoadHelper with rounded corners into the
            // row's image view.
            ImageLoadHelper.loadRadius(EnjoyPrivilegeDetailActivity.this,item.imgPath,(ImageView) helper.getView().findViewById(R.id.img_enjoy_privilege_detail));
            helper.setText(R.id.tv_enjoy_privilege_detail_name,item.description);
            // isGet 1 shows the taken drawable, and every other value shows the not-taken one.
            if(item.isGet==1){
                helper.setBackgroundRes(R.id.img_enjoy_privilege_detail_use_or_no,R.drawable.get_discount);
            }else{
                helper.setBackgroundRes(R.id.img_enjoy_privilege_detail_use_or_no,R.drawable.not_get_diacount);
            }
        }
    }

}
