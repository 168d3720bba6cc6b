/*
 * Turns a string into a 500 by 500 px QR code bitmap with a white background and no padding. The
 * two methods differ only in the colour of the code modules. Each builds a fresh Encoder on every
 * call and returns null when the input is null or empty.
 */
package com.melmelin.xsj_users.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.github.lanvetix.zxing.qrcode.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

/**
 * 二维码生成器工具
 */

public class QRCodeHelper {

    /**
     * 图片生成
     *
     * @param url
     * @return
     */
    public static Bitmap creat(String url) {
        Bitmap _QRCodeImage = null;
        // TextUtils.isEmpty is true for both null and "", so either input skips encoding and null
        // is returned.
        if (!TextUtils.isEmpty(url)) {
            QRCode qrCode = new QRCode();
            Encoder encoder = new Encoder.Builder()
                    .setBackgroundColor(0xFFFFFFFF)
                    .setCodeColor(0xFF000000)
                    .setOutputBitmapWidth(500)  // 最终输出大小尺寸为 500 * 500 px
                    .setOutputBitmapHeight(500)
                    .setOutputBitmapPadding(0).build();
            // The result depends entirely on the encoder configured above.
            _QRCodeImage = encoder.encode(url);
        }
        return _QRCodeImage;
    }

    /**
     * 生成淡化二维码
     *
     * @param url
     * @return
     */
    public static Bitmap creatCancle(String url) {
        Bitmap _QRCodeImage = null;
        if (!TextUtils.isEmpty(url)) {
            QRCode qrCode = new QRCode();
            Encoder encoder = new Encoder.Builder()
                    .setBackgroundColor(0xFFFFFFFF)
                    .setCodeColor(0x66000000)
                    .setOutputBitmapWidth(500)  // 最终输出大小尺寸为 500 * 500 px
                    .setOutputBitmapHeight(500)
                    .setOutputBitmapPadding(0).build();
            _QRCodeImage = encoder.encode(url);
        }
        return _QRCodeImage;
    }
}
