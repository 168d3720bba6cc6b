/*
 * Runs one classic Bluetooth door exchange for one device. startConnect leads to
 * startConnectThread, which starts an 8-second send timer and then a ConnectThread. That thread
 * connects through the BluetoothDoorClient, sends the command, reads the reply and reports through
 * dispatchResult. If the send timer fires first, SendTimeOutTask closes the socket, reports
 * failure and stops the thread. Results go out two ways: dispatchResult uses SUCCESS_CODE and
 * FAILURE_CODE with the shared BluetoothDoorOpener, and broadcastResult sends an action string
 * through BluetoothDoorManager.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvelio.api.lling.utils.LogUtils;

import java.util.Timer;

public class BluetoothDeviceConnector {

    static {
        LogUtils.setTagEnabled("BORTURN", true);
    }

    /**
     * The 6000 ms delay that ConnectTimeOutThread sleeps before calling onConnectTimeout.
     */
    static final Long CONNECT_TIMEOUT_MS = Long.valueOf(6000);
    public static int SUCCESS_CODE = 1;
    public static int FAILURE_CODE = -1;
    public static int IDLE_CODE = 0;
    private BluetoothDevice device = null;
    BluetoothDoorClient connection = null;
    private ConnectTimeOutThread connectTimeOutThread = null;
    private ConnectThread connectThread = null;
    private Boolean connectTimedOut = Boolean.valueOf(false);
    private BluetoothDoorOpener resultDispatcher = null;
    private Timer sendTimer = null;
    private SendTimeOutTask sendTimeOutTask = null;
    private SendThread sendThread = null;

    public BluetoothDeviceConnector(BluetoothDevice device2) {
        this.device = device2;
        this.connection = new BluetoothDoorClient(this.device);
        this.resultDispatcher = BluetoothDoorOpener.getInstance();
    }

    /**
     * connect is attempted only when connectSocket(action) returns true. Otherwise the result
     * stays false. The timeout thread is stopped in every case once this returns.
     */
    public Boolean connectDevice(int action) {
        Boolean result = Boolean.valueOf(false);
        if (this.connection.connectSocket(action).booleanValue()) {
            result = Boolean.valueOf(this.connection.connect());
        }
        stopConnectTimeOutThread();
        return result;
    }

    public void stopAllTasks() {
        stopConnectTimeOutThread();
        stopConnectThread();
    }

    public void startConnect(int action, String command) {
        LogUtils.logError("BORTURN", "BT_DeviceConnector.startConnect");
        // The timed-out flag is cleared before each new attempt, so a timeout from an earlier
        // attempt does not carry over.
        this.connectTimedOut = Boolean.valueOf(false);
        startConnectThread(action, command);
    }

    /**
     * extData may be null, as it is on every failure path. It is stored under the key "BT_RESULT".
     */
    public void dispatchResult(int stateCode, byte[] extData) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("BT_RESULT", extData);
        this.resultDispatcher.notifyResult(stateCode, bundle);
    }

    /**
     * The threads are stopped before the socket is closed, and then failure is broadcast. Code 1
     * selects the failure action.
     */
    public void onConnectTimeout() {
        LogUtils.logError("BORTURN", "蓝牙连接超时处理...");
        this.connectTimedOut = Boolean.valueOf(true);
        stopAllTasks();
        this.connection.closeSocket();
        broadcastResult(1);
    }

    /**
     * broadcastResult uses its own codes, separate from SUCCESS_CODE and FAILURE_CODE. For
     * example, 0 picks the success action, and 1 or any other value picks the failure action. Only
     * the action string reaches sendBroadcast2.
     */
    public void broadcastResult(int code) {
        Intent intent = new Intent();
        String action = "com.talvelio.openDoor_vBTDev.ConnectBT_Failed";
        if (code == 0) {
            action = "com.talvelio.openDoor_vBTDev.ConnectBT_Success";
        }
        intent.setAction(action);
        intent.putExtra("Result", code);
        intent.putExtra("Device", this.device);
        BluetoothDoorManager.getInstance((Context) null).sendBroadcast2(action, null);
    }

    public void startConnectThread(int action, String command) {
        // stopConnectThread always leaves the field null, so the null check below always passes
        // and a new thread starts. The send timer starts first, so its 8000 ms covers connect,
        // send and read.
        stopConnectThread();
        startSendTimer();
        if (this.connectThread == null) {
            LogUtils.logDebug("BORTURN", "开始蓝牙设备连接线程");
            this.connectThread = new ConnectThread(this, this, action, command);
            this.connectThread.start();
        }
    }

    /**
     * Interrupting makes the thread's sleep throw InterruptedException, so onConnectTimeout does
     * not run.
     */
    public void stopConnectTimeOutThread() {
        if (this.connectTimeOutThread != null) {
            LogUtils.logDebug("BORTURN", "结束定时处理线程");
            this.connectTimeOutThread.interrupt();
            this.connectTimeOutThread = null;
        }
    }

    /**
     * interrupt only signals the thread and does not close the socket. SendTimeOutTask closes it
     * before calling this.
     */
    public void stopConnectThread() {
        if (this.connectThread != null) {
            LogUtils.logDebug("BORTURN", "结束蓝牙设备连接线程");
            this.connectThread.interrupt();
            this.connectThread = null;
        }
    }

    public void startSendTimer() {
        stopSendTimer();
        LogUtils.logDebug("BORTURN", "开始发送命令定时处理线程");
        this.sendTimer = new Timer("TIMER_BLUETOOTH_2_SEND");
        this.sendTimeOutTask = new SendTimeOutTask(this);
        this.sendTimer.schedule(this.sendTimeOutTask, 8000);
    }

    /**
     * ConnectThread calls this when it finishes, so a late SendTimeOutTask does not fire after the
     * result is out.
     */
    public void stopSendTimer() {
        if (this.sendTimer != null) {
            LogUtils.logDebug("BORTURN", "结束发送命令定时处理线程");
            this.sendTimer.purge();
            this.sendTimer.cancel();
            this.sendTimer = null;
            this.sendTimeOutTask.cancel();
            this.sendTimeOutTask = null;
        }
    }
}
