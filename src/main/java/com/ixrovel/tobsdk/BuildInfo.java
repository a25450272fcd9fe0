/*
 * Build constants fixed at compile time; DEBUG false and BUILD_TYPE release describe a release
 * build.
 */
package com.ixrovel.tobsdk;

/**
 * 构建信息
 */
public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10000;
    public static final String VERSION_NAME = "1.0.0";
    public static final String APPLICATION_ID = "com.ixrovel.tobsdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
}
