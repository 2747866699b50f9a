/*
 * Builds the rows of an income statement table from flat key-value maps. convertToFNGroup picks
 * one of four fixed row layouts by category code and returns them as a single group. Each row
 * holds a simplified Chinese, an English and a traditional Chinese label, then the value from
 * dataMap and the year-on-year figure from yoyMap, both looked up under the same fixed key.
 * convertToInfo uses the value map alone to build a six-row summary headed by currency and end
 * date. Neither method parses, checks or computes any figure: strings pass through as given, and a
 * missing key becomes null in its slot. The object keeps no state, so the two methods can be
 * called in any order.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * 港股利润表数据解析
 */
object FinaHKIncomeConvert {
    /**
     * @param dataMap 指标名称:值
     * @param yoyMap 指标名称:同比
     * @param category 栏目group代码
     */
    fun convertToFNGroup(
        dataMap: Map<String, String?>, yoyMap: Map<String, String?>, category: String?,
    ): List<FinancialSheetGroupBean>? {
        // The category is compared with three string literals by equality. A null category, an
        // empty string or any other code such as "594005" matches none of them and falls to else.
        // So every call gets one of four row layouts, and no call throws for an unknown code.
        when (category) {
            "594002" -> {
                // This outer list only ever receives one group before it is returned. Callers that
                // iterate it will see exactly one element.
                val list = mutableListOf<FinancialSheetGroupBean>()
                // Rows are shown in the order they are added here. Moving an add call moves that
                // line item in the output, and nothing downstream in this method sorts them.
                val subList = mutableListOf<FinancialSheetItemBean>()
                // The 594002 branch adds 36 rows. Like every row in this method, this one passes
                // the same key to dataMap and yoyMap, so a value and its year-on-year figure
                // always describe the same line item. If a key is missing from either map, that
                // argument is null and building carries on.
                subList.add(
                    FinancialSheetItemBean(
                        "利息净收入：",
                        "Net interest income:",
                        "利息淨收入：",
                        dataMap["netInterestInc"],
                        yoyMap["netInterestInc"]
                    )
                )
                // The interest income and interest expense rows follow the net row as its parts.
                // The method never checks that net equals income minus expense, so the three
                // figures appear exactly as supplied, even if they disagree.
                subList.add(
                    FinancialSheetItemBean(
                        "利息收入",
                        "Interest income",
                        "利息收入",
                        dataMap["interestIncome"],
                        yoyMap["interestIncome"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "利息支出",
                        "Interest expense",
                        "利息支出",
                        dataMap["interestExpense"],
                        yoyMap["interestExpense"]
                    )
                )
                // The commission block uses the same net-then-parts layout as the interest block.
                // The net figure comes from commiNetInc, and its parts come from feeIncm and
                // feeChargeCommi on the next two rows.
                subList.add(
                    FinancialSheetItemBean(
                        "手续费及佣金净收入：",
                        "Net service and commission income：",
                        "手續費及佣金淨收入：",
                        dataMap["commiNetInc"],
                        yoyMap["commiNetInc"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "手续费及佣金收入",
                        "Service and commission income",
                        "手續費及佣金收入",
                        dataMap["feeIncm"],
                        yoyMap["feeIncm"]
                    )
                )
                // feeChargeCommi is read again in the 594003 branch with identical labels. A
                // change to what this key holds therefore affects both layouts.
                subList.add(
                    FinancialSheetItemBean(
                        "手续费及佣金支出",
                        "Service and commission charge",
                        "手續費及佣金支出",
                        dataMap["feeChargeCommi"],
                        yoyMap["feeChargeCommi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "交易收入",
                        "Trading income",
                        "交易收入",
                        dataMap["trdIncm"],
                        yoyMap["trdIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "指定以公允价值列账之金融工具收益",
                        "Income on financial instruments at fair value",
                        "指定以公允價值列賬之金融工具收益",
                        dataMap["incFv"],
                        yoyMap["incFv"]
                    )
                )
                // premIncm is read only in this branch. The 594003 branch takes its premium
                // figures from premChgIncm and netPremChgIncm instead, so the two layouts do not
                // share a premium key.
                subList.add(
                    FinancialSheetItemBean(
                        "保费收益",
                        "Premium income",
                        "保費收益",
                        dataMap["premIncm"],
                        yoyMap["premIncm"]
                    )
                )
                // otherInc, operIncm and revenue form a run that appears in the same order in the
                // 594002, 594003 and 594004 branches. The fallback branch reads revenue and
                // otherInc but has no operIncm row.
                subList.add(
                    FinancialSheetItemBean(
                        "其他收入",
                        "Other incomes",
                        "其他收入",
                        dataMap["otherInc"],
                        yoyMap["otherInc"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入特殊科目",
                        "Special items of operating income",
                        "營業收入特殊科目",
                        dataMap["operIncm"],
                        yoyMap["operIncm"]
                    )
                )
                // revenue is also the key convertToInfo reads for its summary row. For the same
                // dataMap, the summary and this table therefore show the same revenue figure,
                // under different English labels.
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入",
                        "Total revenue",
                        "營業收入",
                        dataMap["revenue"],
                        yoyMap["revenue"]
                    )
                )
                // operPayout is shared with the 594003 branch, where it closes a longer list of
                // expense rows. Here it stands alone before the insurance and impairment rows.
                subList.add(
                    FinancialSheetItemBean(
                        "营业支出",
                        "Operating expenses",
                        "營業支出",
                        dataMap["operPayout"],
                        yoyMap["operPayout"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "保险赔偿及投保人负债变动净额",
                        "Net insurance recoveries and changes in policyholder liabilities",
                        "保險賠償及投保人負債變動淨額",
                        dataMap["netChgEtc"],
                        yoyMap["netChgEtc"]
                    )
                )
                // The impairment block runs from oiUndim through the loan and other provision rows
                // to oppreProft. The values are only placed in that order, never subtracted, so
                // the final operating profit row is whatever the map holds for oppreProft.
                subList.add(
                    FinancialSheetItemBean(
                        "未扣除减值的经营溢利",
                        "Operating profit before deducting impairment",
                        "未扣除減值的經營溢利",
                        dataMap["oiUndim"],
                        yoyMap["oiUndim"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "贷款减值准备",
                        "Provision for loan impairment",
                        "貸款減值準備",
                        dataMap["loanIr"],
                        yoyMap["loanIr"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他减值准备",
                        "Provision for other impairment",
                        "其他減值準備",
                        dataMap["othrIrs"],
                        yoyMap["othrIrs"]
                    )
                )
                // All four branches read oppreProfitSi and oppreProft. Only this branch labels
                // them as figures after deducting impairment; the others give the same keys plain
                // operating-profit labels. Relabelling here changes no other layout.
                subList.add(
                    FinancialSheetItemBean(
                        "扣除减值后的经营溢利特殊科目",
                        "Special items after deduction of impairment",
                        "扣除減值後的經營溢利特殊科目",
                        dataMap["oppreProfitSi"],
                        yoyMap["oppreProfitSi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "扣除减值后的经营溢利",
                        "Operating profit after deducting impairment",
                        "扣除減值後的經營溢利",
                        dataMap["oppreProft"],
                        yoyMap["oppreProft"]
                    )
                )
                // From cropPerf on, this branch mostly matches the others. The two gain rows
                // below, read from ntIncProPtySale and fnnclInvstIncm, are the only rows that no
                // other branch includes in this section.
                subList.add(
                    FinancialSheetItemBean(
                        "应占联营公司业绩",
                        "Share of profits of associates",
                        "應占聯營公司業績",
                        dataMap["cropPerf"],
                        yoyMap["cropPerf"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占共同控制实体业绩",
                        "Share of jointly controlled entity profit",
                        "應占共同控制實體業績",
                        dataMap["contrlPerf"],
                        yoyMap["contrlPerf"]
                    )
                )
                // These two gain rows sit between the associate rows and the pre-tax rows only in
                // this branch. Removing them would leave this branch's tail key-for-key the same
                // as the other three.
                subList.add(
                    FinancialSheetItemBean(
                        "重估物业及出售固定资产净收益",
                        "Net gain on revaluation of properties and sale of fixed assets",
                        "重估物業及出售固定資產淨收益",
                        dataMap["ntIncProPtySale"],
                        yoyMap["ntIncProPtySale"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "金融投资净收益",
                        "Net gain on financial investments",
                        "金融投資淨收益",
                        dataMap["fnnclInvstIncm"],
                        yoyMap["fnnclInvstIncm"]
                    )
                )
                // The twelve rows from preTaxSpclItm to totlIncmAtncs appear with the same keys
                // and labels in every branch. Adding, renaming or reordering one of these shared
                // items means editing all four copies, or the layouts drift apart.
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润特殊科目",
                        "Special items of earning before tax",
                        "稅前利潤特殊科目",
                        dataMap["preTaxSpclItm"],
                        yoyMap["preTaxSpclItm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润",
                        "Earning before tax",
                        "稅前利潤",
                        dataMap["preTaxProfit"],
                        yoyMap["preTaxProfit"]
                    )
                )
                // incmTaxCst appears between pre-tax and after-tax profit in every branch. The
                // after-tax row is still read from its own key rather than derived from these two.
                subList.add(
                    FinancialSheetItemBean(
                        "所得税费用",
                        "Income tax",
                        "所得稅費用",
                        dataMap["incmTaxCst"],
                        yoyMap["incmTaxCst"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润特殊科目",
                        "Special items of earning after tax",
                        "稅後利潤特殊科目",
                        dataMap["aftTaxProftSpcli"],
                        yoyMap["aftTaxProftSpcli"]
                    )
                )
                // profitAfterTax is also read by convertToInfo, where it is labelled as net
                // profit. Both views show the same figure for one map.
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润",
                        "Earning after tax",
                        "稅後利潤",
                        dataMap["profitAfterTax"],
                        yoyMap["profitAfterTax"]
                    )
                )
                // This row reads profitAtsNon, but convertToInfo reads profitAtsopc for its
                // shareholders' profit row. The summary and this table take that figure from
                // different map entries, and either can be null while the other is set.
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东利润",
                        "Profit attributable to shareholders",
                        "歸屬於母公司股東利潤",
                        dataMap["profitAtsNon"],
                        yoyMap["profitAtsNon"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东利润",
                        "Profit attributable to non-controlling shareholders",
                        "歸屬於非控制股股東利潤",
                        dataMap["profitAtncs"],
                        yoyMap["profitAtncs"]
                    )
                )
                // basEps and dltEps are read by convertToInfo as well. There they are passed
                // without a year-on-year figure, because that method receives no yoyMap.
                subList.add(
                    FinancialSheetItemBean(
                        "基本每股收益",
                        "Basic earnings per share",
                        "基本每股收益",
                        dataMap["basEps"],
                        yoyMap["basEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "稀释每股收益",
                        "Diluted earnings per share",
                        "稀釋每股收益",
                        dataMap["dltEps"],
                        yoyMap["dltEps"]
                    )
                )
                // The comprehensive income rows close every layout. Their keys, othrComIncm,
                // totlComIncm, totlIncmAtsAtns and totlIncmAtncs, are the same in all four
                // branches.
                subList.add(
                    FinancialSheetItemBean(
                        "其他综合收益",
                        "Other comprehensive income",
                        "其他綜合收益",
                        dataMap["othrComIncm"],
                        yoyMap["othrComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "综合收益总额",
                        "Total comprehensive income",
                        "綜合收益總額",
                        dataMap["totlComIncm"],
                        yoyMap["totlComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东综合收益总额",
                        "Total comprehensive income attributable to shareholders",
                        "歸屬於母公司股東綜合收益總額",
                        dataMap["totlIncmAtsAtns"],
                        yoyMap["totlIncmAtsAtns"]
                    )
                )
                // This is the last of the 36 rows in the 594002 branch. A row added after it
                // appears at the bottom of this layout only, not in the other three.
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东综合收益总额",
                        "Total comprehensive income attributable to non-controlling shareholders",
                        "歸屬於非控制股股東綜合收益總額",
                        dataMap["totlIncmAtncs"],
                        yoyMap["totlIncmAtncs"]
                    )
                )
                // All rows go into a single group whose first three arguments are empty strings.
                // Calling subList.toList() passes the group its own copy of the rows, so later
                // changes to subList would not reach the group.
                list.add(FinancialSheetGroupBean("", "", "", subList.toList()))
                // This returns a read-only copy of the one-element list. This branch, like every
                // other, returns a list and never null, whatever the maps contain, even though the
                // declared return type allows null.
                return list.toList()
            }

            "594003" -> {
                // This branch builds the same single-group shape as the 594002 branch. Only the
                // row set differs: 34 rows here.
                val list = mutableListOf<FinancialSheetGroupBean>()
                val subList = mutableListOf<FinancialSheetItemBean>()
                // The premium block opens the 594003 layout with a gross figure from premChgIncm,
                // followed by two deduction rows. Each deduction is shown as its own row with its
                // own value and is not subtracted here.
                subList.add(
                    FinancialSheetItemBean(
                        "保费及收费收入",
                        "Total premium income",
                        "保費及收費收入",
                        dataMap["premChgIncm"],
                        yoyMap["premChgIncm"]
                    )
                )
                // The 减 / less prefix exists only in the label text. The value under reExpense
                // passes through unchanged, so its sign is whatever the map holds.
                subList.add(
                    FinancialSheetItemBean(
                        "减：分保至再保险支出",
                        "less：Reinsurance expenses",
                        "減：分保至再保險支出",
                        dataMap["reExpense"],
                        yoyMap["reExpense"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "减：未到期责任准备金",
                        "less：Unearned premium reserve",
                        "減：未到期責任準備金",
                        dataMap["premre"],
                        yoyMap["premre"]
                    )
                )
                // netPremChgIncm is read as a separate entry, not computed from the three rows
                // above. If the map lacks it, this row is null even when the gross and deduction
                // values are present.
                subList.add(
                    FinancialSheetItemBean(
                        "净保费及收费收入",
                        "Net premium income has been realized",
                        "淨保費及收費收入",
                        dataMap["netPremChgIncm"],
                        yoyMap["netPremChgIncm"]
                    )
                )
                // invstIncm is read only in this branch. No other layout has an investment income
                // row under this key.
                subList.add(
                    FinancialSheetItemBean(
                        "投资收入",
                        "Investment income",
                        "投資收入",
                        dataMap["invstIncm"],
                        yoyMap["invstIncm"]
                    )
                )
                // This is the same otherInc, operIncm, revenue run as in 594002 and 594004, with
                // identical labels.
                subList.add(
                    FinancialSheetItemBean(
                        "其他收入",
                        "Other incomes",
                        "其他收入",
                        dataMap["otherInc"],
                        yoyMap["otherInc"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入特殊科目",
                        "Special items of operating income",
                        "營業收入特殊科目",
                        dataMap["operIncm"],
                        yoyMap["operIncm"]
                    )
                )
                // Worked example: for category "594003", with dataMap revenue "120" and yoyMap
                // revenue "-3.5", this becomes the eighth row of the single group, carrying "120"
                // and "-3.5" unchanged.
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入",
                        "Total revenue",
                        "營業收入",
                        dataMap["revenue"],
                        yoyMap["revenue"]
                    )
                )
                // The payment block mirrors the premium block. It has a gross row from
                // insuContractPaymt, a less row from contractPay, and a net row read from its own
                // key, netInsuContractPay, rather than calculated.
                subList.add(
                    FinancialSheetItemBean(
                        "保险及合约付款",
                        "Contractual payments and claims",
                        "保險及合約付款",
                        dataMap["insuContractPaymt"],
                        yoyMap["insuContractPaymt"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "减：分保保险及投资合约付款",
                        "less:Reinsurance and investment contract payments",
                        "減：分保保險及投資合約付款",
                        dataMap["contractPay"],
                        yoyMap["contractPay"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "净保险及合约付款",
                        "Net contractual payments and claims",
                        "淨保險及合約付款",
                        dataMap["netInsuContractPay"],
                        yoyMap["netInsuContractPay"]
                    )
                )
                // feeChargeCommi carries the same labels it has in the 594002 branch. Here it
                // falls in the expense section after the net payment row.
                subList.add(
                    FinancialSheetItemBean(
                        "手续费及佣金支出",
                        "Service and commission charge",
                        "手續費及佣金支出",
                        dataMap["feeChargeCommi"],
                        yoyMap["feeChargeCommi"]
                    )
                )
                // busManageFee is read only here. The 594004 and fallback branches read manageFee
                // for their administrative expense row, so changing one key does not affect the
                // other.
                subList.add(
                    FinancialSheetItemBean(
                        "业务及管理费",
                        "Operating and management fees",
                        "業務及管理費",
                        dataMap["busManageFee"],
                        yoyMap["busManageFee"]
                    )
                )
                // financiExp is shared by the 594003, 594004 and fallback branches with the same
                // labels. The 594002 layout has no row for it.
                subList.add(
                    FinancialSheetItemBean(
                        "财务费用",
                        "Financial expenses",
                        "財務費用",
                        dataMap["financiExp"],
                        yoyMap["financiExp"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他业务成本",
                        "Other operating expenses",
                        "其他業務成本",
                        dataMap["othrBusiCost"],
                        yoyMap["othrBusiCost"]
                    )
                )
                // operPaySi is read only in this branch. It is placed just before the operPayout
                // total that 594002 also reads.
                subList.add(
                    FinancialSheetItemBean(
                        "营业支出特殊科目",
                        "Special items of operating expenses",
                        "營業支出特殊科目",
                        dataMap["operPaySi"],
                        yoyMap["operPaySi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "营业支出",
                        "Operating expenses",
                        "營業支出",
                        dataMap["operPayout"],
                        yoyMap["operPayout"]
                    )
                )
                // The same oppreProfitSi key that 594002 labels as after-impairment gets a plain
                // operating-profit label here.
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利特殊科目",
                        "Special items of operating profit",
                        "經營溢利特殊科目",
                        dataMap["oppreProfitSi"],
                        yoyMap["oppreProfitSi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利",
                        "Operating profit",
                        "經營溢利",
                        dataMap["oppreProft"],
                        yoyMap["oppreProft"]
                    )
                )
                // In this branch the associate rows lead straight into the shared pre-tax rows.
                // The two gain rows that 594002 inserts at this point are absent.
                subList.add(
                    FinancialSheetItemBean(
                        "应占联营公司业绩",
                        "Share of profits of associates",
                        "應占聯營公司業績",
                        dataMap["cropPerf"],
                        yoyMap["cropPerf"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占共同控制实体业绩",
                        "Share of jointly controlled entity profit",
                        "應占共同控制實體業績",
                        dataMap["contrlPerf"],
                        yoyMap["contrlPerf"]
                    )
                )
                // This starts the twelve-row tail shared by all branches. Keep it identical to the
                // other three copies when editing.
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润特殊科目",
                        "Special items of earning before tax",
                        "稅前利潤特殊科目",
                        dataMap["preTaxSpclItm"],
                        yoyMap["preTaxSpclItm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润",
                        "Earning before tax",
                        "稅前利潤",
                        dataMap["preTaxProfit"],
                        yoyMap["preTaxProfit"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "所得税费用",
                        "Income tax",
                        "所得稅費用",
                        dataMap["incmTaxCst"],
                        yoyMap["incmTaxCst"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润特殊科目",
                        "Special items of earning after tax",
                        "稅後利潤特殊科目",
                        dataMap["aftTaxProftSpcli"],
                        yoyMap["aftTaxProftSpcli"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润",
                        "Earning after tax",
                        "稅後利潤",
                        dataMap["profitAfterTax"],
                        yoyMap["profitAfterTax"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东利润",
                        "Profit attributable to shareholders",
                        "歸屬於母公司股東利潤",
                        dataMap["profitAtsNon"],
                        yoyMap["profitAtsNon"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东利润",
                        "Profit attributable to non-controlling shareholders",
                        "歸屬於非控制股股東利潤",
                        dataMap["profitAtncs"],
                        yoyMap["profitAtncs"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "基本每股收益",
                        "Basic earnings per share",
                        "基本每股收益",
                        dataMap["basEps"],
                        yoyMap["basEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "稀释每股收益",
                        "Diluted earnings per share",
                        "稀釋每股收益",
                        dataMap["dltEps"],
                        yoyMap["dltEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他综合收益",
                        "Other comprehensive income",
                        "其他綜合收益",
                        dataMap["othrComIncm"],
                        yoyMap["othrComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "综合收益总额",
                        "Total comprehensive income",
                        "綜合收益總額",
                        dataMap["totlComIncm"],
                        yoyMap["totlComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东综合收益总额",
                        "Total comprehensive income attributable to shareholders",
                        "歸屬於母公司股東綜合收益總額",
                        dataMap["totlIncmAtsAtns"],
                        yoyMap["totlIncmAtsAtns"]
                    )
                )
                // This is the last of the 34 rows in the 594003 branch.
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东综合收益总额",
                        "Total comprehensive income attributable to non-controlling shareholders",
                        "歸屬於非控制股股東綜合收益總額",
                        dataMap["totlIncmAtncs"],
                        yoyMap["totlIncmAtncs"]
                    )
                )
                // As in the other branches, the rows go into one group with empty strings in its
                // first three arguments, using a separate copy of the row list.
                list.add(FinancialSheetGroupBean("", "", "", subList.toList()))
                // This returns a read-only copy holding exactly one group.
                return list.toList()
            }

            "594004" -> {
                val list = mutableListOf<FinancialSheetGroupBean>()
                val subList = mutableListOf<FinancialSheetItemBean>()
                // The 594004 branch adds 26 rows and opens with operAmt, a key no other branch
                // reads. The revenue row three places below comes from its own key and is not the
                // sum of operAmt, otherInc and operIncm.
                subList.add(
                    FinancialSheetItemBean(
                        "营业额",
                        "Operating revenue",
                        "營業額",
                        dataMap["operAmt"],
                        yoyMap["operAmt"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他收入",
                        "Other incomes",
                        "其他收入",
                        dataMap["otherInc"],
                        yoyMap["otherInc"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入特殊科目",
                        "Special items of operating income",
                        "營業收入特殊科目",
                        dataMap["operIncm"],
                        yoyMap["operIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入",
                        "Total revenue",
                        "營業收入",
                        dataMap["revenue"],
                        yoyMap["revenue"]
                    )
                )
                // manageFee comes before salesFee here, while the fallback lists salesFee first.
                // Each layout shows its rows in the order added, so this difference is visible to
                // readers.
                subList.add(
                    FinancialSheetItemBean(
                        "管理费用",
                        "Administrative expenses",
                        "管理費用",
                        dataMap["manageFee"],
                        yoyMap["manageFee"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "销售费用",
                        "Selling expenses",
                        "銷售費用",
                        dataMap["salesFee"],
                        yoyMap["salesFee"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "财务费用",
                        "Financial expenses",
                        "財務費用",
                        dataMap["financiExp"],
                        yoyMap["financiExp"]
                    )
                )
                // commiPay is read only in this branch. It is a different key from the
                // feeChargeCommi that 594002 and 594003 use for their commission expense rows.
                subList.add(
                    FinancialSheetItemBean(
                        "佣金支出",
                        "Commission expenses",
                        "佣金支出",
                        dataMap["commiPay"],
                        yoyMap["commiPay"]
                    )
                )
                // othrOperPay is read only here, for the last expense row before operating profit.
                subList.add(
                    FinancialSheetItemBean(
                        "其他营业支出",
                        "Other operating expenses",
                        "其他營業支出",
                        dataMap["othrOperPay"],
                        yoyMap["othrOperPay"]
                    )
                )
                // oppreProfitSi and oppreProft use the same keys and plain labels as in 594003 and
                // the fallback branch.
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利特殊科目",
                        "Special items of operating profit",
                        "經營溢利特殊科目",
                        dataMap["oppreProfitSi"],
                        yoyMap["oppreProfitSi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利",
                        "Operating profit",
                        "經營溢利",
                        dataMap["oppreProft"],
                        yoyMap["oppreProft"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占联营公司业绩",
                        "Share of profits of associates",
                        "應占聯營公司業績",
                        dataMap["cropPerf"],
                        yoyMap["cropPerf"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占共同控制实体业绩",
                        "Share of jointly controlled entity profit",
                        "應占共同控制實體業績",
                        dataMap["contrlPerf"],
                        yoyMap["contrlPerf"]
                    )
                )
                // The shared twelve-row tail begins here, identical in keys and labels to the
                // other three branches.
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润特殊科目",
                        "Special items of earning before tax",
                        "稅前利潤特殊科目",
                        dataMap["preTaxSpclItm"],
                        yoyMap["preTaxSpclItm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润",
                        "Earning before tax",
                        "稅前利潤",
                        dataMap["preTaxProfit"],
                        yoyMap["preTaxProfit"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "所得税费用",
                        "Income tax",
                        "所得稅費用",
                        dataMap["incmTaxCst"],
                        yoyMap["incmTaxCst"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润特殊科目",
                        "Special items of earning after tax",
                        "稅後利潤特殊科目",
                        dataMap["aftTaxProftSpcli"],
                        yoyMap["aftTaxProftSpcli"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润",
                        "Earning after tax",
                        "稅後利潤",
                        dataMap["profitAfterTax"],
                        yoyMap["profitAfterTax"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东利润",
                        "Profit attributable to shareholders",
                        "歸屬於母公司股東利潤",
                        dataMap["profitAtsNon"],
                        yoyMap["profitAtsNon"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东利润",
                        "Profit attributable to non-controlling shareholders",
                        "歸屬於非控制股股東利潤",
                        dataMap["profitAtncs"],
                        yoyMap["profitAtncs"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "基本每股收益",
                        "Basic earnings per share",
                        "基本每股收益",
                        dataMap["basEps"],
                        yoyMap["basEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "稀释每股收益",
                        "Diluted earnings per share",
                        "稀釋每股收益",
                        dataMap["dltEps"],
                        yoyMap["dltEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他综合收益",
                        "Other comprehensive income",
                        "其他綜合收益",
                        dataMap["othrComIncm"],
                        yoyMap["othrComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "综合收益总额",
                        "Total comprehensive income",
                        "綜合收益總額",
                        dataMap["totlComIncm"],
                        yoyMap["totlComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东综合收益总额",
                        "Total comprehensive income attributable to shareholders",
                        "歸屬於母公司股東綜合收益總額",
                        dataMap["totlIncmAtsAtns"],
                        yoyMap["totlIncmAtsAtns"]
                    )
                )
                // This is the last of the 26 rows in the 594004 branch.
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东综合收益总额",
                        "Total comprehensive income attributable to non-controlling shareholders",
                        "歸屬於非控制股股東綜合收益總額",
                        dataMap["totlIncmAtncs"],
                        yoyMap["totlIncmAtncs"]
                    )
                )
                // This wraps the rows into one group with empty leading strings, the same as every
                // other branch.
                list.add(FinancialSheetGroupBean("", "", "", subList.toList()))
                // This returns a read-only copy with exactly one group.
                return list.toList()
            }

            else -> {
                // Reached for a null category and for any code other than the three handled above.
                // A new code gets this row set until it is given a branch of its own.
                val list = mutableListOf<FinancialSheetGroupBean>()
                val subList = mutableListOf<FinancialSheetItemBean>()
                // The fallback adds 26 rows. Unlike the other branches, it starts with revenue and
                // has no operIncm row.
                subList.add(
                    FinancialSheetItemBean(
                        "营业收入",
                        "Total revenue",
                        "營業收入",
                        dataMap["revenue"],
                        yoyMap["revenue"]
                    )
                )
                // salesCost is read only in this branch.
                subList.add(
                    FinancialSheetItemBean(
                        "销售成本",
                        "Operating expenses",
                        "銷售成本",
                        dataMap["salesCost"],
                        yoyMap["salesCost"]
                    )
                )
                // grossProfit is read from its own key, not computed as revenue minus salesCost. A
                // missing key leaves this row null even when both inputs are present.
                subList.add(
                    FinancialSheetItemBean(
                        "毛利",
                        "Gross profit",
                        "毛利",
                        dataMap["grossProfit"],
                        yoyMap["grossProfit"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他收入",
                        "Other incomes",
                        "其他收入",
                        dataMap["otherInc"],
                        yoyMap["otherInc"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "销售费用",
                        "Selling expenses",
                        "銷售費用",
                        dataMap["salesFee"],
                        yoyMap["salesFee"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "管理费用",
                        "Administrative expenses",
                        "管理費用",
                        dataMap["manageFee"],
                        yoyMap["manageFee"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "财务费用",
                        "Financial expenses",
                        "財務費用",
                        dataMap["financiExp"],
                        yoyMap["financiExp"]
                    )
                )
                // othrFees is read only in this branch.
                subList.add(
                    FinancialSheetItemBean(
                        "其他费用",
                        "Other Fees",
                        "其他費用",
                        dataMap["othrFees"],
                        yoyMap["othrFees"]
                    )
                )
                // investPropty is read only here and sits just before the operating profit rows.
                subList.add(
                    FinancialSheetItemBean(
                        "投资物业公允价值变动",
                        "Changes in fair value of investment properties",
                        "投資物業公允價值變動",
                        dataMap["investPropty"],
                        yoyMap["investPropty"]
                    )
                )
                // As in 594003 and 594004, oppreProfitSi carries the plain operating-profit label
                // here.
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利特殊科目",
                        "Special items of operating profit",
                        "經營溢利特殊科目",
                        dataMap["oppreProfitSi"],
                        yoyMap["oppreProfitSi"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "经营溢利",
                        "Operating profit",
                        "經營溢利",
                        dataMap["oppreProft"],
                        yoyMap["oppreProft"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占联营公司业绩",
                        "Share of profits of associates",
                        "應占聯營公司業績",
                        dataMap["cropPerf"],
                        yoyMap["cropPerf"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "应占共同控制实体业绩",
                        "Share of jointly controlled entity profit",
                        "應占共同控制實體業績",
                        dataMap["contrlPerf"],
                        yoyMap["contrlPerf"]
                    )
                )
                // The shared twelve-row tail begins here. Its keys and labels match the other
                // three branches.
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润特殊科目",
                        "Special items of earning before tax",
                        "稅前利潤特殊科目",
                        dataMap["preTaxSpclItm"],
                        yoyMap["preTaxSpclItm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税前利润",
                        "Earning before tax",
                        "稅前利潤",
                        dataMap["preTaxProfit"],
                        yoyMap["preTaxProfit"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "所得税费用",
                        "Income tax",
                        "所得稅費用",
                        dataMap["incmTaxCst"],
                        yoyMap["incmTaxCst"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润特殊科目",
                        "Special items of earning after tax",
                        "稅後利潤特殊科目",
                        dataMap["aftTaxProftSpcli"],
                        yoyMap["aftTaxProftSpcli"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "税后利润",
                        "Earning after tax",
                        "稅後利潤",
                        dataMap["profitAfterTax"],
                        yoyMap["profitAfterTax"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东利润",
                        "Profit attributable to shareholders",
                        "歸屬於母公司股東利潤",
                        dataMap["profitAtsNon"],
                        yoyMap["profitAtsNon"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东利润",
                        "Profit attributable to non-controlling shareholders",
                        "歸屬於非控制股股東利潤",
                        dataMap["profitAtncs"],
                        yoyMap["profitAtncs"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "基本每股收益",
                        "Basic earnings per share",
                        "基本每股收益",
                        dataMap["basEps"],
                        yoyMap["basEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "稀释每股收益",
                        "Diluted earnings per share",
                        "稀釋每股收益",
                        dataMap["dltEps"],
                        yoyMap["dltEps"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "其他综合收益",
                        "Other comprehensive income",
                        "其他綜合收益",
                        dataMap["othrComIncm"],
                        yoyMap["othrComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "综合收益总额",
                        "Total comprehensive income",
                        "綜合收益總額",
                        dataMap["totlComIncm"],
                        yoyMap["totlComIncm"]
                    )
                )
                subList.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东综合收益总额",
                        "Total comprehensive income attributable to shareholders",
                        "歸屬於母公司股東綜合收益總額",
                        dataMap["totlIncmAtsAtns"],
                        yoyMap["totlIncmAtsAtns"]
                    )
                )
                // This is the last of the 26 rows in the fallback branch.
                subList.add(
                    FinancialSheetItemBean(
                        "归属于非控制股股东综合收益总额",
                        "Total comprehensive income attributable to non-controlling shareholders",
                        "歸屬於非控制股股東綜合收益總額",
                        dataMap["totlIncmAtncs"],
                        yoyMap["totlIncmAtncs"]
                    )
                )
                // The rows go into the same single-group shape, with empty strings in the group's
                // first three arguments.
                list.add(FinancialSheetGroupBean("", "", "", subList.toList()))
                // This returns a read-only copy with exactly one group, so the method gives every
                // category a non-null list.
                return list.toList()
            }
        }
    }

    /**
     * 港股利润表数据主要指标的解析
     * @param dataMap 指标名称:值
     */
    fun convertToInfo(dataMap: Map<String, String?>): List<FinancialSheetItemBean> {
        //取出币种
        val curType = dataMap["currency"].defaultValue()
        // Summary rows are added in display order. The method always returns exactly six items,
        // whatever keys the map holds or lacks.
        val list = mutableListOf<FinancialSheetItemBean>()
        // The header row puts the currency into all three labels and uses endDate as its value.
        // For example, if defaultValue() yields X, the English label reads Income Statement(X).
        // None of these rows gets a year-on-year argument.
        list.add(
            FinancialSheetItemBean(
                "利润表($curType)",
                "Income Statement($curType)",
                "利潤表($curType)",
                dataMap["endDate"]
            )
        )
        // This row reads the same revenue key as the detail table. Here the English label is
        // "Operating income" rather than "Total revenue".
        list.add(FinancialSheetItemBean("营业收入", "Operating income", "營業收入", dataMap["revenue"]))
        // profitAfterTax is shown here as net profit. The detail table labels the same key as
        // earning after tax.
        list.add(FinancialSheetItemBean("净利润", "Net profit", "淨利潤", dataMap["profitAfterTax"]))
        // This row reads profitAtsopc, whereas the detail table's shareholders' profit row reads
        // profitAtsNon. A map must carry both keys for both views to show the figure.
        list.add(
            FinancialSheetItemBean(
                "归属股东利润",
                "Profit attributable to shareholders",
                "歸屬股東利潤",
                dataMap["profitAtsopc"]
            )
        )
        // basEps and dltEps match the detail table keys, but here the labels use 每股…盈利 wording
        // instead of 每股收益.
        list.add(
            FinancialSheetItemBean(
                "每股基本盈利",
                "Basic earnings per share",
                "每股基本盈利",
                dataMap["basEps"]
            )
        )
        list.add(
            FinancialSheetItemBean(
                "每股摊薄盈利",
                "Diluted earnings per share",
                "每股攤薄盈利",
                dataMap["dltEps"]
            )
        )
        // This returns a read-only copy of the six rows, so callers cannot add to the list this
        // method built.
        return list.toList()
    }
}
