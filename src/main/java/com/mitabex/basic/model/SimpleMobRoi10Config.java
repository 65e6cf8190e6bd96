package com.mitabex.basic.model;

import java.util.ArrayList;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi10Config {
    public ArrayList<SimpleMobRoi10Item> tasks;
}
