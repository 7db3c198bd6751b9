/*
 * A lazily created singleton sends asynchronous requests with its own OkHttpClient and reports to
 * a ResultCallback. get builds the request, adding a Cookie header when one is stored and tagging
 * it with the latest context, then doRequest enqueues it. doRequest passes the raw body, or a Gson
 * object of the callback's type argument, or an error, posting onDone and then onResponse or
 * onError through a main-looper Handler. getInstance must run first, since its constructor creates
 * the Handler and Gson.
 */
package org.cocos2dx.javascript.http;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.cocos2dx.javascript.util.Config;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.StringUtils;
import org.cocos2dx.javascript.util.Utils;
import org.jetbrains.annotations.Nullable;

public class OkHttpManager {
    private static final String TAG = OkHttpManager.class.getSimpleName();
    /**
     * Overwritten by every getInstance call and read again when results are delivered, so both the
     * request tag and the delivery branch use whichever context was passed last.
     */
    private static Context mContext;
    private OkHttpClient okHttpClient = null;

    private static OkHttpManager okHttpManager = null;
    /**
     * Static, yet assigned in the constructor, so it stays null until the first getInstance.
     */
    private static Handler mDelivery = null;
    private static Gson mGson = null;
    /**
     * 缓存缓存 单位是时间（s）
     */
    private static final int maxAge =10;

    /**
     * 只允许一个对象创建
     */
    private OkHttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        //连接失败时不重试
        builder.retryOnConnectionFailure(false);

        okHttpClient = builder.build();

        // Every result from doRequest is posted through this Handler, so onDone, onResponse and
        // onError run on the main thread.
        mDelivery = new Handler(Looper.getMainLooper());

        mGson = new Gson();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context is replaced
     * even when the instance already exists.
     */
    public synchronized static OkHttpManager getInstance(Context context) {
        mContext = context;

        if (okHttpManager == null) {


            okHttpManager = new OkHttpManager();
        }
        return okHttpManager;
    }

    /**
     * 没有参数的get
     * @param url
     * @param resultCallback
     */
    @Deprecated
    public void get(String url, final ResultCallback resultCallback){
        get(url,null,resultCallback);
    }

    /**
     * get带参方式
     * @param url
     * @param params
     * @param resultCallback
     */
    public void get(String url, @Nullable Map<String, Object> params, final ResultCallback resultCallback) {

        // Offline, only onDone is called, at once on the caller's thread; neither onResponse nor
        // onError follows.
        if(!Utils.isNetWork()){
            resultCallback.onDone();
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.get();
        // The whole params map is turned into one JSON string by Gson and sent as the single form
        // field HttpManager.REQUESTMODEL.
        if(params != null){
            //传递json串
            RequestBody requestBody = new FormBody.Builder()
                    .add(HttpManager.REQUESTMODEL, mGson.toJson(params))
                    .build();
            builder.put(requestBody);
        }


        //添加请求头
        String cookies = Config.getAppCookie();

        // The Cookie header is added only when Config.getAppCookie() is not blank; the log line
        // leaves the value out.
        if (!StringUtils.isBlank(cookies)) {
            LogUtils.i(TAG,"cookies: set");

            builder.addHeader("Cookie", cookies);
        }

        //设置资源地址
        builder.url(url);
        //设置tag标签
        builder.tag(mContext);
        Request request = builder.build();

        //async执行 即加入到队列中
        doRequest(resultCallback, request);
    }

    private void doRequest(final ResultCallback resultCallback, Request request) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mDelivery.post(new Runnable() {

                    @Override
                    public void run() {
                        resultCallback.onDone();
                        resultCallback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {


                    // The body is read before the status check so the failure message can include
                    // it, e.g. a 404 with body "missing" throws "HTTP 404: missing", which the
                    // catch below hands to onError.
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + ": " + body);
                    }

                    // A callback declared as ResultCallback<String> gets the unparsed body.
                    if (resultCallback.mType == String.class) {
                        //原样返回


                        mDelivery.post(new Runnable() {


                            @Override
                            public void run() {
                                // All three branches make the same calls; only the Activity branch
                                // catches and prints exceptions thrown by the callback, so
                                // elsewhere they propagate on the main thread.
                                if (mContext instanceof Activity) {
                                    try {
                                        resultCallback.onDone();
                                        resultCallback.onResponse(body);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (mContext instanceof Application) {
                                    resultCallback.onDone();
                                    resultCallback.onResponse(body);
                                } else {
                                    resultCallback.onDone();
                                    resultCallback.onResponse(body);
                                }
                            }
                        });
                    } else {

                        // Gson's syntax errors extend JsonParseException and are caught below; an
                        // empty body parses to null, so it is turned into a JsonParseException to
                        // reach onError too.
                        final Object object = mGson.fromJson(body, resultCallback.mType);
                        if (object == null) {
                            throw new JsonParseException("empty body");
                        }

                        mDelivery.post(new Runnable() {


                            @Override
                            public void run() {
                                if (null != object && null != resultCallback) {


                                    if (mContext instanceof Activity) {
                                        try {

                                            resultCallback.onDone();
                                            resultCallback.onResponse(object);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    } else if (mContext instanceof Application) {
                                        resultCallback.onDone();
                                        resultCallback.onResponse(object);
                                    } else {
                                        resultCallback.onDone();
                                        resultCallback.onResponse(object);
                                    }
                                }
                            }
                        });
                    }
                } catch (final JsonParseException | IOException e) {

                    e.printStackTrace();
                    mDelivery.post(new Runnable() {

                        @Override
                        public void run() {
                            resultCallback.onDone();
                            resultCallback.onError(call, e);
                        }
                    });
                }
            }

        });
    }

    public static void cancelRequest(Context mContext) {

    }


    /**
     * Must be created as a subclass that names its type argument, e.g. new
     * ResultCallback<LoginBean>() { ... }, so the constructor can read LoginBean back through
     * reflection and doRequest knows what Gson should build.
     */
    public static abstract class ResultCallback<T> {

        Type mType;

        public ResultCallback() {

            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {

            Type superclass = subclass.getGenericSuperclass();
            // A raw subclass has a plain Class as its superclass, so construction fails with this
            // exception; only the direct superclass is examined.
            if (superclass instanceof Class) {

                throw new RuntimeException("Missing type parameter.");
            }

            ParameterizedType parameterized = (ParameterizedType) superclass;

            // For a plain class such as String the canonical form is that Class itself, which lets
            // doRequest test mType == String.class.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        /**
         * No-op hook; doRequest calls it before each onResponse or onError, and get calls it alone
         * when offline.
         */
        public void onDone() {


        }

        public abstract void onError(Call request, Exception e);

        public void onFail(Request request, Exception e) {
            //可以做一些通用操作
            LogUtils.i("网络错误");
        }

        public abstract void onResponse(T response);
    }

}
