/*
 * Key names for bundle entries and intent extras. PushReceiver stores push title, content,
 * function type, tab id, web page and the raw extra JSON under these keys, so readers must use the
 * same ones.
 */
package com.norvetra.notice;

public class NoticeConstant {

	public static final String TITLE = "title";
	public static final String CONTENT = "content";
	public static final String WEB_PAGE = "webpage";

	public final static String PUSH_BUNDLE = "push_bundle";
	public static final String FUNCTION_TYPE = "function_type";
	public static final String TAB_ID = "tabid";
	public final static String EXTRA_EXTRA = "extra_extra";

	public final static String AD_WEB_TITLE = "ad_web_TITLE";
	public final static String AD_WEB_URL = "ad_web_url";
}
