/*
 * Converts a daily fund-cycle history into aligned chart series and publishes them to
 * HsFundViewModel. The constructor's tradeType picks the branch: 5 builds five north series, and
 * anything else builds four south series. Each series is filled from one field of every record in
 * dataList. Both branches wrap the series twice, once as a mutable list and once as a read-only
 * list, and put both with the more flag into a DecorateAssociationBean. onFailed publishes a bean
 * with a null list to the stream of the same direction.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import callback.ResultObserver
import com.draledor.stock.ui.widget.chart.entity.BarEntry

internal class FundCycleHistoryCallback(
    private val tradeType: String, private val viewModel: HsFundViewModel?, private val more: Boolean
) : ResultObserver<FundCycleHistoryV2?>() {
    public override fun onResult(data: FundCycleHistoryV2) {
        // tradeType is parsed as an integer, so it must be numeric or this throws
        // NumberFormatException. "05" also counts as 5 here, while onFailed compares the raw
        // string.
        if ("5".toInt() == tradeType.toInt()) {
            val northList = ArrayList<BarEntry>()
            val shToHk = ArrayList<BarEntry>()
            val szToHk = ArrayList<BarEntry>()

            val hkHsiList = ArrayList<BarEntry>()
            val hkHssList = ArrayList<BarEntry>()

            // Every record adds exactly one entry to each series, so index i points to the same
            // record and date in all five lists. An empty dataList still publishes five empty
            // series.
            for (content in data.dataList) {
                val entry = BarEntry()
                entry.setData(TradeTypeContentBean("5", content))
                // y and z carry the same value, and the payload code names the series. For
                // example, a record with northMoney 120 yields an entry with x=date, y=120, z=120,
                // tagged "5".
                entry.setX(content.date)
                entry.setY(content.northMoney)
                entry.setZ(content.northMoney)
                northList.add(entry)

                val shHk2Entry = BarEntry()
                shHk2Entry.setData(TradeTypeContentBean("1", content))
                shHk2Entry.setX(content.date)
                shHk2Entry.setY(content.sH2HK)
                shHk2Entry.setZ(content.sH2HK)
                shToHk.add(shHk2Entry)

                val szToHkEntry = BarEntry()
                szToHkEntry.setData(TradeTypeContentBean("3", content))
                szToHkEntry.setX(content.date)
                szToHkEntry.setY(content.sZ2HK)
                szToHkEntry.setZ(content.sZ2HK)
                szToHk.add(szToHkEntry)

                //沪指数
                val hsiEntry = BarEntry()
                hsiEntry.setData(TradeTypeContentBean("7", content))
                hsiEntry.setX(content.date)
                hsiEntry.setY(content.shIndex)
                hsiEntry.setZ(content.shIndex)
                hkHsiList.add(hsiEntry)

                //深指数
                val hssEntry = BarEntry()
                hssEntry.setData(TradeTypeContentBean("8", content))
                hssEntry.setX(content.date)
                hssEntry.setY(content.szIndex)
                hssEntry.setZ(content.szIndex)
                hkHssList.add(hssEntry)
            }
            //北向资金融合
            val entries = ArrayList<AssociationBean>()
            // Series order is fixed: the north total comes first, then the codes 1, 3, 7 and 8,
            // and entries2 repeats the same lists in the same order.
            entries.add(AssociationBean("5", northList))
            entries.add(AssociationBean("1", shToHk))
            entries.add(AssociationBean("3", szToHk))
            entries.add(AssociationBean("7", hkHsiList))
            entries.add(AssociationBean("8", hkHssList))
            val entries2 =
                listOf<AssociationBean>(AssociationBean("5", northList), AssociationBean("1", shToHk), AssociationBean("3", szToHk), AssociationBean("7", hkHsiList), AssociationBean("8", hkHssList))
            // more is passed through unchanged from the isMore argument of fundCycleHistoryV2.
            viewModel!!.associationNorthZip.value = DecorateAssociationBean(more, entries, entries2)
        } else {
            val southList = ArrayList<BarEntry>()
            //资金 沪市南向
            val hk2shList = ArrayList<BarEntry>()
            //资金 深市南向
            val hk2szList = ArrayList<BarEntry>()

            val hkHsiList = ArrayList<BarEntry>()

            // Alignment works as in the north branch: each record adds one entry to each of the
            // four south series, tagged 6, 2, 4 and 9.
            for (content in data.dataList) {
                //南下资金
                val entry = BarEntry()
                entry.setX(content.date)
                entry.setY(content.southMoney)
                entry.setZ(content.southMoney)
                entry.setData(TradeTypeContentBean("6", content))
                southList.add(entry)

                //沪市南向
                val hk2shEntry = BarEntry()
                hk2shEntry.setX(content.date)
                hk2shEntry.setY(content.hK2SH)
                hk2shEntry.setZ(content.hK2SH)
                hk2shEntry.setData(TradeTypeContentBean("2", content))
                hk2shList.add(hk2shEntry)

                //深市南向
                val hk2szEntry = BarEntry()
                hk2szEntry.setX(content.date)
                hk2szEntry.setY(content.hK2SZ)
                hk2szEntry.setZ(content.hK2SZ)
                hk2szEntry.setData(TradeTypeContentBean("4", content))
                hk2szList.add(hk2szEntry)

                //恒生指数
                val hsiEntry = BarEntry()
                hsiEntry.setX(content.date)
                hsiEntry.setY(content.hsiIndex)
                hsiEntry.setZ(content.hsiIndex)
                hsiEntry.setData(TradeTypeContentBean("9", content))
                hkHsiList.add(hsiEntry)
            }
            //南向资金融合
            val entries = ArrayList<AssociationBean>()
            entries.add(AssociationBean("6", southList))
            entries.add(AssociationBean("2", hk2shList))
            entries.add(AssociationBean("4", hk2szList))
            entries.add(AssociationBean("9", hkHsiList))
            val entries2 = listOf<AssociationBean>(AssociationBean("6", southList), AssociationBean("2", hk2shList), AssociationBean("4", hk2szList), AssociationBean("9", hkHsiList))

            viewModel!!.associationSouthZip.value = DecorateAssociationBean(more, entries, entries2)
        }
    }

    override fun onFailed(code: String?, msg: String?) {
        super.onFailed(code, msg)
        // A bean with a null list is published rather than leaving the previous value in place, so
        // observers of the matching direction also learn about failures.
        if (tradeType == "5") {
            viewModel!!.associationNorthZip.value = DecorateAssociationBean(associationBeanList = null)
        } else {
            viewModel!!.associationSouthZip.value = DecorateAssociationBean(associationBeanList = null)
        }
    }
}
