/*
 * Turns possibly null or empty server text into display values. Image URLs are made absolute
 * against WPConfig.kBASEURL or replaced with WPConfig.NOIMAGEURL, empty labels become a default or
 * "-", numbers get two decimals, and time strings are formatted or shortened.
 */
package com.melmelin.xsj_users.unit;

import java.text.SimpleDateFormat;
import java.util.Date;

import url.WPConfig;

public class TextFormat {

    /**
     * 图片地址拼接启动图地址拼接
     * @param  imgUrl 图片url
     * @return
     */
    public static String imgFormatUrl(String imgUrl){
        String result = null;
        if(imgUrl != null && !imgUrl.equals("")){
            // Anything starting with "http", including "https", is kept as is. Otherwise the base
            // is prepended, so "img/a.png" becomes kBASEURL + "img/a.png".
            if(!imgUrl.startsWith("http")){
                result = WPConfig.kBASEURL + imgUrl;
            } else {
                result = imgUrl;
            }
        } else {
            // A null or empty input yields the bare base URL, never null.
            result = WPConfig.kBASEURL;
        }

        return result;
    }

    /**
     * 默认值
     *
     * @param old
     * @param defaultV
     * @return
     */
    public static String loadTextFormat(String old, String defaultV) {
        if (old == null || old.equals("")) {
            old = defaultV;
        }
        return old;
    }

    /**
     * 默认值
     *
     * @param old
     * @return
     */
    public static String loadTextFormat(String old) {
        if (old == null || old.length() == 0 || old.equals("")) {
            old = "-";
        }
        return old;
    }

    /**
     * 保存2位小数
     *
     * @param data
     * @return
     */
    public static String savePoint(float data) {
        // For example, 2.5f gives "2.50"; the decimal separator follows the default locale.
        return String.format("%.2f", (double) data);
    }

    /**
     * 图片地址为空时使用默认图片
     *
     * @param old
     * @return
     */
    public static String loadImageUrl(String old) {
        if (old == null || old.equals("")) {
            old = WPConfig.NOIMAGEURL;
        }
        return old;
    }

    public static boolean isEmpty(String string) {
        if (string == null || string.equals("") || string.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String getCurrentTime() {
        // The pattern uses a two-digit year and two spaces between the date and the time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yy-MM-dd  HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    public static String cutTime(String time) {
        if (isEmpty(time)) {
            return "-";
        } else {
            // Drops the last nine characters, such as a trailing " HH:mm:ss". Input shorter than
            // nine characters throws StringIndexOutOfBoundsException.
            return time.substring(0, time.length() - 9);
        }
    }
}
