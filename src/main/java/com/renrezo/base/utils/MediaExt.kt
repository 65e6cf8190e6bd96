package com.renrezo.base.utils

import com.torbebex.basic.BasicVariable

/** Whether ads may be shown now: not blocked for this user. */
fun isMediaEnabled(): Boolean = !BasicVariable.isMediaBlocked()
