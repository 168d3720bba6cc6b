package com.melmelin.xsj_users.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Test support for the property services: home tiles, tabs, dialogs, picked photos. */
final class Screens {

    static View find(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return Backend.texts(a.getWindow().getDecorView());
    }

    /** Taps the home tab's tile with this tag (paging the tile grid when needed). */
    static <T extends Activity> T tile(MainActivity main, String tag, Class<T> type) {
        View t = find(main.getWindow().getDecorView(), tag);
        if (t == null) {
            RecyclerView rv = (RecyclerView) main.findViewById(R.id.recyclerView);
            rv.scrollBy(rv.getWidth(), 0);
            Backend.settle(300);
            t = find(main.getWindow().getDecorView(), tag);
        }
        if (t == null) {
            throw new AssertionError("no tile " + tag + " in " + texts(main));
        }
        ((View) t.getParent()).findViewById(R.id.iv_icon).performClick();
        return type == null ? null : Backend.next(main, type);
    }

    /** The fragment of a tab host's pager at this index. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(FragmentActivity host, Class<T> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + host.getSupportFragmentManager().getFragments());
    }

    /** Forgets the activities started so far (those of the app's start included). */
    static void drain(Activity a) {
        while (org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    /** The latest AlertDialog, or null when the latest dialog is another kind. */
    static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? (AlertDialog) d : null;
    }

    /** The title or message text of the latest dialog (the app's own dialog views included). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView own = d.getWindow() == null ? null : (TextView) d.getWindow().getDecorView().findViewById(R.id.tv_dialog_message);
        if (own != null) {
            return own.getText().toString();
        }
        return Backend.texts(d.getWindow().getDecorView()).toString();
    }

    /** Taps the "确定" of the latest AlertDialog built by DialogUtils. */
    static void confirm() {
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.settle(300);
    }

    /** A small picture file, as the photo picker would hand back. */
    static String photo(String name) throws Exception {
        File f = File.createTempFile(name, ".png");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3388cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** A page or answer of the stand-in server, as text. */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** What the stand-in holds in a list for the user with this phone. */
    static List<com.google.gson.JsonObject> mine(String list, String phone) {
        return Backend.server.mine(list, phone);
    }

    private Screens() {
    }
}
