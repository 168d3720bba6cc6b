package com.melmelin.xsj_users.myView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureActivity;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.MerchantWebView;
import com.melmelin.xsj_users.activity.Server.ServerAnnouncementInfoActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.app.MyActivityManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.ParamsSignUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MyWebViewClient extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PLOG.jLog().e("MyWebViewClient===" + url);
        // Returning true stops the web view from loading the URL itself.
        boolean result = false;
        // These schemes are handed to the system with ACTION_VIEW; if no app handles the URI the
        // link is only logged.
        if (url.startsWith(WebView.SCHEME_MAILTO) || url.startsWith("geo:") ||
                url.startsWith(WebView.SCHEME_TEL) || url.startsWith("alipays://platformapi")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url));
            try {
                MyActivityManager.getInstance().getCurrentActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                PLOG.jLog().e("MyWebViewClient no app for " + url);
            }
            result = true;
        } else if ((url.startsWith("http://") || url.startsWith("https")) && url.contains("ishome=Y")) {
            Intent intent = new Intent();
            intent.setClass(MyActivityManager.getInstance().getCurrentActivity().getApplicationContext(), MerchantWebView.class);
            intent.putExtra("LOAD_URL", url);
            // For external pages, the title query parameter, when present, is passed on as
            // SHOWTITLE.
            if (url.contains("isExternal=Y")) {
                Map<String, Object> mMap = ParamsSignUtils.getUrlParams(url);
                if (mMap.get("title") != null) {
                    intent.putExtra("SHOWTITLE", mMap.get("title").toString());
                }
            }
            MyActivityManager.getInstance().getCurrentActivity().startActivity(intent);
            result = true;
        }else if(url.startsWith("ihome://")){
            //ihome://activity/1
            String[] split = url.split("://");
            String route ="";
            String id ="";
            if (split.length==2){
               String[] split1 = split[1].split("/");
                if (split1.length==2){
                    route = split1[0];
                    id = (split1[1]);
                }else {
                    route = split[1];
                }
            }
            // -1 means no known route. 0 is announcement, 1 activity, 2 the friends tab and 3 the
            // owners market.
            int  o=-1;
            switch (route){
                case "activity":
                    o=1;
                    break;
                case "announcement":
                    o=0;
                    break;
                case "friends_tab":
                    o=2;
                    break;
                case "ownersMarket":
                    o=3;
                    break;
            }
            // The parsed number is thrown away. The call only checks that the id parses, so that
            // Integer.valueOf below cannot fail.
            if (o == 0 || o == 1) {
                try {
                    Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    o = -1;
                }
            }
            switch (o){
                case 0:
                    // The announcement and activity routes need a numeric id. A missing or
                    // non-numeric id was turned into o = -1 above, so nothing opens.
                    MyActivityManager.getInstance().getCurrentActivity()
                            .startActivity(new Intent()
                                    .putExtra("id",Integer.valueOf(id))
                                    .putExtra("title","")
                                    .setClass(MyActivityManager.getInstance().getCurrentActivity(), ServerAnnouncementInfoActivity.class));

                    break;
                case 1:
                    MyActivityManager.getInstance().getCurrentActivity()
                            .startActivity(new Intent()
                                    .putExtra("type","")
                                    .putExtra("id",Integer.valueOf(id))
                                    .putExtra("title","")
                                    .setClass(MyActivityManager.getInstance().getCurrentActivity(), ServerAddCultureDetailActivity.class));
                    break;
                case 2:
                    // If the main screen is already current, its pager jumps straight to page 2.
                    // Otherwise the "setcurrentItem" string is posted on the default EventBus and
                    // the current activity is closed.
                    if (MyActivityManager.getInstance().getCurrentActivity() instanceof MainActivity){
                        ((MainActivity)MyActivityManager.getInstance().getCurrentActivity()).viewPager.setCurrentItem(2);
                    }else {
                        EventBus.getDefault().post("setcurrentItem");
                        MyActivityManager.getInstance().getCurrentActivity().finish();
                    }
                    break;
                case 3:
                    MyActivityManager.getInstance().getCurrentActivity()
                            .startActivity(new Intent()
                                    .setClass(MyActivityManager.getInstance().getCurrentActivity(), FriendsMarkeFeatureActivity.class));
                    break;
            }
            result = true;
        }else  {
            // Any other URL goes to BridgeWebViewClient, which also processes the JS bridge's own
            // callback URLs.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PLOG.jLog().e("MyWebViewClient onPageStarted " +url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        PLOG.jLog().e("MyWebViewClient onPageFinished " +url);
        // Lifts any block on network images and turns automatic image loading on once the page is
        // done.
        view.getSettings().setBlockNetworkImage(false);
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        PLOG.jLog().e("MyWebViewClient onReceivedError===" +description);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error, whatever its kind, cancels the load. The error is only logged.
        handler.cancel();
        PLOG.jLog().e("MyWebViewClient onReceivedSslError===" +error);
    }
}
