/*
 * Stores downloaded study items in one SQLite table per person: insert writes or replaces a row by
 * Id, getStudyList reads them all newest first, and callers close the helper when done.
 */
package com.norvetra.activity.study.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvetra.activity.study.model.StudyItem;

import java.util.ArrayList;

/**
 * Downloaded study items of one person, in a database named after the person's id.
 */
public class StudyCache extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String TABLE = "study";

	public StudyCache(Context context, String personId) {
		super(context, "study_" + personId + ".db", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (Id TEXT PRIMARY KEY, Type INTEGER, Title TEXT, Url TEXT, LocalPath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops the table, so every stored download record is lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * 保存已下载的条目，同一Id的旧记录被替换
	 */
	public void insert(StudyItem item) {
		ContentValues values = new ContentValues();
		values.put("Id", item.getId());
		values.put("Type", item.getType());
		values.put("Title", item.getTitle());
		values.put("Url", item.getUrl());
		values.put("LocalPath", item.getLocalPath());
		// With CONFLICT_REPLACE the old row is deleted and a new one inserted, so a re-downloaded
		// item gets a new rowid and moves to the front of getStudyList.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * 已下载的条目，最新的在前
	 */
	public ArrayList<StudyItem> getStudyList() {
		ArrayList<StudyItem> list = new ArrayList<StudyItem>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid DESC");
		while (cursor.moveToNext()) {
			StudyItem item = new StudyItem();
			// Reads by index, relying on the column order of the CREATE statement: Id, Type,
			// Title, Url, LocalPath; pages are not stored.
			item.setId(cursor.getString(0));
			item.setType(cursor.getInt(1));
			item.setTitle(cursor.getString(2));
			item.setUrl(cursor.getString(3));
			item.setLocalPath(cursor.getString(4));
			list.add(item);
		}
		cursor.close();
		return list;
	}
}
