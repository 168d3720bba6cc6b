/*
 * Turns open-door callback events into broadcast actions sent through the receiver, each carrying
 * the key string under OPEN_KEY. A failure also adds the error code and description. Failure and
 * reset clear the receiver's shared static opening flag, while found, connecting and success leave
 * it set.
 */
package com.talvelio.api.lling;

import android.content.Context;
import android.os.Bundle;

public class OpenDoorReceiverCallback implements OpenDoorCallback {
    final LLingOpenDoorReceiver receiver;
	private Context context = null;
	
	public OpenDoorReceiverCallback(LLingOpenDoorReceiver receiver, Context context){
		this.receiver = receiver;
		this.context = context;
	}
	
	@Override
	public void onFailed(int errorCode, String openKey, String errorDesc) {
		Bundle extra = new Bundle();
		extra.putString("OPEN_KEY", openKey);
		extra.putInt("ERROR_CODE", errorCode);
		extra.putString("ERROR_DESC", errorDesc);
		receiver.sendAction(context, "com.talvelio.act.LLING_OD_ON_FAILD", extra);
		LLingOpenDoorReceiver.opening = false;
	}

	@Override
	public void onFound(String openKey) {
		Bundle extra = new Bundle();
		extra.putString("OPEN_KEY", openKey);
		
		receiver.sendAction(context, "com.talvelio.act.LLING_OD_ON_FOUND", extra);
	}
	
	@Override
	public void onConnecting(String openKey) {
		Bundle extra = new Bundle();
		extra.putString("OPEN_KEY", openKey);
		
		receiver.sendAction(context, "com.talvelio.act.LLING_OD_ON_CONNECT", extra);
	}

	@Override
	public void onSuccess(String openKey) {
		Bundle extra = new Bundle();
		extra.putString("OPEN_KEY", openKey);
		
		receiver.sendAction(context, "com.talvelio.act.LLING_OD_ON_SUCCESS", extra);
	}
	
	@Override
	public void onReset(String openKey) {
		// Reset sends no broadcast; its only effect is to clear the opening flag, which a success
		// event by itself never does.
		LLingOpenDoorReceiver.opening = false;
	}

}
