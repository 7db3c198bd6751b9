/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript enabled, using
 * slide-in and slide-out transitions. A progress dialog is shown before loading starts and is
 * dismissed when the chrome client reports 100 percent progress. Links tapped on the page are
 * loaded into the same WebView. The back button finishes the activity.
 */
package org.cocos2dx.javascript;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.littlenglish.le2.R;

import org.cocos2dx.javascript.util.LogUtils;
import org.jetbrains.annotations.Nullable;

public class WebActivity extends BaseActivity {
    String url;
    ProgressDialog progressDialog;
    ImageView iv_back;
    /**
     * Static, so it is shared by all instances; it holds the last width given to getContentWidth.
     */
    private static int webviewContentWidth = 0;
    Button btn_back;
    class JavaScriptInterface {
        /**
         * Parses the value with Integer.parseInt, so a non-numeric string throws
         * NumberFormatException.
         */
        public void getContentWidth(String value) {
            if (value != null) {
                webviewContentWidth = Integer.parseInt(value);
                LogUtils.e(webviewContentWidth + "");
            }
        }
    }
    WebView my_webview;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that this exit animation replaces the default transition; it pairs
        // with the enter animation in onCreate.
        overridePendingTransition(R.anim.activity_no_pop, R.anim.pop_exit);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that pop_enter plays as the page opens.
        overridePendingTransition(R.anim.pop_enter,R.anim.activity_no_pop);
        setContentView(R.layout.activity_web);
        my_webview=findViewById(R.id.my_webview);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent=getIntent();
        if (intent!=null){
            url=intent.getStringExtra("url");
            LogUtils.e("打开link:"+url);
            WebSettings webSettings = my_webview.getSettings();
            //设置WebView属性，能够执行Javascript脚本
            webSettings.setDefaultTextEncodingName("UTF-8");
            // This client is replaced by the progress-tracking WebChromeClient set further down,
            // and only the later one receives callbacks.
            my_webview.setWebChromeClient(new WebChromeClient());
            webSettings.setJavaScriptEnabled(true);
            my_webview.setSaveEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            // MIXED_CONTENT_NEVER_ALLOW exists only from API 21; older devices keep the platform
            // default.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            // The dialog is created once and shown before loadUrl, and the chrome client's
            // progress callback closes it.
            if (progressDialog==null){
                progressDialog=new ProgressDialog(this);
            }
            progressDialog.show();
            //用户的行为交给本app处理
            WebViewClient mWebViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    my_webview.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView webview, String url) {
                    //页面加载结束后回调
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    //页面开始加载

                }

                @Override
                public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error)
                {
                    // 默认处理：取消加载
                    super.onReceivedSslError(view, handler, error);
                }
            };

            my_webview.setWebViewClient(mWebViewClient);
            my_webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {


                    // The dialog closes only at exactly 100, so a page that never finishes loading
                    // leaves it showing.
                    if (newProgress==100){
                        if (progressDialog!=null&&progressDialog.isShowing())
                        progressDialog.dismiss();
                    }

                }
            });

            /**
             * 加载Url网址
             */
            my_webview.loadUrl(url);

        }
    }
}
