package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class ModuleMediaConfig {
    public int version;
    public String clipboardMessage;
    public Integer compliantStatus;
    public String compliantListFlowPosition;
    public String compliantMixedPosition;
    public String compliantSplashPosition;
    public SplashConfigBean splashConfig;
    public String readerMixedPositionId;
    public String bannerListFlowPositionId;
    public String readerListFlowPositionId;
    public String innerListFlowPositionId;
    public ArrayList<StayTime> readerMediaStayTimes;
    public Long readerBannerRefreshInterval;
    public Integer readerTaskRewardCount;
    public Integer readerTaskRewardInterval;
    public Integer readerUnlockRewardVerify;
    public Integer readerWithoutMediaTime;
    public Integer readerWithoutMediaStatus;
    public Integer readerBannerStartSequence;
    public Integer readerEnterStartSequence;
    public Integer readerUnlockSequenceInterval;
    public Integer readerUnlockStartSequence;
    public ArrayList<ReaderInnerMediaRule> readerInnerMediaRules;
    public Integer readerInnerMediaVipRatio;
    public Integer readerInnerMediaCountdown;
    public Integer readerWidgetRewardInterval;
    public Integer readerWidgetRewardCount;
    public String readerWidgetRewardAction;
    public Integer readerWidgetShowInterval;
    public Integer chapterInnerSplashInterval;
    public Integer chapterInnerSplashCount;
    public Integer chapterInnerSplashDisplayCount;
    public String promoteChannel;
    public Integer listenerFreeDuration;
    public Integer listenerBackstageDuration;
    public ArrayList<AudioUnlockTask> listenerFreeTasks;
    public String unlockMixedPositionId;
    public String dramaUnlockMixPositionId;
    public Integer dramaFeedInsertIndex;
    public Integer dramaFeedInsertInterval;
    public String dramaFeedInsertPositionId;
    public String dramaFeedRewardVideoAction;
    public String drawFeedPositionId;
    public String dramaDetailDrawFeedPositionId;
    public String dramaDrawFeedPositionId;
    public Integer dramaDetailInsertDrawFeedInterval;
    public Integer dramaDetailInsertDrawFeedIndex;
    public YLHRewardTaskConfig commonYLHRewardTaskConfig;
    public YLHRewardTaskConfig targetedYLHRewardTaskConfig;
    public String anchorFlowPositionId;
    public Integer commonDialogMaxDoubleLimit;
    public Integer littleVideoInsertDrawFeedInterval;
    public Integer littleVideoInsertDrawFeedIndex;
    public Integer littleVideoRewardVideoInsertInterval;
    public String littleVideoRewardVideoPositionId;
    public String chapterSplashPosition;
    public Integer chapterInnerVideoMediaCount;
    public Integer chapterInnerVideoMediaInterval;
    public Integer taskListFlowShowInterval;
    public Integer taskListFlowRefreshInterval;
    public Integer taskListFlowClickRefreshInterval;
    public Integer reportUsedDurationInterval;
    public Integer rewardVideoNonuseCallbackTimes;
    public Long splashRequestTimeout;
    public Integer splashFullScreen;
    public String splashPosition;
    public Integer splashRegionClick;
    public Integer splashMediaSwitch;
    public ArrayList<String> taskMaterialPackages;
    public YLHRewardTaskConfig taskCenterRewardTaskConfigYLH;
    public YLHRewardTaskConfig taskCenterRewardTaskConfigCSJ;
    public YLHRewardTaskConfig taskCenterRewardTaskConfigBQT;
    public YLHRewardTaskConfig taskCenterRewardTaskConfigMarge;
    public Integer rewardVideoRequireClick;
    public Integer rewardVideoAutoCloseable;
    public Integer rewardVideoNeedViewingDuration;
    public String littleVideoDrawFeedPriceLockMap;
    /** 任务中心广告任务的时间设置（秒） */
    public Integer csjRewardWindow;
    public Integer csjRewardWindowAlt;
    public Integer csjAwardCooldown;
    public Integer margeCooldown;
    public Integer margeTrialCooldown;
    public Integer margeAwardWindow;
    public Integer ylhTaskAwardInterval;
    public Integer ylhTaskValidTime;
    public Integer ylhExperienceValidTime;

    public static class StayTime {
        public int ecpm;
        public int time;
    }
}
