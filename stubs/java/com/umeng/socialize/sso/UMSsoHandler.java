// Stand-in for the Umeng share SDK's platform handlers (not served by any registry): the title and link one platform
// shares; addToSocialSDK makes them the ones used for that platform.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public abstract class UMSsoHandler {
    private static final Map<SHARE_MEDIA, UMSsoHandler> added = new EnumMap<>(SHARE_MEDIA.class);

    private String title;
    private String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void addToSocialSDK() {
        added.put(getPlatform(), this);
    }

    protected abstract SHARE_MEDIA getPlatform();

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * The handler last added for the platform, or null.
     */
    public static UMSsoHandler getAdded(SHARE_MEDIA platform) {
        return added.get(platform);
    }
}
