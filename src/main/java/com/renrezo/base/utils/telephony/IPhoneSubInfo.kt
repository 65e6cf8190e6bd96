package com.renrezo.base.utils.telephony

/** The device-id part of the platform's hidden subscriber-info service, as DeviceIdProvider reads it. */
interface IPhoneSubInfo {
    val deviceId: String?
}
