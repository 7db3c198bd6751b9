/*
 * Handles a download-completion broadcast by closing the download dialogs held by the app
 * singleton and its static activity field, then installing the downloaded package. The install
 * only runs when the finished download's ID equals the ID saved under "plato" in the
 * "downloadplato" preferences. That ID has to be saved before the download completes, or the file
 * is left uninstalled.
 */
package org.cocos2dx.javascript.receive;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.cocos2dx.javascript.MyApp;
import org.cocos2dx.javascript.util.LogUtils;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        MyApp app = MyApp.getSingleInstance();

        // Either dialog holder may be absent, so each one is checked on its own before it is
        // dismissed.
        if (app.downActivity != null) {
            app.downActivity.setDownLoadDialogDismiss();
        }

        if (MyApp.appActivity != null) {
            MyApp.appActivity.setDownLoadDialogDismiss();
        }

        // This is -1 when the broadcast carries no ID, and -1 can only match if -1 was saved.
        long downloadId = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        LogUtils.i("下载完成 ID = " + downloadId);


        SharedPreferences refer = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
        // This is 0 when nothing was saved, so only a completion that reports ID 0 would match in
        // that case.
        long reference = refer.getLong("plato", 0);

        if (reference == downloadId) {//判断下载ID相同则安装

            DownloadManager dManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            // The flag is needed because the activity is started from a receiver context rather
            // than from an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The URI is null when the download manager has no file for this ID, and the installer
            // is only started when a file is present.
            if (downloadFileUri != null) {
                context.startActivity(install);
            }
        }


    }


}
