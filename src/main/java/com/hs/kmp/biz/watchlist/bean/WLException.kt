package com.hs.kmp.biz.watchlist.bean

import com.hs.kmp.datacenter.HsNetworkException

/**
 * WL 域异常三态。
 */
sealed class WLException(
    code: String,
    message: String,
) : HsNetworkException(code, message) {

    /** 网络层错误 */
    class NetworkError(code: String, message: String) : WLException(code, message)

    /** 业务错误，错误码固定为 9999 */
    class BusinessError(message: String) : WLException("9999", message)

    /** 本地错误，错误码固定为 8888 */
    class LocalError(message: String) : WLException("8888", message)
}
