package com.pritatec.sdk.xiaomi;

public final class R {

    public static final class drawable {
        public static final int app_banner = 0x7f010000;
        public static final int app_icon = 0x7f010001;
        public static final int mili_app_icon = 0x7f010003;
        public static final int close_12x12 = 0x7f010002;
    }

    public static final class id {
        public static final int xiaomi_banner_close = 0x7f020001;
        public static final int mili_banner_root = 0x7f020000;
    }

    public static final class layout {
        public static final int xiaomi_banner_close = 0x7f030001;
        public static final int mili_layout_banner_root = 0x7f030000;
    }

    public static final class string {
        public static final int app_name = 0x7f04000d;
        public static final int mili_app_name = 0x7f04000e;
        public static final int mili_xiaomi_ad_app_id = 0x7f04000f;
        public static final int position_ad_splash = 0x7f040012;
        public static final int position_ad_exit = 0x7f040010;
        public static final int position_ad_resume = 0x7f040011;
        public static final int Settlement = 0x7f040007;
        public static final int SlotRewardDouble = 0x7f040008;
        public static final int LevelRewardDouble = 0x7f040004;
        public static final int UnlockSection = 0x7f04000c;
        public static final int UnlockGame = 0x7f04000b;
        public static final int BannerHome = 0x7f040001;
        public static final int BannerSettlement = 0x7f040002;
        public static final int DailyReward = 0x7f040003;
        public static final int MissonReward = 0x7f040005;
        public static final int NewPlayerReward = 0x7f040006;
        public static final int BackToLobby = 0x7f040000;
        public static final int TrySection = 0x7f04000a;
        public static final int TryGame = 0x7f040009;

    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7f050000;
        public static final int UnityThemeSelector_Translucent = 0x7f050001;
    }

    public static final class xml {
        public static final int file_paths = 0x7f060000;
    }
}
