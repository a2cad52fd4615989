/*
 * Stores one integer "last id" per caller-chosen name in the private preferences file
 * DynamicParam, under the key name plus "_lastId".
 */
package com.norvetra.friendcircle.database;

import android.content.Context;
import android.content.SharedPreferences;

public class LastIDCache {
    private static final String DB_NAME = "DynamicParam";

    /**
     * 获取根据type对应的最近可见ID
     */
    public static int getLastId(Context context, String dbName) {
        // 当获取失败时返回0
        int mLastId = 0;
        if (context != null) {
            SharedPreferences sharedDB = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
            // For example, dbName "news" reads key "news_lastId". The result is 0 when the key is
            // absent or the context is null.
            mLastId = sharedDB.getInt(dbName + "_lastId", 0);
        }
        return mLastId;
    }

    /**
     * 缓存数据到数据库
     */
    public static void updateLastId(Context context, String dbName, int lastId){
        if (context != null) {
            SharedPreferences sharedDB = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = sharedDB.edit();
            mEditor.putInt(dbName + "_lastId", lastId);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following getLastId already sees the new value.
            mEditor.apply();
        }
    }

    /**
     * 将最近可见Id清除
     */
    public static void clearLastID(Context context) {
        SharedPreferences sharedDB = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = sharedDB.edit();
        // Removes every stored id in the file, not just one name.
        mEditor.clear();
        mEditor.apply();
    }
}
