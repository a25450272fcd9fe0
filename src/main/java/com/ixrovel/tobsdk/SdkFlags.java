/*
 * Package-private switches; ServerAddress reads TEST_MODE to pick its base URL.
 */
package com.ixrovel.tobsdk;

class SdkFlags {
	static final String SDK_VERSION = "1.0.0";// SDK版本
	static final boolean LOG_ENABLED = false;
	static final boolean TEST_MODE = true;// true表示为测试模式，false表示为线上使用
}
