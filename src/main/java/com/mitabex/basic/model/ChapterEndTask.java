package com.mitabex.basic.model;

/**
 * Reply of the chapter-end task request: the double reward the reader may offer.
 */
public class ChapterEndTask {
    public DoubleRewardBean doubleRewardBean;
}
