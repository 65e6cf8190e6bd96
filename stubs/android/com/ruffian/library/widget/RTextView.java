// Stand-in for RWidgetHelper's RTextView (com.ruffian.library:RWidgetHelper, not served): a TextView
// whose background shape is set through getHelper().
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBackgroundHelper;

public class RTextView extends android.widget.TextView {
    private final RBackgroundHelper helper = new RBackgroundHelper(this);

    public RTextView(Context context) {
        super(context);
    }

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RBackgroundHelper getHelper() {
        return helper;
    }
}
