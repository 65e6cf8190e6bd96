package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class QAHelpConfig {
    public String contact;
    public ArrayList<HelpInfo> help_info;

    public static class HelpInfo {
        public String model;
        public ArrayList<Detail> help_detail;
    }

    public static class Detail {
        public String question;
        public String answer;
    }
}
