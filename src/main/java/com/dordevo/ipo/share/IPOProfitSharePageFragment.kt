/*
 * Builds a shareable IPO profit card on top of ShareTemplateThreeFragment. The companion start
 * packs a profit bean and a title string into a Bundle and opens SharePageActivity with this
 * fragment as its target. parseArgs reads both back and calls initData, which sets the currency
 * label and icon from hkMarket. For each share type, getContentView inflates a fresh binding
 * through bindContent and wraps it in a CommonAccountShareView. getShareValue supplies the
 * matching number for that type.
 */
package com.dordevo.ipo.share

import android.content.Context
import android.os.Bundle
import com.dordevo.ipo.bean.IPOProfitBean
import com.dordevo.ipos.R
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.base.SharePageActivity
import ui.binding.ShareIpoProfitContentBinding

class IPOProfitSharePageFragment : ShareTemplateThreeFragment() {

    private var currency: String? = null
    private var ipoTime: String? = null
    private var currencyIconRes = 0
    private var profitBean: IPOProfitBean? = null
    private var hkMarket = true

    companion object {
        fun start(
            context: Context?,
            profitBean: IPOProfitBean?,
            pageTitle: String
        ) {
            val data = Bundle()
            // The title is stored under "ipo_time" and is later formatted into the recent_ipo_time
            // string.
            data.putString("ipo_time", pageTitle)
            data.putParcelable("ipo_extra", profitBean)
            // A null context starts nothing; a non-null one must be a BaseActivity, or the cast
            // below throws.
            if (context == null) {
                return
            }
            SharePageActivity.Builder().setBundle(data).setTitleBar(false).setTargetClass(IPOProfitSharePageFragment::class.java).start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }

    /**
     * Always reports success; a missing "ipo_extra" leaves profitBean null, and bindContent then
     * shows zeros.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        profitBean = args.getParcelable("ipo_extra")
        val time = args.getString("ipo_time")
        ipoTime = time
        initData()
        return true
    }

    private fun initData() {
        if (hkMarket) {
            currency = "HKD"
            currencyIconRes = R.drawable.icon_hk
        } else {
            currency = "USD"
            currencyIconRes = R.drawable.icon_us
        }
    }

    /**
     * The default type shows the absolute totalProfit plus the currency label. Other types show
     * totalProfitRatio scaled by 100 with "%" appended, so 0.1234 becomes 12.34 before formatting.
     */
    private fun bindContent(currentShareType: Int): ShareIpoProfitContentBinding {
        val binding = ShareIpoProfitContentBinding.inflate(layoutInflater)
        binding.stockType.setImageResource(currencyIconRes)
        if (isDefaultShareType(currentShareType)) {
            binding.profitRatio.text = StringUtils2.formatSignedTwoDecimals(profitBean?.totalProfit ?: 0.0)
            binding.profitRatio.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
            binding.moneyType.text = currency
            binding.moneyType.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
        } else {
            binding.profitRatio.text = String.format("%s%%", StringUtils2.formatSignedTwoDecimals((profitBean?.totalProfitRatio ?: 0.0) * 100))
            binding.profitRatio.setTextColor(ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType)))
        }
        // The currency label is hidden for any non-default share type, because a percentage
        // carries no currency.
        binding.moneyType.setVisible(isDefaultShareType(currentShareType))

        // These four fields are passed as raw ratios with 2 decimals, and a null bean or field
        // falls back to 0.0.
        binding.outperformMarket.text = StringUtils2.formatPercentFromRatio(profitBean?.outperformRatio ?: 0.0, 2)
        binding.shotRate.text = StringUtils2.formatPercentFromRatio(profitBean?.actulHitRatio?.toDouble() ?: 0.0, 2)
        binding.beatUser.text = StringUtils2.formatPercentFromRatio(profitBean?.beatUserRatio ?: 0.0, 2)
        binding.shotProfitRate.text = StringUtils2.formatPercentFromRatio(profitBean?.hitProfitRatio ?: 0.0, 2)
        binding.ipoTime.text = String.format(ResourceUtils.getStringById(R.string.recent_ipo_time), ipoTime)
        return binding
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("IPO盈亏")
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val binding = bindContent(currentShareType)
        val mainView = CommonAccountShareView(activity)
        mainView.setShareData(getCopyWriter(currentShareType), inviteChannelID)
        mainView.setContentView(binding.root)
        return mainView
    }

    /**
     * Passed to setShareData together with the copywriter for the current share type.
     */
    protected val inviteChannelID: String
        get() = "PROFIT_AND_LOSS_IPO"

    /**
     * Type 0 returns the absolute profit; every other type returns the ratio times 100, the same
     * scaling bindContent shows.
     */
    override fun getShareValue(shareType: Int): Double {
        return if (shareType == 0) {
            profitBean?.totalProfit ?: 0.0
        } else {
            (profitBean?.totalProfitRatio ?: 0.0) * 100
        }
    }
}
