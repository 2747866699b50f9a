package com.hs.kmp.trade.execution.component.ordervalidity

import com.hs.kmp.biz.common.library.MR
import dev.icerock.moko.resources.StringResource

/**
 * 订单有效期：目前只有撤单前有效，数字货币订单默认选用。
 * type is the orderValidity code sent with the order (GTC is 1, as in the futures TIF list: 0 Day, 1 GTC);
 * typeName is the label shown in the picker and the confirm dialog.
 */
enum class OrderValidityType(val type: String, val typeName: StringResource) {
    CANCEL_BEFORE("1", MR.strings.trade_app_2_4),
}
