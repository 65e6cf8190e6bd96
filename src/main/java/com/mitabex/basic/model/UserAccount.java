package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class UserAccount {
    public String nickname;
    public String avatar;
    public int is_vip;
    public String over_vip_time_str;

    public boolean isVip() {
        return is_vip == 1;
    }
}
