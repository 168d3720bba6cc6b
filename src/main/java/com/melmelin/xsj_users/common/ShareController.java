package com.melmelin.xsj_users.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a page that the home web view asks to share: it opens the system's share chooser with
 * the title as subject and the text followed by the page address as the message.
 */
public class ShareController {

    private static ShareController instance = new ShareController();

    private ShareController() {
    }

    public static ShareController getInstance() {
        return instance;
    }

    /**
     * @param imageUrl address of the page's picture; a plain-text share cannot carry it, so it is
     *                 not sent
     */
    public void showShareDialog(Activity activity, String title, String content, String imageUrl, String targetUrl) {
        if (activity == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(targetUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
