package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class ReaderInnerMediaRule {
    public int sequence;
    public int interval;
}
