/*
 * Shows the two price editors of a bracket conditional order and connects them to the order's view
 * models. Its own view model comes from the parent fragment, and the futures view model falls back
 * to this fragment's store when there is no parent. onCreateView builds the binding and the two
 * row holders, picks an adapter for combination or normal mode, and only then registers the
 * observers that drive that adapter. A stock change resets the adapter, the first quotation sets
 * the price step rules, hold data feeds the cost price, and a submit signal asks the adapter to
 * fill the order parameters.
 */
package com.dordevo.trade.condorder.createcond.bracketcond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.BracketTriggerCombinationAdapter
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.BracketTriggerNormalAdapter
import com.dordevo.trade.condorder.createcond.bracketcond.adapter.IBracketTriggerAdapter
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.placeorder.component.entrustprice.StockPriceEditText
import com.dordevo.trade.placeorder.component.entrustprice.spread.StockOrderPriceUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.util.EntrustPriceUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.tool.FutureDataTypeUtil
import trade.binding.TransConditionBracketBinding
import app.drametra.DrameTraRanges
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 双向条件
 */
class BracketTriggerFragment : HsInitLoadFragment<BracketCondVM>() {

    companion object {

        /**
         * Takes no arguments; all state is read from the parent's view models.
         */
        fun newInstance(): BracketTriggerFragment {
            return BracketTriggerFragment()
        }

    }

    // 与父Fragment共享的期货交易VM
    private val futuresTradeVM: FuturesTradeVM by createViewModelLazy(
        FuturesTradeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    private lateinit var binding: TransConditionBracketBinding
    /**
     * Index 0 is SubView1 and index 1 is SubView2; updateSpreadRules, updateUnitVisibility and
     * onEventBus all address exactly these two entries.
     */
    private lateinit var priceViews: Array<ContentView>

    /**
     * Last hold state reported by holdLD, passed to the adapter on cost price updates and on
     * submit; it drops to false on every stock change until holdLD reports again.
     */
    private var holding = false

    /**
     * Chosen once in onCreateView from viewModel.isCombinationMode and never replaced.
     */
    private lateinit var adapter: IBracketTriggerAdapter

    /**
     * Must run after adapter and priceViews are assigned, because every observer below uses them;
     * viewLifecycleOwner removes the observers when the view is destroyed.
     */
    private fun observeLiveData() {

        viewModel.stockBeanLiveData.observe(viewLifecycleOwner) { stockBean: StockBean? ->

            updateUnitVisibility(viewModel.stockDataType)
            // Spread code, product and tick size are passed as null here, so the rule rests only
            // on the data type until the first quotation of the new stock arrives.
            updateSpreadRules(viewModel.stockDataType, null, null, null)
            holding = false
            adapter.updateCostPrice(holding, null)

            //状态重置
            adapter.resetState()

            // A null stock leaves the adapter in its reset state with no condition info bound.
            if (stockBean != null) {
                // 绑定参数
                adapter.bindCondInfo(viewModel.condInfoBean)
            }

        }
        viewModel.quotationWrapperBeanLiveData.observe(
            viewLifecycleOwner
        ) { quotationBean: QuotationWrapperBean? ->
            val stockInfoBean = quotationBean?.stockInfoBean ?: return@observe
            // The rule is rebuilt only when isFirstQuotation is true; for false or null, the
            // quotation only updates the adapter, so later ticks keep the first rule.
            if (quotationBean.isFirstQuotation == true) {

                //设置价差规则
                updateSpreadRules(
                    viewModel.stockDataType,
                    stockInfoBean.spreadCode,
                    futuresTradeVM.productInfoLD.value,
                    stockInfoBean.tickSize
                )
            }
            //更新行情
            adapter.updateQuotationWrapperBean(quotationBean)

        }

        viewModel.holdLD.observe(viewLifecycleOwner) { stockPositionInfo ->
            holding = stockPositionInfo.isHold
            if (holding) {
                // A held position with no cost price passes an empty string, which keeps it apart
                // from the null used for no position.
                adapter.updateCostPrice(holding, stockPositionInfo.costPrice ?: "")
            } else {
                adapter.updateCostPrice(holding, null)
            }
        }

        // 监听期货合约信息的变化
        futuresTradeVM.productInfoLD.observe(viewLifecycleOwner) { base: ProductInfoBean? ->
            if (viewModel.stockType.isFutures()) {

                // Product info changes are ignored for non-futures stocks; for futures, only the
                // product is passed, without spread code or tick size.
                updateUnitVisibility(viewModel.stockDataType)
                updateSpreadRules(viewModel.stockDataType, null, base, null)
            }
        }

        //监听表单提交
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) { notifyFlag: Boolean? ->
            if (viewModel.stockBeanLiveData.value == null) return@observe
            // Nothing is filled when no stock is selected or condParamBean is null; otherwise the
            // adapter writes into that bean.
            adapter.createCondOrderParamBean(holding, viewModel.condParamBean ?: return@observe)
        }
    }

    private fun updateSpreadRules(
        dateType: Int, spreadCode: String?, productInfoBean: ProductInfoBean?, spread: String?
    ) {

        // 计算价差规则
        val spreadRule = StockOrderPriceUtil.createSpreadRule(
            dateType,
            spreadCode,
            productInfoBean,
            spread
        )
        // Both editors get the same rule object, so their step sizes always match.
        priceViews[0]
            .etPrice
            .setSpreadRule(spreadRule)
        priceViews[1]
            .etPrice
            .setSpreadRule(spreadRule)
    }

    // 根据数据类型显示或隐藏加减一档的单位
    private fun updateUnitVisibility(dateType: Int) {
        // Units are shown only for a nonzero data type that the util does not mark as hidden; for
        // example, dateType 0 gives false whatever the util returns.
        val showUnit = !FutureDataTypeUtil.isSpreadUnitHidden(dateType) && dateType != 0
        UiUtil.setVisible(priceViews[0].tvUnitAdd, showUnit)
        UiUtil.setVisible(priceViews[0].tvUnitMinus, showUnit)
        UiUtil.setVisible(priceViews[1].tvUnitAdd, showUnit)
        UiUtil.setVisible(priceViews[1].tvUnitMinus, showUnit)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Paired with notifyVisible, so onEventBus receives events only while the fragment is
        // visible.
        EntrustPriceUtil.unregister(this)
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        EntrustPriceUtil.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the root is returned and the fragment manager attaches
        // it.
        binding = TransConditionBracketBinding.inflate(inflater, container, false)
        // 有两个价格
        priceViews = arrayOf(SubView1(binding.root), SubView2(binding.root))
        // Only the combination adapter also gets viewLifecycleOwner.
        adapter = if (viewModel.isCombinationMode)
            BracketTriggerCombinationAdapter(
                viewLifecycleOwner, activity, viewModel, binding, priceViews
            )
        else BracketTriggerNormalAdapter(viewModel, activity, binding, priceViews)
        observeLiveData()

        return binding.root
    }

    /**
     * Runs on the main thread, so both editors can refresh their spreads directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(complete: DrameTraRanges.UpdateEvent?) {
        priceViews[0].etPrice.refreshSpread()
        priceViews[1].etPrice.refreshSpread()
    }

    /**
     * Holds the views of one price row; the fields are lateinit and are filled by the subclass
     * init blocks.
     */
    open class ContentView {
        lateinit var btnAdd: View
        lateinit var btnMinus: View
        lateinit var etPrice: StockPriceEditText
        lateinit var tvUnitAdd: TextView
        lateinit var tvUnitMinus: TextView
        lateinit var tvRealCondPrice: TextView
        lateinit var tvCondTitle: TextView
        lateinit var btnSwitchCondType: TextView
        lateinit var etConditionPercent: View
    }

    /**
     * Looks up the row views whose ids end in 1.
     */
    class SubView1(parent: View) : ContentView() {

        init {
            btnAdd = parent.findViewById<View>(R.id.btn_condition_add1)
            btnMinus = parent.findViewById<View>(R.id.btn_condition_minus1)
            etPrice = parent.findViewById<StockPriceEditText>(R.id.et_condition_price1)
            tvUnitAdd = parent.findViewById<TextView>(R.id.tv_condition_addSpreadLevel1)
            tvUnitMinus = parent.findViewById<TextView>(R.id.tv_condition_minusSpreadLevel1)
            tvRealCondPrice = parent.findViewById<TextView>(R.id.tv_realCondPrice1)
            tvCondTitle = parent.findViewById<TextView>(R.id.conditionTipsTV1)
            btnSwitchCondType = parent.findViewById<TextView>(R.id.changeConditionTypeBtn1)
            etConditionPercent = parent.findViewById<View>(R.id.et_condition_percent1)
        }
    }

    /**
     * Mirrors SubView1 with the ids that end in 2.
     */
    class SubView2(parent: View) : ContentView() {
        init {
            btnAdd = parent.findViewById<View>(R.id.btn_condition_add2)
            btnMinus = parent.findViewById<View>(R.id.btn_condition_minus2)
            etPrice = parent.findViewById<StockPriceEditText>(R.id.et_condition_price2)
            tvUnitAdd = parent.findViewById<TextView>(R.id.tv_condition_addSpreadLevel2)
            tvUnitMinus = parent.findViewById<TextView>(R.id.tv_condition_minusSpreadLevel2)
            tvRealCondPrice = parent.findViewById<TextView>(R.id.tv_realCondPrice2)
            tvCondTitle = parent.findViewById<TextView>(R.id.conditionTipsTV2)
            btnSwitchCondType = parent.findViewById<TextView>(R.id.changeConditionTypeBtn2)
            etConditionPercent = parent.findViewById<View>(R.id.et_condition_percent2)
        }
    }

    override fun initViewModel(): BracketCondVM {
        // requireParentFragment throws IllegalStateException when this fragment is not hosted
        // inside another fragment.
        return requireParentFragment().createVM(BracketCondVM::class.java)

    }

}
