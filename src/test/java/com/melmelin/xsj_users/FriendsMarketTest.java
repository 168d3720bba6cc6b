package com.melmelin.xsj_users;

import android.view.View;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureAddActivity;
import com.melmelin.xsj_users.activity.Friends.FriendsMarkeFeatureInfoActivity;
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

/** The owners' market: browse and filter, list an item or a wanted ad, discuss and close a deal; the faults on these paths. */
@RunWith(RobolectricTestRunner.class)
public class FriendsMarketTest {
    static final String MARKET_LIST = "/api/ownersmarket/getAllOwnersMarket?page=1&rows=100";

    @Before
    public void server() {
        Backend.start();
    }

    @Test
    public void listAWantedAdThenBrowseAllMineAndByLabel() throws Exception {
        FriendsMarkeFeatureActivity market = openMarket(Backend.launchAndLogin("13800000002", "abc123", false));
        PullToRefreshListView all = list(market, 0);
        assertTrue(rowTexts(all).toString(), rowTexts(all).contains("九成新儿童自行车") && rowTexts(all).contains("转让") && rowTexts(all).contains("进行中"));

        market.findViewById(R.id.action_bar_tv_right).performClick();
        FriendsMarkeFeatureAddActivity add = Backend.next(market, FriendsMarkeFeatureAddActivity.class);
        Backend.settle(500);
        String title = "求购婴儿床" + System.nanoTime();
        fill(add, R.id.activity_friends_help_publictack_title, title);
        fill(add, R.id.activity_friends_help_publictack_request, "八成新以上");
        add.findViewById(R.id.action_bar_tv_right).performClick();
        assertEquals("请填写信息!", ShadowToast.getTextOfLatestToast());
        fill(add, R.id.activity_friends_help_publictack_reward, "200");
        add.findViewById(R.id.rb_sell).performClick();
        add.findViewById(R.id.rb_buy).performClick();
        pickFromAlbum(add, 9);
        takePhoto(add);
        add.findViewById(R.id.action_bar_tv_right).performClick();
        Backend.waitFor(add::isFinishing);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        JsonObject posted = content("13800000002", "abc123", MARKET_LIST).get(0);
        assertEquals(title, posted.get("title").getAsString());
        assertEquals("1", posted.get("shareType").getAsString());
        assertEquals("闲置", posted.get("label").getAsString());
        assertEquals(9, posted.getAsJsonArray("imgs").size());
        Backend.settle(800);
        List<String> top = Backend.texts(rows(all.getRefreshableView()).get(0));
        assertTrue(top.toString(), top.contains(title) && top.contains("求购") && top.contains("闲置"));

        market.findViewById(R.id.iv_folder_arrow).performClick();
        Backend.settle(500);
        choose("家电");
        Backend.settle(800);
        assertFalse(rowTexts(all).contains(title));
        market.findViewById(R.id.iv_folder_arrow).performClick();
        Backend.settle(500);
        choose("市集广场");
        Backend.settle(800);
        assertTrue(rowTexts(all).contains(title));

        headerTapAndMineRevisit(market);
        List<String> mine = rowTexts(list(market, 1));
        assertTrue(mine.contains(title));
        assertFalse(mine.contains("九成新儿童自行车"));
    }

    @Test
    public void discussCloseTheDealAndDeleteMyOwn() {
        String title = "转让电饭煲" + System.nanoTime();
        api("13800000003", "pass888", "/api/ownersmarket/addOwnersMarket", "title", title, "content", "用了一年", "price", "50", "shareType", "0", "labelId", "6");
        int id = content("13800000003", "pass888", MARKET_LIST).get(0).get("id").getAsInt();
        for (int i = 1; i <= 11; i++) {
            api("13800000002", "abc123", "/api/ownersmarket/ratingOwnersMarket", "id", "" + id, "ratingContent", "出价" + i, "replyId", "0");
        }

        MainActivity main = Backend.launchAndLogin("13800000003", "pass888", false);
        tapRow((PullToRefreshListView) friendsTab(main).getView().findViewById(R.id.lv_friends_home), title);
        FriendsMarkeFeatureInfoActivity info = Backend.next(main, FriendsMarkeFeatureInfoActivity.class);
        Backend.settle(800);
        View screen = info.getWindow().getDecorView();
        List<String> shown = Backend.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(title, "用了一年", "50", "家电", "进行中", "出价11", "评论 11")));
        assertFalse(shown.contains("出价1"));
        pull((PullToRefreshBase<?>) info.findViewById(R.id.scrollView), false);
        Backend.settle(800);
        assertTrue(Backend.texts(screen).contains("出价1"));
        // The owner may close the deal on every comment, those loaded by the pull too.
        assertEquals(11, Backend.texts(screen).stream().filter("成交"::equals).count());

        fill(info, R.id.et_comment, "最低45");
        info.findViewById(R.id.btn_send).performClick();
        Backend.settle(800);
        assertTrue(Backend.texts(screen).contains("最低45") && Backend.texts(screen).contains("评论 12"));
        likeUnlikeAndReport(info);

        clickText(screen, "成交");   // on the newest comment
        Backend.settle(1000);
        shown = Backend.texts(screen);
        assertTrue(shown.toString(), shown.contains("已成交") && !shown.contains("成交"));
        JsonObject detail = api("13800000003", "pass888", "/api/ownersmarket/getOwnersMarketDetail?ratingCount=10&id=" + id).getAsJsonObject("result");
        assertEquals(1, detail.get("status").getAsInt());

        info.finish();
        FriendsMarkeFeatureActivity market = openMarket(main);
        PullToRefreshListView mine = mine(market);
        assertTrue(rowTexts(mine).contains("已成交"));
        deleteFirst(market, mine);
        assertFalse(rowTexts(mine).contains(title));
        assertFalse(content("13800000003", "pass888", MARKET_LIST).stream().anyMatch(o -> o.get("title").getAsString().equals(title)));
    }

    static FriendsMarkeFeatureActivity openMarket(MainActivity main) {
        friendsTab(main).getView().getRootView().findViewById(R.id.rela_friends_function_marke).performClick();
        FriendsMarkeFeatureActivity market = Backend.next(main, FriendsMarkeFeatureActivity.class);
        Backend.settle(1000);
        return market;
    }
}
