// Stand-in for the WeChat SDK (not served under this package): a request from WeChat; this stand-in sends none.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
