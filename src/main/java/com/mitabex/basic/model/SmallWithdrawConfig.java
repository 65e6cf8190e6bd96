package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SmallWithdrawConfig {
    public String mini_money;
    public int draw_status;
    public String draw_dialog_msg;
    public int draw_type;
    public WithdrawConfig.Wechat wechat;
    public ArrayList<TaskCenterItem> taskList;
}
