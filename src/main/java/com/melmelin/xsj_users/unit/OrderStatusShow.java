/*
 * A RelativeLayout subclass offering the code and XML-inflation constructors, with no behaviour of
 * its own beyond its parent.
 */
package com.melmelin.xsj_users.unit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 订单状态
 */

public class OrderStatusShow extends RelativeLayout {

    public OrderStatusShow(Context context) {
        super(context);
    }

    public OrderStatusShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
