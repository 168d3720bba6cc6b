/*
 * Shows an activity or lecture detail page in a bridged WebView and carries out the page's
 * requests in native code. init reads the record id and type from the intent, sets the title and
 * clears badges. initUI and loadData then copy the stored session cookie into the WebView and load
 * a server page chosen by type. The page sends JSON messages through the "submitFromWeb" bridge
 * handler to pick a reply target, open an image viewer, sign up or like. Each successful network
 * call reports back to the page through a named JS handler, and the type read in init steers every
 * branch between lecture and activity endpoints.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.EMHelper;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.BaseModel;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.ServerAddDetailModel;
import com.melmelin.xsj_users.model.ServerAddModel;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import url.WPConfig;

/**
 * 社区公告
 */
public class ServerAddCultureDetailActivity extends BaseActionBarActivity {

    private List<ServerAddModel.Content> datas;
    private List<ServerAddDetailModel.Comment> datasComment;
    BridgeWebView webView;
    private EditText etComment;
    private Button btPublish;
    /**
     * Target of the next posted comment: -1 while no reply is picked, set by a type 3 bridge
     * message, and put back to -1 after a successful post.
     */
    private int replyId = -1;// 评论id
    private boolean isReply = false;
    /**
     * currentTime and beforeTime are millisecond timestamps of the current click and the last
     * accepted send click, used by onClick to drop repeated sends.
     */
    private long currentTime = 0;
    private long beforeTime = 0;
    private int page = 1;

    /**
     * Intent extra that selects the branch: "OwnerStudy" uses the lecture endpoints and any other
     * value the activity endpoints; "1" and "2" only change the title.
     */
    private String type = "";
    private String activityType = "";
    public List<String> list;
    /**
     * Record id from the intent extra "id", 0 when absent; it goes into the page URL, the badge
     * keys and every network call.
     */
    private int id = 0;
    private String time = "";
    /**
     * URL of the loaded page, set by loadData and reused as the share link, so sharing before
     * loadData has run would send an empty link.
     */
    private String url_2 = "";
    /**
     * Intent title, used as both the share title and the share content.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_add_culture_detail);
        // Adds the share action to the action bar; it opens the WeChat share panel.
        setRightName("我要分享", true, new OnClick() {
            @Override
            public void clicked() {
                showShareDialog();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // Only the title depends on these cases; "time" is read only for "OwnerStudy", and unknown
        // types fall back to the generic title.
        if (type.equals("2")) {
            setMiddleName("义工活动", true);
        } else if (type.equals("1")) {
            setMiddleName("社区活动", true);
        } else if (type.equals("OwnerStudy")) {
            time = getIntent().getStringExtra("time");
            setMiddleName("活动详情", true);
        } else {
            setMiddleName("活动详情", true);
        }

        //删除对社区文化的biaoji
        EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.COMMUNITI_CULTURE.toString());
        // Both badge kinds are cleared for this id whatever the type, so the same call covers
        // activities and lectures.
        EMHelper.getInstance().deleteBadge(String.valueOf(id), EMHelper.EMType.OWNER_CLASSROMM.toString());
        initUI();

    }

    private void initUI() {
        webView = (BridgeWebView) findViewById(R.id.wv_content);
        etComment = (EditText) findViewById(R.id.et_comment);
        btPublish = (Button) findViewById(R.id.btn_send);
        // The activity itself is the listener; onClick dispatches by view id.
        btPublish.setOnClickListener(this);

        // Runs before loadData so the WebView's cookie store holds the login session when the page
        // is requested.
        syncCookie(getApplicationContext(), WPConfig.kBASEURL);

        loadData();

    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(Context context, String url) {
        // Wipes session and persistent cookies, then stores the saved "Set-Cookie" preference for
        // the base URL, so only the app's current session remains. Any exception is swallowed, and
        // loadData sets the same cookie again.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            cookieManager.getCookie(url);
            String newCookie = "" + String.format(PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", ""));
            cookieManager.setCookie(url, newCookie);
            CookieSyncManager.getInstance().sync();
            cookieManager.getCookie(url);
        } catch (Exception e) {
        }

    }


    @Override
    public void loadData() {
        // The endpoint depends on type; for example, id 42 with type "1" gives kBASEURL +
        // "/api/activity/getActivityDetailWithH5?id=42".
        if (type.equals("OwnerStudy")) {
            url_2 = WPConfig.kBASEURL + "/api/lecture/getLectureDetailWithH5?id=" + id;
        } else {
            url_2 = WPConfig.kBASEURL + "/api/activity/getActivityDetailWithH5?id=" + id;
        }
        PLOG.jLog().e("社区文化===" + url_2);
        String cookie = PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", "");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set again here, so the page gets the session even if syncCookie failed
        // silently.
        cookieManager.setCookie(WPConfig.kBASEURL, cookie);
        CookieSyncManager.getInstance().sync();
        PLOG.jLog().e("url----->" + url_2);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The cookie also goes out as an explicit request header, so the first page load carries
        // it directly.
        extraHeaders.put("Cookie", cookie);
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW. From API 21 the WebView blocks HTTP
            // resources on an HTTPS page by default; this lets them load.
            webView.getSettings().setMixedContentMode(0);
        }
        webView.loadUrl(url_2, extraHeaders);


        webView.setWebChromeClient(new WebChromeClient() {
            // These overloads are not overrides; older WebView versions look them up by name for
            // file inputs. The two longer forms forward to the one-argument form, which only keeps
            // the callback in mUploadMessage.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {

                this.openFileChooser(uploadMsg);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {

                this.openFileChooser(uploadMsg);

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

                mUploadMessage = uploadMsg;

            }
        });

        // DefaultHandler answers page messages that are sent without a handler name.
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

                // The acknowledgement goes back to the page before the message is parsed, so the
                // page gets it even if a later parse throws.
                function.onCallBack("submitFromWeb exe, response data from Java");

                // Dispatch is by raw substring, checked in the order 3, 2, 5, 7.
                // {"type":"3","response_id":"15"} matches, but {"type": "3"} with a space matches
                // no branch and is ignored.
                if (data.contains("\"type\":\"3\"")) {

                    Comment comment = new Gson().fromJson(data, Comment.class);
                    // response_id must be a numeric string, or parseInt throws. The value stays in
                    // replyId until the reply is posted.
                    replyId = Integer.parseInt(comment.response_id);
                    // Makes the input focusable, focuses it and raises the keyboard; the hint
                    // marks that the next send is a reply.
                    etComment.setFocusable(true);
                    etComment.setFocusableInTouchMode(true);
                    etComment.requestFocus();
                    etComment.setHint("回复：");
                    InputMethodManager inputManager = (InputMethodManager) etComment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etComment, 0);

                } else if (data.contains("\"type\":\"2\"")) {
                    // For {"type":"2","index":"1","img_url":["a","b"]} this builds two ImageInfo
                    // entries with unknown size 0 and opens the viewer at the second image. index
                    // must be numeric.
                    Images images = new Gson().fromJson(data, Images.class);
                    ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
                    for (String item : images.img_url) {
                        ImageInfo info = new ImageInfo();
                        info.url = item;
                        info.width = 0;
                        info.height = 0;
                        infos.add(info);
                    }
                    ImageZoomHelper.statZoomPhoto(Integer.parseInt(images.index), infos, ServerAddCultureDetailActivity.this);

                } else if (data.contains("\"type\":\"5\"")) {
                    // Same sign-up split as the apply button in onClick.
                    if (type.equals("OwnerStudy")) {
                        oWnerStudyActivitySginUp();//业主课堂报名
                    } else {
                        cultureActivitySginUp();//社区活动报名
                    }

                } else if (data.contains("\"type\":\"7\"")) {
                    // Like requests go to the lecture or activity endpoint by type; both report
                    // success through functionInJs3.
                    if (type.equals("OwnerStudy")) {
                        onwerParse();//业主课堂点赞
                    } else {
                        activityParse();//社区活动点赞
                    }
                }
            }
        });
    }

    private void showShareDialog() {
        // Both WeChat handlers, for chat and for Moments, get the same credentials, title and page
        // URL and join the social SDK before the panel opens.
        String appID = "YOUR_WECHAT_APP_ID";
        String appSecret = "YOUR_WECHAT_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler2 = new UMWXHandler(ServerAddCultureDetailActivity.this, appID, appSecret);
        wxHandler2.addToSocialSDK();
        wxHandler2.setTitle(title);
        wxHandler2.setTargetUrl(url_2);
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler2 = new UMWXHandler(ServerAddCultureDetailActivity.this, appID, appSecret);
        wxCircleHandler2.setToCircle(true);
        wxCircleHandler2.addToSocialSDK();
        wxCircleHandler2.setTitle(title);
        wxCircleHandler2.setTargetUrl(url_2);
        // The panel lists only the two WeChat platforms and uses the app launcher icon as the
        // share image.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 设置分享图片
        UMImage image = new UMImage(ServerAddCultureDetailActivity.this, R.mipmap.ic_launcher);
        mController.setShareImage(image);
        mController.setShareContent(title);
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mController.openShare(this, false);
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String strComment = etComment.getText().toString().trim();
                // Because of trim, whitespace-only input counts as empty and is refused with a
                // toast.
                if (strComment == null || strComment.equals("")) {
                    showToast("请输入评论内容");
                } else {
                    currentTime = System.currentTimeMillis();
                    // A send is accepted only if more than WPConfig.REPEAT_TIME ms have passed
                    // since the last accepted one. beforeTime starts at 0 and moves only on
                    // accepted clicks. With a limit of 2000, clicks at t, t+500 and t+2500 are
                    // accepted, rejected and accepted.
                    if ((currentTime - beforeTime) > WPConfig.REPEAT_TIME) {
                        beforeTime = currentTime;
                        if (type.equals("OwnerStudy")) {
                            publishOwnerStudyComment(replyId, strComment);
                        } else {
                            publishComment(replyId, strComment);
                        }

                    } else {
                        showToast(WPConfig.REPEAT_SUBMIT);
                    }
                }

                break;

            // The apply view does the same sign-up as a type 5 bridge message.
            case R.id.tv_server_culture_detail_apply:
                if (type.equals("OwnerStudy")) {
                    oWnerStudyActivitySginUp();//业主课堂报名
                } else {
                    cultureActivitySginUp();//社区活动报名

                }
                break;

            default:
                break;
        }
    }

    /**
     * 业主课堂点赞网络请求
     */

    private void onwerParse() {

        // On success the page is told through functionInJs3 with no data; otherwise the server
        // message is shown.
        WPRetrofitManager.builder().getHomeModel().ownerStudyActivityParse(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {

                    webView.callHandler("functionInJs3", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });

                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }

    /**
     * 社区活动点赞网络请求
     */

    private void activityParse() {

        // The activity like follows the same flow as the lecture like, with only the endpoint
        // changed.
        WPRetrofitManager.builder().getHomeModel().activityParse(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {

                    webView.callHandler("functionInJs3", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });

                } else {
                    showToast(baseModel.message);
                }
            }
        });

    }

    /**
     * 社区活动报名网络请求
     */
    private void cultureActivitySginUp() {
        // On success the page is told through functionInJs2 with no data; otherwise the server
        // message is shown.
        WPRetrofitManager.builder().getHomeModel().signUp(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {

                    webView.callHandler("functionInJs2", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });

                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }

    /**
     * 社区活动评论发表
     */

    private void publishComment(int replyId, String strComment) {
        // replyId is -1 or the id picked through the bridge. On success the new comment's result
        // goes to the page as JSON via functionInJs, and the input is reset; a network failure
        // shows WPConfig.FAIL.
        WPRetrofitManager.builder().getHomeModel().publishComment(id, replyId, strComment, new MyCallBack<CommnetReply>() {
            @Override
            public void failure(RetrofitError error) {
                showToast(WPConfig.FAIL);
            }

            @Override
            public void successed(CommnetReply baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {
                    // Serialising the result with Gson gives the page the posted comment in the
                    // same JSON form it sends.
                    webView.callHandler("functionInJs", new Gson().toJson(baseModel.getResult()), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                    etComment.clearFocus();
                    etComment.setText("");
                    etComment.setHint("");
                    // The parameter shadows the field, so the field is reset through the
                    // outer-class reference; without this the next comment would still go out as a
                    // reply.
                    ServerAddCultureDetailActivity.this.replyId = -1;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard once the comment is posted, which ends reply mode on
                    // screen.
                    imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);

                } else {
                    showToast(baseModel.message);
                }
            }
        });

    }


    private void publishOwnerStudyComment(int replyId, String strComment) {
        // Same flow as publishComment, but posts to the lecture comment endpoint.
        WPRetrofitManager.builder().getHomeModel().publishOwnerStudyComment(id, replyId, strComment, new MyCallBack<CommnetReply>() {
            @Override
            public void failure(RetrofitError error) {
                showToast(WPConfig.FAIL);
            }

            @Override
            public void successed(CommnetReply baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {
                    webView.callHandler("functionInJs", new Gson().toJson(baseModel.getResult()), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {

                        }
                    });
                    etComment.clearFocus();
                    etComment.setText("");
                    etComment.setHint("");
                    ServerAddCultureDetailActivity.this.replyId = -1;
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }

    /**
     * 业主计划活动报名
     */

    private void oWnerStudyActivitySginUp() {

        // Lecture sign-up reports success through functionInJs2 like the activity sign-up, and
        // shows WPConfig.FAIL on a network failure.
        WPRetrofitManager.builder().getHomeModel().ownerStudyActivityDetailSginUp(id, new MyCallBack<BaseModel>() {
            @Override
            public void failure(RetrofitError error) {
                showToast(WPConfig.FAIL);
            }

            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.code.equals(WPConfig.SUCCESS)) {
                    webView.callHandler("functionInJs2", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                        }
                    });
                } else {
                    showToast(baseModel.message);
                }
            }
        });
    }


    private void clickGood() {
        WPRetrofitManager.builder().getHomeModel().clickGood(id, new MyCallBack<BaseModel>() {
            @Override
            public void successed(BaseModel baseModel, Response response) {
                if (baseModel.isSuccess()) {

                }
            }

        });
    }


    // 网页选择文件时的回调
    ValueCallback<Uri> mUploadMessage;

    /**
     * Gson target for type 3 messages; field names mirror the JSON keys, and response_id arrives
     * as a string that is parsed to int.
     */
    private class Comment {
        private String type;
        private String response_id;
    }

    /**
     * Gson target for type 2 messages; index arrives as a string and is parsed to int before the
     * viewer opens.
     */
    private class Images {
        private String type;
        private String index;
        private List<String> img_url;
    }
}
