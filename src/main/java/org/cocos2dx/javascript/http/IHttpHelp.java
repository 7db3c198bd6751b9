/*
 * Takes a parameter map and later returns it as an OkHttp RequestBody.
 */
package org.cocos2dx.javascript.http;

import java.util.Map;

import okhttp3.RequestBody;

public interface IHttpHelp {
	void setPostParams(Map<String, String> map);

	RequestBody getPostParams();

}
