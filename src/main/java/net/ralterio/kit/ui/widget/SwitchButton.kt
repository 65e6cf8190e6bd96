package net.ralterio.kit.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The settings' on/off switch. */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs), ISwitchButton {
    override fun setOnCheckedChangeListener(listener: (button: ISwitchButton, isChecked: Boolean) -> Unit) {
        setOnCheckedChangeListener(OnCheckedChangeListener { _, isChecked -> listener(this, isChecked) })
    }
}
