package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawTooltip {
    public String nickname;
    public String avatar;
    public String money;
}
