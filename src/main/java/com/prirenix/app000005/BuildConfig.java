package com.prirenix.app000005;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jinri.millnovel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "base";
  public static final int VERSION_CODE = 30307;
  public static final String VERSION_NAME = "3.3.7";
  public static final String BUILD_TIME = "2020-06-09 19:54:33";
  public static final boolean ENABLE_DEBUG_TOOLS = false;
}
