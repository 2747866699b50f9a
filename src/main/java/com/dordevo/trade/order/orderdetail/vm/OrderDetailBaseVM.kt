/*
 * Base view model for an order detail page. It copies launch arguments from a Bundle into LiveData
 * fields and converts coupon and fee data into section list items on a background dispatcher. It
 * then merges four section lists into the single adapterItems list. Coupon and fee changes reach
 * miscItemsLD and fareInfoItemsLD through coroutines, and no code here writes the deal or entrust
 * record lists. Each change to any of the four lists rebuilds adapterItems in a fixed order.
 * Subclasses provide the preferred stock code, the header titles and the fill data type.
 */
package com.dordevo.trade.order.orderdetail.vm

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.dordevo.trade.R
import com.dordevo.trade.common.basefragment.PullLoadPageVM
import com.dordevo.trade.common.bean.IFillDataType
import com.dordevo.trade.common.manager.StockInfoNavigator
import com.dordevo.trade.common.utils.OptionLotSize
import com.dordevo.trade.order.orderdetail.bean.DeliverFareData
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailBean
import com.dordevo.trade.order.orderdetail.bean.EntrustDetailRecordInfoBean
import com.dordevo.trade.order.orderdetail.bean.OrderDetailCouponItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.placeorder.component.coupon.CouponBean
import com.draledor.common.tools.ifNotNullOrBlank
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.tool.EventTracker2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import orderlist.SectionItem

/**
 * 统一订单详情 VM 的公共聚合基类。
 */
abstract class OrderDetailBaseVM(application: Application) : PullLoadPageVM(application) {
    val couponDetailLD = MediatorLiveData<CouponBean?>()

    val entrustDetailRecordLD = MediatorLiveData<List<EntrustDetailRecordInfoBean>>()

    val entrustDetailLD = MediatorLiveData<EntrustDetailBean?>()

    val hsDataFlagLD = MediatorLiveData<Int>()

    val orderIdLD = MediatorLiveData<String>()

    var stockCodeLD: MediatorLiveData<String?> = MediatorLiveData<String?>()

    val tradeDateLD: MutableLiveData<Int?> = MutableLiveData<Int?>()

    val exchangeTypeLD: MutableLiveData<String?> = MutableLiveData<String?>()

    val displayExchangeTypeLD: MutableLiveData<String?> = MutableLiveData<String?>()

    val sceneLD: MutableLiveData<String?> = MutableLiveData<String?>()

    val deliverFareLD: MediatorLiveData<DeliverFareData?> =
        MediatorLiveData<DeliverFareData?>()

    val dealInfoItemsLD: MediatorLiveData<List<SectionItem<*>>?> =
        MediatorLiveData<List<SectionItem<*>>?>()

    val entrustRecordsItemsLD: MediatorLiveData<List<SectionItem<*>>?> =
        MediatorLiveData<List<SectionItem<*>>?>()

    val fareInfoItemsLD: MediatorLiveData<List<SectionItem<*>>?> =
        MediatorLiveData<List<SectionItem<*>>?>()

    private val miscItemsLD: MediatorLiveData<List<SectionItem<*>>?> =
        MediatorLiveData<List<SectionItem<*>>?>()

    val adapterItems: MediatorLiveData<List<SectionItem<*>>?> =
        MediatorLiveData<List<SectionItem<*>>?>()

    /**
     * Observing with this do-nothing observer via observeForever makes the ID LiveData active for
     * the VM's lifetime, so sources added to the MediatorLiveData ones are tracked even with no UI
     * observer. The setter is private and onCleared sets it to null.
     */
    protected var observer: NoOpObserver? = NoOpObserver()
        private set

    init {
        // Each coupon emission launches a conversion coroutine whose result replaces the coupon
        // section. A null bean yields an empty list, which clears the section.
        couponDetailLD.let { source ->
            miscItemsLD.addSource(source) { bean ->
                viewModelScope.launch {
                    val items = convertCouponDetail(bean)
                    miscItemsLD.setValueAnyway(items)
                }
            }
        }
        deliverFareLD.let { source ->
            fareInfoItemsLD.addSource(source) { data ->
                viewModelScope.launch {
                    val items = convertFareInfo(data)
                    fareInfoItemsLD.setValueAnyway(items)
                }
            }
        }
        // The observer field is declared above this init block, so it is already initialised here.
        // If it were declared below, it would still be null and this block would be skipped.
        observer?.let {
            orderIdLD.observeForever(it)
            stockCodeLD.observeForever(it)
            displayExchangeTypeLD.observeForever(it)
            exchangeTypeLD.observeForever(it)
        }
        // A change in any of the four section lists rebuilds the whole adapter list rather than
        // patching it.
        adapterItems.addSource(dealInfoItemsLD, AdapterItemsObserver())
        adapterItems.addSource(entrustRecordsItemsLD, AdapterItemsObserver())
        adapterItems.addSource(fareInfoItemsLD, AdapterItemsObserver())
        adapterItems.addSource(miscItemsLD, AdapterItemsObserver())
    }

    /**
     * Returns the first non-blank of the subclass's preferred stock code, then exchangeTypeLD,
     * then displayExchangeTypeLD. For example, with a null preferred code and an exchange type of
     * " ", the display exchange type is returned. The result is null when all three are null or
     * blank.
     */
    fun getExchangeTypeOrDisplay(): String? = getPreferredStockCode()?.takeIf { it.isNotBlank() }
        ?: exchangeTypeLD.value?.takeIf { it.isNotBlank() }
        ?: displayExchangeTypeLD.value?.takeIf { it.isNotBlank() }

    @CallSuper
    open fun applyBundle(bundle: Bundle?) {
        // A null bundle changes nothing. Blank or missing string arguments leave their LiveData
        // untouched, so earlier values survive.
        if (bundle != null) {
            OrderDetailLauncher.getOrderId(bundle).ifNotNullOrBlank {
                orderIdLD.setValueNotSame(it)
            }
            OrderDetailLauncher.getDisplayExchangeType(bundle).ifNotNullOrBlank {
                displayExchangeTypeLD.setValueNotSame(it)
            }
            OrderDetailLauncher.getSceneType(bundle).ifNotNullOrBlank {
                sceneLD.setValueNotSame(it)
            }
            OrderDetailLauncher.getExchangeType(bundle).ifNotNullOrBlank {
                exchangeTypeLD.setValueNotSame(it)
            }
            OrderDetailLauncher.getTradeDate(bundle)?.toInt()?.let {
                tradeDateLD.setValueNotSame(it)
            }
            OrderDetailLauncher.getHsDataFlag(bundle)?.toInt()?.let {
                hsDataFlagLD.setValueNotSame(it)
            }
            // Unlike the other fields, the stock code is written with setValueAnyway rather than
            // setValueNotSame.
            OrderDetailLauncher.getStockCode(bundle).ifNotNullOrBlank {
                stockCodeLD.setValueAnyway(it)
            }

        }
    }

    //region 订单详情类别信息
    /**
     * 将优惠券详情转换为带标题头的列表项
     */
    internal suspend fun convertCouponDetail(detail: CouponBean?): List<SectionItem<*>> =
        withContext(Dispatchers.Default) {
            val items = mutableListOf<SectionItem<*>>()
            // A null coupon gives an empty list, which clears the coupon section downstream.
            if (detail == null) {
                return@withContext items
            }
            val couponItems = arrayListOf(
                OrderDetailCouponItem(detail, detail.moneyUnitShow())
            )
            // The header takes the same couponItems list that is appended right after it, so the
            // header is followed by the items it refers to.
            val header = OrderDetailInfoHeader(
                getStr(R.string.ts_card_coupon_details),
                couponItems,
                true
            )
            items.add(header)
            items.addAll(couponItems)
            return@withContext items
        }
    //endregion
    //region 观察者设置

    protected inner class NoOpObserver : Observer<Any?> {
        /**
         * Does nothing on purpose; it is used only to keep the observed LiveData active.
         */
        override fun onChanged(bean: Any?) {
        }
    }

    protected inner class AdapterItemsObserver : Observer<List<SectionItem<*>>?> {
        override fun onChanged(t: List<SectionItem<*>>?) {
            adapterItems.setValueAnyway(collectAdapterItems())
        }
    }
    //endregion

    /**
     * 按成交、委托记录、费用、优惠券的顺序合并列表项
     */
    protected open fun collectAdapterItems(): List<SectionItem<*>> {
        // Sections are concatenated with null treated as empty. For example, deal with 2 items,
        // records null, fee with 3 items and coupon empty give 5 items, with the deal items first.
        val list = ArrayList<SectionItem<*>>()
        list.addAll(dealInfoItemsLD.value ?: emptyList())
        list.addAll(entrustRecordsItemsLD.value ?: emptyList())
        list.addAll(fareInfoItemsLD.value ?: emptyList())
        list.addAll(miscItemsLD.value ?: emptyList())
        return list
    }

    //region 抽象方法
    abstract fun getPreferredStockCode(): String?
    abstract val orderInfoHeaderTitle: String
    abstract val orderFilledHeaderTitle: String
    abstract val feeDetailHeaderTitle: String
    abstract fun getFillDataType(): IFillDataType?
    //endregion

    open fun toStockDetails(context: Context) {
        // Nothing happens unless both the stock code and getFillDataType() are non-null. The click
        // event is logged only after the navigation call.
        val stockCode = stockCodeLD.value
        if (stockCode != null) {
            getFillDataType()?.let {
                StockInfoNavigator.openStockDetail(context, it.stockName, stockCode, it.dataType)
                EventTracker2.logPair("Trade_TradeDetails_Quotes_Clicks", "历史成交")
            }
        }
    }

    override fun onCleared() {
        // Detaches the forever observer so the LiveData no longer hold a reference to this VM's
        // inner class after it is cleared.
        observer?.let {
            orderIdLD.removeObserver(it)
            stockCodeLD.removeObserver(it)
            displayExchangeTypeLD.removeObserver(it)
            exchangeTypeLD.removeObserver(it)
            adapterItems.removeObserver(it)
        }
        // Nulling the field makes any later observer?.let block a no-op. super.onCleared() runs
        // last.
        observer = null
        super.onCleared()
    }

    val optionLotSize: OptionLotSize = OptionLotSize()

    companion object
}
