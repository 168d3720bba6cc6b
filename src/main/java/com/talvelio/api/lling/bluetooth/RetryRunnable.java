/*
 * One open attempt: runs on the task's executor and passes the merged first device's name,
 * password, MAC and fid to the manager.
 */
package com.talvelio.api.lling.bluetooth;

class RetryRunnable implements Runnable {

	final BtOpenDoorTask owner;

	RetryRunnable(BtOpenDoorTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.connector.openDoor(owner.deviceType, owner.deviceDesc.getDeviceName(),
				owner.deviceDesc.getDevicePassword(),
				owner.deviceDesc.getMacAddress(), owner.deviceDesc.getFid());
	}

}
