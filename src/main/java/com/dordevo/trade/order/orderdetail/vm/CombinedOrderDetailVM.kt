/*
 * Builds the detail screen for a combined order by looking up the trade view ids and order ids
 * linked to one order number, then fetching the delivery detail and the filled-order list and
 * turning them into section items. queryData runs the whole chain in viewModelScope, doing network
 * and list building off the main thread and switching to Main only to publish LiveData. Publishing
 * mDetailMapLD sets off the mediator sources registered in init, which rebuild the deal-info rows,
 * the date and the stock code. Fare rows and filled-order rows are built inside the query
 * coroutine itself. queryData does nothing until the inherited exchange type, hsDataFlagLD and
 * orderIdLD are set, so those must be in place before loadData or onLoadMore is called.
 */
package com.dordevo.trade.order.orderdetail.vm

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.IFillDataType
import com.dordevo.trade.common.bean.fillDataTypes
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.common.utils.getLocale
import com.dordevo.trade.order.historydeal.bean.DealDetailBean
import com.dordevo.trade.order.orderdetail.bean.DeliverFare
import com.dordevo.trade.order.orderdetail.bean.DeliverFareData
import com.dordevo.trade.order.orderdetail.bean.Fare
import com.dordevo.trade.order.orderdetail.bean.FilledOrder
import com.dordevo.trade.order.orderdetail.bean.FilledOrderResp
import com.dordevo.trade.order.orderdetail.bean.OrderDetailFilledHeaderItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoHeader
import com.dordevo.trade.order.orderdetail.bean.OrderDetailInfoItem
import com.dordevo.trade.order.orderdetail.bean.OrderDetailStockNameItem
import com.dordevo.trade.order.orderdetail.ui.OrderDetailLauncher
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.orDefault
import com.draledor.common.tools.toResStr
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.stock.ext.setValueNotSame
import com.draledor.stock.ext.toFormatStr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import orderlist.FilledOrderItem
import orderlist.SectionItem
import orderlist.SpacerItem

class CombinedOrderDetailVM(application: Application) : OrderDetailBaseVM(application) {

    /**
     * Latest delivery detail. Every value set here re-runs the three sources registered on it in
     * init, including when the value is null.
     */
    val mDetailMapLD = MediatorLiveData<DealDetailBean>()

    /**
     * Raw filled orders from the last query. It is set on Main and left unchanged when the
     * response carries no order ids.
     */
    private val filledOrdersLD = MutableLiveData<List<FilledOrder>>()

    /**
     * Order id taken from the launch bundle. convertDealItem compares each filled order's orderId
     * against it to decide which header is highlighted.
     */
    private val launchOrderIdLD = MutableLiveData<String?>()

    // 流水日期
    private val dateLD = MediatorLiveData<String>()

    init {
        dealInfoItemsLD.addSource(mDetailMapLD) { loadHistoryDealInfo(this, it) }

        // The stored date has its dashes removed, so a value of the form yyyy-MM-dd becomes
        // yyyyMMdd, and an equal value does not re-notify.
        dateLD.addSource(mDetailMapLD) { updateDateLD(this, it) }

        adapterItems.addSource(launchOrderIdLD) { onLaunchOrderIdChanged(it) }

        stockCodeLD.addSource(mDetailMapLD) { fillStockCode(this, it) }
    }

    override val feeDetailHeaderTitle: String get() =
        getStr(R.string.ts_combined_fee_details)

    override val orderFilledHeaderTitle: String get() =
        getStr(R.string.combined_orders_detail_listinfo)

    override val orderInfoHeaderTitle: String get() =
        getStr(R.string.ts_combined_entrust_msg)

    /**
     * Null until the first detail response has been published to mDetailMapLD.
     */
    override fun getFillDataType(): IFillDataType? {
        return mDetailMapLD.value?.data
    }

    override fun getPreferredStockCode(): String? {
        val fillDataType = mDetailMapLD.value?.data
        return fillDataType?.exchangeType
    }

    override fun applyBundle(bundle: Bundle?) {
        super.applyBundle(bundle)
        bundle?.let {
            // setValueNotSame keeps a repeated bundle carrying the same id from re-notifying the
            // adapterItems source.
            launchOrderIdLD.setValueNotSame(OrderDetailLauncher.getHighlightOrderId(bundle))
        }
    }

    /**
     * Both the first load and load-more re-run the full query chain from the order number; no page
     * state is kept.
     */
    override fun loadData() {
        queryData()
    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {
        queryData()
    }

    /**
     * Produces exactly one header item per filled order. Sub-items are built only when detailList
     * has more than one entry, each titled with its 1-based index. For example, three entries give
     * titles for 1, 2 and 3 and a count of 3, while zero or one entry gives no sub-items and a
     * count of 0.
     */
    private suspend fun convertDealItem(
        item: FilledOrder, list: List<FilledOrder>?,
    ): List<SectionItem<*>> = withContext(Dispatchers.Default) {
        val items = ArrayList<SectionItem<*>>()
        val subItems = ArrayList<SectionItem<*>>()
        val size = list?.size ?: 0
        if (size > 1) {
            list?.forEachIndexed { index, filledOrder ->
                val title = getStr(R.string.ts_order_detail_filled, index + 1)
                val exchangeType = displayExchangeTypeLD.value
                val securityType = entrustDetailLD.value?.securityType ?: 0
                subItems.add(FilledOrderItem(filledOrder, title, exchangeType, securityType))
            }
        }

        items.add(
            OrderDetailFilledHeaderItem(
                item,
                subItems,
                displayExchangeTypeLD.value,
                if (size <= 1) 0 else size,
                highlight = TextUtils.equals(item.orderId, launchOrderIdLD.value),
                securityType = entrustDetailLD.value?.securityType ?: 0
            )
        )
        return@withContext items
    }

    private suspend fun convertDealItems(response: FilledOrderResp?) {
        val items = ArrayList<SectionItem<*>>()
        // Each order in the response adds one header through convertDealItem, so the list length
        // equals the number of orders before the spacer is added.
        response?.data?.forEach {
            items.addAll(convertDealItem(it, it.detailList))
        }
        if (items.isNotEmpty()) {
            // The leading spacer is added only when there is at least one order, so an empty
            // response yields just the section header with an empty list.
            items.add(0, SpacerItem())
        }
        val detailItems = ArrayList<SectionItem<*>>()
        // The header receives the same item list that is then appended after it, spacer included,
        // followed by the items themselves.
        detailItems.add(OrderDetailInfoHeader(getStr(R.string.orders_detail_listinfo), items, true))
        detailItems.addAll(items)

        withContext(Dispatchers.Main) {
            entrustRecordsItemsLD.setValueAnyway(detailItems)
        }
    }

    private suspend fun convertFareItems(
        dealDetailBean: DealDetailBean?
    ) {
        // A null bean returns before publishing, so fare items from an earlier load stay on
        // screen.
        if (dealDetailBean == null) return
        val data = dealDetailBean.data
        val fareItem = data?.fareList
        val fees = ArrayList<Fare>()
        // When data or its fare list is missing, an empty fee list is still passed on along with
        // the bean's column name and column order.
        if (data != null && fareItem != null) {
            fareItem.forEach { f ->
                fees.add(Fare(f.fare, f.fareType))
            }
        }
        val historyDetailBean = DeliverFareData(
            DeliverFare(fees),
            dealDetailBean.fareColName,
            dealDetailBean.fareColOrder
        )
        val fareInfoItems = convertFareInfo(historyDetailBean)
        withContext(Dispatchers.Main) {
            fareInfoItemsLD.setValueAnyway(fareInfoItems)
        }
    }

    private suspend fun convertHistoryDetail(detailBean: DealDetailBean?) =
        withContext(Dispatchers.Default) {
            val items = ArrayList<SectionItem<*>>()
            val detailItems = ArrayList<SectionItem<*>>()
            // Rows are added in a fixed order: direction, deal time, stock name, filled count,
            // price and amount. With no data, only the header with an empty row list is returned.
            detailBean?.data?.let { h ->
                detailItems.add(
                    OrderDetailInfoItem(
                        getStr(R.string.txt_trans_orientation),
                        SubmitButtonUtils.getActionLabel(h.entrustBs).orDefault()
                    )
                )
                // A positive originalBusinessTime is formatted in the locale of the displayed
                // exchange. Zero or a negative value falls back to the raw businessTime string.
                val dealTime = h.originalBusinessTime.takeIf {
                    it > 0L
                }?.toFormatStr(
                    "yyyy-MM-dd HH:mm:ss",
                    getLocale(displayExchangeTypeLD.value)
                ) ?: h.businessTime
                detailItems.add(
                    OrderDetailInfoItem(
                        getStr(R.string.ts_deal_time), dealTime.orDefault()
                    )
                )

                // The first branch shows only the stock name and appends a unit string to the
                // count. The other branch prefixes the name with the stock code stripped of its
                // exchange suffix and shows the count without a unit.
                if (OptionUtils.isValidStockIdLegacy(h.securityType)) {
                    detailItems.add(
                        OrderDetailStockNameItem(
                            getStr(R.string.txt_stock_name),
                            h.stockName.orDefault()
                        )
                    )

                    detailItems.add(
                        OrderDetailInfoItem(
                            getStr(R.string.ts_success_count),
                            TextFormatUtils.formatDisplayNumber(h.businessAmount) +
                                    R.string.trade_app_18_21.toResStr()
                        )
                    )
                } else {
                    detailItems.add(
                        OrderDetailStockNameItem(
                            getStr(R.string.txt_stock_name),
                            "${StockCodeUtils.stripExchangeSuffix(h.stockCode)} ${h.stockName}".orDefault()
                        )
                    )

                    detailItems.add(
                        OrderDetailInfoItem(
                            getStr(R.string.ts_success_count),
                            TextFormatUtils.formatDisplayNumber(h.businessAmount)
                        )
                    )
                }

                detailItems.add(
                    OrderDetailInfoItem(
                        getStr(R.string.ts_deal_price),
                        h.businessPrice.orDefault()
                    )
                )
                detailItems.add(
                    OrderDetailInfoItem(
                        getStr(R.string.ts_deal_amount),
                        h.businessBalance.orDefault()
                    )
                )
            }
            items.add(
                OrderDetailInfoHeader(
                    orderInfoHeaderTitle,
                    detailItems
                )
            )
            items.addAll(detailItems)
            return@withContext items
        }

    private fun queryData() {
        // Each of the three guards ends the query silently, with no error state published.
        val exchangeType = getExchangeTypeOrDisplay() ?: return
        val tradeAccountType = hsDataFlagLD.value ?: return
        val number = orderIdLD.value
        if (number.isNullOrBlank()) return
        viewModelScope.launch {
            val response = TradeApiFactory.tradeFinanceApi().queryTradeViewIdOrOrderId(
                    exchangeType,
                    tradeAccountType,
                    number,
                    null, null
                ).convertOf()

            if (response == null) {
                return@launch
            }
            val tradeViewIds = response.tradeViewIds
            if (tradeViewIds.isNullOrBlank()) {
                return@launch
            }
            // Every id in the comma list gets the account flag through appendFlagSuffix before the
            // list is rejoined, unless it already contains an underscore.
            val tradeViewIdList = tradeViewIds.split(",")
            val viewIds = tradeViewIdList.joinToString(",") { id ->
                id.appendFlagSuffix(tradeAccountType)
            }
            val detailBean = TradeApiFactory.financeApi().queryDeliverDetail(exchangeType, viewIds)
                .convertOf()
            // The return value of fillDataTypes is not used here.
            detailBean?.data?.let { data ->
                listOf(data).fillDataTypes(exchangeType)
            }
            // The detail is published before the fare rows are built, so the mediator sources run
            // on Main while this coroutine goes on.
            withContext(Dispatchers.Main) {
                mDetailMapLD.setValueAnyway(detailBean)
            }

            convertFareItems(detailBean)

            val orderIds = response.orderIds
            // Without order ids the chain stops after the fare rows, so filled-order rows are not
            // rebuilt.
            if (orderIds.isNullOrBlank()) {
                return@launch
            }

            val filedOrderResp = TradeApiFactory.tradeFinanceApi()
                    .queryFilledOrderDetailList(getExchangeTypeOrDisplay(), orderIds)
                    .convertOf()

            withContext(Dispatchers.Main) {
                filledOrdersLD.setValueAnyway(filedOrderResp?.data)
            }

            convertDealItems(filedOrderResp)
        }
    }

    companion object {
        private fun loadHistoryDealInfo(
            vm: CombinedOrderDetailVM,
            detailBean: DealDetailBean?,
        ) {
            // Each new detail value launches its own coroutine; earlier launches are not
            // cancelled, so overlapping builds can each publish a result.
            vm.viewModelScope.launch {
                val historyItems = vm.convertHistoryDetail(detailBean)
                vm.dealInfoItemsLD.setValueAnyway(historyItems)
            }
        }

        private fun updateDateLD(
            vm: CombinedOrderDetailVM,
            detailBean: DealDetailBean?
        ) {
            vm.dateLD.setValueNotSame(detailBean?.data?.date?.replace("-", ""))
        }

        private fun onLaunchOrderIdChanged(launchOrderId: String?) {
        }

        private fun CharSequence.appendFlagSuffix(flag: Int): CharSequence {
            // 已带 "_" 的流水号保持原样，否则追加 "_flag"
            if (this.contains("_")) return this
            // An id such as A1 with flag 2 becomes A1_2.
            return "${this}_$flag"
        }

        private fun fillStockCode(
            vm: CombinedOrderDetailVM,
            detailBean: DealDetailBean?,
        ) {
            // The code is filled only while stockCodeLD is null or empty, so the first non-empty
            // code wins and later details never overwrite it.
            if (vm.stockCodeLD.value.isNullOrEmpty())
                vm.stockCodeLD.setValueAnyway(detailBean?.data?.stockCode)
        }
    }
}
