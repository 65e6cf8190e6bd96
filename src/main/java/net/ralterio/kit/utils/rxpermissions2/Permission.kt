package net.ralterio.kit.utils.rxpermissions2

/** The answer for one runtime permission. */
data class Permission(val name: String, val granted: Boolean, val shouldShowRequestPermissionRationale: Boolean = false)
