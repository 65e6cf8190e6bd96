package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BonusComplete {
    public String max;
    public String red;
    public String score;
    public String num;
    public String total_score;
    public String total_red;
    public Integer auto_duration;
    public CircleTip circle_tip;
    public Toast toast;
    public ExtraReward extra_reward;
    public TaskCenterItem browse_task;
    public VideoAd speed_red;

    public String formatScore() {
        return score == null ? "0" : score;
    }

    public String formatTotalScore() {
        return total_score == null ? "0" : total_score;
    }

    public static class CircleTip {
        public String type;
        public String text;
        public String total_red;
        public String need_red;
    }

    public static class Toast {
        public String type;
        public String total_red;
        public String need_red;
    }

    public static class ExtraReward {
        public int already_time;
        public int already_score;
        public int next_time;
        public int next_score;
    }

    public static class BrowseTask {
        public String url;
    }

    public static class VideoAd {
        public String type;
        public String reward_action;
        public String need_red;
        public String withdraw_red;
        public String base_score;
        public String high_score;
        public String multiple;
        public String high_money;
        public YouthMediaConfig youth_media_config;
    }
}
