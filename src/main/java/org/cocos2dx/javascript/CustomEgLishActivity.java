/*
 * Shows a server-provided list of activities, each row with a check box, and posts the user's
 * choices back. onCreate wires the buttons and calls getActivityNum. getActivityNum signs a query
 * built from app_id and the logged-in user_id, fetches the list into numBean and inflates one row
 * per entry. Each check box writes straight into its entry's isChooseed flag. postListInfo later
 * reads numBean, builds one ActivityBean per entry with checked set to 1 or 0, and sends them as a
 * JSON array. Both requests read app.loginData.user_id through getSign, so a user must already be
 * set.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.littlenglish.le2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.bean.ActivityBean;
import org.cocos2dx.javascript.bean.ActivityNumBean;
import org.cocos2dx.javascript.bean.LoginBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.GlideUtils;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.util.Utils;

public class CustomEgLishActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout ll_content_list;
    MyApp app;

    Button btn_tiaoguo,btn_wancheng;
    /**
     * Last parsed list response. The row check boxes update its entries and postListInfo reads
     * them. It stays null until a response parses.
     */
    ActivityNumBean numBean;
    Button btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customeglish);
        app = MyApp.getSingleInstance();
        ll_content_list = findViewById(R.id.ll_content_list);
        btn_tiaoguo = findViewById(R.id.btn_tiaoguo);
        btn_wancheng = findViewById(R.id.btn_wancheng);
        btn_tiaoguo.setOnClickListener(this);
        btn_wancheng.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fetch starts only after the views exist, because its success callback adds rows to
        // ll_content_list.
        getActivityNum();
    }

    /**
     * Signs the query by hashing user_id with SHA-1, appending an underscore and the Base64 of the
     * raw query, then hashing that again. The exact string passed in must also appear in the URL,
     * or the signature no longer matches it.
     */
    public  String getSign(String parms) {
        // sha1(sha1(user_id)+”_”+base64(参数))
        String str_firstSHA = Sha1Utils.encryptToSHA(app.loginData.user_id);
        // Base64.DEFAULT ends the encoded text with a newline, and that newline is part of the
        // hashed input.
        String base64 = Base64.encodeToString(parms.getBytes(), Base64.DEFAULT);
        String str_before = str_firstSHA + "_" + base64;
        String str_end = Sha1Utils.encryptToSHA(str_before);
        return str_end;
    }

    public  void getActivityNum(){
        // The signature covers this exact text in this order, so the URL receives it verbatim
        // followed by sign.
        String base = "type=english"+"&app_id="+app.app_id+"&os=android"+"&user_id="+app.loginData.user_id;
        // 签名=sha1(sha1(user_id)+”_”+base64(参数))
        String jiami = getSign(base);
        String url = "http://app.example/le_maincourse10/index.php/Home/app/activity?"+base
                +"&sign="+jiami;
        HttpHelpImp httpHelp = new HttpHelpImp(app, url);
        HttpManager.httpPost(httpHelp, this, new OkHttpListener() {
            @Override
            public void onSuccess(int httpState, String response) {
                try {
                    // The parsed response is kept even if the check below fails. Rows are built
                    // only for code 200 with at least one entry.
                    numBean = JSON.parseObject(response, ActivityNumBean.class);
                    if(numBean.meta.code == 200 && numBean.data != null && numBean.data.size() > 0){
                        for (int i = 0; i < numBean.data.size(); i++) {
                            // Every entry starts unchecked to match the check box set below, so a
                            // row the user never touches is sent with checked 0.
                            numBean.data.get(i).isChooseed = false;
                            // This final reference ties the listener to this exact entry, so rows
                            // and entries stay paired by capture rather than by index.
                            final ActivityNumBean.Data numData = numBean.data.get(i);
                            View view = LayoutInflater.from(CustomEgLishActivity.this).inflate(R.layout.view_english_list,null);
                            GlideUtils.LoadGlide(CustomEgLishActivity.this,numBean.data.get(i).org_logo,view.findViewById(R.id.iv_logo));
                            ((TextView)view.findViewById(R.id.tv_name)).setText(numBean.data.get(i).activity_name);
                            ((CheckBox)view.findViewById(R.id.cb_choose)).setChecked(false);
                            ((CheckBox)view.findViewById(R.id.cb_choose)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    numData.isChooseed = isChecked;
                                }
                            });
                            // Rows are appended to whatever the container already holds.
                            ll_content_list.addView(view);
                        }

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

    @Override
    public void onClick(View v) {
        // When Utils.isFastClick returns true the click is dropped, whichever button it came from.
        if (Utils.isFastClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.btn_tiaoguo:
                finish();
                break;
            case R.id.btn_wancheng:
                postListInfo();
                break;
        }
    }


    /**
     * Sends the choice state of every fetched entry to the same signed URL used for the fetch,
     * with the list carried in the POST field activities.
     */
    public void postListInfo(){
        String base = "type=english"+"&app_id="+app.app_id+"&os=android"+"&user_id="+app.loginData.user_id;
        // 签名=sha1(sha1(user_id)+”_”+base64(参数))
        String jiami = getSign(base);
        String url = "http://app.example/le_maincourse10/index.php/Home/app/activity?"+base
                +"&sign="+jiami;

        HashMap<String,String> postParams = new HashMap<>();
        List<ActivityBean> listJson = new ArrayList<>();
        // With nothing fetched the list stays empty, and the field carries an empty JSON array.
        if(numBean != null && numBean.data != null && numBean.data.size() > 0){
            for (int i = 0; i < numBean.data.size(); i++) {
                ActivityBean aBean = new ActivityBean();
                // Both branches copy the id; only checked differs. For entries A and B with only B
                // ticked, the field holds two objects: A with checked 0 and B with checked 1.
                if(numBean.data.get(i).isChooseed){
                    aBean.activity_id = numBean.data.get(i).activity_id;
                    aBean.checked = 1;
                }else{
                    aBean.activity_id = numBean.data.get(i).activity_id;
                    aBean.checked = 0;
                }

               listJson.add(aBean);
            }
        }
        String jsonInfo = JSON.toJSONString(listJson);
        postParams.put("activities",jsonInfo);

        HttpHelpImp help = new HttpHelpImp(app,url);
        help.setPostParams(postParams);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                try {
                    // Only meta.code is read, using LoginBean as the shape. A reply that fails to
                    // parse also closes the screen, while any other code keeps it open.
                    LoginBean loginBean = JSON.parseObject(response, LoginBean.class);
                    if (loginBean.meta.code == 200) {
                        finish();
                    }
                }catch (JSONException e) {
                    finish();
                }
            }

            @Override
            public void onFail(int httpState, String error) {
                super.onFail(httpState, error);

            }
        });


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so the density is adjusted before setContentView inflates the
        // layout.
        ScreenUtil.resetDensity(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats the reset on the application context once the window is attached, so that
        // context's display metrics are rescaled too.
        ScreenUtil.resetDensity(getApplicationContext());
    }
}
