// Stand-in for RWidgetHelper's RLinearLayout (com.ruffian.library:RWidgetHelper, not served): a LinearLayout
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RLinearLayout extends android.widget.LinearLayout {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RLinearLayout(Context context) {
        super(context);
    }

    public RLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
