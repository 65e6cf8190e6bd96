package com.media.vortex.basic.bridge.logger

import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * 聚合广告SDK日志 (one logger under two names)
 */
internal typealias VortexLogger = MediaPrivateLogger
