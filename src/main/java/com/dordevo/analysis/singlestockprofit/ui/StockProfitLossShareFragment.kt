/*
 * Builds a shareable card summarising one market's stock profit and loss for the share template
 * framework. The companion start call packs an exchange type and an optional StockOverviewEntity
 * into a Bundle and opens SharePageActivity with this fragment as target. parseArgs reads them
 * back and derives the market label, currency code and icon. createContentBinding fills the card
 * from those fields, getContentView wraps it in a CommonAccountShareView, and getShareValue and
 * getShareText supply the amount and caption. The lateinit fields are set only in parseArgs, so it
 * has to run before any content or share text is built.
 */
package com.dordevo.analysis.singlestockprofit.ui

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dordevo.analysis.R
import com.dordevo.analysis.singlestockprofit.bean.StockOverviewEntity
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.common.ext.two.toSafeDouble
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.weibo.bean.SharePageData
import app.ui.binding.ContentShareStockProfitLossBinding

class StockProfitLossShareFragment: ShareTemplateThreeFragment() {
    companion object {
        /**
         * Does nothing when context is null. A null entity is left out of the Bundle, and
         * parseArgs later replaces it with an empty StockOverviewEntity. The context must be a
         * BaseActivity, because it is cast to one to apply the scale enter and exit animations
         * after start3.
         */
        fun start(
            context: Context?,
            stockOverviewEntity: StockOverviewEntity?,
            exchangeType: String
        ) {
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            stockOverviewEntity?.let {
                bundle.putParcelable("stock_overview_entity", it)
            }
            context?.let {
                SharePageActivity.Builder()
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .setTargetClass(StockProfitLossShareFragment::class.java)
                    .start3(context)
                (context as BaseActivity).overridePendingTransition(
                    com.dordevo.share.R.anim.share_anim_enter_from_scale,
                    com.dordevo.share.R.anim.share_anim_exit_from_scale)
            }
        }
    }
    /**来自HK，US，A股*/
    private lateinit var exchangeType: String
    /**所属市场的类型，香港、美股、A股*/
    private lateinit var marketType: String
    /**货币类型，例如 HKD，USD*/
    private lateinit var moneyType: String
    /**市场对应的图标资源文件*/
    private var marketIconRes: Int = 0

    private lateinit var stockOverviewEntity: StockOverviewEntity

    /**
     * The title is the market name followed by the total-return string. Total, profit and loss go
     * through formatDisplayValue with sign and grouping, while the securities count is grouped but
     * unsigned. The total and its currency both take the red colour chosen from the current copy
     * writer.
     */
    private fun createContentBinding(currentShareType: Int): ContentShareStockProfitLossBinding {
        return ContentShareStockProfitLossBinding.inflate(layoutInflater).apply {
            // 设置图标
            stockTypeIcon.setBackgroundResource(marketIconRes)
            // 总收益
            titleText.apply {
                text = "$marketType${ResourceUtils.getStringById(R.string.ts_total_return)}"
            }
            totalText.apply {
                text = formatDisplayValue(stockOverviewEntity.totalRevenue)
            }
            moneyTypeText.apply {
                text = moneyType
            }
            totalText.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
            moneyTypeText.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
            // 盈利
            profitText.apply {
                text = formatDisplayValue(stockOverviewEntity.profit)
            }
            // 亏损
            lossText.apply {
                text = formatDisplayValue(stockOverviewEntity.loss)
            }
            // 证券数量
            stockCountText.apply {
                text =
                    ResourceUtils.getFormattedString(R.string.ts_statistical_securities_d,formatDisplayValue(stockOverviewEntity.stockCount,needSign=false))
            }
        }
    }

    /**
     * 格式化显示值
     * 增加“+”,分组显示
     */
    private fun formatDisplayValue(s: String?,needSign: Boolean = true,needComma: Boolean = true) : String{
        return s?.takeIf { it.isNotBlank() }?.let {
            val formattedString = if (needSign && it.toSafeDouble()>0.0 && !it.startsWith("+")) "+$it" else it
            if (needComma) TextFormatUtils.regroupThousands(formattedString) else formattedString
        } ?: ResourceUtils.getStringById(R.string.default_value)
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("个股盈亏")
    }

    override fun getShareValue(
        shareType: Int
    ): Double {
        // The shareType argument is ignored, and missing or unparsable total revenue gives 0.0.
        return TextFormatUtils.parseDoubleOrZero(stockOverviewEntity.totalRevenue)
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val contentBinding = createContentBinding(currentShareType)

        return CommonAccountShareView(
            activity,
        ).also {
            it.setShareData(
                getCopyWriter(currentShareType),
                getInviteChannelID()
            )
            // 设置自定义内容
            it.setContentView(contentBinding.root)
        }
    }

    protected fun getInviteChannelID(): String = "PROFIT_AND_LOSS_STOCK"

    /**
     * Only one page, the balance page from SharePageHelper, is offered.
     */
    override fun getPageData(): List<SharePageData> {
        val list = mutableListOf<SharePageData>()
        list.add(SharePageHelper.shareBalance())
        return list
    }

    /**
     * The caption's market name follows exchangeType as in parseArgs: "K" and "P" select their own
     * titles, and any other value falls to the A-share title. The amount is read from the current
     * view's TextView with id total, giving "--" when that view or its text is missing.
     */
    override fun getShareText(): String {
        val percent=getString(R.string.share_order_get_point_together)
        val market=when(exchangeType){
            "K"-> getString(R.string.analysis_hk_title)
            "P"-> getString(R.string.analysis_us_title)
            else-> getString(R.string.analysis_a_title)
        }
        val totalClean = getCurrentView().findViewById<TextView>(R.id.total)?.text?:"--"
        return  toResStr(R.string.ts_account_analysis_stock_pl_share_tips,
            percent, market,totalClean)
    }

    /**
     * Always returns true. A missing entity falls back to an empty StockOverviewEntity and a
     * missing exchange type to "K", so every lateinit field is set whatever the arguments hold.
     * Any unknown exchange type lands in the A-share branch with CNH and the China icon.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockOverviewEntity = args.getParcelable("stock_overview_entity") ?: StockOverviewEntity()
        exchangeType = args.getString("exchangeType","K")
        if (exchangeType == "K"){
            marketType = ResourceUtils.getStringById(R.string.market_stock_hk)
            moneyType = "HKD"
            marketIconRes = R.drawable.icon_hk
        }else if (exchangeType == "P"){
            marketType = ResourceUtils.getStringById(R.string.market_stock_us)
            moneyType = "USD"
            marketIconRes = R.drawable.icon_us
        }else{
            marketType = ResourceUtils.getStringById(R.string.analysis_a_title)
            moneyType = "CNH"
            marketIconRes = R.drawable.icon_china
        }
        return true
    }
}
