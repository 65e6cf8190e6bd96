package com.renrezo.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

/** The soft keyboard: show and hide it for a field, and let go of a finished activity's views. */
object YouthKeyboardUtils {

    private fun imm(context: Context) = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    @JvmStatic
    fun showKeyboard(view: View) {
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm(view.context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        imm(view.context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The input method service keeps the last served view, and through it the activity, after the
     * window is gone: clear its references to views of this window.
     */
    @JvmStatic
    fun fixSoftInputLeaks(window: Window?) {
        val decor = window?.peekDecorView() ?: return
        val imm = imm(decor.context) ?: return
        for (name in arrayOf("mLastSrvView", "mServedView", "mNextServedView", "mCurRootView")) {
            try {
                val field = InputMethodManager::class.java.getDeclaredField(name)
                field.isAccessible = true
                val held = field.get(imm) as? View ?: continue
                if (held.rootView === decor.rootView) field.set(imm, null)
            } catch (e: Throwable) {
                // the field is absent on this platform version
            }
        }
    }

    @JvmStatic
    fun releaseActivity(activity: Activity) {
        fixSoftInputLeaks(activity.window)
    }
}
