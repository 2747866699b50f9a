/*
 * Shows the entry form for a grid conditional order: a sell price, a buy price, a count per order
 * and an optional section for maximum position, minimum position and multiple entrust. The view
 * model comes from CondTypeAdapter, using the "cond_type" argument and the parent fragment.
 * onCreateView inflates the binding, then runs initView and observeViewModel13 in that order,
 * because both of them read mBinding. When a new stock arrives, every input is reset and set up
 * again, filled from condInfoBean if one is present, and buying power is queried. When the view
 * model signals a submit, the widget values are copied into its GridCondParamBean and its
 * statistics bean.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import com.draledor.common.tools.TextFormatUtils
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.CondTypeAdapter
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondUpdatePopWindowsHeightBean
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.condorder.createcond.utils.CondModelUtil
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.widget.TransPriceForConditionView
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueNotSame
import trade.binding.TransGridexFragmentBinding

@Instrumented
class GridEntrustFragment : HsInitLoadFragment<GridCondVM>() {

    /**
     * Assigned in onCreateView before initView and the observers run; reading it any earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: TransGridexFragmentBinding

    /**
     * All observers are tied to viewLifecycleOwner, so they stop delivering once the view is
     * destroyed and register again with the next view.
     */
    private fun observeViewModel13() {
        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) { stockBean: StockBean? ->
            //重置
            resetAllInputs()
            //基础信息
            val bestPriceGearCount: Int = viewModel.stockDataType
            // The same stockDataType value serves as the data type of both price views and as the
            // gear count for the spread rule.
            val stockType = viewModel.stockType
            val entrustType = CondModelUtil.getEntrustType(stockType)
            val optionStock: Boolean = viewModel.isOptionStock
            // The rule is built from the gear count alone, with the other three arguments null,
            // and one instance is shared by the sell and buy price views.
            val spreadRule = StockOrderPriceUtil.createSpreadRule(bestPriceGearCount, null, null, null)
            //买卖价格
            mBinding.sellPriceView.setDataType(bestPriceGearCount)
            mBinding.sellPriceView.setSpreadRule(spreadRule)
            mBinding.buyPriceView.setDataType(bestPriceGearCount)
            mBinding.buyPriceView.setSpreadRule(spreadRule)
            //每笔数量
            mBinding.countLayout.setEntrustType(stockType, entrustType)
            mBinding.countLayout.setOption(optionStock)
            //最多持仓
            mBinding.maxCountLayout.setEntrustType(stockType, entrustType)
            mBinding.maxCountLayout.setOption(optionStock)
            //最少持仓
            mBinding.minCountLayout.setEntrustType(stockType, entrustType)
            mBinding.minCountLayout.setOption(optionStock)
            //bind
            stockBean ?: return@observe
            // With a condInfoBean present, the views are filled from it; the index 0, 1 or 2 tells
            // the count, maximum and minimum layouts apart.
            viewModel.condInfoBean?.let { condInfoBean: CondInfoBean ->
                //价格
                mBinding.sellPriceView.setChangeOrderInfo(false, condInfoBean)
                mBinding.buyPriceView.setChangeOrderInfo(true, condInfoBean)
                mBinding.countLayout.setChangeBuyForGrid(0, condInfoBean)
                val maxCountChanged = mBinding.maxCountLayout.setChangeBuyForGrid(1, condInfoBean)
                val minCountChanged = mBinding.minCountLayout.setChangeBuyForGrid(2, condInfoBean)
                //折叠按钮
                val multiEntrust = condInfoBean.orderGridBean.isMultiEntrust
                mBinding.multiEntrustView.isAllow = multiEntrust
                // Only expands and never collapses, so a prefilled maximum or minimum, or a set
                // multiple entrust flag, shows up in the optional section.
                if (maxCountChanged || minCountChanged || multiEntrust) {
                    setExpanded(true)
                }
            }
            //获买可卖
            viewModel.queryBuyingPower("")
        }
        // Only the first quotation for a stock touches the count layouts; later quotations leave
        // lot size and base price as they are.
        viewModel.quotationWrapperBeanLiveData.observe(viewLifecycleOwner) { quotationBean: QuotationWrapperBean? ->
            quotationBean ?: return@observe
            val stockInfoBean = quotationBean.stockInfoBean ?: return@observe
            if (quotationBean.isFirstQuotation) {
                // The switch starts true unless the source type is zero and is forced false when
                // updateBasePriceAndLotSize is 1; for example, a non-zero source with the flag at
                // 1 gives false.
                var basePriceSwitch = !viewModel.isSourceTypeZero
                viewModel.condInfoBean?.orderGridBean?.updateBasePriceAndLotSize?.takeIf { it == 1 }?.let {
                    basePriceSwitch = false
                }
                mBinding.countLayout.bindStockInfo(stockInfoBean, basePriceSwitch)
                mBinding.maxCountLayout.setLotSize(stockInfoBean.lotSize)
                mBinding.minCountLayout.setLotSize(stockInfoBean.lotSize)
            }
        }
        // Shows available cash and the maximum sellable amount from the buying power result and
        // publishes the position status.
        viewModel.buyingPowerVM.maxAvailableAssetLiveData.observe(viewLifecycleOwner) { bean: MaxAvailableAssetBean? ->
            bean ?: return@observe
            val stockCode: String? = viewModel.buyingPowerVM.stockCode
            val windCode: String? = viewModel.stockBean?.windCode
            // Drops a result whose stockCode differs from the current windCode, for example a
            // reply that belongs to the stock shown before; a null stockCode is accepted.
            if (stockCode != null && stockCode != windCode) return@observe
            mBinding.availableCapital.text = getDisplayValue(true, bean.cashAvailableAmount)
            mBinding.maxCanSellView.text = getDisplayValue(false, bean.longCloseAvailable)
            viewModel.positionStatusLiveData.setValueNotSame(
                StringUtils2.parseIntOrZero(bean.positionStatus)
            )
        }
        // Acts only when the view model and the view disagree; this stops the loop that would
        // otherwise form, because the view's own callback calls setMultiEntrust.
        viewModel.multiEntrust.observe(viewLifecycleOwner) { multiEntrust: Boolean ->
            if (multiEntrust != mBinding.multiEntrustView.isAllowIgnoreGONE) {
                setMultiEntrustAllowed(multiEntrust)
            }
        }
        // Fires when the view model asks for submit parameters; nothing is filled unless a stock
        // is selected.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) { b: Boolean? ->
            viewModel.stockBean ?: return@observe
            // condParamBean must be a GridCondParamBean or null, since any other type makes this
            // cast throw; when it is null, only the statistics part below runs.
            var gridCondParamBean = viewModel.condParamBean as GridCondParamBean?
            //价格
            gridCondParamBean?.let{ paramBean: GridCondParamBean ->
                paramBean.setBuyPriceStr(mBinding.buyPriceView.checkEntrustPriceType, "")
                // Prices are taken from the price type each view has checked at this moment, not
                // from values tracked while editing.
                paramBean.setSellPriceStr(mBinding.sellPriceView.checkEntrustPriceType, "")
                //数量
                paramBean.buyAmount = mBinding.countLayout.count.parseLongAmount()
                // Buy and sell use the single count per order, so both amounts are always equal.
                paramBean.sellAmount = paramBean.buyAmount
                //最大持仓 & 最小持仓
                paramBean.amountMax = mBinding.maxCountLayout.countStr
                paramBean.amountMin = mBinding.minCountLayout.countStr
                //倍数委托
                paramBean.multiEntrust = if (mBinding.multiEntrustView.isAllowIgnoreGONE) "1" else "0"
                //可用资产 的持仓状态
                paramBean.positionStatus = TextFormatUtils.valueOf(viewModel.positionStatus)
            }
            // The fill flags count a field as filled when its text is not blank; for example, "  "
            // counts as not filled.
            val statisticsParam = viewModel.statisticsParamBean
            statisticsParam?.run{
                buy_type = CondStatisticsUtil.entrustTypeCode(mBinding.buyPriceView.checkEntrustPriceType.type)
                sell_type = CondStatisticsUtil.entrustTypeCode(mBinding.sellPriceView.checkEntrustPriceType.type)
                iffill_max = !mBinding.maxCountLayout.countStr.isNullOrBlank()
                iffill_min = !mBinding.minCountLayout.countStr.isNullOrBlank()
                iffill_beishu = if (mBinding.multiEntrustView.isAllowIgnoreGONE) 1 else 0
            }
        }
    }

    /**
     * initView passes 1 to the sell view and 2 to the buy view; position 1 writes the first
     * follow-type LiveData, and any other value writes the second.
     */
    inner class EditCallback(private val entrustPosition: Int) : TransPriceForConditionView.PriceCallback {
        override fun onPriceTypeChanged(followType: Int, isFollowNone: Boolean) {
            if (entrustPosition == 1) {
                viewModel.entrustPriceFollowTypeLiveData.value = followType
            } else {
                viewModel.entrustPriceTwoFollowTypeLiveData.value = followType
            }
        }

        /**
         * Left empty on purpose: prices are not pushed on each edit, because the submit observer
         * reads them straight from the views.
         */
        override fun onPriceChanged(price: Double, isFollowNone: Boolean) {

        }

        /**
         * Passes the popup height and anchor through the view model, so whatever observes it can
         * position the popup.
         */
        override fun updatePopWindowsHeight(height: Int, anchorLoc: View) {
            val updatePopWindowsHeightBean =
                CondUpdatePopWindowsHeightBean(height, anchorLoc)
            viewModel.updatePopWindowsHeightBeanLiveData.value = updatePopWindowsHeightBean
        }

        /**
         * Position 1 is reported as the sell price with code 2; any other position is reported as
         * the buy price with code 1.
         */
        override fun updateFollowTypeForGrowingIO(growingioName: String) {
            CondStatisticsUtil.Cond_Page_OrderPrice_Click(
                viewModel,
                growingioName,
                if (entrustPosition == 1) "卖出价格" else "买入价格",
                if (entrustPosition == 1) 2 else  1
            )
        }

        override fun smoothSlidingUpPanelForCallback(editText: EditText) {

        }
    }

    //region
    private fun getDisplayValue(isNum: Boolean, sourceValue: String): String {
        // An empty value shows "0" for numeric fields and the default_value string otherwise; for
        // example, an empty cashAvailableAmount shows "0", and an empty longCloseAvailable shows
        // the default text.
        return if (TextUtils.isEmpty(sourceValue)) {
            if (isNum) {
                "0"
            } else {
                ResourceUtils.getString(R.string.default_value)
            }
        } else {
            sourceValue
        }
    }

    /**
     * Price types go back to 3 for sell and 4 for buy, the same defaults as initView, and are
     * written to the follow-type LiveData just as EditCallback would write them. The expanded or
     * collapsed state is left unchanged here.
     */
    private fun resetAllInputs() {
        //买卖价格
        mBinding.sellPriceView.reset(true)
        mBinding.sellPriceView.setSingleSpinnerSelected(3)
        viewModel.entrustPriceFollowTypeLiveData.value = 3
        mBinding.buyPriceView.reset(true)
        mBinding.buyPriceView.setSingleSpinnerSelected(4)
        viewModel.entrustPriceTwoFollowTypeLiveData.value = 4
        //每笔数量
        mBinding.countLayout.resetViews()
        //可用资产
        mBinding.availableCapital.setText(R.string.default_value)
        //最大可卖
        mBinding.maxCanSellView.setText(R.string.default_value)

        //最大持仓
        mBinding.maxCountLayout.resetViews()
        //最小持仓
        mBinding.minCountLayout.resetViews()
        //倍数委托
        mBinding.multiEntrustView.isAllow = false
    }

    /**
     * Each time the fragment becomes visible it queries buying power again, but only for a user
     * who is logged in locally.
     */
    override fun notifyVisible(isFistStart: Boolean) {
        super.notifyVisible(isFistStart)
        if(!TradeLoginHelper.isLoginLocally()){
            return
        }
        viewModel.queryBuyingPower("")
    }

    /**
     * Adds tracking to a count field: clearing it while it has focus sends "清除", gaining focus
     * sends "输入", and the plus and minus buttons send the current lot size multiple.
     */
    private fun bindCountEditLayout(editLayout: CountEditLayout, pageName: String) {
        editLayout.setEditTextOnAfterTextChangedListener { editable: Editable? ->
            if (!editLayout.isFocus) {
                return@setEditTextOnAfterTextChangedListener
            }
            val s = editable?.toString()
            if (!s.isNullOrBlank()) {
                return@setEditTextOnAfterTextChangedListener
            }
            CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, pageName, "清除", null, 0)
        }
        editLayout.setEditTextOnFocusChangeListener { view: View?, focus: Boolean ->
            if (!focus) {
                return@setEditTextOnFocusChangeListener
            }
            CondStatisticsUtil.Cond_Page_OrderQTY_Click(viewModel, pageName, "输入", null, 0)
        }
        editLayout.setOnAddMinusClickListener { add: Boolean ->
            CondStatisticsUtil.Cond_Page_OrderQTY_Click(
                viewModel,
                pageName,
                if (add) "点击加" else "点击减",
                editLayout.lotSizeMultiple.toString(),
                0
            )
        }
    }

    /**
     * Expanding turns the arrow from -90° to 0°, and collapsing turns it back, about its own
     * centre over 100 ms.
     */
    private fun rotateExpandIcon(isExpend: Boolean) {
        mBinding.moreArrow.let {
            val rotateAnimation = if (isExpend) {
                RotateAnimation(
                    -90.0f,
                    0.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
            } else {
                RotateAnimation(
                    0.0f,
                    -90.0f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
            }
            // Keeps the final angle after the animation, so the arrow stays in its new position.
            rotateAnimation.fillAfter = true
            rotateAnimation.duration = 100L
            it.startAnimation(rotateAnimation)
        }
    }

    /**
     * Allowing multiple entrust also expands the section so the toggle can be seen; turning it off
     * leaves the section as it is.
     */
    private fun setMultiEntrustAllowed(isSetMultiEntrust: Boolean) {
        mBinding.multiEntrustView.isAllow = isSetMultiEntrust
        if (isSetMultiEntrust) {
            setExpanded(true)
        }
    }

    /**
     * The one expand flag, flipped by moreLayout. It starts false, so initView shows the section
     * collapsed.
     */
    private var isExpanded: Boolean = false
    /**
     * Shows or hides the maximum, minimum and multiple entrust rows together and turns the arrow
     * to match.
     */
    private fun setExpanded(isExpend: Boolean) {
        isExpanded = isExpend
        rotateExpandIcon(isExpend)
        if (isExpend) {
            mBinding.maxCountView.visibility = View.VISIBLE
            mBinding.minCountView.visibility = View.VISIBLE
            mBinding.multiEntrustView.visibility = View.VISIBLE
        } else {
            mBinding.maxCountView.visibility = View.GONE
            mBinding.minCountView.visibility = View.GONE
            mBinding.multiEntrustView.visibility = View.GONE
        }
    }

    //endregion
    protected fun initView() {
        // Sets the view model's direction value to 1, then applies matching defaults to both price
        // views: type 3 for sell and type 4 for buy.
        viewModel.buySellWayLiveData.value = 1
        // 卖出价格
        mBinding.sellPriceView.setCondType(viewModel.condType)
        mBinding.sellPriceView.setDefaultEntrustPriceType(3)
        mBinding.sellPriceView.setCheckEntrustPriceType(3)
        mBinding.sellPriceView.setSingleSpinnerSelected(3)
        // Position 1 marks this as the sell view inside EditCallback.
        mBinding.sellPriceView.callback = EditCallback(1)
        mBinding.sellPriceView.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel, "1"))
        // 买入价格
        mBinding.buyPriceView.setCondType(viewModel.condType)
        mBinding.buyPriceView.setDefaultEntrustPriceType(4)
        mBinding.buyPriceView.setCheckEntrustPriceType(4)
        mBinding.buyPriceView.setSingleSpinnerSelected(4)
        mBinding.buyPriceView.callback = EditCallback(2)
        mBinding.buyPriceView.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel, "2"))
        // 每笔数量
        mBinding.countLayout.setOnClickForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel))
        bindCountEditLayout(mBinding.countLayout, "每笔数量")
        // 展开/收起
        mBinding.moreLayout.setOnClickListener{
            setExpanded(!isExpanded)
        }
        // Applies the starting state, collapsed, without waiting for a tap.
        setExpanded(isExpanded)
        mBinding.maxCountLayout.setHintText(ResourceUtils.getString(R.string.ts_optional))
        bindCountEditLayout(mBinding.maxCountLayout, "最大持仓")
        mBinding.minCountLayout.setHintText(ResourceUtils.getString(R.string.ts_optional))
        bindCountEditLayout(mBinding.minCountLayout, "最小持仓")
        //倍数委托
        mBinding.multiEntrustView.setCallback { isChecked: Boolean ->
            viewModel.setMultiEntrust(isChecked)
            // After the view model is updated, the toggle is reported to both statistics calls.
            CondStatisticsUtil.condorderClick_two_for_grid(
                viewModel,
                "倍数委托",
                if (isChecked) "是" else "否"
            )
            CondStatisticsUtil.Cond_Page_OrderMultiples_Click(
                viewModel,
                if (isChecked) 1 else 2
            )
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before any later
        // lifecycle step.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = TransGridexFragmentBinding.inflate(inflater, container, false).also {
        mBinding = it
        initView()
        observeViewModel13()
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the view model with the toggle's starting state, so the multiEntrust observer
        // finds them equal and does nothing.
        viewModel.setMultiEntrust(mBinding.multiEntrustView.isAllow)
    }

    private var vmProvider: CondTypeAdapter? = null
    override fun initViewModel(): GridCondVM {
        // Without arguments, cond_type defaults to 1; the view model is fetched against the parent
        // fragment, and requireParentFragment throws when there is none.
        return CondTypeAdapter(arguments?.getInt("cond_type") ?: 1)
            .also { vmProvider = it }
            .getViewModel(requireParentFragment()) as GridCondVM
    }

    companion object {
        /**
         * Puts the condition type under "cond_type", the key that initViewModel reads back.
         */
        fun newInstance(orderConditionType: Int): GridEntrustFragment {
            val args = Bundle()
            args.putInt("cond_type", orderConditionType)
            val fragment = GridEntrustFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
