package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class TaskCenter {
    public ArrayList<TaskCenterItem> newTask;
    public ArrayList<WithdrawTooltip> tooltipList;
    public ArrayList<TaskCenterItem> miniWithdrawTask;
    public TaskCenterItem specialWithdrawTask;
    public ArrayList<TaskCenterItem> surpriseTaskList;
    public ArrayList<TaskCenterItem> dailyTask;
    public ArrayList<TaskCenterItem> userWallet;
    public ArrayList<TaskCenterItem> bubbleTaskList;
    public boolean surpriseTaskExpand;
}
