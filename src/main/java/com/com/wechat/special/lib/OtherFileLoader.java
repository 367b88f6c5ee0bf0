package com.com.wechat.special.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrolor.lib.BeautyApi;
import com.solrolor.lib.StoragePaths;
import com.solrolor.lib.bean.GetWxOtherfileResponse;
import com.welnovia.lib.utils.DefaultTextProvider;
import com.welnovo.lib.FileDownloader;

import java.io.File;

import unnamed.Md5Util;

/**
 * Gets the build of an app for the other CPU type without a dialog: asks the server for the file,
 * takes a valid copy already in storage or downloads it, checks its md5, and sends the result to
 * the handler: 1 with the file path, 2 on failure, 3 with the download percent in arg1.
 */
public class OtherFileLoader {

    protected final Context context;
    private final Handler resultHandler;
    private final String fileName;
    protected final int updateType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected String url;
    protected String md5;
    protected int useMd5;
    private FileDownloader downloader;

    public OtherFileLoader(Context context, Handler resultHandler, String fileName, int updateType) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.fileName = fileName;
        this.updateType = updateType;
    }

    /** Asks the server where the file is; false when it offers none. Runs off the main thread. */
    protected boolean requestFile() {
        GetWxOtherfileResponse response = BeautyApi.getWxOtherfile(updateType);
        if (response == null || response.getState() != 0) {
            return false;
        }
        url = response.getFurl();
        md5 = response.getMd5();
        useMd5 = response.getUsemd5();
        return url != null && !url.isEmpty();
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                final boolean offered = requestFile();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (offered) {
                            download();
                        } else {
                            postResult(2, null);
                        }
                    }
                });
            }
        }.start();
    }

    private void download() {
        final String filePath = StoragePaths.buildAppFilePath(context, fileName, updateType);
        if (isValid(filePath)) {
            postResult(1, filePath);
            return;
        }
        final String tempPath = StoragePaths.buildTempFilePath(context, fileName, updateType);
        new File(tempPath).delete();
        downloader = new FileDownloader(0, url, tempPath, false);
        downloader.setListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int taskId, int progress) {
                resultHandler.obtainMessage(3, progress, 0).sendToTarget();
            }

            @Override
            public void onFinished(int taskId) {
                try {
                    if (!tempPath.equals(filePath)) {
                        DefaultTextProvider.copyFile(tempPath, filePath);
                        DefaultTextProvider.remove(tempPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postResult(isValid(filePath) ? 1 : 2, filePath);
            }

            @Override
            public void onCancelled(int taskId) {
            }

            @Override
            public void onError(int taskId) {
                postResult(2, null);
            }
        });
        downloader.start(false);
    }

    /** A file the server marks usemd5 1 is taken as it is; otherwise its md5 must match. */
    private boolean isValid(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (useMd5 == 1 || (useMd5 == 0 && Md5Util.getFileMd5(file).equalsIgnoreCase(md5))) {
            return true;
        }
        file.delete();
        return false;
    }

    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    private void postResult(int what, Object path) {
        resultHandler.obtainMessage(what, path).sendToTarget();
    }
}
