/*
 * Downloads the file at the first URL argument into downloadDir on the AsyncTask background
 * thread, updating the ProgressDialog as bytes arrive. The local file name is the text after the
 * last '=' in the URL. When the computed percentage reaches 100, the dialog is dismissed and the
 * next step depends on the mode. Mode 1 passes the file to DeviceController.installApk, and mode 2
 * passes its path to BleUtils.sendStringExtra under ACTION_START_OTA_INIT. Any other mode only
 * saves the file.
 */
package com.belretor.oden.dxyled_telink.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belretor.oden.dxyled_telink.app.util.BleUtils;
import com.belretor.oden.dxyled_telink.app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask extends AsyncTask {
    final String downloadDir;
    final ProgressDialog progressDialog;
    final int mode;
    final Context context;


    DownloadTask(String downloadDir, ProgressDialog progressDialog, int mode, Context context) {
        this.downloadDir = downloadDir;
        this.progressDialog = progressDialog;
        this.mode = mode;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The params array itself must be a String[] for this cast to succeed; only its first
        // element is used.
        return download((String[]) params);
    }

    protected Void download(String... paths) {
        try {
            File file = new File(downloadDir);
            // Last percentage shown, so the dialog is updated only when the whole-number
            // percentage changes.
            int progressTemp = 0;

            if(!file.exists()){
                LogUtil.log("文件不存在") ;
                // mkdir creates only the last directory level; if a parent is missing it returns
                // false and the FileOutputStream below throws an IOException.
                boolean isCreateSuccess = file.mkdir() ;
                if(isCreateSuccess){
                    LogUtil.log("创建文件成功！") ;
                }
            }else{
                LogUtil.log("文件存在");
            }

            URL url = new URL(paths[0]);
            URLConnection conn = url.openConnection();
            int blocksize = conn.getContentLength();//计算进度条的基数
            Log.d("LedApp", "长度：" + blocksize);
            // Example: a URL ending "?name=lamp.bin" gives "lamp.bin"; a URL with no '=' gives
            // lastIndexOf of -1, so the whole URL becomes the name.
            String filename = paths[0].substring(paths[0].lastIndexOf("=") + 1);
            // Plain concatenation, so downloadDir must end with a path separator for the file to
            // land inside it.
            String newFilename = downloadDir + filename;
            Log.d("LedApp", "newFilename：" + newFilename);
            File getFile = new File(newFilename);
            if (getFile.exists()) {
                if (getFile.delete()) {
                    Log.d("LedApp", "newFilename：" + "已存在，删除!");
                }
            }
            byte[] buffer = new byte[128];
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(newFilename);
            int len, total = 0;
            while ((len = is.read(buffer)) != -1) {//读取数据
                os.write(buffer, 0, len);//存入本地
                total += len;
                // Example: 3200 of 6400 bytes gives 50; for 6399 of 6400 the cast truncates 99.98
                // to 99, so 100 appears only once total equals blocksize.
                int progress = (int) (((double) total / (double) blocksize) * 100);

                if (progressTemp != progress) {
                    progressDialog.setProgress(progress);
                    Log.d("LedApp", "progress：" + progress + "%");

                    if (progress == 100) {
                        progressDialog.dismiss();
                        // Rebuilt with the two-argument File constructor; it names the same file
                        // as newFilename only when downloadDir ends with a separator.
                        File newFile = new File(downloadDir, paths[0].substring(paths[0].lastIndexOf("=") + 1));
                        if (mode == 1) {
                            DeviceController.installApk(context, newFile);
                        } else if (mode == 2) {
                            BleUtils.sendStringExtra(context, "ACTION_START_OTA_INIT", "ValueAddress", newFilename);
                        }
                    }

                    progressTemp = progress;
                }
            }
            is.close();
            os.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException dismisses the dialog here; a MalformedURLException leaves it
            // showing.
            progressDialog.dismiss();
        }
        return null;
    }

}
