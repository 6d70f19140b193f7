package com.music.classroom;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.music.classroom";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei_release";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "3.0.2";
}
