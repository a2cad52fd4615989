/*
 * Opens WXPayEntryActivity and checks that its dialog message ends with the pay response's
 * errCode. That code is -2 by default and 0 after setPayResult(0) for the next response.
 */
package com.norvetra.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridaza.eagletw.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	private static String shownResult() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void payResultDialogIsUnpaidUnlessPaid() {
		ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup();
		assertEquals("微信支付结果-2", shownResult());

		WXAPIFactory.setPayResult(0);
		// newIntent makes the activity handle a fresh intent, which uses up the one-time result
		// set just before.
		pay.newIntent(new Intent());
		assertEquals("微信支付结果0", shownResult());
	}
}
