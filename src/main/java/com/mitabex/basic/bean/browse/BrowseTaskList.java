package com.mitabex.basic.bean.browse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields): a browse-media task list handed to the
 * browse-media page, with the seconds to browse for the reward.
 */
public class BrowseTaskList implements Serializable {
    public int totalTime;
    /** 1: the page closes by itself once the reward is paid. */
    public int autoCloseType;
    public int taskClickRewardAmount;
    public ArrayList<BrowseTaskIntel> tasks = new ArrayList<>();

    public boolean checkParamsValidity() {
        return tasks != null && !tasks.isEmpty();
    }
}
