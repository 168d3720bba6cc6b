/*
 * Robolectric tests cover offering to give a lecture from the lecture hall. The helpers log in,
 * open the hall from the service tab and tap its right action-bar text. That opens the offer
 * screen, whose fragments hold the introduction page, the form and the list of the user's offers.
 * The first test submits two offers, one with two photos fed in as a picker result. It then checks
 * each offer's detail screen, the stored record and the order of the list. The second test checks
 * the form's required-field toasts and the remaining-character counters under two of its fields.
 */
package com.melmelin.xsj_users.culture;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanActivity;
import com.melmelin.xsj_users.activity.ServerAddOwnerZiJanDetailActivity;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanIntroduceFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanMineFragment;
import com.melmelin.xsj_users.fragment.ServerAddOwnerZiJanRecordFragment;
import com.melmelin.xsj_users.myView.MultiImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Offering to give a lecture: the form, its checks and counters, my offers and an offer's detail. */
@RunWith(RobolectricTestRunner.class)
public class LectureOfferTest {

    private static ServerAddOwnerActivity hall(String phone, String password) {
        MainActivity main = Service.login(phone, password);
        Service.serviceTab(main).getView().findViewById(R.id.server_study_bga).performClick();
        // The hall opens from the service tab's R.id.server_study_bga tile.
        return Backend.next(main, ServerAddOwnerActivity.class);
    }

    private static ServerAddOwnerZiJanActivity offer(ServerAddOwnerActivity hall) {
        hall.tvRight.performClick();
        ServerAddOwnerZiJanActivity offer = Backend.next(hall, ServerAddOwnerZiJanActivity.class);
        // The 500 ms wait lets the offer screen's fragments load before the tests read them.
        Backend.settle(500);
        return offer;
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fills all six required fields, so the offers differ only by title.
     */
    private static void fillAll(Activity a, String title) {
        fill(a, R.id.et_zijian_title, title);
        fill(a, R.id.et_zijian_content, "春季插花的基本手法");
        fill(a, R.id.et_zijian_introduce, "花艺师，十年经验");
        fill(a, R.id.et_zijain_type, "业主");
        fill(a, R.id.et_zijain_name, "刘娜");
        fill(a, R.id.et_zijain_phone, "13900000002");
    }

    @Test
    public void offersWithPhotosShowInMyOffersAndTheirDetail() throws Exception {
        ServerAddOwnerActivity hall = hall("13800000002", "abc123");
        ServerAddOwnerZiJanActivity offer = offer(hall);
        // The first four texts on screen are the title and the three tab labels, in this order.
        assertEquals(List.of("业主自荐", "自荐说明", "我要自荐", "自荐记录"),
                Backend.texts(offer.getWindow().getDecorView()).subList(0, 4));
        android.webkit.WebView intro = Service.fragment(offer, ServerAddOwnerZiJanIntroduceFragment.class)
                .getView().findViewById(R.id.web_intoduce_detail);
        // The introduction tab loads its page from the lectureShareItem address.
        assertTrue(Shadows.shadowOf(intro).getLastLoadedUrl().endsWith("/api/lecture/lectureShareItem"));
        assertTrue(Service.page(intro).contains("欢迎业主自荐开讲"));

        fillAll(offer, "插花入门");
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            File f = File.createTempFile("offer-" + name, ".png");
            // Each temp file holds only the first four bytes of the PNG signature.
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            photos.add(f.getPath());
        }
        // the photo picker answers with the chosen files
        Service.fragment(offer, ServerAddOwnerZiJanMineFragment.class)
                .onActivityResult(1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        // The picker result was handed straight to the form's fragment with request code 1000,
        // RESULT_OK and the paths under select_result. Submitting finishes the offer screen and
        // opens the new offer's detail.
        offer.findViewById(R.id.tv_zijain_refer).performClick();
        Backend.waitFor(offer::isFinishing);
        ServerAddOwnerZiJanDetailActivity detail = Backend.next(offer, ServerAddOwnerZiJanDetailActivity.class);
        Backend.settle(500);
        assertEquals("插花入门", text(detail, R.id.tv_zijian_detail_title));
        assertEquals("春季插花的基本手法", text(detail, R.id.tv_zijian_detail_content));
        assertEquals("花艺师，十年经验", text(detail, R.id.tv_zijian_detail_people));
        assertEquals("业主", text(detail, R.id.tv_zijian_detail_people_worker));
        assertEquals("演讲人：刘娜", text(detail, R.id.tv_zijian_detail_people_name));
        assertEquals("联系电话：13900000002", text(detail, R.id.tv_zijian_detail_people_phone));
        // The detail screen receives the offer's id as the int extra id; the -1 default shows when
        // it is missing.
        int id = detail.getIntent().getIntExtra("id", -1);
        String stored = Service.get("/api/lecture/getIntroducingDetail?id=" + id);
        // split leaves one more piece than there are matches inside the text, so this counts 2
        // imgPathThumbnail entries, one per photo sent.
        assertEquals(stored, 2, stored.split("imgPathThumbnail").length - 1);

        // The second offer goes out without photos.
        ServerAddOwnerZiJanActivity second = offer(hall);
        fillAll(second, "阳台种菜");
        second.findViewById(R.id.tv_zijain_refer).performClick();
        Backend.waitFor(second::isFinishing);
        Backend.next(second, ServerAddOwnerZiJanDetailActivity.class);

        ServerAddOwnerZiJanActivity third = offer(hall);
        ListView mine = Service.fragment(third, ServerAddOwnerZiJanRecordFragment.class).getView()
                .findViewById(R.id.listview_refresh_diver_white);
        List<List<String>> rows = Service.rows(mine);
        // Both offers are listed, the newest first.
        assertEquals(2, rows.size());
        assertEquals("阳台种菜", rows.get(0).get(0));
        assertEquals("插花入门", rows.get(1).get(0));
        // Position 2 opens 插花入门, which is rows index 1, so in this list tap positions run one
        // ahead of row indexes.
        Service.tap(mine, 2);
        ServerAddOwnerZiJanDetailActivity first = Backend.next(third, ServerAddOwnerZiJanDetailActivity.class);
        Backend.settle(500);
        assertEquals("插花入门", text(first, R.id.tv_zijian_detail_title));
    }

    @Test
    public void formChecksEachFieldInOrderAndCountsEachTextApart() {
        ServerAddOwnerZiJanActivity offer = offer(hall("13800000001", "123456"));
        int[] ids = {R.id.et_zijian_title, R.id.et_zijian_content, R.id.et_zijian_introduce,
                R.id.et_zijain_type, R.id.et_zijain_name, R.id.et_zijain_phone};
        String[] toasts = {"请输入话题", "请输入内容", "请输入个人介绍", "请输入身份", "请输入姓名", "请输入电话号码"};
        // Each tap on the submit text toasts for the first empty field in form order. Filling that
        // field with x lets the next tap reach the next field.
        for (int i = 0; i < ids.length; i++) {
            offer.findViewById(R.id.tv_zijain_refer).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fill(offer, ids[i], "x");
        }

        // The other four fields keep their x; only the two counted fields are emptied.
        fill(offer, R.id.et_zijian_introduce, "");
        fill(offer, R.id.et_zijian_content, "");
        // With the field empty, its counter shows all 100 characters left.
        assertEquals("100/100", text(offer, R.id.tv_zijian_introduce_nummber));
        fill(offer, R.id.et_zijian_introduce, "社区志愿者");
        // Five characters leave 95, while the content counter stays at 100: each counter follows
        // only its own field.
        assertEquals("95/100", text(offer, R.id.tv_zijian_introduce_nummber));
        assertEquals("100/100", text(offer, R.id.tv_zijian_content_nummber));
        StringBuilder longer = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            longer.append('字');
        }
        EditText introduce = offer.findViewById(R.id.et_zijian_introduce);
        introduce.setText(longer);
        introduce.setSelection(100);
        // A hundred characters fill the field, so the appended 101st is dropped and the length
        // stays 100.
        introduce.getText().append('多');
        assertEquals(100, introduce.getText().length());
        assertEquals("", text(offer, R.id.et_zijian_content));
        // At the limit the counter shows 0 left.
        assertEquals("0/100", text(offer, R.id.tv_zijian_introduce_nummber));
    }
}
