package org.cocos2dx.javascript;

import android.app.Activity;

/**
 * 所有原生界面的基类
 */
public class BaseActivity extends Activity {
}
