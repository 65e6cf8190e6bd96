package com.torbebex.plugin

import java.io.File

/**
 * 插件全局参数
 */
object SpecterGlobalParam {
    /**
     * 插件名字
     */
    var pluginName: String = ""

    /**
     * 插件文件目录
     */
    var pluginFile: File? = null

    /**
     * 插件dex目录
     */
    var dexFile: File? = null
}
