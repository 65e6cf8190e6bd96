package com.media.vortex.hub;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int vortex_anim_dialog_enter = 2130772067;

        public static int vortex_anim_dialog_exit = 2130772068;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int vortex_platform_adx = 2131232761;

        public static int vortex_platform_bqt = 2131232762;

        public static int vortex_platform_csj = 2131232763;

        public static int vortex_platform_csj_live = 2131232764;

        public static int vortex_platform_hc = 2131232765;

        public static int vortex_platform_hx = 2131232766;

        public static int vortex_platform_ks = 2131232767;

        public static int vortex_platform_ms = 2131232768;

        public static int vortex_platform_yf = 2131232769;

        public static int vortex_platform_ylh = 2131232770;

        public static int vortex_platform_zy = 2131232771;
    }

    public static final class string {
        private string() {
        }

        public static int vortex_module_name = 2131821354;
    }

    public static final class style {
        private style() {
        }

        public static int vortex_custom_dialog = 2131886942;

        public static int vortex_dialog_anim = 2131886943;
    }
}
