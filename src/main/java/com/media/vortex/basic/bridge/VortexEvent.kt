/*
 * Shared string constants: one event name, two payload keys and four action values.
 */
package com.media.vortex.basic.bridge

object VortexEvent {

    const val EVENT_IMPROVE = "improve"

    const val ACTION_DATA = "action_data"
    const val ACTION_TYPE = "action_type"
    const val ACTION_SHOW = "show"
    const val ACTION_CLICK = "click"
    const val ACTION_TRIAL = "trial"
    const val ACTION_INSTALL = "install"
}
