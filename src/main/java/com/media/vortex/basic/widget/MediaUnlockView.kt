/*
 * Shows an unlock prompt inflated from a layout and forwards clicks on its container to
 * clickCallback until destroy clears it.
 */
package com.media.vortex.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.media.vortex.basic.databinding.VortexViewUnlockBinding

/**
 * 解锁提示视图
 */
class MediaUnlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attaches the layout to this view; the init block reads it, so inflation happens during
     * construction.
     */
    private val binding: VortexViewUnlockBinding by lazy {
        VortexViewUnlockBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var clickCallback: (() -> Unit)? = null

    var unlockPrompt: String = "滑动页面即可解锁新章节"
        set(value) {
            field = value
            // The default value never passes through here, so the layout's own text shows until
            // unlockPrompt is assigned.
            binding.prompt.text = value
        }

    init {
        // The callback is read at click time, so it can be set after construction.
        binding.container.setOnClickListener { clickCallback?.invoke() }
    }

    fun destroy() {
        clickCallback = null
    }
}
