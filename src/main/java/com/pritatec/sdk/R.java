package com.pritatec.sdk;

public final class R {
    public final static class drawable {
        public static final int app_banner = 2130771968;
        public static final int app_icon = 2130771969;
        public static final int mili_app_icon = 2130771971;
    }
    public final static class id {
        public static final int mili_banner_root = 2130837504;
    }
    public final static class layout {
        public static final int mili_layout_banner_root = 2130903040;
    }
    public final static class string {
        public static final int app_name = 2130968589;
        public static final int mili_app_name = 2130968590;
    }
    public final static class style {
        public static final int UnityThemeSelector = 2131034112;
        public static final int UnityThemeSelector_Translucent = 2131034113;
    }
    
}
