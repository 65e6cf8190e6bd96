package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WithdrawResponse {
    public boolean success;
    public int payType;
    public String transferPayQuery;
    public String exchange_money;
    public String action;
    public String tip;
    public String title;
    public String desc;
    public String but;
    public PositiveReviewPopup positiveReviewPopup;
    public WithdrawErrorResponse errorItems;
    public DialogPrompt dialogPrompt;

    public static final int transferPay = 1;

    public static class DialogPrompt {
        public String content;
        public String param;
    }
}
