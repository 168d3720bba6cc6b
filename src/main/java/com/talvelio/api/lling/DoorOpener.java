package com.talvelio.api.lling;

import java.util.List;

/**
 * 开门辅助类接口
 */
public interface DoorOpener {

    /**
     * 开门调用
     *
     * @param callback - 开闸操作监听对象<br/>
     * @param openType - 开门模式id<br/>
     * @param keys     - 开门钥匙列表<br/>
     */
    void openDoor(int openType, List<OpenKey> keys, OpenDoorCallback callback);
}
