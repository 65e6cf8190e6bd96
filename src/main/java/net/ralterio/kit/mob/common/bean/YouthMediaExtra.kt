package net.ralterio.kit.mob.common.bean

/**
 * 广告展示后上报给服务端的广告信息（领奖时作为 media_extra 提交）
 */
data class YouthMediaExtra(
    val position_id: String? = "",
    val refer: String? = "",
    val plat_id: String? = "",
    val ecpm: String? = "",
    val mob_slot_type: String? = "",
    val plat_slot_platform: String? = "",
    val actual_billing_type: String? = "",
    val config_verify: String? = "",
    val channel_type: String? = "",
    val is_improve: Int = 0,
    val name: String? = "",
    val package_name: String? = "",
    val action_type: String? = "",
    val slot_type: String? = "",
    val transaction_id: String? = "",
) {
    /** 广告平台回传的参数 */
    var params_storage: HashMap<String, Any>? = null

    /** 广告价格（元） */
    val slot_price: String?
        get() = ecpm
}
