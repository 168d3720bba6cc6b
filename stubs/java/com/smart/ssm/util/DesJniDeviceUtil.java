// Stand-in for the door SDK's native QR cipher (vendor JNI jar, not served by any registry): no DES here, the QR text is written as hex.
package com.smart.ssm.util;

import java.nio.charset.StandardCharsets;

public class DesJniDeviceUtil {

    /**
     * The QR content for a door reader: the UTF-8 bytes of text in upper-case hex.
     */
    public static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
