package net.ralterio.kit.utils.cache

import com.blankj.utilcode.util.Utils

/** Clearing what the app keeps only as a cache. */
object UIHelper {
    /** Deletes the contents of the app's cache folders (the folders stay). */
    @JvmStatic
    fun clearAppCache() {
        DataCleanManager.cacheDirs(Utils.getApp()).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }
}
