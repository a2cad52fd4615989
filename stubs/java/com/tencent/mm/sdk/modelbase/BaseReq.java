// Stand-in for the WeChat SDK: a request from WeChat; this stand-in sends none.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
