package com.norvetra.http;

import android.content.Context;
import android.text.TextUtils;

import com.norvetra.base.model.BaseModel;
import com.norvetra.util.Helper;
import com.pridaza.chs.R;

/**
 * Checks a parsed server answer.
 */
public class ParseJSON {

	/**
	 * True for code 1. Otherwise shows the model's ErrorInfo, or the network message when there
	 * is no model (the answer could not be parsed).
	 */
	public static boolean baseModel(Context context, BaseModel model) {
		if (model != null && model.getCode() == 1) {
			return true;
		}
		if (context != null) {
			String error = model == null ? null : model.getErrorInfo();
			Helper.toast(context, TextUtils.isEmpty(error) ? context.getString(R.string.network_data_no) : error);
		}
		return false;
	}
}
