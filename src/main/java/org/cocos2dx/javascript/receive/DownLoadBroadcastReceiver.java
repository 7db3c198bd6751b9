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

        if (app.downActivity != null) {
            app.downActivity.setDownLoadDialogDismiss();
        }

        if (MyApp.appActivity != null) {
            MyApp.appActivity.setDownLoadDialogDismiss();
        }

        long myDwonloadID = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        LogUtils.i("下载完成 ID = " + myDwonloadID);


        SharedPreferences refer = context.getSharedPreferences("downloadplato", 0);
        long refernece = refer.getLong("plato", 0);

        if (refernece == myDwonloadID) {//判断下载ID相同则安装

            String serviceString = Context.DOWNLOAD_SERVICE;
            DownloadManager dManager = (DownloadManager) context
                    .getSystemService(serviceString);
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (downloadFileUri != null) {
                context.startActivity(install);
            }
        }


    }


}
