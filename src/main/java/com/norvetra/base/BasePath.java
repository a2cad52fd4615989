/*
 * Builds the app's storage paths under the external storage root and the
 * BuildConfig.APP_SDCARD_DIR folder, and creates those directories when storage is mounted.
 */
package com.norvetra.base;

import android.os.Environment;

import com.norvetra.util.FileManager;
import com.pridaza.chs.BuildConfig;

import java.io.IOException;

/**
 * 定义应用程序的资源路径
 * 
 */
public class BasePath {
	/* ---------------------------资源路径------------------------------ */
	/** 根路径 **/
	private static final String BASE_PATH = Environment.getExternalStorageDirectory()
			+ "/" + BuildConfig.APP_SDCARD_DIR + "/";
	private static final String MICRO_MSG = BASE_PATH + "MicroMsg/";
	/**
	 * A .nomedia file tells Android media scanners to skip this folder and its contents.
	 */
	private static final String HIDE_FILE = MICRO_MSG + ".nomedia";
	/** 教材主目录 **/
	public static final String STUDY_PATH = MICRO_MSG + "study/";
	/** 绘本资源目录 **/
	public static final String STUDY_PATH_PICTURE_BOOK = MICRO_MSG + "PictureBookRes/";

	/** 单词库下载路径 **/
	public static final String STUDY_PATH_WORD = STUDY_PATH + "WordRes/";
	/** 教材缓存路径 **/
	public static final String CACHE_PATH = MICRO_MSG + "cache/";
	/** 下载文件主目录 **/
	public static String RESOURCE_PATH = BASE_PATH + "DownLoadRes/";

	/** 聊天信息主目录 **/
	public static final String CHAT_PATH = MICRO_MSG + "chat/";

	/**
	 * 创建文件目录
	 */
	public static void createFileDirectory() {
		// When external storage is not mounted, nothing is created.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileManager mFileManager = FileManager.getInstance();

			// Each parent directory is listed before its children.
			mFileManager.createDir(BASE_PATH);

			mFileManager.createDir(MICRO_MSG);
			mFileManager.createDir(CACHE_PATH);
			mFileManager.createDir(STUDY_PATH);

			mFileManager.createDir(RESOURCE_PATH);

			mFileManager.createDir(STUDY_PATH_WORD);
			
			mFileManager.createDir(CHAT_PATH);

			try {
				// A failure here is only printed; the directories already made stay in place.
				mFileManager.createFile(HIDE_FILE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
