/*
 * Mirrors a reply made of a meta status block and a list of activity rows, with field names
 * serving as keys for a by-name mapper such as Gson.
 */
package org.cocos2dx.javascript.bean;

import java.util.List;

public class ActivityNumBean {


    public Meta meta;
    public List<Data> data;

    public static class Meta {


        public int code;
        public String message;

    }

    public static class Data {
        public int activity_id;
        public String activity_name;
        public String activity_order;
        public String valid;
        public String launch_ad;
        public String launch_ad_pic;
        public String activity_link;
        public String org_logo;
        public String activity_coins;
        public String is_english;
        /**
         * The only boolean and the only camel-case field in Data; it starts false on each new row
         * unless a key spelled the same fills it.
         */
        public boolean isChooseed;

    }
}
