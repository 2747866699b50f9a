/*
 * Picks the trade limit check from param.dataType and emits a Boolean verdict, or forwards the
 * option check flow. Types 10004 and 10003 depend on stock status, 30000 on board tradability,
 * options on the combined option checks, and cryptocurrencies on PI certification; every other
 * type passes.
 */
package com.dordevo.trade.common.manager

import androidx.fragment.app.FragmentActivity
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.R
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.toResStr
import com.draledor.stock.net.api.UserExtInfoApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.log.Logger

// 交易限制判断
internal suspend fun FlowCollector<Boolean>.checkTradeLimitFlow(
    param: TransOrderManager.Params,
    activity: FragmentActivity,
    isCheckCache: Boolean
) {
    when (param.dataType) {
        10004, 10003 -> {
            // 是否退市 ,是：提醒，否：不作处理
            val isWithdraw = "4" == param.stockStatus
            if (isWithdraw) {
                ToastUtil.showShortText(R.string.tuishi.toResStr())
            }
            Logger.debug(
                "TransOrderManager",
                "牛熊市是否退市：$isWithdraw"
            )
            emit(!isWithdraw)
        }

        30000 -> {
            // 板块是否可交易
            emit(TransOrderManager.isBoardTradable(activity, param.blockType))
        }

        else -> {
            // US options and option strategy types both go to the full option check chain, with
            // isCheckCache passed through unchanged.
            if (MarketTypeChecker.isUsOption(param.dataType?.toString()) ||
                OptionStrategyUtil.isOptionDataType(param.dataType)
            ) {
                // emitAll forwards every value that flow produces, so this branch need not emit
                // exactly one value.
                emitAll(
                    TransOrderManager.checkOptionUSAndCombinedOption(
                        activity,
                        param,
                        isCheckCache
                    )
                )
            } else if (MarketTypeChecker.isCryptocurrency(param.dataType?.toString())) {
                // 仅限PI交易的币种需先完成PI认证
                val isNeedDialog =
                    CryptocurrencyUtil.instance.isAllowedPiOnly(param.stockCode) && !UserExtInfoApi.queryIsPI()
                if (isNeedDialog) {
                    OrderDialogUtil.showPICertificationDialog(activity)
                }
                emit(!isNeedDialog)
            } else {
                emit(true)
            }
        }
    }
}
