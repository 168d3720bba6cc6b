package com.talvelio.api.lling.bluetooth.connector;

/**
 * Classic Bluetooth open-door settings.
 */
public class BluetoothConfig {
	/**
	 * Connect straight to the MAC from the key; a failed connect is reported, not followed by a
	 * discovery.
	 */
	public static boolean directConnect = true;
	/**
	 * Bond with the device before connecting. The RFCOMM socket is insecure, so no bond is needed.
	 */
	public static boolean pairingEnabled = false;
}
