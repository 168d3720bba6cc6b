/*
 * Turns adapter, device and app broadcasts into steps of the BluetoothDoorOpener's attempt,
 * reading and writing the opener's package-private fields directly. Every broadcast is dropped
 * unless the opener is active. Discovery results feed onDeviceFound, and discovery start and end
 * drive the timeout thread and not-found reports. A new bond or the adapter turning on continues
 * the connection, and a ConnectBT_Failed broadcast either falls back to discovery or ends the
 * attempt as not found.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talvelio.api.lling.utils.LogUtils;

class DiscoveryReceiver extends BroadcastReceiver {

    final BluetoothDoorOpener owner;
    
    DiscoveryReceiver(BluetoothDoorOpener opener)
    {
      this.owner = opener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	String action = intent.getAction();

    	if (owner.active) {
    		// 发现蓝牙设备
    		if (BluetoothDevice.ACTION_FOUND.equals(action))
    		{
    			try {
					BluetoothDevice foundDevice = (BluetoothDevice) intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (foundDevice != null) {
						String fullName = foundDevice.getName() + "|"
								+ foundDevice.getAddress();
						// foundDevices holds name|address keys, so a device reported repeatedly
						// during one scan is examined only once.
						if (this.owner.foundDevices.indexOf(fullName) == -1) {
							owner.foundDevices.add(fullName);
							LogUtils.logDebug("BORTURN", fullName);
							// && binds before ||, so a device matches when its non-null name
							// equals the configured address ignoring case, or when matchesTarget
							// accepts it.
							if (foundDevice.getName() != null && foundDevice.getName().equalsIgnoreCase(
									this.owner.deviceAddress)
									|| this.owner.matchesTarget(foundDevice)) {
								this.owner.onDeviceFound(foundDevice);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}    			

    		}
            // 搜索开始
    		else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
    		{
    			LogUtils.logError("BORTURN", "BluetoothAdapter.ACTION_DISCOVERY_STARTED");
    			// Starting the timer here, not in startDiscovery, makes the timeout count from the
    			// moment the adapter confirms the scan.
    			owner.startTimeoutThread();
    			this.owner.discovering = true;
	    	}
            // 搜索结束
    		else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
    		{
    			LogUtils.logError("BORTURN", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
    			// discovering is already false after cancelDiscovery, so a scan ended by
    			// onDeviceFound or a timeout produces no second not-found report here.
    			if (this.owner.discovering) {
    				if (!this.owner.deviceFound) {
    					LogUtils.logError("BORTURN", "蓝牙搜索完成,且未发现蓝牙设备!!!");
						this.owner.notifyResult(BluetoothDoorClient.RESULT_NOT_FOUND, null);
    				}
    				this.owner.discovering = false;
    			}
    		}
    		else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
    		{
    			BluetoothDevice localBTDevice = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    			if (localBTDevice != null) {
	    			switch (localBTDevice.getBondState()) {
	    			case BluetoothDevice.BOND_BONDING: 
	    				LogUtils.logDebug("BORTURN", localBTDevice.toString() + "");
	    				break;
	    			// Continues pairOrConnect: once createBond completes, the connection starts
	    			// with the opener's configured type and key.
	    			case BluetoothDevice.BOND_BONDED:
	    				LogUtils.logError("BORTURN", localBTDevice.toString() + "");
	    				try {
	    					//获取到蓝牙设备后
							BluetoothDeviceConnector bluetoothDeviceConnector = new BluetoothDeviceConnector(localBTDevice);
							bluetoothDeviceConnector.startConnect(owner.connectType, owner.doorKey);
						} catch (Exception e) {
							e.printStackTrace();
						}
	    				break;
	    			}
    			}
    		}
    		else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action))
    		{
    		}
    		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
    			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
    			switch (state) {
    			case BluetoothAdapter.STATE_OFF:
    				LogUtils.logDebug("BORTURN", "ACTION_STATE_CHANGED:  STATE_OFF");
    				break;
    			case BluetoothAdapter.STATE_TURNING_OFF:
    				LogUtils.logDebug("BORTURN", "ACTION_STATE_CHANGED:  STATE_TURNING_OFF");
    				break;
    			case BluetoothAdapter.STATE_ON:
    				LogUtils.logDebug("BORTURN", "ACTION_STATE_CHANGED:  STATE_ON");
    			    // Only resumes an open() that was waiting for the adapter; a state change with
    			    // no pending request is just logged.
    			    if ((this.owner.pendingEnable) && (this.owner.isBluetoothOn())) {
    			    	this.owner.pendingEnable = false;
    			    	this.owner.connectPairedDevice();
    				}
    			    break;
    			case BluetoothAdapter.STATE_TURNING_ON:
    				LogUtils.logDebug("BORTURN", "ACTION_STATE_CHANGED:  STATE_TURNING_ON");
    				break;
    			}
    		} else if (this.owner.pairingAction.equals(action)) {
    			BluetoothDevice dev = (BluetoothDevice) intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Already bonded devices are left alone; a failure in the BluetoothPairing calls
				// shows a toast and stops handling.
				if (dev.getBondState() != BluetoothDevice.BOND_BONDED) {
					try {
						LogUtils.logDebug("BORTURN", "进入ACTION_PAIRING_REQUEST 处理过程");
						BluetoothPairing.setPin(dev.getClass(), dev, "");
						BluetoothPairing.cancelPairingUserInput(dev.getClass(), dev);
					} catch (Exception e) {
						Toast.makeText(context, "请求配对错误...", 1000).show();
						return;
					}
				}
    		} 
            else if ("com.talvelio.openDoor_vBTDev.ConnectBT_Failed".equals(action)) {
                LogUtils.logError("BORTURN", "");
            	// Falls back to discovery only when no scan is running, no device was found yet
            	// and direct connection is off. For example, with directConnect off and nothing
            	// found, a failed connect starts a scan, while a failure after discovery found the
            	// device ends as not found.
            	if (!this.owner.discovering) {
		            if (!this.owner.deviceFound) {
		            	if (BluetoothConfig.directConnect) {
		            		this.owner.notifyResult(BluetoothDoorClient.RESULT_NOT_FOUND, null);
		            	} else {
		            		LogUtils.logError("BORTURN", "");
		            		this.owner.startDiscovery();
		            	}
		            } else {
		            	this.owner.notifyResult(BluetoothDoorClient.RESULT_NOT_FOUND, null);
		            }
            	} else {
            		this.owner.notifyResult(BluetoothDoorClient.RESULT_NOT_FOUND, null);
            	}
            }
            else if ("com.talvelio.openDoor_vBTDev.ConnectBT_Success".equals(action)) {
                // Success is only logged; this branch broadcasts no result.
                LogUtils.logError("BORTURN", "连接蓝牙设备成功,开始发送开门请求");
            }
    	}
    }

};
