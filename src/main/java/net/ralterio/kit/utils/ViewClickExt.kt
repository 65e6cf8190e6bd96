package net.ralterio.kit.utils

import android.view.View

private const val CLICK_INTERVAL_MS = 500L
private val lastClickTag = "net.ralterio.kit.lastClick".hashCode()

/** A click listener that ignores a second click within 500 ms of the last one on the same view. */
fun View.setDebouncedClickListener(listener: View.OnClickListener) {
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        val last = view.getTag(lastClickTag) as? Long ?: 0L
        if (now - last >= CLICK_INTERVAL_MS) {
            view.setTag(lastClickTag, now)
            listener.onClick(view)
        }
    }
}

fun View.setDebouncedClickListener(block: (View) -> Unit) = setDebouncedClickListener(View.OnClickListener(block))

fun View.setClickListener(block: (View) -> Unit) = setDebouncedClickListener(block)

/** A click on an item of a list. */
fun interface OnItemClickListener<T> {
    fun onItemClick(item: T, position: Int)
}
