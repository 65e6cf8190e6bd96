package com.calmeno.download;

/**
 * Posted on RxStickyBus when the service starts or resumes a download.
 */
public class StartDownEvent {
}
