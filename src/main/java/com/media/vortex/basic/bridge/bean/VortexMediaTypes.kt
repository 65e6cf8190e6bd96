package com.media.vortex.basic.bridge.bean

enum class VortexMediaActionType { ACTION_UNKNOWN, ACTION_DOWNLOAD, ACTION_INFO, ACTION_CALL_PHONE, ACTION_DEEP_LINK }

enum class VortexMediaDisplayType {
    TYPE_UNKNOWN, TYPE_NORMAL, TYPE_VIDEO, TYPE_LARGE_PICTURE, TYPE_SMALL_PICTURE, TYPE_GROUP_PICTURES, TYPE_LIVE
}

/** 模板渲染 (the network draws the ad) or 自渲染 (the app binds the material) */
enum class VortexMediaReadType { TYPE_UNKNOWN, TYPE_TEMPLATE, TYPE_MATERIAL }
