/*
 * Gives every screen that extends it a shared title bar: setContentView nests the subclass layout
 * inside a bar layout, then initBase binds views, finds the bar widgets, hides the bar and calls
 * the subclass init before registering for EventBus events. The public setters show the bar again
 * and fill the left, middle and right slots, each wiring clicks to finish(), a confirm dialog or a
 * caller's OnClick callback. A "login" String event closes screens and sends the user back to sign
 * in. The middle title text also names the page for the Umeng resume/pause statistics, and helpers
 * cover toasts, launching activities, dp conversion and phone-number input.
 */
package com.melmelin.xsj_users.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.LoginActivity;
import com.melmelin.xsj_users.activity.LoginOrRegitActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.app.MyActivityManager;
import com.melmelin.xsj_users.unit.DialogUtils;
import com.melmelin.xsj_users.unit.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public abstract class BaseActionBarActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root of the wrapper layout; every bar setter looks up action_bar_top inside it, so they all
     * need setContentView to have run first.
     */
    protected View view;
    public TextView tvLeft;
    public TextView tvMiddle;
    public TextView tvRight;
    public TextView tvRight2;
    public LinearLayout layoutTitle;
    public TextView tvMainTitle;
    public TextView tvsubTitle;
    public ImageView rightImageView;
    public DialogUtils dialogUtils;

    public long currentTime = 0;
    public long lastTime = 0;

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout is inflated straight into the action_bar_body container, so the bar
        // and the content share one root view.
        view = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.action_bar_body);
        getLayoutInflater().inflate(layoutResID, viewGroup, true);
        initBase(view);
        // A copy started by the launcher's MAIN/LAUNCHER intent on top of an existing task
        // finishes itself, leaving the task's current screens in front.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
            }
        }
    }

    @Override
    public void setContentView(View view) {
        this.view = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        ViewGroup viewGroup = (ViewGroup) this.view.findViewById(R.id.action_bar_body);
        viewGroup.addView(view);
        initBase(this.view);
    }

    /**
     * Order matters: the root must be set before ButterKnife and unitUi look up views, and unitUi
     * must fill the bar fields before the subclass init uses them.
     */
    private void initBase(View view) {
        super.setContentView(view);
        // 默认竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        unitUi();
        init();
        //初始化EventBus
        EventBus.getDefault().register(this);
    }

    public abstract void init();

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void eventLogin(String login){
        if("login".equals(login)){
            // If the foreground screen is the login screen, no screen reacts at all, not even
            // finishing.
            if(MyActivityManager.getInstance().getCurrentActivity() instanceof LoginActivity ){
                //如果当前Activity是登录的Activity，就不在显示提示弹窗了
            }else{
                //如果当前Activity不是登录的Activity，就显示提示弹窗
                finish();
                // Only the foreground instance shows the message and opens the sign-in screen, so
                // a stack of several screens starts it once.
                if (MyActivityManager.getInstance().getCurrentActivity() == this) {
                    showToastLong("您的账号已在其他设备登录，请重新登录。");
                    Intent intent = new Intent(this, LoginOrRegitActivity.class).putExtra("flag",true).putExtra("mastDone",true);
                    startActivity(intent);
                }
            }
        }
    }

    protected void unitUi() {
        tvLeft = (TextView) findViewById(R.id.action_bar_tv_left);
        tvMiddle = (TextView) findViewById(R.id.action_bartv_middle);
        tvRight = (TextView) findViewById(R.id.action_bar_tv_right);
        tvRight2 = (TextView) findViewById(R.id.action_bar_tv_right2);
        layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        tvMainTitle = (TextView) findViewById(R.id.tv_main_title);
        tvsubTitle = (TextView) findViewById(R.id.tv_sub_title);
        rightImageView = (ImageView) findViewById(R.id.iv_right);
        dialogUtils = DialogUtils.getInstance();
        // The bar starts hidden; each title setter below makes it visible again.
        setGone();
    }

    /**
     * Puts the image at the right edge of tvRight and clears its background; it does not itself
     * make the top bar visible.
     */
    public void setImageClick(int mipmapResourceId, final OnClick onClick) {

        tvRight.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(
                mipmapResourceId);
        // Compound drawables are only drawn once they have bounds, so the drawable's own minimum
        // size is used.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
        tvRight.setCompoundDrawables(null, null, drawable, null);
        tvRight.setBackgroundDrawable(null);
        tvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClick.clicked();

            }
        });
    }

    public void setGone() {
        view.findViewById(R.id.action_bar_top).setVisibility(View.GONE);
    }

    /**
     * When isTrue is false the left slot is hidden instead of showing a back arrow.
     */
    public void setMiddleName(String middle, boolean isTrue) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvMiddle.setText(middle);
        setBack(isTrue);
    }

    /**
     * @ 设置上下两个标题
     */
    public void setMainTitleAndsubTitle(String mainTitle, String subTitle, boolean haveBack ) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        tvMainTitle.setText(mainTitle);
        tvsubTitle.setText(subTitle);
        setBack(haveBack);
    }

    /**
     * The back arrow asks for confirmation in a dialog built on the given context; "取消" just
     * closes the dialog and "确定" finishes this screen.
     */
    public void setBackDialog(String middle, final Context context) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvMiddle.setText(middle);
        Drawable d = getResources().getDrawable(R.drawable.selector_back_all);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 设置边界
        tvLeft.setCompoundDrawables(d, null, null, null);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage("确定要结束编辑？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            }
        });
    }

    /**
     * Text-only variant: left text opens the same finish confirmation, right text runs the
     * caller's callback.
     */
    public void setBackDialogNoImg(final Context context, String middle, String left , String right, final OnClick onClick) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvLeft.setText(left);
        tvMiddle.setText(middle);
        tvRight.setText(right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setMessage("确定要结束编辑？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.clicked();
            }
        });
    }
    /**
     * Back arrow that finishes this screen and then opens MainActivity.
     */
    public void setTitleBckeMain(String middle) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvMiddle.setText(middle);
        Drawable d = getResources().getDrawable(R.drawable.selector_back_all);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 设置边界
        tvLeft.setCompoundDrawables(d, null, null, null);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(MainActivity.class);
            }
        });
    }

    /**
     * Shows the right text on a yellow rounded background and routes its clicks to onClick; the
     * back arrow is set up through setBack.
     */
    public void setRightName(String right, boolean isTrue, final OnClick onClick) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(right);
        tvRight.setBackgroundResource(R.drawable.shape_rect_yellow_dark);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.clicked();
            }
        });
        setBack(isTrue);
    }

    /**
     * Same as the previous overload but the left slot shows the text in back instead of the arrow
     * image.
     */
    public void setRightName(String right , String back , boolean isTrue, final OnClick onClick) {
        view.findViewById(R.id.action_bar_top).setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(right);
        tvRight.setBackgroundResource(R.drawable.shape_rect_yellow_dark);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.clicked();
            }
        });
        setBackText(isTrue,back);
    }

    /**
     * 展示图片的右侧内容
     *
     * @param background
     * @param resId
     * @param imgOrentation
     * @param isTrue
     * @param onClick
     */
    public void setRightName(String background, int resId, String imgOrentation, boolean isTrue, final OnClick onClick) {
        String res = "";
        if ("left".equals(imgOrentation)) {
            res = "" + background;
            setTextDrawable(tvRight, resId, true, false, false);
        } else {
            res = background + " ";
            setTextDrawable(tvRight, resId, false, false, true);
        }
        setRightName(res, isTrue, onClick);
    }


    /**
     * @param id
     * @param textView 给textview设置右边图片
     */
    public void setTextviewDrawable(int id, TextView textView) {
        Drawable d = getResources().getDrawable(id);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 设置边界
        textView.setCompoundDrawables(null, null, d, null);
    }

    /**
     * 设置标题和右侧title，同时给右侧添加事件
     *
     * @param mid
     * @param right
     * @param isTrue
     * @param onClick
     */
    public void setLeftAndRightListener(String mid, String right, boolean isTrue, final OnClick onClick) {
        // Sets the right side and back slot first, then the middle title.
        setRightName(right, isTrue, onClick);
        tvMiddle.setText(mid);
    }

    /**
     * 设置标题和右侧title，同时给右侧添加事件
     *
     * @param mid
     * @param left
     * @param right
     * @param isTrue
     * @param onClick
     */
    public void setLeftAndRightListener(String mid, String left, String right, boolean isTrue, final OnClick onClick) {
        // Left text goes to setBackText through the four-argument setRightName.
        setRightName(right,left, isTrue, onClick);
        tvMiddle.setText(mid);
    }

    /**
     * 自定义右侧View
     * @param res
     * @param onClick
     */
    public void setRightImageView(int res , final OnClick onClick){
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightImageView.setImageDrawable(drawable);
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.clicked();
            }
        });
    }

    @SuppressLint("NewApi")
    public void setBack(boolean isTrue) {
        if (isTrue) {
            Drawable d = getResources().getDrawable(R.drawable.selector_back_all);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 设置边界
            tvLeft.setCompoundDrawables(d, null, null, null);
            tvLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            tvLeft.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    public void setBackText(boolean isTrue, String back) {
        if (isTrue) {
            tvLeft.setText(back);
            tvLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            tvLeft.setVisibility(View.GONE);
        }
    }

    public abstract void setData();

    /**
     * Concatenating with "" turns a null text into the string "null" instead of throwing.
     */
    public void showToast(String text) {
        Toast.makeText(getBaseContext(), "" + text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text, Context context) {
        Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
    }



    public void showToastLong(String text) {
        Toast.makeText(getBaseContext(), "" + text, Toast.LENGTH_LONG).show();
    }

    /**
     * The Intent is built from the base context rather than this activity.
     */
    public void startActivity(Class clazz) {
        startActivity(new Intent(getBaseContext(), clazz));
    }

    public void startActivity(Class clazz, Bundle bundle) {
        startActivity(new Intent(getBaseContext(), clazz).putExtras(bundle));
    }

    /**
     * Extras from the bundle are merged into the Intent before it starts.
     */
    public void startActivityForResult(Class clazz, Bundle bundle,
                                       int requestCode) {
        Intent intent = new Intent(getBaseContext(), clazz).putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public abstract void loadData();


    /**
     * Bounds are a fixed 30x30 pixels regardless of screen density. Flags are checked left, then
     * top; if neither is set the image goes on the right, so all-false also means right.
     */
    public void setTextDrawable(TextView textView, int resId, boolean leftId, boolean topId, boolean rightId) {
        Drawable d = getResources().getDrawable(resId);
        d.setBounds(0, 0, 30, 30); // 设置边界
        if (leftId) {
            textView.setCompoundDrawables(d, null, null, null);
        } else if (topId) {
            textView.setCompoundDrawables(null, d, null, null);
        } else {
            textView.setCompoundDrawables(null, null, d, null);
        }
    }

    /**
     * Callback used by every right-side and image click setter.
     */
    public interface OnClick {
        public void clicked();
    }

    @Override
    protected void onDestroy() {
        // Views are unbound before super.onDestroy, and the EventBus subscription is removed after
        // it.
        ButterKnife.unbind(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /****
     * 对字符串进行判断，如果空返回 - 非空返回本身
     */
    public String formatString(String text) {
        // Null and zero length both give "-"; whitespace is kept, so " " is returned unchanged.
        if (text == null || text.length() == 0 || text.equals("")) {
            return "-";
        } else {
            return text;
        }
    }

    // dp转换成px，转换后就是手机上面看到的大小，单位是px
    public float dipToPixels(Context context, float dip) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // applyDimension multiplies by the screen density, e.g. 10 dp on a density of 2.0 gives 20
        // px.
        float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return fpx;

    }

    /***
     * 友盟统计页面
     */
    @Override
    public void onResume() {
        super.onResume();

        // The page name is the current middle title text, so a screen whose title is never set
        // reports whatever tvMiddle holds from the layout.
        UmengStatistics.getInstance(this).onResume("" + tvMiddle.getText());
    }

    /***
     * 友盟统计页面
     */
    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name source as onResume so the start and end of a page visit match.
        UmengStatistics.getInstance(this).onPause("" + tvMiddle.getText());
    }

    /***
     * 输入手机号，对发送验证码按钮进行处理
     */
    public void phoneWatcher(EditText etPhone , final Button btnCode) {

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9;
                // "13812345678" enables the button, "12812345678" or a 10-digit entry disables it.
                // The button state only changes once the text is first edited.
                if (s.toString().matches("^1([3-9][0-9])\\d{8}$")) {
                    btnCode.setBackgroundResource(R.drawable.shape_frame_bule_line_circular);
                    btnCode.setTextColor(getResources().getColor(R.color.item_nomar));
                    btnCode.setEnabled(true);
                } else {

                    btnCode.setBackgroundResource(R.drawable.shape_rect_iner_grey_dark);
                    btnCode.setTextColor(getResources().getColor(R.color.white));
                    btnCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
