package com.melmelin.xsj_users.culture;

import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerActivity;
import com.melmelin.xsj_users.fragment.ServerAddCultureEntertainmnetFragment;
import com.melmelin.xsj_users.fragment.ServerAddCultureVolunteerFragment;
import com.melmelin.xsj_users.fragment.ServerAddFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerNewFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerOldFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service tab: its events, the culture tabs and the lecture hall, each opening the detail page. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    private static ListView list(android.view.View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    private static String title(android.app.Activity a) {
        return ((ServerAddCultureDetailActivity) a).tvMiddle.getText().toString();
    }

    @Test
    public void serviceTabListsEventsAndOpensOne() {
        MainActivity main = Service.login("13800000001", "123456");
        ServerAddFragment tab = Service.serviceTab(main);
        ListView events = list(tab.getView(), R.id.fragment_server_add_lv);
        List<List<String>> rows = Service.rows(events);
        assertTrue(Backend.texts(tab.getView()).containsAll(List.of("社区文化", "业主讲堂")));
        // the community's events, newest first, under the banner and the two buttons
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("亲子手工课") && rows.get(0).contains("2024-06-03\t|\t文娱活动"));
        assertTrue(rows.toString(), rows.get(1).contains("小区清洁义工招募") && rows.get(2).contains("重阳敬老探访"));

        Service.tap(events, 3);     // 小区清洁义工招募
        ServerAddCultureDetailActivity detail = Backend.next(main, ServerAddCultureDetailActivity.class);
        assertEquals("活动详情", title(detail));
        WebView page = detail.findViewById(R.id.wv_content);
        assertEquals(Backend.server.baseUrl() + "/api/activity/getActivityDetailWithH5?id=2",
                Shadows.shadowOf(page).getLastLoadedUrl());
        assertTrue(Shadows.shadowOf(page).getLastAdditionalHttpHeaders().get("Cookie").contains("JSESSIONID="));

        tab.getView().findViewById(R.id.server_culture_bga).performClick();
        Backend.next(main, ServerAddCultureActivity.class);
        tab.getView().findViewById(R.id.server_study_bga).performClick();
        Backend.next(main, ServerAddOwnerActivity.class);
    }

    @Test
    public void cultureTabsShowEachKindAndTitleTheDetail() {
        MainActivity main = Service.login("13800000002", "abc123");
        Service.serviceTab(main).getView().findViewById(R.id.server_culture_bga).performClick();
        ServerAddCultureActivity culture = Backend.next(main, ServerAddCultureActivity.class);
        Backend.settle(1000);
        assertEquals(List.of("社区文化", "文体娱乐", "志愿服务"),
                Backend.texts(culture.getWindow().getDecorView()).subList(0, 3));

        ListView fun = list(Service.fragment(culture, ServerAddCultureEntertainmnetFragment.class).getView(), R.id.lv_fragment);
        ListView volunteer = list(Service.fragment(culture, ServerAddCultureVolunteerFragment.class).getView(), R.id.lv_fragment);
        assertEquals(1, Service.rows(fun).size());
        assertTrue(Service.rows(fun).toString(), Service.rows(fun).get(0).contains("亲子手工课"));
        assertEquals(1, Service.rows(volunteer).size());
        assertTrue(Service.rows(volunteer).get(0).contains("2024-06-02\t|\t义工活动"));

        Service.tap(fun, 1);
        ServerAddCultureDetailActivity detail = Backend.next(culture, ServerAddCultureDetailActivity.class);
        assertEquals("社区活动", title(detail));
        assertTrue(Shadows.shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl().endsWith("getActivityDetailWithH5?id=1"));
        Service.tap(volunteer, 1);
        assertEquals("义工活动", title(Backend.next(culture, ServerAddCultureDetailActivity.class)));
    }

    @Test
    public void lectureHallShowsNewAndPastLectures() {
        MainActivity main = Service.login("13800000003", "pass888");
        Service.serviceTab(main).getView().findViewById(R.id.server_study_bga).performClick();
        ServerAddOwnerActivity hall = Backend.next(main, ServerAddOwnerActivity.class);
        Backend.settle(1000);
        assertEquals("业主自荐", hall.tvRight.getText().toString());

        ListView fresh = list(Service.fragment(hall, ServerAddOwnerNewFragment.class).getView(), R.id.lv_fragment);
        ListView old = list(Service.fragment(hall, ServerAddOwnerOldFragment.class).getView(), R.id.lv_fragment);
        assertEquals(2, Service.rows(fresh).size());
        assertTrue(Service.rows(fresh).toString(), Service.rows(fresh).get(0).contains("家庭理财入门"));
        assertTrue(Service.rows(fresh).get(1).contains("夏季养生讲座"));
        assertEquals(1, Service.rows(old).size());
        assertTrue(Service.rows(old).get(0).contains("垃圾分类知多少"));

        Service.tap(old, 1);
        ServerAddCultureDetailActivity detail = Backend.next(hall, ServerAddCultureDetailActivity.class);
        assertEquals("活动详情", title(detail));
        assertTrue(Shadows.shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadedUrl().endsWith("/api/lecture/getLectureDetailWithH5?id=3"));
    }
}
