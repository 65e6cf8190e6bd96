package com.mitabex.basic.router

/**
 * 可导航的任务项：导航时按具体类型取跳转所需的字段
 */
interface NavInfo
