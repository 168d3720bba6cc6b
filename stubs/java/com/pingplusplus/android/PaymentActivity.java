// Stand-in for the Ping++ payment screen (not served by any registry; the app starts it as <package>.wxapi.WXPayEntryActivity,
// an alias of this activity in the manifest): takes the charge JSON and answers at once with RESULT_OK and "pay_result"
// "cancel" (unpaid), "success" only when a test has set Pingpp.paid, or "fail" when no charge came.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        Intent result = new Intent();
        if (charge == null || charge.length() == 0) {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "no charge");
        } else if (Pingpp.paid) {
            result.putExtra("pay_result", "success");
        } else {
            result.putExtra("pay_result", "cancel");
            result.putExtra("error_msg", "");
        }
        result.putExtra("extra_msg", "");
        setResult(RESULT_OK, result);
        finish();
    }
}
