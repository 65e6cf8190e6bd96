package com.torbebex.reader.module.home.child.drama

import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.renrezo.base.utils.YouthLogger

/**
 * Receives the short-drama SDK's device id once the SDK has started.
 */
class DramaSdkDidCallback : IDJXService.IDJXCallback<String> {
    override fun onSuccess(data: String?, others: DJXOthers?) {
        YouthLogger.log(DramaInitHelper.TAG, "drama sdk did=$data")
    }

    override fun onError(error: DJXError) {
        YouthLogger.log(DramaInitHelper.TAG, "drama sdk did failed: $error")
    }
}
