package com.talvelio.api.lling.bluetooth.connector;

import java.util.TimerTask;

/**
 * Aborts the pending send when it fires; sender must be set beforehand.
 */
class CommandTimeOutTask extends TimerTask {

    private CommandSender sender;

    @Override
    public void run() {
        sender.abort();
    }
}
