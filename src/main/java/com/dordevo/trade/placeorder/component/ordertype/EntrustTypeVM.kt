/*
 * Holds the order types offered for the current market and stock, plus the selected type, as
 * LiveData that the type helper observes. setDefaultOrderType rebuilds the list, or reuses it when
 * the market and data type are unchanged. It then adds or removes futures-market, US-market and
 * HK_LIMIT_PRE entries and picks the selection. setChangeBuy instead narrows the list to one fixed
 * type. skipDefaultPosition and auctionLimit carry state between calls: the first forces a fresh
 * default after HK_NORMAL was forced, and the second tells the helper whether the default is
 * auction-limit.
 */
package com.dordevo.trade.placeorder.component.ordertype

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.utils.TradeStatusUtil
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.viewmodel.BaseVM
import stock.utils.StockCodeUtils
import stock2.Market2

@Deprecated("")
class EntrustTypeVM(application: Application) : BaseVM(application) {

    /**
     * 当前市场类型，由 [setDefaultOrderType] 更新
     */
    var stockType: Market2? = null
        private set

    /**
     * The previous stock's dataType, compared on the next call to decide whether the old list can
     * be reused.
     */
    private var dataType: Int? = null

    private val typeList = MutableLiveData<List<TradeOrderType>>(listOf())

    /**
     * Set when HK_NORMAL was forced for a configured stock, so the next call recomputes the
     * default.
     */
    private var skipDefaultPosition = false

    private var auctionLimit: Boolean = false

    private val currentType = MutableLiveData<TradeOrderType>()

    val typeListLD: LiveData<List<TradeOrderType>>
        get() = typeList

    val currentTypeLD: LiveData<TradeOrderType>
        get() = currentType

    /**
     * 港股根据交易状态返回竞价限价、竞价或普通限价，其它市场返回列表首项
     */
    private fun resolveDefaultType(): TradeOrderType {
        // Reset on every call, so only trade status 1 leaves it true.
        auctionLimit = false
        stockType?.takeIf { it.isHk() }?.run {
            // 1：竞价限价时段，2：竞价时段
            val status = TradeStatusUtil.getTradeStatus()
            // Status 1 gives HK_AUCTION_LIMIT with auctionLimit true, status 2 gives HK_AUCTION,
            // and any other status gives HK_NORMAL. Non-HK markets take the first list entry.
            if (status == 1) {
                auctionLimit = true
                return TradeOrderType.HK_AUCTION_LIMIT
            }
            return if (status == 2) {
                TradeOrderType.HK_AUCTION
            } else TradeOrderType.HK_NORMAL
        }
        return getCurrentTradeItem(0)
    }

    fun getCurrentTradeItem(pos: Int): TradeOrderType {
        // The position is clamped into range: with 3 types, position 5 reads index 2 and -1 reads
        // index 0. A null list falls back to HK_NORMAL alone.
        val list = typeList.value ?: listOf(TradeOrderType.HK_NORMAL)
        val validPosition = Math.max(0, Math.min(list.size - 1, pos))
        return list[validPosition]
    }

    fun selectedCurrentType(entrustType: TradeOrderType) {
        currentType.setValueNotSame(entrustType)
    }

    /**
     * 改单时只显示指定的订单类型
     */
    fun setChangeBuy(stockType: Market2, entrustTypeNum: String) {
        val num = entrustTypeNum.toInt()
        // An unknown type number leaves the list and the selection unchanged.
        TradeOrderType.getEnnumForTypeNum(stockType, num)?.apply {
            typeList.setValueAnyway(listOf(this))
            currentType.setValueAnyway(this)
        }
    }

    /**
     * 根据市场类型和股票更新订单类型列表，并设置默认选中的订单类型。
     * @param stockType 市场类型
     */
    fun setDefaultOrderType(stockType: Market2, stock: StockBean?) {
        // 市场类型是否改变
        val stockTypeChanged = this.stockType != stockType
        // 数据类型是否未变
        val sameDataType = dataType == stock?.dataType
        this.stockType = stockType
        this.dataType = stock?.dataType
        val typeList = ArrayList<TradeOrderType>()
        // 有原始数据，并且并没有切换
        val oldTypeList = this.typeList.value
        // The old list is reused only when the market and data type are unchanged and the list is
        // non-empty, so entries added on the last call carry over.
        if (!stockTypeChanged && sameDataType && !oldTypeList.isNullOrEmpty()) {
            typeList.addAll(oldTypeList)
        } else {
            // 使用市场对应的订单类型列表，然后根据是否为期货再进行增删
            typeList.addAll(stockType.entrustTypes)
        }
        // A market with no order types leaves both the list and the selection as they were.
        if (typeList.isEmpty()) {
            return
        }
        var defaultSelected: TradeOrderType? = null
        // For a non-null stock outside category Q, futures market is added for categories D and Z.
        // For a null stock or category Q, it is removed.
        if (stock != null && !FutureDataTypeUtil.isCategoryQ(stock.dataType)) {
            if (FutureDataTypeUtil.isCategoryDOrZ(stock.dataType)) {
                // 期货品种增加市价委托
                val type = TradeOrderType.FUTURES_TYPE_MARKET
                if (!typeList.contains(type)) {
                    typeList.add(type)
                }
            }
        } else {
            // 其余情况移除期货市价委托
            val type = TradeOrderType.FUTURES_TYPE_MARKET
            if (typeList.contains(type)) {
                typeList.remove(type)
            }
        }
        // 美股组合期权未开启灰度时屏蔽市价委托
        if (MarketTypeChecker.isUsOptionCompose(stock?.dataType.toString()) && !GrayScaleManager.checkGrayScale(
                "113"
            )
        ) {
            typeList.remove(TradeOrderType.US_TYPE_MARKET)
        }
        // 当前选中的类型仍在列表中则保留
        defaultSelected = currentType.value?.takeIf { typeList.contains(it) }
        // 数据类型改变时，选中 typeInt 相同的类型
        if (defaultSelected == null && !sameDataType) {
            // After a data-type change, the entry with the same typeInt as the old selection is
            // chosen.
            defaultSelected = typeList.firstOrNull { currentType.value?.typeInt == it.typeInt }
        }
        // 判断该标的是否是配置表中的港股品种（配置了不能使用限价）
        val isContainHk = stock?.run {
            //需要同时满足标的是港股（不包含恒生、国企指数期货）以及配置了在不能使用限价名单中的条件才会对委托类型进行过滤
            isHKStockExcludingFutures() && (AppConfigBean.getCommons().UNSUPPORT_POS_HK_DATATYPES ?: "").contains(
                dataType.toString()
            )
        } ?: false
        // 满足条件时加入并选中 HK_LIMIT_PRE
        if (stockType.isHk() && StockCodeUtils.isValidStockBean(stock)) {
            defaultSelected = TradeOrderType.HK_LIMIT_PRE.also {
                if (!typeList.contains(it)) {
                    typeList.add(it)
                }
            }.also {
                this.typeList.setValueAnyway(typeList)
            }
            auctionLimit = false
        } else {
            // 否则移除 HK_LIMIT_PRE
            typeList.remove(TradeOrderType.HK_LIMIT_PRE)
            // The list is published before the selection, so observers get the new list first.
            this.typeList.setValueAnyway(typeList)
            // 之前没有设置过 || 切换市场类型 || 上次被强制改为普通限价
            if (null == defaultSelected || defaultSelected.isLimitPre() || stockTypeChanged || skipDefaultPosition) {
                defaultSelected = resolveDefaultType()
                skipDefaultPosition = false
            }
            //判断是否港股不支持标的，直接改为普通限价委托
            if (isContainHk) {
                defaultSelected = TradeOrderType.HK_NORMAL
                skipDefaultPosition = true
            }
        }
        // Both branches leave defaultSelected non-null here.
        selectedCurrentType(defaultSelected)
    }

    /**
     * Returns the index of the current type in the list, or 0 when there is no current type, no
     * list, or no match.
     */
    fun getDefaultPosition(): Int {
        val typeList = typeList.value
        val currentType = currentType.value
        return if (null != currentType && typeList != null && typeList.isNotEmpty()) {
            val index = typeList.indexOf(currentType)
            Math.max(0, index)
        } else 0
    }

    fun isAuctionLimit() = auctionLimit

}
