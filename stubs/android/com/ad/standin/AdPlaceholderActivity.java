// Shared part of the plain ad-SDK stand-ins (not any vendor's code): the full-screen page of a
// reward video, interstitial or full-screen video ad. The "video" plays for a few seconds, then
// counts as complete; the close control ends the ad.
package com.ad.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdPlaceholderActivity extends Activity {

    /** What the stand-in SDK is told about its full-screen ad. */
    public interface Listener {
        void onShow();

        void onClick();

        void onComplete();

        void onClose();
    }

    /** seconds the placeholder video plays */
    public static final int PLAY_SECONDS = 3;

    private static Listener pending;
    private static String pendingTitle = "";
    private static int pendingColor;

    private Listener listener;
    private boolean completed;
    private int remaining = PLAY_SECONDS;
    private TextView control;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remaining--;
            if (remaining > 0) {
                control.setText(remaining + "s");
                AdFill.postDelayed(this, 1000L);
            } else {
                completed = true;
                control.setText("关闭");
                if (listener != null) listener.onComplete();
            }
        }
    };

    public static void show(Activity activity, String title, int color, Listener listener) {
        pending = listener;
        pendingTitle = title;
        pendingColor = color;
        activity.startActivity(new Intent(activity, AdPlaceholderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending;
        pending = null;
        FrameLayout panel = AdPlaceholder.panel(this, pendingTitle, pendingColor, v -> {
            if (listener != null) listener.onClick();
        });
        control = AdPlaceholder.corner(panel, remaining + "s", v -> finish());
        control.setId(android.R.id.closeButton);
        setContentView(panel);
        if (listener != null) listener.onShow();
        AdFill.postDelayed(tick, 1000L);
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    protected void onDestroy() {
        AdFill.cancel(tick);
        if (listener != null) listener.onClose();
        listener = null;
        super.onDestroy();
    }
}
