package com.torbebex.reader.module.home.child.drama

import com.bytedance.sdk.djx.DJXPrivacyController

/**
 * What the short-drama SDK may read from the device: the SDK's defaults.
 */
class DramaPrivacyController : DJXPrivacyController()
