package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawStepItem {
    public String title;
    public String desc;
    public int status;
}
