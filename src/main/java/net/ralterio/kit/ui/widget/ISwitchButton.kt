package net.ralterio.kit.ui.widget

/** An on/off switch and the listener of its changes. */
interface ISwitchButton {
    fun isChecked(): Boolean

    fun setChecked(checked: Boolean)

    fun setOnCheckedChangeListener(listener: (button: ISwitchButton, isChecked: Boolean) -> Unit)
}
