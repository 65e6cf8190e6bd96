package com.media.vortex.basic.media.type.splash

import android.app.Activity
import android.view.ViewGroup
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.media.IMediaExtra

interface IMediaSplash : IMediaCore, IMediaExtra {

    /** shows the ad inside the caller's container */
    fun show(viewGroup: ViewGroup)

    /** shows the ad full screen in MediaSplashActivity */
    fun show(activity: Activity)
}
