// Stand-in for the WeChat SDK: a response from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 success, -2 cancelled by the user. */
    public int errCode;
    public String openId;
    public String transaction;

    /** The response type; 5 is a pay response. */
    public abstract int getType();
}
