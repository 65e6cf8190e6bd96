/*
 * Loads a class by asking the boot-level parent first, then the plugin dex, and only then the host
 * class loader.
 */
package com.torbebex.plugin

import dalvik.system.BaseDexClassLoader

import java.io.File

/**
 * 插件ClassLoader
 *
 * 父加载器为系统类加载器的父加载器，插件dex中找不到的类交给宿主ClassLoader加载
 */
class SpecterPluginClassLoader(
    dexPath: String,
    optimizedDirectory: File,
    private val hostClassLoader: ClassLoader
) : BaseDexClassLoader(
    dexPath,
    optimizedDirectory,
    null,
    ClassLoader.getSystemClassLoader().parent
) {
    @Throws(ClassNotFoundException::class)
    override fun findClass(name: String): Class<*> {
        return try {
            super.findClass(name)
        } catch (e: ClassNotFoundException) {
            try {
                hostClassLoader.loadClass(name)
            } catch (e2: ClassNotFoundException) {
                // Attaches the host failure to the dex failure, so the rethrown exception shows
                // why both lookups missed.
                e.addSuppressed(e2)
                throw ClassNotFoundException("$name not found in SpecterPluginClassLoader", e)
            }
        }
    }
}
