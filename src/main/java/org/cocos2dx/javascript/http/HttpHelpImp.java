/*
 * Holds per-request settings for HttpManager: the URL given at construction, a dialog flag, and
 * form parameters that getPostParams turns into a request body.
 */
package org.cocos2dx.javascript.http;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.cocos2dx.javascript.MyApp;

public class HttpHelpImp implements IHttpHelp {
	private static final String TAG = HttpHelpImp.class.getSimpleName();
	private MyApp app;
	private Map<String, String> mParams;

	private String paramName;
	private String httpUrl;
	private boolean isShowDialog=true;	
	
	public HttpHelpImp(MyApp app) {
		this.app = app;
	}

	public  HttpHelpImp(MyApp app,String httpUrl){
		this(app);
		this.httpUrl=httpUrl;
	}

	public boolean isShowDialog() {
		return isShowDialog;
	}

	public void setIsShowDialog(boolean isShowDialog) {
		this.isShowDialog = isShowDialog;
	}

	public MyApp getApp(){
	    return app;
    }


	public String  getHttpUrl(){
	    return httpUrl;
    }

	@Override
	public void setPostParams(Map<String, String> params) {
		// Keeps the caller's map itself, not a copy, so changes made to it before the request is
		// built are sent.
		mParams=params;
	}

	@Override
	public RequestBody getPostParams() {
		//okhttp3 传输类型需要是键值对
        FormBody.Builder builder =new FormBody.Builder();
		// Built up front so that a null or empty map yields an empty form body; this method never
		// returns null.
		RequestBody body=builder.build();
		if(mParams!=null&&mParams.size()>0){
			for (String key:mParams.keySet()) {
				builder.add(key,mParams.get(key));
			}
			body =builder.build();
		}
		return body;
	}
}
