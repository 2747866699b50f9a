/*
 * Turns the ProfitShareBean read by parseArgs into the values and the view of a profit share card.
 * parseArgs has to run first: until then every getter sees a null bean, so the amount and rate
 * come from a null string, the market checks run on a null exchange type and showAllPages is
 * false. getContentView picks the amount or the rate by shareType, fills the inflated layout and
 * wraps it in a CommonAccountShareView with copy text looked up for that share type and value.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.dordevo.share_business.helper.ShareContentHelper
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.hs.kmp.biz.util.isAShare
import com.hs.kmp.biz.util.isCryptoHbl
import com.hs.kmp.biz.util.isHk
import com.hs.kmp.biz.util.isUs
import trade.binding.ShareTodayProfitBinding

/**
 * The data and the card of the "today's profit" share page: page 0 shares the amount, page 1 the
 * rate, both read from the ProfitShareBean handed in as "PROFIT_BEAN".
 */
class ProfitShareCreateViewManager {
    private var bean: ProfitShareBean? = null

    fun parseArgs(bundle: Bundle) {
        bean = bundle.getParcelable("PROFIT_BEAN")
    }

    /** The rate page is offered only when the caller shows today's rate. */
    fun showAllPages(): Boolean = bean?.isShowTodayIncomeRate ?: false

    /**
     * With no bean, parseDoubleOrZero is handed null; the rate getter below works the same way.
     */
    fun getProfitAmount(): Double = StringUtils2.parseDoubleOrZero(bean?.todayIncome)

    fun getProfitRate(): Double = StringUtils2.parseDoubleOrZero(bean?.todayIncomeRate)

    /**
     * Any shareType other than 0 counts as the rate, so both 1 and 2 give getProfitRate().
     */
    fun getShareValue(shareType: Int): Double = if (shareType == 0) getProfitAmount() else getProfitRate()

    fun isHkMarket(): Boolean = bean?.exchangeType.isHk()

    fun isUsMarket(): Boolean = bean?.exchangeType.isUs()

    fun isCryptoMarket(): Boolean = bean?.exchangeType.isCryptoHbl()

    fun isAShareMarket(): Boolean = bean?.exchangeType.isAShare()

    /** The currency the amount is in: the bean's money type, else the market's currency. */
    fun getMoneyNameByCode(): String {
        val moneyType = bean?.moneyType
        // A non-empty money type wins over the market, so a bean with moneyType "USD" on an HK
        // exchange type gives "USD". A market other than HK or US with no money type gives an
        // empty string.
        return when {
            !moneyType.isNullOrEmpty() -> moneyType
            isHkMarket() -> ResourceUtils.getString(R.string.hkmoney)
            isUsMarket() -> ResourceUtils.getString(R.string.dollar)
            else -> ""
        }
    }

    fun getContentView(context: Context?, shareType: Int, inviteChannelId: String?): CommonAccountShareView {
        val binding = ShareTodayProfitBinding.inflate(LayoutInflater.from(context))
        // Page 0 shows the amount with its currency; every other page shows the rate with a
        // percent sign.
        if (shareType == 0) {
            binding.tvProfitTitle.text = ResourceUtils.getString(R.string.profit_mount_for_today)
            binding.tvMoneyType.text = getMoneyNameByCode()
            binding.tvProfitRatio.text = StringUtils2.formatSignedTwoDecimals(getProfitAmount())
        } else {
            binding.tvProfitTitle.text = ResourceUtils.getString(R.string.profit_rate_for_today)
            binding.tvMoneyType.text = "%"
            binding.tvProfitRatio.text = StringUtils2.formatSignedTwoDecimals(getProfitRate())
        }
        // Both pages take their text color from todayIncome, so the rate page's color also follows
        // the amount.
        binding.tvProfitRatio.setTextColorByRefer(bean?.todayIncome)
        val view = CommonAccountShareView(context!!)
        // The copy lookup gets 1 for the rate page and 0 for every other shareType, together with
        // the same value the card shows.
        val copyWriter = ShareContentHelper.findContent("Defalut", if (shareType == 1) 1 else 0, getShareValue(shareType))
        view.setShareData(copyWriter, inviteChannelId)
        view.setContentView(binding.root)
        return view
    }
}
