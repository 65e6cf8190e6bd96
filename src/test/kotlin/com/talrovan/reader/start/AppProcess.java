package com.talrovan.reader.start;

import android.os.Process;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Android's part for the app's process: when the app kills it, it ends there (nothing after the kill runs, such as a
 * System.exit), and {@link #ended} tells the runner.
 */
@Implements(Process.class)
public class AppProcess extends ShadowProcess {
    static volatile boolean ended;

    @Implementation
    protected static void killProcess(int pid) {
        if (pid != Process.myPid()) return;
        ended = true;
        throw new ThreadDeath();
    }
}
