/*
 * A DrawerLayout that logs each child invalidation, descendant invalidation and layout request,
 * every entry with a new Exception so the log carries the calling stack trace, and otherwise
 * leaves all behaviour to DrawerLayout.
 */
package com.torbebex.basic.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout

class CheckMessageLayout@JvmOverloads constructor(context: Context, attributeSet: AttributeSet?) : DrawerLayout(context, attributeSet){

    companion object{
        private const val LOG_TAG = "CheckMessageLayout"
    }

    override fun invalidateChildInParent(location: IntArray?, dirty: Rect?): ViewParent? {
        Log.i(LOG_TAG, "invalidateChildInParent: ", Exception())
        return super.invalidateChildInParent(location, dirty)
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        // In the log, a TextView child is identified by its text and any other child by its view
        // id.
        val identifier = if(child is TextView) {
            child.text
        } else {
            child.id
        }
        Log.i(LOG_TAG, "onDescendantInvalidated: $child _ $identifier : $target", Exception())
    }

    override fun requestLayout() {
        Log.i(LOG_TAG, "requestLayout: ", Exception())
        super.requestLayout()
    }
}
