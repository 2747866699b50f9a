/*
 * Drives the futures order panel: a time-in-force (tif) type selector, a valid-until date with a
 * date picker, and the buy and sell quantity limits. Data enters through LiveData observers on
 * this fragment's FuturesTradeVM and on shared stock, order-type, main-trade and selector view
 * models, plus the trade login status flow. A stock, product or order-type change picks a default
 * tif through ValidTypeSelectPopWindow. The tif observer then derives a valid time, and the
 * valid-time observer shows it. condType and showTifGroup, set through setOwnerLifecycle, switch
 * between the full panel and a reduced one driven by stock type and position status.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelStoreOwner
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.dordevo.trade.futures.bean.ccyStr1
import com.dordevo.trade.placeorder.component.buyingpower.BuyingPowerDialogUtil
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toLong
import stock2.Market2
import trade.binding.BuyBizFuturesLayout2Binding
import java.util.Calendar

/**
 * 期货交易面板
 * 包含有效类型选择、有效期选择、购买力显示
 */
class FuturesTradeFragment2
    : HsInitLoadFragment<FuturesTradeVM>() {

    // Shared view models come from the activity in initViewModel or from the owner passed to
    // setOwnerLifecycle; as lateinit fields, reading one before it is assigned throws.
    private lateinit var tradeMainVM: TradeMainVM
    private lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var binSelectorVM: BinSelectorVM

    private lateinit var binding: BuyBizFuturesLayout2Binding
    // True while the tif is being restored from an existing entrusted order; it stops
    // setValidToTomorrow from overwriting that order's date, and onTifTypeChanged clears it after
    // one pass.
    private var fromEntrust: Boolean = false

    // Receives 1 for a buy tap and 2 for a sell tap; while null, taps still update binSelectorVM
    // and statistics.
    private var countClickListener: CountClickListener? = null
    interface CountClickListener {
        fun onClickCount(position:Int, name:String,chineseTitle:String)
    }


    // False whenever setOwnerLifecycle gets a condType of 0 or more; the tif group is then hidden
    // and the panel's visibility follows whether the stock is a futures stock.
    private var showTifGroup = true

    /**
     * -1 default
     */
    private var condType = -1


    private fun onClockClick(view: View?) {
        showValidDatePicker()
    }

    // The view tag read here is the Chinese title that updateBuyingPower stored on the value view.
    private fun onCanBuyClick(view: View) {
        val text = binding.canBuyValue.text
        binSelectorVM.setTradeParams(true, null, text.toLong())
        countClickListener?.onClickCount(1, text.toString(), view.tag.toString())
        TransBuyStatistics.Order_Page_OrderQTY_Click("", view.tag.toString())
    }

    // Same flow as the buy tap, but reports position 2 with the sell value and its tag.
    private fun onCanSellClick(view: View) {
        val text = binding.canSellValue.text
        binSelectorVM.setTradeParams(true, null, text.toLong())
        countClickListener?.onClickCount(2, text.toString(), view.tag.toString())
        TransBuyStatistics.Order_Page_OrderQTY_Click("", view.tag.toString())
    }

    /**
     * 选择支持的第一个可用 validType（按 product 的交易所规范）
     */
    private fun selectDefaultValidType() {
        // Takes the first tif the exchange and order type allow; an empty list leaves the current
        // tif unchanged.
        val pi = viewModel.productInfoLD.value
        val entrustType = entrustTypeVM.currentTypeLD.value
        val list = ValidTypeSelectPopWindow.getSupportValidTypeList(pi?.exchangeNo, entrustType)
        list.firstOrNull()?.let { viewModel.setTifType(it.first) }
    }

    private fun styleOrderText(
        tv: TextView,
        enable: Boolean,
        isOrderLong: Boolean,
    ) {
        tv.isEnabled = enable
        // Enabled buy text uses accent, enabled sell text uses hs_ask, and any disabled text uses
        // the secondary text colour.
        tv.setTextColor(
            when {
                enable && isOrderLong -> R.color.accent.toResColor()
                enable && !isOrderLong -> R.color.hs_ask.toResColor()
                else -> R.color.hs_text_second.toResColor()
            }
        )
    }

    private fun setValidToToday() {
        val now = Calendar.getInstance().timeInMillis
        viewModel.setValidTime(now)
    }

    private fun setValidToExpiry() {
        // Expects expiryDate as yyyy-MM-dd; a missing product or an unparsable date passes null to
        // setValidTime.
        val expiry = viewModel.productInfoLD.value?.expiryDate
            ?.let { it.parseDate("yyyy-MM-dd")?.time }
        viewModel.setValidTime(expiry)
    }

    private fun setValidToTomorrow() {
        // 从委托跳转时不做默认设置
        if (fromEntrust) {
            return
        }
        // Tomorrow is today plus one calendar day, e.g. Jan 31 becomes Feb 1; the picker then
        // opens so the user can adjust it.
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, 1)
        viewModel.setValidTime(cal.timeInMillis)
        showValidDatePicker()
    }

    private fun updateBuyingPower(bin: MaxBuySellAmount?) {
        // The pair holds the keys for the buy slot (first) and the sell slot (second); each key
        // selects a title, a tag and a value from the parsed map.
        val selectTag = bin.getTagPair()
        val map = bin.parsingToMap()
        // Extra key added so the help dialog can show the maximum buying power beside the two
        // displayed values.
        map["enable_buy_max_power"] = viewModel.maxCanBuy

        binding.canBuyTitle.text =
            BuyingPowerMapper.titleMapping()[selectTag.first]?.toResStr()
        binding.canBuyValue.tag =
            BuyingPowerMapper.titleForCNChinese(selectTag.first)
        // A key missing from the map gives null text.
        binding.canBuyValue.text = map[selectTag.first] as CharSequence?

        binding.canSellTitle.text =
            BuyingPowerMapper.titleMapping()[selectTag.second]?.toResStr()
        binding.canSellValue.tag =
            BuyingPowerMapper.titleForCNChinese(selectTag.second)
        binding.canSellValue.text = map[selectTag.second] as CharSequence?

        val codeList = listOf(selectTag.first, selectTag.second, "enable_buy_max_power")

        // Only the enable_buy_max key gets a help icon; the map is passed as a lambda returning
        // the same map object, which includes the added entry.
        if (selectTag.first == "enable_buy_max") {
            BuyingPowerDialogUtil.setBuyingPowerQuestion(
                requireContext(),
                selectTag.first,
                codeList,
                binding.maxCanBuyQuestionIcon,
                { map },
                currency = bin.ccyStr1(),
                isFuture = true,
            )
        } else {
            binding.maxCanBuyQuestionIcon.visibility = View.GONE
        }
        // Likewise, only short_sale gets the sell-side help icon; other keys hide it.
        if (selectTag.second == "short_sale") {
            BuyingPowerDialogUtil.setBuyingPowerQuestion(
                requireContext(),
                selectTag.second,
                codeList,
                binding.canShortQuestionIcon,
                { map },
                currency = bin.ccyStr1(),
                isFuture = true,
            )
        } else {
            binding.canShortQuestionIcon.visibility = View.GONE
        }

        // With condType 3, positionsStatus 1 disables buy and shows the default text, 2 does the
        // same to sell, and any other value enables both. Other condTypes leave the styling
        // unchanged.
        if (condType == 3) {
            when (bin?.positionsStatus) {
                1 -> {
                    // 买入框显示默认值并置为不可用
                    binding.canBuyValue.text = R.string.default_value.toResStr()
                    styleOrderText(binding.canBuyValue, false, true)
                    styleOrderText(binding.canSellValue, true, false)
                }

                2 -> {
                    // 卖出框显示默认值并置为不可用
                    binding.canSellValue.text = R.string.default_value.toResStr()
                    styleOrderText(binding.canSellValue, false, false)
                    styleOrderText(binding.canBuyValue, true, true)
                }

                else -> {
                    styleOrderText(binding.canBuyValue, true, true)
                    styleOrderText(binding.canSellValue, true, false)
                }
            }
        }
    }


    private fun showValidDatePicker() {
        // The picker starts at the current valid time, and the chosen millis go through
        // onValidDatePicked.
        ValidDateSelectPopWindow.show(childFragmentManager, viewModel.getValidTimeMillis())
            { newTime ->
                onValidDatePicked(
                    newTime
                )
            }
    }

    /**
     *选择好：日期后回调
     */
    private fun onValidDatePicked(time: Long) {
        viewModel.setValidTime(time)
    }


    /**
     * 弹出有效类型选择
     */
    private fun showValidTypePopup() {
        // No popup opens while the fragment has no context. The x offset is the layout width minus
        // 124dp minus 20px, e.g. a 400px layout at density 2 gives 400 − 248 − 20 = 132px.
        context?.let {
            ValidTypeSelectPopWindow(
                it,
                viewModel.tifTypeLD.value ?: 0,
                entrustTypeVM.currentTypeLD.value,
                viewModel.productInfoLD.value?.exchangeNo,
            ) { newValidType: Int ->
                onValidTypePicked(
                    newValidType
                )
            }.showAsDropDown(
                binding.tifLayout,
                binding.tifLayout.right - binding.tifLayout.left - 124.dpToPxInt() - 20,
                0
            )
        }
    }

    /**
     * 选择好：有限期类型后回调
     */
    private fun onValidTypePicked(newValidType: Int) {
        viewModel.setTifType(newValidType)
        // Records the tif choice in statistics after the view model is updated.
        TransBuyStatistics.orderPageOrderTifClick(newValidType)
    }

    /**
     * 界面初始化
     */
    private fun initViews() {
        // Hides the tif row in the reduced mode; the buy and sell listeners below are wired in
        // both modes.
        showTifGroup.let {
            binding.tifGroup.visibility = if (it) View.VISIBLE else View.GONE
        }

        binding.tifLayout.onMultiClickWithDefaults { onTifLayoutClick(it) }
        binding.clockButton.onMultiClickWithDefaults { onClockClick(it) }

        binding.canBuyValue.onMultiClickWithDefaults { onCanBuyClick(it) }
        binding.canSellValue.onMultiClickWithDefaults { onCanSellClick(it) }


    }

    /**
     * 数据观察器初始化
     */
    private fun observeLiveData() {
        // All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again on the next onViewCreated.
        viewModel.let {
            it.tifTypeLD.observe(viewLifecycleOwner) { newValidType ->
                onTifTypeChanged(newValidType)
            }
            it.validTimeLD.observe(viewLifecycleOwner) { newValidTime ->
                onValidTimeChanged(newValidTime)
            }
        }

        transStockVM.let {
            it.stockLD.observe(viewLifecycleOwner) { newStock ->
                onStockChanged(newStock)
            }

            it.stockTypeLiveData.observe(viewLifecycleOwner) { newStockType ->
                onMarketChanged(newStockType)
            }

        }

        binSelectorVM.getShowBinSelector().observe(viewLifecycleOwner) { selectedList ->
            onShowBinSelectorChanged(selectedList)
        }

        viewModel.productInfoLD.observe(viewLifecycleOwner) {
            onProductInfoChanged(it)
        }

        viewModel.maxBuySellAmountLD.observe(viewLifecycleOwner) {
            updateBuyingPower(it)
        }

        entrustTypeVM.currentTypeLD.observe(viewLifecycleOwner) {
            onCurrentTypeChanged(it)
        }

        // On any login status, data is refreshed only if the local login check passes and the
        // current stock is a futures stock.
        TransLoginDataManager.transLoginStatusFlow
            .observeSticky(viewLifecycleOwner) {
                onTransLoginStatus(it)
            }
    }

    private fun onProductInfoChanged(newProductInfo: ProductInfoBean?) {
        // A restored order keeps its own tif; otherwise a new product resets to the first
        // supported type. Expiry type 3 then re-reads the new product's expiry date.
        if (!tradeMainVM.hasEntrustOrder()) {
            selectDefaultValidType()
        }
        if (viewModel.tifTypeLD.value == 3) {
            setValidToExpiry()
        }
    }

    private fun onCurrentTypeChanged(newCurrentType: TradeOrderType?) {
        // A restored order is never changed; otherwise the tif is reset only when the new order
        // type does not allow it.
        if (tradeMainVM.hasEntrustOrder()) return
        val pi = viewModel.productInfoLD.value
        if (!ValidTypeSelectPopWindow.isSupportedValidType(
                pi?.exchangeNo,
                newCurrentType,
                viewModel.tifTypeLD.value
            )
        ) {
            selectDefaultValidType()
        }
    }

    private fun onTransLoginStatus(status: TransLoginStatus) {
        if (TradeLoginHelper.isLoginLocally()) {
            transStockVM.stockLD.value?.let {
                if (it.isFuturesStock()) {
                    viewModel.refreshWhenTransSucceed()
                }
            }
        }
    }

    private fun onTifTypeChanged(newValidType: Int?) {
        // Only tif 4 lets the user pick a date. Type 4 defaults to tomorrow, 0 to now, 3 to
        // product expiry, and every other type calls setValidTime with no argument.
        binding.clockButton.isEnabled = newValidType == 4
        when (newValidType) {
            // 默认下一天
            4 -> setValidToTomorrow()
            // 默认为当前时间
            0 -> setValidToToday()
            // 默认产品到期日
            3 -> setValidToExpiry()
            else -> viewModel.setValidTime()
        }
        // Cleared after the first tif change, so a later manual choice of type 4 gets the tomorrow
        // default again.
        if (fromEntrust) fromEntrust = false

        // The label is the array entry at the tif value; a null tif fails at !!, and a value past
        // the array end throws.
        val values = ResourceUtils.getStringArray2(R.array.ts_futures_tif).toList()
        binding.tifTypeValue.text = values[newValidType!!]

    }

    private fun onValidTimeChanged(newValidTime: String) {
        binding.tifDayValue.text = newValidTime
    }

    private fun onStockChanged(newStock: StockBean?) {

        // In the reduced mode, the whole panel is shown only for futures stocks.
        if (!showTifGroup) {
            binding.root.visibility =
                if (newStock.isFuturesStock()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        // A futures stock sends its windCode, dataType and any entrusted order's id; any other
        // stock clears the order context.
        selectDefaultValidType()
        if (newStock.isFuturesStock()) {
            val entrustId = tradeMainVM.getEntrustOrder()?.entrustId
            viewModel.updateOrderContext(
                newStock?.windCode,
                entrustId,
                newStock?.dataType
            )
        }  else {
            viewModel.updateOrderContext(null, null, null)
        }

        // For a restored order, fromEntrust is set before setTifType so the tif observer keeps the
        // order's date. A type-4 date is parsed as yyyy/MM/dd (unparsable gives 0). Both tif
        // controls are then locked.
        if (tradeMainVM.hasEntrustOrder()) {
            val orderBean = tradeMainVM.getEntrustOrder() ?: return
            fromEntrust = true
            viewModel.orderOptions = orderBean.orderOptions.parseIntValue().toString()
            viewModel.setTifType(orderBean.validType.parseIntValue())
            if (orderBean.validType.parseIntValue() == 4) {
                val time = orderBean.validTime.parseDate("yyyy/MM/dd")?.time ?: 0L
                viewModel.setValidTime(time)
            }
            binding.tifLayout.isEnabled = false
            binding.clockButton.isEnabled = false
        }
    }

    private fun onMarketChanged(newStockType: Market2) {
        // The panel shows only for a futures market, and only then is data refreshed.
        binding.root.visibility =
            if (newStockType.isFutures()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (newStockType.isFutures()) {
            viewModel.refreshWhenTransSucceed()
        }
    }


    /**
     * 选择面板显示状态回调
     */
    private fun onShowBinSelectorChanged(selectedList: Boolean) {
        // The buying-power row is hidden while the selector panel is shown, and shown otherwise.
        binding.buyingPowerLayout.visibility = if (selectedList) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * 有效类型点击，
     * 弹出有效类型选择窗口
     */
    private fun onTifLayoutClick(view: View?) {
        showValidTypePopup()
    }

    override fun initViewModel(): FuturesTradeVM {
        // All five view models are scoped to the host activity, so this panel shares their state
        // with the activity's other components.
        tradeMainVM = activity.createVM(TradeMainVM::class.java)
        transStockVM = activity.createVM(TransStockVM::class.java)
        entrustTypeVM = activity.createVM(EntrustTypeVM::class.java)
        binSelectorVM = activity.createVM(BinSelectorVM::class.java)
        return activity.createVM(FuturesTradeVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BuyBizFuturesLayout2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeLiveData()
    }

    /**
     * 设置 VM 的生命周期归属
     * @param storeOwner storeOwner
     * @param condType condType
     */
    fun setOwnerLifecycle(storeOwner: ViewModelStoreOwner , condType: Int = -1) {
        // Rebinds four view models to the given owner; entrustTypeVM is not reassigned here. A
        // negative condType keeps the full panel with the tif group.
        viewModel = storeOwner.createVM(FuturesTradeVM::class.java)
        tradeMainVM = storeOwner.createVM(TradeMainVM::class.java)
        transStockVM = storeOwner.createVM(TransStockVM::class.java)
        binSelectorVM = storeOwner.createVM(BinSelectorVM::class.java)
        this.condType = condType
        showTifGroup = condType < 0
    }


}
