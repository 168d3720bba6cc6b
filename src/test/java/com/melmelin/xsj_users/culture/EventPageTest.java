package com.melmelin.xsj_users.culture;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerActivity;
import com.melmelin.xsj_users.fragment.ServerAddOwnerNewFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerOldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An event's or a lecture's page: the bridge messages sign up, like and reply; comments and sharing. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {

    /** The page sends a bridge message as its buttons do, then the app's answer is awaited. */
    private static void pageSends(ServerAddCultureDetailActivity detail, String json) {
        ((BridgeWebView) detail.findViewById(R.id.wv_content)).handlePageCall("submitFromWeb", json, "cb_1");
        Backend.settle(600);
    }

    private static void comment(ServerAddCultureDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.et_comment)).setText(text);
        detail.findViewById(R.id.btn_send).performClick();
        Backend.settle(600);
    }

    private static String page(ServerAddCultureDetailActivity detail) throws Exception {
        return Service.page(detail.findViewById(R.id.wv_content));
    }

    @Test
    public void eventSignUpLikeCommentReplyAndShare() throws Exception {
        MainActivity main = Service.login("13800000003", "pass888");
        ListView events = ((PullToRefreshListView) Service.serviceTab(main).getView()
                .findViewById(R.id.fragment_server_add_lv)).getRefreshableView();
        Service.tap(events, 2);     // 亲子手工课
        ServerAddCultureDetailActivity detail = Backend.next(main, ServerAddCultureDetailActivity.class);
        String before = page(detail);
        assertTrue(before, before.contains("亲子手工课") && before.contains("报名中") && before.contains("娜娜：孩子很期待！"));

        pageSends(detail, "{\"type\":\"5\"}");
        assertTrue(page(detail).contains("您已报名"));
        assertTrue(page(detail).contains("报名 1 人"));
        pageSends(detail, "{\"type\":\"5\"}");
        assertEquals("您已报名", ShadowToast.getTextOfLatestToast());
        pageSends(detail, "{\"type\":\"7\"}");
        assertTrue(page(detail).contains("点赞 <span id='zan'>9</span>") && page(detail).contains("已赞"));

        comment(detail, "  ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        comment(detail, "我们一家三口报名");
        assertEquals("", ((EditText) detail.findViewById(R.id.et_comment)).getText().toString());
        comment(detail, "再发一次");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        pageSends(detail, "{\"type\":\"3\",\"response_id\":\"2\"}");     // reply to 芳芳's own earlier question
        assertEquals("回复：", ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
        Backend.settle(2100);
        comment(detail, "材料现场发");
        Backend.settle(2100);
        comment(detail, "谢谢");
        String after = page(detail);
        assertTrue(after, after.contains("芳芳：我们一家三口报名"));
        assertTrue(after, after.contains("芳芳 回复 芳芳：材料现场发"));
        assertTrue(after, after.contains("芳芳：谢谢"));   // the reply target is not kept
        assertFalse(after, after.contains("再发一次"));
        assertTrue(after, after.contains("评论（5）"));

        detail.tvRight.performClick();
        Intent chooser = Shadows.shadowOf(detail).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("亲子手工课", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/api/activity/getActivityDetailWithH5?id=1"));
    }

    @Test
    public void lectureSignUpTogglesLikesCommentsAndAPastOneRefuses() throws Exception {
        MainActivity main = Service.login("13800000002", "abc123");
        Service.serviceTab(main).getView().findViewById(R.id.server_study_bga).performClick();
        ServerAddOwnerActivity hall = Backend.next(main, ServerAddOwnerActivity.class);
        Backend.settle(1000);
        ListView fresh = ((PullToRefreshListView) Service.fragment(hall, ServerAddOwnerNewFragment.class).getView()
                .findViewById(R.id.lv_fragment)).getRefreshableView();
        Service.tap(fresh, 2);      // 夏季养生讲座
        ServerAddCultureDetailActivity detail = Backend.next(hall, ServerAddCultureDetailActivity.class);
        assertTrue(page(detail).contains("主讲：李医生"));

        pageSends(detail, "{\"type\":\"5\"}");
        assertTrue(page(detail).contains("您已报名") && page(detail).contains("取消报名"));
        pageSends(detail, "{\"type\":\"5\"}");
        assertTrue(page(detail).contains("报名中") && page(detail).contains("报名 0 人"));
        pageSends(detail, "{\"type\":\"7\"}");
        assertTrue(page(detail).contains("点赞 <span id='zan'>2</span>"));
        comment(detail, "想听防中暑");
        assertTrue(page(detail).contains("娜娜：想听防中暑"));

        ListView old = ((PullToRefreshListView) Service.fragment(hall, ServerAddOwnerOldFragment.class).getView()
                .findViewById(R.id.lv_fragment)).getRefreshableView();
        Service.tap(old, 1);        // 垃圾分类知多少, ended
        ServerAddCultureDetailActivity past = Backend.next(hall, ServerAddCultureDetailActivity.class);
        assertTrue(page(past).contains("报名已结束") && page(past).contains("娜娜：讲得很清楚。"));
        pageSends(past, "{\"type\":\"5\"}");
        assertEquals("报名已结束", ShadowToast.getTextOfLatestToast());
    }
}
