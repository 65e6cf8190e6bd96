package com.zenrinix.mm.gmadn.xhread

import com.bytedance.sdk.openadsdk.AdSlot
import org.json.JSONObject

/** The slot's request fields, for the load log. */
fun AdSlot.toJsonObj(): JSONObject = JSONObject()
    .put("codeId", codeId)
    .put("adCount", adCount)
    .put("mediaExtra", mediaExtra)
