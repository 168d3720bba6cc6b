// Stand-in for Ping++ One's PayResultCallBack (not served by any registry): told the outcome of a payment.
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultCallBack {
    void getPayResult(Intent data);
}
