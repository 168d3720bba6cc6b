// Stand-in for the Ping++ payment SDK (not served by any registry): no payment can be made here, so PaymentActivity
// answers unpaid ("cancel") unless a test has set paid.
package com.pingplusplus.android;

public class Pingpp {
    /**
     * Request code the callers start the payment screen with and match in onActivityResult.
     */
    public static final int REQUEST_CODE_PAYMENT = 0x5051;

    /**
     * Only test code sets this, to have the payment screen answer "success".
     */
    public static boolean paid;
}
