package com.melmelin.xsj_users.door;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.R;
import com.melmelin.xsj_users.activity.Server.ServerGuardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.List;

import url.WPConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: the screen's open button (debug builds) opens the door over Wi-Fi: the door's network is
 * picked from the scan, joined, and the open frame goes to the door at the gateway, port 7681.
 * The Wi-Fi shadow's join sets a gateway that formats to a public address (1.0.0.127); the test
 * puts 127.0.0.1 in its place before the join is reported, so nothing leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorWifiTest {
    Application app;
    WifiManager wifi;
    DoorRig.Door door;

    @Before
    public void fresh() throws Exception {
        DoorRig.fresh();
        WPConfig.isDebug = true;
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Application.WIFI_SERVICE);
    }

    @After
    public void end() throws Exception {
        WPConfig.isDebug = false;
        if (door != null) {
            door.end();
        }
    }

    /** 老张 is at 1栋1单元 (his second key): the door is found, joined, opened. */
    @Test
    public void opensTheDoorOverWifi() throws Exception {
        door = new DoorRig.Door("10101", "13800000001").begin();
        scan("Home-5G", "LLING-10300", "LLING-10101");
        ServerGuardActivity guard = DoorRig.openGuard("13800000001", "123456");
        guard.findViewById(R.id.activity_setver_entrance_guard_open).performClick();
        joined("LLING-10101");
        DoorRig.awaitBroadcast("LLING_OD_ON_SUCCESS");
        assertEquals(1, door.payloads.size());
        assertTrue(door.payloads.get(0), door.payloads.get(0).startsWith("1010113800000001"));
        assertTrue(DoorRig.doorBroadcasts().toString(), DoorRig.doorBroadcasts().containsAll(
                List.of("LLING_OD_ON_FOUND", "LLING_OD_ON_CONNECT")));
    }

    /** None of 芳芳's doors is in range: after one more scan the SDK reports code 5. */
    @Test
    public void noDoorInRangeFailsWithCode5() throws Exception {
        scan("Home-5G", "LLING-10102");
        ServerGuardActivity guard = DoorRig.openGuard("13800000003", "pass888");
        guard.findViewById(R.id.activity_setver_entrance_guard_open).performClick();
        DoorRig.awaitBroadcast("LLING_OD_ON_FAILD:5");
    }

    /**
     * The door's network is already saved as network 0 (a valid id): it is joined and the frame
     * sent; this door does not know the account, so the SDK reports code 2.
     */
    @Test
    public void savedNetworkZeroIsJoinedAndARefusalIsCode2() throws Exception {
        door = new DoorRig.Door("10001", "13900000000").begin();
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"LLING-10001\"";
        assertEquals(0, wifi.addNetwork(saved));
        scan("LLING-10001");
        ServerGuardActivity guard = DoorRig.openGuard("13800000003", "pass888");
        guard.findViewById(R.id.activity_setver_entrance_guard_open).performClick();
        joined("LLING-10001");
        DoorRig.awaitBroadcast("LLING_OD_ON_FAILD:2");
        assertTrue(door.payloads.get(0), door.payloads.get(0).startsWith("1000113800000003"));
        assertEquals(1, wifi.getConfiguredNetworks().size());
    }

    private void scan(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String s : ssids) {
            results.add(ShadowScanResult.newInstance(s, "00:11:22:33:44:55", "[WPA2-PSK]", -50, 2412));
        }
        shadowOf(wifi).setScanResults(results);
    }

    /**
     * Waits for the SDK's join and its listener, then reports the join as the system does, with
     * the gateway at 127.0.0.1.
     */
    private void joined(String ssid) {
        Backend.waitFor(() -> wifi.getDhcpInfo() != null && receiverOf("WifiConnectReceiver"));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        dhcp.ipAddress = 0x0200007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        assertEquals("127.0.0.1", Formatter.formatIpAddress(wifi.getDhcpInfo().gateway));
        shadowOf(wifi.getConnectionInfo()).setSSID(ssid);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    private boolean receiverOf(String simpleName) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (r.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }
}
