package com.torbebex.basic.bean.response;

/**
 * 广告任务的奖励配置：scoreType 0 为金币，其他为现金
 */
public class MediaRewardConfig {
    public String rewardAction;
    public int score;
    public int scoreType;
}
