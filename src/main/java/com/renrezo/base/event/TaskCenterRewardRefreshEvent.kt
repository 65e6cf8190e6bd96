package com.renrezo.base.event

/** A task reward was paid: the task centre's rewards should be loaded again. */
class TaskCenterRewardRefreshEvent
