package com.calmeno.novel.ui.fragment

import android.content.Intent
import androidx.fragment.app.Fragment
import com.calmeno.novel.ui.activity.DebugActivity
import com.mitabex.basic.util.NClick

/**
 * Counts taps on the About page's logo: five quick taps open the debug tools.
 */
class ClickHandler(fragment: Fragment) : NClick<Any>(fragment) {
    override fun onClicked(target: Any) {
        val fragment = target as Fragment
        fragment.startActivity(Intent(fragment.requireContext(), DebugActivity::class.java))
    }
}
