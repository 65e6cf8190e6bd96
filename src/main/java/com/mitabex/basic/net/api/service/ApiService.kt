package com.mitabex.basic.net.api.service

import com.mitabex.basic.bean.CloneTaskCenterWaterConfigWrap
import com.mitabex.basic.bean.HttpDialogRewardInfo
import com.mitabex.basic.bean.MobDyShopConfig
import com.mitabex.basic.bean.Record
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.AppConfig
import com.mitabex.basic.model.BonusComplete
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookDetailResponse
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.CatalogCacheUrl
import com.mitabex.basic.model.ChapterEndTask
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.FlipCardItem
import com.mitabex.basic.model.ModuleMediaConfig
import com.mitabex.basic.model.QAHelpConfig
import com.mitabex.basic.model.SimpleMobRoi12Config
import com.mitabex.basic.model.SmallWithdrawConfig
import com.mitabex.basic.model.TaskCenterItem
import com.mitabex.basic.model.WQReadTaskADNConfig
import com.mitabex.basic.model.WQReadTaskConfig
import com.mitabex.basic.model.WalleResponse
import com.mitabex.basic.model.WithdrawConfig
import com.torbebex.basic.bean.response.MediaImprove
import com.torbebex.basic.bean.response.actual.BasalBookDetail
import com.torbebex.basic.bean.response.actual.BookComment
import com.torbebex.basic.bean.response.actual.CatalogData
import com.torbebex.basic.bean.User
import io.reactivex.Completable
import com.torbebex.basic.bean.response.actual.CategoryConfig
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app server's API: each call posts its form to api/<method name> and gets a BasicResultV5
 * envelope back.
 */
interface ApiService {

    companion object {
        val requestService: ApiService by lazy { createApiService(ApiService::class.java) }
            @JvmName("requestServiceProp") get

        @JvmStatic
        fun getRequestService(): ApiService = requestService
    }

    // Event, task-centre, sign-in and reading-time calls of the task part (stand-in: stubs/server TaskCenterRoutes)

    @FormUrlEncoded
    @POST("reportEventCollect")
    suspend fun reportEventCollect(
        @Field("event") event: String,
        @Field("extra") extra: String,
        @Field("media_extra") mediaExtra: String,
    ): BasicResultV5<Any>?

    @FormUrlEncoded
    @POST("reportBookClick")
    suspend fun reportBookClick(@Field("place") place: String): BasicResultV5<Any>?

    @FormUrlEncoded
    @POST("reportInsertBookShelf")
    suspend fun reportInsertBookShelf(@Field("place") place: String): BasicResultV5<Any>?

    @POST("requestTaskCenter")
    suspend fun requestTaskCenter(): BasicResultV5<com.mitabex.basic.model.TaskCenter>?

    @POST("requestSignConfig")
    suspend fun requestSignConfig(): BasicResultV5<com.torbebex.basic.bean.response.actual.SignConfig>?

    @FormUrlEncoded
    @POST("commonReward")
    suspend fun receiveReward(
        @Field("reward_action") rewardAction: String,
        @Field("media_extra") mediaExtra: String = "",
        @Field("ext") ext: String = "",
    ): BasicResultV5<CommonReward>?

    @FormUrlEncoded
    @POST("reportReaderTime")
    suspend fun reportReaderTime(
        @Field("book_id") bookId: String,
        @Field("type") type: String,
        @Field("seconds") seconds: Int,
    ): BasicResultV5<com.mitabex.basic.model.ReadTaskReport>?

    @FormUrlEncoded
    @POST("requestReaderTasks")
    suspend fun requestReaderTasks(@Field("book_id") bookId: String): BasicResultV5<com.mitabex.basic.model.BookTaskInfo>?

    @POST("exchangeCoin")
    suspend fun exchangeCoin(): BasicResultV5<com.mitabex.basic.bean.ExchangeResult>?

    @FormUrlEncoded
    @POST("requestMaterialTask")
    suspend fun requestMaterialTask(
        @Field("type") type: String,
        @Field("packages") packages: String,
    ): BasicResultV5<TaskCenterItem>?

    @FormUrlEncoded
    @POST("requestMaterialTaskList")
    suspend fun requestMaterialTaskList(@Field("from") from: String): BasicResultV5<com.mitabex.basic.model.MaterialTasks>?

    @FormUrlEncoded
    @POST("requestMaterialRetention")
    suspend fun requestMaterialRetention(@Field("packages") packages: String): BasicResultV5<com.mitabex.basic.model.MaterialRetention>?

    @FormUrlEncoded
    @POST("requestMediaRewardConfig")
    suspend fun requestMediaRewardConfig(
        @Field("platform") platform: String,
        @Field("media_extra") mediaExtra: String,
        @Field("download_task") downloadTask: Int,
    ): BasicResultV5<com.torbebex.basic.bean.response.MediaRewardConfig>?

    @FormUrlEncoded
    @POST("commonReward")
    fun commonReward(
        @Field("reward_action") rewardAction: String,
        @Field("media_extra") mediaExtra: String = "",
        @Field("ext") ext: String = "",
    ): Flowable<BasicResultV5<CommonReward>>

    @FormUrlEncoded
    @POST("requestCommonMediaRewardFlowable")
    fun requestCommonMediaRewardFlowable(
        @Field("reward_action") rewardAction: String,
        @Field("media_extra") mediaExtra: String,
    ): Flowable<BasicResultV5<CommonReward>>

    @FormUrlEncoded
    @POST("drinkReward")
    fun drinkReward(@Field("reward_action") rewardAction: String): Flowable<BasicResultV5<CloneTaskCenterWaterConfigWrap>>

    @FormUrlEncoded
    @POST("flipCard")
    fun flipCard(@Field("authorization") authorization: String, @Field("index") index: Int): Flowable<BasicResultV5<FlipCardItem>>

    @POST("unlockDramaPreReward")
    fun unlockDramaPreReward(): Flowable<BasicResultV5<CommonReward>>

    @FormUrlEncoded
    @POST("dramaCircleComplete")
    fun dramaCircleComplete(@Field("type") type: String): Flowable<BasicResultV5<BonusComplete>>

    @FormUrlEncoded
    @POST("readWithdrawReport")
    fun readWithdrawReport(@Field("time") totalTime: Int, @Field("type") type: Int): Flowable<BasicResultV5<Any>>

    @POST("reportDyShopRecordTask")
    fun reportDyShopRecordTask(): Flowable<BasicResultV5<Any>>

    @POST("requestDyShopConfig")
    fun requestDyShopConfig(): Flowable<BasicResultV5<MobDyShopConfig>>

    @POST("requestVideoDrawConfig")
    fun requestVideoDrawConfig(): Flowable<BasicResultV5<TaskCenterItem>>

    @FormUrlEncoded
    @POST("requestSmallWithdrawTaskConfig")
    fun requestSmallWithdrawTaskConfig(@Field("type") type: String): Flowable<BasicResultV5<SmallWithdrawConfig>>

    @FormUrlEncoded
    @POST("getWithdrawRecordList")
    fun getWithdrawRecordList(@Field("page") page: Int): Flowable<BasicResultV5<Record>>

    @POST("requestWithdrawConfigNew")
    suspend fun requestWithdrawConfigNew(): BasicResultV5<WithdrawConfig>?

    @FormUrlEncoded
    @POST("requestWallet")
    fun requestWallet(@Field("source") source: Int): Flowable<BasicResultV5<WalleResponse>>

    @FormUrlEncoded
    @POST("submitIdName")
    fun submitIdName(
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("id_num") idNum: String,
    ): Flowable<BasicResultV5<HttpDialogRewardInfo>>

    @POST("requestBrowseTask")
    fun requestBrowseTask(): Flowable<BasicResultV5<String>>

    @FormUrlEncoded
    @POST("requestBrowseTaskDetail")
    fun requestBrowseTaskDetail(@Field("task_id") taskId: String): Flowable<BasicResultV5<com.mitabex.basic.bean.browse.BrowseTaskDetail>>

    @FormUrlEncoded
    @POST("reportBrowseTaskProgress")
    fun reportBrowseTaskProgress(
        @Field("task_id") taskId: String,
        @Field("progress") progress: Int,
        @Field("count") count: Int,
        @Field("completed") completed: Int,
    ): Flowable<BasicResultV5<com.mitabex.basic.bean.browse.BrowseTaskDetail>>

    @FormUrlEncoded
    @POST("requestBrowseTaskReward")
    fun requestBrowseTaskReward(@Field("task_id") taskId: String): Flowable<BasicResultV5<com.mitabex.basic.bean.browse.BrowseTaskDetail>>

    @FormUrlEncoded
    @POST("reportBrowseMediaTask")
    fun reportBrowseMediaTask(
        @Field("task_id") taskId: String,
        @Field("action") action: String,
        @Field("click_count") clickCount: Int,
    ): Flowable<BasicResultV5<com.mitabex.basic.bean.browse.BrowseMediaReward>>

    @POST("requestBrowseAd10Config")
    fun requestBrowseAd10Config(): Flowable<BasicResultV5<com.mitabex.basic.model.SimpleMobRoi10Config>>

    @POST("requestBrowseAd12Config")
    fun requestBrowseAd12Config(): Flowable<BasicResultV5<SimpleMobRoi12Config>>

    @POST("requestUserQAHelp")
    fun requestUserQAHelp(): Flowable<BasicResultV5<QAHelpConfig>>

    @FormUrlEncoded
    @POST("requestBookCityGuessList")
    fun requestBookCityGuessList(
        @Field("channel") channel: String,
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("filter1") filter1: String,
        @Field("filter2") filter2: String,
        @Field("filter3") filter3: String,
        @Field("filter4") filter4: String,
    ): Flowable<BasicResultV5<List<BookList>>>

    @POST("requestHotSearchWords")
    fun requestHotSearchWords(): Flowable<BasicResultV5<List<String>>>

    @FormUrlEncoded
    @POST("requestBookInfo")
    fun requestBookInfo(@Field("book_id") bookId: String): Flowable<BasicResultV5<BookDetailResponse>>

    @FormUrlEncoded
    @POST("requestWeChartLogin")
    suspend fun requestWeChartLogin(
        @Field("type") type: Int,
        @Field("app_id") appId: String,
        @Field("code") code: String,
    ): BasicResultV5<User>?

    @POST("requestLogout")
    fun requestLogout(): Completable

    @POST("requestCleanUser")
    fun requestCleanUser(): Flowable<BasicResultV5<Any>>

    @FormUrlEncoded
    @POST("requestCatalogCacheUrl")
    suspend fun requestCatalogCacheUrl(
        @Field("book_id") bookId: String,
        @Field("catalog_id") catalogId: String,
    ): BasicResultV5<CatalogCacheUrl>?

    @FormUrlEncoded
    @POST("requestBookDetail")
    suspend fun requestBookDetail(@Field("book_id") bookId: String): BasicResultV5<BasalBookDetail>?

    @FormUrlEncoded
    @POST("requestBookCatalogData")
    suspend fun requestBookCatalogData(
        @Field("book_id") bookId: String,
        @Field("catalog_id") catalogId: String,
        @Field("page") page: Int,
    ): BasicResultV5<CatalogData>?

    @FormUrlEncoded
    @POST("requestMediaImproveConfig")
    suspend fun requestMediaImproveConfig(@Field("media_extra") mediaExtra: String): BasicResultV5<MediaImprove>?

    @FormUrlEncoded
    @POST("requestMediaImproveReward")
    suspend fun requestMediaImproveReward(
        @Field("reward_action") rewardAction: String,
        @Field("amount") amount: String,
        @Field("media_extra") mediaExtra: String,
    ): BasicResultV5<CommonReward>?

    @FormUrlEncoded
    @POST("requestRecommendBook")
    suspend fun requestRecommendBook(
        @Field("book_id") bookId: String,
        @Field("exclude_id") excludeId: String,
    ): BasicResultV5<BasalBookDetail>?

    @FormUrlEncoded
    @POST("requestBookRecommend")
    suspend fun requestBookRecommend(@Field("book_id") bookId: String): BasicResultV5<BookCityListItem>?

    @FormUrlEncoded
    @POST("requestUrgeUpdate")
    suspend fun requestUrgeUpdate(@Field("book_id") bookId: String): BasicResultV5<Any>?

    @FormUrlEncoded
    @POST("reportBookReaderChapter")
    suspend fun reportBookReaderChapter(
        @Field("book_id") bookId: String,
        @Field("catalog_id") catalogId: String,
        @Field("chapter_id") chapterId: String,
        @Field("sequence") sequence: Int,
    ): BasicResultV5<Any>?

    @FormUrlEncoded
    @POST("reportBookReadState")
    suspend fun reportBookReadState(
        @Field("book_id") bookId: String,
        @Field("sequence") sequence: String,
        @Field("state") state: String,
        @Field("total_time") totalTime: String,
    ): BasicResultV5<Any>?

    @FormUrlEncoded
    @POST("requestChapterEndTask")
    suspend fun requestChapterEndTask(@Field("type") type: String): BasicResultV5<ChapterEndTask>?

    @FormUrlEncoded
    @POST("reportAppUsedDuration")
    suspend fun reportAppUsedDuration(
        @Field("duration") duration: String,
        @Field("timestamp") timestamp: String,
    ): BasicResultV5<Any>?

    @POST("requestMediaConfig")
    suspend fun requestMediaConfig(): BasicResultV5<ModuleMediaConfig>?

    @POST("requestAppConfig")
    suspend fun requestAppConfig(): BasicResultV5<com.mitabex.basic.model.AppConfig>?

    @POST("requestLaunchBook")
    suspend fun requestLaunchBook(): BasicResultV5<BasalBookDetail>?

    @POST("requestSplashMediaConfig")
    suspend fun requestSplashMediaConfig(): BasicResultV5<com.mitabex.basic.bean.SplashMediaConfig>?

    @POST("wechatReadConfig")
    fun wechatReadConfig(): Flowable<BasicResultV5<WQReadTaskConfig>>

    @FormUrlEncoded
    @POST("wechatReadADNConfig")
    fun wechatReadADNConfig(@Field("type") type: Int): Observable<BasicResultV5<WQReadTaskADNConfig>>

    @POST("xhwechatReadConfig")
    fun xhwechatReadConfig(): Observable<BasicResultV5<WQReadTaskConfig>>

    @FormUrlEncoded
    @POST("xhwechatReadADNConfig")
    fun xhwechatReadADNConfig(@Field("type") type: Int): Observable<BasicResultV5<WQReadTaskADNConfig>>

    @FormUrlEncoded
    @POST("xhWechatReadReport")
    fun xhWechatReadReport(@Field("id") id: String, @Field("type") type: String): Observable<BasicResultV5<Any>>

    @FormUrlEncoded
    @POST("xhWechatReadComplete")
    fun xhWechatReadComplete(@Field("id") id: String, @Field("type") type: String): Observable<BasicResultV5<Any>>


    @POST("requestCategories")
    suspend fun requestCategories(): BasicResultV5<List<CategoryConfig>>?

    @FormUrlEncoded
    @POST("requestCategoryBooks")
    suspend fun requestCategoryBooks(
        @Field("category") category: String,
        @Field("page") page: Int,
        @Field("size") size: Int,
    ): BasicResultV5<List<BasalBookDetail>>?

    @FormUrlEncoded
    @POST("requestAuthorBooks")
    suspend fun requestAuthorBooks(@Field("author") author: String): BasicResultV5<List<BasalBookDetail>>?

    @FormUrlEncoded
    @POST("requestRelatedBooks")
    suspend fun requestRelatedBooks(@Field("book_id") bookId: String): BasicResultV5<List<BasalBookDetail>>?

    @FormUrlEncoded
    @POST("requestBookComments")
    suspend fun requestBookComments(
        @Field("book_id") bookId: String,
        @Field("page") page: Int,
        @Field("size") size: Int,
        @Field("filter") filter: Int,
    ): BasicResultV5<List<BookComment>>?

    @FormUrlEncoded
    @POST("likeBookComment")
    suspend fun likeBookComment(@Field("comment_id") commentId: String, @Field("liked") liked: Int): BasicResultV5<BookComment>?

    /** 青少年模式的书单 */
    @POST("requestTeenagerBooks")
    suspend fun requestTeenagerBooks(): BasicResultV5<com.torbebex.basic.bean.response.TeenagerBooks>?
}
