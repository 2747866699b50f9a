/*
 * Share page for one held stock's profit, built on ShareTemplateThreeFragment. start puts a
 * HoldStockBean into a bundle and opens SharePageActivity with this fragment as its target.
 * parseArgs reads the bean back and chooses the currency name and flag icon from the exchange
 * type. createShareView fills a binding from those fields, and getContentView wraps it in a
 * CommonAccountShareView with the copy text and the invite channel. stockBean is lateinit, so
 * parseArgs must run before the view or the share value is requested, or reading it throws
 * UninitializedPropertyAccessException.
 */
package com.dordevo.app_core.share

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.dordevo.app_core.R
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.HoldStockBean
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.weibo.bean.SharePageData
import app.viewbinding.HsStockShareContentBinding

class StockSharePageFragment : ShareTemplateThreeFragment() {
    private lateinit var stockBean: HoldStockBean
    /**
     * Stays null for an exchange type that parseArgs does not match, which leaves the currency
     * text empty.
     */
    private var currencyName: String? = null
    /**
     * Stays 0 for an unmatched exchange type, and setBackgroundResource(0) then clears the icon
     * background.
     */
    private var flagResId = 0

    companion object {
        fun start(context: Context?, holdStockBean: HoldStockBean) {
            val bundle = Bundle()
            bundle.putParcelable("hold_stock_bean", holdStockBean)
            // With a null context the bundle is built but no page opens.
            if (context == null) {
                return
            }
            // The context must be a BaseActivity, because the cast after start throws for any
            // other context type.
            SharePageActivity.Builder()
                .setBundle(bundle)
                .setTitleBar(false)
                .setTargetClass(
                    StockSharePageFragment::class.java
                )
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }

    /**
     * Builds the card content from stockBean, currencyName and flagResId, and colors it according
     * to the copy chosen for the share type.
     */
    private fun createShareView(currentShareType: Int): HsStockShareContentBinding {
        val itemView = HsStockShareContentBinding.inflate(
            layoutInflater
        )
        itemView.moneyTypeText.text = currencyName
        itemView.stockTypeIcon.setBackgroundResource(flagResId)
        // Option codes show only the name normalized with "_" and an empty code; other stocks show
        // the name, plus the code without its exchange suffix in parentheses, such as "(00700)".
        if (OptionUtils.isValidStockCode(stockBean.dataType)) {
            itemView.stockNameText.text =
                OptionUtils.normalizeOptionCode(stockBean.stockName, "_")
            itemView.stockCodeText.text = ""
        } else {
            itemView.stockNameText.text = stockBean.stockName
            itemView.stockCodeText.text =
                String.format("(%s)", StockCodeUtils.stripExchangeSuffix(stockBean.stockCode))
        }
        itemView.profitTypeText.text = getString(R.string.profit_amount)
        itemView.profitRatioText.text =
            TextFormatUtils.formatSignedTwoDecimalsString(stockBean.totalProfitOrder)
        // The profit text and the currency text get the same color, derived from
        // getCopyWriter(currentShareType).
        itemView.profitRatioText.setTextColor(
            ShareColorHelper.getRedTextColor(
                getCopyWriter(
                    currentShareType
                )
            )
        )
        itemView.moneyTypeText.setTextColor(
            ShareColorHelper.getRedTextColor(
                getCopyWriter(
                    currentShareType
                )
            )
        )
        itemView.title1Text.text = getString(R.string.ts_btn_trans)
        itemView.title2Text.text = getString(R.string.ts_tab_holding)
        // A blank total shows as "0" and blank holding days as "--", each placed into its format
        // string resource.
        val totalNum: String = if (TextUtils.isEmpty(stockBean.totalNum)) "0" else stockBean.totalNum
        itemView.content1Text.text =
            String.format(getString(R.string.txt_trans_amount), totalNum)
        val positionDays: String =
            (if (TextUtils.isEmpty(stockBean.positionDays)) "--" else stockBean.positionDays)
        itemView.content2Text.text =
            String.format(getString(R.string.hold_days), positionDays)
        return itemView
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("个股盈亏详情页")
    }

    /**
     * shareType is ignored, so every share type gets the same value, parsed from totalProfitOrder.
     */
    override fun getShareValue(shareType: Int): Double {
        return TextFormatUtils.parseDoubleOrZero(stockBean.totalProfitOrder)
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val itemView = createShareView(currentShareType)
        val shareView = CommonAccountShareView(activity)
        // The copy for the current share type and the fixed "TRADE_ACCOUNT" channel are set before
        // the card content is attached.
        shareView.setShareData(getCopyWriter(currentShareType), getInviteChannelID())
        shareView.setContentView(itemView.root)
        return shareView
    }

    protected fun getInviteChannelID(): String? {
        return "TRADE_ACCOUNT"
    }

    /**
     * The page has a single data entry, taken from SharePageHelper.shareBalance.
     */
    override fun getPageData(): List<SharePageData> {
        val datas: MutableList<SharePageData> =
            java.util.ArrayList<SharePageData>()
        datas.add(SharePageHelper.shareBalance())
        return datas
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing bean falls back to an empty HoldStockBean, so the page still opens; parseArgs
        // returns true in every case.
        stockBean = args.getParcelable<HoldStockBean>("hold_stock_bean") ?: HoldStockBean()
        when (stockBean.exchangeType) {
            "K" -> {
                currencyName = "HKD"
                flagResId = R.drawable.icon_hk
            }
            "P" -> {
                currencyName = "USD"
                flagResId = R.drawable.icon_us
            }
            "v,t", "v", "t" -> {
                currencyName = "CNH"
                flagResId =
                    StockCodeUtils.exchangeIcon(stockBean.stockCode)
            }
        }
        return true
    }
}
