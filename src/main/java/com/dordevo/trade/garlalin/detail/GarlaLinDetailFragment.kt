/*
 * Shows the details of one capital-flow record and routes the user to related pages. onCreateView
 * inflates the binding, sets the title and builds the header and the base rows at once from the
 * view model's recordBean. It then observes a LiveData of personalized rows, which notifyVisible
 * asks the view model to load for crypto or simple-display records. A "check detail" entry and an
 * ad tip are shown only when GarlaLinUtil accepts the record's codes, and clicks are handled by
 * nested listener classes. The companion helpers write straight into mBinding, so they must not
 * run before onCreateView has assigned it.
 */
package com.dordevo.trade.garlalin.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.router.ads.bean.ADImgesBean
import com.draledor.stock.config.getH5Url
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.garlalin.bean.FeatureBean
import com.dordevo.trade.garlalin.bean.constant.CapitalBizParentType
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.two.format2Amount_stringext
import com.dordevo.trade.common.router.TradeRouter
import com.dordevo.trade.bond.account.history.detail.BondHistoryDetailFragment
import com.dordevo.trade.account.interest.ui.InterestFragment
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.draledor.base.view.IView
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SpanTextUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.LazyFragment
import trade.binding.CapitalRecordDetailBinding
import trade.binding.CapitalRecordDetailItemBinding
import garlalin.GarlaLinUtil
import app.invest.InvestTipProvider
import app.trade.fund.TradeNavigator
import base.presenter.Presenter
import router.ProviderHub
import app.api2.WhiteListManager

class GarlaLinDetailFragment : LazyFragment<Presenter<IView?>?>() {

    /**
     * Scoped to this fragment; recordBean, feature, dealDetail and exchangeType read from it drive
     * every branch below.
     */
    private val viewModel by viewModels<GarlaLinDetailVM>()

    /**
     * Assigned in onCreateView; the asynchronous tip, whitelist and LiveData callbacks that touch
     * it run only after that assignment.
     */
    private lateinit var mBinding: CapitalRecordDetailBinding

    /**
     * 添加所有的交易详情条目（不发起任何数据请求）
     */
    private fun addDetailItems(detailItems: List<GarlaLinDetailVM.DetailItem>, container: ViewGroup) {
        // Each item gets a freshly inflated row, not attached at inflate time and added at the
        // end, so calling this twice on one container stacks rows unless the container is cleared
        // first, as renderDetailItems does.
        for (item in detailItems) {
            val itemBinding = CapitalRecordDetailItemBinding.inflate(layoutInflater, container, false)
            itemBinding.titleText.text = item.key
            itemBinding.stockCodeText.text = item.value
            // TextUtils.isEmpty counts null as empty, so a missing secondValue hides the second
            // line instead of showing blank space.
            itemBinding.optionLegsText.visibility = if (TextUtils.isEmpty(item.secondValue)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            itemBinding.optionLegsText.text = item.secondValue
            val questionImage = itemBinding.questionImage
            // Only rows whose flag is exactly "0" query a tip; the icon keeps its layout
            // visibility until the callback decides, while every other row hides it at once.
            if (item.flag != null && item.flag == "0") {
                // The lambda captures this row's own questionImage, so each row's callback binds
                // only its own icon.
                InvestTipProvider.getInstance().queryTip(InvestTipProvider.CODE_LOW_F) { data: ADImgesBean.DataBean? ->
                    bindAdClick(questionImage, data)
                }
            } else {
                questionImage.visibility = View.GONE
            }
            container.addView(itemBinding.root)
        }
    }

    /**
     * 加载当前流水的具体内容
     */
    private fun loadRecordDetails() {
        // Header first, then the base rows, the detail entry and the ad tip, all from data already
        // held in the view model.
        bindHeader()

        val bizCode = viewModel.recordBean.type
        val otherBizCode = viewModel.recordBean.otherBizCode
        val fromSourceType = viewModel.recordBean.fromSourceType
        val version = viewModel.recordBean.version

        // 将现有的本地数据转换为样式和点击事件
        addDetailItems(viewModel.getBaseDetailItems(requireContext()), mBinding.centerContainer)

        // 检查该业务码是否支持交易记录详情
        val supportTradeDetail = GarlaLinUtil.shouldShowDetail(
            bizCode,
            fromSourceType,
            otherBizCode,
            version
        )

        // 决定是否显示“查看详情”入口并绑定点击
        mBinding.checkDetailTv.visibility = if (supportTradeDetail) View.VISIBLE else View.GONE
        // The click listener is attached only when the entry is visible, so a hidden entry never
        // holds a stale listener from this call.
        if (supportTradeDetail) {
            bindTradeRecordClick(bizCode, viewModel.feature)
        }

        // 根据市场和业务类型，决定是否显示广告提示
        val tagCode = GarlaLinUtil.getCapitalTagCode(
            viewModel.exchangeType,
            bizCode,
            otherBizCode
        )
        // A tagCode of zero or below means no tip for this market and business; adLayout then
        // keeps its layout visibility.
        if (tagCode > 0) {
            // The what_is resource is used as a format pattern with the record's type description
            // as its single argument.
            mBinding.adMessageTv.text = String.format(getString(R.string.what_is), viewModel.recordBean.getTypeDesc())
            InvestTipProvider.getInstance().queryTip(tagCode) { data: ADImgesBean.DataBean? ->
                bindFragmentAdClick(
                    this,
                    data
                )
            }
        }
    }

    private fun bindHeader() {
        // 业务类型的图标
        val iconRes = GarlaLinUtil.getCapitalIcon(viewModel.recordBean.fundJourParentType)
        // -1 is the "no icon" result; the layout's default image is then left in place.
        if (iconRes != -1) {
            mBinding.iconIv.setImageResource(iconRes)
        }

        // 业务类型描述：例如 买入
        mBinding.bizDescTv.text = viewModel.recordBean.getTypeDesc()

        // 业务金额
        val balance = StringUtils2.parseDoubleOrZero(viewModel.recordBean.businessBalance)
        // The signed, two-decimal text is both the displayed number and the keyword highlighted
        // inside the full amount string.
        val formatBalance = StringUtils2.formatSignedTwoDecimals(balance)
        val unit = viewModel.getUnit(
            viewModel.exchangeType,
            viewModel.recordBean.moneyType
        )

        // 拼接金额与单位，正数使用强调色，其他使用主文字颜色
        val text = formatBalance + " " + unit
        // Only the number part of "amount unit" is styled; its color depends on balance, e.g. 12.5
        // gets hs_accent while 0 or -3 gets hs_text_primary.
        val amountText = SpanTextUtils.highlightKeywordStyled(
            28,
            ResourceUtils.getColor(if (balance > 0) R.color.hs_accent else R.color.hs_text_primary),
            formatBalance,
            text,
            false
        )
        mBinding.amountTv.text = amountText

        // 绑定资金账户可用余额（仅当 showBalance 为 true 且白名单校验通过时显示）
        WhiteListManager.checkBiz59 { sus ->
            bindBalance(
                this,
                sus == true
            )
        }
    }

    private fun setupTitle() {
        // hsTitleBar may be null, in which case the title is simply not set.
        val titleBar: HsTitleBar? = hsTitleBar
        titleBar?.setTitleText(ResourceUtils.getStringById(R.string.capital_detail))
    }

    private fun observeDetailItems() {
        // Bound to viewLifecycleOwner so the observer ends with the view; each emission rebuilds
        // the tradeDetail rows.
        viewModel.personalizedDetailItemsLD.observe(viewLifecycleOwner) { detailItems -> renderDetailItems(this@GarlaLinDetailFragment, detailItems) }
    }

    private fun bindTradeRecordClick(bizCode: Int, featureBean: FeatureBean?) {
        // A fresh listener is created per bind, capturing the bizCode and feature current at that
        // moment.
        mBinding.checkDetailTv.setOnClickListener(TradeRecordClickListener(featureBean, this, bizCode))
    }

    /**
     * isFirst is not checked, so every visible notification that passes the test asks for the rows
     * again; renderDetailItems clears the container, so repeated results replace rather than
     * stack.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (
            isCryptoHbl(viewModel.exchangeType) ||
            GarlaLinUtil.shouldShowSimple(
                    viewModel.recordBean.type,
                    viewModel.recordBean.fromSourceType,
                    viewModel.recordBean.otherBizCode,
                    viewModel.recordBean.version
                )
        ) {
            viewModel.getPersonalizedDetailItems(viewModel.exchangeType)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before loadRecordDetails and the observer, since both write into
        // its views.
        mBinding = CapitalRecordDetailBinding.inflate(inflater, container, false)
        // 设置标题
        setupTitle()
        // 加载里面的信息
        loadRecordDetails()
        // 加载动态添加的个性化信息
        observeDetailItems()
        return mBinding.root
    }

    /**
     * Routes a detail click by testing the record in a fixed order: option code, stock trade type,
     * parent types and specific business codes, then quote subscription; the first match wins.
     */
    class TradeRecordClickListener(
        private val feature: FeatureBean?,
        private val fragment: GarlaLinDetailFragment,
        private val bizCode: Int
    ) : SingleClickListener() {
        override fun onMultiClick(v: View) {
            // Assigned only in the deal-detail branch, where it is passed on as the data flag.
            val transRate: Int
            // Empty when feature or its security code is null; only the bizCode 281 branch uses
            // it, as the stock code.
            var securityType = ""
            if (feature != null) {
                securityType = feature.getSecurityCode() ?: ""
            }
            // Checked before every other test, so an option record never reaches the stock,
            // capital or interest branches even when its bizCode would match them.
            if (GarlaLinUtil.isOptionCode(fragment.viewModel.recordBean.otherBizCode)) {
                //期权/非标
                val url = getH5Url("Option_Exercise_Record_Link")
                // The id comes from the view model's feature, not from the listener's own feature
                // field.
                val newUrl = "$url?id=${fragment.viewModel.feature?.id}"
                TradeRouter.openWebPage(fragment.activity, newUrl)
            } else if (GarlaLinUtil.isStockTradeType(bizCode)) {
                // Version-two records open the order detail from the feature's fields and the
                // record's fromSourceId; with no feature the click does nothing.
                if (GarlaLinUtil.isVersionTwoTransfer(fragment.viewModel.recordBean.type, fragment.viewModel.recordBean.version)) {
                    // 版本2处理
                    if (feature != null) {
                        var exchangeType = feature.exchangeType
                        // An empty market on the feature falls back to the view model's
                        // exchangeType.
                        if (TextUtils.isEmpty(exchangeType)) {
                            exchangeType = fragment.viewModel.exchangeType
                        }
                        val stockCode = feature.getStockCode()
                        // 交易申请单号
                        val entrustId = fragment.viewModel.recordBean.fromSourceId.toString()
                        // 跳转到对应的订单详情页面
                        OrderDetailLauncher.Builder(fragment.activity)
                            .withHsDataFlag(0)
                            .withExchangeType(exchangeType)
                            .withStockCode(stockCode)
                            .withOrderId(entrustId)
                            .withExecutionReportId(feature.executionReportId)
                            .launch()
                    }
                } else {
                    // 其他版本，使用交易详情数据
                    val dealDetail = fragment.viewModel.dealDetail
                    // Without dealDetail or its data this path opens nothing.
                    if (dealDetail != null) {
                        val itemBean = dealDetail.data
                        if (itemBean != null) {
                            transRate = itemBean.hsDataFlag
                            // 交易日期
                            val date = itemBean.date
                            // 交易市场
                            val exchangeType = itemBean.exchangeType
                            // 交易代码
                            val stockCode = itemBean.stockCode
                            // 交易申请单号
                            val entrustId = itemBean.entrustId
                            // 跳转到对应的订单详情页面
                            OrderDetailLauncher.Builder(fragment.activity)
                                .withHsDataFlag(transRate)
                                .withTradeDate(date)
                                .withExchangeType(exchangeType)
                                .withStockCode(stockCode)
                                .withOrderId(entrustId)
                                .withEntryMode(OrderDetailLauncher.EntryMode.RESOLVE_COMBINED_ORDER)
                                .withTradeViewId(fragment.viewModel.recordBean.fromSourceId.toString())
                                .launch()
                        }
                    }
                }
            } else if (fragment.viewModel.recordBean.fundJourParentType == CapitalBizParentType.ACCESS_CAPITAL.bizID) {
                // 入金
                if (bizCode == 21) {
                    // Within access-capital records only codes 21, 48, 29 and 30 open a page; any
                    // other code in this group leaves the click without effect.
                    TradeRouter.openWebPageWithTitle(
                        fragment.activity,
                        ResourceUtils.getStringById(R.string.ts_capital_record),
                        getH5Url("chargeNotifyRecord")
                    )
                    return
                }
                // 出金
                if (bizCode == 48) {
                    TradeRouter.openWebPageWithTitle(
                        fragment.activity,
                        ResourceUtils.getStringById(R.string.ts_capital_record),
                        getH5Url("getMoneyRecord")
                    )
                    return
                }
                // 调汇
                if (bizCode == 29 || bizCode == 30) {
                    TradeRouter.openWebPageWithTitle(
                        fragment.activity,
                        ResourceUtils.getStringById(R.string.ts_capital_record),
                        getH5Url("moneyExchangeRecord")
                    )
                    return
                }
            } else if (fragment.viewModel.recordBean.fundJourParentType == CapitalBizParentType.COMPANY_ACTION.bizID) {
                // Code 155 opens the rights-issue record; every other corporate-action code opens
                // the bonus-dividend record.
                if (bizCode == 155) {
                    TradeRouter.openWebPageWithTitle(
                        fragment.activity,
                        ResourceUtils.getStringById(R.string.stock_history),
                        getH5Url("rightIssueRecord")
                    )
                } else {
                    TradeRouter.openWebPageWithTitle(
                        fragment.activity,
                        ResourceUtils.getStringById(R.string.stock_history),
                        getH5Url("bonusDividendRecord")
                    )
                }
            } else if (fragment.viewModel.recordBean.fundJourParentType == CapitalBizParentType.STOCK_TRANSFER.bizID) {
                // 证券划转
                TradeRouter.openWebPageWithTitle(
                    fragment.activity,
                    ResourceUtils.getStringById(R.string.stock_history),
                    getH5Url("stockMoneyRecord")
                )
            } else if (bizCode == 86) {
                // Codes 86 and 196 differ only in the third argument, 1 or 2; the record time is
                // parsed with the "yyyy-MM-dd HH:mm" pattern.
                InterestFragment.start(
                    fragment.context,
                    fragment.viewModel.exchangeType,
                    1,
                    DateUtil2.parseMillis(fragment.viewModel.recordBean.time, "yyyy-MM-dd HH:mm"),
                    true
                )
            } else if (bizCode == 196) {
                InterestFragment.start(
                    fragment.context,
                    fragment.viewModel.exchangeType,
                    2,
                    DateUtil2.parseMillis(fragment.viewModel.recordBean.time, "yyyy-MM-dd HH:mm"),
                    true
                )
            } else if (bizCode == 281) {
                val data = fragment.viewModel.recordBean
                // The displayed market is always the view model's, while the order's market
                // prefers a non-empty feature exchangeType.
                OrderDetailLauncher.Builder(fragment.activity)
                    .withLifecycleOwner(fragment.viewLifecycleOwner)
                    .withHsDataFlag(0)
                    .withStockCode(securityType)
                    .withDisplayExchangeType(fragment.viewModel.exchangeType)
                    .withExchangeType(if (feature != null && !TextUtils.isEmpty(feature.exchangeType)) feature.exchangeType else fragment.viewModel.exchangeType)
                    .withOrderId(data.fromSourceId.toString())
                    .launch()
            } else if (fragment.viewModel.recordBean.fundJourParentType == CapitalBizParentType.FUND.bizID) {
                // 基金交易记录
                TradeNavigator.openFundOrder(
                    fragment.getActivity(),
                    feature?.thirdPartyId ?: ""
                )
            } else if (fragment.viewModel.recordBean.fundJourParentType == CapitalBizParentType.BOND.bizID) {
                // 债券交易记录
                BondHistoryDetailFragment.start(fragment.activity,  feature?.thirdPartyId ?: "")
            } else if (GarlaLinUtil.isQuoteSubscription(fragment.viewModel.recordBean.otherBizCode)) {
                //  实时行情确定跳转
                TradeRouter.openWebPage(fragment.activity, getH5Url("marketSubscriptionFlow"))
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, transType: String?, bean: CapitalRecordBean.RecordBean?) {
            // Kept as a second static entry point; it only delegates to launch.
            launch(context, transType, bean)
        }

        /**
         * 统一跳转入口
         */
        @JvmStatic
        fun launch(
            context: Context?,
            transType: String?,
            recordBean: CapitalRecordBean.RecordBean?
        ) {
            // The record goes in under "record_bean" and the type under "trans_type"; the host
            // activity is told to show this fragment class.
            val bundle = Bundle()
            bundle.putParcelable("record_bean", recordBean)
            bundle.putString("trans_type", transType)
            TransCommonActivity.TransCommonConfigBuilder().setBundle(bundle).setTargetClass(GarlaLinDetailFragment::class.java).start3(context)
        }

        /**
         * 根据广告数据绑定问号图标的显示与点击
         */
        private fun bindAdClick(view: ImageView, data: ADImgesBean.DataBean?) {
            // The question icon is shown and clickable only when the tip has a non-empty redirect
            // URL, otherwise it is hidden.
            if (data != null && !TextUtils.isEmpty(data.redirectUrl)) {
                view.visibility = View.VISIBLE
                view.setOnClickListener(AdClickListener(data))
            } else {
                view.visibility = View.GONE
            }
        }

        private fun bindFragmentAdClick(
            fragment: GarlaLinDetailFragment,
            data: ADImgesBean.DataBean?
        ) {
            // Unlike bindAdClick there is no hiding branch, so a missing URL leaves adLayout with
            // whatever visibility it already had.
            if (data != null && !TextUtils.isEmpty(data.redirectUrl)) {
                fragment.mBinding.adLayout.visibility = View.VISIBLE
                fragment.mBinding.adLayout.setOnClickListener(FragmentAdClickListener(fragment, data))
            }
        }

        /**
         * 统一绑定「资金账户可用余额」行的显示与文案。
         */
        private fun bindBalance(fragment: GarlaLinDetailFragment, sus: Boolean) {
            // Both the whitelist result and the record's showBalance must be true; either false
            // hides the balance row.
            val shouldShowBalance = sus && fragment.viewModel.recordBean.showBalance
            fragment.mBinding.tvBalance.visibility = if (shouldShowBalance) View.VISIBLE else View.GONE
            if (!shouldShowBalance) {
                return
            }
            // Label resource, a space, then the balance formatted by format2Amount_stringext with
            // true.
            val value = ResourceUtils.getStringById(R.string.ts_flow_balance) + " " + fragment.viewModel.recordBean.balance.format2Amount_stringext(true)
            fragment.mBinding.tvBalance.text = value
        }

        /**
         * 渲染交易详情区域，有条目时显示该区域与分隔线。
         */
        private fun renderDetailItems(fragment: GarlaLinDetailFragment, detailItems: List<GarlaLinDetailVM.DetailItem>) {
            // Old rows are removed first so each emission fully replaces the section.
            fragment.mBinding.tradeDetail.removeAllViews()
            fragment.addDetailItems(detailItems, fragment.mBinding.tradeDetail)
            // An empty list only clears the rows; visibility of the section and the divider is
            // left as it was.
            if (detailItems.isNotEmpty()) {
                fragment.mBinding.tradeDetail.visibility = View.VISIBLE
                fragment.mBinding.vDivider2.visibility = View.VISIBLE
            }
        }
    }

    class FragmentAdClickListener(
        private val fragment: GarlaLinDetailFragment,
        private val beanData: ADImgesBean.DataBean
    ) : SingleClickListener() {
        override fun onMultiClick(v: View) {
            // Opens the tip's redirect URL from the fragment's activity.
            ProviderHub.openLiveUrl(fragment.getActivity(), beanData.redirectUrl)
        }
    }

    class AdClickListener(private val beanData: ADImgesBean.DataBean) :
        SingleClickListener() {
        override fun onMultiClick(v: View) {
            // Uses the clicked view's context, so it needs no fragment reference.
            ProviderHub.openLiveUrl(v.context, beanData.redirectUrl)
        }
    }
}
