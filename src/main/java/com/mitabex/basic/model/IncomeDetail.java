package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class IncomeDetail {
    public String score;
    public String money;
    public Integer is_next;
    public ArrayList<Item> list;

    public static class Item {
        public String title;
        public String time;
        public String score;
    }
}
