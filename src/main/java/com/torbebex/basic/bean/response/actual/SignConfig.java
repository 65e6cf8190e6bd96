package com.torbebex.basic.bean.response.actual;

import com.mitabex.basic.model.TaskCenterItem;

import java.util.ArrayList;

/**
 * 七日签到配置
 */
public class SignConfig {
    public String title;
    public String subTitle;
    /** 今日是否已签到，1 为已签 */
    public int signed;
    public ArrayList<SignDay> signDays = new ArrayList<>();
    public TaskCenterItem buttonSign;
    public TaskCenterItem buttonBreak;
    public RemindConfig remindConfig;

    /** 签到的一天：status 0 未签，1 今日可签，2 已签 */
    public static class SignDay {
        public String title;
        public String score;
        public String icon;
        public int status;
        public String tip;
    }
}
