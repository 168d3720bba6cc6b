package com.melmelin.xsj_users.door;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;

import com.melmelin.xsj_users.Backend;
import com.melmelin.xsj_users.model.LingLingKey;
import com.melmelin.xsj_users.network.MyCallBack;
import com.melmelin.xsj_users.network.WPRetrofitManager;
import com.talvelio.api.lling.LLingOpenDoorReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;

import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: opening the door over Bluetooth through LLingOpenDoorReceiver (declared in the manifest;
 * nothing in the app sends it the request, so the test does, with the keys the stand-in server
 * gives the user). Where Robolectric's Bluetooth shadows stop, the test plays the radio's part.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBluetoothTest {
    Application app;
    BluetoothAdapter adapter;

    @Before
    public void fresh() throws Exception {
        DoorRig.fresh();
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /**
     * BLE: the scan finds 1栋1单元's reader among other devices, the open frame goes out in
     * 20-byte packets over GATT, the door's 0xDE reply opens it. The GATT shadow acknowledges a
     * write inside writeCharacteristic, before the SDK has taken the packet off its list (the
     * phone acknowledges later, on another thread), so the write characteristic here has no write
     * property and the test sends each acknowledgement after the write, as the phone does; the same
     * for the disconnect that ends the read.
     */
    @Test
    public void opensTheDoorOverBle() throws Exception {
        BluetoothAdapter.LeScanCallback scan = bleScan();
        scan.onLeScan(device("AC:23:3F:00:13:00", "LLBT-10300"), -40, new byte[0]);
        scan.onLeScan(device("AC:23:3F:00:11:01", "LLBT-10101"), -60, new byte[0]);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        BluetoothDevice door = adapter.getRemoteDevice("AC:23:3F:00:11:01");
        BluetoothGatt gatt = shadowOf(door).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.notifyConnection(door.getAddress());

        BluetoothGattCallback radio = shadowGatt.getGattCallback();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        List<Integer> sizes = new java.util.ArrayList<>();
        int total = 17 + (write.getValue()[12] & 0xFF);
        while (frame.size() < total) {
            frame.write(write.getValue());
            sizes.add(write.getValue().length);
            radio.onCharacteristicWrite(gatt, write, BluetoothGatt.GATT_SUCCESS);
        }
        assertEquals(List.of(20, 20, total - 40), sizes);
        // From here the shadow would answer the SDK's disconnect() inside the call, again before the
        // SDK is ready for it; the phone answers later. The test takes over the callbacks.
        shadowGatt.setGattCallback(null);
        assertTrue(DoorRig.payload(frame.toByteArray()), DoorRig.payload(frame.toByteArray()).startsWith("1010113800000001"));

        read.setValue(DoorRig.reply("10101", true));
        radio.onCharacteristicChanged(gatt, read);
        assertFalse(shadowGatt.isConnected());
        radio.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        DoorRig.awaitBroadcast("LLING_OD_ON_SUCCESS");
        assertTrue(DoorRig.doorBroadcasts().toString(), DoorRig.doorBroadcasts().contains("LLING_OD_ON_FOUND"));
    }

    /** A BLE reader that never answers the connect: each try times out after 10 s, the third fails. */
    @Test
    public void aSilentBleReaderTimesOut() throws Exception {
        bleScan().onLeScan(device("AC:23:3F:00:11:01", "LLBT-10101"), -60, new byte[0]);
        DoorRig.awaitBroadcast("LLING_OD_ON_FAILD:4");
        assertEquals(3, shadowOf(adapter.getRemoteDevice("AC:23:3F:00:11:01")).getBluetoothGatts().size());
        assertEquals(List.of("LLING_OD_ON_FOUND", "LLING_OD_ON_FAILD:4"), DoorRig.doorBroadcasts());
    }

    /**
     * Classic Bluetooth (no BLE on the phone): the SDK goes straight to the first key's MAC and
     * finds it. The serial-port service UUID it would ask for is "" in the code (UUID.fromString
     * throws), so no socket is made and the insecure RFCOMM factory, which no shadow serves, is
     * never reached: each of its tries fails and the SDK reports code 2.
     */
    @Test
    public void classicBluetoothStopsAtTheSocket() throws Exception {
        LingLingKey.Key key = myKeys("13800000003", "pass888");
        shadowOf(adapter.getRemoteDevice("AC:23:3F:00:10:01")).setUuids(
                new ParcelUuid[]{ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")});
        send(key.encryptStr.split(","), key.regcode.split(","), 1);
        DoorRig.awaitBroadcast("LLING_OD_ON_FAILD:2");
        assertEquals(List.of("LLING_OD_ON_FOUND", "LLING_OD_ON_FAILD:2"), DoorRig.doorBroadcasts());
    }

    /** Classic Bluetooth, a key with no MAC: the SDK searches, and a found reader without a name is tried. */
    @Test
    public void discoveryTakesAReaderWithoutAName() {
        String key = DoorRig.key("13800000003", System.currentTimeMillis() + 30L * 86400000L, "10001", "7000010001", "LLING-10001")
                .replace(DoorRig.hex("\"defaultMac\":\"AC:23:3F:00:99:01\""), DoorRig.hex("\"defaultMac\":\"\""));
        send(new String[]{key}, new String[]{"13800000003"}, 1);
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance("AC:23:3F:00:10:01"));
        // each try searches again and is shown the reader; it is taken and its socket fails as above
        long end = System.currentTimeMillis() + 60000;
        while (!DoorRig.doorBroadcasts().toString().contains("LLING_OD_ON_FAILD")) {
            assertTrue("the reader was never taken", System.currentTimeMillis() < end);
            if (adapter.isDiscovering()) {
                app.sendBroadcast(found);
            }
            Backend.settle(300);
        }
        assertEquals(List.of("LLING_OD_ON_FAILD:2"), DoorRig.doorBroadcasts());
    }

    /**
     * The request is checked before any radio is used: no type, a type no opener serves, keys of
     * another account. After each refusal the next request is taken up, not answered "running".
     */
    @Test
    public void requestsAreCheckedFirst() {
        long later = System.currentTimeMillis() + 30L * 86400000L;
        String[] keys = {DoorRig.key("13800000001", later, "10001", "7000010001", "LLING-10001")};
        send(keys, new String[]{"13800000001"}, 0);
        DoorRig.awaitBroadcast("LLING_OPEN_REQ_PARAMS_ERROR");
        send(keys, new String[]{"13800000001"}, 5);
        DoorRig.awaitBroadcast("OPEN_NOFOUND_OPERATOR_ERROR");
        send(keys, new String[]{"13800000009"}, 1);
        DoorRig.awaitBroadcast("LLING_KEYS_NOFOUND_VERIFY_ERROR");
        assertTrue(DoorRig.doorBroadcasts().contains("LLING_KEY_ACCOUNT_VERIFY_ERROR"));
        send(keys, new String[]{"13800000009"}, 1);
        Backend.waitFor(() -> DoorRig.doorBroadcasts().stream().filter("LLING_KEYS_NOFOUND_VERIFY_ERROR"::equals).count() == 2
                || DoorRig.doorBroadcasts().contains("LLING_OD_RUNNING"));
        assertFalse(DoorRig.doorBroadcasts().toString(), DoorRig.doorBroadcasts().contains("LLING_OD_RUNNING"));
    }

    /** 老张's request on a phone with BLE: the SDK's scan, once it has started. */
    private BluetoothAdapter.LeScanCallback bleScan() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LingLingKey.Key key = myKeys("13800000001", "123456");
        send(key.encryptStr.split(","), key.regcode.split(","), 1);
        Backend.waitFor(() -> shadowOf(adapter).getLeScanCallbacks().size() == 1);
        return shadowOf(adapter).getSingleLeScanCallback();
    }

    /** The user's keys as the app fetches them from the stand-in after a login. */
    private LingLingKey.Key myKeys(String phone, String password) {
        Backend.launchAndLogin(phone, password, false);
        LingLingKey[] got = new LingLingKey[1];
        WPRetrofitManager.builder().getServerModel().getUserLingLingKey(new MyCallBack<LingLingKey>() {
            @Override
            public void successed(LingLingKey k, Response response) {
                got[0] = k;
            }
        });
        Backend.waitFor(() -> got[0] != null);
        return got[0].result;
    }

    private void send(String[] keys, String[] accounts, int type) {
        app.sendBroadcast(new Intent(LLingOpenDoorReceiver.ACTION_LLING_OPEN_DOOR).setPackage(app.getPackageName())
                .putExtra(LLingOpenDoorReceiver.KEY_ACCOUNT, accounts)
                .putExtra(LLingOpenDoorReceiver.KEY_OPEN_KEYS, keys)
                .putExtra(LLingOpenDoorReceiver.KEY_OPEN_TYPE, type));
        Backend.settle(200);
    }

    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        return d;
    }
}
