// Stand-in for bigkoo Android-PickerView's TimePickerView (not served by any registry): a panel at the bottom of the
// screen with one NumberPicker per shown field (year, month, day, hour, minute, second) that returns the picked date.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;
    private ViewGroup decorView;
    private final FrameLayout root;
    private final LinearLayout panel;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar selected;
    private boolean keyBackCancelable = true;

    private TimePickerView(Builder builder) {
        b = builder;
        Context context = b.context;
        decorView = b.decorView;
        selected = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();

        // The mask over the screen: a touch on it closes the picker when outSideCancelable.
        root = new FrameLayout(context);
        root.setBackgroundColor(b.backgroundColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.outSideCancelable) {
                    dismiss();
                }
            }
        });
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyBackCancelable) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(b.layoutRes, panel, false);
            panel.addView(custom);
            if (b.customListener != null) {
                b.customListener.customLayout(custom);
            }
        } else {
            panel.addView(buttonBar(context));
        }
        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!b.type[i]) {
                continue;
            }
            // The stub shows platform NumberPickers, whereas the library draws its own wheel
            // views, so looks and scrolling differ from the real picker.
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 the pickers keep the platform text size, because
            // NumberPicker.setTextSize exists only from API 29; the library draws its wheels at
            // contentSize on any version.
            if (Build.VERSION.SDK_INT >= 29) {
                pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected = fromPickers();
                    showSelected();
                }
            });
            wheels.addView(pickers[i]);
            if (b.labels[i] != null && b.labels[i].length() > 0) {
                TextView label = new TextView(context);
                label.setText(b.labels[i]);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentSize);
                wheels.addView(label);
            }
        }
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        selected = clamp(truncate(selected));
        showSelected();
    }

    private View buttonBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView submit = new TextView(context);
        submit.setText("确定");
        submit.setGravity(Gravity.END);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        for (TextView button : new TextView[]{cancel, submit}) {
            button.setPadding(pad, pad, pad, pad);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    /**
     * Fields that are not shown take their lowest value (the year keeps the selected one), so
     * with seconds hidden every picked time ends in :00.
     */
    private Calendar truncate(Calendar c) {
        Calendar t = (Calendar) c.clone();
        for (int i = 1; i < FIELDS.length; i++) {
            if (!b.type[i]) {
                t.set(FIELDS[i], t.getActualMinimum(FIELDS[i]));
            }
        }
        t.set(Calendar.MILLISECOND, 0);
        return t;
    }

    private Calendar clamp(Calendar c) {
        if (b.startDate != null && c.before(truncate(b.startDate))) {
            return truncate(b.startDate);
        }
        if (b.endDate != null && c.after(truncate(b.endDate))) {
            return truncate(b.endDate);
        }
        return c;
    }

    private Calendar fromPickers() {
        Calendar c = (Calendar) selected.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null || FIELDS[i] == Calendar.DAY_OF_MONTH) {
                continue;
            }
            c.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? pickers[i].getValue() - 1 : pickers[i].getValue());
        }
        // A day past the end of the new month becomes its last day, e.g. 31 March to February.
        int day = pickers[2] != null ? pickers[2].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(truncate(c));
    }

    private void showSelected() {
        int[][] ranges = {
                {b.startDate != null ? b.startDate.get(Calendar.YEAR) : 1900,
                        b.endDate != null ? b.endDate.get(Calendar.YEAR) : 2100},
                {1, 12},
                {1, selected.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = selected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            pickers[i].setMinValue(Math.min(ranges[i][0], value));
            pickers[i].setMaxValue(Math.max(ranges[i][1], value));
            pickers[i].setValue(value);
        }
    }

    public void setDate(Calendar date) {
        selected = clamp(truncate(date));
        showSelected();
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
    }

    public void show() {
        if (decorView == null) {
            decorView = (ViewGroup) ((Activity) b.context).findViewById(android.R.id.content);
        }
        if (root.getParent() == null) {
            decorView.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            root.requestFocus();
        }
    }

    /**
     * Removes the picker at once, while the library first plays an exit animation and removes the
     * view when it ends.
     */
    public void dismiss() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /**
     * Hands the date now shown on the pickers to the OnTimeSelectListener.
     */
    public void returnData() {
        if (b.listener != null) {
            b.listener.onTimeSelect(selected.getTime(), panel);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private ViewGroup decorView;
        private int backgroundColor = 0x60000000;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The layout shows above the pickers; customListener wires its buttons (to returnData
         * and dismiss).
         */
        public Builder setLayoutRes(int res, CustomListener customListener) {
            layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * Which of year, month, day, hour, minute, second are shown.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /**
         * Text size of the pickers and labels, in sp.
         */
        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /**
         * The picked date is kept between startDate and endDate.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /**
         * The view the picker is shown in; without one it covers the activity's content.
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * Colour of the mask over the rest of the screen while the picker shows.
         */
        public Builder setBackgroundId(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
