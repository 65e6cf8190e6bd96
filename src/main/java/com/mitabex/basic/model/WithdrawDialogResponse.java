package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawDialogResponse {
    public String title;
    public String desc;
}
