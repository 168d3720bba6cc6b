/*
 * Ties one WebSocket exchange back to OpenDoorV2Helper for a single device. A reply in text or
 * binary form is checked by OpenDoorUtils.handleResult and reported under the device source as
 * success or as failure code 2. Errors go to the helper's retry logic, and a close stops the whole
 * operation when a callback is set.
 */
package com.talvelio.api.lling.wifi;

import com.talvelio.api.lling.DeviceInfo;
import com.talvelio.api.lling.utils.OpenDoorUtils;

import org.java_websocket.handshake.ServerHandshake;

import java.nio.ByteBuffer;

class OpenDoorV2Callback implements WebSocketListener {
    private final DeviceInfo device;
    final OpenDoorV2Helper helper;

    OpenDoorV2Callback(OpenDoorV2Helper helper, DeviceInfo device) {
        this.helper = helper;
        this.device = device;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        if (helper.callback != null) {
            helper.stopOpenDoor(null);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {

    }

    @Override
    public void onError(Exception ex) {
        helper.handleConnectError(device, ex.getMessage());
    }

    @Override
    public void onMessage(String message) {
        // Text replies are turned into bytes with the platform default charset, then go through
        // the same check as binary replies.
        if (OpenDoorUtils.handleResult(message.getBytes())) {
            helper.callback.onSuccess(device.getSource());
        } else {
            helper.callback.onFailed(2,
                    device.getSource(), "开门校验失败");
        }
    }

    @Override
    public void onMessage(ByteBuffer data) {
        if (OpenDoorUtils.handleResult(data.array())) {
            helper.callback.onSuccess(device.getSource());
        } else {
            helper.callback.onFailed(2,
                    device.getSource(), "开门校验失败");
        }
    }
}
