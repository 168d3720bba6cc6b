package com.melmelin.xsj_users.unit.file;

/**
 * FileUtil casts the downloaded File to T, so T should be File.
 */
public interface ReqProgressCallBack<T>
{
    /**
     * 响应进度更新
     */
    void onProgress(long total, long current);

    /**
     * 下载完成返回文件
     * @param t
     */
    void successCallBack(T t);

    /**
     * 下载失败返回失败原因
     * @param string
     */
    void failedCallBack(String string);
}
