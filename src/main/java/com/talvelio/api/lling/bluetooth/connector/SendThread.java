/*
 * Runs one CommandSender.sendCommand call on its own thread and discards any Exception, so the
 * thread simply ends.
 */
package com.talvelio.api.lling.bluetooth.connector;

class SendThread extends Thread {

    private CommandSender sender;
    private String data;

    SendThread(CommandSender sender, String data) {
        super();
        this.sender = sender;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            sender.sendCommand(data);
        } catch (Exception e) {
        }
    }
}
