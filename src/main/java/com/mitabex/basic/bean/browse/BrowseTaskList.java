package com.mitabex.basic.bean.browse;

import java.io.Serializable;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class BrowseTaskList implements Serializable {
    public boolean checkParamsValidity() {
        return true;
    }
}
