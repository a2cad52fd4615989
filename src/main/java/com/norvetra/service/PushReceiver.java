/*
 * Turns JPush custom messages into app notifications and in-app broadcasts. For
 * ACTION_MESSAGE_RECEIVED intents with extras, it logs every extra and sends a test broadcast with
 * that dump. It then reads the content type as an integer function type and parses the extra JSON
 * with lowercased keys. From these it builds a notification bundle with title, message, function
 * type, tab id and web page. When some recent task has one of this app's activities on top, the
 * notification is shown unless ChatActivity is in front, and the same fields plus the raw JSON go
 * out as a PUSH_MESSAGE broadcast through NoticeManageCenter. Otherwise only the notification is
 * shown. Any parse failure stops processing after the test broadcast.
 */
package com.norvetra.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.norvetra.chat.ChatActivity;
import com.norvetra.notice.NoticeBarManager;
import com.norvetra.notice.NoticeConstant;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.util.Helper;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Helper.log(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
                Intent intentEvent = new Intent("norvetra.action.PUSH_MESSAGE_TEST");
                intentEvent.putExtra(NoticeConstant.EXTRA_EXTRA, printBundle(bundle));
                NoticeManageCenter.getInstance().sendNotice(intentEvent);


                String contentType = "";
                int functionType = 0;
                String extraStr = "";
                JSONObject jsonObject = null;
                Bundle notificationBundle = new Bundle();
                try {
                    contentType = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
                    // A missing or non-numeric content type throws NumberFormatException, which
                    // the generic catch below swallows, so no notification is shown; "3" gives
                    // function type 3.
                    functionType = Integer.valueOf(contentType).intValue();
                    extraStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
                    // Only the keys are lowercased, so key lookups are case-insensitive and the
                    // values, such as the web page link, keep their case.
                    JSONObject extraJson = new JSONObject(extraStr);
                    jsonObject = new JSONObject();
                    for (Iterator<String> keys = extraJson.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        jsonObject.put(key.toLowerCase(Locale.getDefault()), extraJson.get(key));
                    }

                    notificationBundle.putString(NoticeConstant.TITLE, bundle.getString(JPushInterface.EXTRA_TITLE));
                    notificationBundle.putString(NoticeConstant.CONTENT, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                    notificationBundle.putInt(NoticeConstant.FUNCTION_TYPE, functionType);
                    // Missing or non-numeric values fall back to -1 for the tab id and an empty
                    // string for the web page; thanks to the lowercased keys, "TabId" or "TABID"
                    // in the payload also match.
                    notificationBundle.putInt(NoticeConstant.TAB_ID, jsonObject.optInt(NoticeConstant.TAB_ID, -1));
                    notificationBundle.putString(NoticeConstant.WEB_PAGE, jsonObject.optString(NoticeConstant.WEB_PAGE, ""));
                    // The last argument to showNotification is true on this branch and false on
                    // the other, telling NoticeBarManager whether the app was found among the
                    // running tasks.
                    if (isLivePackage(context)) {
                        // Hides the notification-bar entry while the chat screen is in front; the
                        // broadcast below is still sent.
                        if(!topTaskName(context).equals(ChatActivity.class.getName())){
                            NoticeBarManager.instance().showNotification(context, notificationBundle, true);
                        }
                        if (!TextUtils.isEmpty(extraStr)) {
                            Intent mIntent = new Intent("norvetra.action.PUSH_MESSAGE");
                            mIntent.putExtra(NoticeConstant.FUNCTION_TYPE, functionType);
                            // The broadcast carries the original extra string, whose keys keep
                            // their case, not the lowercased copy.
                            mIntent.putExtra(NoticeConstant.EXTRA_EXTRA, extraStr);

                            mIntent.putExtra(NoticeConstant.TITLE, bundle.getString(JPushInterface.EXTRA_TITLE));
                            mIntent.putExtra(NoticeConstant.CONTENT, bundle.getString(JPushInterface.EXTRA_MESSAGE));
                            mIntent.putExtra(NoticeConstant.FUNCTION_TYPE, functionType);
                            mIntent.putExtra(NoticeConstant.TAB_ID, jsonObject.optInt(NoticeConstant.TAB_ID, -1));
                            mIntent.putExtra(NoticeConstant.WEB_PAGE, jsonObject.optString(NoticeConstant.WEB_PAGE, ""));
                            NoticeManageCenter.getInstance().sendNotice(mIntent);
                        }


                    } else {
                        NoticeBarManager.instance().showNotification(context, notificationBundle, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each entry goes on its own line; the notification id is read as an int and every other
        // value as a string, so a value that is not a String prints as null.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * True when any of the first 20 running tasks has one of this package's activities on top,
     * used as a sign that the app is active.
     */
    private boolean isLivePackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo info : appTask) {
            if (context.getPackageName().equals(info.topActivity.getPackageName()))
                return true;
        }
        return false;
    }
    /**
     * Class name of the top activity in the most recent running task, or null when the list is
     * empty.
     */
    private String topTaskName(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
        if(appTask != null && appTask.size() > 0){
           return appTask.get(0).topActivity.getClassName();
        }
        return null;
    }

}
