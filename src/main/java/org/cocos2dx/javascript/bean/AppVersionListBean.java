/*
 * Mirrors a reply with a meta status block and a list of app entries; every Data field except the
 * int app_id is a String, including app_status and app_version, so callers compare or parse them
 * as text.
 */
package org.cocos2dx.javascript.bean;

import java.util.List;

public class AppVersionListBean {


    public Meta meta;
    public List<Data> data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {

        public int app_id;
        public String app_name;
        public String app_category;
        public String app_link_android;
        public String app_link_ios;
        public String app_bundle_id;
        public String app_intro_1;
        public String app_intro_2;
        public String app_intro_3;
        public String app_nickname;
        public String app_icon;
        public String app_status;
        public String app_version;
        public String ios_url_scheme;
    }

}
