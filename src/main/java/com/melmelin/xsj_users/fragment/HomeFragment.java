/*
 * Builds the home screen: an ad slider, a ticker that cycles announcement summaries, a grid of
 * eight shortcut TextViews filled from the locally selected HomeType rows, and number badges on
 * several entries. onCreateView inflates and binds the views, then initUI wires the click
 * listeners and calls initData, which fires the ad and announcement requests and fills the grid.
 * onResume refreshes the room name and the badges each time the fragment resumes. Every click
 * lands in onClick, which routes fixed views by id and grid cells by their label text through
 * startOpenActivity. The ticker state (index, announcementHandler, getAnnouncement) is shared
 * between the network callback, the repeating Runnable and the click handlers, while EventBus
 * posts trigger badge, grid or banner refreshes from onCreateView's register until onDestroy's
 * unregister.
 */
package com.melmelin.xsj_users.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Friends.FriendsHelpActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareActivity;
import com.melmelin.xsj_users.activity.HomeAddFunctionActivity;
import com.melmelin.xsj_users.activity.OpinionActivity;
import com.melmelin.xsj_users.activity.ReservationActivity;
import com.melmelin.xsj_users.activity.ReservationOrderDetailActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.Server.ServerConvenienceActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseAddActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.melmelin.xsj_users.activity.Server.ServerGueatArrivalActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardBorrowActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardGuahuaActivity;
import com.melmelin.xsj_users.activity.WebActivity;
import com.melmelin.xsj_users.base.BaseFragment;
import com.melmelin.xsj_users.dao.HomeType;
import com.melmelin.xsj_users.dao.HomeTypeHelper;
import com.melmelin.xsj_users.helper.BannerHelper;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.HomeTypeDrable;
import com.melmelin.xsj_users.model.AnnouncementModel;
import com.melmelin.xsj_users.model.EnjoyImgModel;
import com.melmelin.xsj_users.model.LineFixListModel;
import com.melmelin.xsj_users.model.SecondEvent;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.AdIntentUtils;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.unitview.DialogShow;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * BaseFragment makes this class an OnClickListener, so it can be passed as `this` to every wired
 * view; BaseFragment also supplies the startActivity(Class) and showToast helpers used for
 * navigation and messages.
 */
public class HomeFragment extends BaseFragment {
    private RecyclerView homeRecycler;
    SliderLayout ad_layout;
    private RelativeLayout layoutLineControl;
    private RelativeLayout layoutSmart;

    /**
     * The eight grid cells, filled in order by resetPage; tvType5 to tvType8 sit on the
     * tv_home_type11 to tv_home_type44 ids, and tvType8 is given the fixed add-function icon.
     */
    private TextView tvType1, tvType2, tvType3, tvType4, tvType5, tvType6, tvType7, tvType8;
    /**
     * Root view kept across onCreateView calls, so an earlier instance can be detached from its
     * old parent before a new one is inflated.
     */
    private View view;
    @Bind(R.id.tv_home_location)
    TextView tvHomeName;
    private ImageView backImage;
    /**
     * Position of the next summary the ticker will show, so the one on screen is index - 1
     * (wrapped); both ticker click handlers rely on this to find the announcement id.
     */
    int index = 0;
    boolean isCycle = true;
    boolean gotAd = false;
    /**
     * Announcements behind the ticker, in the same order as the summaries handed to rotateAd, and
     * replaced by a fresh list on each successful fetch.
     */
    List<AnnouncementModel.ResultEntity.ContentEntity> getAnnouncement = new ArrayList<>();
    final int COUNT = 3;
    int currentIndex = 0;
    boolean gotAnnouncement = false;
    static TextSwitcher tv_inform_title;
    TextView tv_inform_nummber;
    RelativeLayout fragment_home_all_massage;
    LinearLayout fragment_home_item_massage;
    /**
     * Badge holders updated by reflashRadius: bga_1 for COMMUNITY_ANNOUNCEMENTS, bga_3 for
     * PASS_LABLE, bga_4 for VISITOR, bga_5 for FIX_LIST and bga_8 for BUTLER plus PICTURE_LIST.
     */
    private BGABadgeRelativeLayout bga_1;
    private BGABadgeRelativeLayout bga_3;
    private BGABadgeRelativeLayout bga_4;
    private BGABadgeRelativeLayout bga_5;
    private BGABadgeRelativeLayout bga_6;
    private BGABadgeRelativeLayout bga_7;
    private BGABadgeRelativeLayout bga_8;

    private List<Fragment> fragments;
    /**
     * Handler that runs the current ticker loop; rotateAd replaces it, and onDestroyView clears
     * it.
     */
    private Handler announcementHandler;

    @Override
    public void onDestroyView() {
        // Drops the pending ticker Runnable, which would otherwise keep reposting itself every
        // 4000 ms and writing into the ticker after the view has been torn down.
        if (announcementHandler != null) {
            announcementHandler.removeCallbacksAndMessages(null);
            announcementHandler = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from an earlier creation may still be attached to its old container, so it is
        // removed from there before a replacement is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fragment_home, container, false);
        } catch (InflateException e) {
        }
        // Must come after inflation, because the binder searches the freshly inflated view to fill
        // tvHomeName, which onResume then writes to.
        ButterKnife.bind(this, view);
        fragment_home_all_massage = (RelativeLayout) view.findViewById(R.id.fragment_home_all_massage);
        fragment_home_all_massage.setOnClickListener(this);
        tv_inform_nummber = (TextView) view.findViewById(R.id.tv_inform_nummber);
        tv_inform_title = (TextSwitcher) view.findViewById(R.id.tv_inform_title);
        tv_inform_title.setOnClickListener(this);
        ad_layout = (SliderLayout) view.findViewById(R.id.img_ad);
        backImage = (ImageView) view.findViewById(R.id.img_home_location);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        PLOG.jLog().i("--------- oncreate()");
        // initUI finds the grid and badge views and ends by calling initData, so each view
        // creation starts new network requests.
        initUI();
        // Paired with the unregister call in onDestroy; while registered, the two
        // onEventMainThread handlers receive posts.
        EventBus.getDefault().register(this);
        return view;
    }

    private void EventBusHanler() {
        PLOG.jLog().d("===== initData()===>");
        initData();
    }

    @Override
    protected void initUI() {
        homeRecycler = (RecyclerView) view.findViewById(R.id.home_recycler);

        layoutLineControl = (RelativeLayout) view.findViewById(R.id.layout_fragmnet_home_line_control);
        layoutSmart = (RelativeLayout) view.findViewById(R.id.layout_fragmnet_home_smart_access);

        tvType1 = (TextView) view.findViewById(R.id.tv_home_type1);
        tvType2 = (TextView) view.findViewById(R.id.tv_home_type2);
        tvType3 = (TextView) view.findViewById(R.id.tv_home_type3);
        tvType4 = (TextView) view.findViewById(R.id.tv_home_type4);
        tvType5 = (TextView) view.findViewById(R.id.tv_home_type11);
        tvType6 = (TextView) view.findViewById(R.id.tv_home_type22);
        tvType7 = (TextView) view.findViewById(R.id.tv_home_type33);
        tvType8 = (TextView) view.findViewById(R.id.tv_home_type44);

        bga_1 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_1);
        bga_3 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_3);
        bga_4 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_4);
        bga_5 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_5);
        bga_6 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_6);
        bga_7 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_7);
        bga_8 = (BGABadgeRelativeLayout) view.findViewById(R.id.bga_rela_8);


        // All eight cells reach onClick's default branch, which routes by the cell's label text,
        // or by its id for tvType8.
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        tvType3.setOnClickListener(this);
        tvType4.setOnClickListener(this);
        tvType5.setOnClickListener(this);
        tvType6.setOnClickListener(this);
        tvType7.setOnClickListener(this);
        tvType8.setOnClickListener(this);

        layoutSmart.setOnClickListener(this);
        layoutLineControl.setOnClickListener(this);
        // Loading starts only after every view and listener is in place, because resetPage and the
        // response callbacks write into those views.
        initData();
    }


    @Override
    protected void initData() {
        // The two requests are asynchronous and fill the banner and the ticker when their
        // responses arrive; resetPage runs at once against the local database.
        getAd();
        getAnnouncement();
        resetPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that a room changed on another screen shows when this
        // fragment comes back; the badges are recounted for the same reason.
        tvHomeName.setText(TextFormat.loadTextFormat(PreferenceGlobal.getCurrentRoom()));
        reflashRadius();
    }

    private void resetPage() {
        // Fills the grid from the HomeType rows whose is_select column is true, plus a trailing
        // '更多' entry with id 1000000. Entry i goes to the cell at position i (i = 0..7), with the
        // icon HomeTypeDrable picks for its trimmed name; entries past the eighth are ignored, and
        // cells beyond the end of the list keep their current content. Example: five selected rows
        // make six entries, so cells 1 to 5 get the rows, cell 6 gets '更多', and cells 7 and 8 are
        // left untouched.
        HomeTypeHelper homeTypeHelper = HomeTypeHelper.getHelper(getActivity().getApplicationContext());
        List<HomeType> list = new ArrayList<>();
        try {
            list = homeTypeHelper.getHomeTypeDao().queryForEq("is_select", true);
            HomeType type = new HomeType("1000000", "更多", true, "");
            // Added inside the try, so when the query throws, the list stays empty, no '更多' entry
            // is added and every cell keeps what it showed.
            list.add(type);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < list.size(); i++) {
            HomeType type = list.get(i);
            int rec = HomeTypeDrable.getDrawble(type.getName().trim());
            if (i == 0) {
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType1.setCompoundDrawables(null, drawable, null, null);
                tvType1.setText(type.getName().trim());
            } else if (i == 1) {
                tvType2.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // This variant takes the bounds from the drawable itself, so this cell needs no
                // setBounds call before setting the icon.
                tvType2.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            } else if (i == 2) {
                tvType3.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType3.setCompoundDrawables(null, drawable, null, null);
            } else if (i == 3) {
                tvType4.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType4.setCompoundDrawables(null, drawable, null, null);
            } else if (i == 4) {
                tvType5.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType5.setCompoundDrawables(null, drawable, null, null);
            } else if (i == 5) {
                tvType6.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType6.setCompoundDrawables(null, drawable, null, null);
            } else if (i == 6) {
                tvType7.setText(type.getName().trim());
                Drawable drawable = getResources().getDrawable(rec);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType7.setCompoundDrawables(null, drawable, null, null);
            } else if (i == 7) {
                // The eighth cell ignores its entry: it gets no label and the fixed icon2, which
                // is why onClick has to recognise it by id rather than by text.
                tvType8.setText("");
                Drawable drawable = getResources().getDrawable(R.mipmap.icon2);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType8.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * Launches the smart-home app by looking up its package. Any exception during the lookup or
     * the launch, for example when no launch intent is found, brings up a dialog instead. Its
     * confirm button opens the download page with ACTION_VIEW, and its cancel button only closes
     * the dialog.
     */
    private void checkInstalledSmartHome2() {
        try {
            String packageName = "air.com.ruihao.smarthome";
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage("您当前还未安装智能家居，是否立即下载安装？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent jumpToSmartHome = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://openbox.mobilem.360.cn/qing/app?sid=3032105&fm="));
                            startActivity(jumpToSmartHome);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.show();
        }

    }

    /**
     * Asks the server whether a repair can be booked, and shows a loading dialog until the
     * response arrives. If the response has its success flag set: when canMaintenance is true,
     * ReservationActivity opens; otherwise the FIX_LIST badge for result.maintenanceId is deleted
     * and ReservationOrderDetailActivity opens with that id as the 'id' extra. If the success flag
     * is not set, the server's message appears as a toast.
     */
    private void isFix() {
        DialogShow.showDialog(getActivity(), "加载中...");
        WPRetrofitManager.builder().getHomeModel().isCanFix(new MyCallBack<LineFixListModel>() {
            @Override
            public void successed(LineFixListModel lineFixListModel, Response response) {
                if (lineFixListModel.isSuccess()) {
                    // The loading dialog is dismissed in both the success and the non-success
                    // branch before any navigation or toast.
                    DialogShow.dismissDialog();
                    if (lineFixListModel.result.canMaintenance) {
                        HomeFragment.this.startActivity(ReservationActivity.class);
                    } else {
                        EMHelper.getInstance().deleteBadge(String.valueOf(lineFixListModel.result.maintenanceId),
                                EMHelper.EMType.FIX_LIST.toString());
                        HomeFragment.this.startActivity(new Intent()
                                .putExtra("id", lineFixListModel.result.maintenanceId)
                                .setClass(HomeFragment.this.getActivity(), ReservationOrderDetailActivity.class));
                    }
                } else {
                    DialogShow.dismissDialog();
                    HomeFragment.this.showToast(lineFixListModel.message);
                }
            }
        });
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        // Fixed views are matched by id; any other clicked view is treated as a grid cell.
        switch (v.getId()) {
            case R.id.fragment_home_all_massage:
                startActivity(ServerAnnouncementActivity.class);
                break;
            case R.id.tv_inform_title:
                Intent intent = new Intent(getActivity(), ServerAnnouncementInfoActivity.class);
                Bundle data = new Bundle();
                // With currentIndex at its initial 0, this check only requires a non-empty list.
                // index already points past the shown summary, so (index + size - 1) % size gives
                // the shown one: with size 3, index 1 selects item 0 and index 3 selects item 2.
                // Adding size keeps the result non-negative when index is 0.
                if (getAnnouncement != null && getAnnouncement.size() > currentIndex) {
                    data.putInt("id", getAnnouncement.get((index + getAnnouncement.size() - 1) % getAnnouncement.size()).getId());
                    intent.putExtras(data);
                    startActivity(intent);
                }
                break;
            case R.id.layout_fragmnet_home_smart_access:
                startActivity(ServerGuardActivity.class);
                break;
            case R.id.layout_fragmnet_home_line_control:
                startActivity(ServerStewardActivity.class);
                break;
            default:
                // tvType8 has empty text, so it is matched by id and mapped to the '1000000' key
                // that opens the add-function screen.
                if (v.getId() == R.id.tv_home_type44) {
                    startOpenActivity("1000000");
                } else {
                    if (v instanceof TextView) {
                        // The label resetPage wrote into the cell is the key that
                        // startOpenActivity switches on.
                        startOpenActivity(((TextView) v).getText().toString());
                    }
                }
                break;
        }
    }

    private void startOpenActivity(String tvName) {
        // Maps a grid key to its screen. '1000000' opens HomeAddFunctionActivity. Several labels
        // share a target, for example '便民' and '便民电话'. A label with no matching case does nothing.
        if (tvName.equals("1000000")) {
            startActivity(HomeAddFunctionActivity.class);
        } else {
            switch (tvName.trim()) {
                case "物业缴费":
                    startActivity(ServerPayActivity.class);
                    break;
                case "在线管家":
                    startActivity(ServerStewardActivity.class);
                    break;
                case "便民":
                case "便民电话":
                    startActivity(ServerConvenienceActivity.class);
                    break;
                case "公告":
                case "社区公告":
                    startActivity(ServerAnnouncementActivity.class);
                    break;
                case "智能门禁":
                    startActivity(ServerGuardActivity.class);
                    break;
                case "访客到访":
                    startActivity(ServerGueatArrivalActivity.class);
                    break;
                case "物品放行":
                    // The user types '租客' and '家属' get a toast instead of the goods-release
                    // screen; every other type goes on to ServerGoodsReleaseAddActivity.
                    if (PreferenceGlobal.getMyType().equals("租客")) {
                        showToast("租客身份暂不能使用该功能");
                    } else {
                        if (PreferenceGlobal.getMyType().equals("家属")) {
                            showToast("家属身份暂不能使用该功能");
                        } else {
                            startActivity(ServerGoodsReleaseAddActivity.class);
                        }
                    }
                    break;
                case "物品借用":
                    startActivity(ServerStewardBorrowActivity.class);
                    break;
                case "挂画服务":
                    startActivity(ServerStewardGuahuaActivity.class);
                    break;
                case "爱分享":
                    startActivity(FriendsShareActivity.class);
                    break;
                case "邻里帮":
                    startActivity(FriendsHelpActivity.class);
                    break;
                case "特色推荐":
                    startActivity(FriendsMarkeFeatureActivity.class);
                    break;
                case "在线报修":
                    // Goes through the server check in isFix rather than opening a screen
                    // directly.
                    isFix();
                    break;
                case "意见反馈":
                case "服务建议":
                    startActivity(OpinionActivity.class);
                    break;
                case "智能家居":
                    checkInstalledSmartHome2();
                    break;
                case "周边优惠":
                    startActivity(WebActivity.class);
                    break;
                default:

                    break;
            }
        }
    }


    /**
     * 获取广告图片
     */
    public void getAd() {
        // When the response code equals WPConfig.SUCCESS, the slider is started with the result
        // images. A click on any slide passes the whole model and the slider to AdIntentUtils,
        // which picks the target.
        WPRetrofitManager.builder()
                .getHomeModel()
                .enjoyImages(4, new MyCallBack<EnjoyImgModel>() {
                    @Override
                    public void successed(final EnjoyImgModel enjoyImgModel, Response response) {
                        if (enjoyImgModel.code.equals(WPConfig.SUCCESS)) {
                            BannerHelper.startBanner(HomeFragment.this.getActivity(), ad_layout, enjoyImgModel.result, new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    AdIntentUtils.adJumping(HomeFragment.this.getActivity(), ad_layout, enjoyImgModel);
                                }
                            });
                        }
                        // Set after any successful callback, whatever the response code was.
                        gotAd = true;
                    }
                });
    }

    /**
     * 获取小区公告
     */
    public void getAnnouncement() {
        PLOG.jLog().d("==getAnnouncement()=====>");
        // When the success flag is set, the content is copied into a new getAnnouncement list, and
        // its summaries, in the same order, start the ticker, so a click's index maps back to the
        // right announcement. An empty or missing content list leaves getAnnouncement empty and
        // does not call rotateAd. The failure callback does nothing.
        WPRetrofitManager.builder().getServerModel()
                .getAllAnnouncement(1, "1", 3, new Callback<AnnouncementModel>() {
                    @Override
                    public void success(AnnouncementModel model, Response response) {
                        if (model.isSuccess()) {
                            List<AnnouncementModel.ResultEntity.ContentEntity> list = model.getResult().getContent();
                            PLOG.jLog().d("====list==>" + (list != null ? list.size() : 0));
                            // Replaced rather than cleared, and only inside a successful response,
                            // so the ticker's click handlers read a list that matches the
                            // summaries passed to rotateAd below.
                            getAnnouncement = new ArrayList<>();
                            if ((list != null) && (list.size() > 0)) {
                                for (AnnouncementModel.ResultEntity.ContentEntity item : list) {
                                    getAnnouncement.add(item);
                                }
                                if (getAnnouncement != null && getAnnouncement.size() > 0) {
                                    String[] ad = new String[getAnnouncement.size()];
                                    for (int i = 0; i < getAnnouncement.size(); i++) {
                                        ad[i] = getAnnouncement.get(i).getSummary();
                                    }
                                    rotateAd(ad);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Sets up the ticker views and starts a Runnable that shows strs[index], advances index and
     * reposts itself every 4000 ms, with the first run posted immediately. Any loop left from a
     * previous fetch is cancelled first, so only one loop writes to the switcher.
     */
    private void rotateAd(final String[] strs) {

        // The factory builds the switcher's TextViews; each one gets a click listener that opens
        // the announcement currently on screen.
        tv_inform_title.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getActivity());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setPadding(30, 30, 30, 30);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ServerAnnouncementInfoActivity.class);
                        Bundle data = new Bundle();
                        if (getAnnouncement != null && getAnnouncement.size() > currentIndex) {
                            // index - 1 is the position on screen; after the first tick, index is
                            // 1, so item 0 is opened.
                            data.putInt("id", getAnnouncement.get((index - 1) % getAnnouncement.size()).getId());
                            intent.putExtras(data);
                            startActivity(intent);
                        }
                    }
                });
                return tv;
            }
        });
        tv_inform_title.setInAnimation(getActivity(), R.anim.slide_top_in);
        tv_inform_title.setOutAnimation(getActivity(), R.anim.slide_bootom_out);
        // Stops the loop from an earlier fetch; without this, two Runnables would advance the
        // shared index and summaries would be skipped.
        if (announcementHandler != null) {
            announcementHandler.removeCallbacksAndMessages(null);
        }
        final Handler handler = new Handler();
        announcementHandler = handler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps before reading, which also covers a new, shorter array: index 5 with three
                // summaries resets to 0. Example with three summaries: the ticks show items 0, 1
                // and 2, leaving index at 3, and the fourth tick resets it and shows item 0 again.
                if (index >= strs.length) {
                    index = 0;
                }
                tv_inform_title.setText(strs[index]);
                index++;
                // Reposts through the local handler, so calling removeCallbacksAndMessages on that
                // same handler ends the loop.
                handler.postDelayed(this, 4000);
            }
        }, 0);
    }

    /**
     * 刷新各入口的角标
     */
    private void reflashRadius() {
        // Each badge shows the count EMHelper returns for its message type and is hidden when that
        // count is 0 or less; bga_8 queries BUTLER and PICTURE_LIST together in one call.
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString()}, null) > 0) {
            bga_1.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,
                    new String[]{EMHelper.EMType.COMMUNITY_ANNOUNCEMENTS.toString()}, null)
            ));
        } else {
            bga_1.hiddenBadge();
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.PASS_LABLE.toString()}, null) > 0) {
            bga_3.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,
                    new String[]{EMHelper.EMType.PASS_LABLE.toString()}, null)
            ));
        } else {
            bga_3.hiddenBadge();
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.VISITOR.toString()}, null) > 0) {
            bga_4.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,
                    new String[]{EMHelper.EMType.VISITOR.toString()}, null)
            ));
        } else {
            bga_4.hiddenBadge();
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.FIX_LIST.toString()}, null) > 0) {
            bga_5.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,
                    new String[]{EMHelper.EMType.FIX_LIST.toString()}, null)
            ));
        } else {
            bga_5.hiddenBadge();
        }
        if (EMHelper.getInstance().getRadiusCount(null, new String[]{EMHelper.EMType.BUTLER.toString(), EMHelper.EMType.PICTURE_LIST.toString()}, null) > 0) {
            bga_8.showTextBadge(String.valueOf(EMHelper.getInstance().getRadiusCount(null,
                    new String[]{EMHelper.EMType.BUTLER.toString(), EMHelper.EMType.PICTURE_LIST.toString()}, null)
            ));
        } else {
            bga_8.hiddenBadge();
        }
    }

    @Subscribe
    public void onEventMainThread(SecondEvent SecondEvent) {
        // Only a SecondEvent whose reflashHomeName equals 'reflashHomeName' reloads the banner;
        // other SecondEvents are ignored.
        if (SecondEvent != null && SecondEvent.reflashHomeName.equals("reflashHomeName")) {
            getAd();
        }
    }

    @Subscribe
    public void onEventMainThread(String str) {
        // Every String posted on the bus reaches this handler. "reflashradius" refreshes the
        // badges, "2222" (functions added on HomeAddFunctionActivity) refills the grid.
        if (str != null && str.equals("reflashradius")) {
            reflashRadius();
        } else if (str != null && str.equals("2222")) {
            resetPage();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreateView, so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
