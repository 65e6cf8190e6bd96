package com.mitabex.basic.model;

/**
 * Reply data of the app server (Gson fills the fields).
 */
public class SimpleMobRoi12Item {
    public int index;
    public int status;
    public String score;
    public String totalScoreShow;
    public String positionId;
    public boolean showOpenAnimation;
    public boolean showCountDown;

    public void setShowOpenAnimation(boolean showOpenAnimation) {
        this.showOpenAnimation = showOpenAnimation;
    }

    public void setShowCountDown(boolean showCountDown) {
        this.showCountDown = showCountDown;
    }
}
