/*
 * Mirrors a reply with a meta status block and a Data object holding a single url string.
 */
package org.cocos2dx.javascript.bean;

public class ForceUpdateBean {


    public Meta meta;
    public Data data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {

        public String url;

    }

}
