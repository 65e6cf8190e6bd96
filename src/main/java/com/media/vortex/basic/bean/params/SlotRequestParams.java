package com.media.vortex.basic.bean.params;

/**
 * 代码位请求参数. Sizes of views are in dp (-1 = not given), sizes of images in px.
 */
public class SlotRequestParams {
    /** ALWAYS, WIFI or NEVER; null means ALWAYS */
    private String videoAutoPlay = null;
    private boolean videoMutePlay = false;
    private float viewAcceptedWidth = -1f;
    private float viewAcceptedHeight = -1f;
    private int imageAcceptedWidth = 1080;
    private int imageAcceptedHeight = 1920;
    /** ms */
    private long splashFetchDelay = 3000L;
    private boolean splashFullScreenShow = true;
    private boolean splashLimitClickArea = false;
    private float splashViewAcceptedWidth = -1f;
    private float splashViewAcceptedHeight = -1f;
    /** LOAD or PRELOAD */
    private String mediaLoadType = "LOAD";
    private String requestExtraData = null;
    private Object requestExtraObject = null;
    private boolean showPromptDialogWhenSkip = false;
    private boolean forceShowDownloadDialog = false;

    public String getVideoAutoPlay() { return videoAutoPlay; }
    public void setVideoAutoPlay(String videoAutoPlay) { this.videoAutoPlay = videoAutoPlay; }
    public boolean getVideoMutePlay() { return videoMutePlay; }
    public void setVideoMutePlay(boolean videoMutePlay) { this.videoMutePlay = videoMutePlay; }
    public float getViewAcceptedWidth() { return viewAcceptedWidth; }
    public void setViewAcceptedWidth(float viewAcceptedWidth) { this.viewAcceptedWidth = viewAcceptedWidth; }
    public float getViewAcceptedHeight() { return viewAcceptedHeight; }
    public void setViewAcceptedHeight(float viewAcceptedHeight) { this.viewAcceptedHeight = viewAcceptedHeight; }
    public int getImageAcceptedWidth() { return imageAcceptedWidth; }
    public void setImageAcceptedWidth(int imageAcceptedWidth) { this.imageAcceptedWidth = imageAcceptedWidth; }
    public int getImageAcceptedHeight() { return imageAcceptedHeight; }
    public void setImageAcceptedHeight(int imageAcceptedHeight) { this.imageAcceptedHeight = imageAcceptedHeight; }
    public long getSplashFetchDelay() { return splashFetchDelay; }
    public void setSplashFetchDelay(long splashFetchDelay) { this.splashFetchDelay = splashFetchDelay; }
    public boolean getSplashFullScreenShow() { return splashFullScreenShow; }
    public void setSplashFullScreenShow(boolean splashFullScreenShow) { this.splashFullScreenShow = splashFullScreenShow; }
    public boolean getSplashLimitClickArea() { return splashLimitClickArea; }
    public void setSplashLimitClickArea(boolean splashLimitClickArea) { this.splashLimitClickArea = splashLimitClickArea; }
    public float getSplashViewAcceptedWidth() { return splashViewAcceptedWidth; }
    public void setSplashViewAcceptedWidth(float splashViewAcceptedWidth) { this.splashViewAcceptedWidth = splashViewAcceptedWidth; }
    public float getSplashViewAcceptedHeight() { return splashViewAcceptedHeight; }
    public void setSplashViewAcceptedHeight(float splashViewAcceptedHeight) { this.splashViewAcceptedHeight = splashViewAcceptedHeight; }
    public String getMediaLoadType() { return mediaLoadType; }
    public void setMediaLoadType(String mediaLoadType) { this.mediaLoadType = mediaLoadType; }
    public String getRequestExtraData() { return requestExtraData; }
    public void setRequestExtraData(String requestExtraData) { this.requestExtraData = requestExtraData; }
    public Object getRequestExtraObject() { return requestExtraObject; }
    public void setRequestExtraObject(Object requestExtraObject) { this.requestExtraObject = requestExtraObject; }
    public boolean getShowPromptDialogWhenSkip() { return showPromptDialogWhenSkip; }
    public void setShowPromptDialogWhenSkip(boolean showPromptDialogWhenSkip) { this.showPromptDialogWhenSkip = showPromptDialogWhenSkip; }
    public boolean getForceShowDownloadDialog() { return forceShowDownloadDialog; }
    public void setForceShowDownloadDialog(boolean forceShowDownloadDialog) { this.forceShowDownloadDialog = forceShowDownloadDialog; }
}
