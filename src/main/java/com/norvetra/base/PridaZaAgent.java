/*
 * Tracks when the app leaves the foreground in the "LunchTime" preferences. On resume, if it was
 * away over 30 seconds, it broadcasts a request to refresh home messages through
 * NoticeManageCenter. loginStatistics sends the logged-in user's newest circle, chat and mail IDs,
 * with the client type and version, to a server and only logs the reply.
 */
package com.norvetra.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvetra.MyApplication;
import com.norvetra.chat.database.ChatCache;
import com.norvetra.friendcircle.database.LastIDCache;
import com.norvetra.http.PridazaClient;
import com.norvetra.http.PridazaHttpParams;
import com.norvetra.http.RequestInterface;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.util.Helper;

import org.json.JSONObject;

/**
 * 处理APP 统计逻辑
 * 
 */
public class PridaZaAgent {
	private static String TAG = "PridaZaAgent";

	private static String LUNCH_STOP_TIME = "StopTime";
	private static String DB_NAME = "LunchTime";

	public static void onDestroy(Context context) {
		// Clearing the stop time makes the next resume act like a fresh start, with no refresh.
		SharedPreferences spf = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.remove(LUNCH_STOP_TIME);
		editor.apply();
	}

	public static void getHomeTabMessageResume(MyApplication application) {
		boolean intervalTime = false;
		// 判断是否从后台返回前台
		SharedPreferences spf = application.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		long currentTime = System.currentTimeMillis();
		// Defaults to 0 when no pause has been recorded.
		long stopTime = spf.getLong(LUNCH_STOP_TIME, 0);
		// Example: paused at 1,000,000 ms and resumed at 1,045,000 ms gives 45,000 > 30,000, so
		// the refresh is due. With no record, stopTime 0 also passes this test, which is why the
		// later check also needs stopTime > 0.
		if (currentTime - stopTime > 30 * 1000) {
			intervalTime = true;
		}
		SharedPreferences.Editor editor = spf.edit();
		// Cleared on every resume, so each recorded pause triggers at most one refresh.
		editor.remove(LUNCH_STOP_TIME);
		editor.apply();
		Helper.log(TAG, "isBackground requestHomeTabMessage:" + intervalTime);
		if (intervalTime && stopTime > 0) {
			NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.REQUEST_HOME_MESSAGE"));
		}
	}

	public static void getHomeTabMessagePause(MyApplication application) {
		// 回到home界面
		SharedPreferences spf = application.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putLong(LUNCH_STOP_TIME, System.currentTimeMillis());
		editor.apply();
	}

	/** 登录状态统计 */
	private static void loginStatistics(MyApplication application) {
		if (application.isLogin()) {
			String userId = application.getPerson().getId();
			// 获取圈子最后状态ID
			int circleId = LastIDCache.getLastId(application, userId);
			// 聊天最新ID
			ChatCache chatCache = new ChatCache(application, userId);
			// Each cache is closed right after its maximum ID is read.
			int jxTalkId = chatCache.getChatMaxId();
			chatCache.close();
			// 邮件最新ID
			String mailName = Helper.formatDatabaseName(18, userId);
			ChatCache mailCache = new ChatCache(application, mailName);
			int jxMailId = mailCache.getChatMaxId();
			mailCache.close();
			PridazaHttpParams params = new PridazaHttpParams();
			params.put("Key", application.getKey());
			params.put("JxCircleId", "" + circleId);
			params.put("JxTalkId", "" + jxTalkId);
			params.put("JxMailId", "" + jxMailId);
			// 0 表示安卓设备
			params.put("ClientType", String.valueOf(0));
			params.put("Version", Helper.getVersionName(application));

			// The response is only logged; no state is changed on success or failure.
			PridazaClient.get(application, "http://mapi.app.example/api/GetNewList_7_1.ashx", params, new RequestInterface() {
				@Override
				public void onSuccess(int statusCode, JSONObject jsonObject) {
					super.onSuccess(statusCode, jsonObject);
					if (null != jsonObject) {
						Helper.log(" PridaZaAgent loginStatistics: " + jsonObject.toString());
					}
				}

				@Override
				public void onFailure(String errorResponse) {
					super.onFailure(errorResponse);
					Helper.log("request message error");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		}
	}
}
