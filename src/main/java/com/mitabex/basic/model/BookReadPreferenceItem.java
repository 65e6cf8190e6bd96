package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookReadPreferenceItem {
    public String read_preference_name;
    public int is_choose;
    public int all_right;

    public boolean isSelect() {
        return is_choose == 1;
    }

    public boolean isAllRight() {
        return all_right == 1;
    }

    public void set_choose(int choose) {
        this.is_choose = choose;
    }
}
