package com.mitabex.basic.bean.browse;

/**
 * Reply data of the app server (Gson fills the fields): one browse-to-earn task and how far the
 * user has got with it.
 */
public class BrowseTaskDetail {
    public String taskId;
    /** Seconds of browsing that count as one article. */
    public int browseTime;
    /** Articles to browse for the reward, and those already counted. */
    public int browseCount;
    public int completedCount;
    /** 0 while the task runs, 1 once its reward has been paid. */
    public int taskCompleteState;
    /** 1: show the "click an ad to start" guide (mode 6.0). */
    public int methodShowGuide;
    /** True when the page should be reloaded for the next article. */
    public boolean taskCompleteRefresh;
    public int taskRewardAmount;
    public String tips;

    public boolean checkParamsValidity() {
        return taskId != null && !taskId.isEmpty() && browseTime > 0 && browseCount > 0;
    }
}
