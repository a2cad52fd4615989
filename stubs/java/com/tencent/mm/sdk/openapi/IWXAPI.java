// Stand-in for the WeChat SDK: the API object of an app id.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /** Hands the intent's result to the handler; true when there was one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
