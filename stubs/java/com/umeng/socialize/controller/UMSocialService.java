// Stand-in for the Umeng share SDK's UMSocialService (not served by any registry): openShare hands the share text, the
// link and the title of the chosen platforms' handler on to the system's share chooser (ACTION_SEND).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {
    private final Config config = new Config();
    private String shareContent;

    UMSocialService() {
    }

    public static class Config {
        private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();

        public void setPlatforms(SHARE_MEDIA... platforms) {
            this.platforms = platforms;
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * The chooser sends plain text, so the image is not passed on.
     */
    public void setShareImage(UMImage image) {
    }

    /**
     * The link and title come from the first of the chosen platforms whose handler was added
     * with a link. forceShowCustomPanel is not used: the system chooser always shows.
     */
    public void openShare(Activity activity, boolean forceShowCustomPanel) {
        String title = null;
        String link = null;
        for (SHARE_MEDIA platform : config.platforms) {
            UMSsoHandler handler = UMSsoHandler.getAdded(platform);
            if (handler != null && handler.getTargetUrl() != null) {
                title = handler.getTitle();
                link = handler.getTargetUrl();
                break;
            }
        }
        String text = shareContent == null ? "" : shareContent;
        if (link != null) {
            text = text.length() > 0 ? text + "\n" + link : link;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
