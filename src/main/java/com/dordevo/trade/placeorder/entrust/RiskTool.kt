/*
 * Runs risk checks before an order is sent. Each check takes a passBlock to continue and usually a
 * cancelBlock to abort. A check either calls passBlock directly, shows a dialog through
 * OrderDialogUtil that wires the blocks to the user's answer, or first waits on an asynchronous
 * result. Two first-time checks remember that their tip was shown, one through KeyPointHelper and
 * one through a PreferenceStore boolean, so later calls pass straight through. Some paths call the
 * blocks later from a callback or coroutine, so callers cannot assume either block has run when a
 * check returns.
 */
package com.dordevo.trade.placeorder.entrust

import android.content.Context
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.manager.TransOrderManager
import com.dordevo.trade.condorder.utils.UrlEncoderUtil
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.KeyPointHelper
import api2.TradeApiFactory
import app.user.session.TradeFlags
import user.settings.UserSettings

class RiskTool {
    companion object {
        /**
         * 是否为场外交易，展示弹框
         */
        fun verifyFirstOTC(
            context: Context,
            stock: StockBean,
            cancelBlock: (() -> Unit)?,
            passBlock: () -> Unit
        ) {
            /**  委托前，判断是否第一次场外证券交易，是的话弹窗提醒  */
            if (stock.dataType == 20009) {
                // Key point 1 is created right after the dialog is shown, not when the user
                // answers it, so from the next call on passBlock runs without a prompt.
                val isCreated = KeyPointHelper.isCreated(1)
                if (!isCreated) {
                    OrderDialogUtil.showIKnowDialog(
                        context,
                        ResourceUtils.getStringById(R.string.ts_risk_statement),
                        ResourceUtils.getStringById(R.string.ts_otc_transaction_tip_content),
                        studyId = -1,
                        cancelBlock = cancelBlock,
                        confirmBlock = passBlock
                    )
                    KeyPointHelper.createKeyPoint(1)
                    // The early return means passBlock runs on this path only through the dialog's
                    // confirm action.
                    return
                }
            }
            passBlock.invoke()
        }

        fun verifyFirstShortOpen(
            context: Context?,
            entrustBs: Int?,
            stock: StockBean,
            positionStatus: Int?,
            cancelBlock: () -> Unit,
            passBlock: () -> Unit
        ) {
            // Any missing input counts as a failed check, so cancelBlock runs and no dialog is
            // shown.
            if (entrustBs == null || positionStatus == null || context == null) {
                cancelBlock.invoke()
                return
            }
            // Only a short-side direction with positionStatus 0 gets the warning. For example, a
            // short-side order with positionStatus 1, or any order that is not short-side, goes
            // straight to passBlock.
            if (SubmitButtonUtils.isShortSide(entrustBs) && positionStatus == 0) {
                OrderDialogUtil.showMessageNeedContinue(
                    context,
                    if (stock.isOption) {
                        ResourceUtils.getStringById(R.string.ts_deemed_to_be_short_option)
                    } else {
                        // For stocks that are not options, the two string parts are joined, and
                        // the second part is passed with the hs_red color to
                        // SpanTextUtils.highlightFirst.
                        SpanTextUtils.highlightFirst(
                            ResourceUtils.getColor(R.color.hs_red),
                            ResourceUtils.getStringById(R.string.ts_deemed_to_be_short_1)
                                + ResourceUtils.getStringById(R.string.ts_deemed_to_be_short_2),
                            ResourceUtils.getStringById(R.string.ts_deemed_to_be_short_2),
                        )
                    },
                    cancelBlock = cancelBlock,
                    passBlock = passBlock
                )
            } else {
                passBlock.invoke()
            }
        }

        /**
         * 美东期权首次交易风险提示
         */
        fun verifyFirstTimeOption(
            context: Context,
            stock: StockBean,
            cancelBlock: (() -> Unit)?,
            passBlock: () -> Unit
        ) {
            /**  委托前，判断是否美东期权首次交易证券交易，是的话弹窗提醒  */
            if (stock.isOption) {
                // The stored value defaults to true, and true here means the tip has not been
                // shown yet. It is set to false as soon as the dialog is displayed.
                val isVerified = PreferenceStore.getDefault().getBoolean(
                    "KEY_FIRST_US_OPTION_TRANSACTION",
                    true
                )
                if (isVerified) {
                    OrderDialogUtil.showIKnowDialog(
                        context,
                        ResourceUtils.getStringById(R.string.ts_us_option_transaction_tip),
                        ResourceUtils.getStringById(R.string.ts_us_option_transaction_tip_content),
                        studyId = 85,
                        cancelBlock = cancelBlock,
                        confirmBlock = passBlock
                    )
                    PreferenceStore.getDefault().putBoolean2(
                        "KEY_FIRST_US_OPTION_TRANSACTION",
                        false
                    )
                    return
                }
            }
            passBlock.invoke()
        }

        fun verifyOptionTradeRisk(
            context: Context,
            stock: StockBean,
            cancelBlock: () -> Unit,
            passBlock: () -> Unit
        ) {
            // The result arrives in a callback, so passBlock or cancelBlock runs only after
            // requestRiskConfirm answers.
            TradeFlags.requestRiskConfirm {
                onRiskConfirmed(passBlock, cancelBlock, stock, context, it)
            }
        }

        /**
         * The parameter order differs from the caller's: listener is the pass block and
         * cancelListener is the cancel block.
         */
        private fun onRiskConfirmed(
            listener: () -> Unit,
            cancelListener: () -> Unit,
            stock: StockBean,
            context: Context,
            confirmed: Boolean
        ) {
            if (confirmed) {
                listener.invoke()
            } else {
                // The cancel block runs before the agreement dialog opens, so the pass block is
                // never called on this path.
                cancelListener.invoke()
                // Appends the stock's dataType, windCode and UTF-8 encoded name to the agreement
                // page URL, and a null name is encoded as an empty string.
                val url = TransOrderManager.urlAppendStock(
                    AppConfigBean.getH5Url().OptionRiskAgreement,
                    stock.dataType,
                    stock.windCode,
                    UrlEncoderUtil.urlEncodeUtf8(stock.stockName ?: "")
                )
                val content = ResourceUtils.getStringById(R.string.ts_confirm_option_risk)
                OrderDialogUtil.showConfirmDialog(context, msg = content, url = url)
            }
        }

        /**
         * 暗盘交易风险校验，未确认风险时弹出风险提示
         */
        @JvmStatic
        fun verifyPreIPO(
            context: Context, entrustType: TradeOrderType?, cancelBlock: (() -> Unit)?,
            passBlock: () -> Unit
        ) {
            // The server is queried only for the isLimitPre order type and only while the cached
            // flag is null or false. Once the flag is true, every later call passes at once.
            if (entrustType?.isLimitPre == true && UserSettings.getInstance().greyMarketRisk != true) {
                // 向服务端查询tag
                ScopeConfig.launchOnUI {
                    // This runs in a coroutine launched on the UI scope, so verifyPreIPO returns
                    // before either block is called on this path.
                    val tradeConfigTags = TradeApiFactory.portfolioApi().queryGreyMarketRiskFlag().convertOf()
                    if (tradeConfigTags != null) {
                        val confirmed = tradeConfigTags.isHiddenRiskConfirm
                        UserSettings.getInstance().greyMarketRisk = confirmed
                        if (confirmed) {  // 如果不需要，直接通过
                            passBlock()
                        } else {  // 否则展示风险处理弹框
                            cancelBlock?.invoke()
                            val title = ResourceUtils.getStringById(R.string.ts_pre_risk_remind_title)
                            val content = ResourceUtils.getStringById(R.string.ts_pre_risk_remind_msg)
                            val url = AppConfigBean.getH5Url().greyMarketRemind
                            OrderDialogUtil.showConfirmDialog(context, title, content, url)
                        }
                    } else {
                        // A null converted response does not block the order: it passes without
                        // updating the cached flag.
                        passBlock()
                    }
                }
            } else {
                passBlock()
            }
        }

        /**
         * 仅刷新暗盘风险确认标志
         */
        @JvmStatic
        fun refreshGreyRiskFlag(entrustType: TradeOrderType?) {
            // Uses the same condition and request as verifyPreIPO but only updates the cached
            // flag, with no dialog or callbacks. A later verifyPreIPO can then pass without
            // waiting on the server.
            if (entrustType?.isLimitPre == true && UserSettings.getInstance().greyMarketRisk != true) {
                // 向服务端查询tag
                ScopeConfig.launchOnUI {
                    val tradeConfigTags = TradeApiFactory.portfolioApi().queryGreyMarketRiskFlag().convertOf()
                    // A null response leaves the cached flag unchanged.
                    tradeConfigTags?.let { tags ->
                        UserSettings.getInstance().greyMarketRisk = tags.isHiddenRiskConfirm
                    }
                }
            }
        }
    }
}
