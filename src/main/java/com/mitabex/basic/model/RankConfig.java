package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * The ranks of a rank channel.
 */
public class RankConfig {
    public ArrayList<RankCategory> rankCategory;
}
