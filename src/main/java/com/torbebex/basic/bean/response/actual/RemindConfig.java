package com.torbebex.basic.bean.response.actual;

/**
 * 签到提醒：param 为写入日历的提醒参数，status 2 表示提醒已开启
 */
public class RemindConfig {
    public int status;
    public String param;
}
