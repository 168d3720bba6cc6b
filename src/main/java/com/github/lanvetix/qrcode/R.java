package com.github.lanvetix.qrcode;

public final class R {
    public static final class mipmap {
        public static final int scan_corner_bottom_left = 2130903332;
        public static final int scan_corner_bottom_right = 2130903333;
        public static final int scan_corner_top_left = 2130903334;
        public static final int scan_corner_top_right = 2130903335;
        public static final int scan_laser = 2130903336;
    }
}
