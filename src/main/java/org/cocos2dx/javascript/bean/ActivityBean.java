/*
 * Plain data holder pairing an integer activity_id with an integer checked value.
 */
package org.cocos2dx.javascript.bean;

public class ActivityBean {
    public int activity_id;
    public int checked;

}
