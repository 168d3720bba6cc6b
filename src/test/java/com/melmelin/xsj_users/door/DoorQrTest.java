package com.melmelin.xsj_users.door;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;
import com.talvelio.api.lling.LLingOpenDoorConfig;
import com.talvelio.api.lling.LLingOpenDoorHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the door QR code on the "智能门禁" screen, made from the user's door keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorQrTest {
    @Before
    public void fresh() throws Exception {
        DoorRig.fresh();
    }

    /** 老张's doors (gate, 1-1 new readers, 1-2 an old one) give a visitor code of their fids, valid 30 s; a tap makes a new one. */
    @Test
    public void showsMyDoorQrCodeAndATapRefreshesIt() throws Exception {
        ServerGuardActivity guard = DoorRig.openGuard("13800000001", "123456");
        List<String> texts = Backend.texts(guard.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("此二维码每30秒刷新一次"));
        String[] f = DoorRig.qrText(guard).split(",");
        assertEquals("10001|10101|10102|", f[1]);
        assertEquals(30000, Long.parseLong(f[3]) - Long.parseLong(f[2]));
        assertEquals("1", f[4]);

        guard.findViewById(R.id.activity_setver_entrance_guard_qrcode).performClick();
        Backend.waitFor(() -> {
            try {
                return !DoorRig.qrText(guard).split(",")[0].equals(f[0]);
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("10001|10101|10102|", DoorRig.qrText(guard).split(",")[1]);
    }

    /** 芳芳's doors all have new readers: the owner code lists their serial numbers and carries her account. */
    @Test
    public void ownerCodeCarriesTheAccount() throws Exception {
        ServerGuardActivity guard = DoorRig.openGuard("13800000003", "pass888");
        String[] f = DoorRig.qrText(guard).split(",");
        assertEquals("7000010001|7000010101|", f[1]);
        assertEquals(30000, Long.parseLong(f[3]) - Long.parseLong(f[2]));
        assertEquals("3", f[4]);
        assertEquals("13800000003", f[5]);
        assertEquals("V1.2", f[7]);
    }

    /** 娜娜's building takes the server's own code (type 2): the screen draws that string as it is. */
    @Test
    public void serverMadeCodeIsDrawnAsItIs() throws Exception {
        ServerGuardActivity guard = DoorRig.openGuard("13800000002", "abc123");
        String[] f = DoorRig.qrText(guard).split(",");
        assertEquals("13800000002", f[0]);
        assertEquals("10001|10200|", f[1]);
        assertEquals(30000, Long.parseLong(f[3]) - Long.parseLong(f[2]));
        assertTrue(Backend.texts(guard.getWindow().getDecorView()).contains("此二维码每30秒刷新一次"));
    }

    /**
     * The SDK checks each key: an expired key, another account's key and a key that can't be
     * decoded give no code and are reported by broadcast; the other keys still make one. Keys of
     * readers that don't read codes (type 1, 4) are left out; accounts must not outnumber keys.
     */
    @Test
    public void keysAreCheckedBeforeACodeIsMade() {
        long later = System.currentTimeMillis() + 30L * 86400000L;
        String good = DoorRig.key("13800000001", later, "10001", "7000010001", "LLING-10001");
        String expired = DoorRig.key("13800000001", System.currentTimeMillis() - 1000, "10101", "7000010101", "LLING-10101");
        String other = DoorRig.key("13800000009", later, "10102", "7000010102", "LLING-10102");
        String ble = DoorRig.key("13800000001", later, "10400", "1000010400", "LLING-10400");
        String[] me = {"13800000001"};
        LLingOpenDoorHandler h = LLingOpenDoorHandler.getSingle(RuntimeEnvironment.getApplication());

        h.initConfig(new LLingOpenDoorConfig(2, new String[]{expired}, me));
        assertNull(h.createUserQR(30));
        h.initConfig(new LLingOpenDoorConfig(2, new String[]{other, ble}, me));
        assertNull(h.createUserQR(30));
        h.initConfig(new LLingOpenDoorConfig(2, new String[]{good}, new String[]{"13800000001", "13800000009"}));
        assertNull(h.createUserQR(30));

        h.initConfig(new LLingOpenDoorConfig(2, new String[]{"7B22", "NOTHEX", expired, good, other}, me));
        String[] f = DoorRig.unhex(h.createUserQR(30)).split(",");
        assertEquals("7000010001|", f[1]);
        assertEquals("13800000001", f[5]);
        assertNotEquals(null, f[0]);
    }
}
