package com.ixrovel.ddtcblesdk;

public final class R {

    public static final class drawable {
        public static int ic_action_notify_cancel = com.ixrovel.tobsdk.R.drawable.ic_action_notify_cancel;
        public static int ic_stat_notify_dfu = com.ixrovel.tobsdk.R.drawable.ic_stat_notify_dfu;
    }

    public static final class string {
        public static int app_name = com.ixrovel.tobsdk.R.string.app_name;
        public static int dfu_action_abort = com.ixrovel.tobsdk.R.string.dfu_action_abort;
        public static int dfu_status_aborted = com.ixrovel.tobsdk.R.string.dfu_status_aborted;
        public static int dfu_status_aborted_msg = com.ixrovel.tobsdk.R.string.dfu_status_aborted_msg;
        public static int dfu_status_aborting = com.ixrovel.tobsdk.R.string.dfu_status_aborting;
        public static int dfu_status_completed = com.ixrovel.tobsdk.R.string.dfu_status_completed;
        public static int dfu_status_completed_msg = com.ixrovel.tobsdk.R.string.dfu_status_completed_msg;
        public static int dfu_status_connecting = com.ixrovel.tobsdk.R.string.dfu_status_connecting;
        public static int dfu_status_connecting_msg = com.ixrovel.tobsdk.R.string.dfu_status_connecting_msg;
        public static int dfu_status_disconnecting = com.ixrovel.tobsdk.R.string.dfu_status_disconnecting;
        public static int dfu_status_disconnecting_msg = com.ixrovel.tobsdk.R.string.dfu_status_disconnecting_msg;
        public static int dfu_status_error = com.ixrovel.tobsdk.R.string.dfu_status_error;
        public static int dfu_status_error_msg = com.ixrovel.tobsdk.R.string.dfu_status_error_msg;
        public static int dfu_status_initializing = com.ixrovel.tobsdk.R.string.dfu_status_initializing;
        public static int dfu_status_starting = com.ixrovel.tobsdk.R.string.dfu_status_starting;
        public static int dfu_status_starting_msg = com.ixrovel.tobsdk.R.string.dfu_status_starting_msg;
        public static int dfu_status_switching_to_dfu = com.ixrovel.tobsdk.R.string.dfu_status_switching_to_dfu;
        public static int dfu_status_switching_to_dfu_msg = com.ixrovel.tobsdk.R.string.dfu_status_switching_to_dfu_msg;
        public static int dfu_status_uploading = com.ixrovel.tobsdk.R.string.dfu_status_uploading;
        public static int dfu_status_uploading_msg = com.ixrovel.tobsdk.R.string.dfu_status_uploading_msg;
        public static int dfu_status_uploading_part = com.ixrovel.tobsdk.R.string.dfu_status_uploading_part;
        public static int dfu_status_validating = com.ixrovel.tobsdk.R.string.dfu_status_validating;
        public static int dfu_status_validating_msg = com.ixrovel.tobsdk.R.string.dfu_status_validating_msg;
        public static int dfu_unknown_name = com.ixrovel.tobsdk.R.string.dfu_unknown_name;
    }

}
