/*
 * Runnable that WifiConnectReceiver starts on a new thread to rerun the V2 helper's connect step.
 */
package com.talvelio.api.lling.wifi;

class ConnectAction implements Runnable {
    final WifiConnectReceiver receiver;

    ConnectAction(WifiConnectReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.helper.connect();
    }
}
