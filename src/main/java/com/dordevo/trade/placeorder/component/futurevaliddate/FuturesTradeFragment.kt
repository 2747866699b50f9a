/*
 * Shows the futures order block: the validity type (time in force), the validity date, the buy and
 * sell quantities and the maximum amount. The view models come from the activity in initViewModel,
 * or from an outside owner through setOwnerLifecycle, which also sets conditionType and whether
 * the type row shows. The observers in observeOwnViewModel drive the flow: a stock change picks a
 * default type, or restores an existing order's type and date. The type then sets the date, and
 * quantity data fills the labels. The orderLoaded flag carries state between the stock observer
 * and the type observer, so a restored order's date is not replaced by the next-day default.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.common.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.futures.bean.MaxBuySellAmount
import com.dordevo.trade.futures.bean.ccyStr1
import com.dordevo.trade.placeorder.component.buyingpower.vm.BinSelectorVM
import com.dordevo.trade.placeorder.component.buyingpower.vm.BuyingPowerMapper
import com.dordevo.trade.placeorder.component.ordertype.EntrustTypeVM
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM
import com.dordevo.trade.placeorder.main.vm.TradeMainVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toDate
import com.draledor.stock.ext.toLong
import trade.binding.BuyBizFuturesLayoutBinding
import java.util.Calendar

/**
 *
 *  @Description: 期货 有效方式、有效日期区块
 */
class FuturesTradeFragment : HsInitLoadFragment<FuturesTradeVM>() {
    /**
     * Inflated in onCreateView, so it may only be read after that; initViews and the observers
     * rely on this.
     */
    private lateinit var mBinding: BuyBizFuturesLayoutBinding

    private lateinit var tradeMainVM: TradeMainVM
    private lateinit var transStockVM: TransStockVM
    private lateinit var entrustTypeVM: EntrustTypeVM
    private lateinit var binSelectorVM: BinSelectorVM

    /**
     * Optional; quantity clicks notify it only when set, with 1 for the buy label and 2 for the
     * sell label.
     */
    private var countClickListener: CountClickListener? = null

    /**
     * Set while an existing order is restored; the type observer checks it to skip the next-day
     * default and the picker, then clears it.
     */
    private var orderLoaded = false

    //是否显示有效方式
    private var showTif = true

    //请注意默认值!!!!
    private var conditionType = -1

    /**
     * Takes the first supported pair for the current exchange and order type and uses its first
     * element as the type code; if the list is empty, the current type stays unchanged.
     */
    private fun selectFirstValidType() {
        val exchangeNo = viewModel.productInfoLD.value?.exchangeNo
        val type = ValidTypeSelectPopWindow.getSupportValidTypeList(
            exchangeNo,
            entrustTypeVM.currentTypeLD.value
        ).firstOrNull()?.first
        type?.let { viewModel.setTifType(it) }
    }

    /**
     * Disabling the label also stops its click handler; enabled buy uses the accent colour,
     * enabled sell the ask colour, and any disabled label the secondary text colour.
     */
    private fun setTradeButtonColor(textView: TextView, enable: Boolean, isBuy: Boolean) {
        textView.isEnabled = enable
        textView.setTextColor(
            when {
                enable && isBuy -> {
                    R.color.accent.toResColor()
                }

                enable && !isBuy -> {
                    R.color.hs_ask.toResColor()
                }

                else -> {
                    R.color.hs_text_second.toResColor()
                }
            }
        )
    }

    /**
     * Uses the current moment, so type 0 shows today's date.
     */
    private fun setValidToday() {
        viewModel.setValidTime(Calendar.getInstance().timeInMillis)
    }

    private fun setValidExpiryDate() {
        // Parses the product's expiry as yyyy-MM-dd; without product info or a parsable date, null
        // is passed on.
        viewModel.setValidTime(viewModel.productInfoLD.value?.expiryDate?.toDate("yyyy-MM-dd")?.time)
    }

    /**
     * Calendar rolls over month ends, so on Jan 31 this yields Feb 1; the picker then opens so the
     * user can confirm or change it.
     */
    private fun setValidTomorrow() {
        if (!orderLoaded) {
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_MONTH, 1)
            }
            viewModel.setValidTime(calendar.timeInMillis)
            showValidDatePicker()
        }
    }

    /**
     * The tag pair chooses which map keys to show for buy and sell; the same keys select the
     * titles and the values from parsingToMap.
     */
    private fun bindBuyingPower(stockInfoBean: MaxBuySellAmount?) {

        //获取期货标的、动态数据
        val tagPair = stockInfoBean.getTagPair()


        //可买 标题文本
        mBinding.canBuyTitleText.text = BuyingPowerMapper.titleMapping()[tagPair.first]?.toResStr()

        //可卖 标题文本
        mBinding.canSellTitleText.text = BuyingPowerMapper.titleMapping()[tagPair.second]?.toResStr()

        // The tags store the titles the click handlers later send as chineseTitle.
        mBinding.canBuyText.tag = BuyingPowerMapper.titleForCNChinese(tagPair.first)
        mBinding.canSellText.tag = BuyingPowerMapper.titleForCNChinese(tagPair.second)

        val fieldValueMap = stockInfoBean.parsingToMap()

        //可买 数值文本
        mBinding.canBuyText.text = fieldValueMap[tagPair.first]

        //可卖 数值文本
        mBinding.canSellText.text = fieldValueMap[tagPair.second]

        //根据持仓状态动态显示 1只可卖 2只可买
        if (conditionType == 3) {
            // Only runs when conditionType is 3; in other modes the enabled state and colours are
            // left as they were.
            when (stockInfoBean?.positionsStatus) {
                1 -> {
                    mBinding.canBuyText.text = R.string.default_value.toResStr()
                    setTradeButtonColor(mBinding.canBuyText, false, true)
                    setTradeButtonColor(mBinding.canSellText, true, false)
                }

                2 -> {
                    mBinding.canSellText.text = R.string.default_value.toResStr()
                    setTradeButtonColor(mBinding.canSellText, false, false)
                    setTradeButtonColor(mBinding.canBuyText, true, true)
                }

                else -> {
                    setTradeButtonColor(mBinding.canBuyText, true, true)
                    setTradeButtonColor(mBinding.canSellText, true, false)
                }
            }
        }

        //最多金额对应的货币缩写
        mBinding.maxTitleHkdText.text = "(" + stockInfoBean.ccyStr1() + ")"

        //最大可买金额
        mBinding.maxText.text = viewModel.maxCanBuy
    }

    private fun showValidDatePicker() {
        // The picker opens at the current validity time and writes the chosen millis back through
        // setValidTime.
        ValidDateSelectPopWindow.show(
            childFragmentManager, viewModel.getValidTimeMillis()
        ) { millis ->
            viewModel.setValidTime(millis)
        }
    }

    private fun showValidTypePopup() {
        context?.let {
            val validTypeSelectPopup = ValidTypeSelectPopWindow(
                context = it,
                selectTermType = viewModel.tifTypeLD.value ?: 0,
                entrustType = entrustTypeVM.currentTypeLD.value,
                exchangeNo = viewModel.productInfoLD.value?.exchangeNo,
            ) { validType ->
                viewModel.setTifType(validType)
                TransBuyStatistics.orderPageOrderTifClick(validType)
            }

            val right = mBinding.tifLayout.right
            val popWidth = 124.dpToPxInt()
            // right minus left is the anchor width; with width 300 px and popWidth 248 px, xOffset
            // is 32, so the popup ends 20 px inside the anchor's right edge.
            val xOffset = right - mBinding.tifLayout.left - popWidth - 20

            validTypeSelectPopup.showAsDropDown(mBinding.tifLayout, xOffset, 0)
        }
    }

    private fun initViews() {

        //根据业务隐藏显示有效方式
        mBinding.tifGroup.isVisible = showTif

        //选择有效方式
        mBinding.tifLayout.onMultiClick {
            showValidTypePopup()
        }

        //选择有效日期
        mBinding.clockButton.onMultiClick {
            showValidDatePicker()
        }

        //点击填充可买数量
        mBinding.canBuyText.onMultiClick {
            val text = mBinding.canBuyText.text
            // The displayed quantity is parsed to a Long and pushed as the order quantity.
            binSelectorVM.setTradeParams(true, null, text.toLong())

            // The tag was set in bindBuyingPower from the current buy key.
            val chineseTitle = it.tag.toString()

            countClickListener?.onClickCount(
                position = 1, name = text.toString(), chineseTitle = chineseTitle
            )

            TransBuyStatistics.Order_Page_OrderQTY_Click(
                Num_Activity_Type = "",
                Unit_Num_Type = chineseTitle
            )
        }

        //点击填充可卖数量
        mBinding.canSellText.onMultiClick {
            val text = mBinding.canSellText.text
            binSelectorVM.setTradeParams(true, null, text.toLong())

            countClickListener?.onClickCount(
                position = 2, name = text.toString(), chineseTitle = it.tag.toString()
            )

            TransBuyStatistics.Order_Page_OrderQTY_Click(
                Num_Activity_Type = "", Unit_Num_Type = it.tag.toString()
            )
        }

    }

    private fun observeOwnViewModel() {

        //有效方式
        viewModel.tifTypeLD.observe(viewLifecycleOwner) {
            //日历按钮 是否可用
            mBinding.clockButton.isEnabled = it == 4
            when (it) {
                //当日有效
                0 -> {
                    setValidToday()
                }

                //指定日期，默认次日
                4 -> {
                    setValidTomorrow()
                }

                //到期日
                3 -> {
                    setValidExpiryDate()
                }

                else -> {
                    // All other type codes call setValidTime with no argument.
                    viewModel.setValidTime()
                }
            }

            //重置修改单回显标记
            if (orderLoaded) {
                // Cleared after one pass, so later type changes get the normal next-day default
                // again.
                orderLoaded = false
            }

            //拿到当前有效类别序号的文本
            val validList = ResourceUtils.getStringArray2(R.array.ts_futures_tif).toList()

            // The type code is used as an index into the string array, so each code must be a
            // valid position; a null value throws here.
            mBinding.tifTypeText.text = validList[it!!]
        }

        //有效日期
        viewModel.validTimeLD.observe(viewLifecycleOwner) {
            mBinding.tifDayText.text = it
        }

        //监听标的变化，需要刷新可买可卖
        transStockVM.stockLD.observe(viewLifecycleOwner) { stockInfoBean ->

            //不显示有效方式时，按是否期货标的控制整个区块显示
            if (!showTif) {
                // With the type row hidden, the whole block shows only for futures stocks.
                mBinding.root.isVisible = stockInfoBean.isFuturesStock()
            }

            // Runs before an order is restored, so a restored type overrides this default.
            selectFirstValidType()

            if (stockInfoBean.isFuturesStock()) {
                val malStockCode = stockInfoBean?.windCode

                val entrustOrder = tradeMainVM.getEntrustOrder()

                val orderId = entrustOrder?.entrustId

                // The order context holds the stock code, the id of any order being edited and the
                // data type; non-futures stocks clear it.
                viewModel.updateOrderContext(
                    stockCode = malStockCode,
                    entrustId = orderId,
                    dataType = stockInfoBean?.dataType
                )

            } else {
                viewModel.updateOrderContext(null, null, null)
            }

            if (tradeMainVM.hasEntrustOrder()) {
                val orderData = tradeMainVM.getEntrustOrder() ?: return@observe
                // Set before setTifType so the type observer sees it and keeps the restored date.
                orderLoaded = true
                viewModel.orderOptions = orderData.orderOptions.parseIntValue().toString()

                //设置有效方式
                viewModel.setTifType(orderData.validType.parseIntValue())

                if (orderData.validType.parseIntValue() == 4) {
                    // Order dates use yyyy/MM/dd, unlike the yyyy-MM-dd product expiry; a failed
                    // parse falls back to 0.
                    val validTime = orderData.validTime.toDate(
                        "yyyy/MM/dd"
                    )?.time ?: 0L

                    viewModel.setValidTime(validTime)
                }

                //修改单禁用有效方式、有效期控件触发
                mBinding.tifLayout.isEnabled = false
                // Editing an order locks the type and date controls.
                mBinding.clockButton.isEnabled = false
            }
        }

        //监听期货tab激活情况
        transStockVM.stockTypeLiveData.observe(viewLifecycleOwner) {
            // The block's visibility follows the futures tab, and each activation refreshes the
            // data.
            mBinding.root.isVisible = it.isFutures()
            if (it.isFutures()) {
                viewModel.refreshWhenTransSucceed()
            }
        }

        //显示仓位选择器时隐藏可买 可卖 标题和对应文本
        binSelectorVM.getShowBinSelector().observe(viewLifecycleOwner) {
            //隐藏可买可卖标题和文本
            mBinding.canBuyText.isVisible = !it
            mBinding.canSellText.isVisible = !it
            mBinding.canBuyTitleText.isVisible = !it
            mBinding.canSellTitleText.isVisible = !it
        }


        //产品信息更新
        viewModel.productInfoLD.observe(viewLifecycleOwner) {
            // While an order is being edited, its restored type is kept instead of reselecting the
            // first one.
            if (!tradeMainVM.hasEntrustOrder()) {
                selectFirstValidType()
            }
            // With type 3 selected, new product info recomputes the date from the new expiry.
            if (viewModel.tifTypeLD.value == 3) {
                setValidExpiryDate()
            }
        }

        //可买可卖
        viewModel.maxBuySellAmountLD.observe(viewLifecycleOwner) {
            bindBuyingPower(it)
        }

        //委托类型变化时，当前有效方式不支持则重新选择
        entrustTypeVM.currentTypeLD.observe(viewLifecycleOwner) {
            // Only a type the new order type no longer supports is replaced; an edited order is
            // left alone.
            if (!tradeMainVM.hasEntrustOrder()) {
                val exchangeNo = viewModel.productInfoLD.value?.exchangeNo
                if (!ValidTypeSelectPopWindow.isSupportedValidType(
                        exchangeNo,
                        it,
                        viewModel.tifTypeLD.value
                    )
                ) {
                    selectFirstValidType()
                }
            }
        }

        //交易登录状态变化后刷新期货数据
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            // Refreshes only when logged in locally and the current stock is a futures stock.
            val isLoginLocally = TradeLoginHelper.isLoginLocally()
            if (isLoginLocally) {
                transStockVM.stockLD.value?.let { stockInfoBean ->
                    if (stockInfoBean.isFuturesStock()) {
                        viewModel.refreshWhenTransSucceed()
                    }
                }
            }
        }

    }

    /**
     * Passing null stops the click notifications.
     */
    fun setCountClickListener(listener: CountClickListener?) {
        countClickListener = listener
    }

    /**
     * Receives quantity clicks: position 1 for buy and 2 for sell, with the label text and its
     * stored title.
     */
    interface CountClickListener {
        fun onClickCount(position: Int, name: String, chineseTitle: String)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mBinding = BuyBizFuturesLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * The click handlers are set up before the observers start filling the labels.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()

        observeOwnViewModel()
    }

    /**
     * All five view models are scoped to the activity, so this block shares their state with
     * sibling components.
     */
    override fun initViewModel(): FuturesTradeVM {

        activity.createVM(TradeMainVM::class.java).also {
            tradeMainVM = it
        }

        activity.createVM(TransStockVM::class.java).also {
            transStockVM = it
        }

        activity.createVM(EntrustTypeVM::class.java).also {
            entrustTypeVM = it

        }

        activity.createVM(BinSelectorVM::class.java).also {
            binSelectorVM = it
        }

        return activity.createVM(FuturesTradeVM::class.java)
    }

    /*
    *
    * 使用外部指定的ViewModelStoreOwner创建ViewModel，condType小于0时显示有效方式
    * */
    fun setOwnerLifecycle(storeOwner: ViewModelStoreOwner, condType: Int = -1) {
        // Replaces the view models with ones from the given owner; entrustTypeVM is not assigned
        // here.
        viewModel = storeOwner.createVM(FuturesTradeVM::class.java)
        tradeMainVM = storeOwner.createVM(TradeMainVM::class.java)
        transStockVM = storeOwner.createVM(TransStockVM::class.java)
        binSelectorVM = storeOwner.createVM(BinSelectorVM::class.java)

        conditionType = condType
        // The default -1 shows the type row; 3, for example, hides it and turns on the
        // position-status rules in bindBuyingPower.
        showTif = conditionType < 0

    }
}
