/*
 * Wraps the drama SDK's list requests and publishes their results through LiveData. There are four
 * streams: dramas per category, recommended dramas, watch history, and category names with a
 * success flag. Each load method starts an async SDK call, and its callbacks use postValue, so
 * they may run off the main thread, and several quick posts may reach observers only as the latest
 * value. Failures and empty lists both post null (or false with an empty list for categories).
 * loadDramas sends "最新" to the all-drama request and every other name to the per-category request,
 * and both write the same LiveData.
 */
package com.torbebex.reader.module.home.child.drama

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.djx.model.DJXOthers
import com.torbebex.basic.BasicViewModel
import com.mitabex.basic.util.toJsonString
import com.orhanobut.logger.Logger

class DramaViewModel : BasicViewModel() {
    private val TAG = DramaViewModel::class.java.simpleName
    /**
     * The first value of the pair is the requested category name. The second is null on error or
     * when the list is null or empty.
     */
    private val mutableCategoryDramas: MutableLiveData<Pair<String, List<DJXDrama>?>> =
        MutableLiveData()
    val categoryDramas: LiveData<Pair<String, List<DJXDrama>?>>
        get() = mutableCategoryDramas
    private val mutableRecommendDramas: MutableLiveData<List<DJXDrama>?> = MutableLiveData()
    val recommendDramas: LiveData<List<DJXDrama>?>
        get() = mutableRecommendDramas

    private val mutableHistoryDramas: MutableLiveData<ArrayList<DJXDrama>?> = MutableLiveData()
    val historyDramas: LiveData<ArrayList<DJXDrama>?>
        get() = mutableHistoryDramas

    /**
     * The Boolean is false only on error. A successful call with a null list posts true with an
     * empty list.
     */
    private val mutableCategories: MutableLiveData<Pair<Boolean, List<String>>> = MutableLiveData()
    val categories: LiveData<Pair<Boolean, List<String>>>
        get() = mutableCategories

    /**
     * 获取所有短剧。
     * 用于“最新”类别。
     */
    private fun loadAllDramas(category: String, page: Int) {
        // Asks for the given page with 30 items.
        DJXSdk.service().requestAllDrama(page, 30, true, object : IDJXService.IDJXCallback<List<DJXDrama>?> {
            override fun onError(djxError: DJXError) {
                Logger.t(TAG).d("抖音所有短剧接口请求失败: Code=${djxError.code}, Message=${djxError.msg}")
                mutableCategoryDramas.postValue(Pair(category, null))
            }

            override fun onSuccess(list: List<DJXDrama>?, djxOthers: DJXOthers?) {
                Logger.t(TAG).d("抖音所有短剧接口请求成功: Size=${list?.size}, Others=${djxOthers?.toJsonString()}")
                // A null list and an empty list both post null, just as onError does, so observers
                // cannot tell an empty page from a failure.
                if (list != null && list.isNotEmpty()) {
                    mutableCategoryDramas.postValue(Pair(category, list))
                } else {
                    mutableCategoryDramas.postValue(Pair(category, null))
                }
            }
        })
    }

    /**
     * 获取推荐的短剧。
     */
    fun loadRecommendDramas(page: Int) {
        // Asks for the given page with 20 items; the result carries no category, unlike
        // categoryDramas.
        DJXSdk.service().requestAllDramaByRecommend(page, 20, object : IDJXService.IDJXCallback<List<DJXDrama>?> {
            override fun onError(djxError: DJXError) {
                Logger.t(TAG).d("抖音短剧分类接口请求失败: Code=${djxError.code}, Message=${djxError.msg}")
                mutableRecommendDramas.postValue(null)
            }

            override fun onSuccess(list: List<DJXDrama>?, djxOthers: DJXOthers?) {
                Logger.t(TAG).d("抖音短剧分类接口请求成功: Size=${list?.size}, Others=${djxOthers?.toJsonString()}")
                if (list != null && list.isNotEmpty()) {
                    mutableRecommendDramas.postValue(list)
                } else {
                    mutableRecommendDramas.postValue(null)
                }
            }
        })
    }

    /**
     * 获取用户的观看历史记录。
     */
    fun loadHistoryDramas() {
        // Always asks for page 1 with size 10, so only that first slice of history is loaded.
        DJXSdk.service().getDramaHistory(1, 10,object : IDJXService.IDJXCallback<List<DJXDrama>?> {
            override fun onError(djxError: DJXError) {
                Logger.t(TAG).d("抖音短剧历史接口请求失败: Code=${djxError.code}, Message=${djxError.msg}")
                mutableHistoryDramas.postValue(null)
            }

            override fun onSuccess(list: List<DJXDrama>?, djxOthers: DJXOthers?) {
                Logger.t(TAG).d("抖音短剧历史接口请求成功: Size=${list?.size}, Others=${djxOthers?.toJsonString()}")
                if (list != null && list.isNotEmpty()) {
                    mutableHistoryDramas.postValue(list as ArrayList<DJXDrama>)
                } else {
                    mutableHistoryDramas.postValue(null)
                }
            }
        })
    }

    fun loadCategories() {
        DJXSdk.service().requestDramaCategoryList(object : IDJXService.IDJXCallback<List<String>> {
            override fun onError(djxError: DJXError) {
                mutableCategories.postValue(Pair(false, emptyList()))
            }

            override fun onSuccess(list: List<String>?, djxOthers: DJXOthers?) {
                // A null list becomes empty, so observers never receive a null category list.
                mutableCategories.postValue(Pair(true, list ?: emptyList()))
            }
        })
    }

    fun loadDramas(category: String, page: Int) {
        // Only an exact match on "最新" takes the all-drama path; any other string, including an
        // empty one, is treated as a category name.
        if (category == "最新") {
            loadAllDramas(category, page)
        } else {
            loadDramasByCategory(category, page)
        }
    }

    /**
     * 根据特定类别获取短剧。
     * @param category 类别名称
     */
    fun loadDramasByCategory(category: String, page: Int) {
        val service = DJXSdk.service()
        
        // Results go to the same LiveData as loadAllDramas, so with several categories loading at
        // once, observers tell the replies apart only by the pair's category name.
        service.requestDramaByCategory(category, page, 20, 4,object : IDJXService.IDJXCallback<List<DJXDrama>> {
                override fun onError(djxError: DJXError) {
                    Logger.t(TAG).d("抖音短剧分类接口请求失败: Code=${djxError.code}, Message=${djxError.msg}")
                    mutableCategoryDramas.postValue(Pair(category, null))
                }

                override fun onSuccess(list: List<DJXDrama>?, djxOthers: DJXOthers?) {
                    Logger.t(TAG).d("抖音短剧分类接口请求成功: Size=${list?.size}, Others=${djxOthers?.toJsonString()}")
                    if (list != null && list.isNotEmpty()) {
                        mutableCategoryDramas.postValue(Pair(category, list))
                    } else {
                        mutableCategoryDramas.postValue(Pair(category, null))
                    }
                }
            })
    }
}
