// Shared part of the plain ad-SDK stand-ins (not any vendor's code): the placeholder that a
// stand-in shows for an ad, a solid panel with the ad's title, and a close control when it is
// shown full screen.
package com.ad.standin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    private AdPlaceholder() {
    }

    /** A panel of the given colour with the title in the middle; clicks go to onClick. */
    public static FrameLayout panel(Context context, String title, int color, View.OnClickListener onClick) {
        FrameLayout panel = new FrameLayout(context);
        panel.setBackgroundColor(color);
        panel.setContentDescription(title);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18f);
        text.setGravity(Gravity.CENTER);
        panel.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onClick != null) {
            panel.setOnClickListener(onClick);
        }
        panel.setMinimumHeight(200);
        return panel;
    }

    /** A control in the top corner of a panel (close or skip). */
    public static TextView corner(FrameLayout panel, String label, View.OnClickListener onClick) {
        TextView control = new TextView(panel.getContext());
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setBackgroundColor(0xCC000000);
        control.setPadding(24, 12, 24, 12);
        control.setOnClickListener(onClick);
        panel.addView(control, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return control;
    }

    /** A click on an ad opens its landing page (the full-screen placeholder) over the page that shows the ad. */
    public static void openLanding(View view, String title, int color) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        if (context instanceof Activity) AdPlaceholderActivity.show((Activity) context, title + " 落地页", color, null);
    }
}
