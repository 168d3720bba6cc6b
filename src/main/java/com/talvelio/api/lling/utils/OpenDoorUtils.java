/*
 * Wraps the JniOpenDoorProtocol native calls that build an open-door command from a password,
 * decode a key string, and check a device reply, and adds removeFrameHeader to trim a leading
 * header before a reply is checked. Native output goes into a 512-byte scratch buffer and is
 * copied out at the length the native call returns.
 */
package com.talvelio.api.lling.utils;

import com.talvelio.ddkm.protocol.JniOpenDoorProtocol;
import com.talvelio.ddkm.protocol.OpenDoorResult;

public class OpenDoorUtils {
	static {
		LogUtils.setTagEnabled("MethodUtils", true);
	}

	public static byte[] buildOpenDoorCmd(String passWd) {
		byte[] buffer = new byte[512];
		// The current time in milliseconds is appended, so the command bytes change on every call;
		// a returned length of zero or less gives null.
		String time = passWd + System.currentTimeMillis();

		byte[] tmp = time.getBytes();
		int len = JniOpenDoorProtocol.BulidOpenDoorCMD(tmp, tmp.length, buffer);

		if (len <= 0)
			return null;

		byte[] result = new byte[len];
		System.arraycopy(buffer, 0, result, 0, len);
		return result;
	}

	/**
	 * 去除缓存帧中的帧头
	 */
	public static byte[] removeFrameHeader(byte[] cacheByte) {
		if (cacheByte == null || cacheByte.length == 0) {
			return null;
		}

		int show2 = cacheByte[0] & 0xFF;
		String hexString2 = Integer.toHexString(show2);
		String show22 = hexString2.toUpperCase();

		int inx = 0;
		if ("FE".equals(show22)) {
			// Bytes 2 and 3 hold a big-endian header length. For example FE xx 00 06 gives inx 6
			// and drops the first six bytes. Without a leading FE the whole array is copied.
			int frameHeaderLenHigh = cacheByte[2] & 0xFF;
			int frameHeaderLenLow = cacheByte[3] & 0xFF;
			String show = String.format("%02X%02X", frameHeaderLenHigh, frameHeaderLenLow);

			inx = Integer.valueOf(show, 16);
		}

		byte[] resultCacheData = new byte[cacheByte.length - inx];
		System.arraycopy(cacheByte, inx, resultCacheData, 0,
				cacheByte.length - inx);

		return resultCacheData;
	}

	public static String decodeString(String s) {
		byte[] buffer = new byte[512];
		byte[] bytes = toBytes(s);

		int len = JniOpenDoorProtocol.decodeKey(bytes, bytes.length, buffer);
		LogUtils.logInfo("BORTURN", "len=" + len);

		if (len == 0)
			return null;

		byte[] result = new byte[len];
		System.arraycopy(buffer, 0, result, 0, len);

		return new String(result);
	}

	public static boolean handleResult(byte[] byteResult) {
		if (byteResult == null)
			return false;

		OpenDoorResult opResult = JniOpenDoorProtocol.HandlerCMD(byteResult,
				byteResult.length);
		LogUtils.logInfo("MethodUtils", "AppReceiver:fid=" + opResult.getfid());
		LogUtils.logInfo("MethodUtils",
				"AppReceiver:result=" + opResult.getResult());

		return opResult.getResult() == 0;
	}

	private static byte[] toBytes(String s) {
		// Keeps only the low eight bits of each char.
		byte[] bytes = new byte[s.length()];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) s.charAt(i);
		}
		return bytes;
	}
}
