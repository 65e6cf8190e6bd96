package com.torbebex.reader.module.home.child.drama

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener

/**
 * The SDK's own ads in the drama widgets: the app takes no action on them.
 */
class DefaultAdListener : IDJXAdListener()
