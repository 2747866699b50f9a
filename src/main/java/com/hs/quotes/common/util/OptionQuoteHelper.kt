package com.hs.quotes.common.util

import android.content.Context
import android.view.View
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.stock.tool.LoginStateUtil

/**
 * 期权行情工具：组合策略解析、占位视图可见性、购买入口。
 */
object OptionQuoteHelper {

    /**
     * 根据期权组合策略计算指定代码的仓位（买入为正、卖出为负）。
     *
     * 借助 `OptionComboCodecUtil` 解析组合编码，按 securityCode 过滤 leg，累加方向 * 数量。
     *
     * @param optionStrategyCode 组合策略编码
     * @param targetCode 要判断仓位的目标期权代码
     * @return 0=无仓位；正数=买入仓位；负数=卖出仓位
     */
    fun computeNetRatio(optionStrategyCode: String?, targetCode: String?): Int {
        // Null, empty and unparseable strategy codes all give 0, the same result as having no
        // position.
        if (optionStrategyCode.isNullOrEmpty()) return 0
        val combo = OptionComboCodecUtil.parseCombo(optionStrategyCode) ?: return 0
        var ratio = 0
        // Several legs may share the target code, and their ratios are summed with sign. For
        // example, buy 2 and sell 1 give 1. A null targetCode matches only legs whose code is
        // null.
        for (leg in combo.legs.filter { it.securityCode == targetCode }) {
            // Any direction other than exactly "buy", including null, counts as a sell.
            val isBuy = leg.direction == "buy"
            ratio += if (isBuy) leg.ratio else -leg.ratio
        }
        return ratio
    }

    /**
     * 按非盘前时段更新占位视图可见性。
     *
     * @param view 占位视图（可为 null，安全忽略）
     */
    fun updateVisibility(view: View?) {
        updateVisibilityForMarket(view)
    }

    /**
     * 根据时段对应的权限更新占位视图可见性：有权限 → GONE，无权限 → VISIBLE。
     *
     * @param view 占位视图（可为 null，安全忽略）
     * @param isPreMarket true=盘前时段，false=其它时段
     */
    @JvmOverloads
    fun updateVisibilityForMarket(view: View?, isPreMarket: Boolean = false) {
        if (view == null) return
        // Pre-market has its own permission. Every other session uses CurrentUsOption.
        val hasPermission = if (isPreMarket) {
            KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
        } else {
            PermissionChecker.hasCurrentUsOptionPermission()
        }
        view.visibility = if (hasPermission) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * 美股期权 dataType 且无 CurrentUsOption 权限时返回 true。
     *
     * @param dataType 期权 dataType
     */
    fun isExtendedHoursAvailable(dataType: Int?): Boolean {
        // dataType is passed as its string form, so a null dataType becomes "null".
        return MarketTypeChecker.isUsOption(dataType.toString()) &&
                !PermissionChecker.hasCurrentUsOptionPermission()
    }

    /**
     * 购买行情入口：
     * - 需要登录时不处理；
     * - 有 AccountUsOption 权限：实盘打开 "VIP_QUOTES_MALL" H5 页面，否则打开美股行情声明页；
     * - 其它：打开 "buyQuotesOfOption" H5 页面。
     *
     * @param context 上下文
     */
    fun openPurchasePage(context: Context?) {
        // Nothing opens without a context or while login is still required.
        if (context == null) return
        if (LoginStateUtil.needLogin()) return
        if (PermissionChecker.hasAccountUsOptionPermission()) {
            if (PermissionChecker.isLiveEnvironment()) {
                H5QuoteNavigator.openH5Page(context, "VIP_QUOTES_MALL")
            } else {
                H5QuoteNavigator.openUsStatement(context)
            }
        } else {
            H5QuoteNavigator.openH5Page(context, "buyQuotesOfOption")
        }
    }
}
