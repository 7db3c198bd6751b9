/*
 * Collects a nickname, an age bracket and a gender on one form and posts them to the server under
 * a signed query. Each tap in onClick updates a shared selection field (type, isMan, hasChooseSex
 * or isAgree) and the matching button images. The commit button calls postInfo, which checks the
 * fields and builds the signed request. A response code of 200 saves the gender through Config,
 * then either opens CustomEgLishActivity or just closes, depending on the isAgree toggle.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.littlenglish.le2.R;

import java.util.HashMap;

import org.cocos2dx.javascript.bean.LoginBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.util.StringUtils;
import org.cocos2dx.javascript.util.Utils;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    Button btn_man,btn_woman,btn_0_4,btn_4_5,btn_5_6,btn_6_7,btn_7_8,btn_8_,commit_btn;
    Button btn_back;
    ImageView iv_logo,iv_agree;
    MyApp app;
    EditText etv_nicheng,etv_yzm;
    LinearLayout ll_agree;
    /**
     * Means nothing until hasChooseSex is true; postInfo refuses to send before a gender button is
     * pressed, so this default of false is never posted unchosen.
     */
    boolean isMan=false;
    boolean hasChooseSex = false;
    /**
     * Starts true, so a successful submit opens CustomEgLishActivity unless the user has tapped
     * ll_agree to flip it off.
     */
    boolean isAgree = true;
    /**
     * Lower bound of the chosen age bracket (0, 4, 5, 6, 7 or 8), posted as the "age" string; -1
     * means no bracket chosen and blocks postInfo.
     */
    int type = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Supplies app_id and loginData.user_id, which both the query string and getSign read.
        app = MyApp.getSingleInstance();
        etv_nicheng = findViewById(R.id.etv_nicheng);
        ll_agree = findViewById(R.id.ll_agree);
         iv_agree = findViewById(R.id.iv_agree);

        btn_man = findViewById(R.id.btn_man);
        btn_woman = findViewById(R.id.btn_woman);
        btn_0_4 = findViewById(R.id.btn_0_4);
        btn_4_5 = findViewById(R.id.btn_4_5);
        btn_5_6 = findViewById(R.id.btn_5_6);
        btn_6_7 = findViewById(R.id.btn_6_7);
        btn_7_8 = findViewById(R.id.btn_7_8);
        btn_8_ = findViewById(R.id.btn_8_);
        commit_btn = findViewById(R.id.btn_commit);

        btn_man.setOnClickListener(this);
        btn_woman.setOnClickListener(this);
        // These listeners are attached by looking the views up again by id; they are the same
        // views held in the fields above.
        findViewById(R.id.btn_0_4).setOnClickListener(this);
        findViewById(R.id.btn_4_5).setOnClickListener(this);
        findViewById(R.id.btn_5_6).setOnClickListener(this);
        findViewById(R.id.btn_6_7).setOnClickListener(this);
        findViewById(R.id.btn_7_8).setOnClickListener(this);
        findViewById(R.id.btn_8_).setOnClickListener(this);
        findViewById(R.id.ll_agree).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Builds the request signature in three steps. It hashes the user id with Sha1Utils,
     * Base64-encodes the content bytes and joins the two with "_". It then hashes that joined
     * string again, e.g. SHA(SHA(U) + "_" + base64("&app_id=A&os=android&user_id=U")).
     * VersionDownActivity.getSign computes it the same way.
     */
    public String getSign(String content){
        String sha = Sha1Utils.encryptToSHA(app.loginData.user_id);
        // Base64.DEFAULT adds line breaks to the output, including one at the end, and these
        // become part of the hashed text, so changing the flags changes every signature.
        String base64 = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
        String allstr = sha+"_"+base64;
        String sign = Sha1Utils.encryptToSHA(allstr);
        return sign;
    }
    public void postInfo(){
        // Checks run in order (nickname, then age, then gender), and only the first missing item
        // is reported as a toast.
        if (!StringUtils.isEmpty(etv_nicheng.getText().toString())){
            if (type == -1){
                Utils.showToast("请选择年龄");
            }else if (!hasChooseSex){
                Utils.showToast("请选择性别");
            }else {
                // The leading "&" makes the URL read "info?&app_id=...". The exact same string is
                // passed to getSign, so any change to parameter order or spelling must be made to
                // both.
                String content="&app_id="+app.app_id+"&os=android&user_id="+app.loginData.user_id;
                String url = "http://api.example/le_maincourse10/index.php/Home/userv2/info?"+content+"&sign="+getSign(content);
                int sex = isMan?1:0;
                // Form fields go in the POST body as strings, and they are not part of the signed
                // content.
                HashMap param=new HashMap();
                param.put("age",""+type);
                param.put("user_name",etv_nicheng.getText().toString());
                param.put("gender",""+sex);
                HttpHelpImp httpHelp = new HttpHelpImp(app,url);
                httpHelp.setPostParams(param);
                HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
                    @Override
                    public void onSuccess(int httpState, String result) {
                        // Only meta.code is inspected; any other field of the parsed LoginBean is
                        // ignored here.
                        LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                        if (loginBean.meta.code==200){
                            // The gender is stored locally only after the server has accepted it.
                            Config.setIsMan(isMan);
                            // In both branches this activity finishes, and the toggle only decides
                            // whether CustomEgLishActivity is opened first.
                            if (isAgree){
                                Intent intent = new Intent(UserInfoActivity.this,CustomEgLishActivity.class);
                                startActivity(intent);
                                finish();
                            }else {
                                finish();
                            }
                        }
                    }
                    // Nothing here closes the screen, so after a failure the form stays open with
                    // its selections intact for another submit.
                    @Override
                    public void onFail(int httpState, String result) {
                        super.onFail(httpState, result);
                    }
                });
            }
        }else {
            Utils.showToast("请填写昵称");
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_0_4:
                // Every age button is reset to its normal image before the tapped one is
                // highlighted, so only one shows as selected. For example, tapping btn_5_6 after
                // btn_0_4 leaves only btn_5_6 highlighted and sets type to 5.
                initBackgroud();
                type = 0;
                btn_0_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_1_t));
                break;
            case R.id.btn_4_5:
                initBackgroud();
                btn_4_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_2_t));
                type = 4;
                break;
            case R.id.btn_5_6:
                initBackgroud();
                btn_5_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_3_t));
                type = 5;
                break;
            case R.id.btn_6_7:
                initBackgroud();
                type = 6;
                btn_6_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_4_t));
                break;
            case R.id.btn_7_8:
                initBackgroud();
                type = 7;
                btn_7_8.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_5_t));
                break;
            case R.id.btn_8_:
                initBackgroud();
                type = 8;
                btn_8_.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_6_t));
                break;
            case R.id.btn_commit:
                postInfo();
                break;
            // Gender has only two buttons, so each case sets both images directly instead of using
            // a reset helper.
            case R.id.btn_man:
                hasChooseSex = true;
                isMan = true;
                btn_man.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_boy_t));
                btn_woman.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_girl_n));
                break;
            case R.id.btn_woman:
                hasChooseSex = true;
                isMan = false;
                btn_man.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_boy_n));
                btn_woman.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_girl_t));
                break;
            case R.id.ll_agree:
                // A tap that Utils.isFastClick reports as a quick repeat is ignored, so a double
                // tap does not flip the toggle twice.
                if(!Utils.isFastClick()){
                    if (isAgree){
                        isAgree = false;
                        iv_agree.setImageResource(R.drawable.login_selection_no);
                    }else {
                        isAgree = true;
                        iv_agree.setImageResource(R.drawable.login_selection_yes);
                    }
                }
                break;
        }
    }

    /**
     * Puts all six age buttons back to their "_n" images; the selected button is given its "_t"
     * image afterwards in onClick.
     */
    private void initBackgroud(){
        btn_0_4.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_1_n));
        btn_4_5.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_2_n));
        btn_5_6.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_3_n));
        btn_6_7.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_4_n));
        btn_7_8.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_5_n));
        btn_8_.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_year_6_n));
    }

    /**
     * Density is reset with the activity as soon as its base context is attached, and again with
     * the application context once the window attaches.
     */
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
}
