package com.renrezo.base.event

/** The user's coins or cash changed. */
class UserAccountChangeEvent
