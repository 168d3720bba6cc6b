/*
 * Worker thread for one door exchange. It connects through the connector, broadcasts success,
 * builds and logs the command bytes, sends them, and reads the reply. Whichever branch is taken,
 * exactly one result is dispatched unless the dispatch itself throws. The socket is closed on
 * every path that ends in an Exception, and the owner's send timer is stopped afterwards.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.talvelio.api.lling.utils.LogUtils;
import com.talvelio.api.lling.utils.OpenDoorUtils;

class ConnectThread extends Thread {

    /**
     * startConnectThread passes the same connector as owner and connector. owner supplies the
     * client and the dispatch, and connector does the connect.
     */
    final BluetoothDeviceConnector owner;

    private int connectMode;
    private BluetoothDeviceConnector connector;
    private String commandHex;

    public ConnectThread(BluetoothDeviceConnector outer, BluetoothDeviceConnector connector,
                         int connectMode, String commandHex) {
        this.owner = outer;
        this.connector = connector;
        this.commandHex = commandHex;
        this.connectMode = connectMode;
    }

    /**
     * Reports FAILURE_CODE with null response bytes.
     */
    private void notifyFailure() {
        Bundle bundle = new Bundle();
        bundle.putByteArray("BT_RESULT", null);
        owner.dispatchResult(BluetoothDeviceConnector.FAILURE_CODE,
                (byte[]) null);
    }

    @Override
    public void run() {
        // Set once a result has been dispatched, so an exception after it reports no failure.
        boolean reported = false;
        try {
            if (this.connector.connectDevice(this.connectMode).booleanValue()) {
                BluetoothDoorManager.getInstance((Context) null)
                        .getCallback().onConnecting("");
                // Code 0 picks the success broadcast action.
                this.owner.broadcastResult(0);
                SystemClock.sleep(50L);
                byte[] cmdData = OpenDoorUtils
                        .buildOpenDoorCmd(this.commandHex);
                int length = cmdData.length;
                for (int i = 0; i < length; i++) {
                    LogUtils.logInfo("BORTURN", "data.b="
                            + cmdData[i]);
                }
                if (this.owner.connection
                        .sendCommand(cmdData)) {
                    byte[] doorResponse = this.owner.connection
                            .readResponse();
                    Bundle b = new Bundle();
                    b.putByteArray("BT_RESULT", doorResponse);
                    // reported is set before dispatching. If dispatchResult then throws, the catch
                    // block closes the socket but does not add a second, failure report.
                    reported = true;
                    this.owner.dispatchResult(
                            BluetoothDeviceConnector.SUCCESS_CODE,
                            doorResponse);
                } else {
                    reported = true;
                    this.notifyFailure();
                }
            } else {
                reported = true;
                this.notifyFailure();
            }
            // The socket is closed after success or failure; on an exception it is closed in the
            // catch block.
            this.owner.connection.closeSocket();
        } catch (Exception e) {
            // Failures from connect, the command build, the send or the read all land here.
            this.owner.connection.closeSocket();
            if (!reported) {
                this.notifyFailure();
            }
        }
        // Runs after both the try and the catch, so a normal finish or an Exception both cancel
        // the 8-second send timeout.
        this.owner.stopSendTimer();
    }
}
