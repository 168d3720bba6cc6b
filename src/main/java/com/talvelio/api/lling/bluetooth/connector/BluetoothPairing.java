/*
 * Invokes BluetoothDevice pairing methods by reflection on a class the caller supplies. Each
 * method logs, and returns false instead of throwing on any exception. That covers a missing
 * method, a failing call, a null or non-Boolean return, and a null device.
 */
package com.talvelio.api.lling.bluetooth.connector;

import android.bluetooth.BluetoothDevice;

import com.talvelio.api.lling.utils.LogUtils;

import java.lang.reflect.Method;

public class BluetoothPairing {
    private static final String TAG = BluetoothPairing.class.getCanonicalName();
    static {
        LogUtils.setTagEnabled(TAG, true);
    }
    /**
     * getMethod finds only public methods, including inherited ones. The result is the Boolean the
     * invoked createBond returns.
     */
    public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) {
        boolean result = false;
        try {
            Method createBondMethod = btClass.getMethod("createBond");
            result = ((Boolean) createBondMethod.invoke(btDevice)).booleanValue();
            if (result) {
                LogUtils.logDebug(TAG, "创建配对过程成功.");
            }
        } catch (SecurityException e) {
            LogUtils.logDebug(TAG, "创建配对过程失败. : " + e.getMessage());
            result = false;
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug(TAG, "创建配对过程失败. : " + e.getMessage());
            result = false;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "创建配对过程失败. : " + e.getMessage());
            result = false;
        }
        return result;
    }
    /**
     * getDeclaredMethod looks only at methods declared on btClass itself, with one byte[]
     * parameter. A null str throws inside the try and yields false.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice obj, String str) {
        boolean result = false;
        try {
            Method removeBondMethod = btClass.getDeclaredMethod("setPin", new Class[]{byte[].class});
            // getBytes uses the platform default charset to turn the PIN string into bytes.
            result = ((Boolean) removeBondMethod.invoke(obj, new Object[]{str.getBytes()})).booleanValue();
            if (result) {
                LogUtils.logDebug(TAG, "设置Pin 成功.");
            }
        } catch (SecurityException e) {
            LogUtils.logDebug(TAG, "设置Pin 失败:  " + e.getMessage());
            result = false;
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug(TAG, "设置Pin 失败 : " + e.getMessage());
            result = false;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "设置Pin 失败 : " + e.getMessage());
            result = false;
        }
        return result;
    }
    /**
     * Same lookup and error handling as createBond, for the no-argument cancelPairingUserInput.
     */
    public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice device) {
        boolean result = false;
        try {
            Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
            result = ((Boolean) createBondMethod.invoke(device)).booleanValue();
            if (result) {
                LogUtils.logDebug(TAG, "取消配对输入界面 成功.");
            }
        } catch (SecurityException e) {
            LogUtils.logDebug(TAG, "取消配对输入界面 失败. : " + e.getMessage());
            result = false;
        } catch (IllegalArgumentException e) {
            LogUtils.logDebug(TAG, "取消配对输入界面 失败. : " + e.getMessage());
            result = false;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "取消配对输入界面 失败.: " + e.getMessage());
            result = false;
        }
        return result;
    }
}
