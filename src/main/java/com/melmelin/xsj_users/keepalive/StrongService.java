package com.melmelin.xsj_users.keepalive;

import android.os.RemoteException;

/**
 * 强可用服务接口
 */
public interface StrongService {
    /**
     * 开启服务
     * @throws RemoteException
     */
    void startService() throws RemoteException;

    /**
     * 停止服务
     * @throws RemoteException
     */
    void stopService() throws RemoteException;
}
