/*
 * Works out how many bid and ask quote levels to show for the bound stock, and which label pair
 * goes with them, and publishes both through two LiveData pairs. bindStock stores the data type,
 * and updateLevels routes it by futures category or by market to one setter. Each setter writes
 * both pairs, so observers always get a matching count and label. setMktTmType stores the trading
 * session and reapplies it only for US stocks, so it has no effect until bindStock has set a data
 * type.
 */
package com.dordevo.trade.placeorder.component.quotes.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.isAShare
import com.dordevo.trade.common.utils.isHkStock
import com.dordevo.trade.common.utils.isUsStock
import com.dordevo.trade.placeorder.component.quotes.QuotesPermissions
import com.draledor.common.config.QuotesConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.viewmodel.InitLoadVM
import stock.utils.StockCodeUtils
import router.ProviderHub

class TransLevelsBrokerVM(application: Application) : InitLoadVM(application) {

    /**
     * Stays null until bindStock is called, and again whenever the bound stock is null;
     * updateLevels then clears both pairs.
     */
    private var dataType: Int? = null
    /**
     * Set from StockCodeUtils.isValidStockBean, not from a market check; it only changes the HK
     * realtime branch of setTenOrOneLevels.
     */
    private var isSpecialStock: Boolean = false
    /**
     * First is a level count and second another count; most setters leave the second at 0, and
     * only the full branch of setTenOrOneLevels sets both to 10.
     */
    private val countPair: MutableLiveData<Pair<Int, Int>> = MutableLiveData(0 to 0)
    val countPairLD: LiveData<Pair<Int, Int>> get() = countPair

    /**
     * String resource ids for the buy and sell labels; 0 to 0 means no labels, which always goes
     * with a 0 to 0 count.
     */
    private val labelResPair: MutableLiveData<Pair<Int, Int>> = MutableLiveData(0 to 0)
    val labelResPairLD: LiveData<Pair<Int, Int>> get() = labelResPair


    /**
     * 当前交易时段类型
     */
    private var mktTmType : Int  = 1


    private fun resetLevels() {
        countPair.setValueAnyway(0 to 0)
        labelResPair.setValueAnyway(0 to 0)
    }

    private fun setOptionLevels() {
        if (ProviderHub.getQuotesCommonProvider().isUsOptionAllowed) {
            countPair.setValueAnyway(1 to 0)
            labelResPair.setValueAnyway(R.string.ts_buy_one to R.string.ts_sell_one)
        } else {
            resetLevels()
        }
    }

    /**
     * Without permission for dataType both pairs are cleared. With it the count is one level, and
     * the labels depend on the session; for example mktTmType -1 gives 1 to 0 with the pre-market
     * labels.
     */
    private fun setSessionLevels(dataType: Int, mktTmType: Int) {
        if (QuotesPermissions.hasPermission(dataType)) {
            countPair.setValueAnyway(1 to 0)
                //美股期权
            if (MarketTypeChecker.isUsOption(dataType.toString()) ||
                MarketTypeChecker.isUsOptionCompose(dataType.toString())
            ) {
                    labelResPair.setValueAnyway(R.string.ts_buy_one to R.string.ts_sell_one)
            } else {
                // US options are handled first, so they keep the plain buy-one and sell-one labels
                // in every session.
                when (mktTmType) {
                    //盘后
                    -3,
                    -2,
                    9 -> {
                        labelResPair.setValueAnyway(R.string.ts_entrust_post_market_bid to R.string.ts_entrust_post_market_ask)
                    }
                    //盘前
                    -1 -> {
                        labelResPair.setValueAnyway(R.string.ts_entrust_pre_market_bid to R.string.ts_entrust_pre_market_ask)
                    }
                    else -> {
                        labelResPair.setValueAnyway(R.string.ts_buy_one to R.string.ts_sell_one)
                    }
                }
            }
        } else {
            resetLevels()
        }
    }

    private fun setFuturesLevels() {
        if (ProviderHub.getQuotesCommonProvider().isFutureEnabled()) {
            countPair.setValueAnyway(1 to 0)
            labelResPair.setValueAnyway(R.string.ts_buy_one to R.string.ts_sell_one)
        } else {
            resetLevels()
        }
    }

    private fun setFiveLevels() {
        countPair.setValueAnyway(5 to 0)
        labelResPair.setValueAnyway(R.string.ts_buy_five to R.string.ts_sell_five)
    }


    /**
     * 根据行情是否实时状态设置档位数
     */
    private fun setTenOrOneLevels() {
        // Used for both counts in the else branch, giving 10 to 10.
        val levels = 10
        val realtimeType = QuotesConfig
        when {
            realtimeType.isNoRealtime -> {
                resetLevels()
            }
            // Only non-special stocks are cut to one level under HK realtime; special stocks fall
            // through to ten levels.
            realtimeType.isHkRealtime && !isSpecialStock -> {
                countPair.setValueAnyway(1 to 0)
                labelResPair.setValueAnyway(R.string.ts_buy_one to R.string.ts_sell_one)
            }
            else -> {
                countPair.setValueAnyway(levels to levels)
                labelResPair.setValueAnyway(R.string.ts_buy_ten to R.string.ts_sell_ten)
            }
        }
    }

    private fun setTenLevels() {
        if (ProviderHub.getQuotesCommonProvider().isLevel2Enabled()) {
            countPair.setValueAnyway(10 to 0)
            labelResPair.setValueAnyway(R.string.ts_buy_ten to R.string.ts_sell_ten)
        } else {
            resetLevels()
        }
    }

    private fun updateLevels() {
        val curDataType = dataType
        if (curDataType == null) {
            resetLevels()
            return
        }
        when {
            FutureDataTypeUtil.isCategoryQ(curDataType) -> {
                setTenLevels()
            }
            FutureDataTypeUtil.isCategoryD(curDataType) -> {
                setFuturesLevels()
            }
            FutureDataTypeUtil.isCategoryZ(curDataType) -> {
                setOptionLevels()
            }
            curDataType.isHkStock() -> {
                setTenOrOneLevels()
            }
            curDataType.isUsStock() -> {
                setSessionLevels(curDataType,mktTmType)
            }
            curDataType.isAShare() -> {
                setFiveLevels()
            }
            else -> {
                resetLevels()
            }
        }
    }

    /**
     * 根据交易时段设置档位数
     * @param mktTmType Int? 交易时段类型，为空时取默认值1
     */
    fun setMktTmType(mktTmType: Int?) {
        // A session set before bindStock is dropped and not stored.
        dataType?.let { dtype ->
            //拿到市场类型后重新直接交易市场类型来判断档位情况
            this.mktTmType = mktTmType ?: 1
            // Futures data types are skipped even when they also pass the US stock test, to match
            // the order used in updateLevels.
            if (!FutureDataTypeUtil.isFutureDataType(dtype) && dtype.isUsStock()) {
                setSessionLevels(dtype, this.mktTmType)
            }
        }
    }

    override fun loadData() {
    }

    /**
     * Sets isSpecialStock before updateLevels reads it in setTenOrOneLevels.
     */
    fun bindStock(stock: StockBean?) {
        isSpecialStock = StockCodeUtils.isValidStockBean(stock)
        dataType = stock?.dataType
        updateLevels()
    }

    /**
     * Recomputes from the stored data type and session, picking up changes in permissions or
     * realtime config.
     */
    fun refresh() {
        updateLevels()
    }
}
