/*
 * Sleeps for CONNECT_TIMEOUT_MS, 6000 ms, then calls onConnectTimeout. An interrupt during the
 * sleep ends the thread without that call.
 */
package com.talvelio.api.lling.bluetooth.connector;

class ConnectTimeOutThread extends Thread {

    private BluetoothDeviceConnector connector;

    ConnectTimeOutThread(BluetoothDeviceConnector connector) {
        super();
        this.connector = connector;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(BluetoothDeviceConnector.CONNECT_TIMEOUT_MS.longValue());
            this.connector.onConnectTimeout();
        } catch (InterruptedException e) {
        }
    }
}
