/*
 * Finds a nearby door device by LE scan, then drives a BLEAdmin to send it an open-door command
 * and turns the replies into found, success, failure and reset events on btStateListener. start()
 * begins the scan. The found callback stores the device and its DeviceInfo, builds the command,
 * hands it with a state listener to admin.initData and makes the first attempt through doReOpen.
 * The listener from getBLEStateListener then reports success, retries through doReOpen, or reports
 * failure once retries run out, releasing and nulling the admin on each terminal path.
 */
package com.talvelio.api.lling.bluetooth.BLE;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.OpenDoorCallback;
import com.talvelio.api.lling.bluetooth.BaseOpenOperator;
import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

import java.util.HashMap;
import java.util.List;

public class BLEOpenOperator extends BaseOpenOperator {

    private static final String TAG = "BLEOpenOperator";

    static {
        LogUtils.setTagEnabled(TAG, true);
    }

    private Handler handler;

    /**
     * 允许的最大重连次数，目前默认为3次
     */
    private int MAX_RECONNECT = 3;

    /**
     * Attempts made so far; the first write from start() and every retry share it, so with
     * MAX_RECONNECT at 3 there are three writes in total.
     */
    private int reOpenCount = 0;

    private HashMap<String, BluetoothDevice> scanDevices;


    /**
     * 接收信号的device
     */
    BluetoothDevice bluetoothDevice;
    BLEAdmin admin;
    /**
     * 当前连接的device的描述
     */
    DeviceInfo targetDeviceDesc;

    /**
     * 蓝牙信号强度的device
     */
    HashMap<BluetoothDevice,Integer> scanDeviceRSSIs;

    /**
     * 状态回调接口
     */
    OnBLEStateListener stateListener;

    public BLEOpenOperator(Context context, int whichDevice, List<DeviceInfo> deviceDescs, OpenDoorCallback cb,
                           int tag) {

        super(context, whichDevice, deviceDescs, cb, tag);
    }

    /**
     * 重新进行连接，如果还未达到最大连接次数，return true, 否则 return false
     *
     * @return
     */
    final boolean doReOpen() {
        boolean ret = false;
        // Post-increment compares the old count: calls one to three pass (the count becomes 1, 2,
        // 3) and the fourth returns false without writing.
        if (reOpenCount++ < MAX_RECONNECT) {
            ret = true;
            LogUtils.logInfo(TAG, "重连第" + reOpenCount + "次");
            //reConnect
            if (reOpenCount > 1) {
               // Only attempts after the first one wait, and the wait blocks the calling thread
               // for two seconds.
               SystemClock.sleep(2000);
                LogUtils.logInfo(TAG, "已延时");
            }
            // Resends whatever admin.initData stored, so initData must have run before any
            // attempt.
            admin.writeData();
        }

        return ret;
    }

    /**
     * Builds the listener for one device; it closes over deviceDesc so every report carries that
     * device's source.
     */
    final OnBLEStateListener getBLEStateListener(final DeviceInfo deviceDesc) {
        OnBLEStateListener listener = new OnBLEStateListener() {


            @Override
            public void onResult(BluetoothDevice target, byte[] data) {
                // The frame header is stripped before OpenDoorUtils decides whether the reply
                // means success; any other reply falls through to a retry.
                byte[] rd = OpenDoorUtils.removeFrameHeader(data);
                if (OpenDoorUtils.handleResult(rd)) {
                    LogUtils.logInfo(TAG, "onResult:" + rd.length);
                    btStateListener.onSuccess(deviceDesc.getSource());
                    btStateListener.onReset(deviceDesc.getSource());
                    // Releasing and nulling admin ends this attempt; the same pair follows every
                    // terminal report in this listener.
                    admin.release();
                    admin = null;
                    return;
                }

                if (doReOpen()) {
                    LogUtils.logInfo(TAG, "重试！");
                } else {
                    // Retries exhausted: failure is reported with code 0, followed by onReset as
                    // on the success path.
                    btStateListener.onFailed(0,
                            deviceDesc.getSource(), "");
                    btStateListener.onReset(deviceDesc.getSource());
                    admin.release();
                    admin = null;
                }
            }

            @Override
            public void onStateChange(BluetoothDevice target, int state) {
                switch (state) {
                    // Only states 3 and 7 lead to a retry or, once retries are used up, failure
                    // code 4; LLingBLEGattCallback sends 7 to its listener when a link drops
                    // before any reply arrived.
                    case 3:
                    case 7:
                        if (!doReOpen()) {
                            btStateListener.onFailed(4,
                                    deviceDesc.getSource(), "");
                            btStateListener.onReset(deviceDesc.getSource());
                            admin.release();
                            admin = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        return listener;
    }

    @Override
    public void start() {
        LogUtils.logInfo(TAG, "start");
        // Each start creates a new BLEAdmin, and the listeners built later read the admin field,
        // so they act on this instance.
        admin = new BLEAdmin(context);
        scanDevices = new HashMap<String, BluetoothDevice>();
        handler = new Handler(context.getMainLooper());

        /**
         * timeConsume
         */
        final long currentTimeMillis = System.currentTimeMillis();

        // onFound treats a null DeviceInfo or a null device as not found and reports failure code
        // 5 with an empty source.
        admin.startLeScan(new NearPriorScanCallBack(
                deviceDescs,new OnNearPriorOnFoundListener() {
            @Override
            public void onFound(DeviceInfo deviceDesc,BluetoothDevice target) {
                // Scanning is stopped first, on both the found and the not-found path.
                admin.stopLEScan();
                if (null!=deviceDesc && null != target) {

                    bluetoothDevice = admin.getRemoteDevice(target.getAddress());
                    targetDeviceDesc = deviceDesc;

                    /**
                             * timeConsume
                             */
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    LogUtils.logInfo(TAG,"扫描时间为："+l);
                    btStateListener.onFound(deviceDesc.getSource());
                    stateListener = getBLEStateListener(deviceDesc);

                    // Command text is the fid followed by the reg code, e.g. fid 12 and reg code
                    // "AB" give "12AB", which buildOpenDoorCmd turns into bytes.
                    String cmdStr = String.valueOf(deviceDesc.getFid())+targetDeviceDesc.getRegCode();

                    byte[] cmd = OpenDoorUtils.buildOpenDoorCmd(cmdStr);

                    // Must run before doReOpen, because doReOpen only calls admin.writeData with
                    // what is set here.
                    admin.initData(bluetoothDevice,cmd,stateListener);

                    // First attempt; it uses one of the MAX_RECONNECT slots and its return value
                    // is ignored.
                    doReOpen();

                }else{
                    LogUtils.logInfo(TAG,"null == deviceDesc");
                    btStateListener.onFailed(5, "",
                            "");
                    btStateListener.onReset("");
                }
            }
        },5));

    }

}
