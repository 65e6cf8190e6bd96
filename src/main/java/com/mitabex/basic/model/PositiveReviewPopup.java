package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class PositiveReviewPopup {
    public String review_content;
    public String score;
    public TaskCenterItem need_vent;
    public String reward_action;
}
