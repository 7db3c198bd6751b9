/*
 * Callbacks that report an operation's success, cancellation, or failure with a message.
 */
package org.cocos2dx.javascript.wxfenxiang;

public interface OnResponseListener {
    void onSuccess();

    void onCancel();

    void onFail(String message);
}
