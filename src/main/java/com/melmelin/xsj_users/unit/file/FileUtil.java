/*
 * Downloads a URL into a file in a given folder on OkHttp's asynchronous queue and reports
 * progress, success or failure through a ReqProgressCallBack. The file name is computed from the
 * URL by MD5Utils.format16, and a file already present under that name is handed back at once with
 * no request. On any read or write error the partial file is deleted, so that shortcut never
 * returns an incomplete download later.
 */
package com.melmelin.xsj_users.unit.file;

import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.melmelin.xsj_users.unit.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static final String TAG = FileUtil.class.getName();

    /**
     * A fixed folder under external storage. downLoadFile takes its own folder argument of the
     * same name, which hides this field inside that method.
     */
    public static final String destFileDir = Environment.getExternalStorageDirectory().getPath() + "/iHome/e-invoice";

    /**
     * 下载文件
     * @param fileUrl
     * @param destFileDir
     * @param callBack
     */
    public static <T> void downLoadFile(String fileUrl, String destFileDir, final ReqProgressCallBack<T> callBack) throws Exception {

        String fileName = MD5Utils.format16(fileUrl);//生成同一名字文件
        final File file = new File(destFileDir, fileName);
        if (file.exists()) {
            // The File is cast unchecked to T, so T must be File or a supertype, or a
            // ClassCastException arises where the callback uses it.
            callBack.successCallBack((T)file);
            return;
        }
        final Request request = new Request.Builder()
                .url(fileUrl)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // Runs on OkHttp's background thread, so the callbacks below are not invoked on the
        // caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Log.e(TAG,e.toString());
                callBack.failedCallBack("文件下载失败");
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];

                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the response gives no length, and progress then
                    // reports that total.
                    long total = response.body().contentLength();
                    Log.e(TAG,"total------>"+total);
                    long current = 0;
                    is = response.body().byteStream();
                    // A response outside the 2xx range becomes an IOException, so it takes the
                    // same delete-and-fail path as a broken stream.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    fos = new FileOutputStream(file);
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Log.e(TAG,"current------>"+current);
                        // Called once per read of up to 2048 bytes. Each update runs on its own
                        // new thread, so updates have no fixed order relative to each other or to
                        // successCallBack.
                        progressCallBack(total,current,callBack);
                    }
                    fos.flush();

                    callBack.successCallBack((T)file);
                } catch (IOException e) {
                    Log.e(TAG,e.toString());
                    file.delete();
                    callBack.failedCallBack("下载失败");
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        Log.e(TAG,e.toString());
                    }
                }
            }
        });
    }

    private static <T> void progressCallBack( final long total, final long current, final ReqProgressCallBack<T> callBack){
        //在新线程中回调进度
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onProgress(total, current);
                }
            }
        }).start();
    }

}
