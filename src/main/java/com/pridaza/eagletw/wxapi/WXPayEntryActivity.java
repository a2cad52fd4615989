/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent both pass the current intent to the
 * IWXAPI with this activity as handler, and the SDK then calls onReq, which only logs, or onResp,
 * which shows pay results in a dialog.
 */
package com.pridaza.eagletw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norvetra.util.DialogUtil;
import com.norvetra.util.Helper;
import com.pridaza.eagletw.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity- chs";

    /**
     * Created in onCreate, so onNewIntent relies on onCreate having already run for this instance.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String APP_ID =  getResources().getString(R.string.weixin_appid);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
        Helper.log("WXPayEntryActivity- chs, onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        Helper.log("WXPayEntryActivity- chs, onNewIntent");
    }

    @Override
    public void onReq(BaseReq req) {
        Helper.log("WXPayEntryActivity- chs, onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        Log.d(TAG, "onPayFinish, errCode = " + resp.openId + ", " + resp.transaction + ", ");
        // 5 is the pay-by-WeChat response type
        if (resp.getType() == 5) {
            // The dialog text appends the raw errCode number, and the click listener is empty, so
            // clicking its button runs no code in this activity.
            DialogUtil.showSimpleDialog(this, "微信支付结果" + String.valueOf(resp.errCode), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
