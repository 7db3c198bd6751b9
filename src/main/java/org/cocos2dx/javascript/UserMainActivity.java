/*
 * Drives a user-center screen that shows the signed-in user, a star balance and a list of server
 * activities, and sends signed requests that change that balance. The balance lives in mStarNum,
 * seeded from MyApp.starFromCocos and pushed out through AppActivity.updateStarNum after each
 * gain. Each request builds a query string, signs it with getSign from the stored user id and
 * posts it through HttpManager; success handlers parse the JSON into beans and update the count
 * and its label. A one-time 500-star share bonus comes either from the WXShare success callback or
 * from a delayed check in onRestart, guarded by Config.getHasFenXiang.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.littlenglish.le2.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

import org.cocos2dx.javascript.bean.ActivityNumBean;
import org.cocos2dx.javascript.bean.DuiHuanMaBean;
import org.cocos2dx.javascript.bean.RefreshStarBean;
import org.cocos2dx.javascript.http.HttpHelpImp;
import org.cocos2dx.javascript.http.HttpManager;
import org.cocos2dx.javascript.http.OkHttpListener;
import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.Sha1Utils;
import org.cocos2dx.javascript.util.StringUtils;
import org.cocos2dx.javascript.util.Utils;
import org.cocos2dx.javascript.view.DuiHuanMaDialog;
import org.cocos2dx.javascript.view.NoShareDialog;
import org.cocos2dx.javascript.view.ShareStarDialog;
import org.cocos2dx.javascript.view.SharesDialog;
import org.cocos2dx.javascript.view.YaoQingMaDialog;
import org.cocos2dx.javascript.wxfenxiang.OnResponseListener;
import org.cocos2dx.javascript.wxfenxiang.WXShare;

public class UserMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public static hook kept on the class; nothing in this class reads or assigns it.
     */
    public static AppActivity appActivity = null;
    // Share link without the invite code, which is appended in onResume
    private static final String SHARE_URL_BASE = "http://wx.edu-app.example/share/get-weixin-code.html?appid=YOUR_WECHAT_APP_ID&scope=snsapi_base&state=hello-world&redirect_uri=http%3A%2F%2Fwx.edu-app.example%2Fmaincourse_web_share%2Flevel2%2Fdist%2Findex.html%3Finvite_code%3D";
    /**
     * View references bound once in initView; every method that touches them assumes initView has
     * already run from onCreate.
     */
    ImageView iv_login, iv_signout, iv_add_star, iv_invite;
    Button btn_fenxiang, btn_yaoqingma, btn_jigou, btn_duihuanma;
    Button btn_back;
    TextView tv_phone, tv_star_num;
    LinearLayout ll_add_huodong,ll_content;
    MyApp app;
    /**
     * Created and registered in initWxShare, unregistered in onDestroy, so its listener lives
     * exactly as long as this activity.
     */
    WXShare wxShare;
    /**
     * Rebuilt on every initShareDlg call; the field always points at the most recently shown share
     * picker, which its own buttons dismiss.
     */
    private Dialog dlgShare;

    /**
     * Local copy of the star balance; network handlers add their deltas here, and onResume either
     * publishes it to MyApp or overwrites it from MyApp depending on iswxsharecallback.
     */
    int mStarNum = 0;
    /**
     * Starts as the base link with nothing after invite_code= and only gains the code in onResume,
     * so a share fired before the first onResume would carry an empty code.
     */
    String fenxUrl = "";
    /**
     * Set when the user starts a share from this screen; both bonus paths require it, so shares
     * started elsewhere earn nothing here.
     */
    boolean isFenXiangClick = false;
    /**
     * Marks that a share bonus changed mStarNum, telling the next onResume to push the local value
     * to MyApp instead of reading MyApp's value back.
     */
    boolean iswxsharecallback = false;
    /**
     * True between onResume and onPause; the delayed check in onRestart grants the bonus only
     * while this is false.
     */
    boolean isResume = false;

    IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_main);
        // mStarNum must be seeded before initView, because initView writes it to the star label.
        app = MyApp.getSingleInstance();
        fenxUrl = SHARE_URL_BASE;
        mStarNum = app.starFromCocos;
        // A pending web URL stored on MyApp is opened once in WebActivity and then cleared to "",
        // so recreating this screen does not open it again.
        if(!"".equals(app.urlWeb)){
            Intent intent = new Intent(this,WebActivity.class);
            intent.putExtra("url",app.urlWeb);
            startActivity(intent);
            app.urlWeb="";
        }
        // initView must run before initWxShare and before any request handler, since those
        // callbacks write to tv_star_num and other bound views.
        initView();
        initWxShare();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.i("onRestart");
        // Fallback bonus path for returning from WeChat: the flag is cleared at once so a later
        // restart cannot trigger it again, and the check is deferred 200 ms.
        if (isFenXiangClick) {
            isFenXiangClick = false;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Grants 500 stars only if the activity is still not resumed after the delay
                    // and the persistent one-time flag is unset; setting that flag afterwards
                    // blocks both this path and the listener path from paying twice.
                    if (!isResume && !Config.getHasFenXiang()) {
                        LogUtils.i("onRestart分享成功");
                        mStarNum = mStarNum + 500;
                        AppActivity.updateStarNum(mStarNum);
                        // Flag makes the next onResume copy this raised total into
                        // MyApp.starFromCocos rather than discarding it.
                        iswxsharecallback = true;
                        tv_star_num.setText("" + mStarNum);
                        shareDialog();
                        Config.setHasFenXiang(true);
                    }
                }
            }, 200);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The avatar and login state are refreshed on every resume because LoginActivity or other
        // screens may change them while this one is stopped.
        if (Config.getIsMan()) {
            iv_login.setImageResource(R.drawable.center_bar_1_boy);
        } else {
            iv_login.setImageResource(R.drawable.center_bar_1_girl);
        }

        if (app.isLogin) {
            tv_phone.setText("登录手机号:" + app.loginData.mobile);
            iv_signout.setImageResource(R.drawable.center_btn_signout);
        } else {
            iv_signout.setImageResource(R.drawable.denglu);
            tv_phone.setText("");
        }
        // After a share bonus the local total wins and is written to MyApp; otherwise the label
        // and mStarNum are reloaded from MyApp.starFromCocos, replacing any local value.
        if (iswxsharecallback) {
            iswxsharecallback = false;
            app.starFromCocos = mStarNum;
        } else {
            mStarNum = app.starFromCocos;
            tv_star_num.setText("" + mStarNum);
        }
        LogUtils.i("onResume");
        // Rebuilt on every resume so shares use the invite code currently stored in Config,
        // appended after the URL-encoded invite_code= parameter in SHARE_URL_BASE.
        fenxUrl = SHARE_URL_BASE + Config.getinvite_code();
    }

    private void initWxShare() {
        LogUtils.i("initWXShare");
        wxShare = new WXShare(UserMainActivity.this);
        // Listener bonus path: pays only when the share was started here and the one-time flag is
        // unset, then clears isFenXiangClick whether or not it paid.
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                LogUtils.i("分享成功" + Config.getHasFenXiang());
                if (isFenXiangClick && !Config.getHasFenXiang()) {
                    LogUtils.e("分享成功+500");
                    // Example: with a balance of 1200 and no earlier share bonus, this sets 1700,
                    // publishes it and shows the SharesDialog follow-up.
                    mStarNum = mStarNum + 500;
                    AppActivity.updateStarNum(mStarNum);
                    iswxsharecallback = true;
                    tv_star_num.setText("" + mStarNum);
                    shareDialog();
                    Config.setHasFenXiang(true);
                }
                isFenXiangClick = false;
            }

            @Override
            public void onFail(String message) {
                // Failures and cancels only log; isFenXiangClick stays set, so the onRestart
                // fallback can still pay when the activity comes back.
                LogUtils.i("分享失败" + message);
            }

            @Override
            public void onCancel() {

            }
        });
        wxShare.register();
    }

    /**
     * Follow-up shown after a share bonus; its share button reopens the share picker through
     * initShareDlg.
     */
    public void shareDialog() {
        SharesDialog dialog = new SharesDialog(this);
        dialog.setButtonClickListnener(new SharesDialog.ButtonClickListener() {
            @Override
            public void share() {
                initShareDlg();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Binds views, routes clicks to this activity's onClick (the back button has its own listener
     * that just finishes), draws the initial state and starts the activity-list request.
     */
    public void initView() {
        iv_login = findViewById(R.id.iv_login);
        iv_signout = findViewById(R.id.iv_signout);
        iv_add_star = findViewById(R.id.iv_add_star);
        iv_invite = findViewById(R.id.iv_invite);
        btn_fenxiang = findViewById(R.id.btn_fenxiang);
        btn_yaoqingma = findViewById(R.id.btn_yaoqingma);
        btn_jigou = findViewById(R.id.btn_jigou);
        btn_duihuanma = findViewById(R.id.btn_duihuanma);
        tv_phone = findViewById(R.id.tv_phone);
        tv_star_num = findViewById(R.id.tv_star_num);
        ll_add_huodong = findViewById(R.id.ll_add_huodong);
        ll_content =  findViewById(R.id.ll_content);

        iv_signout.setOnClickListener(this);
        iv_add_star.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        btn_fenxiang.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        btn_yaoqingma.setOnClickListener(this);
        btn_jigou.setOnClickListener(this);
        btn_duihuanma.setOnClickListener(this);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (Config.getIsMan()) {
            iv_login.setImageResource(R.drawable.center_bar_1_boy);
        } else {
            iv_login.setImageResource(R.drawable.center_bar_1_girl);
        }

        // Reads app.loginData.mobile only when isLogin is true; the same branch is repeated in
        // onResume to refresh after a login.
        if (app.isLogin) {
            tv_phone.setText("登录手机号:" + app.loginData.mobile);
            iv_signout.setImageResource(R.drawable.center_btn_signout);
        } else {
            iv_signout.setImageResource(R.drawable.denglu);
            tv_phone.setText("");
        }
        tv_star_num.setText("" + mStarNum);

        // Fired on every onCreate; the request itself reads app.loginData.user_id even when no
        // user is logged in.
        getActivityNum();
    }

    // Request signature: SHA1(SHA1(user_id) + "_" + Base64(query))
    public String getSign(String value) {
        // Signature has two layers: SHA1 of the user id, then SHA1 of that hash, an underscore and
        // the Base64 of the raw query string. The server must rebuild the identical query text, so
        // the exact order and any leading "&" in value are part of the signature.
        String str1 = Sha1Utils.encryptToSHA(app.loginData.user_id);

        byte[] bytes = value.getBytes();
        // Base64.DEFAULT wraps long output and ends with a line terminator, and that exact text is
        // hashed; changing the flags changes every signature.
        String str2 = Base64.encodeToString(bytes, Base64.DEFAULT);
        String sign = Sha1Utils.encryptToSHA(str1 + "_" + str2);

        return sign;
    }

    public void getActivityNum() {
        // This query has no leading "&" and no ts field, unlike the coin endpoints below.
        String value = "type=other&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/app/activity?" + value + "&sign=" + getSign(value);

        HttpHelpImp help = new HttpHelpImp(app, url);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                ActivityNumBean numBean = null;
                try {
                    // On code 200 with a non-empty list, one row view is inflated per activity and
                    // appended to ll_add_huodong; other codes and JSON parse errors leave the list
                    // untouched.
                    numBean = JSON.parseObject(response, ActivityNumBean.class);
                    if (numBean.meta.code == 200) {
                        if(numBean.data!=null && numBean.data.size()>0) {
                            for (int i = 0; i < numBean.data.size(); i++) {
                                View view = LayoutInflater.from(UserMainActivity.this).inflate(R.layout.view_huodong,null);
                                TextView tv_name = view.findViewById(R.id.tv_name);
                                tv_name.setText(numBean.data.get(i).activity_name);
                                // Captured final per row so each detail button opens its own
                                // activity link with the user id appended directly after it.
                                final String activity_link = numBean.data.get(i).activity_link;
                                Button btn_chakan_xiangqing = view.findViewById(R.id.btn_chakan_xiangqing);
                                btn_chakan_xiangqing.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(UserMainActivity.this, WebActivity.class);
                                        intent.putExtra("url", activity_link+app.loginData.user_id);
                                        startActivity(intent);
                                    }
                                });
                                final int act_id = numBean.data.get(i).activity_id;
                                Button btn_participate = view.findViewById(R.id.btn_participate);
                                // Participation is remembered locally in the "FirstLaunch"
                                // preferences under "littleenglish" + user id + "_" + activity id,
                                // the same key commitCanyu writes.
                                SharedPreferences sp = getSharedPreferences("FirstLaunch", Context.MODE_PRIVATE);
                                Boolean hasCommit = sp.getBoolean("littleenglish" + app.loginData.user_id + "_" + act_id, false);
                                // Already-joined rows get the participated image and a
                                // non-clickable button, so no further request can be sent for that
                                // activity from this row.
                                if(hasCommit) {
                                    btn_participate.setBackgroundDrawable(UserMainActivity.this.getResources().getDrawable(R.drawable.center_free_btn_participated));
                                    btn_participate.setClickable(false);
                                }else{
                                    btn_participate.setBackgroundDrawable(UserMainActivity.this.getResources().getDrawable(R.drawable.center_free_btn_participate));
                                    view.setClickable(true);
                                    btn_participate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Passes the clicked button, not the row, so
                                            // commitCanyu restyles and disables that button.
                                            commitCanyu(view,act_id);
                                        }
                                    });
                                }

                                ll_add_huodong.addView(view);
                            }
                            // Grows the content box to fit the rows: 250 dp plus 30 dp for every
                            // row after the first. Example: three rows give 250 + 30 + 30 = 310
                            // dp, converted to pixels by Utils.dip2px.
                            ViewGroup.LayoutParams params =  ll_content.getLayoutParams();
                            int mheight = 250;
                            if(ll_add_huodong.getChildCount()>1){
                                for (int i = 1; i<ll_add_huodong.getChildCount();i++) {
                                    mheight = mheight + 30;
                                }
                            }
                            params.height = Utils.dip2px(mheight);
                            ll_content.setLayoutParams(params);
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


    public void refreshStarNum() {
        // Timestamp in whole seconds, included in the signed query.
        long time = (System.currentTimeMillis() / 1000);
        // The query starts with "&", giving a URL of the form "...refresh?&ts=..." with that
        // leading "&" also covered by the signature.
        String value = "&ts=" + time + "&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/coin/refresh?" + value + "&sign=" + getSign(value);

        HttpHelpImp help = new HttpHelpImp(app, url);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                RefreshStarBean refreshStarBean = null;
                try {
                    refreshStarBean = JSON.parseObject(response, RefreshStarBean.class);
                    if (refreshStarBean.meta.code == 200) {
                        // Integer division turns the gained stars into a count of people at 200
                        // stars each. Example: delta_coin 450 gives personNum 2 and starNum 450; a
                        // delta of 150 gives 0 people.
                        int personNum = refreshStarBean.data.delta_coin / 200;
                        int starNum = refreshStarBean.data.delta_coin;
                        // The delta is added and published before the dialog choice, so a zero or
                        // negative delta is still applied to the total.
                        mStarNum = mStarNum + refreshStarBean.data.delta_coin;
                        AppActivity.updateStarNum(mStarNum);
                        tv_star_num.setText("" + mStarNum);
                        // Positive gains show the ShareStarDialog summary; a zero or negative
                        // delta, a non-200 code or unparsable JSON all show NoShareDialog instead.
                        // Network failures go only to the default onFail handler and show nothing.
                        if (refreshStarBean.data.delta_coin > 0) {

                            showShareDialog(personNum, starNum);

                        } else {
                            showNoShareDialog();
                        }
                    } else {
                        showNoShareDialog();
                    }

                } catch (JSONException e) {
                    showNoShareDialog();
                }
            }

            @Override
            public void onFail(int httpState, String error) {
                super.onFail(httpState, error);
            }

        });

    }


    /**
     * Summary dialog for a successful refresh; its share button opens the share picker, but it
     * does not set isFenXiangClick, so a share from here alone earns no bonus.
     */
    public void showShareDialog(int personNum, int starNum) {
        ShareStarDialog dialog = new ShareStarDialog(this, personNum, starNum);
        dialog.setButtonClickListnener(new ShareStarDialog.ButtonClickListener() {
            @Override
            public void share() {
                initShareDlg();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Shown when a refresh brings no gain or fails to parse; it also offers the share picker.
     */
    public void showNoShareDialog() {
        NoShareDialog dialog = new NoShareDialog(this);
        dialog.setButtonClickListnener(new NoShareDialog.ButtonClickListener() {
            @Override
            public void share() {
                initShareDlg();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Redeems another user's invite code; codes 501 to 503 each get their own toast, and any other
     * non-200 code gives no feedback.
     */
    public void setYaoQingMa(String invite_code) {
        String value = "&invite_code=" + invite_code + "&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/coin/acceptinvitation?" + value + "&sign=" + getSign(value);

        HttpHelpImp help = new HttpHelpImp(app, url);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                DuiHuanMaBean duiHuanMaBean = null;
                try {
                    duiHuanMaBean = JSON.parseObject(response, DuiHuanMaBean.class);
                    if (duiHuanMaBean.meta.code == 200) {
                        mStarNum = mStarNum + duiHuanMaBean.data.delta_coin;
                        AppActivity.updateStarNum(mStarNum);
                        tv_star_num.setText("" + mStarNum);
                        Utils.showToast("邀请成功 +" + duiHuanMaBean.data.delta_coin + "星");
                    } else if (duiHuanMaBean.meta.code == 501) {
                        Utils.showToast("失败了，您已经接受了其它用户的邀请了");
                    } else if (duiHuanMaBean.meta.code == 502) {
                        Utils.showToast("失败了，自己不能邀请自己哦");
                    } else if (duiHuanMaBean.meta.code == 503) {
                        Utils.showToast("失败了，邀请码输入错误");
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

    /**
     * Validates the phone number locally before sending; "" + phoneNum turns a null into the text
     * "null", which then fails the mobile check and only shows a toast.
     */
    public void setJigou(String phoneNum) {
        if (!StringUtils.isMobile("" + phoneNum)) {
            Utils.showToast("请输入正确的手机号");
            return;
        }
        String value = "&mobile=" + phoneNum + "&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/coin/coupon_org?" + value + "&sign=" + getSign(value);

        HttpHelpImp help = new HttpHelpImp(app, url);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                DuiHuanMaBean duiHuanMaBean = null;
                try {
                    duiHuanMaBean = JSON.parseObject(response, DuiHuanMaBean.class);
                    // Code 200 adds data.delta_coin and toasts the gain; any other code shows a
                    // generic failure toast and leaves the balance alone.
                    if (duiHuanMaBean.meta.code == 200) {
                        mStarNum = mStarNum + duiHuanMaBean.data.delta_coin;
                        AppActivity.updateStarNum(mStarNum);
                        tv_star_num.setText("" + mStarNum);
                        Utils.showToast("兑换成功 +" + duiHuanMaBean.data.delta_coin + "星");
                    } else {
                        Utils.showToast("兑换失败");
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


    /**
     * Redeems a coupon code with no local validation; the code text goes into the signed query as
     * typed.
     */
    public void setDuihuan(String coupon) {
        String value = "&coupon=" + coupon + "&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/coin/coupon?" + value + "&sign=" + getSign(value);

        HttpHelpImp help = new HttpHelpImp(app, url);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                DuiHuanMaBean duiHuanMaBean = null;
                try {
                    duiHuanMaBean = JSON.parseObject(response, DuiHuanMaBean.class);
                    if (duiHuanMaBean.meta.code == 200) {
                        mStarNum = mStarNum + duiHuanMaBean.data.delta_coin;
                        AppActivity.updateStarNum(mStarNum);
                        tv_star_num.setText("" + mStarNum);
                        Utils.showToast("兑换成功 +" + duiHuanMaBean.data.delta_coin + "星");
                    } else {
                        Utils.showToast("兑换失败");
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

    /**
     * Posts to the same activity endpoint as getActivityNum but with a leading "&" in the signed
     * query and the activity id sent as a POST form parameter.
     */
    public void commitCanyu(final View view, int activity_id) {
        String value = "&type=other&app_id=" + app.app_id + "&os=android&user_id=" + app.loginData.user_id;
        String url = "http://ossapp.edu-app.example/le_maincourse10/index.php/Home/app/activity?" + value + "&sign=" + getSign(value);
        HashMap map= new HashMap<>();
        map.put("activity_id",""+activity_id);
        HttpHelpImp help = new HttpHelpImp(app, url);
        help.setPostParams(map);
        HttpManager.httpPost(help, this, new OkHttpListener() {

            @Override
            public void onSuccess(int httpState, String response) {
                DuiHuanMaBean duiHuanMaBean = null;
                try {
                    duiHuanMaBean = JSON.parseObject(response, DuiHuanMaBean.class);
                    // Code 200 adds the returned delta to the balance; any other code is treated
                    // as already joined. Both disable the button and persist the joined flag, so
                    // the row stays locked on the next visit.
                    if (duiHuanMaBean.meta.code == 200) {
                        mStarNum = mStarNum + duiHuanMaBean.data.delta_coin;
                        AppActivity.updateStarNum(mStarNum);
                        tv_star_num.setText("" + mStarNum);
                        view.setBackgroundDrawable(UserMainActivity.this.getResources().getDrawable(R.drawable.center_free_btn_participated));
                        view.setClickable(false);
                    } else {
                        Utils.showToast("已经参与过了噢~");
                        view.setBackgroundDrawable(UserMainActivity.this.getResources().getDrawable(R.drawable.center_free_btn_participated));
                        view.setClickable(false);
                    }
                    // Written only after the JSON parses; a parse error or network failure leaves
                    // the key unset and the button clickable.
                    SharedPreferences sharedPreferences=view.getContext().getSharedPreferences("FirstLaunch", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("littleenglish" + app.loginData.user_id + "_" + activity_id, true).commit();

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
    protected void onPause() {
        super.onPause();
        // Cleared here so the delayed share check in onRestart can tell the screen has not come
        // back to the foreground yet.
        isResume = false;
    }

    @Override
    public void onClick(View view) {
        // Every control routed here first requires login; without it each opens LoginActivity,
        // including the sign-out icon, which then shows the login image.
        if (!app.isLogin) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            switch (view.getId()) {
                case R.id.iv_signout:
                    if (app.isLogin) {
                        // The positive slot holds the dismiss action and the negative slot holds
                        // the sign-out action; signing out clears isLogin and the stored user id,
                        // then closes the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("确定要注销账号吗")
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        app.isLogin = false;
                                        Config.setuser_id("");
                                        finish();
                                    }
                                });
                        builder.create().show();

                    }
                    break;
                case R.id.iv_add_star:
                    refreshStarNum();
                    break;
                case R.id.btn_fenxiang:
                    // Marking the click before the picker opens lets either bonus path pay for the
                    // share that follows.
                    isFenXiangClick = true;
                    initShareDlg();
                    break;
                case R.id.iv_invite:
                    isFenXiangClick = true;
                    // Shares straight away with the same first argument 0 as the friend-labelled
                    // button in initShareDlg, skipping the picker.
                    wxShare.shareUrl(0, UserMainActivity.this,
                            fenxUrl, "小小英语主线课", "优秀儿童资源，沉浸式体验，为世界二语儿童量身定制，邀您一起来体验");
                    break;
                case R.id.btn_yaoqingma:
                    YaoQingMaDialog dialog = new YaoQingMaDialog(UserMainActivity.this);
                    dialog.setTijiaoListener(new YaoQingMaDialog.TijiaoListener() {
                        @Override
                        public void onTijiao(String invite_code) {
                            setYaoQingMa(invite_code);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    break;
                case R.id.btn_jigou:
                    // The same dialog class serves both the phone-number flow (mode 1) and the
                    // coupon flow (mode 2); the submitted text goes to setJigou or setDuihuan.
                    DuiHuanMaDialog dialogJigou = new DuiHuanMaDialog(UserMainActivity.this, 1);
                    dialogJigou.setTijiaoListener(new DuiHuanMaDialog.TijiaoListener() {
                        @Override
                        public void onTijiao(String phoneNum) {
                            setJigou(phoneNum);
                        }
                    });
                    dialogJigou.setCanceledOnTouchOutside(true);
                    dialogJigou.show();
                    break;
                case R.id.btn_duihuanma:
                    DuiHuanMaDialog dialogDuihuan = new DuiHuanMaDialog(UserMainActivity.this, 2);
                    dialogDuihuan.setTijiaoListener(new DuiHuanMaDialog.TijiaoListener() {
                        @Override
                        public void onTijiao(String coupon) {
                            setDuihuan(coupon);
                        }
                    });
                    dialogDuihuan.setCanceledOnTouchOutside(true);
                    dialogDuihuan.show();
                    break;

            }
        }
    }

    /**
     * Builds a fresh picker each time; the friend-labelled view shares with 0 and the
     * timeline-labelled view with 1, each dismissing the picker first and reading fenxUrl at click
     * time so the latest invite code is used.
     */
    private void initShareDlg() {
        View root = this.getLayoutInflater().inflate(R.layout.dlg_share_way, null);
        dlgShare = new Dialog(UserMainActivity.this, R.style.CustomDialogTheme);
        dlgShare.setContentView(root);
        dlgShare.getWindow().setGravity(Gravity.CENTER);

        root.findViewById(R.id.tv_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgShare.dismiss();
                wxShare.shareUrl(0, UserMainActivity.this
                        , UserMainActivity.this.fenxUrl, "小小英语主线课", "优秀儿童资源，沉浸式体验，为世界二语儿童量身定制，邀您一起来体验");
            }
        });
        root.findViewById(R.id.tv_wechat_timelinde).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgShare.dismiss();
                wxShare.shareUrl(1, UserMainActivity.this
                        , UserMainActivity.this.fenxUrl, "小小英语主线课", "优秀儿童资源，沉浸式体验，为世界二语儿童量身定制，邀您一起来体验");
            }
        });

        dlgShare.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Density is reset against this activity when its base context is attached and against the
        // application context once the window is attached.
        ScreenUtil.resetDensity(UserMainActivity.this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ScreenUtil.resetDensity(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because wxShare is only set by initWxShare; this call pairs with register there.
        if (wxShare != null) {
            wxShare.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
