/*
 * Turns an ad payload from one of four sources into one flat params map with shared media_* keys.
 * The BQT, KS and YLH handlers read JSON through a map from logical field name to source key. The
 * CSJ handler instead passes lists of field names to MediaParserMethods to walk an arbitrary
 * object. Each handler fills title, description, images, videos, links and app details, then picks
 * media_action_type through an ordered chain of checks against MediaPackageHelper. The params map
 * is filled in place and nothing is returned. BQT, KS and YLH end by storing the raw payload as
 * media_original_data on their full path, and checkValidPackageName screens package names for BQT
 * and KS.
 */
package com.media.vortex.basic.manager.parse.fields

import android.util.SparseArray
import com.media.vortex.basic.helper.common.MediaCommonHelper
import com.media.vortex.basic.helper.common.MediaPackageHelper
import com.media.vortex.basic.manager.parse.MediaParserMethods
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds no state of its own; every result is written into the params map the caller passes in, so
 * one map per payload keeps results apart.
 */
object MediaParserFieldsHelper {

    /**
     * jsonParams maps a logical name to the key used in this payload; where two logical names are
     * joined with ?:, the first one present in the config decides the JSON key, whether or not the
     * JSON holds it.
     */
    fun handleParseFieldsBQT(jsonObject:JSONObject, params:ConcurrentHashMap<String, Any>, jsonParams:HashMap<String,String>) {

        params["media_request_id"] = jsonObject.optString(jsonParams["id"], "")
        params["media_title"] = jsonObject.optString(jsonParams["title"], "")
        // If the config has "descriptor", its key is used even when "description" is also
        // configured; "description" is consulted only when "descriptor" is absent from the config.
        params["media_description"] = jsonObject.optString(jsonParams["descriptor"] ?: jsonParams["description"], "")

        // The cover goes first, then each non-empty array entry in order; for example cover "a"
        // and images ["", "b"] give ["a", "b"].
        val imageList = arrayListOf<String>()
        val cover: String = jsonObject.optString(jsonParams["cover"], "")
        if (cover.isNotEmpty()) {
            imageList.add(cover)
        }
        val images = jsonObject.optJSONArray(jsonParams["image"] ?: jsonParams["images"])
        if (images != null) {
            val length = images.length()
            for (i in 0 until length) {
                val url: String = images.optString(i)
                if (url.isNotEmpty()) {
                    imageList.add(images.optString(i))
                }
            }
        }
        params["media_images"] = imageList
        // Always a one-element list, holding "" when the payload has no video.
        params["media_videos"] = arrayListOf(jsonObject.optString(jsonParams["video"], ""))

        // browseUrl is not stored here; media_browse_url is written only in the H5 branches below.
        val browseUrl = jsonObject.optString(jsonParams["link_url"] ?: jsonParams["browse_url"], "")
        val marketUrl = jsonObject.optString(jsonParams["store_link"] ?: jsonParams["market_link"], "")
        params["media_market_link"] = marketUrl

        // A missing action key defaults to 1, which selects the H5 branch.
        val actionType: Int = jsonObject.optInt(jsonParams["action"], 1)
        val extraParams: JSONObject? = jsonObject.optJSONObject(jsonParams["extra_params"])
        val deepLinkUrl: String
        val fallbackUrl: String
        // Deep link and fallback are read only from the nested extra object; without it both stay
        // empty and media_deep_link is never set.
        if (extraParams != null) {
            deepLinkUrl = extraParams.optString(jsonParams["deep_link"], "")
            fallbackUrl = extraParams.optString(jsonParams["fallback_link"], "")
            params["media_deep_link"] = deepLinkUrl
        } else {
            deepLinkUrl = ""
            fallbackUrl = ""
        }

        params["media_app_icon"] = jsonObject.optString(jsonParams["app_icon"], "")
        params["media_app_name"] = jsonObject.optString(jsonParams["app_name"], "")

        var packageName: String = jsonObject.optString(jsonParams["app_package"], "")
        // An invalid name becomes "" so the package checks below treat it as absent.
        if (!checkValidPackageName(packageName)) {
            packageName = ""
        }
        params["media_app_package"] = packageName
        params["media_app_author"] = jsonObject.optString(jsonParams["app_author"], "")
        params["media_app_version"] = jsonObject.optString(jsonParams["app_version"], "")

        when (actionType) {
            1 -> {
                // The browse URL wins; the fallback is used only when the browse URL is empty.
                params["media_browse_url"] = if (browseUrl.isNotEmpty()) browseUrl else fallbackUrl
                params["media_action_type"] = "H5"
            }
            // Order matters: an available deep link wins over the package metadata check, which
            // wins over a market link. With an empty package and both first checks failing, the
            // result is UNKNOWN.
            2, 512 -> {
                if (MediaPackageHelper.checkDeepLinkAvailable(deepLinkUrl)) {
                    params["media_action_type"] = "DEEPLINK"
                } else if (MediaPackageHelper.checkApplicationMetaData(packageName)) {
                    params["media_action_type"] = "DEEPLINK"
                } else if (packageName.isNotEmpty() && marketUrl.isNotEmpty()) {
                    params["media_action_type"] = "DOWNLOAD"
                } else if (packageName.isNotEmpty()) {
                    //下载
                    val map: SparseArray<String> = SparseArray<String>()
                    // Index 0 holds the browse URL, and index 1 the fallback only when it differs,
                    // so the same URL is not checked twice; with browse "x" and fallback "x" the
                    // array has one entry.
                    map.put(0,browseUrl)
                    if(fallbackUrl != browseUrl){
                        //若详情页和落地页不同，则允许落地页也为包括apk下载链接
                        map.put(1,fallbackUrl)
                    }
                    val apkUrl: String? = MediaCommonHelper.checkDownloadUrlAvailable(map)
                    // A non-empty URL returned by checkDownloadUrlAvailable becomes the download
                    // link; otherwise the code falls back to H5 with the same browse-or-fallback
                    // choice as action 1.
                    if (!apkUrl.isNullOrEmpty()) {
                        params["media_download_url"] = apkUrl
                        params["media_action_type"] = "DOWNLOAD"
                    } else {
                        params["media_browse_url"] = if (browseUrl.isNotEmpty()) browseUrl else fallbackUrl
                        params["media_action_type"] = "H5"
                    }
                } else {
                    params["media_action_type"] = "UNKNOWN"
                }
            }
            else -> {
                // Any action value other than 1, 2 or 512 ends here, with no browse URL stored.
                params["media_action_type"] = "UNKNOWN"
            }
        }

        // remove() changes the caller's JSONObject, so these three keys are gone from both the
        // stored string and the object the caller holds afterwards. On failure media_original_data
        // stays unset.
        runCatching {
            jsonObject.remove("monitors")
            jsonObject.remove("ad_html")
            jsonObject.remove("st_op")
            params["media_original_data"] = jsonObject.toString()
        }.onFailure {
            MediaCommonHelper.handleMediaException(it)
        }
    }

    /*
    * 穿山甲解析
    * */
    fun handleParseFieldsCSJ(mediaObject:Any, params:ConcurrentHashMap<String, Any>, fieldParseConfig:HashMap<String, ArrayList<String>>) {

        // Each field is fetched with a list of candidate names from the config; a non-null result
        // is turned into text with toString and a null one becomes "".
        val idObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["id"])
        params["media_request_id"] = idObj?.toString() ?: ""

        val titleObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["title"])
        val title: String = titleObj?.toString() ?: ""
        val descObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["description"])
        val desc: String = descObj?.toString() ?: ""
        val appNameObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_name"])
        val appName: String = appNameObj?.toString() ?: ""

        // The title falls back to the app name, then the description; if all three are empty,
        // media_title is not written at all.
        if (title.isNotEmpty()) {
            params["media_title"] = title
        } else if (appName.isNotEmpty()) {
            params["media_title"] = appName
        } else if (desc.isNotEmpty()) {
            params["media_title"] = desc
        }
        // Description and app name are stored even when empty, unlike the title.
        params["media_description"] = desc
        params["media_app_name"] = appName

        val imageList = arrayListOf<String>()
        val coverObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["cover"])
        val cover: String? = coverObj?.toString()
        if (!cover.isNullOrEmpty()) {
            imageList.add(cover)
        }

        // 第一个字段取图片列表，第二个字段取列表中每项的图片url
        val imagesKey = fieldParseConfig["image"] ?: fieldParseConfig["images"]
        // The config list needs two names: the first selects the list, the second the URL inside
        // each item. Only a List result is walked, and a one-name config makes imagesKey[1] throw
        // IndexOutOfBoundsException once the list has an item.
        if (!imagesKey.isNullOrEmpty()) {
            val images: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, arrayListOf(imagesKey[0]))
            if (images is List<*>) {
                for (item in images) {
                    val url: Any? = MediaParserMethods.loadObjectWithFieldNames(item, arrayListOf(imagesKey[1]))
                    val urlString = url?.toString()
                    if (!urlString.isNullOrEmpty()) {
                        imageList.add(urlString)
                    }
                }
            }
        }
        params["media_images"] = imageList

        val videoObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["video"])
        val video: String = videoObj?.toString() ?: ""
        val videoLargeObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["video_large"])
        val videoLarge: String = videoLargeObj?.toString() ?: ""
        // Always a two-element list, normal video then large video; either may be "".
        params["media_videos"] = arrayListOf(video, videoLarge)

        // Link fields are stored as "" when missing, but the nullable values are kept for the
        // action checks below.
        val browseUrlObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["link_url"] ?: fieldParseConfig["browse_url"])
        val browseUrl: String? = browseUrlObj?.toString()
        params["media_browse_url"] = browseUrl ?: ""
        val marketUrlObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["store_link"] ?: fieldParseConfig["market_link"])
        val marketUrl: String? = marketUrlObj?.toString()
        params["media_market_link"] = marketUrl ?: ""

        val deepLinkUrlObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["deep_link"])
        val deepLinkUrl: String? = deepLinkUrlObj?.toString()
        params["media_deep_link"] = deepLinkUrl ?: ""
        val downloadUrlObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["download_url"])
        val downloadUrl: String? = downloadUrlObj?.toString()
        params["media_download_url"] = downloadUrl ?: ""

        val appIconObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_icon"])
        val appIcon: String = appIconObj?.toString() ?: ""
        params["media_app_icon"] = appIcon
        val appAuthorObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_author"])
        val appAuthor: String = appAuthorObj?.toString() ?: ""
        params["media_app_author"] = appAuthor
        val appVersionObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_version"])
        val appVersion: String = appVersionObj?.toString() ?: ""
        params["media_app_version"] = appVersion
        val packageNameObj: Any? = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["app_package"])
        val packageName: String? = packageNameObj?.toString()
        // This handler stores the package unscreened; checkValidPackageName is not applied here.
        params["media_app_package"] = packageName ?: ""

        // proType stays 0 unless the map holds "pro_type"; a key that is present but null also
        // gives 0.
        val extraParams = MediaParserMethods.loadObjectWithFieldNames(mediaObject, fieldParseConfig["extra_params"]) as HashMap<String, Any>?
        var proType: Int = 0
        if (extraParams != null) {
            if (extraParams.containsKey("pro_type")) {
                proType = extraParams["pro_type"] as Int? ?: 0
            }
        }

        // LIVE is reached only when the deep link, package metadata, download, market and browse
        // checks all fail and proType is 2.
        if (MediaPackageHelper.checkDeepLinkAvailable(deepLinkUrl)) {
            params["media_action_type"] = "DEEPLINK"

            //Note: Some DeepLink url may not contain a package name, so we read it
            if (packageName.isNullOrEmpty()) {
                // The deep link supplies a package only when the payload gave none, replacing the
                // "" stored above.
                val packageNameDL = MediaPackageHelper.loadPackageNameFromDeepLink(deepLinkUrl)
                if (packageNameDL.isNotEmpty()) {
                    params["media_app_package"] = packageNameDL
                }
            }
        } else if (MediaPackageHelper.checkApplicationMetaData(packageName)) {
            params["media_action_type"] = "DEEPLINK"
        } else if (!downloadUrl.isNullOrEmpty() || !marketUrl.isNullOrEmpty()) {
            params["media_action_type"] = "DOWNLOAD"
        } else if (!browseUrl.isNullOrEmpty()) {
            params["media_action_type"] = "H5"
        } else if (proType == 2) {
            params["media_action_type"] = "LIVE"
        } else {
            params["media_action_type"] = "UNKNOWN"
        }
    }

    /*
    * 快手解析
    * */
    @Throws(JSONException::class)
    fun handleParseFieldsKS(type:String, jsonString:Any?, params:ConcurrentHashMap<String, Any>, jsonParams:HashMap<String,String>) {

        // Any non-String payload, including null, skips parsing and records UNKNOWN with a failure
        // reason.
        if (jsonString != null && jsonString is String) {
            // Malformed text makes the JSONObject constructor throw JSONException, which leaves
            // this method as declared.
            val jsonObject = JSONObject(jsonString)
            val json_adInfo = jsonObject.optJSONArray("adInfo")
            if (json_adInfo == null) {
                // Each missing stage returns silently, leaving params with only what was written
                // so far and no media_action_type.
                return
            }

            // get(0) throws JSONException when the array is empty; only the first entry is ever
            // read.
            val json_adInfo0 = json_adInfo[0] as JSONObject?
            if (json_adInfo0 == null) {
                return
            }

            val json_adBaseInfo = json_adInfo0.optJSONObject("adBaseInfo")
            if (json_adBaseInfo == null) {
                return
            }

            // optInt yields 0 for a missing or non-numeric id, so media_request_id becomes "0" in
            // that case.
            params["media_request_id"] = json_adBaseInfo.optInt(jsonParams["id"]).toString()
            params["media_title"] = json_adBaseInfo.optString(jsonParams["title"], "")
            params["media_description"] = json_adBaseInfo.optString(jsonParams["description"], "")

            // A HashSet drops duplicate URLs, and its iteration order is unspecified, so
            // media_images has no fixed order.
            val imageList = HashSet<String>()
            val images = json_adBaseInfo.optJSONArray(jsonParams["image"] ?: jsonParams["images"])
            if (images != null && images.length() > 0) {
                val length = images.length()
                for (i in 0 until length) {
                    val url: String? = images[i] as String?
                    if (!url.isNullOrEmpty()) {
                        imageList.add(url)
                    }
                }
            }

            // Images gathered above are lost if this returns, since media_images is written only
            // further down.
            val json_adMaterialInfo = json_adInfo0.optJSONObject("adMaterialInfo")
            if (json_adMaterialInfo == null) {
                return
            }

            val json_materialFeature = json_adMaterialInfo.optJSONArray("materialFeature")
            if (json_materialFeature == null) {
                return
            }

            val json_adMaterialInfo0 = json_materialFeature[0] as JSONObject?
            if (json_adMaterialInfo0 == null) {
                return
            }

            val cover: String = json_adMaterialInfo0.optString(jsonParams["cover"], "")
            imageList.add(cover)

            // Feature type 1 puts the video field into media_videos, and type 2 puts it into the
            // image set; any other value leaves media_videos unset.
            val featureType: Int = json_adMaterialInfo0.optInt("featureType", 0)
            if (featureType == 1) {
                val videoUrl: String = json_adMaterialInfo0.optString(jsonParams["video"], "")
                params["media_videos"] = arrayListOf(videoUrl)
            } else if (featureType == 2) {
                val videoUrl: String = json_adMaterialInfo0.optString(jsonParams["video"], "")
                imageList.add(videoUrl)
            }

            // The set is copied into a list before storing.
            params["media_images"] = imageList.toMutableList()
            params["media_app_name"] = json_adBaseInfo.optString(jsonParams["app_name"], "")
            params["media_app_icon"] = json_adBaseInfo.optString(jsonParams["app_icon"], "")
            params["media_app_author"] = json_adBaseInfo.optString(jsonParams["app_author"], "")
            params["media_app_version"] = json_adBaseInfo.optString(jsonParams["app_version"], "")

            var packageName: String = json_adBaseInfo.optString(jsonParams["app_package"], "")
            // Same screening as the BQT handler: rejected names are stored as "".
            if (!checkValidPackageName(packageName)) {
                packageName = ""
            }
            params["media_app_package"] = packageName

            // Returning here keeps the app fields already written but sets no URLs, no action type
            // and no original data.
            val json_adConversionInfo = json_adInfo0.optJSONObject("adConversionInfo")
            if (json_adConversionInfo == null) {
                return
            }

            val browseUrl: String = json_adConversionInfo.optString(jsonParams["link_url"] ?: jsonParams["browse_url"], "")
            params["media_browse_url"] = browseUrl
            val marketUrl: String = json_adConversionInfo.optString(jsonParams["store_link"] ?: jsonParams["market_link"], "")
            params["media_market_link"] = marketUrl
            val deepLinkUrl: String = json_adConversionInfo.optString(jsonParams["deep_link"], "")
            params["media_deep_link"] = deepLinkUrl
            val downloadUrl: String = json_adConversionInfo.optString(jsonParams["download_url"], "")
            params["media_download_url"] = downloadUrl

            // Same priority as the CSJ handler but without the LIVE case.
            if (MediaPackageHelper.checkDeepLinkAvailable(deepLinkUrl)) {
                params["media_action_type"] = "DEEPLINK"

                if (packageName.isEmpty()) {
                    val packageNameDL = MediaPackageHelper.loadPackageNameFromDeepLink(deepLinkUrl)
                    if (packageNameDL.isNotEmpty()) {
                        params["media_app_package"] = packageNameDL
                    }
                }
            } else if (MediaPackageHelper.checkApplicationMetaData(packageName)) {
                params["media_action_type"] = "DEEPLINK"
            } else if (downloadUrl.isNotEmpty() || marketUrl.isNotEmpty()) {
                params["media_action_type"] = "DOWNLOAD"
            } else if (browseUrl.isNotEmpty()) {
                params["media_action_type"] = "H5"
            } else {
                params["media_action_type"] = "UNKNOWN"
            }

            //Original json data
            runCatching {
                // The input string is stored as received, not re-serialised from the parsed
                // object.
                params["media_original_data"] = jsonString
            }.onFailure {
                MediaCommonHelper.handleMediaException(it)
            }

        } else {
            params["media_action_type"] = "UNKNOWN"
            // The reason text embeds type; for a non-null payload it also names the runtime class.
            if(jsonString == null){
                params["parser_fail_reason"] = "快手联盟${type}广告对象类型异常"
            } else {
                params["parser_fail_reason"] = "快手联盟${type}广告对象类型异常: ClassType=${jsonString.javaClass.name}"
            }
        }
    }

    /*
    * 优量汇解析
    * */
    fun handleParseFieldsYLH(jsonObject:Any?, params:ConcurrentHashMap<String, Any>, jsonParams:HashMap<String,String>){

        // Only a JSONObject is parsed; anything else, including null, records UNKNOWN with a
        // reason.
        if (jsonObject != null && jsonObject is JSONObject) {
            params["media_request_id"] = jsonObject.optString(jsonParams["id"], "")

            // Stored as an Int, 0 when the field is missing or not numeric.
            params["parser_cpm"] = jsonObject.optInt(jsonParams["ecpm"], 0)
            params["media_title"] = jsonObject.optString(jsonParams["title"], "")
            params["media_description"] = jsonObject.optString(jsonParams["description"], "")

            val imageList = arrayListOf<String>()
            val cover: String = jsonObject.optString(jsonParams["cover"], "")
            if (cover.isNotEmpty()) {
                imageList.add(cover)
            }
            // Here the image key names a single string, not an array, so at most two images
            // result: the cover and this one.
            val imageKey = jsonParams["image"] ?: jsonParams["images"]
            val image: String = jsonObject.optString(imageKey, "")
            if (image.isNotEmpty()) {
                imageList.add(image)
            }
            params["media_images"] = imageList
            params["media_videos"] = arrayListOf(jsonObject.optString(jsonParams["video"], ""))

            val browser: String = jsonObject.optString(jsonParams["link_url"] ?: jsonParams["browse_url"], "")
            params["media_browse_url"] = browser

            val deepLinkUrl: String = jsonObject.optString(jsonParams["deep_link"], "")
            params["media_deep_link"] = deepLinkUrl

            var packageName = ""
            var downloadUrl = ""
            // App fields come only from the extra object. Without it, app name, package, download
            // URL and icon stay unset, and packageName and downloadUrl remain "", so DOWNLOAD
            // cannot be chosen.
            val extraParams: JSONObject? = jsonObject.optJSONObject(jsonParams["extra_params"])
            if (extraParams != null) {
                params["media_app_name"] = extraParams.optString(jsonParams["app_name"], "")
                packageName = extraParams.optString(jsonParams["app_package"], "")
                params["media_app_package"] = packageName

                downloadUrl = extraParams.optString(jsonParams["download_url"], "")
                params["media_download_url"] = downloadUrl

                // 图标为空时使用图片字段
                val appIcon: String = extraParams.optString(jsonParams["app_icon"], "")
                if (appIcon.isNotEmpty()) {
                    params["media_app_icon"] = appIcon
                } else {
                    // The icon falls back to the value of the image field described above.
                    val defaultIcon: String = jsonObject.optString(imageKey, "")
                    params["media_app_icon"] = defaultIcon
                }

                val app_detail: JSONObject? = extraParams.optJSONObject(jsonParams["app_detail"])
                if (app_detail != null) {
                    params["media_app_author"] = app_detail.optString(jsonParams["app_author"], "")
                    params["media_app_version"] = app_detail.optString(jsonParams["app_version"], "")
                }
            }

            // A direct store link is preferred; only when it is empty is the nested market_params
            // object read with the market_link key. The result is stored but plays no part in the
            // action choice.
            var marketUrl: String = jsonObject.optString(jsonParams["store_link"], "")
            if (marketUrl.isEmpty()) {
                val market_params: JSONObject? = jsonObject.optJSONObject(jsonParams["market_params"])
                if (market_params != null) {
                    val itunesUrl: String = market_params.optString(jsonParams["market_link"], "")
                    marketUrl = itunesUrl
                }
            }
            params["media_market_link"] = marketUrl

            // WeChat Mini Program
            val wxOriginalId: String = jsonObject.optString(jsonParams["wx_gh_id"], "")
            val wxAppId:String = jsonObject.optString(jsonParams["wx_app_id"], "")
            val wxPagePath:String = jsonObject.optString(jsonParams["wx_page_path"], "")
            val wxExtraData: String = jsonObject.optJSONObject(jsonParams["wx_extra_data"])?.toString() ?: ""
            // All three of these ids must be non-empty, and then this type takes precedence over
            // any deep link; the extra data is optional and stored as "" when absent.
            if (wxOriginalId.isNotEmpty() && wxAppId.isNotEmpty() && wxPagePath.isNotEmpty()) {
                params["media_action_type"] = "WX_MINI_PROGRAM"
                params["media_wx_app_id"] = wxAppId
                params["media_wx_proto_id"] = wxOriginalId
                params["media_wx_pager_path"] = wxPagePath
                params["media_wx_extra_data"] = wxExtraData
            } else {
                // Deep link, then package metadata, then download URL, then browse URL, in this
                // order.
                if (MediaPackageHelper.checkDeepLinkAvailable(deepLinkUrl)) {
                    params["media_action_type"] = "DEEPLINK"
                } else if (MediaPackageHelper.checkApplicationMetaData(packageName)) {
                    params["media_action_type"] = "DEEPLINK"
                } else if (downloadUrl.isNotEmpty()) {
                    params["media_action_type"] = "DOWNLOAD"
                } else if (browser.isNotEmpty()) {
                    params["media_action_type"] = "H5"
                } else {
                    params["media_action_type"] = "UNKNOWN"
                }
            }

            //Original json data
            runCatching {
                params["media_original_data"] = jsonObject.toString()
            }.onFailure {
                MediaCommonHelper.handleMediaException(it)
            }
        } else {
            params["media_action_type"] = "UNKNOWN"
            // A null payload is reported with the class name "Unknown".
            params["parser_fail_reason"] = "优量汇广告对象类型异常: ClassName=${jsonObject?.javaClass?.name ?: "Unknown"}"
        }

    }

    /**
     * Returns true only for dotted, identifier-like names up to 256 characters. For example
     * "com.example.app" passes, while "h5", "web" and "abc" fail.
     */
    fun checkValidPackageName(packageName: String): Boolean {

        if (packageName.isEmpty()) return false

        // 排除的关键字列表
        val excludeKeywords = setOf("H5", "null", "undefined", "none", "unknown", "web", "h5")
        // Locale.ROOT keeps lowercasing independent of the device locale; comparing the lowercase
        // form rejects "NULL" and "Web" too.
        val nameLower = packageName.lowercase(Locale.ROOT)
        if (excludeKeywords.contains(nameLower)) {
            return false
        }

        // A name without a dot is rejected before the regex runs.
        if(!packageName.contains(".")) return false

        // Each segment starts with a letter and continues with letters, digits or underscores, and
        // at least two segments are required. "com.example_1.app" passes, while "com.1app",
        // "com..app" and "com.app." fail.
        val pattern = "^[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+$"
        if (!packageName.matches(Regex(pattern))) {
            return false
        }

        // Even a well-formed name fails when longer than 256 characters; a 257-character dotted
        // name returns false.
        if (packageName.length > 256) {
            return false
        }

        return true
    }

}
