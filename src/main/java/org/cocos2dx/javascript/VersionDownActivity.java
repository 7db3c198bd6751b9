/*
 * Lists sibling course apps and lets the user download one. onCreate registers the activity in
 * app.downActivity and starts a signed GET; onDestroy clears that reference. The parsed
 * LEVersionBean and the networkSuccess flag decide what the four buttons do: lv1 to lv4 map to
 * list entries 0 to 3. ClickLVBtn skips the entry for the running app, shows a "coming soon"
 * dialog for app_status 0, and otherwise queues a DownloadManager download and shows a progress
 * dialog, which setDownLoadDialogDismiss closes.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.littlenglish.le2.R;

import org.cocos2dx.javascript.bean.LEVersionBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.Sha1Utils;

public class VersionDownActivity extends BaseActivity implements View.OnClickListener {

    Button btn_back;
    Button btn_status_le2_1,btn_status_le2_2,btn_status_le2_3,btn_status_le2_4;
    /**
     * Created on first use by showProgressDialog and reused for later downloads.
     */
    ProgressDialog progressDialog;
    LEVersionBean versionBean;

    MyApp app;
    /**
     * Gates every button tap; it stays false if the request fails or the response does not parse.
     */
    boolean networkSuccess = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versiondown);
        app=MyApp.getSingleInstance();
        // Lets code holding the MyApp instance reach this activity, for example to call
        // setDownLoadDialogDismiss.
        app.downActivity=this;
        btn_status_le2_1=findViewById(R.id.lv1);
        btn_status_le2_2=findViewById(R.id.lv2);
        btn_status_le2_3=findViewById(R.id.lv3);
        btn_status_le2_4=findViewById(R.id.lv4);

        btn_status_le2_1.setOnClickListener(this);
        btn_status_le2_2.setOnClickListener(this);
        btn_status_le2_3.setOnClickListener(this);
        btn_status_le2_4.setOnClickListener(this);

        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getVersionInfoList();
    }

    /**
     * Same scheme as in UserInfoActivity: SHA of the user id, "_", the Base64 of content, then SHA
     * again. The user id is hashed here even though it is not in this query.
     */
    public String getSign(String content){
        String sha = Sha1Utils.encryptToSHA(app.loginData.user_id);
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        String allstr = sha+"_"+base64;
        String sign = Sha1Utils.encryptToSHA(allstr);
        return sign;
    }

    public void getVersionInfoList() {
        String content="&app_id="+app.app_id+"&os=android";
        // The content string is signed exactly as it appears in the URL, leading "&" included.
        String url = "http://api.example/le_maincourse10/index.php/Home/app/categorystatus?"+content+"&sign="+getSign(content);
        HttpHelpImp helpImp=new HttpHelpImp(app,url);
        HttpManager.httpGet(helpImp, this, new OkHttpListener(){
            @Override
            public void onSuccess(int httpState, String result) {
                LogUtils.i(""+result);
                // A JSONException is swallowed, so networkSuccess stays false and the buttons
                // simply do nothing.
                try {
                    versionBean=JSON.parseObject(result, LEVersionBean.class);
                    networkSuccess = true;
                }catch (JSONException e){

                }

            }
            @Override
            public void onFail(int httpState, String result) {
                super.onFail(httpState,result);
            }
        });
    }
    /**
     * Does nothing when the dialog was never created or is no longer showing.
     */
    public void setDownLoadDialogDismiss(){
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showQiDaiDialog(){
        AlertDialog alertDialog=new AlertDialog.Builder(this)
                .setMessage("暂未上线,敬请期待")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }



    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("下载中...");
        }
        progressDialog.show();
    }

    /**
     * Queues the file with the system DownloadManager and records the queue id. The file name is
     * everything from the last "/" on, so ".../files/a.apk" yields "/a.apk" under the public
     * Downloads folder. A URL that Uri or Request rejects with IllegalArgumentException (for
     * example a scheme other than http or https) is dropped without saving an id.
     */
    public static void download(Context context, String url){
        DownloadManager manager = (DownloadManager)context.getSystemService
                (Context.DOWNLOAD_SERVICE);
        long reference;
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDescription("下载APP");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // The system notification stays visible while downloading and after completion.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            String fileName=url.substring(url.lastIndexOf("/"));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            reference = manager.enqueue(request);
            SharedPreferences sPreferences = context.getSharedPreferences("downloadplato",
                    Context.MODE_PRIVATE);
            // Each download overwrites the single "plato" entry, so only the most recent queue id
            // is kept; commit writes it synchronously.
            sPreferences.edit().putLong("plato", reference).commit();
        }catch (IllegalArgumentException e){

        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ScreenUtil.resetDensity(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenUtil.resetDensity(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        app.downActivity = null;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a successful parse are ignored.
        if (networkSuccess) {
            switch (view.getId()){
                case R.id.lv1:
                    ClickLVBtn(0);
                    break;
                case R.id.lv2:
                    ClickLVBtn(1);
                    break;
                case R.id.lv3:
                    ClickLVBtn(2);
                    break;
                case R.id.lv4:
                    ClickLVBtn(3);
                    break;
            }
        }
    }
    /**
     * i is the list index (lv1 is 0 through lv4 is 3). If data.get(2).app_id equals app.app_id,
     * tapping lv3 does nothing. The progress dialog appears right after queueing and stays up
     * until setDownLoadDialogDismiss is called.
     */
    private void ClickLVBtn(int i){
        if (!versionBean.data.get(i).app_id.equals(app.app_id)){
            if (versionBean.data.get(i).app_status==0){
                showQiDaiDialog();
            }else {
                download(this, versionBean.data.get(i).app_link_android);
                showProgressDialog();
            }
        }
    }
}
