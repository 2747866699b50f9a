/*
 * Serializable holder of three nullable strings; keys missing from the input leave that field
 * null.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * K线设置偏好：当日 / 非当日 / 开关
 */
@Serializable
class SettingPrefBean {
    var today: String? = null
    var nonToday: String? = null

    /**
     * Encoded and decoded under the key switch, not switchState.
     */
    @SerialName("switch")
    var switchState: String? = null
}
