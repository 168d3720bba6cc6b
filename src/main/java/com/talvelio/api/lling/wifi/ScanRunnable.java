/*
 * Posted by WifiAdmin.startScan so the scan request runs on the main thread.
 */
package com.talvelio.api.lling.wifi;

class ScanRunnable implements Runnable {

	final WifiAdmin admin;

	ScanRunnable(WifiAdmin admin) {
		super();
		this.admin = admin;
	}

	@Override
	public void run() {
		WifiAdmin.wifiManager.startScan();
	}

}
