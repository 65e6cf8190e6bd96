package com.mitabex.basic.net.repository

import com.mitabex.basic.bean.CloneTaskCenterWaterConfigWrap
import com.mitabex.basic.bean.DinnerTaskItem
import com.mitabex.basic.bean.SearchAutoCompleteBeanYouHua
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.model.BookCatalog
import com.mitabex.basic.model.BookCateItemConfig
import com.mitabex.basic.model.BookCityListItem
import com.mitabex.basic.model.BookList
import com.mitabex.basic.model.BookReadPreferenceConfig
import com.mitabex.basic.model.CommonReward
import com.mitabex.basic.model.IncomeDetail
import com.mitabex.basic.model.RankConfig
import com.mitabex.basic.model.SearchPageConfig
import com.mitabex.basic.model.TFDeviceInt
import com.mitabex.basic.model.UserAccount
import com.mitabex.basic.model.VipCenterConfig
import com.mitabex.basic.model.WXPayPlaceOrder
import com.mitabex.basic.model.WithdrawConfig
import com.mitabex.basic.model.WithdrawResponse
import com.mitabex.basic.net.api.service.createApiService
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app server's book, account, pay and task requests (api/<method name>, BasicResultV5 replies).
 */
interface InternetV2RequestRepository {

    companion object {
        val instance: InternetV2RequestRepository by lazy { createApiService(InternetV2RequestRepository::class.java) }
            @JvmName("instanceProp") get

        @JvmStatic
        fun getInstance(): InternetV2RequestRepository = instance

        @JvmStatic
        fun _instance(): InternetV2RequestRepository = instance
    }

    @POST("requestSearchPageConfig")
    fun requestSearchPageConfig(): Flowable<BasicResultV5<SearchPageConfig>>

    @FormUrlEncoded
    @POST("requestSearchBooks")
    fun requestSearchBooks(
        @Field("word") word: String,
        @Field("page") page: Int,
        @Field("size") size: Int,
    ): Flowable<BasicResultV5<List<BookList>>>

    @FormUrlEncoded
    @POST("requestSearchSuggest")
    fun requestSearchSuggest(@Field("word") word: String): Flowable<SearchAutoCompleteBeanYouHua>

    @POST("requestTfDeviceId")
    fun requestTfDeviceId(): Single<BasicResultV5<TFDeviceInt>>

    @POST("uploadDeviceInfo")
    fun uploadDeviceInfo(): Single<BasicResultV5<Any>>

    @POST("requestUserInfo")
    fun requestUserInfo(): Flowable<BasicResultV5<UserAccount>>

    @POST("requestWithdrawConfig")
    fun requestWithdrawConfig(): Flowable<BasicResultV5<WithdrawConfig>>

    @FormUrlEncoded
    @POST("requestWithdraw")
    fun requestWithdraw(@Field("type") type: String, @Field("money") money: String?): Flowable<BasicResultV5<WithdrawResponse>>

    @FormUrlEncoded
    @POST("requestIncomeDetail")
    fun requestIncomeDetail(@Field("page") page: Int, @Field("source") source: Int): Flowable<BasicResultV5<IncomeDetail>>

    @FormUrlEncoded
    @POST("requestRankConfig")
    fun requestRankConfig(@Field("channel") rankChannelName: String): Flowable<BasicResultV5<RankConfig>>

    @FormUrlEncoded
    @POST("requestCategoryBookList")
    fun requestCategoryBookList(
        @Field("channel") categoryChannel: String,
        @Field("module") moduleName: String,
        @Field("first_category") firstCategory: String,
        @Field("second_category") secondCategory: String,
        @Field("serial_status") serialStatus: String,
        @Field("sort") categorySearchChannel: String,
        @Field("page") page: Int,
    ): Flowable<BasicResultV5<List<BookList>>>

    @FormUrlEncoded
    @POST("requestBookCityList")
    fun requestBookCityList(
        @Field("channel") channelName: String,
        @Field("update_status") updateStatus: String,
        @Field("word_count") wordCountPref: String,
        @Field("gender") genderPref: String,
        @Field("publication") publicationFilters: String,
    ): Flowable<BasicResultV5<List<BookCityListItem>>>

    @FormUrlEncoded
    @POST("requestModelBookList")
    fun requestModelBookList(@Field("module") modelName: String, @Field("channel") channelName: String): Flowable<BasicResultV5<List<BookList>>>

    @FormUrlEncoded
    @POST("requestRankBookList")
    fun requestRankBookList(
        @Field("channel") rankChannelName: String,
        @Field("primary_category") primaryCategory: String,
        @Field("subcategory") subcategory: String,
        @Field("place") place: String,
    ): Flowable<BasicResultV5<List<BookList>>>

    @POST("requestCategoryConfig")
    fun requestCategoryConfig(): Flowable<BasicResultV5<List<BookCateItemConfig>>>

    @FormUrlEncoded
    @POST("requestChannelBookList")
    fun requestChannelBookList(@Field("channel") channelName: String): Flowable<BasicResultV5<List<BookList>>>

    @FormUrlEncoded
    @POST("uploadReadPreference")
    fun uploadReadPreference(@Field("preference") preferenceJson: String): Flowable<BasicResultV5<Any>>

    @POST("getReadPreferenceConfig")
    fun getReadPreferenceConfig(): Flowable<BasicResultV5<List<BookReadPreferenceConfig>>>

    @FormUrlEncoded
    @POST("getTaskReward")
    fun getTaskReward(@Field("reward_action") rewardAction: String): Flowable<BasicResultV5<CommonReward>>

    @FormUrlEncoded
    @POST("requestCatalog")
    fun requestCatalog(
        @Field("book_id") bookId: String?,
        @Field("catalog_id") catalogId: String?,
        @Field("size") size: Int,
    ): Flowable<BasicResultV5<BookCatalog>>

    @FormUrlEncoded
    @POST("placeWXPayOrder")
    fun placeWXPayOrder(@Field("goods_id") goodsId: String, @Field("pay_channel") payChannel: Int): Flowable<BasicResultV5<WXPayPlaceOrder>>

    @FormUrlEncoded
    @POST("placeAliPayOrder")
    fun placeAliPayOrder(@Field("goods_id") goodsId: String, @Field("pay_channel") payChannel: Int): Flowable<BasicResultV5<WXPayPlaceOrder>>

    @POST("requestVipCenterConfig")
    fun requestVipCenterConfig(): Flowable<BasicResultV5<VipCenterConfig>>

    @POST("getDinnerTaskList")
    fun getDinnerTaskList(): Flowable<BasicResultV5<List<DinnerTaskItem>>>

    @FormUrlEncoded
    @POST("receiveDinnerReward")
    fun receiveDinnerReward(@Field("type") type: String, @Field("media_extra") mediaExtra: String): Flowable<BasicResultV5<CommonReward>>

    @POST("getDrinkWaterConfig")
    fun getDrinkWaterConfig(): Flowable<BasicResultV5<CloneTaskCenterWaterConfigWrap>>

    @FormUrlEncoded
    @POST("commonReward")
    fun receiveReward(
        @Field("reward_action") rewardAction: String,
        @Field("media_extra") mediaExtra: String,
        @Field("ext") ext: String?,
    ): Flowable<BasicResultV5<CommonReward>>

    @FormUrlEncoded
    @POST("commonReward")
    fun receiveMediaReward(@Field("reward_action") rewardAction: String, @Field("media_extra") mediaExtra: String): Flowable<BasicResultV5<CommonReward>>

    @POST("requestCalendarRemind")
    fun requestCalendarRemind(): Flowable<BasicResultV5<Any>>

    @FormUrlEncoded
    @POST("commonReward")
    fun requestReward(@Field("reward_action") rewardAction: String?, @Field("media_extra") extraParams: String?): Flowable<BasicResultV5<CommonReward>>
}
