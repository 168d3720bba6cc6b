// Stand-in for the Easemob chat SDK (not served by any registry): SDK set-up and the logged-in check.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext = null;
    private boolean autoLogin = false;
    private boolean debugMode = false;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Kept as set; sessions are not stored, so there is no earlier login to restore.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
