// Stand-in for the door SDK's native protocol library (vendor JNI jar, not served by any registry): builds and parses its frames in Java.
package com.talvelio.ddkm.protocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Frames, both ways: byte 0 is 0xDE, byte 1 the command (1 = open, 2 = open reply), byte 12 the
 * payload length n, byte 13 the result code of a reply; the payload starts at byte 16 and one
 * XOR check byte over everything before it ends the frame, so a frame is 17 + n bytes (the length
 * LLingBLEGattCallback waits for). An open frame carries the command text, a reply the door's fid.
 * A key handed out by the server is the hex form of its JSON text (FID, mac, regcode, effecDate,
 * wifiSsid, bluetoochName ...); decodeKey gives back that JSON.
 */
public class JniOpenDoorProtocol {
    static final int HEAD = 0xDE;
    static final int CMD_OPEN = 1;
    static final int CMD_OPEN_REPLY = 2;
    static final int HEADER_LEN = 16;

    /**
     * Writes the open frame for in[0..len) into out; returns its length, or 0 when it does not fit.
     */
    public static int BulidOpenDoorCMD(byte[] in, int len, byte[] out) {
        int total = HEADER_LEN + len + 1;
        if (len > 0xFF || total > out.length) {
            return 0;
        }
        Arrays.fill(out, 0, HEADER_LEN, (byte) 0);
        out[0] = (byte) HEAD;
        out[1] = CMD_OPEN;
        out[12] = (byte) len;
        System.arraycopy(in, 0, out, HEADER_LEN, len);
        out[total - 1] = check(out, total - 1);
        return total;
    }

    /**
     * Reads a reply frame; a frame that is cut short, has another command or a wrong check byte
     * gives result -1 and no fid.
     */
    public static OpenDoorResult HandlerCMD(byte[] data, int len) {
        if (len < HEADER_LEN + 1 || (data[0] & 0xFF) != HEAD || data[1] != CMD_OPEN_REPLY) {
            return new OpenDoorResult(null, -1);
        }
        int n = data[12] & 0xFF;
        int total = HEADER_LEN + n + 1;
        if (len < total || data[total - 1] != check(data, total - 1)) {
            return new OpenDoorResult(null, -1);
        }
        String fid = new String(data, HEADER_LEN, n, StandardCharsets.UTF_8);
        return new OpenDoorResult(fid, data[13] & 0xFF);
    }

    /**
     * Turns the hex key in[0..len) back into its JSON bytes in out; returns their count, or 0 when
     * the key is not hex or does not fit.
     */
    public static int decodeKey(byte[] in, int len, byte[] out) {
        if (len == 0 || len % 2 != 0 || len / 2 > out.length) {
            return 0;
        }
        for (int i = 0; i < len; i += 2) {
            int hi = Character.digit(in[i], 16);
            int lo = Character.digit(in[i + 1], 16);
            if (hi < 0 || lo < 0) {
                return 0;
            }
            out[i / 2] = (byte) (hi << 4 | lo);
        }
        return len / 2;
    }

    static byte check(byte[] data, int len) {
        byte x = 0;
        for (int i = 0; i < len; i++) {
            x ^= data[i];
        }
        return x;
    }
}
