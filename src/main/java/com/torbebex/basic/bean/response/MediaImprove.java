package com.torbebex.basic.bean.response;

/**
 * 广告激励加强的配置：试玩 trialTime 秒得 score，scoreType 2 为现金
 */
public class MediaImprove {
    public int trialTime;
    public String score;
    public int scoreType;
    public String rewardAction = "";
}
