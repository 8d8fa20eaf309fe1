package com.ixbevo.auction;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixbevo.auction";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "靠谱助手";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
