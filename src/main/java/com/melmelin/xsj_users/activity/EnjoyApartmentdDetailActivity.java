/*
 * Shows the detail page of one enjoy entry as server-rendered HTML in a bridged WebView and lets
 * the user comment on it natively. init wires the comment box and send button and replaces the
 * WebView's cookies with the session cookie saved under Set-Cookie. It then calls loadData, which
 * loads the page for the intent's id with that cookie both in the cookie store and as a request
 * header. The page reaches the app through the submitFromWeb handler: type 3 messages choose a
 * comment to reply to and open the keyboard, and type 2 messages open an image zoom viewer. A sent
 * comment goes to the server with the chosen reply id, and the server's result is passed to the
 * page's functionInJs handler.
 */
package com.melmelin.xsj_users.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;

import cn.finalteam.toolsfinal.StringUtils;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.adapter.baseadapter.BaseAdapterHelper;
import com.melmelin.xsj_users.adapter.baseadapter.QuickAdapter;
import com.melmelin.xsj_users.app.XsjApp;
import com.melmelin.xsj_users.base.BaseActionBarActivity;
import com.melmelin.xsj_users.helper.ImageZoomHelper;
import com.melmelin.xsj_users.model.CommnetReply;
import com.melmelin.xsj_users.model.EnjoyCommentModel;
import com.melmelin.xsj_users.model.EnjoyDetailModel;
import com.melmelin.xsj_users.myView.MyWebView;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.melmelin.xsj_users.unit.PLOG;
import com.melmelin.xsj_users.unit.PreferenceGlobal;
import com.melmelin.xsj_users.unit.PreferenceUtils;
import com.melmelin.xsj_users.unit.TextFormat;
import com.melmelin.xsj_users.zoomphoto.ImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

import url.WPConfig;

public class EnjoyApartmentdDetailActivity extends BaseActionBarActivity implements BaseSliderView.OnSliderClickListener {
    /**
     * Times of the current and the last accepted send, used to throttle repeated sends.
     */
    private long currentTime = 0;
    private long beforeTime = 0;
    private Button btPublish;
    private EditText etComment;
    private boolean isReply = false;
    private int replyId = -1;
    /**
     * Response id of the comment chosen on the page for a reply; null until one is chosen and
     * reset after a successful send.
     */
    private String replyContentId;
    private MyWebView webView;

    /**
     * Gson target for type 2 bridge messages: the image url list plus the start index as a string.
     */
    private class Images {
        private List<String> img_url;
        private String index;
        private String type;
    }

    /**
     * Gson target for type 3 bridge messages.
     */
    private class Comment {
        private String response_id;
        private String type;
    }

    /**
     * Entry id from the intent, 0 when absent; used in the page url and the comment request.
     */
    int id = 0;
    private String title = "详情";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy_apartmentd_detail);
    }

    @Override
    public void init() {
        webView = (MyWebView) findViewById(R.id.wv_content);
        syncCookie(getApplicationContext(), WPConfig.kBASEURL);
        etComment = (EditText) findViewById(R.id.et_comment);
        btPublish = (Button) findViewById(R.id.btn_send);
        btPublish.setOnClickListener(this);
        loadData();
    }

    /**
     * Clears every cookie in the WebView store, then stores the saved session cookie for url and
     * syncs; any exception is ignored, leaving the store in whatever state it reached.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除
            cookieManager.removeAllCookie();
            String oldCookie = cookieManager.getCookie(url);

            String cookie = "" + String.format(PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", ""));
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();

            String newCookie = cookieManager.getCookie(url);

        } catch (Exception e) {
        }
    }

    @Override
    public void loadData() {
        if (null != getIntent()) {
            id = getIntent().getIntExtra("id", 0);
            // A missing or empty title falls back to the default title.
            title = StringUtils.isEmpty(getIntent().getStringExtra("title")) ? "详情" : getIntent().getStringExtra("title");
        }
        setMiddleName(title, true);
        String cookie = PreferenceUtils.getPrefString(XsjApp.getMyContext(), "Set-Cookie", "");
        PLOG.jLog().e("cookie----->" + (TextFormat.isEmpty(cookie) ? "empty" : "set"));
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String url = WPConfig.kBASEURL + "/api/honour/getHonourEnjoyWithH5?id=" + id;
        // The cookie goes into the store for the base url and is also sent as a header on this
        // load, so the first request carries it directly.
        cookieManager.setCookie(WPConfig.kBASEURL, cookie);
        CookieSyncManager.getInstance().sync();

        Map<String, String> header = new HashMap<String, String>();

        header.put("Cookie", cookie);

        webView.loadUrl(url, header);

        // The overloads taking an accept type and capture delegate to the one-argument version,
        // which only keeps the callback in mUploadMessage.
        webView.setWebChromeClient(new WebChromeClient() {


            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;

            }

        });
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page gets its acknowledgement before the data is examined, including for
                // messages that neither branch handles.
                function.onCallBack("submitFromWeb exe, response data from Java");
                // Dispatch is by raw text match, so type must appear exactly as a quoted string
                // with no spaces around the colon; any other form matches neither branch.
                if (data.contains("\"type\":\"3\"")) {
                    Gson gson = new Gson();
                    Comment comment = gson.fromJson(data, Comment.class);
                    replyContentId = comment.response_id;

                    // Making the box focusable in touch mode first lets requestFocus succeed, and
                    // the keyboard is then shown for it.
                    etComment.setFocusable(true);
                    etComment.setFocusableInTouchMode(true);
                    etComment.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) etComment.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(etComment, 0);
                } else if (data.contains("\"type\":\"2\"")) {
                    Gson gson = new Gson();
                    Images images = gson.fromJson(data, Images.class);

                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                    // Width and height are left at 0 because the page sends only urls.
                    for (String url : images.img_url) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.url = url;
                        imageInfo.width = 0;
                        imageInfo.height = 0;
                        imageInfos.add(imageInfo);
                    }
                    // index must be a decimal string, because parseInt throws on anything else.
                    ImageZoomHelper.statZoomPhoto(Integer.parseInt(images.index), imageInfos, EnjoyApartmentdDetailActivity.this);

                }
            }
        });
    }

    @Override
    public void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String strComment = etComment.getText().toString().trim();
                // beforeTime advances only on an accepted send, so rapid taps are measured from
                // the last send that went through, not the last tap; empty or whitespace-only text
                // is rejected before the timing check and does not count.
                currentTime = System.currentTimeMillis();
                if (TextFormat.isEmpty(strComment)) {
                    showToast("请输入评论");
                } else if ((currentTime - beforeTime) > WPConfig.REPEAT_TIME) {
                    beforeTime = currentTime;
                    postComment(strComment);
                } else {
                    showToast(WPConfig.REPEAT_SUBMIT);
                }
                break;
        }
    }

    private void postComment(final String strComment) {
        // With no reply chosen, replyContentId is null and the concatenation sends the text
        // "null".
        WPRetrofitManager.builder().getHomeModel().publishEnjoyComment(id, "" + replyContentId,
                strComment, new MyCallBack<CommnetReply>() {
                    @Override
                    public void successed(CommnetReply baseModel, Response response) {
                        if (baseModel.code.equals(WPConfig.SUCCESS)) {
                            etComment.setText("");
                            showToast(baseModel.message);
                            EnjoyCommentModel.ContentEntity model = new EnjoyCommentModel.ContentEntity();
                            model.content = strComment;
                            model.rowUpdateTime = TextFormat.getCurrentTime();
                            model.nickname = PreferenceGlobal.getLinkName();

                            // The server's result is serialized back to JSON and handed to the
                            // page's functionInJs; the page's reply is ignored.
                            webView.callHandler("functionInJs", new Gson().toJson(baseModel.getResult()), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }

                            });
                            etComment.clearFocus();
                            etComment.setText("");
                            etComment.setHint("");
                            // Clears the reply target, so the next send has no chosen reply id
                            // until the page selects one again.
                            replyContentId = null;

                        } else {
                            showToast(baseModel.message);
                        }
                    }
                });
    }

    /**
     * Upload callback kept from the WebView's file chooser request.
     */
    ValueCallback<Uri> mUploadMessage;

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    /**
     * Binds a product's title, price, description and market price; each falls back to a default
     * text when TextFormat.loadTextFormat finds the value empty, and both prices get the currency
     * unit appended.
     */
    private class ProductAdapter extends QuickAdapter<EnjoyDetailModel.ProductsEntity> {

        public ProductAdapter(Context context, int layoutResId, List<EnjoyDetailModel.ProductsEntity> productList) {
            super(context, layoutResId, productList);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, EnjoyDetailModel.ProductsEntity item) {
            helper.setText(R.id.tv_enjoy_world_detail_name, TextFormat.loadTextFormat(item.title, "无产品"));
            helper.setText(R.id.tv_enjoy_world_detail_money, TextFormat.loadTextFormat("" + item.price, "0") + "元");
            helper.setText(R.id.tv_enjoy_world_detail_name_detail, TextFormat.loadTextFormat("" + item.description, "无详情"));
            helper.setText(R.id.tv_enjoy_world_detail_money_detail, "市场价" + TextFormat.loadTextFormat("" + item.original, "0") + "元");
        }
    }

}
