package net.ralterio.kit.bean.event

/** The task centre's tasks changed and should be loaded again. */
class TaskCenterRefreshEvent
