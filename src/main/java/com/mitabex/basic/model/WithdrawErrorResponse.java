package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawErrorResponse {
    public int dialogType;
    public String title;
    public String message;
    public String money;
    public String sub_title;
    public String description;
    public TaskCenterItem button;
    public ArrayList<WithdrawStepItem> progress;
}
