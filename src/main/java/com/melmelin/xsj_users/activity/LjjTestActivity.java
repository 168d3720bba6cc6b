/*
 * Builds a test menu screen entirely in code. onCreate creates a vertical LinearLayout, and three
 * helper methods each add a caption TextView followed by one or more buttons. The layout is set as
 * the content view only after all of them have run. Each button's listener opens a different
 * activity through the inherited startActivity(Class) helper. All children share the one
 * layoutParams instance, and the order of the helper calls fixes the order of the sections on
 * screen. The overridden base-class hooks are left empty.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelin.xsj_users.activity.Server.ServerAnnouncementActivity;
import com.melmelin.xsj_users.activity.Server.ServerConvenienceActivity;
import com.melmelin.xsj_users.activity.Server.ServerGoodsReleaseActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.melmelin.xsj_users.activity.Server.ServerPayActivity;
import com.melmelin.xsj_users.activity.Server.ServerStewardActivity;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class LjjTestActivity extends BaseActionBarActivity {

    /**
     * Root container; it stays null until onCreate assigns it, so test(), login() and setServer()
     * must only run after that assignment.
     */
    LinearLayout ll;
    /**
     * Shared by the root and every child view: MATCH_PARENT width makes each caption and button
     * span the screen, and WRAP_CONTENT height stacks them at their natural height.
     */
    LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ll = new LinearLayout(this);
        ll.setLayoutParams(layoutParams);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Sections appear top to bottom in call order: the test entry, then login, then the
        // service buttons. setContentView is called only after all three have filled ll.
        test();
        login();
        setServer();
        setContentView(ll);
    }

    private void test() {

        TextView textView1 = new TextView(this);
        textView1.setText("我的测试");
        ll.addView(textView1, layoutParams);

        Button bt = new Button(this);
        bt.setText("TEST");
        ll.addView(bt, layoutParams);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LJJTest.class);
            }
        });
    }

    private void login() {
        TextView textView1 = new TextView(this);
        textView1.setText("登录注册");
        ll.addView(textView1, layoutParams);


        Button bt = new Button(this);
        bt.setText("LoginOrRegitActivity");
        ll.addView(bt, layoutParams);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginOrRegitActivity.class);
            }
        });
    }

    /**
     * Adds the service section: one caption and six buttons, each wired to its own Server
     * activity, appearing in the order they are added.
     */
    private void setServer() {
        TextView textView1 = new TextView(this);
        textView1.setText("服务类(不是  服务+)");
        ll.addView(textView1, layoutParams);

        //物品放行
        Button bt = new Button(this);
        bt.setText("物品放行");
        ll.addView(bt, layoutParams);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerGoodsReleaseActivity.class);
            }
        });

        //智能门禁
        Button bt1 = new Button(this);
        bt1.setText("智能门禁");
        ll.addView(bt1, layoutParams);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerGuardActivity.class);
            }
        });

        //公告
        Button bt2 = new Button(this);
        bt2.setText("公告");
        ll.addView(bt2, layoutParams);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerAnnouncementActivity.class);
            }
        });

        //便民
        Button bt3 = new Button(this);
        bt3.setText("便民");
        ll.addView(bt3, layoutParams);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerConvenienceActivity.class);
            }
        });
        //在线管家
        Button bt4 = new Button(this);
        bt4.setText("在线管家");
        ll.addView(bt4, layoutParams);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerStewardActivity.class);
            }
        });

        //物业缴费
        Button bt5 = new Button(this);
        bt5.setText("物业缴费");
        ll.addView(bt5, layoutParams);
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ServerPayActivity.class);
            }
        });
    }


    /**
     * The activity's own click handler is empty; every button on this screen uses its own
     * anonymous listener instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void init() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }
}
