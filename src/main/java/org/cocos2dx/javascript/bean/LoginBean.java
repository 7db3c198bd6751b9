/*
 * Mirrors a reply with a meta status block and one user record; every Data field, including age,
 * init_coin and is_new, is a String, so numeric or flag use needs parsing.
 */
package org.cocos2dx.javascript.bean;

public class LoginBean {


    public Meta meta;
    public Data data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {

        public String user_id;
        public String user_name;
        public String age;
        public String mobile;
        public String user_uuid;
        public String init_coin;
        public String invite_code;
        public String sms_time;
        public String is_new;
    }

}
