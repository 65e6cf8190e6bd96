package com.mitabex.basic.model;

/**
 * What a WeChat mini program hands back: a page to open (is_wap 1) and its address.
 */
public class WxMiniModel {
    public int is_wap;
    public String url = "";
}
