/*
 * Stores three kinds of records in one key-value table through MediaSQLiteOpenHelper: one platform
 * config, log entries under caller-given keys, and policy params under position ids, each kind
 * marked by its type column. Every write follows one path: look up the existing row, update it in
 * place, and if that update fails, delete the row and insert a fresh one. Reads turn stored JSON
 * back into objects through Information.transformValue and skip rows with empty values. Every
 * public method except runDatabaseThread is synchronized on this object, so a lookup and the write
 * that follows it are not interleaved with other calls here.
 */
package com.media.vortex.basic.database

import com.media.vortex.basic.bean.MediaConfig
import com.media.vortex.basic.bean.params.inner.MediaPolicyParams
import com.media.vortex.basic.constants.MediaBaseConstants
import com.media.vortex.basic.database.bean.Information
import com.media.vortex.basic.helper.MediaThreadExecutors
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.toJson
import com.media.vortex.basic.private_.MediaPrivateLogger

/**
 * 数据库辅助类
 */
object MediaDatabaseHelper {

    // 数据表键：聚合广告SDK平台配置信息
    private const val VORTEX_MEDIA_CONFIG = "YOUTH_MOB_MEDIA_CONFIG"

    // 数据表键：聚合广告SDK日志信息
    private const val VORTEX_MEDIA_LOGGER = "YOUTH_MOB_MEDIA_LOGGER"

    // 数据表键：动态信息流序列配置信息
    private const val VORTEX_MEDIA_POLICY_INFO = "YOUTH_MEDIA_POLICY_INFO"

    // 内存临时数据
    private var memoryMediaConfig: MediaConfig? = null

    // 类标识
    private val classTarget: String = MediaDatabaseHelper::class.java.simpleName

    // 数据库操作类
    private val mediaSQLiteOpenHelper: MediaSQLiteOpenHelper by lazy {
        MediaSQLiteOpenHelper(MediaBaseConstants.application)
    }

    // 数据库线程服务
    private val threadExecutorService
        get() = MediaThreadExecutors.executorServiceDatabase

    /**
     * 删除聚合广告SDK日志信息
     */
    @Synchronized
    fun deleteMobMediaLogger(key: String) {
        // Only rows whose title is the key and whose type marks them as log entries are removed,
        // so a config or policy row with the same title text stays.
        mediaSQLiteOpenHelper.deleteInformation(key, VORTEX_MEDIA_LOGGER)
    }

    /**
     * 写入聚合广告SDK平台配置信息
     */
    @Synchronized
    fun insertMediaConfig(mediaConfig: MediaConfig): Boolean {
        memoryMediaConfig = mediaConfig
        MediaPrivateLogger.v(
            classTarget,
            "写入聚合广告SDK平台配置: MobMediaConfig=$mediaConfig"
        )
        // The config row uses the same constant as both title and type. A found row with time 0
        // counts as absent, so a second row is inserted beside it; rows written by the SQLite
        // helper always carry the current time, so their time is nonzero.
        val information = mediaSQLiteOpenHelper.loadInformation(VORTEX_MEDIA_CONFIG)
        if (information != null && information.time != 0L) {
            if (mediaSQLiteOpenHelper.updateInformation(
                    VORTEX_MEDIA_CONFIG,
                    mediaConfig.toJson()
                )
            ) {
                return true
            } else {
                // Reached when the update matched no row or threw. This deletes every row with the
                // config title, whatever its type, before the fresh insert.
                mediaSQLiteOpenHelper.deleteInformation(VORTEX_MEDIA_CONFIG)
            }
        }
        return mediaSQLiteOpenHelper.insertInformation(
            VORTEX_MEDIA_CONFIG, mediaConfig.toJson(), VORTEX_MEDIA_CONFIG
        )
    }

    /**
     * 写入聚合广告SDK日志信息
     */
    @Synchronized
    fun insertMobMediaLogger(key: String, params: String): Boolean {
        val information =
            mediaSQLiteOpenHelper.loadInformation(key, VORTEX_MEDIA_LOGGER)
        if (information != null && information.time != 0L) {
            if (mediaSQLiteOpenHelper.updateInformation(
                    key,
                    params,
                    VORTEX_MEDIA_LOGGER
                )
            ) {
                return true
            } else {
                // Clears the stale title and type pair so the insert below does not leave two log
                // rows for one key.
                mediaSQLiteOpenHelper.deleteInformation(key, VORTEX_MEDIA_LOGGER)
            }
        }
        return mediaSQLiteOpenHelper.insertInformation(
            key,
            params,
            VORTEX_MEDIA_LOGGER
        )
    }

    /**
     * 写入广告策略参数
     */
    @Synchronized
    fun insertMobMediaPolicyParams(positionId: String, mediaPolicyParams: MediaPolicyParams): Boolean {
        val information =
            mediaSQLiteOpenHelper.loadInformation(positionId, VORTEX_MEDIA_POLICY_INFO)
        // Unlike the config and log paths, this updates any found row, even one whose time is 0.
        if (information != null) {
            if (mediaSQLiteOpenHelper.updateInformation(
                    positionId,
                    mediaPolicyParams.toJson(),
                    VORTEX_MEDIA_POLICY_INFO
                )
            ) {
                return true
            } else {
                mediaSQLiteOpenHelper.deleteInformation(
                    positionId,
                    VORTEX_MEDIA_POLICY_INFO
                )
            }
        }
        return mediaSQLiteOpenHelper.insertInformation(
            positionId,
            mediaPolicyParams.toJson(),
            VORTEX_MEDIA_POLICY_INFO
        )
    }

    /**
     * 获取广告策略参数列表
     */
    @Synchronized
    fun requestMediaPolicyParamsList(): ArrayList<MediaPolicyParams>? {
        val informationList = mediaSQLiteOpenHelper.loadInformationList(VORTEX_MEDIA_POLICY_INFO)
        if (!informationList.isNullOrEmpty()) {
            val mobMediaPolicyParamsList = arrayListOf<MediaPolicyParams>()
            for (information in informationList) {
                MediaPrivateLogger.e(
                    classTarget,
                    "从数据库中获取到动态信息流起始配置信息: PolicyId=${information.title}, TacticsId=${information.value}"
                )
                // Rows with an empty title or value are skipped, and so are values that
                // transformValue cannot turn into params. If every row is skipped, the result is
                // an empty list, not null.
                if (information.title.isNotEmpty() && information.value.isNotEmpty()) {
                    val mobMediaPolicyParams =
                        information.transformValue(MediaPolicyParams::class.java)
                    mobMediaPolicyParams?.let { mobMediaPolicyParamsList.add(it) }
                }
            }
            return mobMediaPolicyParamsList
        }
        return null
    }

    /**
     * 获取聚合广告SDK平台配置参数
     */
    @Synchronized
    fun requestMobMediaConfig(): MediaConfig? {
        // The cached config is returned only while checkParamsValidity accepts it; otherwise the
        // stored row is read.
        if (memoryMediaConfig != null && memoryMediaConfig?.checkParamsValidity() == true) {
            return memoryMediaConfig
        } else {
            // Looks up by title alone, so a row titled with the config key is found whatever its
            // type.
            val information = mediaSQLiteOpenHelper.loadInformation(VORTEX_MEDIA_CONFIG)
            MediaPrivateLogger.v(
                classTarget,
                "从数据库中获取聚合广告SDK平台配置: Information=$information"
            )
            if (information != null && information.value.isNotEmpty()) {
                val mobMediaConfig = information.transformValue(MediaConfig::class.java)
                // A stored config that fails validation gives null, the same as a missing row or
                // an empty value. The value read here is not copied into the memory cache.
                if (mobMediaConfig != null && mobMediaConfig.checkParamsValidity()) {
                    return mobMediaConfig
                }
            }
        }
        return null
    }

    /**
     * 获取聚合广告SDK日志列表
     */
    @Synchronized
    fun requestMobMediaLoggers(): ArrayList<String>? {
        val informationList = mediaSQLiteOpenHelper.loadInformationList(VORTEX_MEDIA_LOGGER)
        MediaPrivateLogger.v(
            classTarget,
            "从数据库中获取聚合广告SDK日志列表: Count=${informationList?.size}"
        )
        // A non-null result can still be empty when every row has an empty value.
        if (!informationList.isNullOrEmpty()) {
            val mobMediaLoggerList = arrayListOf<String>()
            for (information in informationList) {
                if (information.value.isNotEmpty()) {
                    mobMediaLoggerList.add(information.value)
                }
            }
            return mobMediaLoggerList
        }
        return null
    }

    /**
     * 在数据库线程中执行任务
     */
    fun runDatabaseThread(run: () -> Unit) {
        // Runs later on the database executor and gives the caller no result. Any Throwable from
        // the task is logged and passed to handleMediaException here.
        threadExecutorService.submit(Runnable {
            try {
                run.invoke()
            } catch (throwable: Throwable) {
                MediaPrivateLogger.e(classTarget, "数据库任务执行失败: ${throwable.message}")
                MediaCommonHelper.handleMediaException(throwable)
            }
        })
    }
}
