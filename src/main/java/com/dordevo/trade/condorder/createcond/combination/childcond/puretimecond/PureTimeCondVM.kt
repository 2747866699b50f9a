/*
 * Backs the screen for a time-only child condition inside a combination conditional order.
 * `loadTradeDateList` fetches trading days for the market derived from `exchangeType` and
 * publishes them through LiveData, optionally also raising the wheel-view flag. `saveOrder` builds
 * a submit parameter holding a single time condition and copies it into `condInfo`. It then hands
 * both objects to the parent `combinationCondCreateVM` and finally sets the save-status flag.
 * `combinationCondCreateVM` and `exchangeType` should be set by the caller before saving or
 * loading, because the request and the hand-off read them.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondOrderJsonFeatureBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean
import com.dordevo.trade.condorder.createcond.utils.ConvertCondParamUtil
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.request
import com.draledor.viewmodel.InitLoadVM
import common.json.JsonParser
import stock2.Market2

class PureTimeCondVM(application: Application) : InitLoadVM(application) {
    private val mTradeDateList = MutableLiveData<List<TradeDayDataVoListBean.TradeDayDataVoBean>>()
    private val mShowWheelViewLD = MutableLiveData<Boolean>(false)
    private val saveOrderStatusLD = MutableLiveData<Boolean>(false)
    /**
     * Must be assigned before `isCombinationReady` or `saveOrder` runs, otherwise Kotlin throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var combinationCondCreateVM: CombinationCondCreateVM
    var condType = 0
    /**
     * The value 2 switches to order-based mode (see `isOrderBased`), which writes the id into
     * `orderId` instead of `seq`.
     */
    var condSourceType = 0
    var condInfo: CondInfoBean? = null
    var exchangeType: String? = null

    /**
     *  是否是按单
     */
    val isOrderBased: Boolean
        get() = condSourceType == 2

    val tradeDateList: List<TradeDayDataVoListBean.TradeDayDataVoBean>?
        get() = mTradeDateList.value

    override fun loadData() {

    }

    /**
     * The market code comes from `dataType`. On success the list always replaces `mTradeDateList`,
     * but `mShowWheelViewLD` is set only when `showWheelView` is true. The failure callback
     * discards its arguments, so errors leave the old list in place.
     */
    fun loadTradeDateList(showWheelView: Boolean = false) {
        this.request(
            TradeApiFactory.orderApi()
                .queryTradeDateListV2(dataType, "", "60", "1", ""), {
                addToComposite(it)
            }, {
                mTradeDateList.value = it.tradeDayDataVoList
                if (showWheelView) {
                    mShowWheelViewLD.value = true
                }
            }, { _: String, _: String -> })
    }

    val dataType: String
        get() = TextFormatUtils.toStringOrEmpty(stockType.marketCode)

    fun getSaveOrderStatusLD(): MutableLiveData<Boolean> {
        return saveOrderStatusLD
    }

    fun getShowWheelViewLD(): MutableLiveData<Boolean> {
        return mShowWheelViewLD
    }

    val stockType: Market2
        get() = DataTypeStrategy.getStrategyByMarketCode(exchangeType)

    fun isCombinationReady(): Boolean {
        return combinationCondCreateVM.isCellSelectionValid()
    }

    fun getTradeDateListLD(): MutableLiveData<List<TradeDayDataVoListBean.TradeDayDataVoBean>> {
        return mTradeDateList
    }

    /**
     * Nothing happens when `buildSubmitParam` returns null. `condInfo` is created lazily and then
     * reused, so repeated saves update the same bean. `saveOrderStatusLD` turns true only after
     * the parent has received the condition.
     */
    fun saveOrder(entrustFlag: Int, arrivalTime: String) {
        var bean = buildSubmitParam(entrustFlag, arrivalTime)
        if (bean != null) {
            if (condInfo == null) {
                condInfo = CondInfoBean()
            }
            fillCondInfo(condInfo!!, bean)
            combinationCondCreateVM.saveChildCond(condInfo!!, bean)
            saveOrderStatusLD.value = true
        }
    }

    private fun buildSubmitParam(entrustFlag: Int, arrivalTime: String?): CondSubmitParamBean? {
        // In order-based mode an existing id is required. If it is empty the method returns null,
        // so nothing is saved.
        if (isOrderBased) {
            //条件单在按单模式下处于修改模式时，没有orderId，则无需走到这里
            if (TextFormatUtils.isEmpty(condInfo?.id)) {
                //非法数据
                return null
            }
        }

        val bean = CondSubmitParamBean().apply {
            exchangeType = this@PureTimeCondVM.exchangeType
            condType = TextFormatUtils.toStringOrEmpty(this@PureTimeCondVM.condType)
            this.entrustFlag = entrustFlag

            // The same converted id goes either to `orderId` or to `seq`, never to both.
            var idStr = ConvertCondParamUtil.getSubmitParamId(condInfo?.id)
            if (isOrderBased) {
                this.orderId = idStr
            } else {
                this.seq = idStr
            }

            // The list holds exactly one condition: seq 1, condType 5, with `arrivalTime` as its
            // value. Price fields are empty and condAndOr is "0".
            conditions = mutableListOf(
                CondSubmitParamBean.OneCondition(
                    seq = 1,
                    condType = 5,
                    condValue = arrivalTime,
                    condPriceType = "",
                    condPrice = "",
                    condAndOr = "0",
                    condTrackType = ""
                )
            )
        }
        return bean
    }

    private fun fillCondInfo(condInfoBean: CondInfoBean, param: CondSubmitParamBean) {
        condInfoBean.apply {
            //此处直接赋值为空
            dataType = null

            //无需 securityCode
            securityCode = null;
            //无需 securityName
            securityName = null;


            // A condType string that cannot be parsed becomes 0 here.
            condOrderType = TextFormatUtils.parseIntOrZero(param.condType)
            this.exchangeType = param.exchangeType

            val json: String? = condInfoBean.condOrderJsonFeatures
            // When feature JSON already exists, the current `orderBean` is reused so that its
            // other fields survive. Otherwise a fresh bean is used.
            var objBean: CondOrderJsonFeatureBean =
                if (json.isNullOrEmpty()) {
                    CondOrderJsonFeatureBean()
                } else {
                    condInfoBean.orderBean
                }
            // Only index 0 is copied. For example, condType 5 with value `arrivalTime` gives
            // cond1Type "5" and cond1ValueStr `arrivalTime`.
            param.conditions?.let { list ->
                list.forEachIndexed { index, item ->
                    if (index == 0) {
                        objBean!!.cond1Type = TextFormatUtils.toStringOrEmpty(item.condType)
                        objBean.cond1ValueStr = item.condValue
                    }
                }
            }
            setOrderBean(objBean)
            // Serialising right after `setOrderBean` keeps the JSON string in step with the bean.
            this.condOrderJsonFeatures = JsonParser.toJsonString(objBean)
            this.entrustFlag = param.entrustFlag ?: 0
        }
    }
}
