package com.renrezo.base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int d6i = 2130771982;
        public static int g6y = 2130771988;
        public static int g98 = 2130771985;
        public static int hk6 = 2130772018;
        public static int jni = 2130771986;
        public static int nii7 = 2130771987;
        public static int nv7ac = 2130771984;
        public static int q9 = 2130771983;
        public static int ve = 2130772019;
        public static int y9zp = 2130771981;

        private anim() {
        }
    }

    public static final class attr {
        public static int ai19 = 2130969706;
        public static int b3l0 = 2130969704;
        public static int bbj0 = 2130969708;
        public static int bjss = 2130970182;
        public static int bwxe = 2130969698;
        public static int ce2s = 2130969353;
        public static int cuuf = 2130969689;
        public static int d6i = 2130968812;
        public static int dtb4 = 2130970509;
        public static int e3r5 = 2130969697;
        public static int e9 = 2130969228;
        public static int ei = 2130969705;
        public static int es5t = 2130969352;
        public static int foqw = 2130969356;
        public static int fl4 = 2130969693;
        public static int g6y = 2130968818;
        public static int g98 = 2130968815;
        public static int gq23 = 2130969692;
        public static int hk6 = 2130968819;
        public static int j429 = 2130969699;
        public static int j4aj5 = 2130969702;
        public static int jcm7 = 2130970460;
        public static int jcv = 2130969707;
        public static int jni = 2130968816;
        public static int m7m5 = 2130970508;
        public static int mvp = 2130969700;
        public static int nhrm = 2130970506;
        public static int nii7 = 2130968817;
        public static int nk8z = 2130970298;
        public static int nv7ac = 2130968814;
        public static int nw660 = 2130969710;
        public static int ox = 2130969691;
        public static int p3f = 2130970183;
        public static int p4k = 2130970507;
        public static int q9 = 2130968813;
        public static int q9r6 = 2130969690;
        public static int shw = 2130969695;
        public static int t4 = 2130970511;
        public static int th7 = 2130969703;
        public static int un0p = 2130970461;
        public static int v1wg = 2130969696;
        public static int ve = 2130969116;
        public static int vq1u2 = 2130969701;
        public static int vsl = 2130969709;
        public static int w7 = 2130969694;
        public static int wn9ki = 2130969226;
        public static int y59j = 2130969829;
        public static int y9zp = 2130968647;
        public static int yg = 2130970510;
        public static int zmt7 = 2130970459;

        private attr() {
        }
    }

    public static final class color {
        public static int d6i = 2131099796;
        public static int q9 = 2131100075;
        public static int y9zp = 2131099752;

        private color() {
        }
    }

    public static final class drawable {
        public static int d6i = 2131230820;
        public static int g6y = 2131231787;
        public static int g98 = 2131230823;
        public static int hk6 = 2131232590;
        public static int jni = 2131230824;
        public static int nii7 = 2131231508;
        public static int nv7ac = 2131230822;
        public static int q9 = 2131230821;
        public static int ve = 2131232697;
        public static int y9zp = 2131230819;

        private drawable() {
        }
    }

    public static final class id {
        public static int bwxe = 2131365362;
        public static int ce2s = 2131364616;
        public static int cuuf = 2131364759;
        public static int d6i = 2131361963;
        public static int e3r5 = 2131365361;
        public static int e9 = 2131364613;
        public static int es5t = 2131364615;
        public static int foqw = 2131364665;
        public static int fl4 = 2131365271;
        public static int g6y = 2131363095;
        public static int g98 = 2131362428;
        public static int gq23 = 2131365108;
        public static int hk6 = 2131363096;
        public static int j429 = 2131365700;
        public static int jni = 2131362562;
        public static int mvp = 2131365747;
        public static int nii7 = 2131362879;
        public static int nv7ac = 2131362319;
        public static int ox = 2131364906;
        public static int q9 = 2131362059;
        public static int q9r6 = 2131364895;
        public static int shw = 2131365275;
        public static int v1wg = 2131365359;
        public static int ve = 2131363338;
        public static int vq1u2 = 2131365851;
        public static int w7 = 2131365272;
        public static int wn9ki = 2131364217;
        public static int y9zp = 2131361961;

        private id() {
        }
    }

    public static final class layout {
        public static int d6i = 2131558475;
        public static int g6y = 2131559319;
        public static int g98 = 2131559263;
        public static int jni = 2131559264;
        public static int nii7 = 2131559318;
        public static int nv7ac = 2131558488;
        public static int q9 = 2131558487;
        public static int y9zp = 2131558474;

        private layout() {
        }
    }

    public static final class raw {
        public static int y9zp = 2131755022;

        private raw() {
        }
    }

    public static final class string {
        public static int d6i = 2131820625;
        public static int nv7ac = 2131821133;
        public static int q9 = 2131820640;
        public static int y9zp = 2131820587;

        private string() {
        }
    }

    public static final class style {
        public static int d6i = 2131886092;
        public static int g6y = 2131886332;
        public static int g98 = 2131886329;
        public static int hk6 = 2131886333;
        public static int jni = 2131886330;
        public static int nii7 = 2131886331;
        public static int nv7ac = 2131886094;
        public static int q9 = 2131886093;
        public static int ve = 2131886337;
        public static int wn9ki = 2131886878;
        public static int y9zp = 2131886091;

        private style() {
        }
    }

    public static final class styleable {
        public static int ai19 = 9;
        public static int b3l0 = 7;
        public static int bbj0 = 11;
        public static int bjss = 15;
        public static int bwxe = 1;
        public static int cuuf = 1;
        public static int d6i;
        public static int e3r5;
        public static int e9 = 10;
        public static int ei = 8;
        public static int es5t = 11;
        public static int f3ee = 10;
        public static int fl4 = 5;
        public static int foqw;
        public static int fyc = 5;
        public static int g6y = 6;
        public static int g98 = 3;
        public static int gq23 = 4;
        public static int gzfj = 4;
        public static int hk6 = 7;
        public static int hlg = 4;
        public static int j429 = 2;
        public static int j4aj5 = 5;
        public static int jcm7 = 19;
        public static int jcv = 10;
        public static int jmr = 2;
        public static int jni = 4;
        public static int jp299 = 9;
        public static int jq6 = 2;
        public static int k9rw = 6;
        public static int klug = 7;
        public static int l7z = 11;
        public static int lbkg = 3;
        public static int m7m5 = 1;
        public static int mvp = 3;
        public static int nii7 = 5;
        public static int nk8z = 17;
        public static int nv7ac = 2;
        public static int nw660 = 13;
        public static int ox = 3;
        public static int p3f = 16;
        public static int p4k;
        public static int p4mt;
        public static int pmkdh = 3;
        public static int pvh = 8;
        public static int pxpzr;
        public static int q9 = 1;
        public static int q9r6 = 2;
        public static int qgas = 8;
        public static int r6ic = 5;
        public static int reu = 1;
        public static int shw = 7;
        public static int stu8 = 1;
        public static int t4 = 1;
        public static int th7 = 6;
        public static int uem = 6;
        public static int ukisl = 12;
        public static int un0p = 20;
        public static int ve = 8;
        public static int vq1u2 = 4;
        public static int vsl = 12;
        public static int w7 = 6;
        public static int wc = 10;
        public static int wj0 = 7;
        public static int wn9ki = 9;
        public static int y2pph;
        public static int y59j = 14;
        public static int yak = 9;
        public static int yg;
        public static int zmt7 = 18;
        public static int[] y9zp = {2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818,
                2130968819, 2130968821, 2130968822, 2130968823, 2130968824};
        public static int[] ce2s = {2130968647, 2130969116, 2130969226, 2130969228, 2130969352, 2130969353, 2130969356,
                2130970298};
        public static int[] v1wg = {2130969690, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696,
                2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
                2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710};
        public static int[] nhrm = {2130970182, 2130970183};
        public static int[] dtb4 = {16842804, 16842901, 16842903, 16842904, 16842927, 16843087, 16843105, 16843106,
                16843107, 16843108, 2130970459, 2130970460, 2130970461};
        public static int[] pqwgo = {16842904, 16842965, 16842966, 16842967, 16842968, 16842969, 2130970506, 2130970507,
                2130970508, 2130970509, 2130970510};
        public static int[] csj = {16842904, 2130970511};
        public static int[] c2h = {2130969829};

        private styleable() {
        }
    }
}
