/*
 * Contract for pages that expose a nullable name and id for tracking.
 */
package net.ralterio.kit.app.core.sensors

interface IPageTrackerListener {
    val pageName: String?
    val pageId: String?
}
