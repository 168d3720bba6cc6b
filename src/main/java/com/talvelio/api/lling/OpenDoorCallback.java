package com.talvelio.api.lling;

/**
 * 开闸事件监听器
 */
public interface OpenDoorCallback {
    /**
     * 开门失败事件
     * @param errorCode - 错误码<br/>
     * 	2-开门校验失败<br/>
     * 	3-连接设备失败<br/>
     * 	4-设备连接超时<br/>
     * 	5-未发现可连接设备<br/>
     * @param errorDesc - 错误描述<br/>
     */
    void onFailed(int errorCode, String keyData, String errorDesc);

    /**
     * 发现目标设备事件
     */
    void onFound(String keyData);

    /**
     * 开始连接设备事件
     */
    void onConnecting(String keyData);

    /**
     * 开门成功事件
     */
    void onSuccess(String keyData);
    /**
     * 重置开门
     */
    void onReset(String keyData);
}
