package com.torbebex.reader.download

/**
 * 下载事件：type 96 进度，97 完成，98 失败；params 带 progress、fileName、position
 */
class DownloadEvent(val type: Int, val params: HashMap<String, Any>?)
