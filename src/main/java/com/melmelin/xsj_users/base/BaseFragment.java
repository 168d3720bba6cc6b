package com.melmelin.xsj_users.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the app's fragments, the counterpart of BaseActionBarActivity.
 * Each subclass inflates its layout into `view` in its own onCreateView and calls initUI() from
 * there; initUI finds the views and, where the screen loads at once, calls initData(), which
 * requests the data and hands the reply to setData(). This class calls none of the three itself,
 * so a subclass controls when each one runs (some call them again from onStart or onResume).
 * Clicks arrive in onClick, which every subclass implements.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * The fragment's root view. It is kept across onCreateView calls, so a subclass can reuse it
     * instead of inflating again.
     */
    protected View view;

    /**
     * Times for refusing repeated clicks, as in BaseActionBarActivity: a subclass compares the
     * two against WPConfig.REPEAT_TIME and moves lastTime on an accepted click.
     */
    public long currentTime = 0;
    public long lastTime = 0;

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void setData();

    public void showToast(String text) {
        // Replies can arrive after the fragment has left its activity; there is nothing to show
        // the toast on then.
        Context context = getActivity();
        if (context == null) {
            return;
        }
        // Concatenation turns a null text into "null" instead of throwing.
        Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }
}
