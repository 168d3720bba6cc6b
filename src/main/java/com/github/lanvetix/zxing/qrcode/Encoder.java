/*
 * Turns a string into an Android Bitmap. ZXing's QRCodeWriter builds a BitMatrix of dark and light
 * cells, and encode paints each cell with one of two ARGB colours. Builder gathers the colours,
 * the requested output size and the quiet-zone width, and build() copies them into final fields,
 * so changing the Builder afterwards does not alter an Encoder already built. encode keeps no
 * state between calls.
 */
package com.github.lanvetix.zxing.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a QR code bitmap of a set size and colours. Build one with {@link Builder}.
 */
public class Encoder {

    private final int backgroundColor;
    private final int codeColor;
    private final int width;
    private final int height;
    private final int padding;

    private Encoder(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.codeColor = builder.codeColor;
        this.width = builder.width;
        this.height = builder.height;
        this.padding = builder.padding;
    }

    /**
     * Returns the QR code of content (UTF-8), or null when it cannot be encoded. The padding is the
     * quiet zone around the code, in modules.
     */
    public Bitmap encode(String content) {
        // The UTF-8 character set hint lets text outside Latin-1, such as Chinese, be encoded;
        // MARGIN passes padding on as the quiet-zone width.
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, padding);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            // Only WriterException becomes null; any other exception from the writer reaches the
            // caller.
            return null;
        }
        // The matrix can be larger than the requested width and height when the code needs more
        // room, so the pixel array is sized from the matrix.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order, as createBitmap expects: with w = 3, cell (x 1, y 2) goes to
                // index 2*3+1 = 7.
                pixels[y * w + x] = matrix.get(x, y) ? codeColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static class Builder {
        /**
         * The colours default to an opaque white background with opaque black modules; width,
         * height and padding default to 0.
         */
        private int backgroundColor = 0xFFFFFFFF;
        private int codeColor = 0xFF000000;
        private int width;
        private int height;
        private int padding;

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCodeColor(int color) {
            this.codeColor = color;
            return this;
        }

        public Builder setOutputBitmapWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setOutputBitmapHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOutputBitmapPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Encoder build() {
            return new Encoder(this);
        }
    }
}
