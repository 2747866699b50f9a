package com.dordevo.lib.basekit;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int basekit_one_week = 2130903044;

        public static final int basekit_week = 2130903045;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099847;

        public static final int purple_200 = 2131102419;

        public static final int purple_500 = 2131102420;

        public static final int purple_700 = 2131102421;

        public static final int teal_200 = 2131103108;

        public static final int teal_700 = 2131103109;

        public static final int white = 2131103703;

        private color() {
        }
    }

    public static final class string {
        public static final int basekit_date_day = 2131886376;

        public static final int basekit_day_before = 2131886377;

        public static final int basekit_hour_before = 2131886378;

        public static final int basekit_just_just = 2131886379;

        public static final int basekit_min_before = 2131886380;

        public static final int basekit_pickerview_hours = 2131886381;

        public static final int basekit_pickerview_minutes = 2131886382;

        public static final int basekit_pickerview_seconds = 2131886383;

        private string() {
        }
    }
}
