// Stand-in for the WeChat SDK: its pay responses answer unpaid (errCode -2, cancelled by the
// user) unless a test set another result.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

    private static final int PAY_TYPE = 5;
    private static final int UNPAID = -2;

    private static int payResult = UNPAID;

    private WXAPIFactory() {
    }

    /** For tests only: the errCode of the next pay response; later ones answer unpaid again. */
    public static synchronized void setPayResult(int errCode) {
        payResult = errCode;
    }

    private static synchronized int takePayResult() {
        int result = payResult;
        payResult = UNPAID;
        return result;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return PAY_TYPE;
                    }
                };
                resp.errCode = takePayResult();
                handler.onResp(resp);
                return true;
            }
        };
    }
}
