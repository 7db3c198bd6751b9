/*
 * Shows a full-window advert popup whose picture comes from the shared app object's ad data. It
 * has one button that opens the advert's activity page in WebActivity and one that tells the
 * server not to show the advert again. initContentView runs while the base class is constructing
 * and caches the app object that startActivity, commit and getSign later read. The claim path
 * builds a tracking URL from login, first-launch, tablet and MAC values. The close path posts a
 * signed deny request and dismisses the popup whether that request succeeds or fails.
 */
package org.cocos2dx.javascript.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.littlenglish.le2.R;

import org.cocos2dx.javascript.MyApp;
import org.cocos2dx.javascript.WebActivity;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.GlideUtils;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.util.Utils;

public class AdShowView extends BasePopWindow implements View.OnClickListener {
    ImageView iv_logo;
    Button btn_lingqu;
    Button btn_close;

    Button btn_back;
    MyApp app;


    public AdShowView(Context context) {
        super(context);


    }

    @Override
    protected View initContentView() {

        // Set here rather than in the constructor because BasePopWindow calls initContentView from
        // its own constructor, before this class's constructor body runs.
        app = MyApp.getSingleInstance();

        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_advert, null);
        iv_logo = view.findViewById(R.id.iv_logo);
        btn_lingqu = view.findViewById(R.id.btn_lingqu);
        btn_close = view.findViewById(R.id.btn_close);
        LogUtils.e("加载AdView");
        GlideUtils.LoadGlide(mActivity, app.adBean.data.launch_ad_pic, iv_logo);
        btn_lingqu.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_lingqu:
                startActivity(v);
                dismiss();
                break;
            case R.id.btn_close://不再弹出
                // The popup stays open until one of commit's request callbacks dismisses it.
                commit();
                break;
        }
    }

    public void startActivity(View v) {
        Intent intent = new Intent();
        intent.setClass(v.getContext(), WebActivity.class);

        String user_id;
        if(app.isLogin){
            user_id = app.loginData.user_id;
        }else user_id = "0";

        String app_id = "&app_id="+app.app_id;
        String firstLaunch;
        SharedPreferences prep = v.getContext().getSharedPreferences("FirstLaunch", Context.MODE_PRIVATE);
        Boolean firstLaunch_bool = prep.getBoolean("firstLaunch", true);
        if (firstLaunch_bool){//第一次启动APP
             firstLaunch = "&firstlaunch=1";
            // Written synchronously with commit(), so only the first claim that finds no stored
            // flag in this preference file reports firstlaunch=1.
            prep.edit().putBoolean("firstLaunch", false).commit();
        }else firstLaunch = "&firstlaunch=0";


        String ipad;
        if (Utils.isPad(v.getContext())) {
            ipad = "&ipad=1";
        } else ipad = "&ipad=0";

        String mac_str = "&mac=" + Utils.getMac(v.getContext());
        String url_str = app.adBean.data.activity_link;
        // The user id is appended straight after the link with no key of its own. For example, a
        // guest on a phone at first launch gets the link followed by
        // "0&app_id=…&firstlaunch=1&ipad=0&mac=…".
        url_str = url_str+user_id+app_id+firstLaunch+ipad+mac_str;

        intent.putExtra("url", url_str);
        v.getContext().startActivity(intent);
    }

    // 不再提醒
    public void commit() {
        String user_id = app.loginData.user_id;
        String app_id = "&app_id="+app.app_id;
        String deny = "&deny=1";
        String activity_id = "&activity_id="+app.adBean.data.activity_id;

        // The same parameter string goes into the URL and into getSign, so the two must stay
        // identical for the signature to match.
        String parm1 = deny+activity_id+"&os=android"+"&user_id="+user_id+app_id;
        String url_str = "  http://ossapp.example/le_maincourse10/index.php/Home/app/launch_ad?"+parm1 +   "&sign=" + getSign(parm1);
        HttpHelpImp helpImp = new HttpHelpImp(app, url_str);
        HttpManager.httpPost(helpImp, mActivity, new OkHttpListener() {
            @Override
            public void onSuccess(int id, String result) {
                LogUtils.i("上报成功"+id);
                AdShowView.this.dismiss();
            }

            @Override
            public void onFail(int id, String result) {
                super.onFail(id, result);
                AdShowView.this.dismiss();
            }
        });
    }

    // 签名算法
    public String getSign(String key){
        String user_id = app.loginData.user_id;
        String inkey = Sha1Utils.encryptToSHA(user_id);
        // Base64.DEFAULT output contains line breaks, and these become part of the signed text.
        String content = Base64.encodeToString(key.getBytes(),Base64.DEFAULT);
        // The sign is the SHA of the SHA of the user id, then "_", then the Base64 parameters, so
        // it changes with the user and with every parameter.
        String sign = Sha1Utils.encryptToSHA(inkey+"_"+content);
        return sign;
    }


}
