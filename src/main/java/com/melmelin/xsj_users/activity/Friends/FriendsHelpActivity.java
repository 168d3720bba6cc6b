/*
 * Runs the neighbourhood help screen, where two tabs (everyone's requests and the user's own
 * tasks) share one pager, and a label popup on the first tab narrows the requests. init builds the
 * tabs and finds the first tab's arrow and text views. loadData then hooks that arrow to a label
 * request, so it needs init to have run first. A successful reply fills the popup, and a picked
 * label is posted on the default EventBus as a SecondEvent.
 */
package com.melmelin.xsj_users.activity.Friends;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.fragment.FriendsHelpAllFragment;
import com.melmelin.xsj_users.fragment.FriendsHelpMyFragment;
import com.melmelin.xsj_users.helper.SliderItem;
import com.melmelin.xsj_users.model.LableModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unitview.GetDialogChangeView;
import com.melmelin.xsj_users.unitview.GetPopwindow;
import com.melmelin.xsj_users.unitview.MyOnclick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * 邻里帮
 */
public class FriendsHelpActivity extends BaseActionBarActivity {

    @Bind(R.id.top_bar_user_shou_quan)
    SmartTabLayout smartTabLayout;//选项卡
    @Bind(R.id.viewpager_reservation)
    ViewPager viewPager;//分页控制器

    /**
     * Category sent with each label request; it matches the typeId 2 given to the built-in first
     * popup entry.
     */
    private int type = 2;
    private ImageView imageView;//弹窗按钮
    private TextView tvLabel;//标签text
    private PopupWindow popupWindow;
    /**
     * Popup entries in display order; index i here pairs with index i in data, which the item
     * click relies on.
     */
    private List<LableModel.Label> lableModelList = new ArrayList<LableModel.Label>();
    /**
     * Texts shown in the popup, rebuilt from lableModelList on each successful reply.
     */
    private List<String> data = new ArrayList<String>();
    private String lable = null;//标签
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_tab_layout);
        // The right-hand action opens the task publishing screen.
        setLeftAndRightListener("邻里帮", "发布任务", true,new OnClick() {
            @Override
            public void clicked() {
                //跳转到发布邻里帮
                startActivity(FriendsHelpPublictask.class);
            }
        });//左右都有监听
        loadData();//初始化数据

    }

    @Override
    public void init() {

        String[] strings = new String[]{"大家求助","我的任务列表"};
        Class[] classes = new Class[]{FriendsHelpAllFragment.class,FriendsHelpMyFragment.class};
        // Creates one page per title and fragment class pair in the same order, so tab 0 holds the
        // all-requests fragment.
        SliderItem.resetSlider(this,strings,classes,getSupportFragmentManager(),smartTabLayout,viewPager);
        //获取弹窗控件
        imageView = (ImageView) smartTabLayout.getTabAt(0).findViewById(R.id.iv_folder_arrow);
        tvLabel = (TextView) smartTabLayout.getTabAt(0).findViewById(R.id.tv_smart_tab);
        imageView.setVisibility(View.VISIBLE);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The publish action is visible only while the first tab is selected.
                if(position == 0){
                    //大家求助显示右上角发布任务
                    tvRight.setVisibility(View.VISIBLE);
                }else{
                    tvRight.setVisibility(View.GONE);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void loadData() {
        // imageView is dereferenced here, so init must have assigned it before loadData runs, or
        // this throws NullPointerException.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取标签
                getLable(type);
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {

    }

    //获取handler对象
    public void sendHandler(Handler handler){
        // Keeps the given handler on the activity for later use.
        this.handler = handler;
    }

    //获取邻里帮标签
    private void getLable(int type) {
        // Empties the popup texts before the request, so labels from an earlier reply are not kept
        // while this one is pending.
        if(data != null){
            data.clear();
        }
        WPRetrofitManager.builder().getHomeModel().
                getLable(type, new MyCallBack<LableModel>() {

                    @Override
                    public void successed(LableModel lableModel, Response response) {
                        // A reply that is not a success is ignored, with no popup and no dialog.
                        if (lableModel.isSuccess()) {
                            if(lableModel.getResult() != null && lableModel.getResult().size() > 0){//有标签信息
                                lableModelList.clear();
                                // A built-in entry with typeId 2 is put first, so the server's
                                // labels start at index 1; a reply with labels A and B gives
                                // entries [大家求助, A, B].
                                LableModel.Label labelModels = new LableModel.Label();
                                labelModels.setContent("大家求助");
                                labelModels.setTypeId(2);
                                lableModelList.add(labelModels);
                                lableModelList.addAll(lableModel.getResult());
                                // data is rebuilt from lableModelList so that its order mirrors
                                // that list exactly.
                                data.clear();
                                for(LableModel.Label item : lableModelList){
                                    data.add(item.getContent());
                                }
                                //展示标签
                                popupWindow = new GetPopwindow<View>().showPopwindow(
                                        FriendsHelpActivity.this, data,
                                        smartTabLayout.getTabAt(0), false,
                                        new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // position indexes both lists in step: picking index
                                                // 0 sends typeid "2" with a null label, and picking
                                                // B at index 2 sends B's typeId with label "B".
                                                lable = data.get(position);
                                                SecondEvent event = new SecondEvent(null);
                                                event.typeid = ""+lableModelList.get(position).getTypeId();
                                                // The built-in entry posts null instead of its own
                                                // text.
                                                event.label = "大家求助".equals(lableModelList.get(position).getContent())?
                                                        null:lableModelList.get(position).getContent();
                                                // A label with null content shows the default
                                                // first-tab title instead.
                                                tvLabel.setText(lableModelList.get(position).getContent()==null?
                                                        "大家求助" : lableModelList.get(position).getContent());
                                                // Subscribers on the default bus receive the event
                                                // before the popup is dismissed.
                                                EventBus.getDefault().post(event);
                                                popupWindow.dismiss();
                                            }
                                        }
                                );
                            }else{//无标签信息
                                // An empty or missing label list shows a notice dialog whose
                                // button only closes it.
                                GetDialogChangeView.getInstance().setDialogMessage("1",
                                        "暂无标签信息", FriendsHelpActivity.this, new MyOnclick() {
                                    @Override
                                    public void click() {
                                        GetDialogChangeView.getInstance().DialogCancle();
                                    }
                                });
                            }

                        }
                    }
                });
    }
}
