package com.torbebex.reader.manager.report

import com.mitabex.basic.net.api.service.ApiService
import com.orhanobut.logger.Logger

/**
 * The server calls behind ReportManager: each is sent once, and a failure is only logged.
 */
internal suspend fun postEventCollect(event: String, extra: String, mediaExtra: String) {
    runCatching { ApiService.getRequestService().reportEventCollect(event, extra, mediaExtra) }
        .onFailure { Logger.t("ReportManager").e("ReportEventCollect failed: ${it.message}") }
}

internal suspend fun postBookClick(place: String) {
    runCatching { ApiService.getRequestService().reportBookClick(place) }
        .onFailure { Logger.t("ReportManager").e("ReportBookClick failed: ${it.message}") }
}

internal suspend fun postInsertedBookShelf(place: String) {
    runCatching { ApiService.getRequestService().reportInsertBookShelf(place) }
        .onFailure { Logger.t("ReportManager").e("ReportInsertBookShelf failed: ${it.message}") }
}
