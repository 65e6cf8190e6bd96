package net.ralterio.kit.bean.event

/** The user logged out. */
class LoginOutEvent
