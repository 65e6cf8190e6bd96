package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * A task of the task centre as the server lists it; the local* and listItem* fields are set by the app.
 */
public class TaskCenterItem implements com.mitabex.basic.router.NavInfo {
    public String id;
    public String action;
    public String rewardAction;
    public String params;
    public int status;
    public int type;
    public String title;
    public String desc;
    public String but;
    public String but1;
    public String but2;
    public int butType;
    public String score;
    public int scoreType;
    public String scoreLabel;
    public String money;
    public String maxScore;
    public String value;
    public String icon;
    public String tip;
    public String withoutMediaScore;
    public String url;
    public Integer index;
    public Integer nextTime;
    public Integer taskCheckInterval;
    public Integer claimedRewardScore;
    public int trialTime;
    public int serverViewType;
    public int splitToFooter;
    public ArrayList<String> labels;
    public ArrayList<TaskCenterItem> subTask;
    public YouthMediaConfig youthMediaConfig;
    public String localTaskPackage = "";
    public String localTaskAppName = "";
    public String localTaskDownloadUrl = "";
    public String localTaskFrom = "";
    public int localTaskJumpType;
    public boolean localTaskOwnerStatus;
    public int listItemType;
    public boolean listItemHeader;
    public boolean listItemFooter;
    public boolean surpriseTaskExpand;

    public boolean isListItemHeader() {
        return listItemHeader;
    }

    public void setListItemHeader(boolean listItemHeader) {
        this.listItemHeader = listItemHeader;
    }

    public boolean isListItemFooter() {
        return listItemFooter;
    }

    public void setListItemFooter(boolean listItemFooter) {
        this.listItemFooter = listItemFooter;
    }

    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }
}
