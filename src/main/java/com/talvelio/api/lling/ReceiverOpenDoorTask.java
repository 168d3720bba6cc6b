/*
 * Validates a raw open-door request on whatever thread runs it and then hands the verified keys to
 * OpenDoorManager. Each rejection broadcasts its own error action through the receiver and clears
 * the shared opening flag before returning. Only a request that passes every check reaches the
 * manager, whose helper reports later through the callback.
 */
package com.talvelio.api.lling;

import android.os.Bundle;

import java.util.List;

class ReceiverOpenDoorTask implements Runnable {
    final LLingOpenDoorReceiver receiver;
    String[] keys = null;
    String[] tokens = null;
    int openType = 0;
    OpenDoorReceiverCallback callback = null;

    public ReceiverOpenDoorTask(LLingOpenDoorReceiver receiver, String[] keys,
                         String[] tokens, int openType, OpenDoorReceiverCallback callback) {
        this.receiver = receiver;
        this.keys = keys;
        this.tokens = tokens;
        this.openType = openType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Rejects empty or null key or token arrays, more keys than tokens, and open type 0. For
        // example, 2 keys with 1 token fails, while 1 key with 2 tokens passes.
        if (null == this.keys || 0 == this.keys.length || null == this.tokens
                || 0 == this.tokens.length || this.keys.length > this.tokens.length
                || 0 == this.openType) {
            receiver.sendAction(receiver.context, "com.talvelio.act.LLING_OPEN_REQ_PARAMS_ERROR", null);
            LLingOpenDoorReceiver.opening = false;
            return;
        }
        if (!receiver.isSupportedType(this.openType)) {
            final Bundle extra = new Bundle();
            extra.putInt("OPEN_TYPE", this.openType);
            receiver.sendAction(receiver.context, "com.talvelio.act.OPEN_NOFOUND_OPERATOR_ERROR", extra);
            LLingOpenDoorReceiver.opening = false;
            return;
        }
        List<OpenKey> ks = this.receiver.verifyKeys(this.keys, this.tokens);
        // An empty verified list is reported with its own action, distinct from the parameter
        // error above.
        if (ks.size() == 0) {
            receiver.sendAction(receiver.context, "com.talvelio.act.LLING_KEYS_NOFOUND_VERIFY_ERROR", null);
            LLingOpenDoorReceiver.opening = false;
            return;
        }
        OpenDoorManager.getInstance(receiver.context).openDoor(this.openType, ks, this.callback);
    }
}
