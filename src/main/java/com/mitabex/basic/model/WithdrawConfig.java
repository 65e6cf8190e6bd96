package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawConfig {
    public String red;
    public String mini;
    public int exchangeRatio;
    public String exchangeRule;
    public ArrayList<NewWithDrawItem> red_payment;
    public ArrayList<NewWithDrawItem> mini_payment;
    public Wechat wechat;

    public static class Wechat {
        public MiniProgram auth;
        public int is_auth;
    }
}
