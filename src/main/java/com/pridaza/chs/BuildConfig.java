package com.pridaza.chs;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.pridaza.eagletw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yiguoedu";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.0.1";
  public static final String APP_SDCARD_DIR = "norvetra";
  public static final String HOST_NAME = "http://mapi.appserver.example/";
  public static final String JX_LIST_URL = "GetJxList_7_1.ashx";
}
