package com.mitabex.basic.bean.user

/**
 * Posted when the server no longer accepts the user's login.
 */
class UserEvent(val msg: Int) {
    companion object {
        const val LOGIN_OUT_DATE = 1
        const val LOGIN_INVALID = 2
    }
}
