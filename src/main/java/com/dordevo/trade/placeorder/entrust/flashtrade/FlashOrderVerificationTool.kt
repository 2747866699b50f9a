/*
 * Checks run before a flash order is placed: trading status, login and trade permission, a
 * non-zero quote price, per-product risk and a whitelist. Each check reports its outcome through a
 * fail callback and a pass callback rather than a return value, so a caller can chain the checks
 * by starting the next one inside the previous pass block. The checks share no state, and several
 * of them show a tip or dialog before calling the fail callback. They are grouped in a companion
 * object, so they are called without creating an instance.
 */
package com.dordevo.trade.placeorder.entrust.flashtrade

import android.app.Activity
import android.content.Context
import app.api2.WhiteListManager
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.login_vb.Region
import com.hs.kmp.biz.login_vb.StatusType
import com.dordevo.option.OptionStrategyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.common.manager.TransOrderManager
import com.dordevo.trade.placeorder.component.quotes.QuotesPermissions
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.RiskTool
import com.dordevo.trade.placeorder.entrust.showStrongTipDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.LoginStateUtil

class FlashOrderVerificationTool {
    companion object {

        /**
         * 期权交易
         *
         * @param stock
         * @param cancel
         * @param pass
         */
        private fun verifyOptionTrade(
            context: Context,
            stock: StockBean,
            cancel: (() -> Unit),
            pass: (() -> Unit)
        ) {
            // The caller's cancel is handed to the risk tool as its cancel path, and pass runs
            // only when the risk tool invokes its continuation lambda.
            RiskTool.verifyOptionTradeRisk(context, stock, cancel) {
                pass.invoke()
            }
        }

        /**
         * 状态是否可交易
         *
         * @return
         */
        fun isTradableStatus(status: String?): Boolean {
            // Only status codes 0 and 3 count as tradable, and every other code is rejected. The
            // string is converted by the toInt extension from the common ext package.
            val i = status.toInt()
            return i == 0 || i == 3
        }

        /**
         * 状态是否可交易
         *
         */
        fun checkTradable(
            activity: Context, status: String?,
            stock: StockBean, failBlock: (() -> Unit), passBlock: (() -> Unit)
        ) {
            // The pass path needs a tradable status. Every other status shows a tip and calls
            // failBlock.
            if (isTradableStatus(status)) {
                // 期权需开通美股融资账户
                when (true) {
                    (stock.isOption() || MarketTypeChecker.isUsOptionCompose(stock.dataType.toString())) -> {
                        // Single options and US option combinations need an open US margin
                        // account. Without one, the upgrade prompt is shown and then failBlock
                        // runs.
                        if (HSAccountManager.isOpenAccount(StatusType.MARGIN, Region.US)) {
                            passBlock.invoke()
                        } else {
                            TransOrderManager.showUpgradeToMarginAccountOption(activity)
                            failBlock.invoke()
                        }
                    }
                    // 除期权以外的产品都可交易
                    else -> {
                        passBlock.invoke()
                    }
                }
            } else {
                // This shadows the String parameter with its Int form. Code 8 selects the
                // expired-contract tip, and any other non-tradable code, for example 5, gets the
                // generic cannot-trade tip.
                val status = status.toInt()

                val tip: String = if (status == 8) {
                    ResourceUtils.getString(R.string.ts_the_contract_has_expired_and_cannot_be_traded)
                } else {
                    ResourceUtils.getString(R.string.ts_stock_cannot_be_traded)
                }
                // The dialog is raised before failBlock, so the fail handler runs after the user
                // has been shown the reason.
                tip.showStrongTipDialog(activity)
                failBlock.invoke()
            }
        }

        /**
         * 验证是否登录及账户
         *
         * @param stock
         * @param failBlock
         * @param passBlock
         */
        fun verifyLoginAndAccount(
            activity: Activity,
            stock: StockBean,
            failBlock: (() -> Unit),
            passBlock: (() -> Unit)
        ) {
            // Login is checked first, and trade permission for the stock's dataType is asked only
            // for a logged-in user. Neither failure branch shows anything here.
            if (LoginStateUtil.needLogin()) {
                failBlock.invoke()
            } else if (!TransAccountManager.checkTradePermission(
                    activity,
                    stock.dataType,
                    1
                )
            ) {
                failBlock.invoke()
            } else {
                passBlock.invoke()
            }
        }


        /**
         * 报价验证
         *
         */
        fun verifyQuotations(
            context: Context,
            price: Double,
            stock: StockBean,
            failBlock: (() -> Unit),
            passBlock: (() -> Unit)
        ) {
            // Only an exact zero price counts as a missing quote, and any other value, even a
            // negative one, passes. The dialog shown depends on whether the user has market-data
            // permission for the stock's dataType.
            if (price == 0.0) {
                // 判断有无行情权限
                if (!QuotesPermissions.hasPermission(stock.dataType)) {
                    // 没有权限显示权限弹窗
                    OrderDialogUtil.showPermissionDialog(context)
                } else {
                    // 显示报价缺失
                    ResourceUtils.getString(R.string.ts_quotation_missing).showStrongTipDialog(
                        context
                    )
                }
                // failBlock runs after either dialog, so both zero-price cases end the same way
                // for the caller.
                failBlock.invoke()
            } else {
                passBlock.invoke()
            }
        }

        /**
         * when(true) takes the first branch whose condition holds, so an option goes through the
         * option risk check even if it is also an HK stock. HK stocks go through the pre-IPO check
         * with the entrust type, and every other product passes straight away.
         */
        fun verifyRisk(
            context: Context,
            entrustType: TradeOrderType?,
            stock: StockBean,
            failBlock: () -> Unit,
            passBlock: () -> Unit,
        ) {
            when (true) {
                // 期权
                stock.isOption() -> verifyOptionTrade(context, stock, failBlock, passBlock)
                // 港股验证pre IPO
                stock.isHKStock() -> RiskTool.verifyPreIPO(
                    context,
                    entrustType,
                    failBlock,
                    passBlock
                )

                else -> {
                    passBlock.invoke()
                }
            }
        }

        fun verifyWhite(
            passBlock: () -> Unit,
            refuseBlock: () -> Unit
        ) {
            // The outcome is read only inside the callback given to checkBiz73: true runs
            // passBlock and false runs refuseBlock.
            WhiteListManager.checkBiz73 {
                if (it) {
                    passBlock.invoke()
                } else {
                    refuseBlock.invoke()
                }
            }
        }
    }
}
