package com.media.vortex.basic.manager.parse.bean

import com.google.gson.annotations.SerializedName

/**
 * 广告素材解析配置 (fetched from the config's parser_config_url): per plugin version, how to reach
 * the material inside each network's ad object, and the JSON keys of each network's fields.
 */
class MediaParserCollect {
    @SerializedName("reward_video_gromore")
    var rewardVideoGroMore: ArrayList<MediaParserPlugin>? = null
    @SerializedName("flow_gromore")
    var flowGroMore: ArrayList<MediaParserPlugin>? = null
    @SerializedName("draw_feed_gromore")
    var drawFeedGroMore: ArrayList<MediaParserPlugin>? = null
    @SerializedName("json_params_bqt")
    var jsonParamsBQT: HashMap<String, String>? = null
    @SerializedName("json_params_ks")
    var jsonParamsKS: HashMap<String, String>? = null
    @SerializedName("json_params_ylh")
    var jsonParamsYLH: HashMap<String, String>? = null

    fun checkParamsValidity(): Boolean =
        !rewardVideoGroMore.isNullOrEmpty() || !flowGroMore.isNullOrEmpty() || !drawFeedGroMore.isNullOrEmpty()
}

class MediaParserPlugin {
    @SerializedName("plugin_version")
    var pluginVersion: String = ""
    @SerializedName("class_config_gm")
    var classConfigGM: ArrayList<MediaParserClass>? = null
    @SerializedName("class_config_gm_csj")
    var classConfigGMCSJ: ArrayList<MediaParserClass>? = null
    @SerializedName("class_config_csj")
    var classConfigCSJ: ArrayList<MediaParserClass>? = null
    @SerializedName("class_config_bqt")
    var classConfigBQT: ArrayList<MediaParserClass>? = null
    @SerializedName("class_config_ks")
    var classConfigKS: ArrayList<MediaParserClass>? = null
    @SerializedName("class_config_ylh")
    var classConfigYLH: ArrayList<MediaParserClass>? = null
    @SerializedName("field_config_gm")
    var fieldConfigGM: HashMap<String, String>? = null
    @SerializedName("field_config_csj")
    var fieldConfigCSJ: HashMap<String, ArrayList<String>>? = null
}

/**
 * One step of the reflection path: target names how to step (ClassName, ClassNames, FieldName,
 * DeclaringClassNames ...), the other fields are its arguments.
 */
class MediaParserClass {
    @SerializedName("target")
    var target: String = ""
    @SerializedName("field_name")
    var fieldName: String? = null
    @SerializedName("field_type_name")
    var fieldTypeName: String? = null
    @SerializedName("field_type_names")
    var fieldTypeNames: ArrayList<String>? = null
    @SerializedName("declaring_class_name")
    var declaringClassName: String? = null
    @SerializedName("declaring_class_names")
    var declaringClassNames: ArrayList<String>? = null
    @SerializedName("method_name")
    var methodName: String? = null
}
