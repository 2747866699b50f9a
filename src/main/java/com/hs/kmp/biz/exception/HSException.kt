/*
 * A business exception that passes its code and message to HsNetworkException and can also carry
 * optional sid and imei values.
 */
package com.hs.kmp.biz.exception

import com.hs.kmp.datacenter.HsNetworkException

// 业务异常
class HSException(
    code: String,
    val errorMessage: String,
    // 唯一标识，id
    val sid: String? = null,
    // 手机唯一标识
    val imei: String? = null,
) : HsNetworkException(code, errorMessage) {
    constructor(code: String, msg: String) : this(code, errorMessage = msg)
}
