// Stand-in for RWidgetHelper's RFrameLayout (com.ruffian.library:RWidgetHelper, not served): a FrameLayout
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RFrameLayout extends android.widget.FrameLayout {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RFrameLayout(Context context) {
        super(context);
    }

    public RFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
