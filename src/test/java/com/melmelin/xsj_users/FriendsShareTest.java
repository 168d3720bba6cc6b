package com.melmelin.xsj_users;

import android.view.View;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.activity.Friends.FriendsShareActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareInfoActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsShareIwanttoshare;
import com.melmelin.xsj_users.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.melmelin.xsj_users.FriendsFeedTest.*;
import static com.melmelin.xsj_users.FriendsHelpTest.*;
import static org.junit.Assert.*;

/** Shares: browse, post and filter; read, comment, like, report; delete my own; the faults on these paths. */
@RunWith(RobolectricTestRunner.class)
public class FriendsShareTest {
    static final String SHARE_LIST = "/api/likeshare/getAllLikeShare?page=1&rows=100";

    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void postAShareWithAPictureAndFilterByLabel() throws Exception {
        FriendsShareActivity shares = openShares(Backend.launchAndLogin("13800000002", "abc123", false));
        PullToRefreshListView all = list(shares, 0);
        assertTrue(rowTexts(all).contains("周末楼下的烧烤摊有人去吗？"));

        shares.findViewById(R.id.action_bar_tv_right).performClick();
        FriendsShareIwanttoshare post = Backend.next(shares, FriendsShareIwanttoshare.class);
        Backend.settle(500);
        post.findViewById(R.id.action_bar_tv_right).performClick();
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        String text = "楼下的猫生了小猫" + System.nanoTime();
        fill(post, R.id.activity_friends_share_iwantoshare_content, text);
        pickFromAlbum(post, 9);
        takePhoto(post);
        post.findViewById(R.id.action_bar_tv_right).performClick();
        Backend.waitFor(post::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject posted = content("13800000002", "abc123", SHARE_LIST).get(0);
        assertEquals(text, posted.get("content").getAsString());
        assertEquals("随手拍", posted.get("label").getAsString());
        assertEquals(9, posted.getAsJsonArray("imgs").size());
        Backend.settle(800);
        assertTrue(rowTexts(all).contains(text));

        shares.findViewById(R.id.iv_folder_arrow).performClick();
        Backend.settle(500);
        choose("闲聊");
        Backend.settle(800);
        assertTrue(rowTexts(all).contains("周末楼下的烧烤摊有人去吗？"));
        assertFalse(rowTexts(all).contains(text));

        headerTapAndMineRevisit(shares);
        List<String> mine = rowTexts(list(shares, 1));
        assertTrue(mine.contains(text));
        assertFalse(mine.contains("周末楼下的烧烤摊有人去吗？"));
    }

    @Test
    public void readPageCommentReplyLikeReportAndDeleteMyOwn() {
        String text = "晒晒阳台的花" + System.nanoTime();
        api("13800000001", "123456", "/api/likeshare/addLikeShare", "title", "暂无标题信息", "content", text, "shareType", "和谐社区", "labelId", "1");
        int id = content("13800000001", "123456", SHARE_LIST).get(0).get("id").getAsInt();
        for (int i = 1; i <= 12; i++) {
            api("13800000002", "abc123", "/api/likeshare/ratingLikeShare", "id", "" + id, "ratingContent", "评论" + i, "replyId", "0");
        }

        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        tapRow((PullToRefreshListView) friendsTab(main).getView().findViewById(R.id.lv_friends_home), text);
        FriendsShareInfoActivity info = Backend.next(main, FriendsShareInfoActivity.class);
        Backend.settle(800);
        View screen = info.getWindow().getDecorView();
        List<String> shown = Backend.texts(screen);
        assertTrue(shown.toString(), shown.contains(text) && shown.contains("老张") && shown.contains("随手拍") && shown.contains("评论 12"));
        assertTrue(shown.contains("评论12") && shown.contains("评论3") && !shown.contains("评论2"));
        pull((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) info.findViewById(R.id.scrollView), false);
        Backend.settle(800);
        assertTrue(Backend.texts(screen).contains("评论1"));
        assertEquals(1, api("13800000001", "123456", "/api/likeshare/getLikeShareDetail?ratingCount=10&id=" + id).getAsJsonObject("result").get("readCount").getAsInt());

        fill(info, R.id.et_comment, "谢谢大家");
        info.findViewById(R.id.btn_send).performClick();
        Backend.settle(800);
        clickText(screen, "回复");   // on the newest comment: mine
        fill(info, R.id.et_comment, "不客气");
        info.findViewById(R.id.btn_send).performClick();
        Backend.settle(800);
        assertTrue(Backend.texts(screen).toString(), Backend.texts(screen).contains("回复老张：不客气") && Backend.texts(screen).contains("评论 14"));

        likeUnlikeAndReport(info);

        info.finish();
        FriendsShareActivity shares = openShares(main);
        PullToRefreshListView mine = mine(shares);
        deleteFirst(shares, mine);
        assertFalse(rowTexts(mine).contains(text));
        assertFalse(content("13800000001", "123456", SHARE_LIST).stream().anyMatch(o -> o.get("content").getAsString().equals(text)));
    }

    static FriendsShareActivity openShares(MainActivity main) {
        friendsTab(main).getView().getRootView().findViewById(R.id.rela_friends_function_share).performClick();
        FriendsShareActivity shares = Backend.next(main, FriendsShareActivity.class);
        Backend.settle(1000);
        return shares;
    }
}
