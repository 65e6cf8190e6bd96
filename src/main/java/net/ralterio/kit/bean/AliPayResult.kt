package net.ralterio.kit.bean

/** What Alipay's pay call answers: its status code ("9000" paid) and its result text. */
class AliPayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
