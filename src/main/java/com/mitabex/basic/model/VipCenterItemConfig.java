package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class VipCenterItemConfig {
    public String subscript;
    public String vip_name;
    public String original_price;
    public String price;
    public String notes;
    public java.util.ArrayList<Integer> pay_type;
    public String goods_id;
    public int is_sign;
}
