/*
 * Share page that turns one futures position into a share card with two tabs: unrealized P/L (type
 * 0) and realized P/L (type 1). start packs a FuturesPositionShareModel and the opening tab into a
 * Bundle and opens this fragment inside CommonActivity, and parseArgs reads them back before the
 * base class uses them. The base OrderSharePageFragment asks getPageData for the tabs and
 * getContentView for each tab's card, which fills stock info and then that tab's profit section.
 * The getShareString overrides and getShareValue supply the shared text and number, switching on
 * the same 0/1 type.
 */
package com.dordevo.trade.account.futures.asset.positions

import android.content.Context
import android.os.Bundle
import trade.binding.OrderShareContentBinding
import com.draledor.common.tools.formatPrice
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.toDouble
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.weibo.api.bean.StockKeyword
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.SharePageData
import java.util.Locale

class FuturesPositionSharePageFragment : OrderSharePageFragment() {
    /**
     * Stays null if the Bundle carried no model; readers use safe calls instead of failing.
     */
    private var shareModel: FuturesPositionShareModel? = null
    /**
     * Tab index to open on, read from the Bundle and 0 when absent.
     */
    private var defaultPosition = 0
    /**
     * The second SharePageData argument is the type id that getContentView, getShareValue and the
     * string overrides compare against.
     */
    override fun getPageData(): MutableList<SharePageData> {
        val data = mutableListOf<SharePageData>()
        data.add(
            SharePageData(
                ResourceUtils.getStringById(R.string.ts_unrealized_pl), 0,
                R.drawable.share_selector_balance, R.drawable.share_selector_balance_night
            )
        )
        data.add(
            SharePageData(
                ResourceUtils.getStringById(R.string.ts_realized_pl), 1,
                R.drawable.share_selector_profit_today, R.drawable.share_selector_profit_today_night
            )
        )
        return data
    }

    override fun getInitialPageIndex() = defaultPosition

    override fun getContentView(currentShareType: Int): CommonAccountShareView {

        // Each call inflates a fresh binding for the requested type, then wraps it with that
        // type's copywriter and the invite channel.
        val binding = createContentBinding(currentShareType)
        return CommonAccountShareView(activity).apply {
            setShareData(getCopyWriter(currentShareType), getInviteChannelID())
            setContentView(binding.root)
        }
    }

    override fun shareByDataType(stockCode: String?, dataType: Int, stockName: String?, incomeRatio: String?, selectedChannel: ShareChannel?, clickInfo: ShareHstInfo?) {
        // Ignores the passed code, name and ratio and shares the model's display name and code,
        // with an empty string as the fourth argument.
        shareWithKeywords(
            null, shareModel?.stockNameShow, shareModel?.stockCode,
            "", clickInfo, selectedChannel)
    }

    override fun getShareStringTypeString(): String {
        return if (currentShareType == 0) toResStr(R.string.ts_unrealized_pl) else toResStr(
            R.string.ts_realized_pl)
    }

    // 盈亏金额
    override fun getShareStringMoneyString(incomeRatio: String?): String {
        return if (currentShareType == 0) {//未实现盈亏
            // Type 0 yields empty text when the model or its value is null.
            shareModel?.unrealizedProfit?.formatAmount(2, true) ?: ""
        } else {//已实现盈亏
            shareModel?.realizedProfit.formatAmount(2, true)
        }
    }

    override fun getShareValue(type: Int): Double {
        // Missing or unparseable values count as 0.0, while "12.5" gives 12.5.
        return if (type == 0) {//未实现盈亏
            shareModel?.unrealizedProfit?.toDoubleOrNull() ?: 0.0
        } else {//已实现盈亏
            shareModel?.realizedProfit?.toDoubleOrNull() ?: 0.0
        }
    }

    override fun getShareStringStockInfoString(list: List<StockKeyword>?, stockNames: String?, stockCodes: String?): String {
        // A null name or code is concatenated as the text "null", since Kotlin's nullable string
        // plus renders null that way.
        return stockNames + " " + stockCodes
    }

    override fun getShareStringUnitString(): String {
        // Locale.ROOT keeps the result independent of device language, so "usd" becomes "USD".
        return shareModel?.currencyCode?.uppercase(Locale.ROOT) ?: ""
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("期货账户晒单")
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The keys must match those written by start; the nullable cast yields null when the key
        // is absent.
        shareModel = args.getSerializable("futures_share_order") as FuturesPositionShareModel?
        defaultPosition = args.getInt("default_position")
        return super.parseArgs(context, args)
    }

    private fun bindStockInfo(binding: OrderShareContentBinding) {
        binding.run {
            // Wraps the code in parentheses, or shows nothing when it is absent.
            stockCode.text = shareModel?.stockCode?.let { "($it)" } ?: ""
            stockName.text = shareModel?.stockNameShow
            moneyType.text = shareModel?.currencyCode
            tvContent1.text = shareModel?.lastPrice.formatPrice()
            tvContent2.text = shareModel?.costPrice.formatPrice()
        }

    }

    private fun bindRealizedProfit(binding: OrderShareContentBinding, currentShareType: Int) {
        binding.run {
            profitType.text = toResStr(R.string.ts_realized_pl)
            val result = shareModel?.realizedProfit?.normalizeValue()

            // A null model or value shows "--"; otherwise the normalized value goes through
            // formatAmount(2, true).
            val realizedProfit = result?.formatAmount(2, true) ?: "--"

            // Only positive values get a leading "+", so zero and negatives keep their own
            // formatted text.
            if (result.toDouble() > 0) {
                profitRatio.text = "+" + realizedProfit
            } else {
                profitRatio.text = realizedProfit
            }
            // Colour is taken from the type's copywriter and applied to both the amount and the
            // currency label so they match.
            val color = ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
            profitRatio.setTextColor(color)
            moneyType.setTextColor(color)
        }
    }

    /**
     * Same steps as bindRealizedProfit, but reads unrealizedProfit and uses the unrealized P/L
     * label.
     */
    private fun bindUnrealizedProfit(binding: OrderShareContentBinding, currentShareType: Int) {
        binding.run {
            profitType.text = toResStr(R.string.ts_unrealized_pl)
            val result = shareModel?.unrealizedProfit?.normalizeValue()

            val unrealizedProfit = result?.formatAmount(2, true) ?: "--"

            if (result.toDouble() > 0) {
                profitRatio.text = "+" + unrealizedProfit
            } else {
                profitRatio.text = unrealizedProfit
            }
            val color = ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
            profitRatio.setTextColor(color)
            moneyType.setTextColor(color)
        }
    }

    private fun createContentBinding(currentShareType: Int): OrderShareContentBinding {
        val binding = OrderShareContentBinding.inflate(layoutInflater)

        // Stock info is bound for every type before the profit section.
        bindStockInfo(binding)

        // A type other than 0 or 1 leaves the profit section unbound.
        when (currentShareType) {
            0 -> bindUnrealizedProfit(binding, currentShareType)
            1 -> bindRealizedProfit(binding, currentShareType)
        }

        return binding
    }

    companion object {
        /**
         * defaultPosition picks the opening tab; the Bundle keys here must stay in step with
         * parseArgs.
         */
        fun start(context: Context, shareModel: FuturesPositionShareModel?, defaultPosition: Int = 0) {
            val bundle = Bundle()
            bundle.putSerializable("futures_share_order", shareModel)
            bundle.putInt("default_position", defaultPosition)

            CommonActivity.ActivityBuilder()
                .setBundle(bundle)
                .setTargetClass(FuturesPositionSharePageFragment::class.java)
                .setTitleBar(false)
                .start3(context)
        }

    }
}
