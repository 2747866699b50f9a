/*
 * Builds and shares an image of one trade position, either a real holding or a simulated order.
 * parseArgs must run first: it fills the lateinit shareOrder, parses the ratio, balance and cost
 * price, sets the currency flags and registers on EventBus, which onDestroy undoes.
 * createContentBinding renders one of three sections chosen by share type 0, 1 or 2, and
 * getShareValue and the getShareString* helpers read the same index so values and share text stay
 * in step. Sharing runs onShare or onHstShare, then shareByDataType, then an optional base-info
 * lookup and a keyword fetch, then shareWithKeywords. That last step sends an image through
 * ShareManager or passes the text to the Weibo helper.
 */
package com.dordevo.trade.positions.account.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.baselib.utils.tickFormatPrice
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.annotation.Redirect
import com.dordevo.core.model.StockBaseBean
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.share_business.helper.ShareColorHelper
import com.draledor.stock.ui.share.base.SharePageActivity
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.three.SharePageHelper
import com.dordevo.share_business.template.three.ShareTemplateThreeFragment
import com.dordevo.share_business.widget.CommonAccountShareView
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.ShareBitmapHelper
import com.dordevo.trade.positions.account.bean.CommunityBean
import com.dordevo.trade.positions.account.bean.ShareOrderBean
import com.dordevo.trade.positions.account.bean.SimulationOrderBean
import com.draledor.activity.BaseActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.BaseFragment
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.share.core.IScreenShot
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.weibo.api.bean.StockKeyword
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.SharePageData
import app.api2.ApiProvider
import app.share.callback.ShareResultListener
import common.json.JsonParser
import share.ShareActionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import trade.binding.OrderShareContentBinding

/**
 * The redirect template lists the JSON fields that parseArgs reads from router_redirectValue when
 * router_redirectType equals simulatedOrderSharing.
 */
@Route(path = "/account/simulatedOrderSharing")
@Redirect(
    androidType = "/account/simulatedOrderSharing", redirectType = ["""
            simulatedOrderSharing
            模拟盘晒单
            {
              "marketType":"",
              "stockCode":"",
              "dataType":"",
              "stockName":"",
              "marketValue":"",
              "costPrice":"",
              "nowPrice":"",
              "profitValue":"",
              "profitRate":"",
              "buzzType":"",
              "positionStatus":""
            }
            androidValue
            {
                "params": [],
                "hasTitle": false
            }
        """]
)
/**
 * Overrides the three-type share template's hooks with order content: type 0 is the profit amount,
 * 1 is the profit rate and 2 is today's income, as mapped in createContentBinding and
 * getShareValue.
 */
open class OrderSharePageFragment : ShareTemplateThreeFragment(), IScreenShot {

    /**
     * Parsed in parseArgs after '%' and commas are stripped, so "12.5%" becomes 12.5. It stays 0.0
     * when incomeRatio is null.
     */
    private var incomeRatioValue = 0.0  // 收益率
    /**
     * Parsed in parseArgs after commas are stripped, so "1,234.50" becomes 1234.5. It stays 0.0
     * when incomeBalance is null.
     */
    private var incomeBalanceValue = 0.0 // 收益


    /**
     * True only when the parsed cost price is exactly 0.0. getPageData then leaves out the
     * profit-rate page.
     */
    private var costPriceZero = false
    /**
     * A negative value switches the rate view of non-option orders from a percentage to a gain or
     * loss label, in both bindProfitRate and getShareValue.
     */
    private var costPrice = 0.0

    /**
     * parseArgs sets these flags from the first market check that matches, so at most one is true.
     * getShareStringUnitString reads them to choose the currency word.
     */
    private var isHkMoney = false
    private var isUsMoney = false
    private var isCnhMoney = false
    private var isCryptoMoney = false
    /**
     * The market badge drawable. It stays 0 when no market branch in parseArgs matches.
     */
    private var marketIconRes = 0

    /**
     * Shown as the currency label beside amounts: HKD, USD, CNH or the last segment of a crypto
     * code. It stays null for other markets.
     */
    private var moneyCode: String? = null
    /**
     * Assigned only in parseArgs. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var shareOrder: ShareOrderBean

    /**
     * Filled from arguments that only startForResult supplies.
     */
    private var bitmapTag: String? = null
    /**
     * -1 means normal share mode. Any other value makes openShareOptions and getActionText switch
     * to the add-screenshot flow.
     */
    private var requestCode = -1
    /**
     * Holds the last result this fragment posted itself, so onHstShareCallback can tell it apart
     * by reference from results posted elsewhere.
     */
    private var postedShareResult: ShareResult? = null


    /**
     * Creates a new provider on every call and finishes mission "6". It is called from the share
     * listener's onSuccess and from onHstShareCallback.
     */
    private fun reportMissionPoint() {
        val missionPointProvider = MissionPointProvider()
        missionPointProvider.finishMission("6")
    }



    /**
     * 获取股票基础信息并分享
     *
     * @param stockCode 股票代码
     * @param stockName 股票名称
     * @param dataType 市场类型
     * @param incomeRatioR 收益率
     * @param channel 分享渠道
     * @param info 富文本信息
     */
    private fun fetchStockBaseInfo(
        stockCode: String?,
        stockName: String?,
        dataType: Int,
        incomeRatioR: String?,
        channel: ShareChannel?,
        info: ShareHstInfo?
    ) {
        // StockInfoCallback carries every argument, so the lookup result can continue into
        // fetchKeywordsAndShare with the original values joined on.
        ApiProvider.getStockQuoteApi()
            .queryWarrantHkCode(stockCode)
            .subscribe(StockInfoCallback(this, stockCode, stockName, dataType, incomeRatioR, channel, info))
    }

    /**
     * 不带富文本信息分享
     *
     * @param stockCode 股票代码
     * @param dataType 市场类型
     * @param stockName 股票名称
     * @param incomeRatioR 收益率
     * @param channel 分享渠道
     */
    private fun shareWithoutInfo(
        stockCode: String?,
        dataType: Int,
        stockName: String,
        incomeRatioR: String?,
        channel: ShareChannel
    ) {
        // Passing null info makes shareWithKeywords take the ShareManager image path instead of
        // the Weibo helper.
        shareByDataType(stockCode, dataType, stockName, incomeRatioR, channel, null)
    }

    private fun bindProfitAmount(binding: OrderShareContentBinding, currentShareType: Int) {
        binding.profitType.setText(R.string.profit_amount)

        // The copywriter-based red colour is used only when the balance string is present and
        // parses to non-zero. A balance of "0.00" or a missing one uses the main text colour.
        if (!TextUtils.isEmpty(shareOrder.incomeBalance) && incomeBalanceValue != 0.0) {
            binding.profitRatio.setTextColor(
                ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
            )
            binding.moneyType.setTextColor(
                ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
            )
        } else {
            val textColor = ShareColorHelper.getMainTextColor()
            binding.profitRatio.setTextColor(textColor)
            binding.moneyType.setTextColor(textColor)
        }

        // The formatter receives the raw string. Both a null balance and a null formatter result
        // show "--".
        binding.profitRatio.text = shareOrder.incomeBalance?.let {
            StringUtils.formatSignedAmount(it) ?: "--"
        } ?: "--"
        // The amount is a currency value, so the currency label stays visible.
        binding.moneyType.setVisible(true)
    }

    private fun bindTodayIncome(binding: OrderShareContentBinding, currentShareType: Int) {
        binding.profitType.text = getString(R.string.ts_today_income)
        // A null today's income is shown as a zero amount. Unlike the other sections, the colour
        // here is always the red-text colour, whatever the value's sign.
        val todayIncomeDouble = shareOrder.todayIncomeDouble ?: 0.0
        binding.profitRatio.setTextColor(
            ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
        )
        binding.moneyType.setTextColor(
            ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
        )
        binding.profitRatio.text = StringUtils.formatSignedAmount(todayIncomeDouble)
        binding.moneyType.setVisible(true)
    }

    private fun bindProfitRate(binding: OrderShareContentBinding, currentShareType: Int) {
        binding.profitType.setText(R.string.profit_rate)
        val defaultColor = ShareColorHelper.getMainTextColor()

        // Options and orders with a non-negative cost price show a percentage. Otherwise the sign
        // of currentAmount picks a label, so cost price -5 with currentAmount "300" shows the
        // huge-reward text.
        if (OptionStrategyUtil.isOptionDataTypeValue(shareOrder.dataType) || costPrice >= 0.0) {
            val profitRateValue = incomeRatioValue
            // Whether a value shows depends on the raw incomeRatio string being non-null, but the
            // number comes from incomeRatioValue. So "12.5%" is shown as the formatted 12.5
            // followed by "%".
            binding.profitRatio.text = shareOrder.incomeRatio?.let {
                StringUtils.formatSignedAmount(profitRateValue) + "%"
            } ?: "--"
            // A zero rate, or one parsed from an empty string, keeps the default colour.
            if (!TextUtils.isEmpty(shareOrder.incomeRatio) && profitRateValue != 0.0) {
                binding.profitRatio.setTextColor(
                    ShareColorHelper.getRedTextColor(getCopyWriter(currentShareType))
                )
            } else {
                binding.profitRatio.setTextColor(defaultColor)
            }
        } else {
            // Only the sign of the parsed amount matters. Zero falls through to the default
            // placeholder text.
            val currentAmountValue = StringUtils.parseLong(shareOrder.currentAmount)
            binding.profitRatio.setTextColor(defaultColor)
            if (currentAmountValue > 0L) {
                binding.profitRatio.setTextColorByRefer("1")
                binding.profitRatio.setText(R.string.reward_is_so_huge)
            } else if (currentAmountValue < 0L) {
                binding.profitRatio.setTextColorByRefer("-1")
                binding.profitRatio.setText(R.string.ts_huge_loss)
            } else {
                binding.profitRatio.setText(R.string.default_value)
            }
        }

        // A rate or label has no currency, so the currency label is hidden in this section.
        binding.moneyType.setVisible(false)
    }

    private fun bindStockInfo(binding: OrderShareContentBinding) {
        binding.moneyType.text = moneyCode
        // The market icon is 0 when parseArgs matched no market.
        binding.stockType.setBackgroundResource(marketIconRes)
        binding.stockName.text = shareOrder.stockName

        // The first matching branch wins. Valid stock-id types and option types show no code,
        // crypto shows the trading-pair name, and everything else shows the code in parentheses.
        val stockCodeText = when {
            OptionUtils.isValidStockIdInt(shareOrder.dataType) -> {
                ""
            }

            OptionStrategyUtil.isOptionDataTypeValue(shareOrder.dataType) -> {
                ""
            }

            MarketTypeChecker.isCrypto(shareOrder.dataType.toString()) -> {
                // 币种市场：将股票代码转换为交易对名称显示
                "(" + CryptoCurrencyInfo.codeToPair(shareOrder.stockCode) + ")"
            }

            else -> {
                String.format("(%s)", shareOrder.stockCode)
            }
        }
        binding.stockCode.text = stockCodeText

        // Last price and cost price are both passed through tickFormatPrice as received, without
        // using the parsed costPrice.
        binding.tvContent1.text = tickFormatPrice(shareOrder.lastPrice)
        binding.tvContent2.text = tickFormatPrice(shareOrder.costPrice)
        
        // 做空（positionStatus = 2）显示做空标签，否则隐藏标签
        if (shareOrder.positionStatus == 2) {
            // 做空：显示做空标签（icon_short_selling）
            binding.ivShortSelling.setImageResource(R.drawable.icon_short_selling)
            // A positionStatus of 2 is the only value that shows the short-selling icon.
            binding.ivShortSelling.setVisible(true)
        } else {
            // 做多：不显示标签
            binding.ivShortSelling.setVisible(false)
        }
    }

    private fun createContentBinding(currentShareType: Int): OrderShareContentBinding {
        // Inflates a new binding on every call. Stock info is always bound, then the section is
        // chosen by share type; a type other than 0, 1 or 2 leaves the profit views as inflated.
        val binding = OrderShareContentBinding.inflate(layoutInflater)

        bindStockInfo(binding)
        when (currentShareType) {
            0 -> bindProfitAmount(binding, currentShareType)
            1 -> bindProfitRate(binding, currentShareType)
            2 -> bindTodayIncome(binding, currentShareType)
        }

        return binding
    }


    /**
     * 获取关键词并分享
     * 为分享文案获取微博关键词
     *
     * @param stockCode 股票代码
     * @param stockName 股票名称
     * @param dataType 市场类型
     * @param incomeRatioR 收益率
     * @param channel 分享渠道
     * @param info 富文本信息
     */
    internal fun fetchKeywordsAndShare(
        stockCode: String?,
        stockName: String?,
        dataType: String?,
        incomeRatioR: String?,
        channel: ShareChannel?,
        info: ShareHstInfo?,
    ) {
        // 币种市场使用交易对名称替代股票代码
        val shareCode = if (MarketTypeChecker.isCrypto(shareOrder.dataType.toString())) {
            // The code passed on for display comes from shareOrder, not from the stockCode
            // argument, so comma-joined codes from StockInfoCallback reach only the keyword
            // request.
            CryptoCurrencyInfo.codeToPair(shareOrder.stockCode)
        } else {
            shareOrder.stockCode
        }

        // The keyword request uses the arguments as given. KeywordResultCallback then continues
        // into shareWithKeywords whether the request succeeds or fails.
        ApiProvider.getHomeApi()
            .fetchStockKeywords(stockCode, stockName, dataType)
            .subscribe(KeywordResultCallback(this, stockName, shareCode, incomeRatioR, info, channel))
    }

    /**
     * 按市场类型分享
     */
    protected open fun shareByDataType(
        stockCode: String?,
        dataType: Int,
        stockName: String?,
        incomeRatioR: String?,
        channel: ShareChannel?,
        info: ShareHstInfo?
    ) {
        // Data types 10003 and 10004 get an extra base-info lookup first. Every other type goes
        // straight to the keyword fetch with dataType converted to a string.
        if (dataType == 10003
            || dataType == 10004
        ) {
            fetchStockBaseInfo(
                stockCode, stockName, dataType,
                incomeRatioR, channel, info
            )
        } else {
            fetchKeywordsAndShare(
                stockCode, stockName, dataType.toString(),
                incomeRatioR, channel, info
            )
        }
    }

    /**
     * 获取关键词后分享
     */
    protected fun shareWithKeywords(
        stockKeywords: List<StockKeyword>?,
        stockName: String?,
        stockCode: String?,
        incomeRatioR: String?,
        info: ShareHstInfo?,
        channel: ShareChannel?
    ) {
        // This runs from asynchronous callbacks. When the fragment is no longer live it stops
        // before getString or any share call, because getString on a detached fragment throws.
        if (!isLive) {
            return
        }

        val title = getString(R.string.share_order_get_point_together)
        // Appends a full-width period only when the copy lacks closing punctuation, so "Nice
        // trade" becomes "Nice trade。".
        var content = getCurrentCopyWriter()
        val orderText = "。"
        if (!StringUtils.endsWithPunctuation(content)) {
            content += orderText
        }
        // The four helpers read currentShareType, so the text matches the section the user is
        // viewing.
        val stockInfoToWeibo = getShareStringStockInfoString(stockKeywords, stockName, stockCode)
        val yieldToWeibo = getShareStringTypeString()
        val ratioToWeibo: String = getShareStringMoneyString(incomeRatioR)
        val unitToWeibo = getShareStringUnitString()
        // 在分享标题中添加获取积分的提示
        val shareContent = String.format(
            getString(R.string.order_share_copywriter),
            title, content, stockInfoToWeibo, yieldToWeibo, ratioToWeibo, unitToWeibo
        )
        // Without Weibo info it shares the captured page bitmap through ShareManager with the
        // toast-and-points listener. With info it only sets the text and opens the Weibo helper.
        if (info == null) {
            val activity: Activity? = activity
            ShareManager.shareImageWithCallback(
                activity,
                channel,
                captureCurrentBitmap(),
                shareContent,
                getShareActionListener()
            )
        } else {
            info.setContent(shareContent)
            ProviderHub.getWeiboHelper().openShare(this.activity, info)
        }
    }

    override fun openShareOptions() {
        // In normal mode the template's options open. In result mode the bitmap tag and request
        // code go to ShareBitmapHelper instead.
        if (requestCode == -1) {
            super.openShareOptions()
        } else {
            ShareBitmapHelper.addScreenButton(activity, this, bitmapTag, requestCode)
        }

    }

    override fun getStatisticsBean(): AppShareClickStatisticsBean? {
        // buzzType 1 marks a simulated-order share. Every other value is counted as a position
        // share.
        val sharePageType = if (shareOrder.buzzType == 1) "模拟炒股晒单" else "个股持仓"
        return AppShareClickStatisticsBean(sharePageType)
    }

    /**
     * Mirrors the branches of the bind methods, so the value matches what is shown. For example,
     * type 1 with a negative cost price returns currentAmount as a double.
     */
    override fun getShareValue(shareType: Int): Double {
        return when (shareType) {
            0 -> incomeBalanceValue
            1 -> {
                if (OptionStrategyUtil.isOptionDataTypeValue(shareOrder.dataType) || costPrice >= 0)
                    incomeRatioValue
                else
                    StringUtils.parseLong(shareOrder.currentAmount).toDouble()
            }

            else -> {
                shareOrder.todayIncomeDouble ?: 0.0
            }
        }
    }

    override fun getActionText(): String {
        // Result mode replaces the template's action text with the add-share string.
        return if (requestCode == -1) {
            super.getActionText()
        } else ResUtils.getString(R.string.trans_share_add)
    }

    override fun getContentView(currentShareType: Int): CommonAccountShareView {
        // Wraps the freshly bound content in a share view that also carries the copywriter and
        // invite channel for the chosen type.
        val binding = createContentBinding(currentShareType)
        val shareView = CommonAccountShareView(activity)
        shareView.setShareData(getCopyWriter(currentShareType), getInviteChannelID())
        shareView.setContentView(binding.root)
        return shareView
    }

    /**
     * Open so subclasses can supply a different invite channel id.
     */
    protected open fun getInviteChannelID(): String? {
        return "TRADE_ACCOUNT"
    }

    /**
     * Maps only HKD and USD. Any other code, including null or a crypto code, returns an empty
     * string.
     */
    fun getMoneyNameByCode(moneyString: String?): String {
        return if (moneyString == "HKD") {
            getString(R.string.hkmoney)
        } else if (moneyString == "USD") {
            getString(R.string.dollar)
        } else ""
    }

    override fun getPageData(): MutableList<SharePageData> {
        val pageData = mutableListOf<SharePageData>()
        val pageHelper = SharePageHelper
        // The balance page is always present. The rate page needs a non-zero cost price, and
        // today's income is left out for buzzType 1, so a simulated order with cost price 0 gets
        // one page.
        pageData.add(pageHelper.shareBalance())

        if (!costPriceZero) {
            pageData.add(pageHelper.shareRatio())
        }

        if (shareOrder.buzzType != 1) {
            pageData.add(pageHelper.shareProfitToday())
        }

        return pageData
    }

    override fun getShareActionListener(): ShareActionListener {
        // Every outcome shows a toast except success on WhatsApp or Twitter. Every success reports
        // the mission point.
        return object : ShareResultListener() {
            override fun onCancel(platform: ShareChannel) {
                ToastUtil.showShortToast(R.string.share_canceled)
            }

            override fun onSuccess(channel: ShareChannel) {
                if (channel != ShareChannel.WHATSAPP && channel != ShareChannel.TWITTER) {
                    ToastUtil.showShortToast(R.string.has_shared)
                }
                reportMissionPoint()
            }

            override fun onError(platform: ShareChannel, throwable: Throwable) {
                ToastUtil.showShortToast(R.string.shared_fail)
            }
        }
    }

    /**
     * Type 1 uses the raw ratio argument, or its placeholder, and adds '%' if missing, so "12.5"
     * becomes "12.5%". Type 0 formats the balance string. Any other type uses today's income and
     * keeps "--" when it is null.
     */
    open fun getShareStringMoneyString(incomeRatioR: String?): String {
        var ratioToWeibo = "--"
        val shareType = currentShareType
        if (shareType == 1) {
            ratioToWeibo = StringUtils.orPlaceholder(incomeRatioR)
            if (!ratioToWeibo.contains("%")) {
                ratioToWeibo += "%"
            }
        } else if (currentShareType == 0) {
            ratioToWeibo = StringUtils.formatAmount(shareOrder.incomeBalance)
        } else {
            val amountToday = shareOrder.todayIncomeDouble?.let {
                StringUtils.formatAmount(it)
            }
            if (amountToday != null) {
                ratioToWeibo = amountToday
            }
        }
        return ratioToWeibo
    }

    open fun getShareStringStockInfoString(
        stockKeywords: List<StockKeyword>?,
        stockName: String?,
        stockCode: String?
    ): String {
        val stockInfoToWeibo = StringBuilder()
        // Each keyword is followed by a space. Without keywords the name is used, with the code
        // added only for types that are neither US options nor option types.
        if (stockKeywords != null && stockKeywords.isNotEmpty()) {
            for (keyword in stockKeywords) {
                stockInfoToWeibo.append(keyword.weiboKeyword)
                    .append(" ")
            }
        } else {
            stockInfoToWeibo.append(stockName)
            if (!MarketTypeChecker.isUsOption(shareOrder.dataType.toString())) {
                if (!OptionStrategyUtil.isOptionDataTypeValue(shareOrder.dataType)) {
                    stockInfoToWeibo.append(" ").append(stockCode)
                }
            }
        }
        return stockInfoToWeibo.toString()
    }

    open fun getShareStringTypeString(): String {
        // The phrase placed before the value follows the same type index as
        // getShareStringMoneyString.
        val yieldToWeibo: String = when (currentShareType) {
            0 -> getString(R.string.wb_showorders_content_part2)
            1 -> getString(R.string.profit_txt_rate)
            else -> getString(R.string.ts_today_profit_amount_is)
        }
        return yieldToWeibo
    }

    open fun getShareStringUnitString(): String {
        // A rate has no unit. Otherwise the unit follows the currency flags, and CNH and unmatched
        // markets fall back to RMB. For crypto it comes from getMoneyNameByCode, which is empty
        // for codes other than HKD and USD.
        return if (currentShareType == 1) {
            ""
        } else {
            if (isHkMoney) {
                getString(R.string.hkmoney)
            } else if (isUsMoney) {
                getString(R.string.dollar)
            } else if (isCryptoMoney) {
                getMoneyNameByCode(moneyCode)
            } else {
                getString(R.string.rmb)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in parseArgs.
        EventBus.getDefault().unregister(this)
    }

    override fun onHstShare() {
        val info = getHstShareInfo()
        // The code is normalised by exchange type before sharing, the same way onShare does for
        // Sina.
        val code = StockCodeUtils.normalizeCodeByExchange(
            shareOrder.exchangeType,
            shareOrder.stockCode
        )
        // No channel is given. When getHstShareInfo returns non-null info, shareWithKeywords hands
        // the text to the Weibo helper instead of ShareManager.
        shareByDataType(
            code, shareOrder.dataType,
            shareOrder.stockName,
            shareOrder.incomeRatio,
            null,
            info
        )
    }

    /**
     * Runs on the main thread for ShareResult events. The reference check skips the event onShare
     * posted itself, so the point is reported only for successful results from other posters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHstShareCallback(result: ShareResult) {
        if (result.success && result !== postedShareResult) {
            // 奖励积分
            reportMissionPoint()
        }
    }

    override fun onShare(channel: ShareChannel) {
        // Every channel is posted as a successful result with operation "3" before any sharing
        // starts.
        val result: ShareResult = ShareResult()
        result.channel = channel
        result.success = true
        result.operation = "3"


        // Channels not listed get position "0".
        val position = when (channel) {
            ShareChannel.SINA -> "1001"       // 新浪微博
            ShareChannel.WEIXIN -> "1002"        // 微信好友
            ShareChannel.WEIXIN_CIRCLE -> "1003"       // 微信朋友圈
            ShareChannel.QQ -> "1004"           // QQ好友
            ShareChannel.FACEBOOK -> "1005"     // Facebook
            ShareChannel.TWITTER -> "1006"      // Twitter
            ShareChannel.DORDEVO -> "1007"
            else -> "0"
        }
        result.position = position

        // Because this fragment registers itself on the EventBus in parseArgs, this post also
        // reaches onHstShareCallback, which skips it. The mission point is reported by the
        // share listener once the channel share succeeds.
        postedShareResult = result
        // postedShareResult is assigned before post so that the synchronous delivery to this
        // subscriber already sees it.
        EventBus.getDefault().post(result)

        // Sina goes through the keyword text path with the page image. Every other channel is
        // handed to the template's own share.
        if (channel == ShareChannel.SINA) {
            val code = StockCodeUtils.normalizeCodeByExchange(
                shareOrder.exchangeType,
                shareOrder.stockCode
            )
            shareWithoutInfo(
                code,
                shareOrder.dataType,
                shareOrder.stockName,
                shareOrder.incomeRatio,
                channel
            )
        } else {
            super.onShare(channel)
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // Router redirects carry a JSON SimulationOrderBean. Direct starts carry a parcelable
        // bean, and a missing bean falls back to ShareOrderBean.create().
        if ("simulatedOrderSharing" == args.getString("router_redirectType")) {
            val orderBean = JsonParser.parseObjectWithDefaults(
                args.getString("router_redirectValue"),
                SimulationOrderBean::class.java
            )
            shareOrder = ShareOrderBean.convert(orderBean)
        } else {
            shareOrder = args.getParcelable<ShareOrderBean>("share_order") ?: ShareOrderBean.create()
        }
        shareOrder.incomeRatio?.let {
            // The '%' regex matches the literal sign, and commas are removed before parsing.
            val incomeRatioStr = it.replace("%".toRegex(), "")
                .replace(",", "")
                .trim()
            incomeRatioValue = StringUtils.parseDouble(incomeRatioStr)
        }

        shareOrder.incomeBalance?.let {
            val incomeBalanceStr = it.replace(",".toRegex(), "").trim()
            incomeBalanceValue = StringUtils.parseDouble(incomeBalanceStr)
        }

        costPrice = StringUtils.parseDouble(shareOrder.costPrice)
        // Only an exact 0.0 counts as a zero cost, so any non-zero parse enables the rate page.
        costPriceZero = costPrice == 0.0

        val dataType = shareOrder.dataType

        // The first matching market wins. When none matches, the icon stays 0, moneyCode stays
        // null and every flag stays false.
        if (StockCodeUtils.isHkMarket(dataType)) {
            marketIconRes = R.drawable.icon_hk
            isHkMoney = true
            moneyCode = "HKD"
        } else if (StockCodeUtils.isUsMarket(dataType)) {
            marketIconRes = R.drawable.icon_us
            isUsMoney = true
            moneyCode = "USD"
        } else if (StockCodeUtils.isThirdMarket(dataType)) {
            isCnhMoney = true
            moneyCode = "CNH"
            marketIconRes = StockCodeUtils.exchangeIcon(shareOrder.stockCode)
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            isCryptoMoney = true
            marketIconRes = R.drawable.icon_b
            moneyCode = CryptoCurrencyInfo.lastSegment(shareOrder.stockCode)
        }

        // EventBus rejects a second register of the same subscriber, so this expects one parseArgs
        // call per instance.
        EventBus.getDefault().register(this)

        bitmapTag = args.getString("BITMAP_ARG_NAME")
        // A missing request code defaults to -1, which is normal share mode.
        requestCode = args.getInt("REQUEST_CODE", -1)

        return super.parseArgs(context, args)
    }


    /**
     * 获取当前页面截图
     */
    override fun screenShot(): Bitmap {
        // The non-null assertion throws when captureCurrentBitmap returns null.
        return captureCurrentBitmap()!!
    }

    /**
     * 获取关键词的回调处理
     */
    internal inner class KeywordResultCallback(
        private val fragment: OrderSharePageFragment,
        private val stockName: String?,
        private val stockCode: String?,
        private val incomeRatioR: String?,
        private val info: ShareHstInfo?,
        private val channel: ShareChannel?
    ) : BaseFragment.ValueObserver<List<StockKeyword>>() {
        /**
         * A failed keyword fetch still shares, using the name and code instead of keywords.
         */
        override fun onFailed(errtag: String?, errmsg: String?) {
            // 获取关键词失败，不带关键词分享
            fragment.shareWithKeywords(null, stockName, stockCode, incomeRatioR, info, channel)
        }

        /**
         * On success the fetched keywords replace the name-and-code text.
         */
        override fun onResult(data: List<StockKeyword>) {
            // 获取关键词成功，使用关键词分享
            fragment.shareWithKeywords(data, stockName, stockCode, incomeRatioR, info, channel)
        }
    }

    /**
     * 获取股票基础信息的回调处理
     */
    internal inner class StockInfoCallback(
        private val fragment: OrderSharePageFragment,
        private val stockCode: String?,
        private val stockName: String?,
        private val dataType: Int,
        private val incomeRatioR: String?,
        private val channel: ShareChannel?,
        private val info: ShareHstInfo?
    ) : BaseFragment.ValueObserver<StockBaseBean>() {
        /**
         * Joins fetched and original values with commas, for example securityCode "A" and
         * stockCode "B" become "A,B". A null ratio is replaced by "--".
         */
        override fun onResult(stockBaseBean: StockBaseBean) {
            fragment.fetchKeywordsAndShare(
                stockBaseBean.securityCode + "," + stockCode,
                stockBaseBean.name + "," + stockName,
                stockBaseBean.dataType.toString() + "," + dataType.toString(),
                incomeRatioR ?: "--",
                channel,
                info
            )
        }
    }

    companion object {
        /**
         * Launches SharePageActivity without a title bar, then applies the scale animation. The
         * cast throws ClassCastException when the context is not a BaseActivity.
         */
        fun start(context: Context, orderBean: ShareOrderBean?) {
            val bundle = Bundle()
            bundle.putParcelable("share_order", orderBean)

            SharePageActivity.Builder()
                .setBundle(bundle)
                .setTitleBar(false)
                .setTargetClass(OrderSharePageFragment::class.java)
                .start(context)
            (context as BaseActivity).overridePendingTransition(
                com.dordevo.share.R.anim.share_anim_enter_from_scale,
                com.dordevo.share.R.anim.share_anim_exit_from_scale
            )
        }

        /**
         * Parses the JSON as a CommunityBean and converts it. The bitmap tag and request code put
         * the page into result mode, which openShareOptions and getActionText check.
         */
        fun startForResult(f: Fragment, json: String, requestCode: Int, bitmapTag: String) {
            val bundle = Bundle()
            bundle.putParcelable(
                "share_order",
                ShareOrderBean.convert(
                    JsonParser.parseObjectWithDefaults(
                        json,
                        CommunityBean::class.java
                    )
                )
            )
            bundle.putString("BITMAP_ARG_NAME", bitmapTag)
            bundle.putInt("REQUEST_CODE", requestCode)

            val builder = CommonActivity.ActivityBuilder()
            builder
                .setBundle(bundle)
                .setTargetClass(OrderSharePageFragment::class.java)
                .setTitleBar(false)
                .startFragmentForResult(f, requestCode)
        }
    }
}
