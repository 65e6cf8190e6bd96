package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class TagItem {
    public String text;
    public boolean selected;

    public TagItem(String text) {
        this(text, false);
    }

    public TagItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
