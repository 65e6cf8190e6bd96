package com.mitabex.basic.bean;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class ExchangeResult {
    public int status;
    public String score;
    public String money;
}
