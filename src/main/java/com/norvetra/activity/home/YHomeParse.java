/*
 * Turns the home API's JSON response into a HomeModel. ResultCode 1 fills banner, push-text and
 * function-news lists from "Result". ResultCode 0 stores "ErrorInfo", and any other code gives a
 * model holding only the code. Any exception, such as a missing "Result" object or an array
 * element that is not an object, makes the whole parse return null.
 */
package com.norvetra.activity.home;

import com.norvetra.activity.home.data.BannerItem;
import com.norvetra.activity.home.data.FunItem;
import com.norvetra.activity.home.data.HomeModel;
import com.norvetra.activity.home.data.NoticeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YHomeParse {

	
	/**
	 * 解析首页接口返回的数据
	 * @param jsonObject
	 * @return 解析失败时返回null
	 */
	public static HomeModel parseHomeItem(JSONObject jsonObject) {
		HomeModel model = null;
		try {
			// optInt defaults to 0, so a response without ResultCode is treated as an error result
			// with an empty ErrorInfo.
			int resultCode = jsonObject.optInt("ResultCode");
			model = new HomeModel();
			model.setCode(resultCode);
			if (resultCode == 1) {
				JSONObject resultJson = jsonObject.optJSONObject("Result");
				JSONArray coverArray = resultJson.optJSONArray("Banners");
				ArrayList<BannerItem> coverList = new ArrayList<BannerItem>();
				// Each list is attached before it is filled, so on code 1 the model's lists are
				// never null, only empty when the array is absent.
				model.setBanners(coverList);
				if (coverArray != null) {
					for (int i = 0; i < coverArray.length(); i++) {
						JSONObject jsonObj = coverArray.getJSONObject(i);
						BannerItem item = new BannerItem();
						item.setTitle(jsonObj.optString("Title"));
						item.setUrl(jsonObj.optString("Url"));
						item.setImage(jsonObj.optString("Image"));
						coverList.add(item);
					}
				}

				JSONArray pushTextArray = resultJson.optJSONArray("PushText");
				ArrayList<NoticeItem> pushNoticList = new ArrayList<NoticeItem>();
				model.setPushText(pushNoticList);
				if (pushTextArray != null) {
					for (int i = 0; i < pushTextArray.length(); i++) {
						JSONObject jsonObj = pushTextArray.getJSONObject(i);
						NoticeItem item = new NoticeItem();
						item.setText(jsonObj.optString("Text"));
						item.setUrl(jsonObj.optString("Url"));
						pushNoticList.add(item);
					}
				}

				JSONArray functionNewsArray = resultJson
						.optJSONArray("FunctionNews");
				ArrayList<FunItem> functionList = new ArrayList<FunItem>();
				model.setFunctionNews(functionList);
				if (functionNewsArray != null) {
					for (int i = 0; i < functionNewsArray.length(); i++) {
						JSONObject jsonObj = functionNewsArray.getJSONObject(i);
						FunItem item = new FunItem();
						item.setFunctionID(jsonObj.optInt("FunctionID"));
						item.setLastID(jsonObj.optInt("LastID"));
						item.setLinkUrl(jsonObj.optString("LinkUrl"));
						functionList.add(item);
					}
				}

			} else if (resultCode == 0) {
				String errorInfo = jsonObject.optString("ErrorInfo");
				model.setErrorInfo(errorInfo);
			}
			// This return runs on success; the one below is reached only after an exception,
			// returning null.
			return model;
		} catch (Exception e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
}
