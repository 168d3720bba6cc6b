package com.melmelin.xsj_users.repair;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Adding photos on the report screen: its add tile, the camera/album sheet, the picker's answer. */
final class PhotoSteps {

    /** A small picture file as the album or the camera would give. */
    static String picture(File file) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, 0xff0000);
        ImageIO.write(img, "png", file);
        return file.getAbsolutePath();
    }

    /** Taps the add tile and the sheet's button with this title. */
    static void addTileThen(Activity fix, String title) {
        ViewGroup strip = (ViewGroup) fix.findViewById(R.id.myview_picture_candidate1_iamges);
        ((ViewGroup) strip.getChildAt(strip.getChildCount() - 1)).getChildAt(0).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RepairSteps.findText(sheet.getWindow().getDecorView(), title).performClick();
    }

    /** Picks n new pictures in the album picker; returns their paths. */
    static List<String> pickFromAlbum(Activity fix, int n) throws Exception {
        addTileThen(fix, "相册");
        Intent picker = Shadows.shadowOf(fix).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        ArrayList<String> before = picker.getStringArrayListExtra("default_list");
        if (before != null) {
            chosen.addAll(before);
        }
        for (int i = 0; i < n; i++) {
            chosen.add(picture(File.createTempFile("album", ".png")));
        }
        Shadows.shadowOf(fix).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Backend.settle(100);
        return chosen;
    }

    private PhotoSteps() {
    }
}
