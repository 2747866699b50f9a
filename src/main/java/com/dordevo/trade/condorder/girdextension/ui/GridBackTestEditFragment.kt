/*
 * Implements the grid back-test parameter page. It shows a daily or intraday candle chart with a
 * draggable range, plus inputs for the lower and upper limit, base price, up and down steps, share
 * count, frequency, trigger type and trade cost. Candle data flows from GridBackTestEditVM
 * LiveData through the companion handlers into applyKlineData or applyMinuteData and then into the
 * chart container. Each chart draw calls updateKlineRangeAndScale, which runs updateChartRange;
 * that method stores the chosen dates and the chart-derived limits and base in fields used as
 * fallbacks by the input checks and sent with every request. The userEdited flag decides whether
 * the chart range overwrites the inputs and whether a saved strategy's limits are drawn instead of
 * the chart's. Results from the optimal-step and back-test requests return through LiveData and
 * fill the step fields or hand a completed bean to the parent pages.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import chartentity.StockChartEntity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestIndicatorTabBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.ui.kchart.GridDragStockServer
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestEditVM
import com.dordevo.trade.condorder.girdextension.vm.GridBackTestVM
import com.dordevo.trade.condorder.girdextension.widget.CircleProgressDialog
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles.BoldPagerTitleView
import com.dordevo.trade.placeorder.component.entrustprice.spread.ISpreadRule
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.utils.AnimationHelper
import com.draledor.stock.ui.utils.PeriodicTask
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote
import com.draledor.stock.ui.widget.kChart.ext.convertToKlineEntity
import com.draledor.stock.ui.widget.kChart.ext.minuteConvert2KlineGetMore
import com.draledor.stock.ui.widget.kChart.ext.minuteConvert2KlineNew
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer
import com.draledor.stock.ui.widget.kChart.server.KlineDrawServer
import com.draledor.stock.ui.widget.kChart.server.TouchEvent
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils
import com.draledor.stock.ui.widget.kChart.views.IndexContainer
import trade.binding.FragmentGridBackTestEditBinding
import datetime.DateUtil2
import eventbus.EventBus2

/**
 * 网格回测 - 参数编辑页面
 */
@Instrumented
class GridBackTestEditFragment : HsInitLoadFragment<GridBackTestEditVM>(), EventBus2.EventListener {
    /**
     * Inflated only once, in onCreateView. Later calls reuse its root, so any code that can run
     * before the first inflate must check isInitialized, as onSkinChanged does.
     */
    private lateinit var mBinding: FragmentGridBackTestEditBinding

    //回测结果data
    @Autowired(name = "back_test_result_bean")
    @JvmField
    var resultBean: BackTestResultBean = BackTestResultBean()

    /**
     * Activity-scoped, so it is shared with the enclosing pages. It supplies the stock code, data
     * type and name used by every request, and it receives the saved strategy in
     * saveCustomStrategy.
     */
    private val backTestVM by activityViewModels<GridBackTestVM>()

    //开始index
    private var startIndex = 0

    //结束index
    private var endIndex = 1

    //开始时间
    private var startDate = ""

    //结束时间
    private var endDate = ""

    //下限
    private var downLimit = ""

    //上限
    private var upLimit = ""

    //基准价格
    private var initBase = ""

    //拖拽辅助线用的
    private var dragStockServer: GridDragStockServer? = null


    //更新数据
    private fun applyKlineData(
        bean: KlineBean,
        isAddMore: Boolean,
        isNew: Boolean
    ) {
        // Returns early after the view's lifecycle has ended, or when the bean has no trade data,
        // so a late response never touches the chart.
        if (!isLive() || CollectionUtils2.isEmptyCollection(bean.tradeData)) return

        // The isNew path appends to the series already shown. It trims overlapping same-day
        // entries at the tail of the new list and needs an existing IndexCandleEntity; without
        // one, the data is dropped.
        if (isNew) {
            val newList = bean.tradeData
            val oldEntity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
            mBinding.container.addNewData(ChartDataUtils.filterSameDayTail(oldEntity, newList), isNew)
            return
        }

        // Built before the add-more check, so a bean that buildKlineData cannot turn into an
        // entity also aborts an add-more merge.
        val newEntity = ChartDataUtils.buildKlineData(bean, backTestVM.stockBaseInfoBean.dataType) ?: return

        // For add-more, the new page is merged with the current entity after trimming same-day
        // overlap at the head. Otherwise the freshly built entity replaces the chart content.
        val finalEntity = if (isAddMore) {
            val oldEntity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
            val newList = bean.tradeData

            ChartDataUtils.filterSameDayHead(oldEntity, newList) ?: return
        } else {
            newEntity
        }

        // The isAddMore flag tells the container whether to merge with its current data or to
        // reset it.
        mBinding.container.setData(finalEntity, isAddMore)
    }

    private fun clearKlineData() {
        // Empties the chart so the old series is not shown while another frequency loads.
        // runBackTest calls it right after switching to the loading state.
        mBinding.container.setData(IndexCandleEntity(ArrayList(), 0, 0f), false)
    }

    //用户是否操作过图表或切换过频率
    private var userEdited = false
    /**
     * Same three-way flow as applyKlineData (append new, merge more, replace), but it uses the
     * minute conversion extensions on the bean instead of ChartDataUtils.
     */
    private fun applyMinuteData(data: KlineBean, isAddMore: Boolean, isNew: Boolean) {
        if (!isLive() || CollectionUtils2.isEmptyCollection(data.tradeData)) return
        if (isNew) {
            val oldEntity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
            val tickEntity = data.minuteConvert2KlineNew(oldEntity) ?: return
            mBinding.container.addNewData(tickEntity, isNew)
            return
        }
        // As in the daily path, the full conversion runs first, and a null result stops even the
        // add-more case.
        val finalEntity = data.convertToKlineEntity(backTestVM.stockBaseInfoBean.dataType) ?: return
        val tickEntity = if (isAddMore) {
            val oldEntity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
            data.minuteConvert2KlineGetMore(oldEntity) ?: return
        } else {
            finalEntity
        }
        mBinding.container.setData(tickEntity, isAddMore)
    }

    /**
     * Turns paging of the grandparent GridBackTestFragment off while a finger is on the chart and
     * back on when it lifts. With no grandparent, nothing happens.
     */
    private fun setParentScrollEnabled(enable: Boolean) {
        ((parentFragment?.parentFragment) as GridBackTestFragment?)?.setPagingEnabled(enable)
    }

    /**
     * 初始化 - 价格输入框的价差规则
     */
    private fun initSpreadRules() {
        // One spread rule, built from the stock's data type, is shared by all five price-like
        // inputs.
        val dataType = backTestVM.stockBaseInfoBean.dataType
        val spreadRule: ISpreadRule = StockOrderPriceUtil.createSpreadRule(dataType, null, null, null)

        mBinding.etGridMinLimit.setSpreadRule(spreadRule)
        mBinding.etGridMaxLimit.setSpreadRule(spreadRule)
        mBinding.etBasePrice.setSpreadRule(spreadRule)
        // The step fields get the rule but not automatic price formatting, because they can hold
        // either a price difference or a percentage depending on the trigger tab.
        mBinding.etUpStep.setSpreadRule(spreadRule)
        mBinding.etUpStep.setAutoFormatPrice(false)
        mBinding.etDownStep.setSpreadRule(spreadRule)
        mBinding.etDownStep.setAutoFormatPrice(false)
        mBinding.tvStockUnit.text = ResourceUtils.getString(R.string.ts_unit_gu)
    }

    /**
     * The drag server only stores the values. Invalidating the quota view makes the helper lines
     * redraw at the new up and down positions.
     */
    private fun updateUpAndDown(up: String, down: String) {
        dragStockServer?.setUpAndDown(up, down)
        mBinding.mainView.quotaView.invalidate()
    }

    /**
     * 指示器选项点击回调
     */
    interface OnTabSelectListener {
        fun onTabSelected(position: Int)
    }

    /**
     * Every input-check failure in checkInput reports through this one modal dialog.
     */
    private fun showErrorDialog(content: String?) {
        DialogWidget(activity).showMessageWithOk(content, null)
    }

    /**
     * Moves the bottom button row into the grandparent page. It is called on each notifyVisible,
     * so the row follows whichever page is showing.
     */
    fun addBottomButtons() {
        (parentFragment?.parentFragment as GridBackTestFragment?)?.addViewToSelf(mBinding.llBottomBtn)
    }

    /**
     * Runs on every onCreateView, including when the binding is reused. Because observers are
     * bound to viewLifecycleOwner, each new view lifecycle gets its own set. Each observer
     * forwards to a companion function that receives this fragment.
     */
    private fun observeViewModel2() {
        viewModel.backTestResultLiveData.observe(viewLifecycleOwner) {

            // A finished back-test result is completed with the current form values and passed on
            // as a saved strategy.
            saveCustomStrategy(this, it)
        }
        viewModel.optimalStepLiveData.observe(viewLifecycleOwner) {
            onOptimalStepStart(this, it)
        }
        viewModel.optimalStepResultLiveData.observe(viewLifecycleOwner) {
            onOptimalStepResult(this, it)
        }

        viewModel.lotSizeLiveData.observe(viewLifecycleOwner) {
            onLotSizeChanged(this, it)
        }

        // The first daily load; the "more" LiveData below merge extra pages into the series
        // already shown.
        viewModel.kLineBean.observe(viewLifecycleOwner) {
            onKLineLoaded(this, it)
        }
        //加载更多，刷新K线数据
        viewModel.moreKLineBean.observe(viewLifecycleOwner) {
            onMoreKLineLoaded(this, it)
        }
        //加载更多，刷新K线数据
        viewModel.moreNewKLineBean.observe(viewLifecycleOwner) {
            onMoreNewKLineLoaded(this, it)
        }
        //分钟线请求结果
        viewModel.minuteLineBean.observe(viewLifecycleOwner) {
            onMinuteLineLoaded(this, it)
        }
        viewModel.moreMinuteLineBean.observe(viewLifecycleOwner) {
            onMoreMinuteLineLoaded(this, it)
        }
        viewModel.moreNewMinuteLineBean.observe(viewLifecycleOwner) {
            onMoreNewMinuteLineLoaded(this, it)
        }
        //K线数据获取失败
        viewModel.klineFailed.observe(viewLifecycleOwner) {
            onKlineFailed(this, it)
        }
    }

    /**
     * 初始化 - 价格模式
     * @param diffPrice
     */
    private fun switchPriceMode(diffPrice: Boolean) {
        // diffPrice true is the spread mode, the first trigger tab with type "2". Slot 0 of
        // upSteps and downSteps belongs to spread mode and slot 1 to percent mode. Toggling
        // therefore restores whatever was last typed in that mode instead of carrying the other
        // mode's value over.
        if (diffPrice) {
            mBinding.tvPercentDown.visibility = View.GONE
            mBinding.tvPercentUp.visibility = View.GONE
            val hint = ResourceUtils.getString(R.string.ts_strike_condition_tip_spreads_s)
            mBinding.etDownStep.hint = hint
            mBinding.etUpStep.hint = hint
            // Percent mode uses fixed two-digit input; spread mode leaves decimals to the spread
            // rule.
            mBinding.etDownStep.setFixedTwoDigits(false)
            mBinding.etUpStep.setFixedTwoDigits(false)
            mBinding.etDownStep.setText(downSteps[0])
            mBinding.etUpStep.setText(upSteps[0])
        } else {
            mBinding.tvPercentDown.visibility = View.VISIBLE
            mBinding.tvPercentUp.visibility = View.VISIBLE
            val hint = ResourceUtils.getString(R.string.ts_strike_condition_tip_percentage_s)
            mBinding.etDownStep.hint = hint
            mBinding.etUpStep.hint = hint
            mBinding.etDownStep.setFixedTwoDigits(true)
            mBinding.etUpStep.setFixedTwoDigits(true)
            mBinding.etDownStep.setText(downSteps[1])
            mBinding.etUpStep.setText(upSteps[1])
        }
    }

    /**
     * Two remembered up-step texts: index 0 for spread mode, index 1 for percent mode. Both are
     * null until filled from the result bean or typed.
     */
    private val upSteps = arrayOfNulls<String>(2)

    /**
     * Same layout as upSteps, for the down step.
     */
    private val downSteps = arrayOfNulls<String>(2)

    /**
     * Tab type strings are parsed as Int for requests and compared with resultBean.cycType when
     * restoring the selection.
     */
    private val frequencyTabs: List<BackTestIndicatorTabBean> = getFrequencyTabs()

    /**
     * 记录下跌步长（价差、百分比分别保存）
     * @param diffPrice
     * @param value
     */
    private fun setDownStep(diffPrice: Boolean, value: String?) {
        // Writes only the slot of the given mode, so the other mode's text survives a mode switch.
        if (diffPrice) {
            downSteps[0] = value
        } else {
            downSteps[1] = value
        }
    }

    /**
     * 记录上涨步长（价差、百分比分别保存）
     * @param diffPrice
     * @param value
     */
    private fun setUpStep(diffPrice: Boolean, value: String?) {
        // Mirrors setDownStep for the up-step slots.
        if (diffPrice) {
            upSteps[0] = value
        } else {
            upSteps[1] = value
        }
    }

    /**
     * 提交 计算网格前 的必要输入项
     * @param isCalcResult 是否是点击计算结果
     */
    private fun checkInput(isCalcResult: Boolean): Boolean {
        // Checks run in a fixed order: range hint, lower limit, upper limit, base-price hint, base
        // price, steps (only when isCalcResult is true), then share count. The first failure shows
        // its message and returns false. The optimal-step request passes false because the steps
        // are what it computes.
        if (mBinding.tvPriceSectionHint.visibility == View.VISIBLE) {
            showErrorDialog(mBinding.tvPriceSectionHint.text?.toString())
            return false
        }
        if (mBinding.etGridMinLimit.text.isNullOrBlank()) {
            showErrorDialog(ResourceUtils.getString(R.string.ts_enter_your_lower_limit))
            return false
        } else if (mBinding.etGridMaxLimit.text.isNullOrBlank()) {
            showErrorDialog(ResourceUtils.getString(R.string.ts_enter_your_upper_limit))
            return false
        }
        if (mBinding.tvStandardPriceHint.visibility == View.VISIBLE) {
            showErrorDialog(mBinding.tvStandardPriceHint.text?.toString())
            return false
        } else if (mBinding.etBasePrice.text.isNullOrBlank()) {
            showErrorDialog(ResourceUtils.getString(R.string.ts_enter_your_bse_price))
            return false
        } else if (isCalcResult) {
            if (mBinding.etUpStep.text.isNullOrBlank() || mBinding.etDownStep.text.isNullOrBlank()) {
                // The message depends on the trigger tab: type "2" asks for spreads, otherwise for
                // percentages.
                if (TextUtils.equals(
                        getSelectedTabType(
                            mBinding.indicatorTriggerType,
                            triggerTypeTabs
                        ), "2"
                    )
                ) {
                    showErrorDialog(ResourceUtils.getString(R.string.ts_enter_your_rising_and_falling_spreads))
                } else {
                    showErrorDialog(ResourceUtils.getString(R.string.ts_enter_your_up_percentage_and_falling_percentage))
                }
                return false
            }
        }
        // The count is checked last, so a missing count is only reported once everything above it
        // passes.
        if (mBinding.etStockCount.text.isNullOrBlank()) {
            showErrorDialog(ResourceUtils.getString(R.string.ts_check_input_count))
            return false
        }
        return true
    }

    /**
     * 初始化 - 样式
     * @param magicIndicator
     */
    private fun styleIndicator(magicIndicator: MagicIndicator) {
        // Expects the navigator installed by setupIndicator. It recolors the indicator line and
        // every title for the current skin and then relayouts.
        magicIndicator.background = ResourceUtils.getDrawable(activity, R.drawable.ts_bg_f6f6f6_r4)
        val navigator: CommonNavigator =
            magicIndicator.navigator as CommonNavigator
        val indicator: LinePagerIndicator = navigator.pagerIndicator as LinePagerIndicator
        indicator.setColors(*intArrayOf(ResourceUtils.getColor(R.color.hs_foreground)))
        for (i in 0 until navigator.adapter.count) {
            val pagerTitleView: BoldPagerTitleView =
                navigator.getPagerTitleView(i) as BoldPagerTitleView
            pagerTitleView.setNormalColor(ResourceUtils.getColor(R.color.hs_text_second))
            pagerTitleView.setSelectedColor(ResourceUtils.getColor(R.color.hs_text_primary))
        }
        navigator.requestLayout()
    }

    /**
     * Decides the effective range for the base price: a typed lower or upper limit overrides the
     * matching chart-derived value in downLimit or upLimit. Bounds are inclusive. An in-range base
     * moves the drawn base line; an out-of-range one only shows the hint, which then blocks
     * checkInput. Example: with downLimit 10 and upLimit 20 from the chart, a typed lower of 12
     * and a blank upper, a base of 11 shows the hint with 12 and 20, while a base of 15 hides it
     * and draws 15.
     */
    private fun updatePriceRangeHint(basePrice: String?) {
        val lowerLimitText = mBinding.etGridMinLimit.text?.toString()
        val upperLimitText = mBinding.etGridMaxLimit.text?.toString()

        // 基准价为空时，清除提示，使用初始基准价
        if (basePrice.isNullOrBlank()) {
            // A cleared base field hides the hint and puts the line back at the chart's initial
            // base price.
            mBinding.tvStandardPriceHint.visibility = View.GONE
            setBasePrice(initBase)
            return
        }
        val basePriceValue = TextFormatUtils.parseDoubleOrZero(basePrice)

        // 上下限都为空，则承接初始上下限范围
        if (lowerLimitText.isNullOrBlank() && upperLimitText.isNullOrBlank()) {

            // Written as "not below and not above", so both bounds count as in range.
            val inRange = !(basePriceValue < TextFormatUtils.parseDoubleOrZero(downLimit)) &&
                !(basePriceValue > TextFormatUtils.parseDoubleOrZero(upLimit))

            if (inRange) {
                mBinding.tvStandardPriceHint.visibility = View.GONE
                setBasePrice(basePrice)
            } else {
                mBinding.tvStandardPriceHint.visibility = View.VISIBLE
                mBinding.tvStandardPriceHint.text = String.format(
                    ResourceUtils.getString(R.string.ts_grid_up_down_limit_between),
                    downLimit,
                    upLimit
                )
            }
        } else {
            // 两个都不为空，判断基准价格范围
            if (!lowerLimitText.isNullOrBlank() && !upperLimitText.isNullOrBlank()) {
                val inRange = !(basePriceValue < TextFormatUtils.parseDoubleOrZero(lowerLimitText)) &&
                        !(basePriceValue > TextFormatUtils.parseDoubleOrZero(upperLimitText))
                if (inRange) {
                    mBinding.tvStandardPriceHint.visibility = View.GONE
                    setBasePrice(basePrice)
                } else {
                    mBinding.tvStandardPriceHint.visibility = View.VISIBLE
                    mBinding.tvStandardPriceHint.text = String.format(
                        ResourceUtils.getString(R.string.ts_grid_up_down_limit_between),
                        lowerLimitText,
                        upperLimitText
                    )
                }
                // 仅下限不为空，上限取初始值
            } else if (!lowerLimitText.isNullOrBlank()) {
                val inRange = !(basePriceValue < TextFormatUtils.parseDoubleOrZero(lowerLimitText)) &&
                        !(basePriceValue > TextFormatUtils.parseDoubleOrZero(upLimit))
                if (inRange) {
                    mBinding.tvStandardPriceHint.visibility = View.GONE
                    setBasePrice(basePrice)
                } else {
                    mBinding.tvStandardPriceHint.visibility = View.VISIBLE
                    mBinding.tvStandardPriceHint.text = String.format(
                        ResourceUtils.getString(R.string.ts_grid_up_down_limit_between),
                        lowerLimitText,
                        upLimit
                    )
                }
            } else {
                // 仅上限不为空，下限取初始值
                val inRange = !(basePriceValue < TextFormatUtils.parseDoubleOrZero(downLimit)) &&
                        !(basePriceValue > TextFormatUtils.parseDoubleOrZero(upperLimitText))
                if (inRange) {
                    mBinding.tvStandardPriceHint.visibility = View.GONE
                    setBasePrice(basePrice)
                } else {
                    mBinding.tvStandardPriceHint.visibility = View.VISIBLE
                    mBinding.tvStandardPriceHint.text = String.format(
                        ResourceUtils.getString(R.string.ts_grid_up_down_limit_between),
                        downLimit,
                        upperLimitText
                    )
                }
            }
        }
    }

    private fun setupIndicator(
        magicIndicator: MagicIndicator,
        tabs: List<BackTestIndicatorTabBean>,
        onItemClickListener: OnTabSelectListener?
    ) {
        // Installs a fresh CommonNavigator with an adjust-mode adapter. Colors are applied
        // separately by styleIndicator.
        magicIndicator.background = ResourceUtils.getDrawable(activity, R.drawable.ts_bg_f6f6f6_r4)
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = MyCommonNavigatorAdapter(magicIndicator, tabs, onItemClickListener)
        commonNavigator.setAdjustMode(true)
        magicIndicator.navigator = commonNavigator
    }

    /**
     * Restores the form from the injected result bean. It runs before bindListeners, so the
     * setText calls here do not trigger the limit, base or step watchers. A cycType of null
     * selects the second frequency tab; a value that matches no tab leaves the selection
     * unchanged.
     */
    private fun fillFromResultBean() {
        //回显频率
        if (resultBean.cycType == null) mBinding.indicatorFrequency.currentIndex = 1 else
            for (i in frequencyTabs.indices) {
                if (Integer.parseInt(frequencyTabs[i].type) == resultBean.cycType) {
                    mBinding.indicatorFrequency.currentIndex = i
                    break
                }
            }
        //回显交易成本
        if (resultBean.tradeCost.isNullOrBlank()) mBinding.indicatorServiceCharge.currentIndex = 0 else
            for (i in serviceChargeTabs.indices) {
                if (TextUtils.equals(
                        serviceChargeTabs[i].type,
                        resultBean.tradeCost
                    )
                ) {
                    mBinding.indicatorServiceCharge.currentIndex = i
                    break
                }
            }
        //回显下限
        if (!resultBean.gridMinLimit.isNullOrBlank())
            mBinding.etGridMinLimit.setText(resultBean.gridMinLimit)

        //回显上限
        if (!resultBean.gridMaxLimit.isNullOrBlank())
            mBinding.etGridMaxLimit.setText(resultBean.gridMaxLimit)

        //回显基准价格
        if (!resultBean.basePrice.isNullOrBlank())
            mBinding.etBasePrice.setText(resultBean.basePrice)
        // Only stepType 1 selects percent mode. Null or any other value selects spread mode. The
        // steps are stored before switchPriceMode runs because that method reads them back into
        // the fields.
        if (resultBean.stepType == null || resultBean.stepType != 1) {
            //回显涨跌类型
            mBinding.indicatorTriggerType.currentIndex = 0
            setUpStep(true, resultBean.upStep)
            setDownStep(true, resultBean.downStep)
            switchPriceMode(true)
        } else {
            mBinding.indicatorTriggerType.currentIndex = 1
            setUpStep(false, resultBean.upStep)
            setDownStep(false, resultBean.downStep)
            switchPriceMode(false)
        }

        // A saved amount is shown as is. Otherwise the default is "100" for Hong Kong, "20" for US
        // and "100" for every other market.
        if (!resultBean.amount.isNullOrBlank()) {
            mBinding.etStockCount.setText(resultBean.amount)
        } else {
            val dataType = backTestVM.stockBaseInfoBean.dataType
            if (StockCodeUtils.isHkMarket(dataType)) {
                mBinding.etStockCount.setText("100")
            } else if (StockCodeUtils.isUsMarket(dataType)) {
                mBinding.etStockCount.setText("20")
            } else {
                mBinding.etStockCount.setText("100")
            }
        }

        // Multiple entrust defaults to checked when never saved; a saved value is checked only
        // when it equals 1.
        if (resultBean.multiEntrust == null) {
            mBinding.cbMultipleEntrust.isChecked = true
        } else {
            mBinding.cbMultipleEntrust.isChecked = resultBean.multiEntrust == 1
        }

        mBinding.tvStandardStockName.text = backTestVM.stockBaseInfoBean.stockName
    }

    override fun onSkinChanged() {
        // A skin change can arrive before the view exists, so styling is skipped until the binding
        // is inflated.
        if (::mBinding.isInitialized) {
            styleIndicator(mBinding.indicatorFrequency)
            styleIndicator(mBinding.indicatorServiceCharge)
            styleIndicator(mBinding.indicatorTriggerType)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs first so that resultBean is filled from the "back_test_result_bean"
        // argument before the base class attaches. The bus registration is undone in onDetach.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
        EventBus2.getInstance().register(this)
    }

    override fun getPageTitle(): String? {
        return "网格回测参数输入页"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = if (::mBinding.isInitialized) {
        mBinding.root
    } else {
        // The first call inflates, builds the views and then binds listeners. That order keeps the
        // restore in initView from firing the text watchers.
        mBinding = FragmentGridBackTestEditBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        mBinding.root
    }.also {
        // Runs on both branches, so observers are attached to each new view lifecycle.
        observeViewModel2()
    }

    //最优步长的轮询任务
    private var optimalStepTask: PeriodicTask? = null

    /**
     * Created lazily by onOptimalStepStart and reused across runs. Whether it is showing also
     * decides whether polling resumes on notifyVisible.
     */
    private var progressDialog: CircleProgressDialog? = null

    override fun initViewModel(): GridBackTestEditVM {
        // Fragment-scoped view model seeded with the shared stock info and the injected
        // resultBean. It therefore relies on onAttach having injected the bean first.
        val model = ViewModelProvider(this)[GridBackTestEditVM::class.java]
        model.stockBaseInfoBean = backTestVM.stockBaseInfoBean
        model.mBackTestResultBean = resultBean
        return model
    }



    override fun onDetach() {
        super.onDetach()
        EventBus2.getInstance().unregister(this)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Polling for the optimal step pauses while the page is hidden.
        optimalStepTask?.stop()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        addBottomButtons()
        // Polling resumes only while the progress dialog is still up, meaning the calculation has
        // not yet reported 100 or -1.
        if (progressDialog?.isShowing == true) optimalStepTask?.start()
    }

    private fun showEmptyKlineState() {
        // Empty state: the refresh button's container shows and the range overlay is hidden.
        // INVISIBLE keeps the overlay's layout space.
        mBinding.dragView.visibility = View.INVISIBLE
        mBinding.loading.visibility = View.GONE
        (mBinding.tvRefresh.parent as View).visibility = View.VISIBLE
    }

    /**
     * Chart state, shown as soon as a first daily or intraday load arrives.
     */
    private fun showKlineState() {
        (mBinding.tvRefresh.parent as View).visibility = View.GONE
        mBinding.loading.visibility = View.GONE
        mBinding.dragView.visibility = View.VISIBLE
    }

    /**
     * Loading state, used by runBackTest before a new request.
     */
    private fun showLoadingState() {
        (mBinding.tvRefresh.parent as View).visibility = View.GONE
        mBinding.loading.visibility = View.VISIBLE
        mBinding.dragView.visibility = View.INVISIBLE
    }

    /**
     * Index 0 is spread mode with type "2", and index 1 is percent mode with type "1". The type is
     * sent as the step type, and a saved stepType of 1 reselects index 1.
     */
    private val triggerTypeTabs = arrayListOf(
        BackTestIndicatorTabBean(
            ResourceUtils.getString(R.string.ts_strike_condition_tip_spreads),
            "2"
        ),
        BackTestIndicatorTabBean(
            ResourceUtils.getString(R.string.ts_strike_condition_tip_percentage),
            "1"
        )
    )

    /**
     * The label is shown and the type string is sent as the trade cost and compared on restore.
     */
    private val serviceChargeTabs = arrayListOf(
        BackTestIndicatorTabBean("0", "0"),
        BackTestIndicatorTabBean("0.1%", "0.1"),
        BackTestIndicatorTabBean("0.15%", "0.15"),
        BackTestIndicatorTabBean("0.2%", "0.2")
    )

    private fun getSelectedTabType(
        magicIndicator: MagicIndicator,
        tabs: List<BackTestIndicatorTabBean>
    ): String {
        // Reads the tab type at the indicator's current index, so the index must lie within the
        // given list.
        return tabs[magicIndicator.currentIndex].type
    }


    /**
     * If both limits are filled and upper is below lower, it shows the range hint and returns
     * without touching the lines or the base check. Equal values pass. Otherwise it hides the
     * hint, rechecks the base price and redraws the lines, with a blank side falling back to the
     * chart value. Example: lower 12, blank upper and upLimit 20 draw up 20 and down 12.
     */
    private fun validateLimits(lowerRaw: String?, upperRaw: String?) {
        if (!upperRaw.isNullOrBlank() && !lowerRaw.isNullOrBlank()) {
            if (TextFormatUtils.parseFloatOrZero(upperRaw) < TextFormatUtils.parseFloatOrZero(
                    lowerRaw
                )
            ) {
                mBinding.tvPriceSectionHint.text =
                    ResourceUtils.getString(R.string.ts_back_test_up_not_less_than_down)
                mBinding.tvPriceSectionHint.visibility = View.VISIBLE
                return
            }
        }
        mBinding.tvPriceSectionHint.visibility = View.GONE

        val base = mBinding.etBasePrice.text?.toString()
        updatePriceRangeHint(base)
        if (upperRaw.isNullOrBlank() && lowerRaw.isNullOrBlank()) {
            updateUpAndDown(upLimit, downLimit)
        } else if (upperRaw.isNullOrBlank()) {
            updateUpAndDown(upLimit, lowerRaw!!)
        } else if (lowerRaw.isNullOrBlank()) {
            updateUpAndDown(upperRaw, downLimit)
        } else {
            updateUpAndDown(upperRaw, lowerRaw)
        }

    }

    /**
     * Reloads the chart for the selected frequency rather than computing a result. Type 2 takes
     * the daily request; any other type goes to the minute request with the type as text. Clearing
     * the chart first stops stale candles from showing under the loading view.
     */
    private fun runBackTest() {
        val cycType = Integer.parseInt(
            getSelectedTabType(
                mBinding.indicatorFrequency,
                frequencyTabs
            )
        )
        showLoadingState()
        clearKlineData()
        viewModel.requesting = false
        if (cycType == 2) {
            viewModel.getKlineData(
                backTestVM.stockBaseInfoBean.stockCode,
                backTestVM.stockBaseInfoBean.dataType
            )
        } else {
            viewModel.getMinLineData(
                backTestVM.stockBaseInfoBean.stockCode,
                backTestVM.stockBaseInfoBean.dataType,
                TextFormatUtils.valueOf(cycType)
            )
        }
    }

    //缩放
    private fun updateScaleFactor(bean: KlineBean) {
        // Fits at most 120 candles across the main area. Example: a width of 600 with 300 candles
        // caps the count at 120, giving a cell width of 5; with a default cell width of 10, the
        // factor is 0.5. The same factor goes to the container and to the gesture layout so they
        // stay in step.
        if (!isLive() || CollectionUtils2.isEmptyCollection(bean.tradeData)) return
        val main = mBinding.container.main
        val allKlineLength = bean.tradeData.size
        val klineLength = if (allKlineLength > 120) 120 else allKlineLength
        val kRectWidth = main.quotaView.topRect.width()
        val klineCellWidth = kRectWidth / klineLength
        val scaleFactor = klineCellWidth / mBinding.container.cellWidthDefault
        mBinding.container.setmScaleFactor(scaleFactor)
        mBinding.gesture.setmScaleFactor(scaleFactor)
    }

    /**
     * Derives the limits and dates from the selected index range [startIndex, endIndex) of the
     * visible cells. It returns without change when the range falls outside the cells. Any
     * exception is printed and ends the update, so the fields keep their last values.
     */
    private fun updateChartRange() {
        if (!isLive()) return

        try {
            val baseEntity = mBinding.container.candleEntity ?: return
            val cells = baseEntity.cellTradeEntities
            if (cells.isEmpty() || startIndex >= cells.size || endIndex > cells.size) return

            // Starts from the first selected item. The StockQuote fields are read as they stand:
            // the smallest upperBound supplies the down text from price, the largest lowerBound
            // supplies the up text from volume, and text is the base.
            val startItem = cells[startIndex] as StockQuote
            var minValue = startItem.upperBound
            var minText = startItem.price
            var maxValue = startItem.lowerBound
            var maxText = startItem.volume
            val initBasePrice = startItem.text

            val size = baseEntity.cellTradeEntities.size

            for (i in startIndex until endIndex) {
                // Indexes below zero are skipped, so a negative startIndex narrows the scan
                // instead of failing.
                if (i < 0 || i >= size) continue

                val item = baseEntity.cellTradeEntities[i] as StockQuote

                if (item.upperBound - minValue < 0) {
                    minValue = item.upperBound
                    minText = item.price
                }

                if (item.lowerBound - maxValue > 0) {
                    maxValue = item.lowerBound
                    maxText = item.volume
                }
            }

            // 辅助线展示值，未操作过时沿用已有策略的上下限与基准价
            var upValue: String? = maxText
            var downValue: String? = minText
            var base: String? = initBasePrice
            // Until the user touches the chart or changes frequency, the lines show the saved
            // strategy's limits and base whenever one exists. The stored fields below still
            // receive the chart-derived values.
            resultBean.gridMaxLimit?.let {
                if (!userEdited) {
                    upValue = resultBean.gridMaxLimit
                    downValue = resultBean.gridMinLimit
                    base = resultBean.basePrice
                }
            }

            // 日期处理
            val startDate = startItem.name
            // endIndex is exclusive, so the end date comes from the last selected item.
            val endDate = (baseEntity.cellTradeEntities[endIndex - 1] as StockQuote).name

            // The first ten characters of each name form the shown date. Intraday frequencies
            // append the first five characters after the first ';'.
            var startDateTimeShow = startDate?.substring(0, 10).orEmpty()
            var endDateTimeShow = endDate?.substring(0, 10).orEmpty()

            val frequency = getSelectedTabType(mBinding.indicatorFrequency, frequencyTabs).toInt()
            if (frequency != 2) {
                startDateTimeShow = "$startDateTimeShow ${startDate!!.split(";")[1].substring(0, 5)}"
                endDateTimeShow = "$endDateTimeShow ${endDate!!.split(";")[1].substring(0, 5)}"
            }

            dragStockServer?.apply {
                setIndexRange(startIndex, endIndex)
                setDateRange(startDateTimeShow, endDateTimeShow)
                setBase(base!!)
                setUpAndDown(upValue!!, downValue!!)
            }

            // The chart-derived values become the fallbacks in downLimit, upLimit and initBase,
            // and the dates become the request's startDate and endDate.
            saveAndApplyRange(startDateTimeShow, endDateTimeShow, maxText!!, minText!!, initBasePrice!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Once userEdited is set, the range is also written into the three inputs. Each setText fires
     * its watcher, so validateLimits and updatePriceRangeHint rerun with the newest values after
     * each field.
     */
    private fun saveAndApplyRange(start: String, end: String, upper: String, lower: String, base: String) {
        startDate = start
        endDate = end
        downLimit = lower
        upLimit = upper
        initBase = base

        // 用户操作过图表后，将范围同步到输入框
        if (userEdited) {
            mBinding.etGridMinLimit.setText(lower)
            mBinding.etGridMaxLimit.setText(upper)
            mBinding.etBasePrice.setText(base)
        }
    }

    private fun setBasePrice(base: String?) {
        // A null base is drawn as an empty value, and the quota view is redrawn.
        dragStockServer?.setBase(base.orEmpty())
        mBinding.mainView.getQuotaView().invalidate()
    }

    private fun updateKlineRangeAndScale(baseServer: AbstractChartServer<*>) {
        // Runs from the quota view's draw callback on every draw. It keeps the drag overlay's
        // rectangle matched to the candle area, and on the first draw it sets the initial range.
        if (!isLive() || baseServer !is KlineDrawServer) return

        val indexCandleEntity = baseServer.data as IndexCandleEntity?
        baseServer.candleRect?.let { mBinding.dragView.setRect(it) }

        // 首次范围初始化
        if (endIndex <= 1 && indexCandleEntity != null) {
            // endIndex starts at 1, so this block runs until a range is set. A saved start date
            // restores the stored range; otherwise the last 90 cells are selected.
            if (TextFormatUtils.isNotEmpty(resultBean.startDate)) {
                // 恢复已存在的回测范围
                val bas = indexCandleEntity.allKlineTradeEntities
                // Both indexes default to 0. For repeated dates, the last match wins. Saved dates
                // are compared with their dashes removed against each entity's formatted time.
                var s = 0
                var e = 0
                for (i in bas.indices) {
                    val tradeEntity = bas[i] as StockQuote
                    var date: String
                    if (getSelectedTabType(mBinding.indicatorFrequency, frequencyTabs).toInt() != 2) {
                        date = DateUtil2.formatTradeTime(tradeEntity.name, 4)
                    } else {
                        date = DateUtil2.formatTradeTime(tradeEntity.name, 3)
                    }
                    if (resultBean.startDate?.replace(
                            "-",
                            ""
                        ) == date
                    ) {
                        s = i
                    }
                    if (resultBean.endDate?.replace(
                            "-",
                            ""
                        ) == date
                    ) {
                        e = i
                    }
                }

                // If the saved range is wider than the visible cells, the chart is scaled so all
                // entities fit. The indexes stay unchanged here, so the next draw runs this block
                // again at the new scale.
                if (e - s + 1 > indexCandleEntity.cellTradeEntities.size) {
                    val mainWidth = mBinding.mainView.quotaView.topRect.width()
                    val cellWidth = mainWidth / indexCandleEntity.allKlineTradeEntities.size
                    val f = cellWidth / mBinding.container.cellWidthDefault

                    mBinding.container.setScale(f, 0)
                    mBinding.gesture.setmScaleFactor(f)
                } else if (indexCandleEntity.allKlineTradeEntities.size - s > indexCandleEntity.cellTradeEntities.size) {

                    // If enough entities follow the saved start, the chart scrolls so that start
                    // becomes the first visible cell. Example: 200 entities, 100 visible, s 20 and
                    // e 40 give a move of 80 and a range of 0 to 21.
                    val move =
                        indexCandleEntity.allKlineTradeEntities.size - indexCandleEntity.cellTradeEntities.size - s

                    mBinding.container.setScrollDistance((move * IndexContainer.scroll_ratio).toFloat())
                    startIndex = 0
                    endIndex = e - s + 1
                    updateChartRange()
                    mBinding.mainView.quotaView.invalidate()
                } else {
                    // 如果已有起止索引，则恢复它们
                    val hide =
                        indexCandleEntity.allKlineTradeEntities.size - indexCandleEntity.cellTradeEntities.size
                    // Otherwise the visible cells are the tail. Example: 200 entities, 100
                    // visible, s 150 and e 170 give hide 100 and a range of 50 to 71; a negative
                    // start is clamped to 0.
                    startIndex = s - hide
                    endIndex = e - hide + 1
                    if (startIndex < 0) startIndex = 0

                    updateChartRange()
                    mBinding.mainView.quotaView.invalidate()
                }

            } else {
                //默认显示近90根
                endIndex = indexCandleEntity.cellTradeEntities.size
                // Example: with 60 visible cells, the range becomes 0 to 60. Setting userEdited
                // here lets the chart values fill the empty inputs.
                startIndex = endIndex - 90
                if (startIndex < 0) startIndex = 0
                userEdited = true
                updateChartRange()
                mBinding.mainView.quotaView.invalidate()
            }
        }

        // 设置 dragView 的范围
        mBinding.dragView.setCellWidthWithDraw(
            mBinding.container.cellWidth,
            UiUtil.dipToPxInt(15),
            startIndex,
            endIndex
        )
    }


    private fun createChartStyle(): StockChartEntity {
        return StockChartEntity().apply {
            // Margins of 15dp on both sides with no extra side space; the same 15dp is passed as
            // the drag overlay's inset.
            marginRight = UiUtil.dipToPxFloat(15f)
            rightSpace = 0
            leftSpace = 0
            marginLeft = UiUtil.dipToPxFloat(15f)
            textSize = UiUtil.dipToPxInt(14)
            bottomPadding = dpToPx(15f)
            showGrid = true
            topPadding = dpToPx(15f)
            chartSpacing = 0f
        }
    }

    private fun initIndicators() {
        // Changing frequency counts as a user edit and reloads the chart. The next first-draw pass
        // is not rerun, because endIndex is already past 1.
        setupIndicator(mBinding.indicatorFrequency, frequencyTabs, object : OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                userEdited = true
                runBackTest()
            }
        })

        // The first trigger tab is spread mode, and any other tab is percent mode.
        setupIndicator(mBinding.indicatorTriggerType, triggerTypeTabs, object : OnTabSelectListener {
            override fun onTabSelected(position: Int) {
                switchPriceMode(position == 0)
            }
        })

        // The trade-cost tab has no listener; it is read only when a request or save is made.
        setupIndicator(mBinding.indicatorServiceCharge, serviceChargeTabs, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKlineChart() {
        //K线初始化
        mBinding.tvRefresh.background = DrawableUtils2.solidRoundRectWithStroke(
            ResourceUtils.getColor(R.color.hs_foreground),
            2f.dpToPx(),
            ResourceUtils.getColor(R.color.hs_text_primary),
            0.5f.dpToPx().toInt()
        )
        // The refresh button in the empty state reloads the currently selected frequency.
        mBinding.tvRefresh.setOnClickListener { runBackTest() }
        //缩放
        val min = 0.15f
        // The same minimum scale is given to the gesture layout further down.
        mBinding.container.setMinScale(min)
        //K线初始化
        mBinding.container.setViewType(3)
        //滚动
        mBinding.container.setOffsetChangeListener {
            // Every scroll or zoom offset change recomputes the limits and dates for the current
            // index range.
            updateChartRange()
        }
        //加载更多
        mBinding.container.setGetMoreCallBack(object : IndexContainer.GetMoreCallBack {
            // Uses the time of the last loaded entity as the anchor, with the extra "1" argument,
            // for both daily and intraday requests.
            override fun onLoadPrevious(viewType: Int) {
                val cycType = getSelectedTabType(mBinding.indicatorFrequency, frequencyTabs)
                val entity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
                val list = entity.allKlineTradeEntities
                if (CollectionUtils2.isEmptyCollection(list)) return

                val afterTime = DateUtil2.formatKLineDate(
                    (list[list.size - 1] as StockQuote).name
                )

                if ("2" == cycType) {
                    viewModel.getKlineData(
                        backTestVM.stockBaseInfoBean.stockCode,
                        backTestVM.stockBaseInfoBean.dataType, afterTime!!, "1"
                    )
                } else {
                    viewModel.getMinLineData(
                        backTestVM.stockBaseInfoBean.stockCode,
                        backTestVM.stockBaseInfoBean.dataType,
                        cycType, afterTime!!, "1"
                    )
                }
            }

            // Uses the time of the first loaded entity as the anchor, without the extra argument.
            override fun onLoadNext(viewType: Int) {
                val cycType = getSelectedTabType(mBinding.indicatorFrequency, frequencyTabs)
                val entity = mBinding.container.candleEntity as? IndexCandleEntity ?: return
                val list = entity.allKlineTradeEntities
                if (CollectionUtils2.isEmptyCollection(list)) return

                val beforeTime = DateUtil2.formatKLineDate(
                    (list[0] as StockQuote).name
                )

                if ("2" == cycType) {
                    viewModel.getKlineData(
                        backTestVM.stockBaseInfoBean.stockCode,
                        backTestVM.stockBaseInfoBean.dataType, beforeTime!!
                    )
                } else {
                    viewModel.getMinLineData(
                        backTestVM.stockBaseInfoBean.stockCode,
                        backTestVM.stockBaseInfoBean.dataType,
                        cycType, beforeTime!!
                    )
                }
            }
        })
        //调整MainView,统计值区域隐藏
        mBinding.mainView.tag = "MAIN"
        // Hides the statistics area at the top of the main view.
        mBinding.mainView.setTopInVisible()
        //拖拽辅助线初始化
        mBinding.mainView.quotaView.setDrawCallBack { quota ->
            updateKlineRangeAndScale(quota!!)
        }
        // Dragging a handle reports new start and end indexes; limits and dates are recomputed and
        // the lines redrawn.
        mBinding.dragView.setNumChange { q, r ->
            startIndex = q
            endIndex = r
            updateChartRange()
            mBinding.mainView.quotaView.invalidate()
        }
        val drawClient = TouchEvent(activity)
        dragStockServer = GridDragStockServer(drawClient, false, null, activity)
        // The grid drag server only draws the lines and range; its own touch handling is off.
        dragStockServer!!.setTouchEnabled(false)
        mBinding.mainView.getQuotaView().setBaseDrawServer(dragStockServer)
        val stockChartEntity = createChartStyle()
        mBinding.mainView.getQuotaView().setStockChartEntity(stockChartEntity)
        //滑动监听
        mBinding.gesture.setLongPressable(true)
        mBinding.gesture.setScrollListener(object : BaseGestureLayout.ScrollListener {
            override fun onScrolled(distance: Float) {
                mBinding.container.setScrollDistance(distance)
            }

            override fun stopScroll() {
                mBinding.container.stopScroll()
            }

            override fun onTouchCrossCleared() {
                mBinding.container.setTouchUp()
            }
        })
        // Any touch on the chart marks the form as user-edited. Parent paging is locked from down
        // until up or cancel. Returning false lets the gesture layout still handle the event.
        mBinding.gesture.setOnTouchListener { v: View?, event: MotionEvent? ->
            userEdited = true
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> setParentScrollEnabled(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> setParentScrollEnabled(
                    true
                )
            }
            false
        }
        // Touching the range overlay also marks the form as user-edited without consuming the
        // event.
        mBinding.dragView.setOnTouchListener { v: View?, event: MotionEvent? ->
            userEdited = true
            return@setOnTouchListener false
        }
        //KChart缩放
        mBinding.gesture.setMinScale(min)
        // Clamps the requested scale before applying it. The lower bound stops zooming out once
        // all candles fill the width, and the upper bound keeps at least 10 candles visible.
        // Example: a width of 600, 300 candles and a default cell of 10 give a floor of 0.2 and a
        // ceiling of 6.
        mBinding.gesture.setScaleListener { f, i ->
            var f = f
            //最小刻度缩放
            val indexCandleEntity: IndexCandleEntity? =
                dragStockServer?.data as IndexCandleEntity?
            var allKlineTradeEntities: MutableList<*>? = null
            if (indexCandleEntity != null) {
                allKlineTradeEntities = indexCandleEntity.allKlineTradeEntities
            }
            val allKlineLength = if (allKlineTradeEntities != null) allKlineTradeEntities.size else 0
            if (allKlineLength != 0) {
                val kRectWidth = mBinding.mainView.quotaView!!.topRect.width()
                val klineCellWidth = kRectWidth / allKlineLength
                val scaleFactor = klineCellWidth / mBinding.container.cellWidthDefault
                // With no candles loaded yet, only the upper bound applies.
                if (f < scaleFactor) {
                    f = scaleFactor
                }
            }
            //最大刻度缩放
            val kLineRectWidth = mBinding.mainView.quotaView!!.topRect.width()
            //只显示10根K线
            val maxScaleFactor = kLineRectWidth / 10
            val maxScale = maxScaleFactor / mBinding.container.cellWidthDefault
            if (f > maxScale) {
                f = maxScale
            }
            mBinding.container.setScale(f, i)
        }
    }

    /**
     * Tells the grandparent page to reset its app bar after a result is shown.
     */
    private fun notifyParentResult() {
        (parentFragment?.parentFragment as GridBackTestFragment?)?.resetAppBarOffset()
    }

    private fun initView() {
        // The tabs must exist before fillFromResultBean sets their current indexes, and the spread
        // rules must be in place before the restored prices are written.
        initIndicators()
        initKlineChart()
        initSpreadRules()
        fillFromResultBean()
    }

    private fun bindListeners() {
        //计算最优步长
        mBinding.tvFillingStep.setOnClickListener {
            // Input checks skip the steps here. The request sends the current range dates, limits,
            // base, trigger type, count, trade cost and the multiple-entrust flag as 1 or 0.
            if (checkInput(false)) {
                viewModel.requestOptimalStep(
                    backTestVM.stockBaseInfoBean.stockCode,
                    backTestVM.stockBaseInfoBean.dataType,
                    Integer.parseInt(
                        getSelectedTabType(
                            mBinding.indicatorFrequency,
                            frequencyTabs
                        )
                    ),
                    mBinding.etGridMaxLimit.text?.toString(),
                    mBinding.etGridMinLimit.text?.toString(),
                    startDate,
                    endDate,
                    mBinding.etBasePrice.text?.toString(),
                    Integer.parseInt(
                        getSelectedTabType(
                            mBinding.indicatorTriggerType,
                            triggerTypeTabs
                        )
                    ),
                    mBinding.etStockCount.countString,
                    getSelectedTabType(
                        mBinding.indicatorServiceCharge,
                        serviceChargeTabs
                    ),
                    if (mBinding.cbMultipleEntrust.isChecked) 1 else 0
                )
            }
        }
        //计算回测结果
        mBinding.tvCalculate.setOnClickListener {
            // The full check includes the steps. The request adds both step texts and the stock
            // name to the same fields used for the optimal step.
            if (checkInput(true)) {
                viewModel.requestBackTest(
                    backTestVM.stockBaseInfoBean.stockCode,
                    backTestVM.stockBaseInfoBean.dataType,
                    Integer.parseInt(
                        getSelectedTabType(
                            mBinding.indicatorFrequency,
                            frequencyTabs
                        )
                    ),
                    mBinding.etGridMaxLimit.text?.toString(),
                    mBinding.etGridMinLimit.text?.toString(),
                    startDate,
                    endDate,
                    mBinding.etBasePrice.text?.toString(),
                    Integer.parseInt(
                        getSelectedTabType(
                            mBinding.indicatorTriggerType,
                            triggerTypeTabs
                        )
                    ),
                    mBinding.etUpStep.text?.toString(),
                    mBinding.etDownStep.text?.toString(),
                    mBinding.etStockCount.countString,
                    getSelectedTabType(
                        mBinding.indicatorServiceCharge,
                        serviceChargeTabs
                    ),
                    if (mBinding.cbMultipleEntrust.isChecked) 1 else 0,
                    backTestVM.stockBaseInfoBean.stockName
                )
            }
        }
        //更多设置展开/收起
        mBinding.clMoreTitle.setOnClickListener {
            // Toggles the extra settings and rotates the arrow to match. fillAfter keeps the
            // rotated pose after the animation ends.
            if (mBinding.clMoreSettings.visibility == View.VISIBLE) {
                mBinding.clMoreSettings.visibility = View.GONE
                AnimationHelper.playAnimationFillAfter(
                    mBinding.ivUnfoldMore,
                    R.anim.anim_rotate_anticlockwise_90
                )
            } else {
                mBinding.clMoreSettings.visibility = View.VISIBLE
                AnimationHelper.playAnimationFillAfter(
                    mBinding.ivUnfoldMore,
                    R.anim.anim_rotate_clockwise_90
                )
            }
        }
        //多段成交说明
        mBinding.ivMultipleEntrustHelp.setOnClickListener {
            // The help dialogs differ only in their message text, and each closes from its single
            // button.
            val widget = DialogWidget(activity)
            widget.addNoTitleView(
                ResourceUtils.getString(R.string.ts_multiple_entrust_hint),
                false
            )
            widget.setRightButton(
                ResourceUtils.getString(R.string.know)
            ) { widget.dismiss() }
            widget.show()
        }
        mBinding.ivStandardHelp.setOnClickListener {
            val widget = DialogWidget(activity)
            widget.addNoTitleView(
                ResourceUtils.getString(R.string.ts_performance_standard_hint),
                false
            )
            widget.setRightButton(ResourceUtils.getString(R.string.know)
            ) { widget.dismiss() }
            widget.show()
        }
        mBinding.ivFrequencyHelp.setOnClickListener {
            val widget = DialogWidget(activity)
            widget.addNoTitleView(
                ResourceUtils.getString(R.string.ts_back_test_frequency_hint),
                false
            )
            widget.setRightButton(
                ResourceUtils.getString(R.string.know)
            ) { widget.dismiss() }
            widget.show()
        }
        mBinding.etGridMinLimit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each limit change checks the pair together, using the other field's current text.
            override fun afterTextChanged(s: Editable?) {
                // 持续监听两个输入框，并检查值一致性
                validateLimits(
                    s?.toString(),
                    mBinding.etGridMaxLimit.text?.toString()
                )
            }
        })
        mBinding.etGridMaxLimit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 持续监听两个输入框，并检查值一致性
                validateLimits(
                    mBinding.etGridMinLimit.text?.toString(),
                    s?.toString()
                )
            }
        })
        mBinding.etBasePrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each base-price change rechecks it against the effective range.
                updatePriceRangeHint(s.toString())
            }
        })
        mBinding.etDownStep.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The typed step goes into the slot of the mode selected at that moment.
                setDownStep(mBinding.indicatorTriggerType.currentIndex == 0, s?.toString())
            }
        })
        mBinding.etUpStep.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same as the down step, for the up-step slots.
                setUpStep(mBinding.indicatorTriggerType.currentIndex == 0, s?.toString())
            }
        })
    }


    companion object {
        /**
         * The type "2" tab takes the daily request path in runBackTest; the other types are sent
         * to the minute request as the cycle type.
         */
        fun getFrequencyTabs(): List<BackTestIndicatorTabBean> {
            return arrayListOf(
                BackTestIndicatorTabBean(ResourceUtils.getString(R.string.qt_k_day), "2"),
                BackTestIndicatorTabBean(
                    ResourceUtils.getString(R.string.qt_thirty),
                    "8"
                ),
                BackTestIndicatorTabBean(
                    ResourceUtils.getString(R.string.qt_onehour),
                    "9"
                )
            )
        }

        fun newInstance(backTestResultBean: BackTestResultBean): GridBackTestEditFragment {
            val bundle = Bundle()
            // The key must match the @Autowired name so that ARouter can inject the bean in
            // onAttach.
            bundle.putParcelable("back_test_result_bean", backTestResultBean)
            val fragment = GridBackTestEditFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Fills the view model's result bean with the current form values. It then copies the id,
         * stock code and strategy name index from the injected bean, marks it as a result, inserts
         * it into the shared view model and asks the parent tab page to show the result page.
         */
        private fun saveCustomStrategy(
            fragment: GridBackTestEditFragment,
            bean: BackTestResultBean
        ) {
            bean.cycType = Integer.parseInt(
                fragment.getSelectedTabType(
                    fragment.mBinding.indicatorFrequency,
                    fragment.frequencyTabs
                )
            )

            bean.gridMaxLimit = fragment.mBinding.etGridMaxLimit.text?.toString()

            bean.gridMinLimit = fragment.mBinding.etGridMinLimit.text?.toString()

            bean.startDate = fragment.startDate

            bean.endDate = fragment.endDate

            bean.basePrice = fragment.mBinding.etBasePrice.text?.toString()

            bean.stepType = Integer.parseInt(
                fragment.getSelectedTabType(
                    fragment.mBinding.indicatorTriggerType,
                    fragment.triggerTypeTabs
                )
            )

            bean.upStep = fragment.mBinding.etUpStep.text?.toString()

            bean.downStep = fragment.mBinding.etDownStep.text?.toString()

            bean.amount = fragment.mBinding.etStockCount.countString

            bean.tradeCost = fragment.getSelectedTabType(
                fragment.mBinding.indicatorServiceCharge,
                fragment.serviceChargeTabs
            )

            bean.multiEntrust = if (fragment.mBinding.cbMultipleEntrust.isChecked) 1 else 0

            // The base security code comes from the shared stock info, while stockCode is carried
            // over from the injected bean.
            bean.baseSecurityCode = fragment.backTestVM.stockBaseInfoBean.stockCode

            bean.id = fragment.resultBean.id

            bean.stockCode = fragment.resultBean.stockCode

            bean.strategyNameIndex = fragment.resultBean.strategyNameIndex

            bean.isResult = true

            fragment.backTestVM.insertCustomStrategy(bean)

            (fragment.parentFragment as GridBackTestStrategyTabFragment?)?.showResultPage(
                bean
            )

            fragment.notifyParentResult()
        }

        private fun onOptimalStepStart(
            fragment: GridBackTestEditFragment,
            bean: BackTestOptimalStepBean
        ) {
            // The dialog is created once and reused. Progress restarts at 0, and any earlier
            // polling task is stopped before a new one is started with this run's bean.
            if (fragment.progressDialog == null) {
                fragment.progressDialog = CircleProgressDialog(fragment.activity)
            }
            if (fragment.progressDialog?.isShowing != true) {
                fragment.progressDialog?.show()
            }
            fragment.progressDialog?.setProgress(0)
            val refreshTask = fragment.optimalStepTask
            refreshTask?.stop()
            fragment.optimalStepTask = RefreshTask(fragment, bean)
            fragment.optimalStepTask?.start()
        }

        private fun onOptimalStepResult(
            fragment: GridBackTestEditFragment,
            bean: BackTestOptimalStepResultBean
        ) {
            // A missing progress value is shown as 0. Progress 100 and -1 both close the dialog
            // and stop polling, and only 100 writes the computed steps.
            fragment.progressDialog?.setProgress(bean.progressBar ?: 0)
            if ((bean.progressBar == 100) || (bean.progressBar == -1)) {
                fragment.progressDialog?.dismiss()
                fragment.optimalStepTask?.stop()

                if (bean.progressBar == 100) {
                    // These setText calls fire the step watchers, so the computed steps are also
                    // stored in the slot of the current mode.
                    fragment.mBinding.etDownStep.setText(bean.downStep)
                    fragment.mBinding.etUpStep.setText(bean.upStep)
                }
            }
        }

        private fun onLotSizeChanged(fragment: GridBackTestEditFragment, integer: Int?) {
            // A null lot size leaves the count field unchanged.
            if (integer != null) {
                fragment.mBinding.etStockCount.setText(TextFormatUtils.valueOf(integer))
            }
        }

        private fun onKLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            // First loads switch to the chart state and set the scale before the data, so the
            // initial view fits up to 120 candles.
            fragment.showKlineState()
            fragment.updateScaleFactor(bean)
            fragment.applyKlineData(bean, false, false)
        }

        private fun onMoreKLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            fragment.applyKlineData(bean, true, false)
        }

        private fun onMoreNewKLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            // Both flags set: the daily data is appended at the tail instead of merged at the
            // head.
            fragment.applyKlineData(bean, true, true)
        }

        private fun onMinuteLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            // Intraday counterpart of onKLineLoaded.
            fragment.showKlineState()
            fragment.updateScaleFactor(bean)
            fragment.applyMinuteData(bean, false, false)
        }

        private fun onMoreMinuteLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            fragment.applyMinuteData(bean, true, false)
        }

        private fun onMoreNewMinuteLineLoaded(fragment: GridBackTestEditFragment, bean: KlineBean) {
            // Both flags set: the minute data is converted and appended to the current entity.
            fragment.applyMinuteData(bean, true, true)
        }

        private fun onKlineFailed(fragment: GridBackTestEditFragment, integer: Int?) {
            // The failure code is not used; any failure shows the refresh state.
            fragment.showEmptyKlineState()
        }
    }

}
