/*
 * Carries one BaseResp object in a public field set by its only constructor.
 */
package org.cocos2dx.javascript.eventbugEean;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WeiXinEventBus {


    public BaseResp mBaseResp;

    public WeiXinEventBus(BaseResp mBaseResp) {
        this.mBaseResp = mBaseResp;
    }
}
