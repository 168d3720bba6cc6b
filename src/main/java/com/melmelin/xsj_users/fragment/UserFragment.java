/*
 * Shows the signed-in user's profile page: name, type, room, avatar, coupon and points counts, and
 * badge counts, with each row launching its own activity. onCreateView binds views and runs
 * initUI, which finds views, measures the screen and sets up the header zoom, then registers with
 * EventBus. onResume re-reads stored preferences, requests the coupon and points counts over the
 * network, and refreshes the badges. A touch listener on the scroll view enlarges the header image
 * when the page is pulled down from the top, and replyImage animates it back on release; both size
 * it from the screen width at 16:9. The host activity must implement UserRadiuCallBack, which is
 * called before the authorization screen opens.
 */
package com.melmelin.xsj_users.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.ReservationSubOrderActivity;
import com.melmelin.xsj_users.activity.SetActivity;
import com.melmelin.xsj_users.activity.UserInfoActivity;
import com.melmelin.xsj_users.activity.UserJifenActivity;
import com.melmelin.xsj_users.activity.UserJuanActivity;
import com.melmelin.xsj_users.activity.UserLocationActivity;
import com.melmelin.xsj_users.activity.UserNoticeTypeActivity;
import com.melmelin.xsj_users.activity.UserShouQuanActivity;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageLoadHelper;
import com.melmelin.xsj_users.model.UserIntegral;
import com.melmelin.xsj_users.model.UserJuanNummberModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceConfig;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TextFormat;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit.client.Response;

public class UserFragment extends BaseFragment {
    private TextView tvName, noticeNotRead, tvIntegral, tvJuanNummber;
    private RelativeLayout tvLocation, layoutJiFen, layoutQuan, layoutOrder, layoutShouQuan, layout_user_my_set,
            layoutNotice;
    private ImageView imgInfo;
    private TextView tvRoom;
    /**
     * These three fields are set by ButterKnife.bind in onCreateView and nulled again by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.layout_status)
    LinearLayout layoutStatus;
    @Bind(R.id.tv_user_name_type)
    TextView tvType;
    @Bind(R.id.tv_user_location_set)
    TextView tvUserLocation;
    /**
     * True from the first move that starts a header zoom until the finger lifts; while it is true,
     * mFirstPosition is kept instead of being reset.
     */
    private Boolean mScaling = false;

    private ImageView imgUserAd, imgSet;
    private ScrollView scrollView;
    /**
     * Filled by scrollBarAlphaChange; its widthPixels is the base width of the header image at
     * rest.
     */
    private DisplayMetrics metrics;
    /**
     * Touch Y recorded while the scroll sits at the top; the zoom distance is measured from it.
     */
    private float mFirstPosition = 0;
    private RelativeLayout bar;
    private BGABadgeRelativeLayout bga_shouquan, bga_user_inform;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Set in onAttach and used only by the authorization row in onClick.
     */
    private UserRadiuCallBack callBack;
    public interface UserRadiuCallBack {
        void setUserRadius();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // UserRadiuCallBack, so every host must implement it.
        callBack = (UserRadiuCallBack) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the view field that initData reads, so it must be assigned before initUI runs.
        view = inflater.inflate(R.layout.fragment_user, container, false);
        // Binding must come before initUI because initData reads layoutStatus.
        ButterKnife.bind(this, view);
        initUI();
        // Pairs with the unregister in onDestroy; string events arrive at onEventMainThread.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initUI() {
        initData();
        scrollBarAlphaChange();
        scrollImageChangeBig();
    }

    @Override
    protected void initData() {
        if (Build.VERSION.SDK_INT < 19) {
            layoutStatus.setVisibility(View.GONE);
        }
        noticeNotRead = (TextView) view.findViewById(R.id.tv_user_inform_nummber);
        bga_user_inform = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_user_inform);
        tvIntegral = (TextView) view.findViewById(R.id.tv_user_jifen_nummber);
        tvJuanNummber = (TextView) view.findViewById(R.id.tv_user_quan_nummber);
        tvLocation = (RelativeLayout) view.findViewById(R.id.layout_user_location);
        tvRoom = (TextView) view.findViewById(R.id.tv_user_location);
        tvName = (TextView) view.findViewById(R.id.tv_user_name);
        imgInfo = (ImageView) view.findViewById(R.id.img_user_head_picture);
        layoutJiFen = (RelativeLayout) view.findViewById(R.id.layout_user_jifen);
        layoutQuan = (RelativeLayout) view.findViewById(R.id.layout_user_quan);
        layoutOrder = (RelativeLayout) view.findViewById(R.id.layout_user_order);
        layoutShouQuan = (RelativeLayout) view.findViewById(R.id.layout_user_shouquan);
        bga_shouquan = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_shouquan);
        layout_user_my_set = (RelativeLayout) view.findViewById(R.id.layout_user_my_set);
        layoutNotice = (RelativeLayout) view.findViewById(R.id.layout_user_inform);
        imgUserAd = (ImageView) view.findViewById(R.id.img_user_background);
        imgSet = (ImageView) view.findViewById(R.id.img_user_set);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview_user);
        bar = (RelativeLayout) view.findViewById(R.id.layout_user_set);
        // All eight clickable rows route to this class's onClick, which dispatches on the view id.
        tvLocation.setOnClickListener(this);
        layout_user_my_set.setOnClickListener(this);
        imgInfo.setOnClickListener(this);
        layoutJiFen.setOnClickListener(this);
        layoutQuan.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutShouQuan.setOnClickListener(this);
        layoutNotice.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // The authorization row is shown only when the stored user type equals the literal "业主";
        // otherwise GONE removes it from the layout.
        layoutShouQuan.setVisibility(PreferenceGlobal.getMyType().equals("业主") ? View.VISIBLE : View.GONE);
        tvType.setText(TextFormat.loadTextFormat(PreferenceGlobal.getMyType()));
        tvRoom.setText(TextFormat.loadTextFormat(PreferenceGlobal.getCurrentRoom()));
        tvUserLocation.setText(TextFormat.loadTextFormat(PreferenceGlobal.getCurrentRoomNum()));
        // Falls back to "用户名" when no link name has been stored.
        tvName.setText(PreferenceUtils.getPrefString(getActivity(), PreferenceConfig.UserInfo.LinkName, "用户名"));
        ImageLoadHelper.loadRadius(getActivity(), PreferenceGlobal.getHeadUrl(), imgInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_user_jifen:
                startActivity(new Intent(getActivity(), UserJifenActivity.class));
                break;
            case R.id.img_user_head_picture:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            case R.id.layout_user_location:
                // Uses the base class's class-only startActivity overload, unlike the other cases.
                startActivity(UserLocationActivity.class);
                break;
            case R.id.layout_user_inform:
                startActivity(new Intent(getActivity(), UserNoticeTypeActivity.class));
                break;
            case R.id.layout_user_order:
                startActivity(new Intent(getActivity(), ReservationSubOrderActivity.class));
                break;
            case R.id.layout_user_quan:
                startActivity(new Intent(getActivity(), UserJuanActivity.class));
                break;
            case R.id.layout_user_shouquan:
                // The host activity is notified first, then the authorization screen is launched.
                callBack.setUserRadius();
                startActivity(new Intent(getActivity(), UserShouQuanActivity.class));
                break;
            case R.id.layout_user_my_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            default:
                break;
        }

    }

    //获取屏幕尺寸
    public void scrollBarAlphaChange() {
        // scrollImageChangeBig and replyImage both read metrics.widthPixels, so initUI calls this
        // method before them.
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    //滚动图片变大
    public void scrollImageChangeBig() {
        ViewGroup.LayoutParams layoutParams = imgUserAd.getLayoutParams();
        layoutParams.width = metrics.widthPixels;
        // The header keeps a 16:9 shape; for example, a width of 1080 gives 1080 * 9 / 16 = 607 in
        // integer math.
        layoutParams.height = metrics.widthPixels * 9 / 16;
        imgUserAd.setLayoutParams(layoutParams);
        // Lets a downward pull at the top of the scroll grow the header image instead of
        // scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility", "NewApi"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewGroup.LayoutParams layoutParams = imgUserAd.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Until a zoom starts, every move made at scrollY 0 resets the start point
                        // to the current Y; if the page is scrolled down, break leads to return
                        // false and the ScrollView scrolls normally.
                        if (!mScaling) {
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = event.getY();// 滚动到顶部时记录位置，否则正常返回
                            } else {
                                break;
                            }
                        }
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘以一个系数
                        if (distance < 0) { // 当前位置比记录位置要小，正常返回
                            break;
                        }
                        mScaling = true;// 处理放大
                        // For example, with a screen width of 1080 and the finger 100 px below the
                        // start, distance is 60, width becomes 1140 and height becomes 1140 * 9 /
                        // 16 = 641.
                        layoutParams.width = metrics.widthPixels + distance;
                        layoutParams.height = (metrics.widthPixels + distance) * 9 / 16;
                        imgUserAd.setLayoutParams(layoutParams);
                        // Returning true consumes the move, so the ScrollView does not scroll
                        // while the header grows.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Clearing the flag makes the next pull record a fresh start point.
                        mScaling = false;
                        replyImage();// 回弹动画
                        break;
                    default:
                        break;
                }
                // Returning false leaves every other event to the ScrollView.
                return false;
            }
        });
    }


    @SuppressLint("NewApi")
    public void replyImage() {
        ViewGroup.LayoutParams layoutParams = imgUserAd.getLayoutParams();
        // The start size is read from the current params, which may still be enlarged from the
        // drag.
        final float width = imgUserAd.getLayoutParams().width;
        final float height = imgUserAd.getLayoutParams().height;
        final float newWidth = metrics.widthPixels;
        final float newHeight = metrics.widthPixels * 9 / 16;
        // Animates a fraction from 0 to 1 over 200 ms; each update moves the size that fraction of
        // the way back to the resting size.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                // For example, width 1140 and newWidth 1080 give 1110 at fraction 0.5 and 1080 at
                // fraction 1.
                layoutParams.width = (int) (width - (width - newWidth) * cVal);
                layoutParams.height = (int) (height - (height - newHeight) * cVal);
                imgUserAd.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    //优惠券数量
    private void getDiscountNummber() {
        // On a successful reply it shows the count followed by "张未使用"; an unsuccessful reply is
        // only logged.
        WPRetrofitManager.builder().getHomeModel().juanNummber(new MyCallBack<UserJuanNummberModel>() {
            @Override
            public void successed(UserJuanNummberModel userJuanNummberModel, Response response) {
                if (userJuanNummberModel.isSuccess()) {
                    tvJuanNummber.setText(userJuanNummberModel.result + "张未使用");
                } else {
                    PLOG.jLog().e("error======>" + userJuanNummberModel.message);
                }
            }
        });
    }

    private void getMyIntegral() {
        // Unlike the coupon count, an unsuccessful reply here is shown to the user as a toast.
        WPRetrofitManager.builder().getHomeModel().myIntegral(new MyCallBack<UserIntegral>() {
            @Override
            public void successed(UserIntegral userIntegral, Response response) {
                if (userIntegral.isSuccess()) {
                    tvIntegral.setText("" + userIntegral.result);
                } else {
                    showToast(userIntegral.message);
                }
            }
        });
    }

    private void noticeNotReadNummber() {
        // The unread-count text is always hidden; the notice row's badge from reflashRadius
        // carries the count instead.
        noticeNotRead.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything is re-read on each resume, so changes made in the launched activities show on
        // return.
        setData();
        getDiscountNummber();
        getMyIntegral();
        reflashRadius();
        noticeNotReadNummber();
    }

    //红点
    @Subscribe
    public void onEventMainThread(String event) {
        // Null events and any string other than "reflashradius" are ignored.
        if (event != null) {
            if (event.equals("reflashradius")) {
                reflashRadius();
            }
        }
    }

    private void reflashRadius() {
        // Authorization messages are counted; a positive count becomes the badge text, and zero or
        // less hides the badge.
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.AUTHORIZATION.toString()}, null) > 0) {
            bga_shouquan.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.AUTHORIZATION.toString()}, null)));
        } else {
            bga_shouquan.hiddenBadge();
        }
        // The notice badge shows one combined count over the two message types.
        int announcements = EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BULTER_GROUPCHAT.toString(),
                EMHelper.EMType.GOOD_LIFE.toString()}, null);
        if (announcements > 0) {
            bga_user_inform.showTextBadge(String.valueOf(announcements));
        } else {
            bga_user_inform.hiddenBadge();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
