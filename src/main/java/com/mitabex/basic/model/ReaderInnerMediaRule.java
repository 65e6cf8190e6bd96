package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields): from chapter sequence on, one chapter ad
 * page after every interval text pages.
 */
public class ReaderInnerMediaRule {
    public int sequence;
    public int interval;
}
