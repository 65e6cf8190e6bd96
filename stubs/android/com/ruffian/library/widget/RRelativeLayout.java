// Stand-in for RWidgetHelper's RRelativeLayout (com.ruffian.library:RWidgetHelper, not served): a RelativeLayout
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RRelativeLayout extends android.widget.RelativeLayout {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RRelativeLayout(Context context) {
        super(context);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
