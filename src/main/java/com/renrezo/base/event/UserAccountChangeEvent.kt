package com.renrezo.base.event

/** The user's coins or cash changed; score is the coin balance now. */
class UserAccountChangeEvent(val score: Int = 0)
