package com.talvelio.api.lling.bluetooth.connector;

import java.util.TimerTask;

/**
 * Aborts the pending send of the sender it was made for when it fires.
 */
class CommandTimeOutTask extends TimerTask {

    private CommandSender sender;

    CommandTimeOutTask(CommandSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.abort();
    }
}
