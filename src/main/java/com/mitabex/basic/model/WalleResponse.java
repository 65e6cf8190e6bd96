package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WalleResponse {
    public String rule;
    public String money;
    public String mini;
    public String total_money;
    public String total_withdraw;
    public String withdraw_tips;
    public ArrayList<com.mitabex.basic.bean.RecordItem> list;
}
