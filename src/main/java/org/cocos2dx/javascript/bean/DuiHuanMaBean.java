/*
 * Mirrors a reply with a meta status block and a Data object holding one integer delta_coin.
 */
package org.cocos2dx.javascript.bean;

public class DuiHuanMaBean {


    public Meta meta;
    public Data data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {

        public int delta_coin;
    }

}
