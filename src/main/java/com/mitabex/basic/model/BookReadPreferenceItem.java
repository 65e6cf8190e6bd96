package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BookReadPreferenceItem {
    public String read_preference_name;
    public int choose;
    public int all_right;

    public boolean isSelect() {
        return choose == 1;
    }

    public boolean isAllRight() {
        return all_right == 1;
    }

    public void set_choose(int choose) {
        this.choose = choose;
    }
}
