package com.valrovan.sdk.tracecheck;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static int ln_tracecheck_header_container = 2131362676;
        public static int ln_tracecheck_lv = 2131362681;
        public static int ln_tracecheck_tab_layout = 2131362682;
        public static int ln_tracecheck_ll_clear = 2131362678;
        public static int ln_tracecheck_ll_copy = 2131362680;
        public static int ln_tracecheck_ll_close = 2131362679;

        public static int ln_tracecheck_iv_close_detail = 2131362677;
        public static int ln_tracecheck_detail_title = 2131362675;
        public static int ln_tracecheck_detail_scrollview = 2131362674;
        public static int ln_tracecheck_detail_content = 2131362673;

        public static int ln_tracecheck_tv_info = 2131362683;
    }

    public static final class layout {
        private layout() {
        }

        public static int ln_tracecheck_activity_result = 2131558636;
        public static int ln_tracecheck_layout_header = 2131558638;
        public static int ln_tracecheck_layout_desc = 2131558637;

        public static int ln_tracecheck_layout_list_item = 2131558639;
    }

    public static final class string {
        private string() {
        }

        public static int ln_trackcheck_string_floatball_text = 2131821084;

        public static int ln_trackcheck_string_sdk_interface = 2131821090;
        public static int ln_trackcheck_string_sdk_method = 2131821091;
        public static int ln_trackcheck_string_trace_event_for_af = 2131821092;
        public static int ln_trackcheck_string_trace_event_for_stat_sdk = 2131821093;
        public static int ln_trackcheck_string_trace_event_for_unknown_type = 2131821094;

        public static int ln_tracecheck_string_clear = 2131821079;
        public static int ln_tracecheck_string_close = 2131821080;
        public static int ln_tracecheck_string_copy = 2131821081;

        public static int ln_tracecheck_string_copy_to_clipboard = 2131821082;
        public static int ln_tracecheck_string_select_one_log_please = 2131821083;

        public static int ln_trackcheck_string_log_detail = 2131821086;
        public static int ln_trackcheck_string_log_time = 2131821088;
        public static int ln_trackcheck_string_log_type = 2131821089;
        public static int ln_trackcheck_string_log_desc = 2131821085;
        public static int ln_trackcheck_string_log_method = 2131821087;
    }

    public static final class drawable {
        public static int ln_tracecheck_header_background = 2131231164;
        public static int ln_tracecheck_window_background = 2131231168;
        public static int ln_tracecheck_button_background = 2131231162;
        public static int ln_tracecheck_ic_copy = 2131231166;
        public static int ln_tracecheck_ic_close = 2131231165;
        public static int ln_tracecheck_ic_delete = 2131231167;

        public static int ln_tracecheck_floatball_background = 2131231163;

        private drawable() {
        }
    }

    public static final class color {
        public static int ln_tracecheck_color_translucent_black = 2131099827;
        public static int ln_tracecheck_color_translucent_white = 2131099828;
        public static int ln_tracecheck_color_gray = 2131099826;

        public static int ln_tracecheck_color_white = 2131099829;
        public static int ln_tracecheck_color_black = 2131099825;
        public static int ln_tracecheck_color_yellow = 2131099830;

        private color() {
        }
    }
}
