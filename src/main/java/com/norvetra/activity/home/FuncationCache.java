/*
 * Builds the fixed list of home-screen function entries and stores per-function and per-user data
 * in one private SharedPreferences file named "function". getAllFunList makes seven FunctionItems
 * with fixed ids and icons and takes their titles from string resources. The other methods read a
 * visibility flag under "fun_<funId>" and save or load a user's HomeModel as Gson JSON under
 * "fun_<userID>". Both kinds of key share the same file and the same prefix.
 */
package com.norvetra.activity.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norvetra.activity.home.data.HomeModel;
import com.norvetra.util.Helper;
import com.pridaza.chs.R;

import java.util.ArrayList;

public class FuncationCache {

	private static final String FUNCTION_DB_NAME = "function";

	public static ArrayList<FunctionItem> getAllFunList(Context context) {
		ArrayList<FunctionItem> itemList = new ArrayList<FunctionItem>();
		FunctionItem ccChi = new FunctionItem(
				301,
				R.drawable.fun_icon_cc_ch);
		FunctionItem ccEn = new FunctionItem(
				302,
				R.drawable.fun_icon_cc_en);
		FunctionItem contact = new FunctionItem(
				303,
				R.drawable.fun_icon_contact);
		FunctionItem score = new FunctionItem(
				304,
				R.drawable.fun_icon_score);
		FunctionItem assessment = new FunctionItem(
				305,
				R.drawable.fun_icon_assessment);

		FunctionItem notice = new FunctionItem(
				5, R.drawable.fun_icon_notice);

		// Id 4 is the entry that FunctionGridAdapter keys by user ID instead of by function ID
		// when it looks up the last-seen ID.
		FunctionItem momets = new FunctionItem(
				4, R.drawable.fun_icon_moments);

		ccChi.setTitle(context.getString(R.string.title_activity_cc_ch));
		ccEn.setTitle(context.getString(R.string.title_activity_cc_en));
		contact.setTitle(context.getString(R.string.title_activity_contact));
		score.setTitle(context.getString(R.string.title_activity_score));
		assessment.setTitle(context
				.getString(R.string.title_activity_assessment));

		notice.setTitle(context.getString(R.string.notice_str));
		momets.setTitle(context.getString(R.string.jx_moments));

		itemList.add(ccChi);
		itemList.add(ccEn);
		itemList.add(contact);
		itemList.add(score);
		itemList.add(assessment);
		itemList.add(notice);
		itemList.add(momets);
		return itemList;
	}

	/** 获取功能是否可见 */
	public static boolean getFunctionVisible(Context context, int funId) {
		SharedPreferences share = context.getSharedPreferences(FUNCTION_DB_NAME,
				Context.MODE_PRIVATE);

		// A function with no stored flag counts as visible.
		boolean columnVisiable = share.getBoolean("fun_" + funId, true);
		return columnVisiable;
	}

	/**
	 * 按用户ID保存首页数据
	 */
	public static void saveHomeModel(Context context, String userID,
			HomeModel homeModel) {
		
		if(context==null){
			return;
		}
		// A model with code 0 is the error result from YHomeParse, so it never overwrites a
		// previously cached good model.
		if (homeModel == null || homeModel.getCode() == 0) {
			return;
		}
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		
		String jsonObject = gson.toJson(homeModel);
		Helper.log("HomeModel onSave:" + jsonObject);
		SharedPreferences share = context.getSharedPreferences(
				FUNCTION_DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = share.edit();
		mEditor.putString("fun_" + userID, jsonObject);
		// apply() writes asynchronously, so an immediate getHomeModel still sees the in-memory
		// value but the disk write may not have finished.
		mEditor.apply();
	}

	/**
	 * 按用户ID读取首页数据
	 */
	public static HomeModel getHomeModel(Context context, String userID) {
		
		SharedPreferences share = context.getSharedPreferences(
				FUNCTION_DB_NAME, Context.MODE_PRIVATE);
		// When nothing is cached, the empty default makes Gson return null, and any parse
		// exception is swallowed below, so callers must handle a null model in both cases.
		String obj = share.getString("fun_" + userID, "");
		Helper.log("HomeModel get- " + userID + ": " + obj);
		HomeModel model = null;
		try {
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			model = gson.fromJson(obj, new TypeToken<HomeModel>() {
			}.getType());
		} catch (Exception e) {
			
		}
		return model;
	}

}
