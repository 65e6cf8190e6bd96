package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class VipCenterConfig {
    public String no_vip_word;
    public String desc_url;
    public ArrayList<VipCenterItemConfig> vipCenterItemConfigs;
    public ArrayList<VipExplainItem> vipExplainItems;
    public ArrayList<VipExplainItem> privilege;
}
