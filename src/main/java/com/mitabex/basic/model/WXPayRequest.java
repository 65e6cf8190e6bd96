package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class WXPayRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
