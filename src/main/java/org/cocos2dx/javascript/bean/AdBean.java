/*
 * Mirrors a reply with a meta status block and one Data object; here activity_id is a String
 * rather than an int.
 */
package org.cocos2dx.javascript.bean;

public class AdBean {
    public Meta meta;

    public Data data;

    public static class Meta {


        public int code;
        public String message;


    }

    public static class Data {
        public String activity_id;
        public String launch_ad_pic;
        public String activity_link;
    }
}
