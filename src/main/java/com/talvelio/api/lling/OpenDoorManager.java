/*
 * Routes each open-door request to a transport helper chosen by open type, as a process-wide
 * singleton built from the first non-null context. Callers get the instance through getInstance
 * and then call openDoor, which picks the WiFi or the Bluetooth helper and passes the type, keys
 * and callback on unchanged. The chosen helper is kept in a static field.
 */
package com.talvelio.api.lling;

import android.content.Context;

import com.talvelio.api.lling.bluetooth.BluetoothOpenDoorHelper;
import com.talvelio.api.lling.wifi.OpenDoorWifiHelper;

import java.util.List;

public class OpenDoorManager {
    private static OpenDoorManager instance = null;
    /**
     * 开门服务辅助类成员变量对象
     */
    private static DoorOpener helper = null;
    private int currentType = 0;

    private Context context = null;

    /**
     * 单例获取此类工具类实例对象
     *
     * @param context - 上下文<br/>
     * @return 返回此工具类实例对象
     */
    public static OpenDoorManager getInstance(Context context) {
        // Returns null while no instance exists and the context is null; once an instance exists,
        // the context argument of later calls is ignored.
        if (null == instance && null != context) {
            synchronized (OpenDoorManager.class) {
                if (null == instance && null != context) { // 第二次检测
                    instance = new OpenDoorManager(context);
                }
            }
        }
        return instance;
    }

    private OpenDoorManager(Context context) {
        if (null == context) {
            throw new NullPointerException("function initConf for params:Context is null!");
        }
        this.context = context;
    }

    /**
     * 提供外部调用的开门调用函数(复杂开门调用)
     */
    public void openDoor(int openType, List<OpenKey> keys, OpenDoorCallback callback) {
        /**
         * 判断上次的调用类型和此次调用的类型，如果不相同，就做新的实例化处理
         */
        if (openType != currentType || null == helper) {
            // Types 2, 3, 7 and 8 select the WiFi helper; every other value falls through to
            // Bluetooth.
            switch (openType) {
                case 3:
                case 7:
                case 2:// wifi开门
                case 8:
                    helper = OpenDoorWifiHelper.getInstance(context);
                    break;
                default:// 蓝牙开门
                    helper = BluetoothOpenDoorHelper.getInstance(context);
                    break;
            }
        }
        helper.openDoor(openType, keys, callback);
    }
}
