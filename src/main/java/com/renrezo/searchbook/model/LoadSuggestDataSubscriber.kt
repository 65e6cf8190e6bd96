/*
 * Adapts a suggestion request to an OnResultListener. It converts a successful response through
 * SuggestModel and only logs failures.
 */
package com.renrezo.searchbook.model

import com.mitabex.basic.bean.SearchAutoCompleteBeanYouHua
import com.mitabex.basic.net.RequestSubscriber
import com.renrezo.searchbook.interfaces.OnResultListener
import net.ralterio.kit.utils.logger.AppLog

class LoadSuggestDataSubscriber(
    private val listener: OnResultListener<in ArrayList<Any>>,
    private val model: SuggestModel
) : RequestSubscriber<SearchAutoCompleteBeanYouHua>() {

    override fun onSuccess(value: SearchAutoCompleteBeanYouHua?) {
        // The listener is called only when all three checks pass. Otherwise nothing is reported
        // back.
        if (value != null && SearchAutoCompleteBeanYouHua.REQUESR_SUCCESS == value.respCode && value.data != null) {
            listener.onSuccess(model.toSuggestList(value))
        }
    }

    override fun onFailure(message: String) {
        AppLog.e("请求自动补全失败！")
    }
}
