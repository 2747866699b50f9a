/*
 * Turns two flat string maps of cash-flow figures into labelled rows in simplified Chinese,
 * English and traditional Chinese. It has the same shape as FinaHKCashConvert but reads a
 * different set of field keys. convertToFNGroup pairs each dataMap value with the yoyMap value
 * under the same key and packs the rows into four fixed groups. convertToInfo builds a flat
 * summary from dataMap only. Neither method keeps state, and row order follows the order of the
 * add calls.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

object FinaUSCashConvert {

    /**
     * Returns four groups holding 14 rows in all: operating (3), investing (3), financing (4) and
     * net cash (4). A key missing from either map passes null for that value, and every row is
     * built even when both maps are empty.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?,
    ): List<FinancialSheetGroupBean>? {
        val fianGroupList = mutableListOf<FinancialSheetGroupBean>()

        val operationList = mutableListOf<FinancialSheetItemBean>()
        operationList.add(
            FinancialSheetItemBean(
                "折旧与摊销",
                "Depreciation and amortization",
                "折舊與攤銷",
                dataMap["depreci"],
                yoyMap["depreci"],
            ),
        )
        operationList.add(
            FinancialSheetItemBean(
                "营运资金变动",
                "Operating capital change",
                "營運資金變動",
                dataMap["opcaptchg"],
                yoyMap["opcaptchg"],
            ),
        )
        // ncfOpr is the one operating key this object shares with FinaHKCashConvert. convertToInfo
        // reads it too.
        operationList.add(
            FinancialSheetItemBean(
                "经营活动现金流量净额",
                "Net cash from operations activities",
                "經營活動現金流量淨額",
                dataMap["ncfOpr"],
                yoyMap["ncfOpr"],
            ),
        )

        fianGroupList.add(
            FinancialSheetGroupBean(
                "经营活动现金流量",
                "Cash flow from operating activities",
                "經營活動現金流量",
                operationList.toList(),
            ),
        )

        // As in the operating section, detail rows come first and the net figure (nfcia) comes
        // last.
        val investList = mutableListOf<FinancialSheetItemBean>()
        investList.add(
            FinancialSheetItemBean(
                "资本性支出",
                "Payment for property, plant and equipment",
                "資本性支出",
                dataMap["property"],
                yoyMap["property"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "投资购买",
                "Investment buying",
                "投資購買",
                dataMap["invstBuy"],
                yoyMap["invstBuy"],
            ),
        )
        // nfcia also feeds the last row of convertToInfo, so a key change must be made in both
        // methods.
        investList.add(
            FinancialSheetItemBean(
                "投资活动现金流量净额",
                "Net cash used in investing activities",
                "投資活動現金流量淨額",
                dataMap["nfcia"],
                yoyMap["nfcia"],
            ),
        )

        fianGroupList.add(
            FinancialSheetGroupBean(
                "投资活动现金流量",
                "Cash flow from investment activities",
                "投資活動現金流量",
                investList.toList(),
            ),
        )

        // The financing section closes with ncffa. The matching HK row reads ncfNcl, so one key
        // set cannot serve both converters.
        val financeList = mutableListOf<FinancialSheetItemBean>()
        financeList.add(
            FinancialSheetItemBean(
                "股份回购",
                "Repurchase of stock",
                "股份回購",
                dataMap["shRepur"],
                yoyMap["shRepur"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "支付股息",
                "Dividends paid",
                "支付股息",
                dataMap["divipaid"],
                yoyMap["divipaid"],
            ),
        )

        financeList.add(
            FinancialSheetItemBean(
                "股票发行",
                "Stock issuance",
                "股票發行",
                dataMap["stockIssu"],
                yoyMap["stockIssu"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "筹资活动现金流量净额",
                "Net cash used in financing activities",
                "籌資活動現金流量淨額",
                dataMap["ncffa"],
                yoyMap["ncffa"],
            ),
        )

        fianGroupList.add(
            FinancialSheetGroupBean(
                "筹资活动现金流量",
                "Cash flow from financing activities",
                "籌資活動現金流量",
                financeList.toList(),
            ),
        )


        // The net cash group keys (ccebaln, ninExchgcce, exchgcce, fnlcceBaln) are all different
        // from the HK ones.
        val netList = mutableListOf<FinancialSheetItemBean>()
        netList.add(
            FinancialSheetItemBean(
                "期初现金及现金等价物余额",
                "Beginning cash and cash equivalents",
                "期初現金及現金等價物餘額",
                dataMap["ccebaln"],
                yoyMap["ccebaln"],
            ),
        )
        // ninExchgcce is also read by convertToInfo's net-change row.
        netList.add(
            FinancialSheetItemBean(
                "现金及现金等价物净增加额",
                "Increase (decrease) in cash and cash equivalents",
                "現金及現金等價物淨增加額",
                dataMap["ninExchgcce"],
                yoyMap["ninExchgcce"],
            ),
        )
        netList.add(
            FinancialSheetItemBean(
                "汇率变动对现金及现金等价物的影响",
                "Effect of foreign exchange on cash and cash equivalents",
                "匯率變動對現金及現金等價物的影響",
                dataMap["exchgcce"],
                yoyMap["exchgcce"],
            ),
        )
        netList.add(
            FinancialSheetItemBean(
                "期末现金及现金等价物余额",
                "Ending cash and cash equivalents",
                "期末現金及現金等價物餘額",
                dataMap["fnlcceBaln"],
                yoyMap["fnlcceBaln"],
            ),
        )

        fianGroupList.add(
            FinancialSheetGroupBean(
                "现金净流量",
                "Net cash flow",
                "現金淨流量",
                netList.toList(),
            ),
        )

        // Always returns these four groups, never null.
        return fianGroupList.toList()
    }

    /**
     * Builds a five-row summary without year-on-year values. Its first row carries endDate, with
     * the currency interpolated into the labels. Unlike the HK summary, it includes opcaptchg and
     * ninExchgcce and has no financing or beginning-balance rows.
     */
    fun convertToInfo(dataMap: Map<String, String>): List<FinancialSheetItemBean> {
        // The nullable currency lookup goes through defaultValue() before being placed in every
        // title label.
        val unit = dataMap["currency"].defaultValue()
        val infoList = mutableListOf<FinancialSheetItemBean>()
        infoList.add(
            FinancialSheetItemBean(
                "现金流量表($unit)",
                "Cash Flow($unit)",
                "現金流量表($unit)",
                dataMap["endDate"],
            ),
        )
        // Labelled "Operating funds", this row reads ncfOpr, the same key as the net operating row
        // in the group view.
        infoList.add(
            FinancialSheetItemBean(
                "营业资金",
                "Operating funds",
                "營業資金",
                dataMap["ncfOpr"],
            ),
        )
        // Changes in operating funds
        infoList.add(
            FinancialSheetItemBean(
                "营业资金变动",
                "Changes in operating funds",
                "營業資金變動",
                dataMap["opcaptchg"],
            ),
        )
        // Net change in cash and cash equivalents

        infoList.add(
            FinancialSheetItemBean(
                "现金净变动",
                "Net change in cash and cash equivalents",
                "現金淨變動",
                dataMap["ninExchgcce"],
            ),
        )
        // Cash flows from investing activities
        infoList.add(
            FinancialSheetItemBean(
                "投资活动所得现金流",
                "Cash flows from investing activities",
                "投資活動所得現金流",
                dataMap["nfcia"],
            )

        )
        // Returns a copy, so later changes to infoList cannot reach the caller.
        return infoList.toList()
    }

}
