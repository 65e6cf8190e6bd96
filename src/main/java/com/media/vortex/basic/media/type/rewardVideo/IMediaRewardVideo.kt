/*
 * Declares what a reward video unit offers: improve features, an extra request object and
 * auto-close settings, added to the show and reward-check calls of the core and extra interfaces.
 */
package com.media.vortex.basic.media.type.rewardVideo

import android.app.Activity
import com.media.vortex.basic.media.IMediaCore
import com.media.vortex.basic.media.IMediaExtra
import com.media.vortex.basic.media.improve.IMediaImprove

interface IMediaRewardVideo : IMediaExtra, IMediaCore, IMediaImprove {

    override var mediaRewardListener: ((Boolean) -> Unit)?

    fun show(activity: Activity)

    fun checkRewardVerify(): Boolean

    var requestExtraObject: Any?

    fun insertAutoCloseable(closeable: Boolean, requireClick: Boolean)

}
