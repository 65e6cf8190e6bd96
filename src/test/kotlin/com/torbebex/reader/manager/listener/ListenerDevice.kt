package com.torbebex.reader.manager.listener

import android.app.Application
import android.content.ComponentName
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowMediaPlayer

/** Android's part of listening under Robolectric: bindService hands over the service's binder, and the player knows each audio's length. */
object ListenerDevice {
    fun attach(app: Application): ServiceController<ListenerService> = Robolectric.buildService(ListenerService::class.java).create().also {
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ListenerService::class.java), it.get().onBind(null))
        audio()
    }

    fun audio() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(20 * 60_000, 0) }
}
