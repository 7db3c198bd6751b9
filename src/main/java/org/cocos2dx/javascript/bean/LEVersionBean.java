/*
 * Mirrors a reply with a meta status block and a list of app entries; here app_id is a String and
 * app_status an int, the reverse of AppVersionListBean.
 */
package org.cocos2dx.javascript.bean;

import java.util.List;

public class LEVersionBean {


    public Meta meta;
    public List<Data> data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {

        public String app_id;
        public String app_name;
        public int app_status;
        public String app_category;
        public String app_version;
        public String app_bundle_id;
        public String app_link_android;
        public String app_nickname;
    }

}
