package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class AudioUnlockTask {
    public int duration;

    public AudioUnlockTask() {
    }

    public AudioUnlockTask(int duration) {
        this.duration = duration;
    }
}
