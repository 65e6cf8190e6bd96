package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class UserAccount {
    public String nickname;
    public String avatar;
    public int is_vip;
    /** Cash balance in yuan, as shown. */
    public String money;
    /** Coin balance. */
    public int score;
    /** What is left of the VIP time, as shown (e.g. "30天"). */
    public String over_vip_time_str;
    /** The VIP button's text for a user who is not VIP. */
    public String sub_show_word;

    public boolean isVip() {
        return is_vip == 1;
    }
}
