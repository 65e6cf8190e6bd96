package com.torbebex.basic.bean.response.actual;

/**
 * 新手任务配置
 */
public class NewUserTaskConfig {

    /** 新手任务提示 */
    public static class ToastConfig {
        public String icon;
        public String title;
        public String desc;
        public String button;
        public int type;

        public ToastConfig(String icon, String title, String desc, String button, int type) {
            this.icon = icon;
            this.title = title;
            this.desc = desc;
            this.button = button;
            this.type = type;
        }
    }
}
