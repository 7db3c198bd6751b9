/*
 * Phone-number login screen: the user requests a code, types it in and submits. getYZM checks the
 * number, starts the 60-second TimeCount that locks its button and posts a signed request carrying
 * a seconds timestamp. commit checks the number and the code length and posts a signed login
 * request. On code 200 it stores the returned user in app and Config and adds init_coin to the
 * star count shared with AppActivity. It then opens UserInfoActivity for new users and closes. A
 * text watcher on the code field enables submit only while both fields are non-empty. Signing
 * reads app.loginData.user_id, so loginData must be non-null before either request.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.littlenglish.le2.R;

import org.cocos2dx.javascript.bean.LoginBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.util.StringUtils;
import org.cocos2dx.javascript.util.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    EditText etv_phone,etv_yzm;
    public static AppActivity appActivity = null;
    ImageView iv_logo;
    Button btn_obtain_yzm,btn_commit;
    Button btn_back;
    MyApp app;
    /**
     * A single timer is reused for every code request, and start is called again on each getYZM.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        app = MyApp.getSingleInstance();
        etv_phone = findViewById(R.id.etv_phone);
        etv_yzm = findViewById(R.id.etv_yzm);
        iv_logo = findViewById(R.id.iv_logo);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iv_logo.getLayoutParams();
        // Right margin adds a px2dip result for half the screen width to a dip2px result for 130.
        params.rightMargin = Utils.px2dip(Utils.getScreenWidth(this)/2)+Utils.dip2px(130);
        params.gravity = Gravity.BOTTOM;
        iv_logo.setLayoutParams(params);
        btn_obtain_yzm = findViewById(R.id.btn_obtain_yzm);
        btn_commit = findViewById(R.id.btn_commit);
        btn_obtain_yzm.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // Submit starts disabled; only the text watcher below can enable it.
        btn_commit.setClickable(false);
        // 60,000 ms in 1,000 ms steps, so onTick shows the remaining time in whole seconds.
        timeCount = new TimeCount(60000,1000);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etv_yzm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
               // Runs on each edit of the code field and checks both fields, switching the
               // background and the clickability together.
               if(!StringUtils.isEmpty(etv_yzm.getText())  && !StringUtils.isEmpty(etv_phone.getText())){
                   btn_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_complete_t));
                   btn_commit.setClickable(true);
               }else{
                   btn_commit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_complete_u));
                   btn_commit.setClickable(false);
               }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
            }
        });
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
        // Cancelling stops further onTick and onFinish calls after the activity is gone.
        timeCount.cancel();
    }

    /**
     * Locks the code button while the countdown runs and unlocks it when it ends. Each tick
     * reapplies the locked look and the label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            btn_obtain_yzm.setText("重新获取验证码");
            btn_obtain_yzm.setClickable(true);
            btn_obtain_yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_code_u));
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            btn_obtain_yzm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_code_t));
            btn_obtain_yzm.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows as 59.
            btn_obtain_yzm.setText(millisUntilFinished /1000+" 秒后重新获取");
        }
    }


    /**
     * Validates locally before any request: StringUtils.isMobile on the number and at least four
     * characters of code. A failed check only shows a toast.
     */
    public void commit(){
        if(!StringUtils.isMobile(etv_phone.getText()+"")){
            Utils.showToast("请输入正确的手机号");
            return;
        }
        if(etv_yzm.getText().length() < 4){
            Utils.showToast("请输入正确验证码");
            return;
        }

        // The sign is computed over exactly this text in this order, and the URL repeats it
        // verbatim.
        String param = "mobile="+etv_phone.getText()+"&"+"code="+etv_yzm.getText()+"&app_id="+app.app_id+"&"+"os=android";
        String jiami = getSign(param);
        String url = "http://app.example/le_maincourse10/index.php/Home/userv2/login?"+param+"&"+"sign="+jiami;
        HttpHelpImp help = new HttpHelpImp(app,url);
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String response) {
                try {
                    LoginBean loginBean = JSON.parseObject(response, LoginBean.class);
                    // Any code other than 200 only shows a toast and leaves the fields for another
                    // try.
                    if(loginBean.meta.code == 200){
                        app.isLogin = true;
                        app.loginData = loginBean.data;
                        // init_coin arrives as a string and is parsed. The UI receives the sum
                        // before starFromCocos is set to the same sum; for example, 10 earned with
                        // 5 held sends 15 and stores 15.
                        AppActivity.updateStarNum(Integer.parseInt(loginBean.data.init_coin)+app.starFromCocos);//登录获得的能量
                        app.starFromCocos = app.starFromCocos + Integer.parseInt(loginBean.data.init_coin);
                        Config.setuser_id(loginBean.data.user_id);
                        Config.setmobile(loginBean.data.mobile);
                        Config.setinvite_code(loginBean.data.invite_code);
                        Config.setis_new(loginBean.data.is_new);
                        Config.setUserName(loginBean.data.user_name);
                        // An is_new of 1 opens the profile screen first. Either way the login
                        // screen then finishes.
                        if("1".equals(loginBean.data.is_new)){
                            Intent intent = new Intent(LoginActivity.this,UserInfoActivity.class);
                            startActivity(intent);
                        }else{
                            finish();
                        }
                        finish();
                    }else{
                        Utils.showToast("登陆失败,请重新获取验证码!");
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFail(int httpState, String error) {
                super.onFail(httpState, error);
            }
        });
    }

    public void getYZM(){
        if(!StringUtils.isMobile(etv_phone.getText()+"")){
            Utils.showToast("请输入正确的手机号");
            return;
        }
        // The countdown starts once the number passes the check, before the request is sent and
        // whatever its outcome.
        timeCount.start();
        long currentTimeMillis = System.currentTimeMillis();
        // Whole seconds, truncated: 12,345 ms becomes 12.
        long currentSeconds = currentTimeMillis / 1000;
        String param = "mobile="+etv_phone.getText()+"&"+"ts="+currentSeconds+"&"+"app_id="+app.app_id+"&"+"os=android";
        String jiami = getSign(param);
        String url = "http://app.example/le_maincourse10/index.php/Home/userv2/sendsms?"+param+"&"+"sign="+jiami;
        HttpHelpImp help = new HttpHelpImp(app,url);
        // The reply body is never read; only the base listener's onFail runs on failure.
        HttpManager.httpPost(help, this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String response) {

            }

            @Override
            public void onFail(int httpState, String error) {
                super.onFail(httpState, error);
            }
        });
    }

    /**
     * Dereferences app.loginData, so a user object must exist first. Base64.DEFAULT's trailing
     * newline is hashed along with the encoding.
     */
    public  String getSign(String parms) {
        // sha1(sha1(user_id)+”_”+base64(参数))
        String str_firstSHA = Sha1Utils.encryptToSHA(app.loginData.user_id);
        String base64 = Base64.encodeToString(parms.getBytes(), Base64.DEFAULT);
        String str_before = str_firstSHA + "_" + base64;
        String str_end = Sha1Utils.encryptToSHA(str_before);
        return str_end;
    }

    @Override
    public void onClick(View v) {
        // Repeated code requests are held off only by TimeCount making the button unclickable on
        // its ticks.
        switch (v.getId()){
            case R.id.btn_obtain_yzm:
                getYZM();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }
}
