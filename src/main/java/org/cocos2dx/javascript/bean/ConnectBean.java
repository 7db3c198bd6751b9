/*
 * Holds one objs record whose Traces list carries entries with AcceptTime and AcceptStation
 * strings; each WuliuListBean also has isFirst, isLast and isCenter flags, which start false until
 * set.
 */
package org.cocos2dx.javascript.bean;

import java.util.List;

public class ConnectBean {


    public WuliuInfo  objs   ;

    public static class WuliuInfo {

        public String ShipperName;
        public String LogisticCode;
        public List<WuliuListBean> Traces;
        public String State;
        public String websiteAddress;

    }


    public static class WuliuListBean{
        public String AcceptTime ;
        public boolean isFirst ;
        public boolean isLast ;
        public boolean isCenter ;
        public String AcceptStation ;

    }
}
