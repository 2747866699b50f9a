/*
 * Shows the detail screen of one conditional order. The view model loads a CondInfoBean for the
 * exchange type and condition id taken from the launch bundle, and bindCondInfo renders each
 * result into header views and two list adapters: trigger parameters and entrust parameters. The
 * order type decides which fields appear. The bottom buttons start modify, cancel, release or copy
 * flows through ConditionManager and TradeUtil. A pager holds an entrust-order tab, plus an
 * income-statistics tab for grid conditions, and the selected tab is saved in preferences. Data
 * reloads whenever the page becomes visible. While visible, an EventBus subscription reloads on
 * login and refresh events and runs the trade-login flow through the IAndroidLoginCallback
 * overrides.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginPreferenceManager
import com.hs.kmp.biz.uiContext.IAndroidLoginCallback
import com.hs.kmp.biz.uiContext.ITransLoginCallback
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureGirdBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.dordevo.trade.condorder.mycond.data.CondTriggerParamBean
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailEntrustParamAdapter
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailTriggerParamAdapter
import com.dordevo.trade.condorder.mycond.vm.CondDetailVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity
import com.dordevo.trade.tradelogin.login.vm.executeIfUnlocked
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.utils.AnimationHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.bus.ParsedInt
import app.bus.event.EnabledFlag
import app.login3.notifyFailed
import app.login3.notifySuccess
import app.login3.onFinish
import app.login3.onLoginResult as reportLoginResult
import app.login3.onPrepare
import app.model6.StringEntry
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import trade.binding.ConditionDetailBinding

/**
 * Pull-to-refresh detail page backed by CondDetailVM. It also acts as the login callback host,
 * because onTransLogin passes this instance to executeIfUnlocked, which reports back through the
 * overrides below.
 */
@Instrumented
class CondDetailFragment : HsPullLoadFragment<CondDetailVM>(), IAndroidLoginCallback {

    /**
     * Static entry point for opening this page inside a CommonActivity with its arguments packed
     * into a Bundle.
     */
    companion object Launcher {
        @Deprecated("不推荐直接使用start方法")
        fun startPage(
            context: Context?,
            exchangeType: String?,
            conditionId: String?,
            historyCondition: Boolean = true,
            isGridCond: Boolean,
            stockCode: String? = null,
            dataType: String? = null
        ) {
            // The bundle keys must match the @Autowired names below, because ARouter's inject in
            // initAdapters copies these arguments into the fields by name.
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            bundle.putString("conditionId", conditionId)
            // The flag is inverted here. historyCondition defaults to true, so a caller that omits
            // it gets showBottom = false, and the modify, delete and release buttons stay hidden.
            bundle.putBoolean("showBottom", !historyCondition)
            bundle.putBoolean("isGridCond", isGridCond)
            bundle.putString("stockCode", stockCode)
            bundle.putString("dataType", dataType)
            // The final false is passed straight to CommonActivity.start together with the
            // fragment class and the bundle.
            CommonActivity.start(context, CondDetailFragment::class.java, bundle, false)
        }
    }

    /**
     * Assigned in onCreateView. The load-status and refresh-layout hooks read it too, so they only
     * work once the view has been inflated.
     */
    private lateinit var mBinding: ConditionDetailBinding

    // 触发参数列表
    private lateinit var mTriggerParamAdapter: CondDetailTriggerParamAdapter
    // 委托参数列表
    private lateinit var mEntrustParamAdapter: CondDetailEntrustParamAdapter

    /**
     * Filled by ARouter injection from the arguments. initViewModel passes it to setCondition, and
     * the status-record dialog receives it as well.
     */
    @JvmField
    @Autowired(name = "exchangeType")
    var exchangeType: String? = null
    /**
     * Id of the condition to show. It goes to setCondition and to
     * CondDetailStatusRecordFragment.showDialog.
     */
    @JvmField
    @Autowired(name = "conditionId")
    var conditionId: String? = null
    // 默认显示底部
    @JvmField
    @Autowired(name = "showBottom")
    var showBottom: Boolean? = null
    /**
     * Chooses whether the pager gets the income-statistics tab, whether the saved tab index is
     * restored, and whether tapping llDetail toggles the expanded state.
     */
    @JvmField
    @Autowired(name = "isGridCond")
    var isGridCond: Boolean = false
    /**
     * Used only for the option lot-size prefetch in initViewModel, together with dataType.
     */
    @JvmField
    @Autowired(name = "stockCode")
    var stockCode: String? = null
    /**
     * Second argument of prefetchOptionPreTradable. The rendering below reads the bean's own
     * dataType, not this field.
     */
    @JvmField
    @Autowired(name = "dataType")
    var dataType: String? = null
    /**
     * Created in initView with the injected isGridCond, so the tab count is fixed for the life of
     * the view.
     */
    private lateinit var mPagerAdapter: MyPagerAdapter
    /**
     * Set the first time onTransLogin starts TradeLoginActivity and never reset, so the login
     * screen opens at most once per fragment instance.
     */
    private var loginPrompted = false
    /**
     * Only stored and returned here; the login helper sets and reads it through the two overrides
     * below.
     */
    private var loginCallback: ITransLoginCallback? = null

    override fun setLoginCallback(callback: ITransLoginCallback?) {
        loginCallback = callback
    }

    override fun getLoginCallback(): ITransLoginCallback? = loginCallback

    /**
     * Gives the login flow the hosting activity, which is null when the fragment is not attached.
     */
    override fun getTransActivity(): FragmentActivity? = getActivity()

    override fun getUILifecycle(): Lifecycle? = lifecycle

    /**
     * Delegates to the imported onFinish extension and does not start a login screen itself.
     */
    override fun triggerLogin() {
        onFinish()
    }

    override fun onLoginFailed(errorCode: String, errorMsg: String) {
        notifyFailed(errorCode, errorMsg)
    }

    /**
     * reportLoginResult is an import alias of app.login3.onLoginResult. The alias makes the call
     * resolve to that extension instead of recursing into this override.
     */
    override fun onLoginResult(success: Boolean) {
        reportLoginResult(success)
    }

    override fun onLoginSuccess() {
        notifySuccess()
    }

    /**
     * Delegates to the imported onPrepare extension.
     */
    override fun onUserCancel() {
        onPrepare()
    }

    /**
     * initAdapters runs before super.onAttach, so the injected fields and both adapters exist
     * before initViewModel or onCreateView read them.
     */
    override fun onAttach(context: Context) {
        initAdapters()
        super.onAttach(context)
    }

    override fun isLazyLoadEnabled(): Boolean = false

    override fun onAttachLoadStatusView(): LoadingStatusView = mBinding.loadingStatusView

    /**
     * Only pull-down refresh is allowed; load-more is switched off because the page shows one
     * order, not a paged list.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        mBinding.refreshLayout.setEnableLoadMore(false)
        return mBinding.refreshLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = ConditionDetailBinding.inflate(inflater, container, false)
        // Order matters here. initView attaches the adapters and renders a placeholder with
        // bindCondInfo(null); initListeners wires the clicks; observeData then subscribes with
        // viewLifecycleOwner, which is only valid after the view exists.
        initView()
        initListeners()
        observeData()
        return mBinding.getRoot()
    }

    override fun initViewModel(): CondDetailVM {
        // The view model is scoped to the activity, so every fragment in the same activity that
        // asks for CondDetailVM gets this instance. setCondition is called again each time this
        // method runs.
        val vm = ViewModelProvider(requireActivity())[CondDetailVM::class.java]
        vm.setCondition(exchangeType, conditionId)
        // Starts loading option trading data early. The lot size it provides is read later through
        // getOptionLotSize in bindCondInfo and observeData.
        vm.prefetchOptionPreTradable(stockCode, dataType)
        return vm
    }

    /**
     * 获取默认展示的专属属性
     */
    private fun getDisplayFields(condOrderType: Int): Array<String> {
        // The array order is the row order of the entrust list, because bindCondInfo appends rows
        // while walking this array. A null order type is mapped to 1 by the caller and lands in
        // the else branch. Every array contains condOrderStr, which is what fills the trigger
        // list.
        return when (condOrderType) {
            // Type 2 has no endTime entry, which matches bindCondInfo hiding groupValidTime for
            // that type.
            2 -> {
                arrayOf(
                    "securityName", "condName", "condOrderStr", "statusText", "buyOrSell",
                    "price", "condPrice", "volume", "createTime"
                )
            }

            // Adds condPrice2, so both entrust prices appear. It also adds an entrustPlaceHolder
            // row with a blank value between volume and endTime.
            3 -> { // 止盈止损委托
                arrayOf(
                    "securityName", "condName", "condOrderStr", "statusText", "buyOrSell",
                    "price", "condPrice", "condPrice2", "volume", "entrustPlaceHolder",
                    "endTime", "createTime"
                )
            }

            // Grid-style fields replace buyOrSell, price, condPrice and volume. condOrderStr for
            // this type is built by buildGridParams.
            10 -> {
                arrayOf(
                    "securityName", "condName", "condOrderStr", "statusText", "buyPrice",
                    "sellPrice", "perVolume", "multiEntrust", "minPosition", "maxPosition",
                    "endTime", "createTime"
                )
            }

            // Only these two types list currentStopPrice, which fills tvTriggerPrice inside
            // groupTriggerPrice, the group bindCondInfo shows for types 5 and 11.
            5, 11 -> {
                arrayOf(
                    "securityName", "condName", "condOrderStr", "currentStopPrice", "statusText",
                    "buyOrSell", "price", "condPrice", "volume", "endTime", "createTime"
                )
            }

            else -> {
                arrayOf(
                    "securityName", "condName", "condOrderStr", "statusText", "buyOrSell",
                    "price", "condPrice", "volume", "endTime", "createTime"
                )
            }
        }
    }

    /**
     * Always returns exactly four rows: base price, price range, rise step and fall step. A row
     * whose source value is blank keeps its value unset. The rise and fall rows then also have no
     * name, because the name is set only inside the non-blank branch.
     */
    private fun buildGridParams(grid: CondOrderJsonFeatureGirdBean): MutableList<CondTriggerParamBean> {
        val list = mutableListOf<CondTriggerParamBean>()
        // 格基准价
        list += CondTriggerParamBean().apply {
            name = ResourceUtils.getStringById(R.string.ts_cond_base_price)
            value = grid.basePrice
        }
        // 格子价格区间
        list += CondTriggerParamBean().apply {
            name = ResourceUtils.getStringById(R.string.ts_price_range)
            // Both bounds are required. For example, min "10" and max "12" give "10 - 12"; if
            // either is blank the range row keeps only its name.
            if (!grid.gridMinLimit.isNullOrBlank() && !grid.gridMaxLimit.isNullOrBlank()) {
                value = "${grid.gridMinLimit} - ${grid.gridMaxLimit}"
            }
        }
        // 上涨格子
        list += CondTriggerParamBean().apply {
            if (!grid.upStep.isNullOrBlank()) {
                // The builder is only used to append a suffix before toString. For example, upStep
                // "2" with isDiff false gives "2%" under the percentage title; with isDiff true it
                // gives "2" under the spread title.
                val builder = SpannableStringBuilder(grid.upStep)
                if (!grid.isDiff) {
                    builder.append("%")
                    name = ResourceUtils.getStringById(R.string.ts_rise_percentage)  // 上涨百分比
                } else {
                    name = ResourceUtils.getStringById(R.string.ts_rise_spread)       // 上涨差价
                }
                value = builder.toString()
            }
        }
        // 下跌格子
        list += CondTriggerParamBean().apply {
            if (!grid.downStep.isNullOrBlank()) {
                val builder = SpannableStringBuilder(grid.downStep)
                if (!grid.isDiff) {
                    builder.append("%")
                    name = ResourceUtils.getStringById(R.string.ts_fall_percentage)  // 下跌百分比
                } else {
                    name = ResourceUtils.getStringById(R.string.ts_fall_spread)       // 下跌差价
                }
                value = builder.toString()
            }
        }
        return list
    }

    /**
     * Called once with null from initView to draw placeholders, then again for each condInfoBeanLD
     * emission. A null input is replaced by an empty bean, but remakeBtn is enabled only for a
     * real one.
     */
    private fun bindCondInfo(cond: CondInfoBean?) {
        val condInfo = cond ?: CondInfoBean()
        // 效验各个按钮的显隐性
        mBinding.run {
            modifyBtn.isEnabled = condInfo.isCanBeModify
            deleteBtn.isEnabled = condInfo.isCanBeCancel
            remakeBtn.isEnabled = cond != null
            if (viewModel.isOrderType10()){
                ivExpand.setVisible(true)
                // The init path reads the saved flag, which defaults to false, so the arrow is
                // rotated only when the section starts collapsed.
                updateExpandState(true,PreferenceStore.getDefault().getBoolean(
                    "NS_CONDITION_DETAIL_EXPAND",false))
                // The release button needs status 12 and showBottom not being false; a null
                // showBottom counts as true, as in initView.
                releaseBtn.setVisible(condInfo.status == 12 && (showBottom ?: true))
            }else{
                ivExpand.setVisible(false)
                releaseBtn.setVisible(false)
            }

            // 失败或休眠状态，按需展示状态说明，并调整padding
            if (condInfo.status == 6 || condInfo.status == 12) {
                val errorMsg = condInfo.errorMsg
                val sleepMsg = if (condInfo.status == 12) condInfo.orderGridBean.sleepMsg else null
                // 原因不为空才展示说明
                if (condInfo.status == 6 && (errorMsg != null && errorMsg.isNotEmpty())
                    || condInfo.status == 12 && (sleepMsg != null && sleepMsg.isNotEmpty())
                ) {
                    mBinding.tvCondStatusExplain.setVisible(true)
                } else {
                    mBinding.tvCondStatusExplain.setVisible(false)
                }
                clCondStatus.setPadding(0, 8.dpToPxInt(), 0, 8.dpToPxInt())

            } else {
                mBinding.tvCondStatusExplain.setVisible(false)
                clCondStatus.setPadding(0, 7.dpToPxInt(), 0, 7.dpToPxInt())
            }

            // There is no else branch, so this styling is not reverted by a later bind; it is
            // applied whenever either type check passes.
            if (viewModel.isOrderType5() || viewModel.isOrderType11()) {
                mBinding.groupTriggerPrice.setVisible(true)
                mBinding.tvTriggerCondTitle.background = ResourceUtils.getDrawable(
                    AppGlobals.getContext(),
                    R.drawable.ts_bg_cond_detail_left_grid_style_two
                )
                mBinding.rvTriggerCond.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))
            }
            // Hides the valid-time group, which lines up with endTime being absent from type 2's
            // display fields.
            if (viewModel.isOrderType2()){
                mBinding.groupValidTime.setVisible(false)
                mBinding.tvCreateTimeTitle.background = ResourceUtils.getDrawable(
                    AppGlobals.getContext(),
                    R.drawable.ts_bg_cond_detail_left_grid_style_one
                )
                mBinding.tvCreateTime.background = ResourceUtils.getDrawable(
                    AppGlobals.getContext(),
                    R.drawable.ts_bg_cond_detail_right_grid
                )
            }
        }

        // Collects the entrust-parameter rows in display-field order. The trigger rows are built
        // separately in triggerList.
        val list = mutableListOf<CondTriggerParamBean>()

        // A null condOrderType is treated as 1, which matches no explicit case and uses the
        // default field set.
        val displayFields = getDisplayFields(condInfo.condOrderType ?: 1)
        var triggerList: MutableList<CondTriggerParamBean>? = null

        for (fieldName in displayFields) {
            when (fieldName) {
                "securityName" -> { // 证券名称
                    // Option codes show the normalized option name. Other codes show the code
                    // without its exchange suffix, two spaces and the name, or the default text
                    // when the name is blank.
                    if (OptionUtils.isValidStockCode(condInfo.dataType)){
                        mBinding.tvStockName.setText(OptionUtils.normalizeOptionCode(
                            condInfo.stockName, " "))
                    } else {
                        val optionName = if (!condInfo.stockName.isNullOrBlank()) {
                            String.format(
                                "%s  %s",
                                StockCodeUtils.stripExchangeSuffix(condInfo.securityCode),
                                condInfo.stockName
                            )
                        } else {
                            ResourceUtils.getStringById(R.string.default_value)
                        }

                        mBinding.tvStockName.setText(TextFormatUtils.orDoubleDash(optionName))
                    }

                    // Registers the stock-name click again with the condInfo captured in this
                    // bind. The listener from initListeners reads the view model at click time
                    // instead.
                    mBinding.tvStockName.onMultiClickWithDefaults {
                        StockInfoNavigator.openStockDetail(
                            context, condInfo.stockName, condInfo.securityCode,
                            condInfo.dataType.toInt()
                        )
                    }
                }

                "condName" -> { //条件对象
                    mBinding.tvCondType.setText(TextFormatUtils.orDoubleDash(condInfo.condTypeName.toString()))
                }

                "condOrderStr" -> {
                    // Type 10 gets the four grid rows. Every other type gets one unnamed row
                    // holding the text from assemblyTriggerContent.
                    triggerList =
                        if (viewModel.isOrderType10()) buildGridParams(condInfo.orderGridBean)
                        else mutableListOf(
                            CondTriggerParamBean(
                                name = null,
                                value = condInfo.assemblyTriggerContent(false, null, false, false)
                            )
                        )
                    // Options get no extra row. Otherwise the checks go in priority order: Pre-IPO
                    // first, then the pre/post-market flag when it is non-null, then night-market
                    // support. Type 10 gets a named row; other types get an unnamed hint line.
                    if (!condInfo.isOption) {
                        if (condInfo.isAllowPreIpo) {    // 允许Pre-IPO
                            if (viewModel.isOrderType10()) {
                                triggerList.add(CondTriggerParamBean(
                                    name = if (viewModel.isOrderType10()) ResourceUtils.getStringById(R.string.ts_strike_pre_ipo) else "",
                                    value = ResourceUtils.getStringById(R.string.ts_allow)
                                ))
                            } else {
                                triggerList.add(CondTriggerParamBean(
                                    name = null,
                                    value = ResourceUtils.getStringById(R.string.ts_cond_allow_tips)
                                ))
                            }

                        } else if (condInfo.isAllowRTH != null) {// 先判断是否允许盘前盘后，否则参数置空，不显示
                            if (viewModel.isOrderType10()) {
                                triggerList.add(CondTriggerParamBean(
                                    name = if (viewModel.isOrderType10()) ResourceUtils.getStringById(R.string.ts_cond_time_pre_post) else "",
                                    value = if (condInfo.isAllowRTH == true) ResourceUtils.getStringById(R.string.ts_allow) else ResourceUtils.getStringById(
                                        R.string.ts_not_allow
                                    )
                                ))
                            } else {
                                triggerList.add(CondTriggerParamBean(
                                    name = null,
                                    value = if (condInfo.isAllowRTH == true) ResourceUtils.getStringById(R.string.ts_cond_allow_pre_mkt_tips)
                                    else ResourceUtils.getStringById(R.string.ts_cond_not_allow_pre_mkt_tips)
                                ))
                            }
                        } else {
                            if (condInfo.isFutureSupportNightMarket) {
                                // continue moves on to the next display field, so type 10 never
                                // gets a night-market row.
                                if (viewModel.isOrderType10()) continue
                                triggerList.add(CondTriggerParamBean(
                                    name = null,
                                    value = if (condInfo.isAllowNightMarket)
                                        ResourceToolExt.toResStr(R.string.ts_allow_night_market_trade)
                                    else ResourceToolExt.toResStr(R.string.ts_not_allow_night_market_trade)
                                ))
                            }
                        }
                    }
                }

                "multiEntrust" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_qty_per_order),
                    value = condInfo.orderGridBean.assemblyMultiEntrust()
                )

                "minPosition" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_count_min_position),
                    value = condInfo.orderGridBean.assemblyMinPosition(condInfo.unitForAmount)
                )

                "maxPosition" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_count_max_position),
                    value = condInfo.orderGridBean.assemblyMaxPosition(condInfo.unitForAmount)
                )

                "perVolume" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_count_per_deal),
                    value = if (!condInfo.orderGridBean.amount.isNullOrBlank()) {
                        // The formatted amount is followed by unitForAmount. A blank amount shows
                        // the default value without a unit.
                        TextFormatUtils.formatDisplayNumber(condInfo.orderGridBean.amount) + condInfo.unitForAmount
                    } else {
                        ResourceUtils.getStringById(R.string.default_value)
                    }
                )

                "buyPrice" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_price_buy),
                    value = condInfo.orderGridBean.assemblyBuyPrice()
                )

                "sellPrice" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_price_sell),
                    value = condInfo.orderGridBean.assemblySellPrice()
                )

                "volume" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_entrust_count),
                    value = if (!condInfo.orderBean.volumeFormat.isNullOrBlank()
                        && !TextUtils.equals(
                            condInfo.orderBean.volumeFormat,
                            ResourceUtils.getStringById(R.string.default_value)
                        )
                    ) {
                        // The unit is added only when volumeFormat is neither blank nor already
                        // the default placeholder, so the placeholder never gets a unit appended.
                        condInfo.orderBean.volumeFormat + condInfo.unitForAmount
                    } else {
                        ResourceUtils.getStringById(R.string.default_value)
                    }
                )

                "price" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_entrust_amount),
                    value = if (condInfo.isFutures) {
                        // Futures always show the default value here instead of a computed amount.
                        ResourceToolExt.toResStr(R.string.default_value)
                    } else {
                        // The lot size may not have loaded yet, in which case 0 is passed. The
                        // lotSizeLD observer in observeData recomputes this value and pushes it
                        // through updateEntrustAmount once it arrives.
                        condInfo.orderBean.handleAmount(
                            condInfo.condOrderType ?: 1,
                            condInfo.isOption,
                            viewModel.getOptionLotSize().lotSizeLD.value ?: 0
                        )
                    }
                )

                "statusText" -> { // 状态
                    // 状态
                    mBinding.tvCondStatus.text = condInfo.getStatusCharSequence(context)
                    // 状态说明内容的设置
                    if (condInfo.status == 6) { // 失败
                        // Only the explanation text is set here; its visibility was decided
                        // earlier in this method from status and reason.
                        mBinding.tvCondStatusExplain.text = ResourceUtils.getFormattedString(
                            R.string.ts_cond_fail_reason,
                            condInfo.errorMsg
                        )
                    } else if (condInfo.status == 12) {// 休眠
                        mBinding.tvCondStatusExplain.text = ResourceUtils.getFormattedString(
                            R.string.ts_cond_hibernation_reason,
                            condInfo.orderGridBean.sleepMsg
                        )
                    } else if (condInfo.status == 17) {  //到期失败
                        mBinding.tvCondStatusExplain.text = ResourceUtils.getFormattedString(
                            R.string.ts_cond_expiry_reason,
                            condInfo.errorMsg
                        )
                    }
                }

                "entrustPlaceHolder" -> list += CondTriggerParamBean(name = null, value = " ")

                "condPrice" -> { // 成交价委托: 委托价格； 止盈止损单：上跌委托价
                    // Types 2, 5, 11 and the default take the single entrust price. Type 3 uses
                    // element 0 of getEntrustPriceForStopFull, and condPrice2 uses element 1 of
                    // the same call.
                    if (condInfo.condOrderType == 3) {
                        list += CondTriggerParamBean(
                            name = ResourceUtils.getStringById(R.string.ts_up_entrust),
                            value = condInfo.orderBean.getEntrustPriceForStopFull(
                                condInfo.exchangeType,
                                condInfo.decimalAmount
                            )[0]
                        )
                    } else {
                        list += CondTriggerParamBean(
                            name = ResourceUtils.getStringById(R.string.ts_entrust_price),
                            value = condInfo.orderBean.getEntrustPrice(
                                condInfo.exchangeType,
                                condInfo.decimalAmount
                            )
                        )
                    }
                }

                "condPrice2" -> { // 止盈止损单：下跌委托价
                    // Only type 3's field array lists condPrice2, and this guard keeps other types
                    // from adding the row.
                    if (condInfo.condOrderType == 3) {
                        list += CondTriggerParamBean(
                            name = ResourceUtils.getStringById(R.string.ts_down_entrust),
                            value = condInfo.orderBean.getEntrustPriceForStopFull(
                                condInfo.exchangeType,
                                condInfo.decimalAmount
                            )[1]
                        )
                    }
                }

                "buyOrSell" -> list += CondTriggerParamBean(
                    name = ResourceUtils.getStringById(R.string.ts_entrust_type),
                    value = if (!condInfo.orderBean.buyOrSell.isNullOrBlank()) {
                        // The string code is parsed to an int before looking up the short action
                        // label; a blank code shows the default value.
                        SubmitButtonUtils.getShortActionLabel(TextFormatUtils.parseIntOrZero(condInfo.orderBean.buyOrSell))
                    } else {
                        ResourceUtils.getStringById(R.string.default_value)
                    }
                )

                "currentStopPrice" -> {
                    // Type 5 uses the current-stop-price title. Type 11, the only other type that
                    // lists this field, uses the blank trigger-price title.
                    val currentStopPriceTitle = if (viewModel.isOrderType5()){
                        ResourceUtils.getStringById(R.string.txt_condition_current_stop_price)
                    }else ResourceUtils.getStringById(R.string.ts_trigger_price_title_blank)
                    var currentValue = condInfo.orderBean.getCurrentStopPrice(
                        condInfo.dataType?.toIntOrNull(),
                        condInfo.exchangeType,
                        condInfo.decimalAmount
                    )
                    // An empty current stop price is replaced with the update-after-opening text
                    // before the double-dash fallback is applied.
                    if (TextUtils.isEmpty(currentValue)) currentValue = ResourceUtils.getStringById(
                        R.string.txt_condition_update_after_opening
                    )
                    val orDoubleDash = TextFormatUtils.orDoubleDash(currentValue)


                    mBinding.tvTriggerPriceTitle.text = currentStopPriceTitle
                    mBinding.tvTriggerPrice.text = orDoubleDash
                }
                "createTime" -> {
                    // The zone text from the futures config is appended after a space only when it
                    // is non-blank. Otherwise the formatted time is shown alone.
                    val formatCreateTime = StringBuffer(TextFormatUtils.orDoubleDash(condInfo.formatCreateTime))
                    var zoneInfo:String? = TimeCondTimeUtil.getZoneInfoFromFuturesJson(condInfo.dataType.toInt())
                    if (zoneInfo.isNullOrBlank()) zoneInfo = null
                    zoneInfo?.let {
                        formatCreateTime.append(" ").append(zoneInfo)
                    }

                    mBinding.tvCreateTime.text = TextFormatUtils.orDoubleDash(formatCreateTime.toString())
                }
                "endTime" -> { // 有效时间
                    // Same zone handling as createTime, applied to the end time from
                    // getFormatEndTime(true).
                    val endTime = StringBuffer(TextFormatUtils.orDoubleDash(condInfo.getFormatEndTime(true)))
                    var zoneInfo:String? = TimeCondTimeUtil.getZoneInfoFromFuturesJson(condInfo.dataType.toInt())
                    if (zoneInfo.isNullOrBlank()) zoneInfo = null
                    zoneInfo?.let {
                        endTime.append(" ").append(zoneInfo)
                    }

                    mBinding.tvValid.setText(TextFormatUtils.orDoubleDash(endTime.toString()))
                }
            }
        }
        // Each bind replaces both adapters' data with fresh lists instead of updating rows in
        // place.
        mTriggerParamAdapter.setNewData(triggerList)
        mEntrustParamAdapter.setNewData(list)
    }

    /**
     * 通用的埋点Click埋点
     */
    private fun trackClick(module: String, positionName: String) {
        // Before any data has loaded, the bean is null and the statistics name is looked up for
        // type 0.
        val cond: CondInfoBean? = viewModel.condInfoBean
        val condType: Int = cond?.condOrderType ?: 0
        EventTracker2.logWithSpans(
            "conddetailClick", "条件单详情页流量位点击",
            StringEntry(
                "cond_type",
                CondStatisticsUtil.getCondNameForStatistics(condType)
            ),
            StringEntry("module_var", module),
            StringEntry("positionName_var", positionName)
        )
    }

    private fun initAdapters() {
        // Copies the fragment arguments into the @Autowired fields. It must run before
        // initViewModel and initView read them.
        ARouter.getInstance().inject(this)
        mTriggerParamAdapter = CondDetailTriggerParamAdapter()
        mEntrustParamAdapter = CondDetailEntrustParamAdapter()
    }



    /**
     * 初始化视图显示
     */
    private fun initView() {
        getHsTitleBar()?.setTitleText(getString(R.string.condition_detail_title))
        // A missing showBottom means the buttons are shown. Only an explicit false from the
        // launcher hides them.
        val showBtn = showBottom ?: true
        mBinding.modifyBtn.setVisible(showBtn)
        mBinding.deleteBtn.setVisible(showBtn)
        // 不显示底部按钮时，也不显示解除休眠按钮
        if (!showBtn) {
            // Hidden here so that a later bind cannot show it either, because bindCondInfo also
            // checks showBottom before making it visible.
            mBinding.releaseBtn.visibility = View.GONE
        }

        mBinding.rvTriggerCond.adapter = mTriggerParamAdapter
        mBinding.rvEntrustCond.adapter = mEntrustParamAdapter

        // Child fragments are managed by childFragmentManager, so their lifecycle follows this
        // fragment.
        mPagerAdapter = MyPagerAdapter(childFragmentManager, isGridCond)
        mBinding.viewPager.adapter = mPagerAdapter
        mBinding.tabLayout.setViewPager(mBinding.viewPager)
        if (isGridCond) {
            // Restores the tab saved by onPageSelected, but only for grid conditions, the only
            // case with more than one tab.
            mBinding.viewPager.setCurrentItem(
                PreferenceStore.getDefault().getInt(
                    "spkey_gird_detail_select_tab", 0
                )
            )
        }

        //判断格子详情是否引导过
        viewModel.checkGirdHibernateInvestStudy {
            // The question icon at the end of tvStatusTitle appears only when the check returns
            // true; the tvStatusTitle click handler below then opens the guide link.
            mBinding.tvStatusTitle.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (it == true) ResourceUtils.getDrawable(context, R.drawable.ts_question_black_36) else null,
                null
            )
        }
        // Renders an empty bean so every row shows its default text until the first real emission.
        bindCondInfo(null)
    }

    // 初始化监听器
    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // Touches on either list are passed to llDetail, so taps on the rows reach llDetail's
        // expand toggle. The lambda returns llDetail's result as the listener's own.
        mBinding.rvTriggerCond.setOnTouchListener { _, event -> mBinding.llDetail.onTouchEvent(event) }
        mBinding.rvEntrustCond.setOnTouchListener { _, event -> mBinding.llDetail.onTouchEvent(event) }

        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (isGridCond) {
                    PreferenceStore.getDefault().putInt2("spkey_gird_detail_select_tab", position)
                }
                // Position 0 is tracked as the entrust list and any other position as income
                // statistics.
                trackClick("底部tab位", if (position == 0) "委托列表" else "收益统计")
            }
        })

        // 证券名称
        mBinding.tvStockName.onMultiClickWithDefaults {
            // Reads the view model's current bean at click time, so it works even before
            // bindCondInfo has set its own listener.
            StockInfoNavigator.openStockDetail(
                context, viewModel.condInfoBean?.stockName, viewModel.condInfoBean?.securityCode,
                viewModel.condInfoBean?.dataType.toInt()
            )
        }

        // 点击状态说明
        mBinding.clCondStatus.onMultiClickWithDefaults {
            // The dialog needs a loaded bean, but the click is tracked either way.
            if (viewModel.condInfoBean != null) {
                CondDetailStatusRecordFragment.showDialog(
                    childFragmentManager,
                    exchangeType, conditionId, viewModel.getCondOrderType()
                )
            }
            trackClick("状态记录", "点击")
        }

        // 改单
        mBinding.modifyBtn.onMultiClickWithDefaults {
            viewModel.condInfoBean?.let { ConditionManager.startNewCondPageByModify(activity, it, from = 7) }
            trackClick("按钮位", "改单")
        }

        // 撤单
        mBinding.deleteBtn.onMultiClickWithDefaults {
            viewModel.condInfoBean?.let {
                // Finishing the activity is passed to TradeUtil.create as the callback of the
                // cancel flow.
                TradeUtil.create(context) { activity?.finish() }
                    .startConditionCancel(true, it.exchangeType, it.id)
            }
            trackClick("按钮位", "撤单")
        }

        // 解除休眠
        mBinding.releaseBtn.onMultiClickWithDefaults {
            viewModel.condInfoBean?.let {
                // Here the callback reloads the data instead, so the page stays open and shows the
                // new status.
                TradeUtil.create(context) { viewModel.loadData() }
                    .startConditionRelease(true, it.exchangeType, it.id)
            }
            trackClick("按钮位", "解除休眠")
        }

        // 再来一单
        mBinding.remakeBtn.onMultiClickWithDefaults {
            // Uses the same from = 7 source value as the modify flow, but opens a copy of the
            // order instead of a modification.
            viewModel.condInfoBean?.let { ConditionManager.startNewCondPageByCopy(activity, it, from = 7) }
            trackClick("按钮位", "再来一单")
        }

        // 格子详情引导
        mBinding.tvStatusTitle.onMultiClickWithDefaults {
            // Nothing happens when the view model has no guide item.
            viewModel.getInvestStudyAdBean()?.let {
                ProviderHub.openLiveUrl(context, it.redirectUrl)
            }
        }

        // Only grid conditions react. The saved flag is flipped and written back first, then the
        // new state is animated and tracked, for example false becomes true, which expands the
        // section and tracks it as expand.
        mBinding.llDetail.setOnClickListener{ view ->
            if (isGridCond){
                val gridCondDetailExpand = PreferenceStore.getDefault().getBoolean("NS_CONDITION_DETAIL_EXPAND",false)
                PreferenceStore.getDefault().putBoolean2("NS_CONDITION_DETAIL_EXPAND",!(gridCondDetailExpand))
                updateExpandState(false,!(gridCondDetailExpand))
                trackClick("更多展示",if (!(gridCondDetailExpand)) "展开" else "收起")
            }
        }
    }

    /**
     * Public hook for enabling or disabling swiping on the pager. It does nothing once the
     * fragment is no longer live.
     */
    fun setPagingEnabled(enable: Boolean) {
        if(isLive()) mBinding.viewPager.setPagingEnable(enable)
    }



    /**
     * 观察后端数据
     */
    private fun observeData() {
        // Every emission re-renders the whole page through bindCondInfo, including null, which
        // shows placeholders.
        viewModel.condInfoBeanLD.observe(viewLifecycleOwner) { bindCondInfo(it) }
        // When the lot size changes, only the entrust-amount row is recomputed and patched; a null
        // lot size counts as 0. Without a loaded bean, null is passed to the adapter.
        viewModel.getOptionLotSize().lotSizeLD.observe(viewLifecycleOwner) {
            val entrustAmount = viewModel.condInfoBean?.run {
                orderBean.handleAmount(
                    condOrderType ?: 1,
                    isOption,
                    it ?: 0
                )
            }
            mEntrustParamAdapter.updateEntrustAmount(entrustAmount)
        }
    }

    /**
     * Shows or hides the extra group and rotates the arrow; fill-after keeps the final rotation.
     * On init, only a collapsed state rotates clockwise. On a toggle, expanding rotates
     * anticlockwise and collapsing rotates clockwise, undoing the earlier turn.
     */
    private fun updateExpandState(isInit:Boolean,isExpand:Boolean) {
        mBinding.groupUnfold.setVisible(isExpand)
        if (isInit){
            if (!isExpand) AnimationHelper.playAnimationFillAfter(mBinding.ivExpand, R.anim.anim_rotate_clockwise_180)
        }else{
            if (isExpand){
                AnimationHelper.playAnimationFillAfter(mBinding.ivExpand, R.anim.anim_rotate_anticlockwise_180)
            } else {
                AnimationHelper.playAnimationFillAfter(mBinding.ivExpand, R.anim.anim_rotate_clockwise_180)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        // A disabled flag starts a login. When the tab is unlocked, TradeLoginActivity is launched
        // once; otherwise executeIfUnlocked runs with this fragment as the callback. An enabled
        // flag just reloads the detail.
        if (!transLogin.isEnabled) {
            if (TransLoginPreferenceManager.isTabUnlock) {
                if (!loginPrompted) {
                    loginPrompted = true
                    TradeLoginActivity.start(activity, null)
                }
            } else {
                // 初始化登录回调，执行免密登录
                executeIfUnlocked(getActivity(), false, this)
            }
        } else {
            viewModel.loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(msg: ParsedInt) {
        // Reloads on event value 55, and only while the page counts as effectively visible.
        if (msg.value == 55 && isEffectivelyVisible()) {
            viewModel.loadData()
        }
    }

    /**
     * Registration here and unregistration in onInvisible2 keep the subscription active only while
     * visible. Every visible transition also reloads the data.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        EventBus.getDefault().register(this)
        viewModel.loadData()
    }

    override fun onInvisible2() {
        super.onInvisible2()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both tab fragments are created once in init and returned by getItem, and titles and
     * fragments keep the same indexes.
     */
    private class MyPagerAdapter(
        fm: FragmentManager,
        isGridCond: Boolean
    ) : FragmentPagerAdapter(fm) {
        private val fragments: MutableList<Fragment> = mutableListOf()
        private val titles: MutableList<String> = mutableListOf<String>()

        init {
            titles.add(ResourceUtils.getStringById(R.string.entrust_order))
            // The entrust-order tab always exists and takes position 0, which onPageSelected
            // tracks as the entrust list.
            fragments.add(CondDetailEntrustOrderFragment.newInstance(1))

            if (isGridCond) {
                titles.add(ResourceUtils.getStringById(R.string.ts_income_statistics))
                fragments.add(CondDetailIncomeStatisticsFragment.newInstance())
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }
}
