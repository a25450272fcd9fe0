package com.ixrovel.tobsdk;

public final class R {

    private R() {
    }

    /** 定义string */
    public static final class string {

        public static final int app_name = 2131755085;

        private string() {
        }
    }

}
