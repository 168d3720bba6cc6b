package com.melmelin.xsj_users.culture;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureActivity;
import com.melmelin.xsj_users.activity.ServerAddCultureDetailActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerActivity;
import com.melmelin.xsj_users.fragment.ServerAddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        Backend.start();
        MainActivity main = Backend.launchAndLogin("13800000001", "123456", false);
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {}
        main.viewPager.setCurrentItem(1);
        Backend.settle(1500);
        ServerAddFragment f = null;
        for (Fragment x : main.getSupportFragmentManager().getFragments()) if (x instanceof ServerAddFragment) f = (ServerAddFragment) x;
        Backend.print("service tab", main);
        Backend.png(main, "/tmp/i12-service.png");
        ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.fragment_server_add_lv)).getRefreshableView();
        System.out.println("count " + lv.getCount() + " headers " + lv.getHeaderViewsCount());
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
        ServerAddCultureDetailActivity d = Backend.next(main, ServerAddCultureDetailActivity.class);
        Backend.print("detail", d);
        System.out.println("url " + Shadows.shadowOf((android.webkit.WebView) d.findViewById(R.id.wv_content)).getLastLoadedUrl() + " hdr " + Shadows.shadowOf((android.webkit.WebView) d.findViewById(R.id.wv_content)).getLastAdditionalHttpHeaders());
        f.getView().findViewById(R.id.server_culture_bga).performClick();
        ServerAddCultureActivity c = Backend.next(main, ServerAddCultureActivity.class);
        Backend.settle(1500);
        Backend.print("culture", c);
        Backend.png(c, "/tmp/i12-culture.png");
        f.getView().findViewById(R.id.server_study_bga).performClick();
        ServerAddOwnerActivity o = Backend.next(main, ServerAddOwnerActivity.class);
        Backend.settle(1500);
        Backend.print("owner", o);
        Backend.png(o, "/tmp/i12-owner.png");
    }
}
