/*
 * Holds a row whose tap target is a separate child view; setClickAction attaches the given action
 * to that view through a debounced listener.
 */
package com.torbebex.reader.module.home.child.drama.adapter

import android.view.View
import com.mitabex.basic.ext.setDebouncedClickListener
import net.ralterio.kit.view.adapter.QuickViewHolder

internal class FavorInsertHolder(root: View, private val clickView: View) : QuickViewHolder(root) {

    fun setClickAction(action: () -> Unit) {
        clickView.setDebouncedClickListener{
            action.invoke()
        }
    }
}
