/*
 * Builds a two-page share screen for a single futures position: page type 0 shows unrealized P/L
 * and type 1 shows realized P/L. start packs the position and the initial page into a Bundle and
 * opens this fragment through CommonActivity, and parseArgs reads them back. For each page the
 * base class asks getContentView for a view, which inflates a fresh binding, fills the shared
 * position fields and then the P/L block for that type. The getShareString overrides,
 * shareByDataType and getShareValue supply the text and numbers used when sharing. They branch on
 * the same type values, with 0 meaning unrealized and any other value realized.
 */
package com.dordevo.trade.futures.ui

import android.content.Context
import android.os.Bundle
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.formatOrDefault
import com.dordevo.trade.futures.bean.FuturesHoldBean
import com.dordevo.trade.positions.account.ui.OrderSharePageFragment
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.toDouble
import com.draledor.stock.weibo.api.bean.StockKeyword
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.SharePageData
import com.draledor.stock.ui.share.entity.ShareChannel
import trade.binding.OrderShareContentBinding
import java.util.Locale

class FuturesOrderSharePageFragment : OrderSharePageFragment() {


    companion object {
        /**
         * The bundle keys must match those read in parseArgs; a defaultPosition of 1 opens on the
         * realized P/L page.
         */
        fun start(context: Context, orderBean: FuturesHoldBean?, defaultPosition: Int = 0) {
            val args = Bundle().apply {
                putSerializable("futures_share_order", orderBean)
                putInt("default_position", defaultPosition)
            }
            CommonActivity.ActivityBuilder()
                .setBundle(args)
                .setTargetClass(FuturesOrderSharePageFragment::class.java)
                .setTitleBar(false)
                .start(context)
        }

    }

    /**
     * Set in parseArgs; when it is null, the price fields show "--" and the share text falls back
     * to empty strings.
     */
    private var holdBean: FuturesHoldBean? = null
    private var defaultPosition: Int = 0

    override fun getContentView(
        currentShareType: Int
    ): CommonAccountShareView {
        val view = createContentBinding(currentShareType)
        return CommonAccountShareView(activity).apply {
            setShareData(
                getCopyWriter(currentShareType),
                getInviteChannelID()
            )
            setContentView(view.root)
        }
    }

    override fun getPageData(): MutableList<SharePageData> {
        // The list order matches the type values, so page index 0 is unrealized and index 1 is
        // realized, and getInitialPageIndex can return defaultPosition directly.
        return mutableListOf<SharePageData>().apply {
            add(
                SharePageData(
                    title = ResourceUtils.getStringById(com.dordevo.trade.R.string.ts_unrealized_pl),
                    type = 0,
                    iconResLight = R.drawable.share_selector_balance,
                    iconResNight = R.drawable.share_selector_balance_night
                )
            )
            add(
                SharePageData(
                    title = ResourceUtils.getStringById(com.dordevo.trade.R.string.ts_realized_pl),
                    type = 1,
                    iconResLight = R.drawable.share_selector_profit_today,
                    iconResNight = R.drawable.share_selector_profit_today_night
                )
            )
        }
    }

    override fun getInitialPageIndex(): Int {
        return defaultPosition
    }


    private fun createContentBinding(currentShareType: Int): OrderShareContentBinding {
        // A new binding is inflated on every call, so each page has its own views; a type other
        // than 0 or 1 gets only the stock info.
        val binding = OrderShareContentBinding.inflate(layoutInflater)

        bindStockInfo(binding)

        when (currentShareType) {
            0 -> bindUnrealizedProfit(binding, currentShareType)
            1 -> bindRealizedProfit(binding, currentShareType)
        }
        return binding
    }


    private fun bindStockInfo(binding: OrderShareContentBinding) {
        // The code is wrapped in parentheses next to the name, and a missing code gives an empty
        // string instead of "()".
        binding.stockCode.text = holdBean?.stockCode?.let {
            "($it)"
        } ?: ""
        binding.stockName.text = holdBean?.stockNameShow
        binding.moneyType.text = holdBean?.ccy
        binding.tvContent1.text = holdBean?.lastPrice ?: "--"
        binding.tvContent2.text = holdBean?.costPrice ?: "--"
    }

    private fun bindUnrealizedProfit(
        binding: OrderShareContentBinding,
        currentShareType: Int
    ) {
        binding.profitType.text = ResourceToolExt.toResStr(R.string.ts_unrealized_pl)
        // unrealPL is numeric, so it is turned into text before formatOrDefault; a missing
        // position leaves profit null and the label shows "--".
        val profit = holdBean?.unrealPL?.toString()
        val value = profit?.formatOrDefault(true) ?: "--"
        // A "+" is added only when the value is above zero, so a value of 12.5 shows "+" before
        // its formatted text, while zero and negatives show the formatted text unchanged.
        if (profit.toDouble() > 0) {
            binding.profitRatio.text = "+$value"
        } else {
            binding.profitRatio.text = value
        }
        // The colour comes from the copywriter for this share type, and both the amount and the
        // currency label use it.
        val color = ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
        binding.profitRatio.setTextColor(color)
        binding.moneyType.setTextColor(color)
    }

    private fun bindRealizedProfit(
        binding: OrderShareContentBinding,
        currentShareType: Int
    ) {
        binding.profitType.text = ResourceToolExt.toResStr(R.string.ts_realized_pl)
        // closeProfit is held as text here, so it is formatted directly and parsed only for the
        // sign check below.
        val value = holdBean?.closeProfit?.formatOrDefault(true) ?: "--"
        if (holdBean?.closeProfit.toDouble() > 0) {
            binding.profitRatio.text = "+$value"
        } else {
            binding.profitRatio.text = value
        }
        val color = ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
        binding.profitRatio.setTextColor(color)
        binding.moneyType.setTextColor(color)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The fields are filled before the base class parses the same bundle, and the base result
        // decides whether the page proceeds.
        holdBean = args.getSerializable("futures_share_order") as FuturesHoldBean?
        defaultPosition = args.getInt("default_position")
        return super.parseArgs(context, args)
    }

    override fun getShareStringTypeString(): String {
        return if (currentShareType == 0) {
            ResourceToolExt.toResStr(R.string.ts_unrealized_pl)
        } else {
            ResourceToolExt.toResStr(R.string.ts_realized_pl)
        }
    }

    override fun getShareStringMoneyString(incomeRatio: String?): String {
        return if (currentShareType == 0) {
            // Missing values give an empty string here rather than the "--" used on screen.
            holdBean?.unrealPL?.toString()?.formatOrDefault(true) ?: ""
        } else {
            holdBean?.closeProfit.formatOrDefault(true) ?: ""
        }
    }

    override fun getShareStringUnitString(): String {
        // Locale.ROOT keeps the uppercased currency code independent of the device language.
        return holdBean?.ccy?.uppercase(Locale.ROOT) ?: ""
    }

    override fun getShareStringStockInfoString(
        list: List<StockKeyword>?,
        stockNames: String?,
        stockCodes: String?
    ): String {
        return "$stockNames $stockCodes"
    }

    override fun shareByDataType(
        stockCode: String?,
        dataType: Int,
        stockName: String?,
        incomeRatio: String?,
        channel: ShareChannel?,
        info: ShareHstInfo?
    ) {
        // The stock name and code passed in are ignored; the held position's name and code are
        // shared, with no keyword list and an empty ratio.
        shareWithKeywords(
            null,
            holdBean?.stockNameShow,
            holdBean?.stockCode,
            "",
            info,
            channel
        )
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        // A fixed label that identifies this share screen in click statistics.
        return AppShareClickStatisticsBean("期货账户晒单")
    }

    override fun getShareValue(shareType: Int): Double {
        // Returns 0.0 when there is no position or when closeProfit is not a number; for example
        // "12.3" gives 12.3 and "--" gives 0.0.
        return if (shareType == 0) {
            holdBean?.unrealPL ?: 0.0
        } else {
            holdBean?.closeProfit?.toDoubleOrNull() ?: 0.0
        }
    }
}
