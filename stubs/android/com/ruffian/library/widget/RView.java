// Stand-in for RWidgetHelper's RView (com.ruffian.library:RWidgetHelper, not served): a View
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RView extends android.view.View {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RView(Context context) {
        super(context);
    }

    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
