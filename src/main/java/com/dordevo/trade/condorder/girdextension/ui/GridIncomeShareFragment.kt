/*
 * Builds and shares a grid-order income card for one stock, from a CondIncomeShareBean passed in
 * the arguments Bundle. parseArgs must run first: it reads the bean, derives the market flag icon
 * and currency from the numeric dataType, and registers on EventBus, which onDestroy undoes.
 * getContentView inflates the card, fills the stock header and percentage rows, and wraps them in
 * a CommonAccountShareView. Sina and Hst shares go through dispatchShare, which may look up stock
 * base info first, then fetches keywords and ends in sendShareContent; other channels fall back to
 * the superclass. Each success path reports a mission point.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.share_business.helper.ShareColorHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.mycond.data.CondIncomeShareBean
import com.draledor.activity.BaseActivity
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.ui.share.core.IScreenShot
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.weibo.api.bean.StockKeyword
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.SharePageData
import com.dordevo.core.model.StockBaseBean
import app.share.callback.ShareResultListener
import trade.binding.ShareGridIncomeItemBinding
import share.ShareActionListener
import app.api2.ApiProvider
import router.ProviderHub
import io.reactivex.Observer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GridIncomeShareFragment : ShareTemplateThreeFragment(), IScreenShot {

    /**
     * At most one of these market flags is set, by the first matching branch in parseArgs; if none
     * matches, all stay false, currency stays null and flagResId stays 0.
     */
    private var isHkStock = false
    private var isUsStock = false
    private var isCnhStock = false
    private var flagResId = 0
    /**
     * dataType is the bean's dataType string parsed with parseIntOrZero in parseArgs, and it picks
     * both the market branch and the share dispatch path.
     */
    private var dataType = 0
    private var currency: String? = null
    /**
     * This is assigned in parseArgs, with an empty bean when the Bundle lacks one, so every later
     * member reads an initialised value.
     */
    private lateinit var condIncomeShareBean: CondIncomeShareBean


    private fun fetchStockThenShare(
        stockCode: String,
        stockName: String,
        dataType: Int,
        shareType: ShareChannel?,
        info: ShareHstInfo?,
    ) {
        // Only StockInfoCallback.onResult continues to the keyword query, so the share text is
        // built only after this lookup returns a result.
        ApiProvider.getStockQuoteApi().queryWarrantHkCode(stockCode)
            .subscribe(
                StockInfoCallback(
                    fragment = this,
                    stockCode = stockCode,
                    stockName = stockName,
                    dataType = dataType,
                    shareType = shareType,
                    info = info
                )
            )
    }


    private fun dispatchShare(
        stockCode: String,
        dataType: Int,
        stockName: String,
        shareType: ShareChannel?,
        info: ShareHstInfo?,
    ) {
        // Data types 10003 and 10004 look up the stock's base info before querying keywords
        if (dataType == 10003 || dataType == 10004) {
            // For example, dataType 10003 goes through fetchStockThenShare, while dataType 0 goes
            // straight to the keyword query with the string "0".
            fetchStockThenShare(stockCode, stockName, dataType, shareType, info)
        } else {
            queryKeywordsThenShare(stockCode, stockName, dataType.toString(), shareType, info)
        }
    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return AppShareClickStatisticsBean("\u7f51\u683c\u6536\u76ca\u7387")
    }

    override fun getShareValue(shareType: Int): Double {
        // shareType is ignored; the value is always the bean's outperform text, parsed with
        // parseDoubleOrZero.
        return TextFormatUtils.parseDoubleOrZero(condIncomeShareBean.outperform)
    }

    private fun bindShareViews(binding: ShareGridIncomeItemBinding, currentShareType: Int) {
        // Each row takes its colour and its signed text from the same raw field, so sign and
        // colour agree, and the text falls back to "--" when the value can't be formatted.
        binding.tvYieldRate.setTextColor(ShareColorHelper.getChangeColor(condIncomeShareBean.yield))
        binding.tvYieldRate.text =
            TextFormatUtils.signedPercentOrFallback(condIncomeShareBean.yield, "--")

        binding.tvBenchmark.setTextColor(ShareColorHelper.getChangeColor(condIncomeShareBean.benchmark))
        binding.tvBenchmark.text =
            TextFormatUtils.signedPercentOrFallback(condIncomeShareBean.benchmark, "--")

        binding.tvOutperform.setTextColor(ShareColorHelper.getChangeColor(condIncomeShareBean.outperform))
        binding.tvOutperform.text =
            TextFormatUtils.signedPercentOrFallback(condIncomeShareBean.outperform, "--")

        binding.tvRunDays.text = ResourceUtils.getFormattedString(
            R.string.txt_positioning_days_string,
            TextFormatUtils.formatDisplayNumber(condIncomeShareBean.runDays)
        )

        binding.tvBuyTimes.text = ResourceUtils.getFormattedString(
            R.string.ts_buy_xx_times,
            TextFormatUtils.orDoubleDash(condIncomeShareBean.buyTimes)
        )

        binding.tvSellTimes.text = ResourceUtils.getFormattedString(
            R.string.ts_sell_xx_times,
            TextFormatUtils.orDoubleDash(condIncomeShareBean.sellTimes)
        )

        // The chart is loaded into ivChart from the bean's imagePath, and it is part of the card
        // that getContentView returns.
        ImageLoaderHolder.getLoader()
            .loadUrl(binding.ivChart, condIncomeShareBean.imagePath)

    }

    private fun bindStockInfo(binding: ShareGridIncomeItemBinding) {
        binding.stockType.setBackgroundResource(flagResId)
        binding.stockName.text = condIncomeShareBean.stockName

        // When isValidStockCode accepts the bean's dataType, the code label is blank; otherwise it
        // shows the code with its exchange suffix stripped, wrapped in parentheses.
        if (OptionUtils.isValidStockCode(condIncomeShareBean.dataType)){
            binding.stockCode.text = ""
        }else {
            val label = String.format("(%s)", StockCodeUtils.stripExchangeSuffix(condIncomeShareBean.stockCode))
            binding.stockCode.text = label
        }
    }


    private fun sendShareContent(
        keywords: List<StockKeyword>?,
        stockNames: String?,
        stockCodes: String?,
        info: ShareHstInfo?,
        shareType: ShareChannel?,
    ) {
        // This method runs from network callbacks, so it stops if the fragment is no longer live
        // by the time the result arrives.
        if (!isLive()) return

        var copyWriter = getCurrentCopyWriter()
        // A terminating character is appended only when the copywriter lacks ending punctuation,
        // so the keyword text that follows starts a new sentence.
        if (!TextFormatUtils.endsWithPunctuation(copyWriter)) copyWriter += "\u3002"

        val keywordText = StringBuilder()
        // With keywords A and B this yields "A B " (each one followed by a space); with no
        // keywords it yields the names, then a space and the codes, and the codes are left out for
        // US options.
        if (keywords != null && keywords.isNotEmpty()) {
            for (stockKeyword in keywords) {
                keywordText.append("${stockKeyword.weiboKeyword} ")
            }
        } else {
            keywordText.append("$stockNames")
            if (!MarketTypeChecker.isUsOption(dataType.toString())) {
                keywordText.append(" $stockCodes")
            }
        }

        // The yield with a percent sign fills the template's third slot, after the copywriter and
        // the keyword text.
        val value = TextFormatUtils.withPercent(condIncomeShareBean.yield)
        val shareText = String.format(
            getString(R.string.grid_income_share_copywriter),
            copyWriter,
            keywordText.toString(),
            value
        )

        // A null info means a channel share started from onShare, so the captured bitmap is shared
        // with the listener; otherwise the text goes into info.content and the weibo helper opens
        // it, and success there is handled by onHstShareCallback rather than by the listener.
        if (info == null) {
            ShareManager.shareImageWithCallback(
                getActivity(),
                shareType,
                captureCurrentBitmap(),
                shareText,
                getShareActionListener()
            )
        } else {
            info.content = shareText
            val weiboHelper =
                ProviderHub.getWeiboHelper()
            weiboHelper.openShare(getActivity(), info)
        }
    }


    private fun queryKeywordsThenShare(
        stockCode: String,
        stockName: String,
        dataType: String,
        shareType: ShareChannel?,
        info: ShareHstInfo?,
    ) {
        // KeywordQueryCallback calls sendShareContent on both result and failure, so a failed
        // keyword lookup still shares, using the name and code fallback.
        ApiProvider.getHomeApi().fetchStockKeywords(stockCode, stockName, dataType)
            .subscribe(KeywordQueryCallback(this, stockName, stockCode, info, shareType) as Observer<Rs<List<StockKeyword>>>)
    }

    private fun reportMissionPoint() {
        val provider = MissionPointProvider()
        // This is called from both the listener's onSuccess and onHstShareCallback, so any
        // successful share reports the same fixed mission id.
        provider.finishMission("6")
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        val binding = ShareGridIncomeItemBinding.inflate(getLayoutInflater())
        
        // The stock header is bound before the metric rows, and both use the bean and the flag
        // icon that parseArgs set.
        bindStockInfo(binding)

        bindShareViews(binding, currentShareType)

        val accountShareView = CommonAccountShareView(activity)
        // The account view gets the copywriter for this share type and the fixed invite channel
        // id.
        accountShareView.setShareData(
            getCopyWriter(currentShareType), inviteChannelID
        )
        accountShareView.setContentView(binding.getRoot())
        return accountShareView
    }

    override fun getCopyWriterType(): String {
        return "GridIncomeShare"
    }

    protected val inviteChannelID: String?
        get() = "GRID_ORDER"

    override fun getPageData(): List<SharePageData> {
        return mutableListOf(SharePageHelper.shareRatio())
    }


    override fun getShareActionListener(): ShareActionListener =
        object : ShareResultListener() {
            override fun onCancel(shareType: ShareChannel) {
                ToastUtil.showShortToast(R.string.share_canceled)
            }

            override fun onSuccess(shareType: ShareChannel) {
                // WhatsApp and Twitter successes skip the toast, but the mission point is still
                // reported for them.
                if (shareType != ShareChannel.WHATSAPP && shareType != ShareChannel.TWITTER) {
                    ToastUtil.showShortToast(R.string.has_shared)
                }
                reportMissionPoint()
            }

            override fun onError(shareType: ShareChannel, e: Throwable) {
                ToastUtil.showShortToast(R.string.shared_fail)
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the register call in parseArgs, so no ShareResult events reach the fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onHstShare() {
        val hstShareInfo = getHstShareInfo()
        // The code is normalised with the bean's exchangeType before the lookups that follow;
        // onShare does the same for Sina.
        val stockCode = StockCodeUtils.normalizeCodeByExchange(
            condIncomeShareBean.exchangeType,
            condIncomeShareBean.stockCode
        )

        // shareType is null and info is non-null here, so sendShareContent later takes the Hst
        // branch; a null stock name becomes an empty string.
        dispatchShare(stockCode, dataType, condIncomeShareBean.stockName ?: "", null, hstShareInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHstShareCallback(shareResult: ShareResult) {
        if (shareResult.success) {
            reportMissionPoint()
        }
    }

    override fun onShare(shareType: ShareChannel) {
        // Only Sina goes through the keyword-based text, with a null info so the image share
        // branch is used; every other channel uses the superclass share.
        if (shareType == ShareChannel.SINA) {
            val stockCode = StockCodeUtils.normalizeCodeByExchange(
                condIncomeShareBean.exchangeType,
                condIncomeShareBean.stockCode
            )

            shareToChannel(
                stockCode,
                dataType,
                condIncomeShareBean.stockName ?: "",
                shareType
            )
        } else {
            super.onShare(shareType)
        }
    }

    private fun shareToChannel(
        stockCode: String,
        dataType: Int,
        stockName: String,
        shareType: ShareChannel?,
    ) {

        dispatchShare(stockCode, dataType, stockName, shareType, null)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing parcelable yields an empty bean, so dataType is likely to parse to 0, no
        // market branch matches, and flagResId stays 0.
        condIncomeShareBean = args.getParcelable<CondIncomeShareBean>("condIncomeStatisticsBean")
            ?: CondIncomeShareBean()

        dataType = TextFormatUtils.parseIntOrZero(condIncomeShareBean.dataType)

        // The order matters because the first matching market wins; the third-market icon comes
        // from the stock code instead of a fixed drawable.
        if (StockCodeUtils.isHkMarket(dataType)) {
            flagResId = R.drawable.icon_hk
            isHkStock = true;
            currency = "HKD"
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            flagResId = R.drawable.icon_us
            isUsStock = true;
            currency = "USD"
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            isCnhStock = true;
            currency = "CNH"
            flagResId = StockCodeUtils.exchangeIcon(condIncomeShareBean.stockCode)
        }

        // Registration sits here because parseArgs runs once per fragment setup, and it is paired
        // with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        return super.parseArgs(context, args)
    }


    override fun screenShot(): Bitmap {
        return captureCurrentBitmap()!!
    }

    inner class KeywordQueryCallback(
        private val fragment: GridIncomeShareFragment,
        private val stockNames: String?,
        private val stockCodes: String?,
        private val info: ShareHstInfo?,
        private val shareType: ShareChannel?,
    ) : BaseFragment.ValueObserver<List<StockKeyword>>() {
        override fun onFailed(errorCode: String?, msg: String?) {
            fragment.sendShareContent(null, stockNames, stockCodes, info, shareType)
        }

        override fun onResult(keywords: List<StockKeyword>) {
            fragment.sendShareContent(keywords, stockNames, stockCodes, info, shareType)
        }
    }

    inner class StockInfoCallback(
        private val fragment: GridIncomeShareFragment,
        private val stockCode: String?,
        private val stockName: String?,
        private val dataType: Int,
        private val shareType: ShareChannel?,
        private val info: ShareHstInfo?,
    ) : BaseFragment.ValueObserver<StockBaseBean>() {
        /**
         * Looked-up and original values are joined as comma pairs, for example securityCode "A"
         * and stockCode "B" give "A,B", so the keyword query covers both securities and any name
         * and code fallback text shows both pairs.
         */
        override fun onResult(bean: StockBaseBean) {
            fragment.queryKeywordsThenShare(
                "${bean.securityCode},$stockCode",
                "${bean.name},$stockName",
                "${bean.dataType},$dataType",
                shareType,
                info
            )
        }
    }

    companion object {

        /**
         * The bean is stored under the same key that parseArgs reads, the page opens without a
         * title bar, and context must be a BaseActivity or the cast for the scale transition
         * throws ClassCastException.
         */
        fun start(context: Context, condIncomeShareBean: CondIncomeShareBean) {

            val bundle = Bundle()
            bundle.putParcelable("condIncomeStatisticsBean", condIncomeShareBean)
            SharePageActivity.Builder().setBundle(bundle).setTitleBar(false)
                .setTargetClass(GridIncomeShareFragment::class.java).start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }
    }
}
