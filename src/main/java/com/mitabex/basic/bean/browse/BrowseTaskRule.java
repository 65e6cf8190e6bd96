package com.mitabex.basic.bean.browse;

import java.io.Serializable;

/**
 * Reply data of the app server (Gson fills the fields): how a browse-media page is browsed.
 */
public class BrowseTaskRule implements Serializable {
    /** Seconds to stay on the page before the task is reported. */
    public int stayTime;
    /** 1: every action is a click, 2: clicks and slides, 3: click mode (the timers wait for each tap). */
    public int actionMode;
    public int slideTotalCount;
    /** Seconds each action takes off the remaining times. */
    public int reduceTimeSeconds;
    public int actionClickTotalCount;
    /** Seconds before the action button shows. */
    public int actionShowDelay;
    /** Seconds the red packet mask stays over the first action button (0: none). */
    public int redPacketDuration;
    /** The action click after which the page reloads. */
    public int reloadClickCount;

    public boolean checkParamsValidity() {
        return stayTime > 0 && actionMode >= 1 && actionMode <= 3;
    }
}
