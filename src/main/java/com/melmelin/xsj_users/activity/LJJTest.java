/*
 * Test screen with a button and a text view. onCreate sets the layout and the title, init finds
 * both views and registers this activity as the button's listener, and each click then shows a
 * toast.
 */
package com.melmelin.xsj_users.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.base.BaseActionBarActivity;

public class LJJTest extends BaseActionBarActivity {

    Button done;
    TextView content;

    @Override
    protected void onCreate(Bundle
                                    savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ljjtest);

        setMiddleName("MyTest", true);
    }

    @Override
    public void init() {

        done = (Button) findViewById(R.id.done);
        // Sends the button's clicks to onClick below, which shows the same toast for whichever
        // view is clicked.
        done.setOnClickListener(this);
        content = (TextView) findViewById(R.id.content);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        showToast("点击");
    }
}
