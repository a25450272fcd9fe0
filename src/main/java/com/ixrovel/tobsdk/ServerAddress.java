package com.ixrovel.tobsdk;

public class ServerAddress {
    // -Dlockserver.baseUrl points both hosts at another server (e.g. the stand-in on this machine)
    private static final String TEST_BASE_URL = System.getProperty("lockserver.baseUrl", "http://test.lockserver.example");
    private static final String PUBLIC_BASE_URL = System.getProperty("lockserver.baseUrl", "http://public.lockserver.example");

    static String getTestBaseUrl() {
        if (SdkFlags.TEST_MODE) {
            return TEST_BASE_URL;
        }
        return PUBLIC_BASE_URL;
    }

    // 目前同样返回测试地址
    static String getPublicBaseUrl() {
        return TEST_BASE_URL;
    }

}
