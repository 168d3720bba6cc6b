/*
 * Sends a door command, built from a string by OpenDoorUtils, over a BluetoothDoorClient, and
 * tears down a pending send timer and send thread. abort is what CommandTimeOutTask runs when it
 * fires. It cancels the timer, stops the thread and closes the client's socket.
 */
package com.talvelio.api.lling.bluetooth.connector;

import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

import java.util.Timer;

public class CommandSender {

    static {
        LogUtils.setTagEnabled("BORTURN", true);
    }

    private BluetoothDoorClient link;
    private Timer sendTimer;
    private CommandTimeOutTask sendTimeOutTask;
    private SendThread sendThread;

    public CommandSender(BluetoothDoorClient link) {
        this.link = link;
    }

    public void abort() {
        LogUtils.logError("BORTURN", "发送命令超时处理...");
        cancelSendTimer();
        stopSendThread();
        link.closeSocket();
    }

    /**
     * Returns false when link is null. The timer is cancelled whatever the result, so a finished
     * send is never aborted later.
     */
    public boolean sendCommand(String data) {
        boolean result = false;
        if (link != null) {
            byte[] openDoorCmdBufer = OpenDoorUtils.buildOpenDoorCmd(data);
            result = link.sendCommand(openDoorCmdBufer);
        }
        cancelSendTimer();
        return result;
    }

    public void cancelSendTimer() {
        // The timer and the task are cleared together, so one null check covers both.
        if (sendTimer != null) {
            LogUtils.logDebug("BORTURN", "结束发送命令定时处理线程");
            sendTimer.purge();
            sendTimer.cancel();
            sendTimer = null;
            sendTimeOutTask.cancel();
            sendTimeOutTask = null;
        }
    }

    public void stopSendThread() {
        if (sendThread != null) {
            LogUtils.logDebug("BORTURN", "结束发送命令线程");
            sendThread.interrupt();
            sendThread = null;
        }
    }
}
