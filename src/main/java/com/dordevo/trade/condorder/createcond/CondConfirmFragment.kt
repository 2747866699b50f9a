/*
 * Shows a read-only confirmation page for a conditional order before it is submitted, built from a
 * CondInfoBean passed in the fragment arguments. initViewModel copies that bean into a
 * CondConfirmVM scoped to the activity. onAttach injects lotSize and creates both adapters before
 * onCreateView inflates the layout and calls bindCondInfo. bindCondInfo picks an ordered column
 * list from the order type and walks it: some columns set header views directly, while the rest
 * append rows to a trigger list or an entrust list. While visible, the fragment listens on
 * EventBus for a login flag and opens the trade login screen at most once.
 */
package com.dordevo.trade.condorder.createcond

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.condorder.mycond.data.CondTriggerParamBean
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailEntrustParamAdapter
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailTriggerParamAdapter
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.setVisible
import trade.binding.SubmitCondBinding
import app.bus.event.EnabledFlag
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page fills its views once, when the view is created; the confirm button is the only way out
 * that reports a click.
 */
class CondConfirmFragment : HsInitLoadFragment<CondConfirmVM>() {
    /**
     * Set in onCreateView, so every method that touches views must run after inflation.
     */
    private lateinit var binding: SubmitCondBinding
    /**
     * Created in onAttach, which runs before onCreateView, so initView can attach them to their
     * RecyclerViews.
     */
    private lateinit var triggerParamAdapter: CondDetailTriggerParamAdapter
    private lateinit var entrustParamAdapter: CondDetailEntrustParamAdapter

    /**
     * Set to true after the first login prompt and never reset, so each fragment instance opens
     * the login screen at most once.
     */
    private var loginPrompted = false

    /**
     * Filled by ARouter.inject in initAdapters from the "lotSize" key that start puts in the
     * arguments; when null, the "price" column passes 0 to handleAmount.
     */
    @Autowired(name = "lotSize")
    @JvmField
    var lotSize: Long? = null

    /**
     * 确认
     */
    private fun bindConfirmButton() {
        // The host activity is finished first; the tracker call then reports the type code taken
        // from the view model.
        binding.confirmBtn.onMultiClickWithDefaults {
            activity?.finish()

            EntrustPriceUtil.onCondConfirmed()

            ConditionOrderTracker.reportCondSubmitOrderConfirmationClick(
                CondStatisticsUtil.condTypeCode(viewModel.getCondOrderType())
            )
        }
    }

    private fun initExtras() {}

    /**
     * Returns the ordered column keys for one order type. Entrust rows are appended in this order,
     * so reordering a list reorders the rows on screen. Keys that bindCondInfo has no branch for,
     * such as statusText and createTime, add nothing.
     */
    private fun getColumnsForCondType(condType: Int): Array<String> {
        return when (condType) {
            // Type 2 has no endTime column, so tvValid is never filled for it.
            2 -> arrayOf(
                "securityName",
                "condName",
                "condOrderStr",
                "statusText",
                "buyOrSell",
                "price",
                "condPrice",
                "volume",
                "createTime"
            )

            // Type 3 is the only type that adds condPrice2 and a placeholder row, giving upper and
            // lower entrust prices. Types 11 and 5 get currentStopPrice instead, which has no
            // branch in bindCondInfo.
            3, 11, 5 -> if (condType == 3) {
                arrayOf(
                    "securityName",
                    "condName",
                    "condOrderStr",
                    "statusText",
                    "buyOrSell",
                    "price",
                    "condPrice",
                    "condPrice2",
                    "volume",
                    "entrustPlaceHolder",
                    "endTime",
                    "createTime"
                )
            } else {
                arrayOf(
                    "securityName",
                    "condName",
                    "condOrderStr",
                    "currentStopPrice",
                    "statusText",
                    "buyOrSell",
                    "price",
                    "condPrice",
                    "volume",
                    "endTime",
                    "createTime"
                )
            }

            // Grid trading (type 10) replaces buyOrSell, price, condPrice and volume with the
            // grid's buy and sell prices, per-order quantity and position limits.
            10 -> arrayOf(
                "securityName",
                "condName",
                "condOrderStr",
                "statusText",
                "buyPrice",
                "sellPrice",
                "perVolume",
                "multiEntrust",
                "minPosition",
                "maxPosition",
                "endTime",
                "createTime"
            )

            else -> arrayOf(
                "securityName",
                "condName",
                "condOrderStr",
                "statusText",
                "buyOrSell",
                "price",
                "condPrice",
                "volume",
                "endTime",
                "createTime"
            )
        }
    }

    /**
     * Always returns four rows in a fixed order: base price, price range, rise step, fall step. A
     * row whose source field is blank keeps its unset fields. The range row keeps its name but has
     * no value. The step rows get neither a name nor a value.
     */
    private fun buildGridParams(featureBean: CondOrderJsonFeatureGirdBean): MutableList<CondTriggerParamBean> {
        val result = mutableListOf<CondTriggerParamBean>()

        result.add(CondTriggerParamBean().apply {
            name = ResourceUtils.getStringById(R.string.ts_cond_base_price)
            value = featureBean.basePrice
        })

        result.add(CondTriggerParamBean().apply {
            name = ResourceUtils.getStringById(R.string.ts_price_range)
            // The range is shown only when both limits are present, for example min 10 and max 12
            // give "10 - 12".
            if (!featureBean.gridMinLimit.isNullOrBlank() && !featureBean.gridMaxLimit.isNullOrBlank()) {
                value = "${featureBean.gridMinLimit} - ${featureBean.gridMaxLimit}"
            }
        })

        result.add(CondTriggerParamBean().apply {
            if (!featureBean.upStep.isNullOrBlank()) {
                val valueSpannableStringBuilder = SpannableStringBuilder(featureBean.upStep)
                // isDiff picks the step's meaning: false gives a percentage with "%" appended
                // (upStep "2" shows "2%"), while true gives an absolute spread shown as "2".
                if (!featureBean.isDiff) {
                    valueSpannableStringBuilder.append("%")
                    name = ResourceUtils.getStringById(R.string.ts_rise_percentage)
                } else {
                    name = ResourceUtils.getStringById(R.string.ts_rise_spread)
                }
                value = valueSpannableStringBuilder.toString()
            }
        })

        result.add(CondTriggerParamBean().apply {
            if (!featureBean.downStep.isNullOrBlank()) {
                val valueSpannableStringBuilder = SpannableStringBuilder(featureBean.downStep)
                if (!featureBean.isDiff) {
                    valueSpannableStringBuilder.append("%")
                    name = ResourceUtils.getStringById(R.string.ts_fall_percentage)
                } else {
                    name = ResourceUtils.getStringById(R.string.ts_fall_spread)
                }
                value = valueSpannableStringBuilder.toString()
            }
        })

        return result
    }

    /**
     * A null bean is replaced by an empty one, so every column still yields a row or placeholder
     * instead of failing.
     */
    private fun bindCondInfo(condInfoBean: CondInfoBean?) {
        val bean = condInfoBean ?: CondInfoBean()
        // Stays null until the condOrderStr column runs; every column list includes that key, so
        // it is set before the adapters receive it.
        var triggerCondData: MutableList<CondTriggerParamBean>? = null
        // The check uses the view model's order type, not bean.condOrderType, to hide the
        // valid-time group.
        if (viewModel.isCondOrderTypeTwo()) {
            binding.groupValidTime.setVisible(false)
        }

        // 常规 委托信息
        val entrustCondData = mutableListOf<CondTriggerParamBean>()
        // A missing order type is treated as 1, which falls to the default column list.
        val columns = getColumnsForCondType(bean.condOrderType ?: 1)
        for (column in columns) {
            when (column) {
                /******************************常规****************************/

                "securityName" -> {// 标的信息
                    // Option codes are shown through normalizeOptionCode with a space separator.
                    // Other stocks show "code  name", with the exchange suffix stripped from the
                    // code, or the default placeholder when the name is blank.
                    if (OptionUtils.isValidStockCode(bean.dataType)) {
                        binding.tvStockName.text =
                            OptionUtils.normalizeOptionCode(bean.stockName, " ")
                    } else {
                        val condName = if (bean.stockName.isNullOrBlank()) {
                            ResourceUtils.getStringById(R.string.default_value)
                        } else {
                            String.format(
                                "%s  %s",
                                CodeConverter.stripExchangeSuffix(bean.securityCode),
                                bean.stockName
                            )
                        }
                        binding.tvStockName.text = TextFormatUtils.orDoubleDash(condName)
                    }
                    // Tapping the name opens the quote page, converting dataType with the toInt
                    // extension.
                    binding.tvStockName.onMultiClickWithDefaults {
                        // 跳转行情
                        StockInfoNavigator.openStockDetail(
                            context,
                            bean.stockName,
                            bean.securityCode,
                            bean.dataType.toInt()
                        )
                    }
                }

                "condName" -> {// 条件单类型名称
                    binding.tvCondType.text = TextFormatUtils.orDoubleDash(bean.condTypeName.toString())
                }

                "condPrice" -> { // 价格条件
                    // For type 3 the price list from getEntrustPriceForStopFull has the upper
                    // entrust price at index 0 and the lower one at index 1, read by condPrice2.
                    // This requires the list to hold at least two entries.
                    if (bean.condOrderType == 3) {
                        entrustCondData.add(
                            CondTriggerParamBean(
                                ResourceUtils.getStringById(R.string.ts_up_entrust),
                                bean.orderBean.getEntrustPriceForStopFull(
                                    bean.exchangeType,
                                    bean.decimalAmount
                                )[0]
                            )
                        )
                    } else {
                        entrustCondData.add(
                            CondTriggerParamBean(
                                ResourceUtils.getStringById(R.string.ts_entrust_price),
                                bean.orderBean.getEntrustPrice(bean.exchangeType, bean.decimalAmount)
                            )
                        )
                    }
                }

                "price" -> { // 委托金额
                    // Futures show the default placeholder instead of a computed amount.
                    if (bean.isFutures) {
                        entrustCondData.add(
                            CondTriggerParamBean(
                                ResourceUtils.getStringById(R.string.ts_entrust_amount),
                                ResourceToolExt.toResStr(R.string.default_value)
                            )
                        )
                    } else {
                        // The amount is computed from the order type, the option flag and the lot
                        // size, with 1 and 0 used when those are missing.
                        entrustCondData.add(
                            CondTriggerParamBean(
                                ResourceUtils.getStringById(R.string.ts_entrust_amount),
                                bean.orderBean.handleAmount(
                                    bean.condOrderType ?: 1,
                                    bean.isOption,
                                    lotSize ?: 0L
                                )
                            )
                        )
                    }
                }

                "endTime" -> { // 截至日期
                    // The formatted end time is followed by a space and the zone text read from
                    // the futures config for this dataType.
                    val timeStr = StringBuffer(TextFormatUtils.orDoubleDash(bean.getFormatEndTime(false)))
                    val zoneTime =
                        TimeCondTimeUtil.getZoneInfoFromFuturesJson(bean.dataType.toInt())
                            .takeIf { it.isNotBlank() }
                    if (null != zoneTime) {
                        timeStr.append(" ").append(zoneTime)
                    }
                    binding.tvValid.text = TextFormatUtils.orDoubleDash(timeStr.toString())
                }

                "volume" -> {// 委托数量
                    // The unit is appended only to a real quantity. A blank volumeFormat, or one
                    // equal to the default placeholder, shows the placeholder alone, so the unit
                    // is never glued onto it. For example, "100" becomes "100" plus unitForAmount.
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_entrust_count),
                            (if (bean.orderBean.volumeFormat.isNullOrBlank()
                                    .not() && TextUtils.equals(
                                    bean.orderBean.volumeFormat,
                                    ResourceUtils.getStringById(
                                        R.string.default_value
                                    )
                                ).not()
                            ) {
                                (bean.orderBean.volumeFormat + bean.unitForAmount)
                            } else {
                                ResourceUtils.getStringById(R.string.default_value)
                            })
                        )
                    )
                }

                "buyOrSell" -> {
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_entrust_type),
                            if (bean.orderBean.buyOrSell.isNullOrBlank().not()) {
                                // The direction code string is parsed to an Int before
                                // SubmitButtonUtils turns it into a short label.
                                SubmitButtonUtils.getShortActionLabel(
                                    StringUtils2.parseIntOrZero(bean.orderBean.buyOrSell)
                                )
                            } else {
                                ResourceUtils.getStringById(R.string.default_value)
                            }
                        )
                    )
                }

                /******************************网格交易****************************/

                "buyPrice" -> {// 买入价格
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_price_buy),
                            bean.orderGridBean.assemblyBuyPrice()
                        )
                    )
                }

                "sellPrice" -> {// 卖出价格
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_price_sell),
                            bean.orderGridBean.assemblySellPrice()
                        )
                    )
                }

                "multiEntrust" -> {// 单次委托份数
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_qty_per_order),
                            bean.orderGridBean.assemblyMultiEntrust()
                        )
                    )
                }

                "minPosition" -> {// 最小持仓量
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_count_min_position),
                            bean.orderGridBean.assemblyMinPosition(bean.unitForAmount)
                        )
                    )
                }

                "maxPosition" -> {// 最大持仓量
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_count_max_position),
                            bean.orderGridBean.assemblyMaxPosition(bean.unitForAmount)
                        )
                    )
                }

                "perVolume" -> {// 每次委托份数
                    // The grid amount is formatted with TextFormatUtils.formatAmount and the unit
                    // is appended; a blank amount shows the placeholder.
                    entrustCondData.add(
                        CondTriggerParamBean(
                            ResourceUtils.getStringById(R.string.ts_count_per_deal),
                            (if (bean.orderGridBean.amount.isNullOrBlank()
                                    .not()
                            ) (TextFormatUtils.formatAmount(bean.orderGridBean.amount.toString()) + bean.unitForAmount) else ResourceUtils.getStringById(
                                R.string.default_value
                            ))
                        )
                    )
                }

                "condOrderStr" -> {
                    // Each branch assigns a new list, so the session rows below must be added
                    // after this assignment or they would be lost. Grid orders get the four grid
                    // rows; other types get one unnamed row of trigger text built from
                    // viewModel.condInfo.
                    if (viewModel.isCondOrderTypeTen()) {
                        triggerCondData = buildGridParams(bean.orderGridBean)
                    } else {
                        triggerCondData = mutableListOf(
                            CondTriggerParamBean(
                                null,
                                viewModel.condInfo
                                    ?.assemblyTriggerContent(false, null, false, false)
                            )
                        )
                    }
                    // Options get no session row. Otherwise only the first matching case adds a
                    // row, checked in this order: pre-IPO allowed, then a non-null isAllowRTH,
                    // then night-market support. Grid orders get named allow/not-allow rows, and
                    // other types get one unnamed tip sentence.
                    if (!bean.isOption) {
                        if (bean.isAllowPreIpo) {
                            if (viewModel.isCondOrderTypeTen()) {
                                triggerCondData.add(
                                    CondTriggerParamBean(
                                        ResourceUtils.getStringById(R.string.ts_strike_pre_ipo),
                                        ResourceUtils.getStringById(R.string.ts_allow)
                                    )
                                )
                            } else {
                                triggerCondData.add(
                                    CondTriggerParamBean(null, ResourceUtils.getStringById(R.string.ts_cond_allow_tips))
                                )
                            }
                        } else if (bean.isAllowRTH != null) {
                            if (viewModel.isCondOrderTypeTen()) {
                                triggerCondData.add(
                                    CondTriggerParamBean(
                                        if (viewModel.isCondOrderTypeTen()) {
                                            ResourceUtils.getStringById(R.string.ts_cond_time_pre_post)
                                        } else {
                                            ""
                                        },
                                        if (bean.isAllowRTH == true) {
                                            ResourceUtils.getStringById(R.string.ts_allow)
                                        } else {
                                            ResourceUtils.getStringById(R.string.ts_not_allow)
                                        }
                                    )
                                )
                            } else {
                                triggerCondData.add(
                                    CondTriggerParamBean(
                                        null,
                                        if (bean.isAllowRTH == true) {
                                            ResourceUtils.getStringById(R.string.ts_cond_allow_pre_mkt_tips)
                                        } else {
                                            ResourceUtils.getStringById(R.string.ts_cond_not_allow_pre_mkt_tips)
                                        }
                                    )
                                )
                            }
                        } else if (bean.isFutureSupportNightMarket) {
                            // Night-market rows are added only for non-grid orders, so a grid
                            // order on a night-market future gets no session row.
                            if (viewModel.isCondOrderTypeTen().not()) {
                                val nightMarketDesc = if (bean.isAllowNightMarket) {
                                    ResourceToolExt.toResStr(R.string.ts_allow_night_market_trade)
                                } else {
                                    ResourceToolExt.toResStr(R.string.ts_not_allow_night_market_trade)
                                }
                                triggerCondData.add(
                                    CondTriggerParamBean(
                                        null,
                                        nightMarketDesc
                                    )
                                )
                            }
                        }
                    }
                }

                "entrustPlaceHolder" -> {
                    // Adds a row with no name and a single-space value after the volume row for
                    // type 3.
                    entrustCondData.add(CondTriggerParamBean(null, " "))
                }

                "condPrice2" -> {
                    // Only type 3 uses the second entry of the stop price list; other types that
                    // list this key add nothing.
                    if (bean.condOrderType == 3) {
                        entrustCondData.add(
                            CondTriggerParamBean(
                                ResourceUtils.getStringById(R.string.ts_down_entrust),
                                bean.orderBean.getEntrustPriceForStopFull(
                                    bean.exchangeType,
                                    bean.decimalAmount
                                )[1]
                            )
                        )
                    }
                }
            }
        }

        // Both adapters receive their data once, after all columns have run, so the row order
        // matches the column order.
        triggerParamAdapter.setNewData(triggerCondData)
        entrustParamAdapter.setNewData(entrustCondData)
    }

    private fun initAdapters() {
        // Injection must run before any read of lotSize; it runs in onAttach because the arguments
        // are set by the time the fragment is attached.
        ARouter.getInstance().inject(this)
        triggerParamAdapter = CondDetailTriggerParamAdapter()
        entrustParamAdapter = CondDetailEntrustParamAdapter()
    }

    private fun initView() {
        // The title, adapter hookup and binding all run inside onCreateView, so they are repeated
        // each time the view is recreated, and the view event is reported again each time.
        hsTitleBar?.setTitleText(getString(R.string.ts_condition_alert_title))
        binding.rvTriggerCond.adapter = triggerParamAdapter
        binding.rvEntrustCond.adapter = entrustParamAdapter

        // Binds whatever initViewModel stored; a null condInfo falls back to an empty bean in
        // bindCondInfo.
        bindCondInfo(viewModel.condInfo)

        ConditionOrderTracker.reportCondOrderConfirmationView(
            CondStatisticsUtil.condTypeCode(viewModel.getCondOrderType())
        )
    }

    /**
     * Unregistering when hidden pairs with the register call in notifyVisible. EventBus throws if
     * an object that is already registered registers again, so these two callbacks must alternate.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Each time the page becomes visible it subscribes again and asks the view model to load data.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EventBus.getDefault().register(this)
        viewModel.loadData()
    }

    override fun onAttach(context: Context) {
        // Adapters and injected fields are prepared before super.onAttach, so they exist before
        // any view callback runs.
        initAdapters()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container, and the root is returned for
        // the framework to attach. initView needs the binding, so it must follow this line.
        binding = SubmitCondBinding.inflate(inflater, container, false)
        initView()
        bindConfirmButton()
        initExtras()
        return binding.root
    }

    /**
     * Delivered on the main thread, so the login activity can be started directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        // A login screen opens only when the flag is off, no prompt has been shown yet, and
        // TransLoginPreferenceManager reports the tab as unlocked.
        if (!transLogin.isEnabled() && !loginPrompted && TransLoginPreferenceManager.isTabUnlock) {
            loginPrompted = true
            TradeLoginActivity.start(activity, null)
        }
    }

    companion object {
        fun start(context: Context, condInfoBean: CondInfoBean?, lotSize: Long?) {
            CommonActivity.start(
                context, CondConfirmFragment::class.java, bundleOf(
                    "cond_trade_bean" to condInfoBean, "lotSize" to lotSize
                ), false
            )
        }
    }

    override fun initViewModel(): CondConfirmVM {
        // The view model comes from the activity, so fragments in the same activity share it.
        // condInfo is overwritten from the arguments each time a view model is requested here.
        return ViewModelProvider(requireActivity()).get(CondConfirmVM::class.java).apply {
            condInfo = arguments?.getParcelable("cond_trade_bean")
        }
    }
}
