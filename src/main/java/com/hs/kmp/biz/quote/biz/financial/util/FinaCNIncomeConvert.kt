/*
 * Turns flat string maps of income-statement figures into ordered display rows, each labelled in
 * Simplified Chinese, English and Traditional Chinese. convertToFNGroup picks one of four fixed
 * layouts by exact string match on category: "13", "31", "35", or a fallback for every other
 * value, including null. For every row it reads dataMap and yoyMap under the same key, so the two
 * maps must share key names. convertToInfo builds a shorter single list from dataMap alone, headed
 * by a currency-tagged title row that carries the end date. Both functions keep no state, so they
 * can be called in any order and as often as needed.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Singleton with no fields. Each call builds new lists from its arguments and shares nothing with
 * other calls, so callers never need to reset or initialise it.
 */
object FinaCNIncomeConvert {
    /**
     * Every path returns a non-null list, even though the return type is nullable. A matching
     * branch returns from inside the when, and anything else reaches the final return. Values are
     * never parsed or computed: each map string goes straight into its row, and a key absent from
     * either map gives null in that slot of the row.
     */
    fun convertToFNGroup(dataMap: Map<String, String>, yoyMap: Map<String, String>, category: String?): List<FinancialSheetGroupBean>? {
        // The when has no else. Only the three exact strings "13", "31" and "35" return early.
        // Null, "", "013" or " 13" match none of them and fall through to the fallback layout at
        // the end of the function.
        when(category) {
            "13" -> {
                // Layout for category "13" has two groups, 31 rows in the untitled first group and
                // 8 in the EPS group, 39 rows in total. The first group passes three empty strings
                // as its titles, so it carries no heading text in any language.
                return mutableListOf<FinancialSheetGroupBean>().apply {
                    //营业利润
                    add(FinancialSheetGroupBean(
                        "",
                        "",
                        "",
                        mutableListOf<FinancialSheetItemBean>().apply {


                            // This layout labels "totalOperatingRevenue" as 营业总收入. If dataMap
                            // holds it but yoyMap does not, the row still appears, with the value
                            // set and the yoy slot null. No row in any layout is skipped for
                            // missing data.
                            add(
                                FinancialSheetItemBean(
                                    "营业总收入",
                                    "Total revenue",
                                    "營業總收入",
                                    dataMap["totalOperatingRevenue"],
                                    yoyMap["totalOperatingRevenue"]
                                )
                            )

                            // The list is flat: the two rows after this one belong under it only
                            // through their 其中 prefix and their position. Moving or removing this
                            // row leaves those sub-rows under whatever row comes before them.
                            add(
                                FinancialSheetItemBean(
                                    "利息净收入",
                                    "Net interest income",
                                    "利息淨收入",
                                    dataMap["netInterestIncome"],
                                    yoyMap["netInterestIncome"]
                                )
                            )

                            // Sub-row of net interest income. Its Simplified and Traditional
                            // labels are the same text because the characters have no variant
                            // forms. The key "interestIncome" is reused with the same meaning in
                            // the "31" layout.
                            add(
                                FinancialSheetItemBean(
                                    "其中:利息收入",
                                    "Interest income",
                                    "其中:利息收入",
                                    dataMap["interestIncome"],
                                    yoyMap["interestIncome"]
                                )
                            )

                            // Second sub-row under net interest income, read from
                            // "interestExpense". It must stay after "interestIncome" and before
                            // the commission block, or the 其中 grouping no longer sits under the
                            // right parent.
                            add(
                                FinancialSheetItemBean(
                                    "其中:利息支出",
                                    "Interest expense",
                                    "其中:利息支出",
                                    dataMap["interestExpense"],
                                    yoyMap["interestExpense"]
                                )
                            )

                            // Parent row for the commission block. In this layout it comes after
                            // the interest block. The "31" layout puts commission first, so the
                            // two layouts cannot share one row list without changing visible
                            // order.
                            add(
                                FinancialSheetItemBean(
                                    "手续费及佣金净收入",
                                    "Net service and commission income",
                                    "手續費及佣金淨收入",
                                    dataMap["netCommissionIncome"],
                                    yoyMap["netCommissionIncome"]
                                )
                            )

                            // Sub-row read from "commissionIncome". This key appears only in the
                            // "13" layout; the "31" layout splits commission income by business
                            // line with different keys instead.
                            add(
                                FinancialSheetItemBean(
                                    "其中:手续费及佣金收入",
                                    "Service and commission income",
                                    "其中:手續費及佣金收入",
                                    dataMap["commissionIncome"],
                                    yoyMap["commissionIncome"]
                                )
                            )

                            // Closes the commission block. The next row has no 其中 prefix, so it
                            // reads as a new top-level line again.
                            add(
                                FinancialSheetItemBean(
                                    "其中:手续费及佣金支出",
                                    "Service and commission charge",
                                    "其中:手續費及佣金支出",
                                    dataMap["commissionExpense"],
                                    yoyMap["commissionExpense"]
                                )
                            )

                            // "otherOperatingRevenue" sits here, before investment income, in this
                            // layout. The "31" and "35" layouts place the same key after 其他收益.
                            // Order comes only from the sequence of add calls.
                            add(
                                FinancialSheetItemBean(
                                    "其他业务收入",
                                    "Other operating income",
                                    "其他業務收入",
                                    dataMap["otherOperatingRevenue"],
                                    yoyMap["otherOperatingRevenue"]
                                )
                            )

                            // Parent of the associates sub-row below. Key "investIncome" is shared
                            // by all four layouts and also by convertToInfo, so a rename on the
                            // data side affects every one of them.
                            add(
                                FinancialSheetItemBean(
                                    "投资净收益",
                                    "Net investment income",
                                    "投資淨收益",
                                    dataMap["investIncome"],
                                    yoyMap["investIncome"]
                                )
                            )

                            // This 其中 label uses a full-width colon, while the interest and
                            // commission sub-rows above use an ASCII colon. The code treats both
                            // only as text, so anything matching rows by label must allow for
                            // either form.
                            add(
                                FinancialSheetItemBean(
                                    "其中：对联营企业和合营企业的投资收益",
                                    "Including: Investment income from associates and joint ventures",
                                    "其中：對聯營企業和合營企業的投資收益",
                                    dataMap["investIncomeAssociates"],
                                    yoyMap["investIncomeAssociates"]
                                )
                            )

                            // Hedging gains from "netOpenHedgeIncome". This key is used by the
                            // "13", "31" and "35" layouts but not by the fallback, so for other
                            // categories the value is never shown even when present.
                            add(
                                FinancialSheetItemBean(
                                    "净敞口套期收益",
                                    "Net gains from hedging instruments",
                                    "淨敞口套期收益",
                                    dataMap["netOpenHedgeIncome"],
                                    yoyMap["netOpenHedgeIncome"]
                                )
                            )

                            // "fairValueChangeIncome" is labelled 公允价值变动净收益 here. The fallback
                            // layout shows the same key as 公允价值变动收益 in its second group.
                            add(
                                FinancialSheetItemBean(
                                    "公允价值变动净收益",
                                    "Net gains from changes in fair value",
                                    "公允價值變動淨收益",
                                    dataMap["fairValueChangeIncome"],
                                    yoyMap["fairValueChangeIncome"]
                                )
                            )

                            // "exchangeIncome" appears in the three category layouts only. The
                            // fallback layout has no exchange-gain row, so its value is ignored
                            // for other categories.
                            add(
                                FinancialSheetItemBean(
                                    "汇兑净收益",
                                    "Net exchange gains",
                                    "匯兌淨收益",
                                    dataMap["exchangeIncome"],
                                    yoyMap["exchangeIncome"]
                                )
                            )

                            // "otherRevenue" is labelled 其他收益, which is different from the
                            // "otherOperatingRevenue" row above. The two keys are separate
                            // entries, and swapping them would swap the displayed figures.
                            add(
                                FinancialSheetItemBean(
                                    "其他收益",
                                    "Other income",
                                    "其他收益",
                                    dataMap["otherRevenue"],
                                    yoyMap["otherRevenue"]
                                )
                            )

                            // Last of the gain rows before the expense block. "assetDealIncome" is
                            // read the same way in all four layouts.
                            add(
                                FinancialSheetItemBean(
                                    "资产处置收益",
                                    "Gains on disposal of assets",
                                    "資產處置收益",
                                    dataMap["assetDealIncome"],
                                    yoyMap["assetDealIncome"]
                                )
                            )

                            // "totalOperatingCost" is labelled 营业支出 in the category layouts but
                            // 营业总成本 in the fallback. One key therefore shows different captions
                            // depending on category.
                            add(
                                FinancialSheetItemBean(
                                    "营业支出",
                                    "Operating expenses",
                                    "營業支出",
                                    dataMap["totalOperatingCost"],
                                    yoyMap["totalOperatingCost"]
                                )
                            )

                            // Tax and surcharge row read from "operatingTaxSurcharges". Its
                            // English label keeps the capitalised form also used in the fallback
                            // layout.
                            add(
                                FinancialSheetItemBean(
                                    "营业税金及附加",
                                    "Business Taxes and Surcharges",
                                    "營業稅金及附加",
                                    dataMap["operatingTaxSurcharges"],
                                    yoyMap["operatingTaxSurcharges"]
                                )
                            )

                            // In this layout "operatingAndAdminExpense" is a top-level row. In the
                            // "35" layout the same key is a 其中 sub-row under "totalAdminExpense",
                            // so its nesting depends on category.
                            add(
                                FinancialSheetItemBean(
                                    "业务及管理费",
                                    "Operating and management fees",
                                    "業務及管理費",
                                    dataMap["operatingAndAdminExpense"],
                                    yoyMap["operatingAndAdminExpense"]
                                )
                            )

                            // Impairment rows follow the fee rows here. In the fallback layout
                            // they open the second group instead.
                            add(
                                FinancialSheetItemBean(
                                    "资产减值损失",
                                    "Asset Impairment Losses",
                                    "資產減值損失",
                                    dataMap["assetImpairmentLoss"],
                                    yoyMap["assetImpairmentLoss"]
                                )
                            )

                            // Key is "creditImpairmentP", and it must match the data source's
                            // spelling exactly. A mismatch gives null in every layout that uses
                            // it.
                            add(
                                FinancialSheetItemBean(
                                    "信用减值损失",
                                    "Credit Impairment Losses",
                                    "信用減值損失",
                                    dataMap["creditImpairmentP"],
                                    yoyMap["creditImpairmentP"]
                                )
                            )

                            // Last expense row before operating profit. "otherOperationalCost" is
                            // used by the three category layouts only.
                            add(
                                FinancialSheetItemBean(
                                    "其他业务成本",
                                    "Other operating expenses",
                                    "其他業務成本",
                                    dataMap["otherOperationalCost"],
                                    yoyMap["otherOperationalCost"]
                                )
                            )

                            // Operating profit is shown as delivered by "operatingProfit". The
                            // rows above are not summed, so this figure can differ from any total
                            // of them.
                            add(
                                FinancialSheetItemBean(
                                    "营业利润",
                                    "Operating profit",
                                    "營業利潤",
                                    dataMap["operatingProfit"],
                                    yoyMap["operatingProfit"]
                                )
                            )

                            // The 加 (Add) prefix is label text only. The value from
                            // "nonoperatingIncome" is passed on without any change of sign.
                            add(
                                FinancialSheetItemBean(
                                    "加:营业外收入",
                                    "Add: Non-operating income",
                                    "加:營業外收入",
                                    dataMap["nonoperatingIncome"],
                                    yoyMap["nonoperatingIncome"]
                                )
                            )

                            // Same for 减 (Less): "nonoperatingExpense" is shown with whatever sign
                            // the data carries. Nothing here negates it.
                            add(
                                FinancialSheetItemBean(
                                    "减:营业外支出",
                                    "Less: Non-operating expenses",
                                    "減:營業外支出",
                                    dataMap["nonoperatingExpense"],
                                    yoyMap["nonoperatingExpense"]
                                )
                            )

                            // Total profit from "totalProfit". It is placed after the
                            // non-operating pair so the labels read as a running statement, but
                            // the code does no arithmetic.
                            add(
                                FinancialSheetItemBean(
                                    "利润总额",
                                    "Total profit",
                                    "利潤總額",
                                    dataMap["totalProfit"],
                                    yoyMap["totalProfit"]
                                )
                            )

                            // The income tax label uses a full-width colon after 减. The value
                            // comes from "incomeTaxCost" unchanged.
                            add(
                                FinancialSheetItemBean(
                                    "减：所得税费用",
                                    "Less: Income tax expense",
                                    "減：所得稅費用",
                                    dataMap["incomeTaxCost"],
                                    yoyMap["incomeTaxCost"]
                                )
                            )

                            // "netProfit" is labelled Net income in English here, while the "31"
                            // and "35" layouts say Net profit for the same key.
                            add(
                                FinancialSheetItemBean(
                                    "净利润",
                                    "Net income",
                                    "淨利潤",
                                    dataMap["netProfit"],
                                    yoyMap["netProfit"]
                                )
                            )

                            // First of two rows that split net profit by continuing versus
                            // discontinued operations. The key "operSustNetP" is used as it stands
                            // in all four layouts.
                            add(
                                FinancialSheetItemBean(
                                    "持续经营净利润",
                                    "Profit from Continuing Operations",
                                    "持績經營淨利潤",
                                    dataMap["operSustNetP"],
                                    yoyMap["operSustNetP"]
                                )
                            )

                            // Pairs with the row above. "disconOperNetP" is often absent for
                            // companies without discontinued operations, which just leaves this
                            // row's value and yoy null.
                            add(
                                FinancialSheetItemBean(
                                    "终止经营净利润",
                                    "Profit from discontinued operations",
                                    "終止經營淨利潤",
                                    dataMap["disconOperNetP"],
                                    yoyMap["disconOperNetP"]
                                )
                            )

                            // Profit attributable to parent shareholders comes from
                            // "npParentCompanyOwners", the same key convertToInfo reads for its
                            // last row.
                            add(
                                FinancialSheetItemBean(
                                    "归属母公司股东的净利润",
                                    "Profit attributable to shareholders",
                                    "歸屬母公司股東的淨利潤",
                                    dataMap["npParentCompanyOwners"],
                                    yoyMap["npParentCompanyOwners"]
                                )
                            )

                            // Last row of the first group. The apply block ends after it and
                            // toList() copies the collected 31 rows into a read-only List for the
                            // group.
                            add(
                                FinancialSheetItemBean(
                                    "少数股东损益",
                                    "Profit attributable to non-controlling shareholders",
                                    "少數股東損益",
                                    dataMap["minorityProfit"],
                                    yoyMap["minorityProfit"]
                                )
                            )

                        }.toList()

                    ))

                    //每股收益
                    add(
                        FinancialSheetGroupBean(
                            "每股收益",
                            "EPS",
                            "每股收益",
                            mutableListOf<FinancialSheetItemBean>().apply {
                                // The second group's three titles are all 每股收益/EPS. It holds eight
                                // rows, the same keys in the same order in every layout, starting
                                // with "basicEps".
                                add(
                                    FinancialSheetItemBean(
                                        "基本每股收益",
                                        "Basic earnings per share",
                                        "基本每股收益",
                                        dataMap["basicEps"],
                                        yoyMap["basicEps"]
                                    )
                                )
                                // Diluted EPS from "dilutedEps". Like basic EPS it is a per-share
                                // string passed through, with no scaling applied here.
                                add(
                                    FinancialSheetItemBean(
                                        "稀释每股收益",
                                        "Diluted earnings per share",
                                        "稀釋每股收益",
                                        dataMap["dilutedEps"],
                                        yoyMap["dilutedEps"]
                                    )
                                )
                                // Other comprehensive income sits in the EPS group even though it
                                // is not a per-share figure. The next two rows are its 其中
                                // sub-rows.
                                add(
                                    FinancialSheetItemBean(
                                        "其他综合收益",
                                        "Other comprehensive income",
                                        "其他綜合收益",
                                        dataMap["otherCompositeIncome"],
                                        yoyMap["otherCompositeIncome"]
                                    )
                                )
                                // OCI share for parent owners from "ociParentCompanyOwners". Its
                                // label is the same text as the row read from
                                // "ciParentCompanyOwners" further down, so only position and key
                                // tell them apart.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ociParentCompanyOwners"],
                                        yoyMap["ociParentCompanyOwners"]
                                    )
                                )
                                // OCI share for minority owners from "ociMinorityOwners". It must
                                // stay directly after the parent-owner row to keep both under the
                                // OCI parent.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ociMinorityOwners"],
                                        yoyMap["ociMinorityOwners"]
                                    )
                                )
                                // Total comprehensive income opens a second
                                // parent-and-two-children block that reuses the same 其中 labels as
                                // the OCI block above.
                                add(
                                    FinancialSheetItemBean(
                                        "综合收益总额",
                                        "Total comprehensive income",
                                        "綜合收益總額",
                                        dataMap["totalCompositeIncome"],
                                        yoyMap["totalCompositeIncome"]
                                    )
                                )
                                // Reads "ciParentCompanyOwners", not the "oci" key. The label
                                // repeats the one two rows up, so editing the key is the only way
                                // to change which figure appears here.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ciParentCompanyOwners"],
                                        yoyMap["ciParentCompanyOwners"]
                                    )
                                )
                                // Final EPS-group row from "ciMinorityOwners". After it the item
                                // list and then the outer group list are each copied with
                                // toList(), so the caller gets two groups.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ciMinorityOwners"],
                                        yoyMap["ciMinorityOwners"]
                                    )
                                )




                            }.toList()
                        )
                    )


                }.toList()
            }
            "31"->{
                // Layout for category "31" has 32 rows in the untitled group plus the shared
                // eight-row EPS group, 40 rows in total. It uses brokerage, investment banking and
                // asset management fee keys that no other layout reads.
                return mutableListOf<FinancialSheetGroupBean>().apply {
                    //营业利润
                    add(FinancialSheetGroupBean(
                        "",
                        "",
                        "",
                        mutableListOf<FinancialSheetItemBean>().apply {



                            // Same key as the "13" layout's first row, but captioned 营业收入 /
                            // Operating income rather than 营业总收入. The "operatingRevenue" key of
                            // the fallback layout is not read here.
                            add(
                                FinancialSheetItemBean(
                                    "营业收入",
                                    "Operating income",
                                    "營業收入",
                                    dataMap["totalOperatingRevenue"],
                                    yoyMap["totalOperatingRevenue"]
                                )
                            )

                            // Commission block comes first in this layout. Its English caption
                            // says fee rather than service as in "13", though the key
                            // "netCommissionIncome" is the same.
                            add(
                                FinancialSheetItemBean(
                                    "手续费及佣金净收入",
                                    "Net fee and commission income",
                                    "手續費及佣金淨收入",
                                    dataMap["netCommissionIncome"],
                                    yoyMap["netCommissionIncome"]
                                )
                            )

                            // Sub-row read from "brokerageIncome". It belongs under the commission
                            // row only through its 其中 prefix and its order.
                            add(
                                FinancialSheetItemBean(
                                    "其中：经纪业务手续费净收入",
                                    "Including: Net brokerage fee income",
                                    "其中：經紀業務手續費淨收入",
                                    dataMap["brokerageIncome"],
                                    yoyMap["brokerageIncome"]
                                )
                            )

                            // Sub-row read from "investBankIncome". This key appears only in the
                            // "31" layout.
                            add(
                                FinancialSheetItemBean(
                                    "其中：投资银行业务手续费净收入",
                                    "Including: Net investment banking fee income",
                                    "其中：投資銀行業務手續費淨收入",
                                    dataMap["investBankIncome"],
                                    yoyMap["investBankIncome"]
                                )
                            )

                            // Third commission sub-row from "assetManageIncome". The interest
                            // block follows, so the commission breakdown ends here.
                            add(
                                FinancialSheetItemBean(
                                    "其中：资产管理业务手续费净收入",
                                    "Including: Net asset management fee income",
                                    "其中：資產管理業務手續費淨收入",
                                    dataMap["assetManageIncome"],
                                    yoyMap["assetManageIncome"]
                                )
                            )

                            // Net interest income comes after commission here, the reverse of the
                            // "13" layout. Its two sub-rows follow with Including: in their
                            // English labels, which "13" omits.
                            add(
                                FinancialSheetItemBean(
                                    "利息净收入",
                                    "Net interest income",
                                    "利息淨收入",
                                    dataMap["netInterestIncome"],
                                    yoyMap["netInterestIncome"]
                                )
                            )

                            // Interest income sub-row. Same key and Chinese captions as in "13";
                            // only the English caption gains the Including: prefix.
                            add(
                                FinancialSheetItemBean(
                                    "其中:利息收入",
                                    "Including: Interest income",
                                    "其中:利息收入",
                                    dataMap["interestIncome"],
                                    yoyMap["interestIncome"]
                                )
                            )

                            // Interest expense sub-row. It closes the interest block before the
                            // investment rows.
                            add(
                                FinancialSheetItemBean(
                                    "其中:利息支出",
                                    "Including: Interest expense",
                                    "其中:利息支出",
                                    dataMap["interestExpense"],
                                    yoyMap["interestExpense"]
                                )
                            )

                            // "investIncome" again acts as parent for the associates row that
                            // follows. Its position here, after interest, matches the "13" layout.
                            add(
                                FinancialSheetItemBean(
                                    "投资净收益",
                                    "Net investment income",
                                    "投資淨收益",
                                    dataMap["investIncome"],
                                    yoyMap["investIncome"]
                                )
                            )

                            // Associates and joint-venture income, with a full-width colon in its
                            // 其中 label. The key is shared with the "13" and "35" layouts.
                            add(
                                FinancialSheetItemBean(
                                    "其中：对联营企业和合营企业的投资收益",
                                    "Including: Investment income from associates and joint ventures",
                                    "其中：對聯營企業和合營企業的投資收益",
                                    dataMap["investIncomeAssociates"],
                                    yoyMap["investIncomeAssociates"]
                                )
                            )

                            // Hedging gains row. It is identical to the one in "13" apart from
                            // where it sits in the sequence.
                            add(
                                FinancialSheetItemBean(
                                    "净敞口套期收益",
                                    "Net gains from hedging instruments",
                                    "淨敞口套期收益",
                                    dataMap["netOpenHedgeIncome"],
                                    yoyMap["netOpenHedgeIncome"]
                                )
                            )

                            // Fair-value change row using the 净收益 caption shared by the category
                            // layouts.
                            add(
                                FinancialSheetItemBean(
                                    "公允价值变动净收益",
                                    "Net gains from changes in fair value",
                                    "公允價值變動淨收益",
                                    dataMap["fairValueChangeIncome"],
                                    yoyMap["fairValueChangeIncome"]
                                )
                            )

                            // Exchange gains from "exchangeIncome". Like the hedging row, this is
                            // a key the fallback layout does not show.
                            add(
                                FinancialSheetItemBean(
                                    "汇兑净收益",
                                    "Net exchange gains",
                                    "匯兌淨收益",
                                    dataMap["exchangeIncome"],
                                    yoyMap["exchangeIncome"]
                                )
                            )

                            // In this layout 其他收益 comes before 其他业务收入. Both are separate keys, so
                            // reordering them changes only the row order, not the values.
                            add(
                                FinancialSheetItemBean(
                                    "其他收益",
                                    "Other income",
                                    "其他收益",
                                    dataMap["otherRevenue"],
                                    yoyMap["otherRevenue"]
                                )
                            )

                            // "otherOperatingRevenue" is placed after other income here, unlike
                            // the "13" layout where it precedes investment income.
                            add(
                                FinancialSheetItemBean(
                                    "其他业务收入",
                                    "Other operating income",
                                    "其他業務收入",
                                    dataMap["otherOperatingRevenue"],
                                    yoyMap["otherOperatingRevenue"]
                                )
                            )

                            // Asset disposal gains. This is the last income-side row before the
                            // expense block opens with 营业支出.
                            add(
                                FinancialSheetItemBean(
                                    "资产处置收益",
                                    "Gains on disposal of assets",
                                    "資產處置收益",
                                    dataMap["assetDealIncome"],
                                    yoyMap["assetDealIncome"]
                                )
                            )

                            // Expense block parent from "totalOperatingCost". The rows below it
                            // are not marked with 其中, so they read as siblings rather than
                            // children.
                            add(
                                FinancialSheetItemBean(
                                    "营业支出",
                                    "Operating expenses",
                                    "營業支出",
                                    dataMap["totalOperatingCost"],
                                    yoyMap["totalOperatingCost"]
                                )
                            )

                            // Tax and surcharge row. The English caption here is in sentence case,
                            // differing only in letter case from the "13" layout.
                            add(
                                FinancialSheetItemBean(
                                    "营业税金及附加",
                                    "Business taxes and surcharges",
                                    "營業稅金及附加",
                                    dataMap["operatingTaxSurcharges"],
                                    yoyMap["operatingTaxSurcharges"]
                                )
                            )

                            // This layout reads "totalAdminExpense" as 管理费用, where "13" reads
                            // "operatingAndAdminExpense" as 业务及管理费. The two layouts show different
                            // keys in the administrative slot.
                            add(
                                FinancialSheetItemBean(
                                    "管理费用",
                                    "Administrative expenses",
                                    "管理費用",
                                    dataMap["totalAdminExpense"],
                                    yoyMap["totalAdminExpense"]
                                )
                            )

                            // Asset impairment row. Impairment comes before 其他业务成本 here, the same
                            // order as in "13".
                            add(
                                FinancialSheetItemBean(
                                    "资产减值损失",
                                    "Asset impairment losses",
                                    "資產減值損失",
                                    dataMap["assetImpairmentLoss"],
                                    yoyMap["assetImpairmentLoss"]
                                )
                            )

                            // Credit impairment from "creditImpairmentP", shared spelling across
                            // all layouts.
                            add(
                                FinancialSheetItemBean(
                                    "信用减值损失",
                                    "Credit impairment losses",
                                    "信用減值損失",
                                    dataMap["creditImpairmentP"],
                                    yoyMap["creditImpairmentP"]
                                )
                            )

                            // "otherOperationalCost" captioned Other operating costs. In "13" the
                            // same key's English caption says expenses.
                            add(
                                FinancialSheetItemBean(
                                    "其他业务成本",
                                    "Other operating costs",
                                    "其他業務成本",
                                    dataMap["otherOperationalCost"],
                                    yoyMap["otherOperationalCost"]
                                )
                            )

                            // Operating profit from "operatingProfit". From here to the end of the
                            // group the rows and keys match the "13" layout.
                            add(
                                FinancialSheetItemBean(
                                    "营业利润",
                                    "Operating profit",
                                    "營業利潤",
                                    dataMap["operatingProfit"],
                                    yoyMap["operatingProfit"]
                                )
                            )

                            // Non-operating income with an ASCII colon after 加. No sign handling
                            // is applied.
                            add(
                                FinancialSheetItemBean(
                                    "加:营业外收入",
                                    "Add: Non-operating income",
                                    "加:營業外收入",
                                    dataMap["nonoperatingIncome"],
                                    yoyMap["nonoperatingIncome"]
                                )
                            )

                            // Non-operating expenses. The value is shown as supplied, whatever its
                            // sign.
                            add(
                                FinancialSheetItemBean(
                                    "减:营业外支出",
                                    "Less: Non-operating expenses",
                                    "減:營業外支出",
                                    dataMap["nonoperatingExpense"],
                                    yoyMap["nonoperatingExpense"]
                                )
                            )

                            // Total profit from "totalProfit". Like every total here it is taken
                            // straight from the map, not derived from the rows above.
                            add(
                                FinancialSheetItemBean(
                                    "利润总额",
                                    "Total profit",
                                    "利潤總額",
                                    dataMap["totalProfit"],
                                    yoyMap["totalProfit"]
                                )
                            )

                            // Income tax from "incomeTaxCost". It uses the same captions as in
                            // "13".
                            add(
                                FinancialSheetItemBean(
                                    "减：所得税费用",
                                    "Less: Income tax expense",
                                    "減：所得稅費用",
                                    dataMap["incomeTaxCost"],
                                    yoyMap["incomeTaxCost"]
                                )
                            )

                            // Net profit, with the English caption Net profit rather than the Net
                            // income used by "13" and the fallback.
                            add(
                                FinancialSheetItemBean(
                                    "净利润",
                                    "Net profit",
                                    "淨利潤",
                                    dataMap["netProfit"],
                                    yoyMap["netProfit"]
                                )
                            )

                            // Continuing-operations profit from "operSustNetP". The Traditional
                            // caption is the same text in all three category layouts.
                            add(
                                FinancialSheetItemBean(
                                    "持续经营净利润",
                                    "Profit from Continuing Operations",
                                    "持績經營淨利潤",
                                    dataMap["operSustNetP"],
                                    yoyMap["operSustNetP"]
                                )
                            )

                            // Discontinued-operations profit. A missing "disconOperNetP" only
                            // leaves the row's figures null.
                            add(
                                FinancialSheetItemBean(
                                    "终止经营净利润",
                                    "Profit from discontinued operations",
                                    "終止經營淨利潤",
                                    dataMap["disconOperNetP"],
                                    yoyMap["disconOperNetP"]
                                )
                            )

                            // Parent-owner net profit, read from the same key as convertToInfo's
                            // last row.
                            add(
                                FinancialSheetItemBean(
                                    "归属母公司股东的净利润",
                                    "Profit attributable to shareholders",
                                    "歸屬母公司股東的淨利潤",
                                    dataMap["npParentCompanyOwners"],
                                    yoyMap["npParentCompanyOwners"]
                                )
                            )

                            // Minority interest is the group's 32nd and last row. toList() after
                            // the block turns the builder into the group's read-only item list.
                            add(
                                FinancialSheetItemBean(
                                    "少数股东损益",
                                    "Profit attributable to non-controlling shareholders",
                                    "少數股東損益",
                                    dataMap["minorityProfit"],
                                    yoyMap["minorityProfit"]
                                )
                            )

                        }.toList()

                    ))

                    //每股收益
                    add(
                        FinancialSheetGroupBean(
                            "每股收益",
                            "EPS",
                            "每股收益",
                            mutableListOf<FinancialSheetItemBean>().apply {
                                // EPS group for "31". It opens with basic EPS, the same key and
                                // caption as the other layouts.
                                add(
                                    FinancialSheetItemBean(
                                        "基本每股收益",
                                        "Basic earnings per share",
                                        "基本每股收益",
                                        dataMap["basicEps"],
                                        yoyMap["basicEps"]
                                    )
                                )
                                // Diluted EPS. It is kept identical to the other layouts so rows
                                // line up across categories.
                                add(
                                    FinancialSheetItemBean(
                                        "稀释每股收益",
                                        "Diluted earnings per share",
                                        "稀釋每股收益",
                                        dataMap["dilutedEps"],
                                        yoyMap["dilutedEps"]
                                    )
                                )
                                // Other comprehensive income, parent of the two "oci" rows below.
                                add(
                                    FinancialSheetItemBean(
                                        "其他综合收益",
                                        "Other comprehensive income",
                                        "其他綜合收益",
                                        dataMap["otherCompositeIncome"],
                                        yoyMap["otherCompositeIncome"]
                                    )
                                )
                                // OCI to parent owners from "ociParentCompanyOwners".
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ociParentCompanyOwners"],
                                        yoyMap["ociParentCompanyOwners"]
                                    )
                                )
                                // OCI to minority owners from "ociMinorityOwners". It closes the
                                // OCI block.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ociMinorityOwners"],
                                        yoyMap["ociMinorityOwners"]
                                    )
                                )
                                // Total comprehensive income, parent of the two "ci" rows below.
                                add(
                                    FinancialSheetItemBean(
                                        "综合收益总额",
                                        "Total comprehensive income",
                                        "綜合收益總額",
                                        dataMap["totalCompositeIncome"],
                                        yoyMap["totalCompositeIncome"]
                                    )
                                )
                                // Comprehensive income to parent owners. The label text repeats
                                // the OCI sub-row's, but the key is "ciParentCompanyOwners".
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ciParentCompanyOwners"],
                                        yoyMap["ciParentCompanyOwners"]
                                    )
                                )
                                // Last row of the "31" layout. The builder then returns two
                                // groups, 32 and 8 rows long.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ciMinorityOwners"],
                                        yoyMap["ciMinorityOwners"]
                                    )
                                )


                            }.toList()
                        )
                    )


                }.toList()
            }
            "35"->{
                // Layout for category "35" is the longest: 42 rows in the untitled group plus 8
                // EPS rows, 50 rows in total. Its premium, reinsurance, claims and reserve keys
                // appear in no other layout.
                return mutableListOf<FinancialSheetGroupBean>().apply {
                    //营业利润
                    add(FinancialSheetGroupBean(
                        "",
                        "",
                        "",
                        mutableListOf<FinancialSheetItemBean>().apply {


                            // Top row reads "totalOperatingRevenue" with the 营业收入 caption, as in
                            // the "31" layout.
                            add(
                                FinancialSheetItemBean(
                                    "营业收入",
                                    "Operating income",
                                    "營業收入",
                                    dataMap["totalOperatingRevenue"],
                                    yoyMap["totalOperatingRevenue"]
                                )
                            )

                            // Earned premiums from "premiumsEarned". They act as parent for the
                            // three 其中 rows that follow.
                            add(
                                FinancialSheetItemBean(
                                    "已赚保费",
                                    "Earned premiums",
                                    "已賺保費",
                                    dataMap["premiumsEarned"],
                                    yoyMap["premiumsEarned"]
                                )
                            )

                            // Premium income sub-row. Each 其中 row sits under the nearest preceding
                            // row without that prefix.
                            add(
                                FinancialSheetItemBean(
                                    "其中:保费业务收入",
                                    "Including: Premium income",
                                    "其中:保費業務收入",
                                    dataMap["premiumsIncome"],
                                    yoyMap["premiumsIncome"]
                                )
                            )

                            // The label combines 其中 and 减 (Less). The "reinsurance" value is still
                            // passed through without negation.
                            add(
                                FinancialSheetItemBean(
                                    "其中:减:分出保费",
                                    "Including: Less: Premiums ceded",
                                    "其中:減:分出保費",
                                    dataMap["reinsurance"],
                                    yoyMap["reinsurance"]
                                )
                            )

                            // Unearned premium reserve change. It is the last sub-row of the
                            // premiums block, read from "unearnedPremiumReserve".
                            add(
                                FinancialSheetItemBean(
                                    "其中:减:提取未到期责任准备金",
                                    "Including: Less: Changes in unearned premium provisions",
                                    "其中:減:提取未到期責任準備金",
                                    dataMap["unearnedPremiumReserve"],
                                    yoyMap["unearnedPremiumReserve"]
                                )
                            )

                            // Investment income returns to top level here. It is parent only of
                            // the associates row directly after it.
                            add(
                                FinancialSheetItemBean(
                                    "投资净收益",
                                    "Net investment income",
                                    "投資淨收益",
                                    dataMap["investIncome"],
                                    yoyMap["investIncome"]
                                )
                            )

                            // Associates income. Its English caption here drops the word
                            // Investment used by the "13" and "31" layouts, though the key is the
                            // same.
                            add(
                                FinancialSheetItemBean(
                                    "其中：对联营企业和合营企业的投资收益",
                                    "Including: Income from associates and joint ventures",
                                    "其中：對聯營企業和合營企業的投資收益",
                                    dataMap["investIncomeAssociates"],
                                    yoyMap["investIncomeAssociates"]
                                )
                            )

                            // Hedging gains from "netOpenHedgeIncome", shared with the other
                            // category layouts.
                            add(
                                FinancialSheetItemBean(
                                    "净敞口套期收益",
                                    "Net gains from hedging instruments",
                                    "淨敞口套期收益",
                                    dataMap["netOpenHedgeIncome"],
                                    yoyMap["netOpenHedgeIncome"]
                                )
                            )

                            // Fair-value change gains, same key and caption as in "31".
                            add(
                                FinancialSheetItemBean(
                                    "公允价值变动净收益",
                                    "Net gains from changes in fair value",
                                    "公允價值變動淨收益",
                                    dataMap["fairValueChangeIncome"],
                                    yoyMap["fairValueChangeIncome"]
                                )
                            )

                            // Exchange gains. As in the other category layouts, the fallback never
                            // reads this key.
                            add(
                                FinancialSheetItemBean(
                                    "汇兑净收益",
                                    "Net exchange gains",
                                    "匯兌淨收益",
                                    dataMap["exchangeIncome"],
                                    yoyMap["exchangeIncome"]
                                )
                            )

                            // Other income comes before other operating income here, matching the
                            // "31" order.
                            add(
                                FinancialSheetItemBean(
                                    "其他收益",
                                    "Other income",
                                    "其他收益",
                                    dataMap["otherRevenue"],
                                    yoyMap["otherRevenue"]
                                )
                            )

                            // Other operating income from "otherOperatingRevenue".
                            add(
                                FinancialSheetItemBean(
                                    "其他业务收入",
                                    "Other operating income",
                                    "其他業務收入",
                                    dataMap["otherOperatingRevenue"],
                                    yoyMap["otherOperatingRevenue"]
                                )
                            )

                            // Asset disposal gains close the income side before the long expense
                            // block.
                            add(
                                FinancialSheetItemBean(
                                    "资产处置收益",
                                    "Gains on disposal of assets",
                                    "資產處置收益",
                                    dataMap["assetDealIncome"],
                                    yoyMap["assetDealIncome"]
                                )
                            )

                            // Expense block parent. All rows below up to operating profit are
                            // shown as siblings except the two marked 其中.
                            add(
                                FinancialSheetItemBean(
                                    "营业支出",
                                    "Operating expenses",
                                    "營業支出",
                                    dataMap["totalOperatingCost"],
                                    yoyMap["totalOperatingCost"]
                                )
                            )

                            // Allocation of ceded premiums from "reinsAllocationPaid". This key
                            // appears only in this layout.
                            add(
                                FinancialSheetItemBean(
                                    "分出保费的分摊",
                                    "Allocation of ceded premiums",
                                    "分出保費的分攤",
                                    dataMap["reinsAllocationPaid"],
                                    yoyMap["reinsAllocationPaid"]
                                )
                            )

                            // Recovered insurance service expenses. The 减 in the caption is text
                            // only; "reinsRecovered" is shown as supplied.
                            add(
                                FinancialSheetItemBean(
                                    "减：摊回保险服务费用",
                                    "Less: Recovery of insurance service expenses",
                                    "減：攤回保險服務費用",
                                    dataMap["reinsRecovered"],
                                    yoyMap["reinsRecovered"]
                                )
                            )

                            // Underwriting financial losses from "insNetInsFinanceExpen". The key
                            // is used exactly as spelled.
                            add(
                                FinancialSheetItemBean(
                                    "承保财务损失",
                                    "Underwriting financial losses",
                                    "承保財務損失",
                                    dataMap["insNetInsFinanceExpen"],
                                    yoyMap["insNetInsFinanceExpen"]
                                )
                            )

                            // Ceded reinsurance financial results from "reinHeldNetInsFinIncome".
                            // It pairs with the row above by position only.
                            add(
                                FinancialSheetItemBean(
                                    "减：分出再保险财务损益",
                                    "Less: Ceded reinsurance financial results",
                                    "減：分出再保險財務損益",
                                    dataMap["reinHeldNetInsFinIncome"],
                                    yoyMap["reinHeldNetInsFinIncome"]
                                )
                            )

                            // Surrender benefits from "refundedPremiums". The key and the caption
                            // describe the item differently, so the key, not the caption, decides
                            // the figure.
                            add(
                                FinancialSheetItemBean(
                                    "退保金",
                                    "Surrender benefits",
                                    "退保金",
                                    dataMap["refundedPremiums"],
                                    yoyMap["refundedPremiums"]
                                )
                            )

                            // Claims paid from "compensationExpense". It is followed directly by
                            // the reinsurance recovery of those claims.
                            add(
                                FinancialSheetItemBean(
                                    "赔付支出",
                                    "Claims paid",
                                    "賠付支出",
                                    dataMap["compensationExpense"],
                                    yoyMap["compensationExpense"]
                                )
                            )

                            // Recovered claims read from "amortizationExpense". Like the other 减
                            // rows, no sign change is applied.
                            add(
                                FinancialSheetItemBean(
                                    "减：摊回赔付支出",
                                    "Less: Claims recovered through reinsurance",
                                    "減：攤回賠付支出",
                                    dataMap["amortizationExpense"],
                                    yoyMap["amortizationExpense"]
                                )
                            )

                            // Insurance contract reserve change from "premiumReserve". It is
                            // followed by its recovered counterpart.
                            add(
                                FinancialSheetItemBean(
                                    "提取保险责任准备金",
                                    "Changes in insurance contract provisions",
                                    "提取保險責任準備金",
                                    dataMap["premiumReserve"],
                                    yoyMap["premiumReserve"]
                                )
                            )

                            // Recovered reserves from "amortizationPremiumReserve". The key is
                            // only used in this layout.
                            add(
                                FinancialSheetItemBean(
                                    "减：摊回保险责任准备金",
                                    "Less: Recovered insurance contract provisions",
                                    "減：攤回保險責任準備金",
                                    dataMap["amortizationPremiumReserve"],
                                    yoyMap["amortizationPremiumReserve"]
                                )
                            )

                            // Policyholder dividends from "policyDividendPayout".
                            add(
                                FinancialSheetItemBean(
                                    "保单红利支出",
                                    "Policyholder dividends",
                                    "保單紅利支出",
                                    dataMap["policyDividendPayout"],
                                    yoyMap["policyDividendPayout"]
                                )
                            )

                            // Reinsurance costs from "reinsuranceCost". The later 其中 row with
                            // "amortizationReinsuranceCost" relates to it in caption, but it nests
                            // under 管理费用 by position.
                            add(
                                FinancialSheetItemBean(
                                    "分保费用",
                                    "Reinsurance costs",
                                    "分保費用",
                                    dataMap["reinsuranceCost"],
                                    yoyMap["reinsuranceCost"]
                                )
                            )

                            // Tax and surcharges, the same key as every other layout.
                            add(
                                FinancialSheetItemBean(
                                    "营业税金及附加",
                                    "Business taxes and surcharges",
                                    "營業稅金及附加",
                                    dataMap["operatingTaxSurcharges"],
                                    yoyMap["operatingTaxSurcharges"]
                                )
                            )

                            // Administrative expenses from "totalAdminExpense". They are the
                            // parent of the next two 其中 rows.
                            add(
                                FinancialSheetItemBean(
                                    "管理费用",
                                    "Administrative expenses",
                                    "管理費用",
                                    dataMap["totalAdminExpense"],
                                    yoyMap["totalAdminExpense"]
                                )
                            )

                            // "operatingAndAdminExpense" appears here as a sub-row, whereas the
                            // "13" layout shows it at top level.
                            add(
                                FinancialSheetItemBean(
                                    "其中:业务及管理费",
                                    "Including: Operating and administrative expenses",
                                    "其中:業務及管理費",
                                    dataMap["operatingAndAdminExpense"],
                                    yoyMap["operatingAndAdminExpense"]
                                )
                            )

                            // Recovered reinsurance expenses, a sub-row under 管理费用 because it
                            // follows it with a 其中 prefix.
                            add(
                                FinancialSheetItemBean(
                                    "其中:减:摊回分保费用",
                                    "Including: Less: Recovered reinsurance expenses",
                                    "其中:減:攤回分保費用",
                                    dataMap["amortizationReinsuranceCost"],
                                    yoyMap["amortizationReinsuranceCost"]
                                )
                            )

                            // Other operating costs come before the impairment rows here, the
                            // reverse of the "13" and "31" order.
                            add(
                                FinancialSheetItemBean(
                                    "其他业务成本",
                                    "Other operating costs",
                                    "其他業務成本",
                                    dataMap["otherOperationalCost"],
                                    yoyMap["otherOperationalCost"]
                                )
                            )

                            // Asset impairment row. It follows the same key through all four
                            // layouts.
                            add(
                                FinancialSheetItemBean(
                                    "资产减值损失",
                                    "Asset impairment losses",
                                    "資產減值損失",
                                    dataMap["assetImpairmentLoss"],
                                    yoyMap["assetImpairmentLoss"]
                                )
                            )

                            // Credit impairment is the last expense-side row before operating
                            // profit.
                            add(
                                FinancialSheetItemBean(
                                    "信用减值损失",
                                    "Credit impairment losses",
                                    "信用減值損失",
                                    dataMap["creditImpairmentP"],
                                    yoyMap["creditImpairmentP"]
                                )
                            )

                            // Operating profit. From here the rows repeat the profit tail of the
                            // other category layouts.
                            add(
                                FinancialSheetItemBean(
                                    "营业利润",
                                    "Operating profit",
                                    "營業利潤",
                                    dataMap["operatingProfit"],
                                    yoyMap["operatingProfit"]
                                )
                            )

                            // Non-operating income. The 加 is caption text only.
                            add(
                                FinancialSheetItemBean(
                                    "加:营业外收入",
                                    "Add: Non-operating income",
                                    "加:營業外收入",
                                    dataMap["nonoperatingIncome"],
                                    yoyMap["nonoperatingIncome"]
                                )
                            )

                            // Non-operating expenses. The 减 is caption text only.
                            add(
                                FinancialSheetItemBean(
                                    "减:营业外支出",
                                    "Less: Non-operating expenses",
                                    "減:營業外支出",
                                    dataMap["nonoperatingExpense"],
                                    yoyMap["nonoperatingExpense"]
                                )
                            )

                            // Total profit from "totalProfit".
                            add(
                                FinancialSheetItemBean(
                                    "利润总额",
                                    "Total profit",
                                    "利潤總額",
                                    dataMap["totalProfit"],
                                    yoyMap["totalProfit"]
                                )
                            )

                            // Income tax expense from "incomeTaxCost".
                            add(
                                FinancialSheetItemBean(
                                    "减：所得税费用",
                                    "Less: Income tax expense",
                                    "減：所得稅費用",
                                    dataMap["incomeTaxCost"],
                                    yoyMap["incomeTaxCost"]
                                )
                            )

                            // Net profit, captioned Net profit in English as in "31".
                            add(
                                FinancialSheetItemBean(
                                    "净利润",
                                    "Net profit",
                                    "淨利潤",
                                    dataMap["netProfit"],
                                    yoyMap["netProfit"]
                                )
                            )

                            // Continuing-operations profit.
                            add(
                                FinancialSheetItemBean(
                                    "持续经营净利润",
                                    "Profit from Continuing Operations",
                                    "持績經營淨利潤",
                                    dataMap["operSustNetP"],
                                    yoyMap["operSustNetP"]
                                )
                            )

                            // Discontinued-operations profit.
                            add(
                                FinancialSheetItemBean(
                                    "终止经营净利润",
                                    "Profit from discontinued operations",
                                    "終止經營淨利潤",
                                    dataMap["disconOperNetP"],
                                    yoyMap["disconOperNetP"]
                                )
                            )

                            // Parent-owner net profit.
                            add(
                                FinancialSheetItemBean(
                                    "归属母公司股东的净利润",
                                    "Profit attributable to shareholders",
                                    "歸屬母公司股東的淨利潤",
                                    dataMap["npParentCompanyOwners"],
                                    yoyMap["npParentCompanyOwners"]
                                )
                            )

                            // 42nd and last row of the "35" main group.
                            add(
                                FinancialSheetItemBean(
                                    "少数股东损益",
                                    "Profit attributable to non-controlling shareholders",
                                    "少數股東損益",
                                    dataMap["minorityProfit"],
                                    yoyMap["minorityProfit"]
                                )
                            )

                        }.toList()

                    ))

                    //每股收益
                    add(
                        FinancialSheetGroupBean(
                            "每股收益",
                            "EPS",
                            "每股收益",
                            mutableListOf<FinancialSheetItemBean>().apply {
                                // EPS group for "35". It holds the same eight keys in the same
                                // order as the other layouts.
                                add(
                                    FinancialSheetItemBean(
                                        "基本每股收益",
                                        "Basic earnings per share",
                                        "基本每股收益",
                                        dataMap["basicEps"],
                                        yoyMap["basicEps"]
                                    )
                                )
                                // Diluted EPS.
                                add(
                                    FinancialSheetItemBean(
                                        "稀释每股收益",
                                        "Diluted earnings per share",
                                        "稀釋每股收益",
                                        dataMap["dilutedEps"],
                                        yoyMap["dilutedEps"]
                                    )
                                )
                                // OCI parent row, followed by its two sub-rows.
                                add(
                                    FinancialSheetItemBean(
                                        "其他综合收益",
                                        "Other comprehensive income",
                                        "其他綜合收益",
                                        dataMap["otherCompositeIncome"],
                                        yoyMap["otherCompositeIncome"]
                                    )
                                )
                                // OCI to parent owners.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ociParentCompanyOwners"],
                                        yoyMap["ociParentCompanyOwners"]
                                    )
                                )
                                // OCI to minority owners.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ociMinorityOwners"],
                                        yoyMap["ociMinorityOwners"]
                                    )
                                )
                                // Total comprehensive income parent row.
                                add(
                                    FinancialSheetItemBean(
                                        "综合收益总额",
                                        "Total comprehensive income",
                                        "綜合收益總額",
                                        dataMap["totalCompositeIncome"],
                                        yoyMap["totalCompositeIncome"]
                                    )
                                )
                                // Comprehensive income to parent owners, read from the "ci" key,
                                // not the "oci" one.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属母公司股东",
                                        "Including: Attributable to owners of the parent",
                                        "其中：歸屬母公司股東",
                                        dataMap["ciParentCompanyOwners"],
                                        yoyMap["ciParentCompanyOwners"]
                                    )
                                )
                                // Last "35" row. The branch then returns its two groups.
                                add(
                                    FinancialSheetItemBean(
                                        "其中：归属少数股东",
                                        "Including: Attributable to non-controlling interests",
                                        "其中：歸屬少數股東",
                                        dataMap["ciMinorityOwners"],
                                        yoyMap["ciMinorityOwners"]
                                    )
                                )


                            }.toList()
                        )
                    )


                }.toList()
            }
        }
        // Fallback layout, reached for null or any category other than the three matched above. It
        // returns three groups of 9, 16 and 8 rows, 33 in total. It is the only layout with a
        // titled middle group and the only one reading "operatingRevenue", "operatingCost",
        // "randd", "operatingExpense" and "financialExpense".
        return mutableListOf<FinancialSheetGroupBean>().apply {
            //营业利润
            add(FinancialSheetGroupBean(
                "",
                "",
                "",
                mutableListOf<FinancialSheetItemBean>().apply {


                    // Total revenue from "totalOperatingRevenue", captioned 营业总收入 as in the "13"
                    // layout.
                    add(
                        FinancialSheetItemBean(
                            "营业总收入",
                            "Total revenue",
                            "營業總收入",
                            dataMap["totalOperatingRevenue"],
                            yoyMap["totalOperatingRevenue"]
                        )
                    )

                    // Revenue from "operatingRevenue", a key the category layouts do not read. For
                    // example, a category "31" caller with only "operatingRevenue" filled would
                    // see a null top row.
                    add(
                        FinancialSheetItemBean(
                            "营业收入",
                            "Revenue",
                            "營業收入",
                            dataMap["operatingRevenue"],
                            yoyMap["operatingRevenue"]
                        )
                    )

                    // "totalOperatingCost" is captioned 营业总成本 here, not 营业支出. The same figure gets
                    // a different caption than in the category layouts.
                    add(
                        FinancialSheetItemBean(
                            "营业总成本",
                            "Total Operating Costs",
                            "營業總成本",
                            dataMap["totalOperatingCost"],
                            yoyMap["totalOperatingCost"]
                        )
                    )

                    // Operating cost from "operatingCost", which convertToInfo also reads for its
                    // cost row.
                    add(
                        FinancialSheetItemBean(
                            "营业成本",
                            "Operating Costs",
                            "營業成本",
                            dataMap["operatingCost"],
                            yoyMap["operatingCost"]
                        )
                    )

                    // Tax and surcharges, shared key.
                    add(
                        FinancialSheetItemBean(
                            "营业税金及附加",
                            "Business Taxes and Surcharges",
                            "營業稅金及附加",
                            dataMap["operatingTaxSurcharges"],
                            yoyMap["operatingTaxSurcharges"]
                        )
                    )

                    // Research and development costs from "randd". The key is used as written.
                    add(
                        FinancialSheetItemBean(
                            "研发费用",
                            "Research and development costs",
                            "研發費用",
                            dataMap["randd"],
                            yoyMap["randd"]
                        )
                    )

                    // Selling expenses are read from "operatingExpense". The key and the caption
                    // differ, so the key decides what appears.
                    add(
                        FinancialSheetItemBean(
                            "销售费用",
                            "Selling expenses",
                            "銷售費用",
                            dataMap["operatingExpense"],
                            yoyMap["operatingExpense"]
                        )
                    )

                    // Financial expenses from "financialExpense", read only in this layout.
                    add(
                        FinancialSheetItemBean(
                            "财务费用",
                            "Financial expenses",
                            "財務費用",
                            dataMap["financialExpense"],
                            yoyMap["financialExpense"]
                        )
                    )

                    // Administrative expenses close the first group at 9 rows. This group has no
                    // profit rows; those follow in the titled group.
                    add(
                        FinancialSheetItemBean(
                            "管理费用",
                            "Administrative expenses",
                            "管理費用",
                            dataMap["totalAdminExpense"],
                            yoyMap["totalAdminExpense"]
                        )
                    )


                }.toList()

            ))


            //其他经营收益
            add(
                FinancialSheetGroupBean(
                    "其他经营收益",
                    "Other operating income",
                    "其他經營收益",
                    mutableListOf<FinancialSheetItemBean>().apply {


                        // First row of the group titled 其他经营收益 / Other operating income. The group
                        // runs on past operating profit to minority profit, 16 rows in all.
                        // Impairment rows open it here, whereas in the category layouts they sit
                        // among the expenses.
                        add(
                            FinancialSheetItemBean(
                                "资产减值损失",
                                "Asset Impairment Losses",
                                "資產減值損失",
                                dataMap["assetImpairmentLoss"],
                                yoyMap["assetImpairmentLoss"]
                            )
                        )

                        // Credit impairment. Its Traditional caption differs from the category
                        // layouts' text by one character; the key is the same.
                        add(
                            FinancialSheetItemBean(
                                "信用减值损失",
                                "Credit Impairment Losses",
                                "信用减值損失",
                                dataMap["creditImpairmentP"],
                                yoyMap["creditImpairmentP"]
                            )
                        )

                        // Fair-value change row captioned 公允价值变动收益, without the 净 used by the
                        // category layouts.
                        add(
                            FinancialSheetItemBean(
                                "公允价值变动收益",
                                "Gains/Losses from Fair Value Changes",
                                "公允價值變動收益",
                                dataMap["fairValueChangeIncome"],
                                yoyMap["fairValueChangeIncome"]
                            )
                        )

                        // Asset disposal gains, with an English caption that names both gains and
                        // losses.
                        add(
                            FinancialSheetItemBean(
                                "资产处置收益",
                                "Gains/Losses on Disposal of Assets",
                                "資産處置收益",
                                dataMap["assetDealIncome"],
                                yoyMap["assetDealIncome"]
                            )
                        )

                        // Investment income. Here it has no associates sub-row, so
                        // "investIncomeAssociates" is never read for these categories.
                        add(
                            FinancialSheetItemBean(
                                "投资净收益",
                                "Investment Income (Net)",
                                "投資淨收益",
                                dataMap["investIncome"],
                                yoyMap["investIncome"]
                            )
                        )

                        // Other income from "otherRevenue". The fallback layout does not read
                        // "otherOperatingRevenue" anywhere.
                        add(
                            FinancialSheetItemBean(
                                "其他收益",
                                "Other Income",
                                "其他收益",
                                dataMap["otherRevenue"],
                                yoyMap["otherRevenue"]
                            )
                        )

                        // Operating profit sits inside the titled group here, not in the untitled
                        // first group.
                        add(
                            FinancialSheetItemBean(
                                "营业利润",
                                "Operating profit",
                                "營業利潤",
                                dataMap["operatingProfit"],
                                yoyMap["operatingProfit"]
                            )
                        )

                        // Non-operating income. The value passes through unchanged.
                        add(
                            FinancialSheetItemBean(
                                "加:营业外收入",
                                "Add: Non-operating Income",
                                "加:營業外收入",
                                dataMap["nonoperatingIncome"],
                                yoyMap["nonoperatingIncome"]
                            )
                        )

                        // Non-operating expenses. The Traditional caption uses the same 减
                        // character as the Simplified one.
                        add(
                            FinancialSheetItemBean(
                                "减:营业外支出",
                                "Less: Non-operating Expenses",
                                "减:營業外支出",
                                dataMap["nonoperatingExpense"],
                                yoyMap["nonoperatingExpense"]
                            )
                        )


                        // Total profit from "totalProfit".
                        add(
                            FinancialSheetItemBean(
                                "利润总额",
                                "Total Profit",
                                "利潤總額",
                                dataMap["totalProfit"],
                                yoyMap["totalProfit"]
                            )
                        )

                        // Income tax. The three captions use different colon forms, and only the
                        // Simplified one uses a full-width colon.
                        add(
                            FinancialSheetItemBean(
                                "减：所得税费用",
                                "Less: Income Tax Expense",
                                "减:所得税費用",
                                dataMap["incomeTaxCost"],
                                yoyMap["incomeTaxCost"]
                            )
                        )

                        // Net profit, with the English caption Net income as in "13".
                        add(
                            FinancialSheetItemBean(
                                "净利润",
                                "Net income",
                                "淨利潤",
                                dataMap["netProfit"],
                                yoyMap["netProfit"]
                            )
                        )

                        // The Simplified caption carries the 按经营持续性分类： classification prefix,
                        // while the English and Traditional captions show only the item name.
                        add(
                            FinancialSheetItemBean(
                                "按经营持续性分类： 持续经营净利润",
                                "Profit from Continuing Operations",
                                "持績經營淨利潤",
                                dataMap["operSustNetP"],
                                yoyMap["operSustNetP"]
                            )
                        )

                        // Discontinued-operations row. It shares the classification prefix in its
                        // Simplified caption with the row above.
                        add(
                            FinancialSheetItemBean(
                                "按经营持续性分类：  终止经营净利润",
                                "Profit/Loss from Discontinued Operations",
                                "終止經營淨利潤",
                                dataMap["disconOperNetP"],
                                yoyMap["disconOperNetP"]
                            )
                        )

                        // Parent-owner net profit, with the 按所有权归属分类： prefix in Simplified only.
                        add(
                            FinancialSheetItemBean(
                                "按所有权归属分类： 归属母公司股东的净利润",
                                "Profit attributable to shareholders",
                                "歸屬母公司股東的淨利潤",
                                dataMap["npParentCompanyOwners"],
                                yoyMap["npParentCompanyOwners"]
                            )
                        )

                        // Minority profit is the 16th and last row of the titled group.
                        add(
                            FinancialSheetItemBean(
                                "按所有权归属分类： 少数股东损益",
                                "Profit attributable to non-controlling shareholders",
                                "少數股東損益",
                                dataMap["minorityProfit"],
                                yoyMap["minorityProfit"]
                            )
                        )


                    }.toList()
                )
            )


            //每股收益
            add(
                FinancialSheetGroupBean(
                    "每股收益",
                    "EPS",
                    "每股收益",
                    mutableListOf<FinancialSheetItemBean>().apply {
                        // EPS group for the fallback layout. It has the same eight keys as every
                        // category layout, so EPS rows match whatever the category.
                        add(
                            FinancialSheetItemBean(
                                "基本每股收益",
                                "Basic earnings per share",
                                "基本每股收益",
                                dataMap["basicEps"],
                                yoyMap["basicEps"]
                            )
                        )
                        // Diluted EPS.
                        add(
                            FinancialSheetItemBean(
                                "稀释每股收益",
                                "Diluted earnings per share",
                                "稀釋每股收益",
                                dataMap["dilutedEps"],
                                yoyMap["dilutedEps"]
                            )
                        )
                        // OCI parent row.
                        add(
                            FinancialSheetItemBean(
                                "其他综合收益",
                                "Other comprehensive income",
                                "其他綜合收益",
                                dataMap["otherCompositeIncome"],
                                yoyMap["otherCompositeIncome"]
                            )
                        )
                        // OCI to parent owners.
                        add(
                            FinancialSheetItemBean(
                                "其中：归属母公司股东",
                                "Including: Attributable to owners of the parent",
                                "其中：歸屬母公司股東",
                                dataMap["ociParentCompanyOwners"],
                                yoyMap["ociParentCompanyOwners"]
                            )
                        )
                        // OCI to minority owners.
                        add(
                            FinancialSheetItemBean(
                                "其中：归属少数股东",
                                "Including: Attributable to non-controlling interests",
                                "其中：歸屬少數股東",
                                dataMap["ociMinorityOwners"],
                                yoyMap["ociMinorityOwners"]
                            )
                        )
                        // Total comprehensive income parent row.
                        add(
                            FinancialSheetItemBean(
                                "综合收益总额",
                                "Total comprehensive income",
                                "綜合收益總額",
                                dataMap["totalCompositeIncome"],
                                yoyMap["totalCompositeIncome"]
                            )
                        )
                        // Comprehensive income to parent owners.
                        add(
                            FinancialSheetItemBean(
                                "其中：归属母公司股东",
                                "Including: Attributable to owners of the parent",
                                "其中：歸屬母公司股東",
                                dataMap["ciParentCompanyOwners"],
                                yoyMap["ciParentCompanyOwners"]
                            )
                        )
                        // Final row of the fallback layout. The outer builder then yields three
                        // groups.
                        add(
                            FinancialSheetItemBean(
                                "其中：归属少数股东",
                                "Including: Attributable to non-controlling interests",
                                "其中：歸屬少數股東",
                                dataMap["ciMinorityOwners"],
                                yoyMap["ciMinorityOwners"]
                            )
                        )




                    }.toList()
                )
            )


        }.toList()
    }

    /**
     * Builds a six-row summary from dataMap only. Rows use the four-argument
     * FinancialSheetItemBean constructor, so no year-on-year figure is set. It has no category
     * parameter, so every caller gets the same rows whatever the statement type.
     */
    fun convertToInfo(dataMap: Map<String, String>): List<FinancialSheetItemBean> {
        // Currency is looked up once and reused in all three title captions. The value goes
        // through defaultValue() from the project's ext package before use.
        val currency = dataMap["currency"].defaultValue()
        // The six rows are collected in a mutable builder and returned through toList() as a
        // read-only List.
        return mutableListOf<FinancialSheetItemBean>().apply {

            // Title row. Its value slot holds "endDate" instead of a figure, and its captions
            // embed the currency. If defaultValue() yields CNY, the English caption reads Income
            // Statement(CNY).
            add(FinancialSheetItemBean(
                "利润表(${currency})",
                "Income Statement(${currency})",
                "利潤表(${currency})",
                dataMap["endDate"]
            ))

            // Revenue from "operatingRevenue", the key the fallback layout uses for 营业收入, not the
            // "totalOperatingRevenue" key the category layouts caption that way.
            add(FinancialSheetItemBean(
                "营业收入",
                "Revenue",
                "營業收入",
                dataMap["operatingRevenue"]
            ))

            // Operating cost from "operatingCost". The category layouts never read this key, so
            // its presence depends on what the data source fills.
            add(FinancialSheetItemBean(
                "营业成本",
                "Operating Costs",
                "營業成本",
                dataMap["operatingCost"]
            ))

            // Operating profit, the one figure that every layout of convertToFNGroup also shows.
            add(FinancialSheetItemBean(
                "营业利润",
                "Operating profit",
                "營業利潤",
                dataMap["operatingProfit"]
            ))

            // Investment income, with an English caption shorter than the one used in the fallback
            // layout.
            add(FinancialSheetItemBean(
                "投资净收益",
                "Investment Income",
                "投資淨收益",
                dataMap["investIncome"]
            ))

            // Last row, read from "npParentCompanyOwners". Its Simplified caption adds 于 and 所有者
            // compared with the caption the layouts use for the same key.
            add(FinancialSheetItemBean(
                "归属于母公司所有者的净利润",
                "Parent Shareholders' Profit",
                "歸屬於母公司所有者的淨利潤",
                dataMap["npParentCompanyOwners"]
            ))
        }.toList()

    }


}
