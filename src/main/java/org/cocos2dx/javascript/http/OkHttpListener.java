/*
 * Listener base for HttpManager; only onSuccess must be implemented, and HttpManager calls onDone
 * before each onSuccess or onFail.
 */
package org.cocos2dx.javascript.http;

import org.cocos2dx.javascript.util.Utils;

public abstract  class OkHttpListener {

	public abstract void onSuccess(int httpStatu, String response);

	//正常关闭
	public void onDone(){

	}

	public void onFail(int code, String response) {
		if (!Utils.isFastClick("fail", 2500)) {
			// TODO: 弹出信息

		}
	}


}
