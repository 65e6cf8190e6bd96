package com.mitabex.basic.bean.user

/**
 * Posted when the user's sign-in state changes.
 */
data class UserCheckInfo(val isCheck: Boolean = false, val checkDays: Int = 0)
