package com.torbebex.reader.module.home.child.drama

import com.bytedance.sdk.djx.model.DJXDrama

/**
 * A row of [DramaAdapter]: 128 the histories strip, 130 a horizontal card, other types a vertical card.
 */
class DramaItem {
    var itemType = 0
    var drama: DJXDrama? = null
}
