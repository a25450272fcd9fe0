package com.ixrovel.ddtcblesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixrovel.ddtcblesdk";
  public static final String BUILD_TYPE = "release";
  // Fields from default config.
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30100;
  public static final String VERSION_NAME = "3.1.0";
}
