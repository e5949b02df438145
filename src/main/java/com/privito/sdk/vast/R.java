package com.privito.sdk.vast;

public final class R {
    public static final class color {
        public static final int amp_vast_fullscreen_background = 2131034138;
    }

    public static final class drawable {
        public static final int amp_vast_ic_error_outline_24dp = 2131165282;
        public static final int amp_vast_ic_fullscreen_24dp = 2131165283;
        public static final int amp_vast_ic_fullscreen_exit_24dp = 2131165284;
        public static final int amp_vast_ic_highlight_off_24dp = 2131165285;
        public static final int amp_vast_ic_mute_24dp = 2131165286;
        public static final int amp_vast_ic_pause_circle_outline_24dp = 2131165287;
        public static final int amp_vast_ic_play_circle_outline_24dp = 2131165288;
        public static final int amp_vast_ic_replay_24dp = 2131165289;
        public static final int amp_vast_ic_unmute_24dp = 2131165290;
        public static final int amp_vast_selector_mute = 2131165291;
    }

    public static final class id {
        public static final int amp_vast_close = 2131230760;
        public static final int amp_vast_companion = 2131230761;
        public static final int amp_vast_fullscreen = 2131230762;
        public static final int amp_vast_icon = 2131230763;
        public static final int amp_vast_info = 2131230764;
        public static final int amp_vast_mute = 2131230765;
        public static final int amp_vast_native_view = 2131230766;
        public static final int amp_vast_overlay_view = 2131230767;
        public static final int amp_vast_play_pause = 2131230768;
        public static final int amp_vast_replay = 2131230769;
        public static final int amp_vast_surface = 2131230770;
    }
}
