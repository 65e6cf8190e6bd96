package com.calmeno.novel.task.dialog

import android.app.Dialog
import android.content.Context
import com.torbebex.basic.bean.response.actual.NewUserTaskConfig

/**
 * 新手任务提示：把配置的标题和说明放进 NewTaskToast3Dialog 的横幅里展示
 */
object NewTaskToast1Dialog {
    fun show(context: Context, config: NewUserTaskConfig.ToastConfig): Dialog =
        NewTaskToast3Dialog(context, listOfNotNull(config.title, config.desc).filter { it.isNotEmpty() }.joinToString("，"))
            .apply { show() }
}
