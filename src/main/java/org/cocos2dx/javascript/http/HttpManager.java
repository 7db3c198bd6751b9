/*
 * Sends requests through one shared OkHttpClient and reports to an OkHttpListener. httpGet and
 * both httpPost overloads pass a method code to linkNet, which checks connectivity, builds the
 * request with the helper's URL as both address and tag, and runs it on an AsyncTask whose
 * onPostExecute calls onDone and then onSuccess or onFail on the main thread. httpEnqueue takes a
 * prebuilt Request and uses OkHttp's own queue instead, whose callbacks arrive on a background
 * thread.
 */
package org.cocos2dx.javascript.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.javascript.util.Utils;

/**
 * HttpManager 网络请求工具类
 */
public class HttpManager {

	public static Looper mDelivery = null;
	private static final int HTTP_OK_CODE = 200;
	private static final String TAG = HttpManager.class.getSimpleName();
	public static final String SUCCESS = "success";
	public static final String REQUESTMODEL = "requestmodel";
	public static final String REQUESTMODELMAX = "requestModel";
    /**
     * get请求
     */
	public static final int GET = 0;
    /**
     * post请求  使用HttpHelpImp中的参数
     */
	public static final int POST = 1;
    /**
     * post请求 使用RequestBody传递
     */
	public static final int POST_REQUESTBODY = 2;
    /**
     * 请求错误码
     */
	private static final int HTTP_ERROR_CODE =100;
    /**
     * 沒有网络
     */
	private static final int HTTP_NO_NET = -111;
    /**
     * 缓存缓存 单位是时间（s）
     */
	public static final int cache_maxAge_inseconds =10;
	/**
	 * Shared by every request; built once in the static block with 10 s connect and write timeouts
	 * and a 30 s read timeout.
	 */
	private static final OkHttpClient client;

	/**
	 * 初始化主线程和创建okHttp的okHttpClient对象
	 */
	static {
		mDelivery = Looper.getMainLooper();
		ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
				.tlsVersions(TlsVersion.TLS_1_2)
				.cipherSuites(
						CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
						CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
				.build();
		client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS).build();
	}

	/**
	 * Get请求
	 * @param httpHelp
	 * @param activity
	 * @param l
	 */
	public static void httpGet(HttpHelpImp httpHelp, Activity activity, OkHttpListener l) {
		// GET sends no body; linkNet ignores the null requestBody for this method code.
		linkNet(GET, httpHelp, activity, null, l);
	}

	/**
	 * Post请求
	 * @param httpHelp
	 * @param activity
	 * @param requestBody  RequestBody对象  上送参数的封装
	 * @param l
	 */
	public static void httpPost(HttpHelpImp httpHelp, Activity activity, RequestBody requestBody, OkHttpListener l) {
		// The caller's body is posted as given, bypassing httpHelp's parameter map.
		linkNet(POST_REQUESTBODY, httpHelp, activity, requestBody, l);
	}
	/**
	 * Post请求(结合IHttpHelp，将RequestBody的封装放在HttpHelpImp)
	 * @param httpHelp
	 * @param activity
	 * @param l
	 */
	public static void httpPost(HttpHelpImp httpHelp, Activity activity,  OkHttpListener l) {
		// The body comes from httpHelp.getPostParams, so set its parameters before calling.
		linkNet(POST, httpHelp, activity, null, l);
	}
	/**
	 * 进入队列
	 * @param request
	 * @param l
	 */
	public static void httpEnqueue(Request request, final OkHttpListener l) {
		try {
			// Callbacks run on OkHttp's dispatcher thread, so a listener that touches views must
			// switch to the main thread itself. isSuccessful accepts any 2xx code, so a 204
			// reaches onSuccess here, whereas httpAsyTask requires exactly 200.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					l.onDone();
					l.onFail(HTTP_ERROR_CODE,"请求失败");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					l.onDone();
					final int httpStatu = response.code();
					final String ret = response.body().string();
					LogUtils.i(TAG,"OkHttp statu-->"+httpStatu);
					LogUtils.i(TAG,"OkHttp response-->"+ret);
					// 联网成功判断
					if (response.isSuccessful()) {
						l.onSuccess(httpStatu, ret);
					} else {
						// 失败时,回调
						// 联网成功返回错误码,错误信息由ret返回
						l.onFail(httpStatu, ret);
					}
				}
			});
		} catch (Exception e) {
			// Catches errors thrown while creating or enqueuing the call; transport errors arrive
			// through onFailure instead.
			l.onFail(HTTP_ERROR_CODE, "请求失败");
		}
	}

	/**
	 * 异步执行
	 * @param request
	 * @param listener
	 * @param tag
	 */
	@SuppressLint("StaticFieldLeak")
	private static void httpAsyTask(Request request, final OkHttpListener listener, final String tag) {

		// doInBackground runs the blocking execute off the main thread, and onPostExecute hands
		// its result to the listener on the main thread.
		new AsyncTask<Request, Void, HttpAsyResponse>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(HttpAsyResponse httpAsyResponse) {
				super.onPostExecute(httpAsyResponse);
				// Only status 200 counts as success; e.g. 201 or 304 goes to onFail with the body
				// text, and a thrown exception arrives here as 100 with an empty string.
				if (httpAsyResponse.httpStatus == HTTP_OK_CODE) {
					listener.onDone();
					listener.onSuccess(httpAsyResponse.httpStatus, httpAsyResponse.response);
				} else {
					listener.onDone();
					listener.onFail(httpAsyResponse.httpStatus, httpAsyResponse.response);
				}
			}

			@Override
			protected HttpAsyResponse doInBackground(Request... params) {
				//最新版的okhttp需要使用call来执行操作
				HttpAsyResponse httpAsyResponse = new HttpAsyResponse();
				try {
					Response rs = client.newCall(params[0]).execute();
					int state = rs.code();
					String response = rs.body().string();
					// Round-trip time from OkHttp's timestamps, e.g. received 1250 minus sent 1000
					// gives 250 ms.
					long requestTime = rs.receivedResponseAtMillis() - rs.sentRequestAtMillis();
					LogUtils.i(TAG, "HttpManager-->" + state + "-->" + response);
					httpAsyResponse.httpStatus = state;
					httpAsyResponse.response = response;
					httpAsyResponse.requestTime = requestTime;
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, such as a timeout, becomes status HTTP_ERROR_CODE (100) with
					// an empty body, so the listener sees onFail(100, "").
					httpAsyResponse.httpStatus = HTTP_ERROR_CODE;
					httpAsyResponse.response = "";
					httpAsyResponse.requestTime = 0;
				}
				return httpAsyResponse;
			}
		}.execute(request);
	}

	/**
	 * 不进行取消操作，保证服务器端对请求处理
	 * @param tag
	 */
	public static void httpCancle(String tag) {

	}

	/**
	 * 处理网络匹配，内部调转request
	 * @param httpType
	 * @param httpHelp
	 * @param activity
	 * @param requestBody
	 * @param l
	 */
	private static void linkNet(int httpType, HttpHelpImp httpHelp, Activity activity, RequestBody requestBody, OkHttpListener l) {
		// The helper's URL serves as both the request address and its tag.
		String tag = httpHelp.getHttpUrl();
		// Offline, the listener gets onDone and onFail(100, ...) at once on the calling thread,
		// and no request is built.
		if (!Utils.isNetWork()) {
			l.onDone();
			l.onFail(HTTP_ERROR_CODE, "网络请求错误!");
			return;
		}
		Request.Builder builder = new Request.Builder();
		builder.tag(tag).url(tag);
		switch (httpType) {
			case POST:
				RequestBody re = httpHelp.getPostParams();
				// HttpHelpImp.getPostParams never returns null, so this branch posts a form body,
				// empty when no parameters were set.
				if (re != null) {
					builder.post(re);
				}
				break;
			case GET:
				break;
			case POST_REQUESTBODY:
				builder.post(requestBody);
				break;
			// Unknown codes leave the builder's default method, GET.
			default:
				break;
		}
		Request request = builder.build();
		//执行异步操作
		httpAsyTask(request, l, tag);
	}

	/**
	 * Carries status, body text and timing from doInBackground to onPostExecute.
	 */
	private static class HttpAsyResponse {
		private String response;
		private int httpStatus;
		private long requestTime;
	}
}
