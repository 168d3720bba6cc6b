package com.melmelin.xsj_users.door;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.MainActivity;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.talvelio.api.lling.LLingOpenDoorHandler;
import com.talvelio.api.lling.LLingOpenDoorReceiver;
import com.talvelio.api.lling.OpenDoorManager;
import com.talvelio.api.lling.bluetooth.connector.BluetoothDoorManager;
import com.talvelio.api.lling.bluetooth.BluetoothOpenDoorHelper;
import com.talvelio.api.lling.wifi.OpenDoorV2Helper;
import com.talvelio.api.lling.wifi.OpenDoorWifiHelper;
import com.talvelio.api.lling.wifi.WifiAdmin;
import com.talvelio.api.storage.UserQrUuidCache;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What the door tests share: a fresh SDK, the guard screen reached from home, QR reading, a door. */
final class DoorRig {

    /**
     * A process start for the door SDK: its singletons keep the first test's context in one JVM,
     * so they are dropped. The screen's brightness settings exist on a phone; here they are set.
     */
    static void fresh() throws Exception {
        for (Class<?> c : new Class<?>[]{LLingOpenDoorHandler.class, OpenDoorManager.class, WifiAdmin.class,
                OpenDoorWifiHelper.class, OpenDoorV2Helper.class, BluetoothOpenDoorHelper.class, UserQrUuidCache.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        java.lang.reflect.Field helper = OpenDoorManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
        java.lang.reflect.Field manager = BluetoothDoorManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        java.lang.reflect.Field opening = LLingOpenDoorReceiver.class.getDeclaredField("opening");
        opening.setAccessible(true);
        opening.set(null, false);
        Application app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Backend.start();
    }

    /** Logs in and taps the home tab's "智能门禁"; the screen after its key has arrived. */
    static ServerGuardActivity openGuard(String phone, String password) {
        MainActivity main = Backend.launchAndLogin(phone, password, false);
        main.findViewById(R.id.layout_smart_access).performClick();
        ServerGuardActivity guard = Backend.next(main, ServerGuardActivity.class);
        // The image view shows its placeholder until the code is drawn.
        Backend.waitFor(() -> {
            try {
                return qrImage(guard) != null && qrText(guard) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return guard;
    }

    static Bitmap qrImage(ServerGuardActivity guard) {
        ImageView qr = guard.findViewById(R.id.activity_setver_entrance_guard_qrcode);
        return qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null;
    }

    /** The text the screen's QR code carries, read back with zxing and un-hexed. */
    static String qrText(ServerGuardActivity guard) throws Exception {
        Bitmap b = qrImage(guard);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        String hex = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText();
        return unhex(hex);
    }

    static String unhex(String hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < hex.length(); i += 2) {
            out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A key as the server hands it out: the hex of its JSON text. */
    static String key(String regcode, long effecDate, String fid, String sn, String ssid) {
        String json = "{\"regcode\":\"" + regcode + "\",\"effecDate\":" + effecDate + ",\"FID\":\"" + fid
                + "\",\"SN\":\"" + sn + "\",\"mac\":\"AC:23:3F:00:99:01\",\"defaultMac\":\"AC:23:3F:00:99:01\",\"wifiSsid\":\"" + ssid
                + "\",\"wifiPassword\":\"pw\",\"bluetoochName\":\"LLBT-" + fid + "\",\"bluetoochPassword\":\"1\"}";
        return hex(json);
    }

    static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte x : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /** The door SDK's broadcasts sent so far, by action, with their error code when they carry one. */
    static List<String> doorBroadcasts() {
        List<String> out = new ArrayList<>();
        try {
            for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (i.getAction() != null && i.getAction().startsWith("com.talvelio.act.")) {
                    String a = i.getAction().substring("com.talvelio.act.".length());
                    out.add(i.hasExtra("ERROR_CODE") ? a + ":" + i.getIntExtra("ERROR_CODE", -1) : a);
                }
            }
        } catch (java.util.ConcurrentModificationException e) {
            return doorBroadcasts();  // an SDK thread broadcast meanwhile: read again
        }
        return out;
    }

    /** A door's reply frame: 0xDE, command 2, fid length at 12, result at 13 (0 opened), fid, XOR byte. */
    static byte[] reply(String fid, boolean opened) {
        byte[] f = fid.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[17 + f.length];
        out[0] = (byte) 0xDE;
        out[1] = 2;
        out[12] = (byte) f.length;
        out[13] = (byte) (opened ? 0 : 1);
        System.arraycopy(f, 0, out, 16, f.length);
        byte x = 0;
        for (int i = 0; i < out.length - 1; i++) {
            x ^= out[i];
        }
        out[out.length - 1] = x;
        return out;
    }

    /** The payload text of an open frame. */
    static String payload(byte[] frame) {
        return new String(frame, 16, frame[12] & 0xFF, StandardCharsets.UTF_8);
    }

    /**
     * Waits (up to 60 s: the SDK's Bluetooth retries take a while) for the SDK's broadcast (action,
     * or action:code); on a timeout says what came instead.
     */
    static void awaitBroadcast(String what) {
        long end = System.currentTimeMillis() + 60000;
        while (!doorBroadcasts().contains(what)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " in " + doorBroadcasts());
            }
            Backend.settle(100);
        }
    }

    /**
     * A door on 127.0.0.1:7681 that answers open frames as the protocol stand-in writes them
     * (0xDE, command 1, payload length at 12, payload from 16, XOR check byte): it opens (result
     * 0) when the payload is its fid followed by an account it knows, else answers result 1.
     */
    static final class Door extends WebSocketServer {
        final String fid;
        final String account;
        final List<String> payloads = new ArrayList<>();

        Door(String fid, String account) {
            super(new InetSocketAddress("127.0.0.1", 7681));
            this.fid = fid;
            this.account = account;
            setReuseAddr(true);
        }

        Door begin() throws InterruptedException {
            start();
            for (int i = 0; i < 100 && getPort() <= 0; i++) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            return this;
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer frame) {
            byte[] in = new byte[frame.remaining()];
            frame.get(in);
            int n = in[12] & 0xFF;
            String payload = new String(in, 16, n, StandardCharsets.UTF_8);
            synchronized (payloads) {
                payloads.add(payload);
            }
            boolean ok = (in[0] & 0xFF) == 0xDE && in[1] == 1 && payload.startsWith(fid + account);
            conn.send(reply(fid, ok));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }

        void end() throws InterruptedException {
            stop(1000);
        }
    }

    private DoorRig() {
    }
}
