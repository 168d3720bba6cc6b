// Stand-in for the Easemob EaseUI kit (not served by any registry): only its set-up call.
package com.easemob.easeui.controller;

import android.content.Context;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private Context appContext = null;

    public static EaseUI getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.appContext = context;
    }
}
