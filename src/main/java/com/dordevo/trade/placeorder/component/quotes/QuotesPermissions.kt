/*
 * Decides from a market data type whether quotes may be shown and whether trading is allowed. It
 * reads market-type helpers, quote config, permission bits and trade session flags, with every
 * check being a stateless lookup evaluated in branch order.
 */
package com.dordevo.trade.placeorder.component.quotes

import app.user.session.TradeFlags
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.common.utils.isDataTypeCode20009
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.common.utils.isOptionDataType
import com.dordevo.trade.common.utils.isUsStock
import com.draledor.common.config.QuotesConfig

class QuotesPermissions {

    companion object PermissionChecker {
        @JvmStatic
        fun hasPermission(type: Int): Boolean {
            // Branches are tried in order, so a type matching several checks takes the first
            // result. A-share, option and future types are always allowed, and unmatched types are
            // denied.
            return when {
                type.isAShare() || type.isOptionDataType() || type.isFuture() -> true
                type.isDataTypeCode20009() -> {
                    // 美股场外行情
                    PermissionManager.instance.checkPermissionBits(FunctionPermissions.USOtcCurrentPermission.bitMask)
                }

                type.isHkStock() -> QuotesConfig.isHkRealtime || QuotesConfig.isUsRealtime
                type.isUsStock() -> {
                    QuotesConfig.isHkSubscribed
                }

                MarketTypeChecker.isCrypto(type.toString()) -> QuotesPermissionUtil.hasPermissionE()
                else -> false
            }
        }

        @JvmStatic
        fun hasTradePermission(dataType: Int): Boolean {
            // True for US stocks with the all-US or basic flag, HK stocks with level 2, and every
            // A-share type; any other type, options included, returns false.
            return if (dataType.isUsStock() && (TradeFlags.isAllUs() || TradeFlags.isBasic())
                || (dataType.isHkStock() && TradeFlags.isLevel2())
                || (dataType.isAShare())
            ) {
                true
            } else {
                false
            }
        }
    }
}
