package com.norvetra.chat.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat messages of one conversation list, one database per name (a user id, or a mail
 * database name from Helper.formatDatabaseName).
 */
public class ChatCache extends SQLiteOpenHelper {

	public ChatCache(Context context, String name) {
		super(context, "chat_" + name + ".db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE chat (id INTEGER PRIMARY KEY, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The newest message id, 0 when there is none. */
	public int getChatMaxId() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(id) FROM chat", null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
