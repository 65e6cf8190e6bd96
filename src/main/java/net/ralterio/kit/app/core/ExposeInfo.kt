package net.ralterio.kit.app.core

/** A book seen in a list: its id, its 1-based place, the server's trace id and the list's module. */
data class ExposeInfo @JvmOverloads constructor(
    val contentId: String,
    val position: Int,
    val traceId: String,
    val module: String? = null
)
