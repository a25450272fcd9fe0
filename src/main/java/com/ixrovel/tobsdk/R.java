package com.ixrovel.tobsdk;

public final class R {

    private R() {
    }

    /** 定义drawable */
    public static final class drawable {

        public static final int ic_action_notify_cancel = 2130837604;
        public static final int ic_stat_notify_dfu = 2130837618;

        private drawable() {
        }
    }

    /** 定义string */
    public static final class string {

        public static final int app_name = 2131755085;
        public static final int dfu_action_abort = 2131755008;
        public static final int dfu_status_aborted = 2131755011;
        public static final int dfu_status_aborted_msg = 2131755012;
        public static final int dfu_status_aborting = 2131755013;
        public static final int dfu_status_completed = 2131755014;
        public static final int dfu_status_completed_msg = 2131755015;
        public static final int dfu_status_connecting = 2131755016;
        public static final int dfu_status_connecting_msg = 2131755017;
        public static final int dfu_status_disconnecting = 2131755018;
        public static final int dfu_status_disconnecting_msg = 2131755019;
        public static final int dfu_status_error = 2131755020;
        public static final int dfu_status_error_msg = 2131755021;
        public static final int dfu_status_initializing = 2131755024;
        public static final int dfu_status_starting = 2131755025;
        public static final int dfu_status_starting_msg = 2131755026;
        public static final int dfu_status_switching_to_dfu = 2131755027;
        public static final int dfu_status_switching_to_dfu_msg = 2131755028;
        public static final int dfu_status_uploading = 2131755029;
        public static final int dfu_status_uploading_msg = 2131755030;
        public static final int dfu_status_uploading_part = 2131755031;
        public static final int dfu_status_validating = 2131755032;
        public static final int dfu_status_validating_msg = 2131755033;
        public static final int dfu_unknown_name = 2131755034;

        private string() {
        }
    }

}
