/*
 * Shows a shareable card summarising a user's IPO profit inside SharePageActivity. The companion
 * start packs the profit bean, page title and exchange type into a Bundle under three keys, and
 * parseArgs reads those same keys back into the fields, so the key strings must match on both
 * sides. When the share template asks for content, getContentView builds the card binding, wraps
 * it in a CommonAccountShareView and attaches the copywriting and invite channel. The share type
 * decides whether the card and getShareValue present the absolute profit or the profit ratio.
 */
package com.dordevo.analysis.ipoprofit.ui

import android.content.Context
import android.os.Bundle
import com.dordevo.analysis.R
import com.dordevo.analysis.ipoprofit.bean.IPOTotalProfitDetailBean
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.common.ext.formatPercent
import com.dordevo.trade.common.ext.formatRankRatio
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.base.SharePageActivity
import app.ui.binding.ShareIpoProfitContentBinding

/**
 *   @desc ipo盈亏分享页面
 */
class IPOProfitSharePageFragment : ShareTemplateThreeFragment() {

    /**
     * Set only by parseArgs; all three stay null if the arguments lack their keys, and the view
     * code reads them null-safely.
     */
    private var ipoTime: String? = null
    private var exchangeType: String? = null
    private var profitBean: IPOTotalProfitDetailBean? = null

    companion object {

        fun start(
            context: Context?,
            profitBean: IPOTotalProfitDetailBean?,
            pageTitle: String,
            exchangeType: String?
        ) {

            // A null context ends the call without launching anything.
            context ?: return

            val params = Bundle().apply {
                // The page title is stored under the time key and later fills the recent_ipo_time
                // format string.
                putString("ipo_time", pageTitle)
                putParcelable("ipo_extra", profitBean)
                putString("exchange_type", exchangeType)
            }

            // The transition call comes after the launch and casts context to BaseActivity, so
            // callers must pass one.
            SharePageActivity.Builder()
                .setBundle(params)
                .setTitleBar(false)
                .setTargetClass(IPOProfitSharePageFragment::class.java)
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val contentViewBinding = buildContentView(currentShareType)
        return CommonAccountShareView(activity).apply {
            setShareData(getCopyWriter(currentShareType), getInviteChannelID())
            setContentView(contentViewBinding.root)
        }
    }


    private fun buildContentView(currentShareType: Int): ShareIpoProfitContentBinding {

        val binding = ShareIpoProfitContentBinding.inflate(layoutInflater)
        // Any value other than "K", null included, gets the US icon.
        if (exchangeType == "K") { // 港股
            binding.stockType.setImageResource(R.drawable.icon_hk)
        } else {
            binding.stockType.setImageResource(R.drawable.icon_us)
        }
        // Default type shows the total profit with commas stripped, signed to two decimals, plus
        // the currency label; other types show the profit ratio as a percent and hide the currency
        // label through the setVisible call below.
        if (isDefaultShareType(currentShareType)) {
            binding.profitRatio.text =
                StringUtils2.formatSignedTwoDecimalsString(StringUtils2.stripCommas(profitBean?.sumIpoProfit))
            binding.profitRatio.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
            binding.moneyType.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
        } else {
            binding.profitRatio.text = profitBean?.sumIpoProfitRatio.formatPercent(true)
            binding.profitRatio.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
        }
        binding.moneyType.setVisible(isDefaultShareType(currentShareType))

        binding.outperformMarket.text = profitBean?.outperformRatio.formatPercent(true)
        binding.shotRate.text = profitBean?.ipoHitRatio.formatPercent(true)
        binding.beatUser.text = profitBean?.rankRatio.formatRankRatio(true)
        binding.shotProfitRate.text =
            profitBean?.ipoMakeProfitRatio.formatPercent(true)
        binding.ipoTime.text = String.format(ResourceUtils.getString(R.string.recent_ipo_time), ipoTime)

        return binding
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? =
        AppShareClickStatisticsBean("IPO\u76c8\u4e8f")

    /**
     * Returns true whatever the bundle holds.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        profitBean = args.getParcelable("ipo_extra")
        ipoTime = args.getString("ipo_time")
        exchangeType = args.getString("exchange_type")
        return true
    }

    protected fun getInviteChannelID(): String = "PROFIT_AND_LOSS_IPO"

    override fun getShareValue(shareType: Int) = if (shareType == 0) {
        profitBean?.sumIpoProfit.toDouble()
    } else {
        profitBean?.sumIpoProfitRatio.toDouble()
    }
}
