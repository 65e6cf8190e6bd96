/*
 * Declares what an interstitial unit offers: core and extra media behaviour, status and reward
 * callbacks, showing on an Activity, and a reward check.
 */
package com.media.vortex.basic.media.type.interstitial

import android.app.Activity
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.media.IMediaExtra
import java.util.HashMap

interface IMediaInterstitial : IMediaCore, IMediaExtra {

    var mediaStatusListener: ((HashMap<String, Any>) -> Unit)?

    var mediaRewardListener: ((Boolean) -> Unit)?

    fun show(activity: Activity)

    fun checkRewardVerify(): Boolean

}
