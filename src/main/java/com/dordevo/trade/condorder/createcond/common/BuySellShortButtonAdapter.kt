/*
 * Drives a segmented buy/sell button for creating condition orders. It decides which direction
 * options appear, which of them are enabled and which one is selected. Changes to the stock or to
 * the position status feed one MediatorLiveData, and each change rebuilds the option list: four
 * options when the stock supports short selling, otherwise two. Each rebuild then reselects a
 * default. A user click, or an explicit direction passed through applyCondInfo, overrides the
 * default rules, and every selection change writes the option's tag into buySellWayLiveData.
 */
package com.dordevo.trade.condorder.createcond.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.submitbutton.BaseCellAdapter
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.dpToPx

/**
 * 创建条件单的买入、卖出、平空、卖空场景
 */
class BuySellShortButtonAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val condType: Int,
    button: BuySellShortButton,
    private val stockBeanLiveData: MutableLiveData<StockBean>,
    private val positionStatusLiveData: MutableLiveData<Int>,
    private val buySellWayLiveData: MutableLiveData<Int>,
) : BaseCellAdapter(button) {

    /**
     * When true, only the option whose tag equals buySellTag stays enabled, so the direction is
     * locked; set by applyCondInfo.
     */
    private var changeBuy = false
    // 买卖方向：1买入 2卖出 3平空 4卖空
    private var buySellTag = 0
    /**
     * Index the user last clicked. It outranks every default rule, survives position-status
     * updates and is cleared when the stock changes.
     */
    private var currentCheckIndex: Int? = null

    /**
     * Works only as a change signal: the emitted values 0 and 1 are never read, and any emission
     * rebuilds the options.
     */
    private val livedata = MediatorLiveData<Int>()

    private val data = mutableListOf<BuySellOption>()

    init {
        button.setAdapterBase(this)
        livedata.addSource(positionStatusLiveData) {
            livedata.value = 0
        }
        // A new stock drops the previous click, because the option list may change length and
        // meaning.
        livedata.addSource(stockBeanLiveData) {
            currentCheckIndex = null
            livedata.value = 1
        }

        livedata.observe(lifecycleOwner) {
            val isSellHint = supportsShortSell()
            updateUI(isSellHint)
        }
        // Setting a value here makes the first build run once the owner is active, even if neither
        // source has emitted.
        livedata.value = 1
    }

    /**
     * Picks the selected index in priority order: user click, explicit tag, the type 3/5 rules,
     * then the general rule. Example: type 3, a non-futures stock that is shortable and held gives
     * tag 3 (平空), index 2 of four options. The same stock without short support gives tag 2, index
     * 1 of two options. A held futures stock gives tag 1, index 0.
     */
    private fun resolveDefaultIndex():Int{
        return when{
            currentCheckIndex != null ->currentCheckIndex?:0
            isExplicitlyChanged() ->getBuySellIndex(buySellTag)
            // 3:括号单 5:跟踪止损
            condType == 3||condType == 5->{
                val stockBean = stockBeanLiveData.value
                if(stockBean == null || !stockBean.isFuturesStock()){
                    if(supportsShortSell() && isHolding()){
                        getBuySellIndex(3)
                    } else {
                        getBuySellIndex(2)
                    }
                }else{
                    if(isHolding()){
                        getBuySellIndex(1)
                    }else{
                        getBuySellIndex(2)
                    }
                }
            }
            else -> {
                // All other types default to 平空 when the stock is shortable and held, otherwise to
                // 买入.
                if (supportsShortSell() && isHolding()) {
                    getBuySellIndex(3)
                } else {
                    getBuySellIndex(1)
                }
            }
        }
    }

    /**
     * Computes one option's enabled flag. It runs only when a BuySellOption is built, so new
     * changeBuy or buySellTag values take effect only when updateUI rebuilds the list.
     */
    private fun isOptionEnabled(optionTag: Int):Boolean{
        if(changeBuy && buySellTag != optionTag){
            return false
        }
        return when(condType){
            // 3:括号单 5:跟踪止损
            3, 5 -> {
                val stockBean = stockBeanLiveData.value
                // For types 3 and 5, a non-futures stock keeps only 卖出 and 平空 enabled. A futures
                // stock enables 买入 when held and 卖出 otherwise.
                if(!stockBean.isFuturesStock()){
                    optionTag != 1 && optionTag != 4
                }else{
                    if(isHolding()){
                        optionTag == 1
                    }else{
                        optionTag ==  2
                    }
                }
            }

            // 11:跟踪止损买入
            11 ->optionTag != 2 && optionTag != 4
            else -> true
        }
    }

    private fun isHolding(): Boolean{
        // Position status 2 counts as holding; any other value, including null, does not.
        return positionStatusLiveData.value == 2
    }

    /**
     * True only when a stock is loaded and it passes both the US-excluding-futures check and its
     * stock type's shortable check.
     */
    private fun supportsShortSell(): Boolean{
        val stockBean = stockBeanLiveData.value
        return stockBean != null &&
                stockBean.isUSStockExcludingFutures() && stockBean.getIStockType().isShortable()
    }

    /**
     * Options are added in tag order, so each option's index equals its tag minus 1; the selection
     * is recomputed after every rebuild.
     */
    private fun updateUI(isSellHint: Boolean){
        data.clear()
        if(isSellHint){//可卖空
            data.add(BuySellOption(1))
            data.add(BuySellOption(2))
            data.add(BuySellOption(3))
            data.add(BuySellOption(4))
        }else{
            data.add(BuySellOption(1))
            data.add(BuySellOption(2))
        }
        notifyCheckIndex(resolveDefaultIndex())
    }

    /**
     * Linear search over the current list. A tag of zero or below, or a tag absent from the list
     * (for example 3 when only two options exist), falls back to index 0.
     */
    private fun getBuySellIndex(buySellTag: Int):Int{
        if(buySellTag > 0){
            for(i in data.indices){
                if(data[i].optionTag == buySellTag){
                    return i
                }
            }
        }
        return 0
    }

    override fun getCount(): Int {
        return data.size
    }

    override fun isIndexEnabled(position: Int): Boolean {
        return data[position].enabled
    }

    override fun getBackgroundColor(position: Int): Int {
        val item = data[position]
        // A selected buy-type option uses the accent colour, any other selected option uses the
        // sell colour, and unselected options use the normal colour.
        val isSelected = position == getCurrentIndex()
        val backgroundColor = if (isSelected) {
            if (SubmitButtonUtils.isBuyType(item.optionTag)) {
                ResourceUtils.getColor(R.color.hs_accent)
            } else {
                ResourceUtils.getColor(R.color.hs_trans_sell)
            }
        } else {
            ResourceUtils.getColor(R.color.ts_button_normal)
        }
        return backgroundColor
    }

    override fun getTextColor(position: Int): Int {
        return if (position == getCurrentIndex()) {
            ResourceUtils.getColor(R.color.white)
        } else {
            ResourceUtils.getColor(R.color.hs_text_second)
        }
    }

    override fun getText(position: Int): String {
        return getBuySellDesc(data[position].optionTag)
    }

    override fun getMainWidth(): Float {
        // The two-option layout gets a fixed 177 dp width; four options keep the base width.
        return if (getCount() == 2) {
            dpToPx(175f + 2f)
        } else {
            super.getMainWidth()
        }
    }

    override fun onCurrentIndexChanged(newIndex: Int) {
        super.onCurrentIndexChanged(newIndex)
        // Publishes the selected direction tag so other components read the chosen direction from
        // buySellWayLiveData.
        buySellWayLiveData.value = data[newIndex].optionTag
    }

    override fun onItemClicked(index: Int) {
        super.onItemClicked(index)
        // Remembered so that later position-status rebuilds keep the user's choice.
        currentCheckIndex = index
        onItemClickListener?.invoke(index, data[index].optionTag)
    }

    private var onItemClickListener: ((Int,Int)->Unit)? = null

    fun setOnItemClickLister(listener: (Int, Int) -> Unit) {
        onItemClickListener = listener
    }

    private fun getBuySellDesc(buySellTag: Int):String{
        return when(buySellTag){
            1 -> ResourceUtils.getStringById(R.string.ts_buy_in)//买入
            2 -> ResourceUtils.getStringById(R.string.ts_sell_out)//卖出
            3 -> ResourceUtils.getStringById(R.string.ts_short_close_simple)//平空
            4 -> ResourceUtils.getStringById(R.string.ts_short_simple)//卖空
            else -> ""
        }
    }

    /**
     * An unknown tag maps to index 0, which is selected only if that option is enabled; if the
     * target is disabled, the selection stays unchanged.
     */
    fun selectBuySellTag(buySellTag: Int) {
        val index = getBuySellIndex(buySellTag)
        if (isIndexEnabled(index)) {
            notifyCheckIndex(index)
        }
    }


    /**更改买入方向的的功能 */
    fun applyCondInfo(isChangeBuy : Boolean, condInfoBean: CondInfoBean?){
        // A null bean resets buySellTag to 0, which hands the choice to the default rules. A
        // positive tag selects its option directly, or index 0 if the tag is not in the list. The
        // enabled flags of the existing options are not recomputed here.
        this@BuySellShortButtonAdapter.changeBuy = isChangeBuy
        buySellTag = condInfoBean?.buyOrSellInt ?: 0
        if(isExplicitlyChanged()){
            notifyCheckIndex(getBuySellIndex(buySellTag))
        }else{
            notifyCheckIndex(resolveDefaultIndex())
        }
    }

    fun isExplicitlyChanged():Boolean{
        return buySellTag > 0
    }

    /**
     * Declared inner so that its construction can read the adapter state through isOptionEnabled.
     */
    inner class BuySellOption(val optionTag:Int){
        var enabled = isOptionEnabled(optionTag)
            private set
    }
}
