package com.media.vortex.basic.widget.player

/**
 * 自营视频播放参数: what the player shows around the video, and how it starts.
 */
class MobVideoPlayParams(
    var title: String? = null,
    var icon: String? = null,
    var cover: String? = null,
    var action: String? = null,
    var mute: Boolean = true,
    var autoPlay: Boolean = true
)
