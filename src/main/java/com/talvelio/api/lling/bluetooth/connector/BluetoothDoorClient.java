/*
 * Wraps one RFCOMM socket to a door device for a request/response exchange. A caller builds the
 * socket with connectSocket, which picks the service UUID by connect type and caches the socket's
 * streams. It then opens the link with connect, writes a command with sendCommand and collects the
 * reply with readResponse. connectSocket, connect and sendCommand catch their exceptions and
 * report failure as false. Socket creation and closeSocket synchronize on one static lock, so
 * those steps are serialized across all client instances.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.talvelio.api.lling.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 用于连接蓝牙SOCKET
 */
public class BluetoothDoorClient {
	private static final String logTag = BluetoothDoorClient.class.getCanonicalName();
	static {
		LogUtils.setTagEnabled(logTag, true);
	}

	private BluetoothDevice device;
	private BluetoothDoorManager notifier = BluetoothDoorManager.getInstance((Context)null);
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	//打开蓝牙门锁返回结果
	public static int RESULT_SUCCESS = 1, RESULT_FAILED = -1, RESULT_NOT_FOUND = 0;
	
	/**
	 * Static, so every client instance shares it, and socket creation and closing in different
	 * instances cannot interleave.
	 */
	static Object lock = new Object();

	public BluetoothDoorClient(BluetoothDevice device) {
		this.device = device;
	}

	/**
	 * 连接蓝牙SOCKET
	 */
	public Boolean connectSocket(final int connectType) {
		Boolean result = false;
		// Closing first leaves socket null, so the block below builds a new socket on each call
		// unless another thread set one in between.
		if (socket != null) {
			closeSocket();
		}
		if (this.device != null) {
			synchronized (lock) {
				try {
					if (socket == null) {
						LogUtils.logError(logTag, "");
						UUID sppUUID = null;
						// Connect type 1 selects one service UUID; every other value falls back to
						// the default one.
						switch (connectType) {
						case 1:
							sppUUID = UUID.fromString("");
							break;
						default:
							sppUUID = UUID.fromString("");							
							break;
						}

						LogUtils.logInfo(logTag,
								"" + connectType + ",UUID是:" + sppUUID.toString());

						// Only creates the socket and opens no link, so connect() must follow
						// before sendCommand or readResponse can exchange data.
						socket = device.createInsecureRfcommSocketToServiceRecord(sppUUID); 
						
						outputStream = socket.getOutputStream();
						inputStream = socket.getInputStream();
					}
					// True whenever a socket exists, even one not created by this call; creation
					// failures land in the catch blocks and leave the result false.
					result = socket != null;
				} catch (IllegalArgumentException e) {
					LogUtils.logError(logTag, "getClientSocket 失败　:　IllegalArgumentException :"
									+ e.getMessage());
				} catch (Exception e) {
					LogUtils.logError(logTag, "getClientSocket 失败　:　Exception :"
									+ e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * 关闭蓝牙SOCKET
	 */
	public void closeSocket() {
		synchronized (lock) {
			if (socket != null) {
				try {
					LogUtils.logError(logTag, "");
					socket.close();
				} catch (IOException e) {
					LogUtils.logError(logTag, "关闭蓝牙Socket IOException");
					e.printStackTrace();
				} catch (Exception e) {
					LogUtils.logError(logTag, "关闭蓝牙Socket Exception");
					e.printStackTrace();
				}
				// Cleared even when close throws, so the next connectSocket creates a new socket;
				// the cached streams are not reset, but sendCommand checks socket first.
				socket = null;
			}
		}
	}

	/**
	 * 发送数据
	 */
	public boolean sendCommand(final byte[] data) {
		// Returns true only when the whole array was handed to the output stream; with no socket
		// or no cached stream it returns false without writing.
		boolean result = false;
		LogUtils.logInfo(logTag, "");

		byte[] dataArr = data;
		if (socket != null) {
			try {
				if (outputStream != null) {
					LogUtils.logInfo(logTag, "蓝SOCKET写入数据长度:" + dataArr.length);
					outputStream.write(dataArr);
					LogUtils.logInfo(logTag, "发送蓝牙开门请求成功.");
					result = true;
				}
			} catch (IOException e) {
				LogUtils.logError(logTag,"sendOpenDoorCmd 失败　：IOException:" + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.logInfo(logTag, "发送蓝牙开门请求失败..." + e.getMessage());
			} catch (Throwable e) {
				LogUtils.logInfo(logTag, "发送蓝牙开门请求失败..." + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * connect:(匹配连接蓝牙SOCKET).
	 */
	public boolean connect() {
		boolean result = false;
		if (this.socket != null) {
			try {
				LogUtils.logDebug(logTag, "开始连接蓝牙Socket...");// 有选中目标Socket
				// Blocks until the link is up or fails; a failure is logged and returned as false,
				// and the socket stays set for closeSocket.
				this.socket.connect();
				LogUtils.logError(logTag, "连接蓝牙Socket成功.");
				result = true;
			} catch (IOException e) {
				LogUtils.logError(logTag, "" + e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				LogUtils.logError(logTag, "" + e.getMessage());
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * readResponse:(发送开门请求后读取蓝牙返回结果).
	 */
	public byte[] readResponse() {
		// Collects the reply in chunks until at least 70 bytes have arrived or the stream ends,
		// then returns exactly the bytes received; an IOException leaves the result null.
		byte[] res = null;
		InputStream inStream = null;
		try {
			inStream = this.socket.getInputStream();
			byte[] buffer = new byte[256];
			byte[] resp = new byte[256];
			int byteRead = 0;
			int totalByte = 0;
			int tmpLen = 0;
			while (byteRead != -1) {
				byteRead = inStream.read(resp);
				if (byteRead > 0) {
					totalByte += byteRead;
					System.arraycopy(resp, 0, buffer, tmpLen, byteRead);
					tmpLen += byteRead;
				}
				// Example: reads of 40 and then 35 bytes give totalByte 75, which passes 70 and
				// stops the loop, so a 75-byte array is returned.
				if (totalByte < 70)
					continue;
				else
					break;
			}
			res = new byte[totalByte];
			System.arraycopy(buffer, 0, res, 0, totalByte);
		} catch (IOException e) {
			LogUtils.logError(logTag, "sendOpenDoorCmd 失败　：IOException:"
					+ e.getMessage());
		} finally {
			if (inStream != null)
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return res;
	}

}
