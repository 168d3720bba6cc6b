/*
 * When the connector's 8-second send timer fires, closes its socket, reports FAILURE_CODE with no
 * data, and then interrupts and clears the connect thread.
 */
package com.talvelio.api.lling.bluetooth.connector;

import java.util.TimerTask;

class SendTimeOutTask extends TimerTask {

    final BluetoothDeviceConnector connector;

    public SendTimeOutTask(BluetoothDeviceConnector connector) {
        super();
        this.connector = connector;
    }

    @Override
    public void run() {
        this.connector.connection.closeSocket();
        this.connector.dispatchResult(
                BluetoothDeviceConnector.FAILURE_CODE, (byte[]) null);
        this.connector.stopConnectThread();
    }
}
