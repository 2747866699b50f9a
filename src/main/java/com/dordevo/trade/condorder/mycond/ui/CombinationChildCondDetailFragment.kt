/*
 * Shows the details of one conditional order (a CondInfoBean) as labelled sections: stock, order
 * type name, trigger parameters, entrust parameters, state, trigger price and pre/post-market
 * permission. newInstance stores the bean, type and location in the arguments; onAttach injects
 * the fields and builds the two adapters; initViewModel seeds the view model from the bean;
 * onViewCreated wires the views and then observes. Every non-null bean emitted by condInfoBeanLD
 * re-renders all sections, and a later lot-size emission rewrites the entrust amount for options.
 * The `type` value decides lazy loading, whether the embedded entrust fragment, clickable stock
 * row, state views and trigger price appear.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.mycond.data.CondTriggerParamBean
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailEntrustParamAdapter
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailTriggerParamAdapter
import com.dordevo.trade.condorder.mycond.vm.CondDetailVM
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals
import router.ProviderHub
import trade.binding.CombinationCondDetailBinding

class CombinationChildCondDetailFragment : HsInitLoadFragment<CondDetailVM>() {

    /**
     * Filled by ARouter.inject from the "type" argument in onAttach. It is 0 until injection runs
     * and is read by almost every render step.
     */
    @Autowired(name = "type")
    @JvmField
    var type: Int = 0

    /**
     * Passed unchanged into the status-click tracking record.
     */
    @Autowired(name = "location")
    @JvmField
    var location: String = ""
    /**
     * isNotPresetType is true for any type outside 0, 1 and 2, so 3 gives true. isCustomType
     * passes that flag to assemblyTriggerContent.
     */
    companion object {
        // 预设的 type 集合
        private val presetTypes: Set<Int> = setOf(0, 1, 2)

        // type 是否不是预设类型
        fun isNotPresetType(type: Int): Boolean = type !in presetTypes
        /**
         * The bean may be null. The listener is held in a field, not in the bundle, so only this
         * instance carries it. A fragment rebuilt from its arguments alone starts with
         * stateListener null.
         */
        fun newInstance(bean: CondInfoBean?, type: Int, location: String, listener: OnClickStateListener)  =
            CombinationChildCondDetailFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("condInfoBean", bean)
                bundle.putInt("type", type)
                bundle.putString("location", location)
                arguments = bundle

                setStateListener(listener)
            }
    }

    /**
     * Receives the view model's current bean when the state row is tapped.
     */
    interface OnClickStateListener {
        fun onClick(bean: CondInfoBean)
    }

    /**
     * Assigned in onCreateView; reading it earlier, including through getScrollView, throws
     * because it is lateinit.
     */
    private lateinit var binding: CombinationCondDetailBinding

    /**
     * Both adapters are created in onAttach, so they exist before initView attaches them to their
     * lists.
     */
    private lateinit var triggerParamAdapter: CondDetailTriggerParamAdapter

    private lateinit var entrustParamAdapter: CondDetailEntrustParamAdapter

    private var stateListener: OnClickStateListener? = null

    /**
     * Only type 0 asks the base class for lazy loading; what that triggers is decided by
     * HsInitLoadFragment.
     */
    override fun isLazyLoadEnabled(): Boolean =
        type == 0
    override fun shouldLoadOnCreate(): Boolean =
        false

    fun getScrollView() = binding.scrollView

    fun setStateListener(listener: OnClickStateListener?) {
        this.stateListener = listener
    }

    /**
     * Injection runs before super.onAttach, so type and location already hold their argument
     * values for the rest of the lifecycle.
     */
    override fun onAttach(context: Context) {
        ARouter.getInstance().inject(this)
        triggerParamAdapter = CondDetailTriggerParamAdapter()
        entrustParamAdapter = CondDetailEntrustParamAdapter()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CombinationCondDetailBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Adapters are attached in initView before observers are registered, so the first bean
     * delivered renders into lists that already have adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindClickListeners()
        observeLiveData()
    }

    private fun bindClickListeners() {
        // Does nothing while the view model holds no bean. Otherwise it notifies the listener
        // first, then records a tracking event. That event carries the condition name, the status
        // name, location and two fixed labels.
        binding.vState.onMultiClickWithDefaults { view ->
            viewModel.condInfoBean?.let {
                stateListener?.onClick(it)
                ConditionOrderTracker.instance.recordUnitStatusTrack(
                    CondStatisticsUtil.getCondNameForStatistics(it.condOrderType),
                    CondModelUtil.getCellStatusCnName(it.status),
                    location,
                    "状态记录",
                    "点击"
                )
            }
        }
        // Returns early when there is no ad data. Otherwise it opens the ad's redirect URL.
        binding.tvStateLabel.onMultiClickWithDefaults { view ->
            val oData = viewModel.adDataBean ?: return@onMultiClickWithDefaults
            ProviderHub.openLiveUrl(context, oData.redirectUrl)
        }
    }

    private fun initView() {
        binding.rvEntrustCond.adapter = entrustParamAdapter
        binding.recyclerTigger.adapter = triggerParamAdapter

        // The embedded entrust order fragment appears only for type 0, and never for order types
        // 15 or 12. Those same two order types also hide rvEntrustCond in updateEntrustParams.
        if (type == 0 && viewModel.getCondOrderType() != 15 && viewModel.getCondOrderType() != 12) {
            switchChildFragment(
                R.id.container, CondDetailEntrustOrderFragment.newInstance(3))
        } else {
            binding.tvEntrustTitle.setVisible(false)
            binding.container.setVisible(false)
        }

        // A hibernate value of true puts the ts_question drawable in the right-hand slot of the
        // state label. False or null clears it.
        viewModel.checkGirdHibernateInvestStudy { hibernate ->
            binding.tvStateLabel.setCompoundDrawablesWithIntrinsicBounds(
                null, null, if (hibernate == true) ResourceUtils.getDrawable(context,
                    R.drawable.ts_question) else null, null
            )
        }
    }

    /**
     * The bean read from the arguments may be null, in which case setCondition receives two nulls.
     */
    override fun initViewModel(): CondDetailVM {
        return createVM(this, CondDetailVM::class.java).apply {
            val condInfoBean = arguments?.getParcelable<CondInfoBean>("condInfoBean")
            condInfoBeanLD.value = condInfoBean
            setCondition(condInfoBean?.exchangeType, condInfoBean?.id)
        }
    }

    private fun observeLiveData() {
        // A null emission is ignored and leaves the previous content on screen. For type 1 with an
        // option, a null security code is queried as "".
        viewModel.condInfoBeanLD.observe(viewLifecycleOwner) { bean ->
            bean?.let {
                updateStockViews(it)
                binding.tvType.text = CondModelUtil.getCompleteCondName(it.condOrderType)
                updateTriggerParams(it)
                updateAfterBefore(it)
                updateStateViews(it)
                updateTriggerPrice(it)
                updateEntrustParams(it)
                if (type == 1 && it.isOption) {
                    viewModel.queryOptionLotSize(it.securityCode ?: "")
                }
            }
        }

        // Recomputes the amount only for options, defaulting the order type to 1 and the lot size
        // to 0 when either is null.
        viewModel.getOptionLotSize().lotSizeLD.observe(viewLifecycleOwner) {
            viewModel.condInfoBean?.apply {
                if (isOption) {
                    val amount =
                        orderBean.handleAmount(condOrderType ?: 1, isOption, it ?: 0)
                    entrustParamAdapter.updateEntrustAmount(amount)
                }
            }
        }
    }

    private fun isCustomType(): Boolean {
        return isNotPresetType(type)
    }

    /**
     * 盘前、盘后
     */
    private fun updateAfterBefore(bean: CondInfoBean) {
        // Shown only for order type 13, and then hidden for third-market symbols, options and HK
        // symbols without pre-IPO. For example, an HK type-13 bean with isAllowPreIpo true shows
        // the pre-IPO label with "allow".
        if (bean.condOrderType == null || bean.condOrderType != 13 || CodeConverter.isThirdMarketSymbol(bean.dataType)
          || bean.isOption || (!bean.isAllowPreIpo && CodeConverter.isHkSymbol(bean.dataType))) {
            binding.tvAfterBeforeLable.visibility = View.GONE
            binding.tvAfterBefore.visibility = View.GONE
            return
        }

        binding.tvAfterBeforeLable.visibility = View.VISIBLE
        binding.tvAfterBefore.visibility = View.VISIBLE

        binding.tvAfterBeforeLable.text = ResourceUtils.getStringById(if (CodeConverter.isHkSymbol(bean.dataType)) R.string.ts_strike_pre_ipo else R.string.ts_cond_time_pre_post)
        // An HK bean reaching this point always allows pre-IPO. US symbols follow isAllowRTH,
        // where a null value reads as "not allow". Other markets show empty text.
        binding.tvAfterBefore.text = when {
            CodeConverter.isHkSymbol(bean.dataType) -> ResourceUtils.getStringById(R.string.ts_allow)
            CodeConverter.isUsSymbol(bean.dataType) -> {
                ResourceUtils.getStringById(if (bean.isAllowRTH == true)  R.string.ts_allow else R.string.ts_not_allow)
            }
            else -> ""
        }
    }

    /**
     * 设置委托条件参数信息
     */
    private fun updateEntrustParams(bean: CondInfoBean) {
        // Order types 15 and 12 show no entrust rows; the adapter keeps whatever data it had.
        if (bean.condOrderType == 15 || bean.condOrderType == 12) {
            binding.rvEntrustCond.setVisible(false)
        } else {
            binding.rvEntrustCond.setVisible(true)
            val entrustParams = mutableListOf<CondTriggerParamBean>()
            // A null or blank buyOrSell shows the default value. Otherwise the text is parsed to
            // an int and mapped to a short action label.
            entrustParams.add(CondTriggerParamBean(
                    ResourceUtils.getStringById(R.string.ts_entrust_type),
                    bean.orderBean.buyOrSell?.takeIf{ it.isNotBlank() }?.let{ sellType -> SubmitButtonUtils.getShortActionLabel(StringUtils2.parseIntOrZero(sellType)) }
                            ?: ResourceUtils.getStringById(R.string.default_value)
                ))
            // Uses the lot size already loaded, or 0 if none has arrived yet. For options, the
            // lot-size observer later replaces this row's amount.
            var entrustAmount: CharSequence = bean.orderBean.handleAmount(
                bean.condOrderType ?: 1,
                bean.isOption,
                viewModel.getOptionLotSize().lotSizeLD.value ?: 0
            )
            entrustParams.add(
                CondTriggerParamBean(
                    ResourceUtils.getStringById(R.string.ts_entrust_amount),
                    entrustAmount
                )
            )
            // Order type 3 gets two price rows, taking index 0 (up) and index 1 (down) of
            // getEntrustPriceForStopFull. Every other type gets a single entrust price row.
            if (bean.condOrderType != 3) {
                entrustParams.add(
                    CondTriggerParamBean(
                        ResourceUtils.getStringById(R.string.ts_entrust_price),
                        bean.orderBean.getEntrustPrice(bean.exchangeType, bean.decimalAmount)
                    )
                )
            } else {
                entrustParams.add(
                    CondTriggerParamBean(
                        ResourceUtils.getStringById(R.string.ts_up_entrust),
                        bean.orderBean.getEntrustPriceForStopFull(bean.exchangeType, bean.decimalAmount)[0]
                    )
                )
            }

            if (bean.condOrderType == 3) {
                entrustParams.add(
                    CondTriggerParamBean(
                        ResourceUtils.getStringById(R.string.ts_down_entrust),
                        bean.orderBean.getEntrustPriceForStopFull(bean.exchangeType, bean.decimalAmount)[1]
                    )
                )
            }
            // The unit is appended only when volumeFormat is non-blank and differs from the
            // default value text; otherwise the default value text is shown alone.
            entrustParams.add(
                CondTriggerParamBean(
                    ResourceUtils.getStringById(R.string.ts_entrust_count),
                    if (!bean.orderBean.volumeFormat.isNullOrBlank() && !TextUtils.equals(bean.orderBean.volumeFormat, ResourceUtils.getStringById(R.string.default_value))) {
                        bean.orderBean.volumeFormat + bean.unitForAmount
                    } else {
                        ResourceUtils.getStringById(R.string.default_value)
                    }
                ))

            // Pads the list to an even count. A non-3 type yields 4 rows and is left alone. Type 3
            // yields 5 rows and gets a sixth row with a null label and a single space.
            if (entrustParams.size % 2 == 1)
                entrustParams.add(CondTriggerParamBean(null, " "))

            entrustParamAdapter.setNewData(entrustParams)
        }
    }

    /**
     * Runs only for types other than 1 and 2, and only for order types 5 or 11. This method only
     * ever turns the trigger price views visible.
     */
    private fun updateTriggerPrice(bean: CondInfoBean) {
        if (type == 1 || type == 2)  return
        if (bean.condOrderType == null || (bean.condOrderType != 11 && bean.condOrderType != 5)) return
        binding.tvTriggerPriceTitle.visibility = View.VISIBLE
        binding.tvTriggerPrice.visibility = View.VISIBLE
        binding.tvTiggerLable.background = ResourceUtils.getDrawable(AppGlobals.getContext(), R.drawable.ts_bg_cond_detail_left_grid_style_two)
        binding.recyclerTigger.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground))

        val title = when(bean.condOrderType) {
            5 -> ResourceUtils.getStringById(R.string.txt_condition_current_stop_price)
            11 ->  ResourceUtils.getStringById(R.string.ts_trigger_price_title_blank)
            else -> ""
        }

        // dataType becomes null when it is not numeric. A null or empty stop price is replaced by
        // the "update after opening" text before the double-dash fallback.
        val rawStop = bean.orderBean
            .getCurrentStopPrice(bean.dataType?.toIntOrNull(), bean.exchangeType, bean.decimalAmount)
        val displayStop =
            if (rawStop.isNullOrEmpty()) ResourceUtils.getStringById(
                R.string.txt_condition_update_after_opening
            ) else rawStop
        binding.tvTriggerPrice.text = TextFormatUtils.orDoubleDash(displayStop)

        binding.tvTriggerPriceTitle.text = title
    }

    private fun updateStateViews(bean: CondInfoBean) {
        // Status 14 or type 1 hides all six state views together. Otherwise the tip is narrowed
        // again and shows only for status 6 or 12 with a non-empty error message.
        val hide = bean.status == 14 || type == 1
        val visibility = if (hide) View.GONE else View.VISIBLE
        binding.vState.visibility = visibility
        binding.tvStateTitle.visibility = visibility
        binding.tvStateTip.visibility = visibility
        binding.vStateLabel.visibility = visibility
        binding.tvStateLabel.visibility = visibility
        binding.imageView5.visibility = visibility
        if (hide) return
        binding.tvStateTip.visibility = if (
            (bean.status == 6 || bean.status == 12)
            && !bean.errorMsg.isNullOrEmpty()
        ) View.VISIBLE else View.GONE
        binding.tvStateTip.text = bean.errorMsg
        binding.tvStateTitle.text = bean.getStatusCharSequence(context)
    }

    private fun updateStockViews(bean: CondInfoBean) {
        // Order type 15 hides the stock row and skips the rest.
        val isFuture = (bean.condOrderType != null && bean.condOrderType == 15)
        binding.tvStock.visibility = if (isFuture) View.GONE else View.VISIBLE
        binding.tvStockLable.visibility = if (isFuture) View.GONE else View.VISIBLE
        if (isFuture) return
        // Types other than 0 clear the row's drawables and attach no click. For type 0, each
        // emission re-registers the click with that emission's bean.
        if (type != 0) {
            binding.tvStock.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            binding.tvStock.onMultiClickWithDefaults { view ->
                StockInfoNavigator.openStockDetail(
                    context,
                    bean.stockName,
                    bean.securityCode,
                    bean.dataType.toInt()
                )
            }
        }
        // A code accepted by OptionUtils shows the normalized option name. Anything else shows the
        // suffix-stripped code and name separated by two spaces, or the default value when the
        // name is blank.
        if (OptionUtils.isValidStockCode(bean.dataType)) {
            binding.tvStock.text = OptionUtils.normalizeOptionCode(bean.stockName, " ")
            return
        }
        binding.tvStock.text = TextFormatUtils.orDoubleDash(
            if (bean.stockName.isNullOrBlank()) ResourceUtils.getStringById(R.string.default_value) else String.format(
                "%s  %s",
                CodeConverter.stripExchangeSuffix(bean.securityCode),
                bean.stockName
            )
        )
    }

    private fun updateTriggerParams(bean: CondInfoBean) {
        // Order type 13 hides the trigger section; that type is the one updateAfterBefore can
        // show.
        if (bean.condOrderType != null && bean.condOrderType == 13) {
            binding.recyclerTigger.visibility = View.GONE
            binding.tvTiggerLable.visibility = View.GONE
            return
        }else {
            binding.recyclerTigger.visibility = View.VISIBLE
            binding.tvTiggerLable.visibility = View.VISIBLE
        }
        val triggerParams = mutableListOf<CondTriggerParamBean>()
        // The first row is the assembled trigger text, with isCustomType passed as the last flag.
        var triggerParamStr: CharSequence = bean.assemblyTriggerContent(false, null, false, isCustomType())
        triggerParams.add(CondTriggerParamBean(null, triggerParamStr))

        // For non-options, a second tip row is added. Pre-IPO permission takes precedence, then a
        // non-null isAllowRTH picks the allow or not-allow text. With neither set, no row is
        // added.
        if (!bean.isOption) {
            val str = when {
                bean.isAllowPreIpo -> ResourceUtils.getStringById(R.string.ts_cond_allow_tips)
                bean.isAllowRTH != null -> {
                    ResourceUtils.getStringById(if (bean.isAllowRTH == true)  R.string.ts_cond_allow_pre_mkt_tips else R.string.ts_cond_not_allow_pre_mkt_tips)
                }
                else -> null
            }

            str?.let {
                triggerParams.add(CondTriggerParamBean(null, str))
            }
        }
        triggerParamAdapter.setNewData(triggerParams)

    }
}
