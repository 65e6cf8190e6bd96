// Stand-in for RWidgetHelper's RConstraintLayout (com.ruffian.library:RWidgetHelper, not served): a ConstraintLayout
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RConstraintLayout extends androidx.constraintlayout.widget.ConstraintLayout {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RConstraintLayout(Context context) {
        super(context);
    }

    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
