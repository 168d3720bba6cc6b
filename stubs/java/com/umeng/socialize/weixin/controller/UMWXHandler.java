// Stand-in for the Umeng share SDK's WeChat handler (not served by any registry): title and link for WeChat chats, or
// for WeChat moments with setToCircle(true).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean toCircle;

    /**
     * The WeChat app keys are not used: the stand-in shares through the system's share chooser.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /**
     * Only takes effect if set before addToSocialSDK.
     */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
    }
}
