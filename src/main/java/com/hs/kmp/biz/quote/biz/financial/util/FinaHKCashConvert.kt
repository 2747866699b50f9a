/*
 * Turns two flat string maps of cash-flow figures, keyed by field code, into display rows with
 * simplified Chinese, English and traditional Chinese labels. convertToFNGroup reads the same key
 * from dataMap and yoyMap for each row and packs the rows into four fixed groups: operating,
 * investing, financing and net cash. The order of the add calls is the order of rows and groups in
 * the result. convertToInfo reads only dataMap and builds a short flat summary headed by the
 * period end date and the currency. The object holds no state, each call builds fresh lists, and
 * the two methods can be called in any order.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

object FinaHKCashConvert {

    /**
     * Returns four groups holding 24 rows in all: operating (3), investing (8), financing (9) and
     * net cash (4). Each row takes dataMap[key] and yoyMap[key] for the same key, and a key
     * missing from either map passes null into that slot. No key is checked or filtered, so every
     * row and group is built whatever the maps hold, even when both are empty.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?,
    ): List<FinancialSheetGroupBean>? {
        // Groups are appended in display order and handed back as a copy by the final toList.
        val fianGroupList = mutableListOf<FinancialSheetGroupBean>()

        // The last row of each of the first three sections is that section's net figure (here
        // ncfOpr), so new detail rows go above it to keep the net row last.
        val operationList = mutableListOf<FinancialSheetItemBean>()
        operationList.add(
            FinancialSheetItemBean(
                "经营活动现金收入",
                "Cash received from operating activities",
                "經營活動現金收入",
                dataMap["cfbOpr"],
                yoyMap["cfbOpr"],
            ),
        )
        operationList.add(
            FinancialSheetItemBean(
                "其他税项",
                "Other taxes",
                "其他稅項",
                dataMap["othrTaxs"],
                yoyMap["othrTaxs"],
            ),
        )
        operationList.add(
            FinancialSheetItemBean(
                "经营活动现金净流量",
                "Net cash from operations activities",
                "經營活動現金淨流量",
                dataMap["ncfOpr"],
                yoyMap["ncfOpr"],
            ),
        )

        // toList copies the builder, so the group keeps its own snapshot of the rows even if the
        // mutable list were added to afterwards.
        fianGroupList.add(
            FinancialSheetGroupBean(
                "经营活动现金流量",
                "Operating",
                "經營活動現金流量",
                operationList.toList(),
            ),
        )

        // Investing detail rows come first and the net investing figure comes last, following the
        // same layout as the operating section.
        val investList = mutableListOf<FinancialSheetItemBean>()
        investList.add(
            FinancialSheetItemBean(
                "已收利息",
                "Interest received",
                "已收利息",
                dataMap["interstRecinv"],
                yoyMap["interstRecinv"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "已收股息",
                "Dividend received",
                "已收股息",
                dataMap["dividReinv"],
                yoyMap["dividReinv"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "新增固定资产",
                "Purchase of fixed assets",
                "新增固定資產",
                dataMap["purFixAsst"],
                yoyMap["purFixAsst"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "出售固定资产",
                "Sale of fixed assets",
                "出售固定資產",
                dataMap["sellIntAsst"],
                yoyMap["sellIntAsst"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "投资增加",
                "Increase in investment",
                "投資增加",
                dataMap["incrsInvest"],
                yoyMap["incrsInvest"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "投资减少",
                "Decrease in investment",
                "投資減少",
                dataMap["reducInvest"],
                yoyMap["reducInvest"],
            ),
        )
        investList.add(
            FinancialSheetItemBean(
                "关连人士现金流量 (投资活动)",
                "Cash flow of related persons(investment )",
                "關連人士現金流量 (投資活動)",
                dataMap["cffreInvest"],
                yoyMap["cffreInvest"],
            ),
        )
        // ncfInvest is also read by convertToInfo, so renaming this key means changing both
        // methods.
        investList.add(
            FinancialSheetItemBean(
                "投资活动现金净流量",
                "Net cash used in investing activities",
                "投資活動現金淨流量",
                dataMap["ncfInvest"],
                yoyMap["ncfInvest"],
            ),
        )

        fianGroupList.add(
            FinancialSheetGroupBean(
                "投资活动现金流量",
                "Investing",
                "投資活動現金流量",
                investList.toList(),
            ),
        )

        // The financing section's net row uses the key ncfNcl, which convertToInfo reads as well.
        val financeList = mutableListOf<FinancialSheetItemBean>()
        financeList.add(
            FinancialSheetItemBean(
                "已付股息",
                "Dividends paid",
                "已付股息",
                dataMap["interstPaidFncl"],
                yoyMap["interstPaidFncl"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "已付利息",
                "Interest paid",
                "已付利息",
                dataMap["dividPaidFncl"],
                yoyMap["dividPaidFncl"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "新增贷款",
                "New borrowing",
                "新增貸款",
                dataMap["newBorrow"],
                yoyMap["newBorrow"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "偿还贷款",
                "Refund",
                "償還貸款",
                dataMap["refund"],
                yoyMap["refund"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "股本融资",
                "Issuing shares",
                "股本融資",
                dataMap["issuShare"],
                yoyMap["issuShare"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "发行应付票据",
                "Issuance of bills payable",
                "發行應付票據",
                dataMap["issuNotePay"],
                yoyMap["issuNotePay"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "偿还应付票据",
                "Repayment of bills payable",
                "償還應付票據",
                dataMap["repayNotePay"],
                yoyMap["repayNotePay"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "关连人士现金流量 (筹资活动)",
                "Cash flow of related persons(financing)",
                "關連人士現金流量 (籌資活動)",
                dataMap["cffreFncl"],
                yoyMap["cffreFncl"],
            ),
        )
        financeList.add(
            FinancialSheetItemBean(
                "筹资活动现金净流量",
                "Net cash used in financing activities",
                "籌資活動現金淨流量",
                dataMap["ncfNcl"],
                yoyMap["ncfNcl"],
            ),
        )

        // The financing group is built only after all nine rows are added, because the copy taken
        // here does not see later additions.
        fianGroupList.add(
            FinancialSheetGroupBean(
                "筹资活动现金流量",
                "Financing",
                "籌資活動現金流量",
                financeList.toList(),
            ),
        )


        // The net cash group reads beginning balance, net change, exchange effect and ending
        // balance in that order. The keys beingPridCash and cashEnd are shared with convertToInfo.
        val netList = mutableListOf<FinancialSheetItemBean>()
        netList.add(
            FinancialSheetItemBean(
                "现金及现金等价物期初余额",
                "Beginning cash and cash equivalents",
                "現金及現金等價物期初餘額",
                dataMap["beingPridCash"],
                yoyMap["beingPridCash"],
            ),
        )
        netList.add(
            FinancialSheetItemBean(
                "现金及现金等价物净增加额",
                "Increase (decrease) in cash and cash equivalents",
                "現金及現金等價物淨增加額",
                dataMap["netCash"],
                yoyMap["netCash"],
            ),
        )
        netList.add(
            FinancialSheetItemBean(
                "汇率变动对现金及现金等价物的影响",
                "Effect of foreign exchange on cash and cash equivalents",
                "匯率變動對現金及現金等價物的影響",
                dataMap["effectRate"],
                yoyMap["effectRate"],
            ),
        )
        netList.add(
            FinancialSheetItemBean(
                "现金及现金等价物期末余额",
                "Ending cash and cash equivalents",
                "現金及現金等價物期末餘額",
                dataMap["cashEnd"],
                yoyMap["cashEnd"],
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

        // Always returns a list of exactly these four groups, never null.
        return fianGroupList.toList()
    }

    /**
     * Builds a six-row summary from dataMap alone and uses the four-argument item form, with no
     * year-on-year value. The first row carries the period end date as its value and the currency
     * in its labels. For example, currency "HKD" gives the English label "Cash Flow(HKD)". The
     * other rows reuse keys read by convertToFNGroup.
     */
    fun convertToInfo(dataMap: Map<String, String>): List<FinancialSheetItemBean> {
        // The lookup is nullable, so defaultValue() is applied before the result goes into all
        // three title labels.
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
        infoList.add(
            FinancialSheetItemBean(
                "经营活动现金净流量",
                "Net cash flows from operating activities",
                "經營活動現金淨流量",
                dataMap["ncfOpr"],
            ),
        )
        infoList.add(
            FinancialSheetItemBean(
                "投资活动现金净流量",
                "Net cash flows from investing activities",
                "投資活動現金淨流量",
                dataMap["ncfInvest"],
            ),
        )
        infoList.add(
            FinancialSheetItemBean(
                "筹资活动现金净流量",
                "Net cash flows from financing activities",
                "籌資活動現金淨流量",
                dataMap["ncfNcl"],
            ),
        )
        // This row reads cashEnd, the same key as the ending-balance row in the net cash group.
        infoList.add(
            FinancialSheetItemBean(
                "现金及现金等价物/（减少）",
                "Cash and cash equivalents / (Decrease)",
                "現金及現金等價物/（減少）",
                dataMap["cashEnd"],
            ),
        )
        // Here the beginning balance comes after the ending one, unlike the net cash group, where
        // it comes first.
        infoList.add(
            FinancialSheetItemBean(
                "年初现金及现金等价物余额",
                "Cash and cash equivalents at beginning of period",
                "年初現金及現金等價物餘額",
                dataMap["beingPridCash"],
            ),
        )
        // The result is a copy, so callers cannot add to the builder list through it.
        return infoList.toList()
    }

}
