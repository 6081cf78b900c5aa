package com.evvanor.adsdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 2131099685;
        public static final int purple_200 = 2131100432;
        public static final int purple_500 = 2131100433;
        public static final int purple_700 = 2131100434;
        public static final int teal_200 = 2131100475;
        public static final int teal_700 = 2131100476;
        public static final int white = 2131100566;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131231174;
        public static final int ic_launcher_foreground = 2131231175;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623956;
        public static final int ic_launcher_round = 2131623957;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Adsdk = 2131886589;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017154;

        private xml() {
        }
    }
}
