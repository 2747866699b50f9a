/*
 * Turns flat string maps of balance-sheet figures into lists of FinancialSheetGroupBean and
 * FinancialSheetItemBean, with simplified Chinese, English and traditional Chinese labels on every
 * row. convertToFNGroup uses the category code to pick one of four fixed row layouts. Each row
 * pairs the dataMap entry with the yoyMap entry under the same key. convertToInfo builds a flat
 * six-row summary from dataMap alone. Both functions only read their maps through key lookups and
 * keep no state, so they can be called in any order and any number of times. A key missing from a
 * map yields a null value on that row, so a sparse map still produces every row of the chosen
 * layout.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Has no fields, so nothing carries over between calls. Each call builds new lists from its
 * arguments alone, and callers need no setup before calling either function.
 */
object FinaHKBalanceConvert {

    /**
     * Returns groups in sheet order. "594002" gives three groups, "594003" three, "594004" five,
     * and every other category, including null, gets the five-group fallback. No value is computed
     * here: every figure, totals included, is copied from dataMap or yoyMap, so a total that
     * disagrees with its detail rows is shown as it is. The return type allows null, but every
     * path in this function returns a non-null list.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>, yoyMap: Map<String, String>, category: String?
    ): List<FinancialSheetGroupBean>? {
        // The when has no else branch, so a category that matches none of the three literals
        // leaves it without returning and falls through to the fallback layout after it. Matching
        // is exact string equality: "594002" takes the banking layout, while "594001", " 594002"
        // or null all take the fallback.
        when (category) {
            //  银行业
            "594002" -> {
                // Collects this branch's groups in the order they are added: assets, then
                // liabilities, then equity. The list index of each group is fixed by that order.
                val dataBeans = mutableListOf<FinancialSheetGroupBean>()
                // Declared as var because each group starts by reassigning it to a new empty list.
                // Rows appended after a group is added go only to the next group.
                var groupItemBeans: MutableList<FinancialSheetItemBean>
                //  资产
                groupItemBeans = mutableListOf()
                // Every row in this function has the same shape: simplified label, English label,
                // traditional label, then dataMap[key] and yoyMap[key] with the same key. For
                // example, dataMap = {cash=1200} and an empty yoyMap give this row the value
                // "1200" and a null yoy value.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "现金及存放中央银行款项",
                        "Cash and deposits to the Central Bank",
                        "現金及存放中央銀行款項",
                        dataMap["cash"],
                        yoyMap["cash"]
                    )
                )
                // The key strings are looked up exactly as written, with Map.get, which returns
                // null for an absent key. Changing a key's spelling silently changes which entry
                // is read rather than causing an error.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "存放至同业款项",
                        "Deposits to other banks",
                        "存放至同業款項",
                        dataMap["dpstBank"],
                        yoyMap["dpstBank"]
                    )
                )
                // trdFnlAss is also read by the 594004 and fallback layouts for their trading
                // asset row. The same dataMap entry feeds whichever layout the category selects.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "交易性金融资产",
                        "Trading account assets",
                        "交易性金融資產",
                        dataMap["trdFnlAss"],
                        yoyMap["trdFnlAss"]
                    )
                )
                // spclFnnclasst also appears in the insurance layout, where it comes after the
                // held-to-maturity and available-for-sale rows rather than before them. The row
                // order differs between the layouts even though the keys are the same.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "指定以公允价值列账金融资产",
                        "Financial assets at fair value",
                        "指定以公允價值列賬金融資產",
                        dataMap["spclFnnclasst"],
                        yoyMap["spclFnnclasst"]
                    )
                )
                // mtrtyInvest and saleFnnlAsst are read by the banking and insurance layouts.
                // saleFnnlAsst also appears in the non-current assets group of the 594004 and
                // fallback layouts.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "持有至到期投资",
                        "Held to maturity investments",
                        "持有至到期投資",
                        dataMap["mtrtyInvest"],
                        yoyMap["mtrtyInvest"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "可供出售金融资产",
                        "Salable financial assets",
                        "可供出售金融資產",
                        dataMap["saleFnnlAsst"],
                        yoyMap["saleFnnlAsst"]
                    )
                )
                // alliedEquity and controlEquity are read by all four layouts. In the 594004 and
                // fallback layouts they sit in the non-current assets group instead of a single
                // assets group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "联营公司权益",
                        "Associated company interests",
                        "聯營公司權益",
                        dataMap["alliedEquity"],
                        yoyMap["alliedEquity"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "共同控制体权益",
                        "Joint control of entity interests",
                        "共同控制體權益",
                        dataMap["controlEquity"],
                        yoyMap["controlEquity"]
                    )
                )
                // customLoans is read only by this banking layout. The insurance layout's loan row
                // reads a different key, loans, so the two entries are never mixed.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "客户贷款及其他账款",
                        "Customer loans and other accounts",
                        "客戶貸款及其他賬款",
                        dataMap["customLoans"],
                        yoyMap["customLoans"]
                    )
                )
                // The derivative financial assets row reads the key fnnlAsstets as spelt. The
                // insurance layout uses the same key for its derivative row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "衍生金融资产",
                        "Derivative financial assets",
                        "衍生金融資產",
                        dataMap["fnnlAsstets"],
                        yoyMap["fnnlAsstets"]
                    )
                )
                // goodwill, intgibleAssets, equip and investProperty are read by all four layouts,
                // though their order differs: here goodwill comes before intangibles, while the
                // insurance layout puts intangibles first.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "商誉",
                        "Goodwill",
                        "商譽",
                        dataMap["goodwill"],
                        yoyMap["goodwill"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "无形资产",
                        "Intangible assets",
                        "無形資產",
                        dataMap["intgibleAssets"],
                        yoyMap["intgibleAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "不动产、厂房和设备",
                        "Property, plant and equipment",
                        "不動產、廠房和設備",
                        dataMap["equip"],
                        yoyMap["equip"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "投资物业",
                        "Investment property",
                        "投資物業",
                        dataMap["investProperty"],
                        yoyMap["investProperty"]
                    )
                )
                // taxAssets is read only in this banking branch. The insurance, 594004 and
                // fallback layouts fill their tax asset row from recovTax instead.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "即期税项资产",
                        "Current tax assets",
                        "即期稅項資產",
                        dataMap["taxAssets"],
                        yoyMap["taxAssets"]
                    )
                )
                // dtAssets, deferred tax assets, is read by every layout. Elsewhere it is always
                // the last detail row before the special-items and total rows of its asset group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税资产",
                        "Deferred tax assets",
                        "遞延所得稅資產",
                        dataMap["dtAssets"],
                        yoyMap["dtAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "其他资产",
                        "Other assets",
                        "其他資產",
                        dataMap["othrAssets"],
                        yoyMap["othrAssets"]
                    )
                )
                // The special-items row sits between the detail rows and the total. The code
                // places it there only by the order of the add calls; nothing checks that the
                // details plus this row sum to the total.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产特殊科目",
                        "Special items of assets",
                        "資產特殊科目",
                        dataMap["assetsSi"],
                        yoyMap["assetsSi"]
                    )
                )
                // totalAsst is read twice in this branch: here and in the last equity row. Both
                // rows therefore always show the same value and the same yoy entry.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计",
                        "Total assets",
                        "資產合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                // toList copies the 19 asset rows into a new list for the group, so the group
                // keeps them whatever later happens to groupItemBeans. The English header string
                // is "Total assets" while the other two headers name the section; all three are
                // passed through unchanged.
                dataBeans.add(FinancialSheetGroupBean("资产", "Total assets", "資產", groupItemBeans.toList()))
                //  负债
                groupItemBeans = mutableListOf()
                // The liabilities group starts from the new empty list assigned just before and
                // holds 16 rows. It ends with total liabilities and then total assets less total
                // liabilities.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "同业存放至本行款项",
                        "Interbank and other financial institutions deposits",
                        "同業存放至本行款項",
                        dataMap["dpstBankStc"],
                        yoyMap["dpstBankStc"]
                    )
                )
                // cstmDeposit and dpstBankStc are read only by this banking layout. The insurance
                // liabilities use their own keys, such as insursContraPay and investContraPay.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "客户存款",
                        "Customer deposits",
                        "客戶存款",
                        dataMap["cstmDeposit"],
                        yoyMap["cstmDeposit"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "交易性金融负债",
                        "Trading account liabilities",
                        "交易性金融負債",
                        dataMap["trdfnnlLiab"],
                        yoyMap["trdfnnlLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "指定以公允价值列账金融负债",
                        "Financial liabilities at fair value",
                        "指定以公允價值列賬金融負債",
                        dataMap["speFnnclLiab"],
                        yoyMap["speFnnclLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "衍生金融负债",
                        "Derivative financial liabilities",
                        "衍生金融負債",
                        dataMap["derFnnclLiab"],
                        yoyMap["derFnnclLiab"]
                    )
                )
                // issudDepCer and issudEbtsec are read only here. If the source map never has
                // these keys, the rows still appear, with null values.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "已发行存款证",
                        "Issued certificate of deposit",
                        "已發行存款證",
                        dataMap["issudDepCer"],
                        yoyMap["issudDepCer"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "已发行债务证券",
                        "Issued debt instruments",
                        "已發行債務證券",
                        dataMap["issudEbtsec"],
                        yoyMap["issudEbtsec"]
                    )
                )
                // plcyOstdClaim is read only in this banking layout. The insurance layout has no
                // row for this key.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "保单及未决赔付",
                        "Policies and Pending Claims",
                        "保單及未決賠付",
                        dataMap["plcyOstdClaim"],
                        yoyMap["plcyOstdClaim"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "后偿负债",
                        "Subordinated debt",
                        "後償負債",
                        dataMap["subLiab"],
                        yoyMap["subLiab"]
                    )
                )
                // taxPayable is the one liability key read by all four layouts. In the 594004 and
                // fallback layouts it sits in the current liabilities group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应交税费",
                        "Tax payable",
                        "應交稅費",
                        dataMap["taxPayable"],
                        yoyMap["taxPayable"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税负债",
                        "Deferred tax liabilities",
                        "遞延所得稅負債",
                        dataMap["detaxLiab"],
                        yoyMap["detaxLiab"]
                    )
                )
                // othrAcctEtc appears only in the banking layout. The key is used as written, with
                // no further lookup.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "其他账项、预提费用及递延收益",
                        "Other accounts, accruals and deferred income",
                        "其他賬項、預提費用及遞延收益",
                        dataMap["othrAcctEtc"],
                        yoyMap["othrAcctEtc"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "其他负债",
                        "Other liabilities",
                        "其他負債",
                        dataMap["othrLiab"],
                        yoyMap["othrLiab"]
                    )
                )
                // liabSi is read by the banking and insurance layouts. The 594004 and fallback
                // layouts split the special items into currentLiabSi and nonCurrent instead.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "负债特殊科目",
                        "Special items of liabilities",
                        "負債特殊科目",
                        dataMap["liabSi"],
                        yoyMap["liabSi"]
                    )
                )
                // totalLiab is the same key that convertToInfo reads for its total liabilities
                // summary row. Renaming it here without renaming it there would make the two
                // disagree.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "负债合计",
                        "Total liabilities",
                        "負債合計",
                        dataMap["totalLiab"],
                        yoyMap["totalLiab"]
                    )
                )
                // The net assets row is read from totalAssLia, not computed. For example, with
                // totalAsst 500 and totalLiab 420, this row shows whatever totalAssLia holds, not
                // 80.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计减负债合计",
                        "Total assets less total liabilities",
                        "資產合計減負債合計",
                        dataMap["totalAssLia"],
                        yoyMap["totalAssLia"]
                    )
                )
                // Adds the liabilities group second, after assets. Its header strings, like the
                // asset group's, pair the section name with an English "Total ..." phrase.
                dataBeans.add(FinancialSheetGroupBean("负债", "Total liabilities", "負債", groupItemBeans.toList()))
                //  权益
                groupItemBeans = mutableListOf()
                // The equity block's first nine keys, in this order, are the same in all four
                // layouts: preferredStock, shares, reserve, equityAtsopSi, equityAtsop,
                // equityAtncs, equitySpecialItm, totaleQuity and totalAsst. The 594004 and
                // fallback layouts insert totaleQuiNCur before the last of these.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "优先股",
                        "Preferred stock",
                        "優先股",
                        dataMap["preferredStock"],
                        yoyMap["preferredStock"]
                    )
                )
                // The common stock row reads the key shares as it stands. It is the same key in
                // every layout.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "普通股",
                        "Common stock",
                        "普通股",
                        dataMap["shares"],
                        yoyMap["shares"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "储备",
                        "Reserve",
                        "儲備",
                        dataMap["reserve"],
                        yoyMap["reserve"]
                    )
                )
                // equityAtsopSi is placed just before its total, equityAtsop, following the same
                // special-items-then-total pattern as the asset and liability groups.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益特殊科目",
                        "Special items of shareholders' equity",
                        "歸屬於母公司股東權益特殊科目",
                        dataMap["equityAtsopSi"],
                        yoyMap["equityAtsopSi"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益合计",
                        "Total stockholders'equity",
                        "歸屬於母公司股東權益合計",
                        dataMap["equityAtsop"],
                        yoyMap["equityAtsop"]
                    )
                )
                // equityAtncs is read after the parent-equity total and before the total-equity
                // special items. The order of add calls here is the row order the group keeps.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于非控股股东权益",
                        "Non-controlling interest",
                        "歸屬於非控股股東權益",
                        dataMap["equityAtncs"],
                        yoyMap["equityAtncs"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益特殊科目",
                        "Special items of equity",
                        "總權益特殊科目",
                        dataMap["equitySpecialItm"],
                        yoyMap["equitySpecialItm"]
                    )
                )
                // totaleQuity is also the key convertToInfo reads for its equity summary row. Both
                // places read it with the same spelling.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益",
                        "Total equity",
                        "總權益",
                        dataMap["totaleQuity"],
                        yoyMap["totaleQuity"]
                    )
                )
                // The total equity and liabilities row reads totalAsst, the same key as the total
                // assets row. With dataMap[totalAsst] = "900", both rows show "900".
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益及负债合计",
                        "Total equity and total liabilities",
                        "總權益及負債合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                // The equity group holds nine rows here. Adding it completes this branch's three
                // groups.
                dataBeans.add(FinancialSheetGroupBean("权益", "Total equity", "權益", groupItemBeans.toList()))
                // Returns a read-only copy of the three groups and skips the fallback code after
                // the when.
                return dataBeans.toList()
            }
            //  保险业
            "594003" -> {
                // The insurance branch also builds three groups (assets, liabilities, equity), but
                // with different row sets. Assets has 20 rows, liabilities 12 and equity 9.
                val dataBeans = mutableListOf<FinancialSheetGroupBean>()
                // Like the banking branch, groupItemBeans is reassigned to a new list before each
                // group, so no rows carry over from one group to the next.
                var groupItemBeans: MutableList<FinancialSheetItemBean>
                //  资产
                groupItemBeans = mutableListOf()
                // This layout starts its assets with cce rather than the banking branch's cash.
                // The same dataMap would fill different first rows depending on the category code.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "现金及现金等价物",
                        "Cash and equivalents",
                        "現金及現金等價物",
                        dataMap["cce"],
                        yoyMap["cce"]
                    )
                )
                // prmrecIn and reinAssets are read only in this insurance layout. They come
                // straight after cash, ahead of the investment rows.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应收保费",
                        "Insurance receivables",
                        "應收保費",
                        dataMap["prmrecIn"],
                        yoyMap["prmrecIn"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "再保险资产",
                        "Reinsurance assets",
                        "再保險資產",
                        dataMap["reinAssets"],
                        yoyMap["reinAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "持有至到期投资",
                        "Held to maturity investments",
                        "持有至到期投資",
                        dataMap["mtrtyInvest"],
                        yoyMap["mtrtyInvest"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "可供出售金融资产",
                        "Salable financial assets",
                        "可供出售金融資產",
                        dataMap["saleFnnlAsst"],
                        yoyMap["saleFnnlAsst"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "指定以公允价值列账金融资产",
                        "Financial assets at fair value",
                        "指定以公允價值列賬金融資產",
                        dataMap["spclFnnclasst"],
                        yoyMap["spclFnnclasst"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "衍生金融资产",
                        "Derivative financial assets",
                        "衍生金融資產",
                        dataMap["fnnlAsstets"],
                        yoyMap["fnnlAsstets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "联营公司权益",
                        "Associated company interests",
                        "聯營公司權益",
                        dataMap["alliedEquity"],
                        yoyMap["alliedEquity"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "共同控制体权益",
                        "Joint control of entity interests",
                        "共同控制體權益",
                        dataMap["controlEquity"],
                        yoyMap["controlEquity"]
                    )
                )
                // loans and fnnclLease are read only by this branch. The banking layout's customer
                // loan row uses customLoans instead.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "贷款、垫款及应收款项",
                        "Loans, advances and receivables",
                        "貸款、墊款及應收款項",
                        dataMap["loans"],
                        yoyMap["loans"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应收金融租赁款",
                        "Financial lease receivables",
                        "應收金融租賃款",
                        dataMap["fnnclLease"],
                        yoyMap["fnnclLease"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "不动产、厂房和设备",
                        "Property, plant and equipment",
                        "不動產、廠房和設備",
                        dataMap["equip"],
                        yoyMap["equip"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "投资物业",
                        "Investment property",
                        "投資物業",
                        dataMap["investProperty"],
                        yoyMap["investProperty"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "无形资产",
                        "Intangible assets",
                        "無形資產",
                        dataMap["intgibleAssets"],
                        yoyMap["intgibleAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "商誉",
                        "Goodwill",
                        "商譽",
                        dataMap["goodwill"],
                        yoyMap["goodwill"]
                    )
                )
                // recovTax replaces the banking layout's taxAssets. The 594004 and fallback
                // layouts read recovTax too, but place it in their current assets group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "可收回税项",
                        "Recoverable tax",
                        "可收回稅項",
                        dataMap["recovTax"],
                        yoyMap["recovTax"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税资产",
                        "Deferred tax assets",
                        "遞延所得稅資產",
                        dataMap["dtAssets"],
                        yoyMap["dtAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "其他资产",
                        "Other assets",
                        "其他資產",
                        dataMap["othrAssets"],
                        yoyMap["othrAssets"]
                    )
                )
                // assetsSi is read by both the banking and insurance layouts. In both it is the
                // second-to-last asset row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产特殊科目",
                        "Special items of assets",
                        "資產特殊科目",
                        dataMap["assetsSi"],
                        yoyMap["assetsSi"]
                    )
                )
                // The total assets row closes the assets group. The same key is read again by the
                // last equity row of this branch.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计",
                        "Total assets",
                        "資產合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                // Snapshots the 20 asset rows with toList. The header strings match those of the
                // banking assets group exactly.
                dataBeans.add(FinancialSheetGroupBean("资产", "Total assets", "資產", groupItemBeans.toList()))
                //  负债
                groupItemBeans = mutableListOf()
                // The liabilities group starts with four insurance contract and premium rows
                // (insursContraPay, investContraPay, prempay, advPrem) that no other layout reads.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付保单合约款",
                        "Insurance contract",
                        "應付保單合約款",
                        dataMap["insursContraPay"],
                        yoyMap["insursContraPay"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付投资合约款",
                        "Investment contract",
                        "應付投資合約款",
                        dataMap["investContraPay"],
                        yoyMap["investContraPay"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付保费",
                        "Premiums Payable",
                        "應付保費",
                        dataMap["prempay"],
                        yoyMap["prempay"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "预收保费",
                        "Premiums received in advance",
                        "預收保費",
                        dataMap["advPrem"],
                        yoyMap["advPrem"]
                    )
                )
                // sellFnnclAsst appears only here. The English label calls it financial assets
                // sold for repurchase, although the row sits in the liabilities group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "卖出回购金融资产",
                        "Financial assets sold for repurchase",
                        "賣出回購金融資產",
                        dataMap["sellFnnclAsst"],
                        yoyMap["sellFnnclAsst"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应交税费",
                        "Tax payable",
                        "應交稅費",
                        dataMap["taxPayable"],
                        yoyMap["taxPayable"]
                    )
                )
                // derFnnclLiab and detaxLiab are shared with the banking layout. Here the
                // derivative row comes after tax payable instead of before it.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "衍生金融负债",
                        "Derivative financial liabilities",
                        "衍生金融負債",
                        dataMap["derFnnclLiab"],
                        yoyMap["derFnnclLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税负债",
                        "Deferred tax liabilities",
                        "遞延所得稅負債",
                        dataMap["detaxLiab"],
                        yoyMap["detaxLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "其他负债",
                        "Other liabilities",
                        "其他負債",
                        dataMap["othrLiab"],
                        yoyMap["othrLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "负债特殊科目",
                        "Special items of liabilities",
                        "負債特殊科目",
                        dataMap["liabSi"],
                        yoyMap["liabSi"]
                    )
                )
                // totalLiab and totalAssLia close the liabilities group in the same order as in
                // the banking layout. They are read values, not sums.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "负债合计",
                        "Total liabilities",
                        "負債合計",
                        dataMap["totalLiab"],
                        yoyMap["totalLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计减负债合计",
                        "Total assets less total liabilities",
                        "資產合計減負債合計",
                        dataMap["totalAssLia"],
                        yoyMap["totalAssLia"]
                    )
                )
                // Adds the 12-row liabilities group with the same headers as the banking branch,
                // so callers see the same group titles for both codes.
                dataBeans.add(FinancialSheetGroupBean("负债", "Total liabilities", "負債", groupItemBeans.toList()))
                //  权益
                groupItemBeans = mutableListOf()
                // The equity rows are identical to the banking branch's nine, in keys, labels and
                // order.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "优先股",
                        "Preferred stock",
                        "優先股",
                        dataMap["preferredStock"],
                        yoyMap["preferredStock"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "普通股",
                        "Common stock",
                        "普通股",
                        dataMap["shares"],
                        yoyMap["shares"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "储备",
                        "Reserve",
                        "儲備",
                        dataMap["reserve"],
                        yoyMap["reserve"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益特殊科目",
                        "Special items of shareholders' equity",
                        "歸屬於母公司股東權益特殊科目",
                        dataMap["equityAtsopSi"],
                        yoyMap["equityAtsopSi"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益合计",
                        "Total stockholders'equity",
                        "歸屬於母公司股東權益合計",
                        dataMap["equityAtsop"],
                        yoyMap["equityAtsop"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于非控股股东权益",
                        "Non-controlling interest",
                        "歸屬於非控股股東權益",
                        dataMap["equityAtncs"],
                        yoyMap["equityAtncs"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益特殊科目",
                        "Special items of equity",
                        "總權益特殊科目",
                        dataMap["equitySpecialItm"],
                        yoyMap["equitySpecialItm"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益",
                        "Total equity",
                        "總權益",
                        dataMap["totaleQuity"],
                        yoyMap["totaleQuity"]
                    )
                )
                // As in the banking branch, this row reads totalAsst, so it always equals the
                // total assets row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益及负债合计",
                        "Total equity and total liabilities",
                        "總權益及負債合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                dataBeans.add(FinancialSheetGroupBean("权益", "Total equity", "權益", groupItemBeans.toList()))
                // Returns the three insurance groups and skips the fallback.
                return dataBeans.toList()
            }
            "594004" -> {
                // Category "594004" builds five groups: current assets (11 rows), non-current
                // assets (12), current liabilities (9), non-current liabilities (5) and equity
                // (10).
                val dataBeans = mutableListOf<FinancialSheetGroupBean>()
                // groupItemBeans is reassigned once for each of the five groups. Reordering a
                // reassignment relative to the add calls would move rows into the wrong group.
                var groupItemBeans: MutableList<FinancialSheetItemBean>
                // 流动资产
                groupItemBeans = mutableListOf()
                // The current assets rows here have the same keys, in the same order, as the
                // fallback's. Only this row's English label differs: "Cash and equivalents" here
                // against "Cash and cash equivalents" in the fallback.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "现金及现金等价物",
                        "Cash and equivalents",
                        "現金及現金等價物",
                        dataMap["cce"],
                        yoyMap["cce"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "受限制存款及现金",
                        "Secured deposit",
                        "受限制存款及現金",
                        dataMap["rstrDepostCash"],
                        yoyMap["rstrDepostCash"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "交易性金融资产",
                        "Trading account assets",
                        "交易性金融資產",
                        dataMap["trdFnlAss"],
                        yoyMap["trdFnlAss"]
                    )
                )
                // The key receiables is used as spelt, and the same spelling is used in the
                // fallback. A corrected spelling in only one place would split the two layouts.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应收账款及票据",
                        "Accounts receivables",
                        "應收賬款及票據",
                        dataMap["receiables"],
                        yoyMap["receiables"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应收联营公司款项",
                        "Associate company receivables",
                        "應收聯營公司款項",
                        dataMap["alliedCorp"],
                        yoyMap["alliedCorp"]
                    )
                )
                // jce and alliedCorp are receivable rows read only by the 594004 and fallback
                // layouts. They are separate from the alliedEquity and controlEquity rows in the
                // non-current group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应收共同控制体款项",
                        "Joint control of entity receivables",
                        "應收共同控制體款項",
                        dataMap["jce"],
                        yoyMap["jce"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "可收回税项",
                        "Recoverable tax",
                        "可收回稅項",
                        dataMap["recovTax"],
                        yoyMap["recovTax"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "存货",
                        "Inventory",
                        "存貨",
                        dataMap["inventory"],
                        yoyMap["inventory"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "预付款项、按金及其他应收款项",
                        "Advance deposits and other receivables",
                        "預付款項、按金及其他應收款項",
                        dataMap["preExpense"],
                        yoyMap["preExpense"]
                    )
                )
                // speciSubjt is this layout's special-items key for current assets. It is read
                // only by the 594004 and fallback layouts.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "流动资产特殊科目",
                        "Special items of current assets",
                        "流動資產特殊科目",
                        dataMap["speciSubjt"],
                        yoyMap["speciSubjt"]
                    )
                )
                // currAssets is also the value convertToInfo puts in its current assets summary
                // row, so both functions depend on this key's spelling.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "流动资产合计",
                        "Total current assets",
                        "流動資產合計",
                        dataMap["currAssets"],
                        yoyMap["currAssets"]
                    )
                )
                // Adds the first of five groups. Its English header "Total current assets" is the
                // same string the fallback builds by concatenation.
                dataBeans.add(FinancialSheetGroupBean("流动资产", "Total current assets", "流動資產", groupItemBeans.toList()))
                //  非流动资产
                groupItemBeans = mutableListOf()
                // The non-current assets group holds 12 rows and ends with two totals: non-current
                // assets and then total assets.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "不动产、厂房和设备",
                        "Property, plant and equipment",
                        "不動產、廠房和設備",
                        dataMap["equip"],
                        yoyMap["equip"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "投资物业",
                        "Investment property",
                        "投資物業",
                        dataMap["investProperty"],
                        yoyMap["investProperty"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "无形资产",
                        "Intangible assets",
                        "無形資產",
                        dataMap["intgibleAssets"],
                        yoyMap["intgibleAssets"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "商誉",
                        "Goodwill",
                        "商譽",
                        dataMap["goodwill"],
                        yoyMap["goodwill"]
                    )
                )
                // leasePrepay appears only in the 594004 and fallback layouts. It is read from
                // dataMap like every other row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "预付租赁款",
                        "Prepaid lease payments",
                        "預付租賃款",
                        dataMap["leasePrepay"],
                        yoyMap["leasePrepay"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "联营公司权益",
                        "Associated company interests",
                        "聯營公司權益",
                        dataMap["alliedEquity"],
                        yoyMap["alliedEquity"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "共同控制体权益",
                        "Joint control of entity interests",
                        "共同控制體權益",
                        dataMap["controlEquity"],
                        yoyMap["controlEquity"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "可供出售金融资产",
                        "Salable financial assets",
                        "可供出售金融資產",
                        dataMap["saleFnnlAsst"],
                        yoyMap["saleFnnlAsst"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税资产",
                        "Deferred tax assets",
                        "遞延所得稅資產",
                        dataMap["dtAssets"],
                        yoyMap["dtAssets"]
                    )
                )
                // noncurrAsstSi and totaLnoncurrAsst are used as spelt. Their position before the
                // grand total follows the special-items-then-total pattern used throughout.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "非流动资产特殊科目",
                        "Special items of non current assets",
                        "非流動資產特殊科目",
                        dataMap["noncurrAsstSi"],
                        yoyMap["noncurrAsstSi"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "非流动资产合计",
                        "Total non current assets",
                        "非流動資產合計",
                        dataMap["totaLnoncurrAsst"],
                        yoyMap["totaLnoncurrAsst"]
                    )
                )
                // The grand total assets row is the last row of the non-current assets group, not
                // a separate group. It reads totalAsst, the same key as the last equity row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计",
                        "Total assets",
                        "資產合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                // Adds non-current assets as the second group. Its list is copied before
                // groupItemBeans is replaced for current liabilities.
                dataBeans.add(FinancialSheetGroupBean("非流动资产", "Total non current assets", "非流動資產", groupItemBeans.toList()))
                //  流动负债
                groupItemBeans = mutableListOf()
                // The current liabilities group has nine rows. It ends with its special items, its
                // total and the total assets less current liabilities row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付账款及票据",
                        "Accounts payable",
                        "應付賬款及票據",
                        dataMap["payable"],
                        yoyMap["payable"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应计费用及其他应付款",
                        "Accrued expenses and other payables",
                        "應計費用及其他應付款",
                        dataMap["accruExpense"],
                        yoyMap["accruExpense"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付联营公司款项",
                        "Amounts due to associated companies",
                        "應付聯營公司款項",
                        dataMap["payAssoCorp"],
                        yoyMap["payAssoCorp"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应付共同控制体款项",
                        "Amounts due to Joint control of entities",
                        "應付共同控制體款項",
                        dataMap["payJocntrlEnity"],
                        yoyMap["payJocntrlEnity"]
                    )
                )
                // stLoan and ltDebt split borrowings between the current and non-current liability
                // groups. Neither key is read by the banking or insurance layouts.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "短期借款",
                        "Short-term debt",
                        "短期借款",
                        dataMap["stLoan"],
                        yoyMap["stLoan"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "应交税费",
                        "Tax payable",
                        "應交稅費",
                        dataMap["taxPayable"],
                        yoyMap["taxPayable"]
                    )
                )
                // currentLiabSi is the special-items key for current liabilities in this layout
                // and the fallback. The banking and insurance layouts use liabSi instead.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "流动负债特殊科目",
                        "Special items of current liabilities",
                        "流動負債特殊科目",
                        dataMap["currentLiabSi"],
                        yoyMap["currentLiabSi"]
                    )
                )
                // totalCurrent is also what convertToInfo shows as current liabilities. Its
                // spelling must stay the same in both functions.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "流动负债合计",
                        "Total current liabilities",
                        "流動負債合計",
                        dataMap["totalCurrent"],
                        yoyMap["totalCurrent"]
                    )
                )
                // totalAssCur is read, not computed from totalAsst minus totalCurrent. It closes
                // the current liabilities group in this layout and the fallback.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计减流动负债",
                        "Total assets less current liabilities",
                        "資產合計減流動負債",
                        dataMap["totalAssCur"],
                        yoyMap["totalAssCur"]
                    )
                )
                // Adds current liabilities as the third of five groups, after both asset groups.
                dataBeans.add(FinancialSheetGroupBean("流动负债", "Total current liabilities", "流動負債", groupItemBeans.toList()))
                //  非流动负债
                groupItemBeans = mutableListOf()
                // The non-current liabilities group holds five rows. Unlike the fallback, it has
                // no total liabilities (totalLiab) row, so totalLiab is never read in this branch.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "长期借款",
                        "Long-term debt",
                        "長期借款",
                        dataMap["ltDebt"],
                        yoyMap["ltDebt"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "递延所得税负债",
                        "Deferred tax liabilities",
                        "遞延所得稅負債",
                        dataMap["detaxLiab"],
                        yoyMap["detaxLiab"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "非流动负债特殊科目",
                        "Special items of non current liabilities",
                        "非流動負債特殊科目",
                        dataMap["nonCurrent"],
                        yoyMap["nonCurrent"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "非流动负债合计",
                        "Total non current liabilities",
                        "非流動負債合計",
                        dataMap["totlNonCurrent"],
                        yoyMap["totlNonCurrent"]
                    )
                )
                // totalAssLia closes the non-current liabilities group here. In the banking and
                // insurance layouts, the same key closes the single liabilities group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "资产合计减负债合计",
                        "Total assets less total liabilities",
                        "資產合計減負債合計",
                        dataMap["totalAssLia"],
                        yoyMap["totalAssLia"]
                    )
                )
                // Adds the fourth group. Its headers match the fallback's non-current liabilities
                // group.
                dataBeans.add(FinancialSheetGroupBean("非流动负债", "Total non current liabilities", "非流動負債", groupItemBeans.toList()))
                //  权益
                groupItemBeans = mutableListOf()
                // The equity group has ten rows: the nine shared equity keys, with totaleQuiNCur
                // inserted before the final totalAsst row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "优先股",
                        "Preferred stock",
                        "優先股",
                        dataMap["preferredStock"],
                        yoyMap["preferredStock"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "普通股",
                        "Common stock",
                        "普通股",
                        dataMap["shares"],
                        yoyMap["shares"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "储备",
                        "Reserve",
                        "儲備",
                        dataMap["reserve"],
                        yoyMap["reserve"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益特殊科目",
                        "Special items of shareholders' equity",
                        "歸屬於母公司股東權益特殊科目",
                        dataMap["equityAtsopSi"],
                        yoyMap["equityAtsopSi"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于母公司股东权益合计",
                        "Total stockholders'equity",
                        "歸屬於母公司股東權益合計",
                        dataMap["equityAtsop"],
                        yoyMap["equityAtsop"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "归属于非控股股东权益",
                        "Non-controlling interest",
                        "歸屬於非控股股東權益",
                        dataMap["equityAtncs"],
                        yoyMap["equityAtncs"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益特殊科目",
                        "Special items of equity",
                        "總權益特殊科目",
                        dataMap["equitySpecialItm"],
                        yoyMap["equitySpecialItm"]
                    )
                )
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益",
                        "Total equity",
                        "總權益",
                        dataMap["totaleQuity"],
                        yoyMap["totaleQuity"]
                    )
                )
                // totaleQuiNCur is read only by this layout and the fallback. It sits between
                // total equity and the total equity and liabilities row.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益及非流动负债",
                        "Total equity and non-current liabilities",
                        "總權益及非流動負債",
                        dataMap["totaleQuiNCur"],
                        yoyMap["totaleQuiNCur"]
                    )
                )
                // This row reads totalAsst again, so it shows the same pair of values as the total
                // assets row in the non-current assets group.
                groupItemBeans.add(
                    FinancialSheetItemBean(
                        "总权益及负债合计",
                        "Total equity and total liabilities",
                        "總權益及負債合計",
                        dataMap["totalAsst"],
                        yoyMap["totalAsst"]
                    )
                )
                dataBeans.add(FinancialSheetGroupBean("权益", "Total equity", "權益", groupItemBeans.toList()))
                // Returns the five groups for 594004 and skips the fallback code that follows.
                return dataBeans.toList()
            }
        }
        //  其他行业
        val dataBeans = mutableListOf<FinancialSheetGroupBean>()
        // Reached for any category not matched above, including null. It builds the same five
        // groups as 594004, with one extra totalLiab row in non-current liabilities, so the group
        // sizes are 11, 12, 9, 6 and 10.
        var groupItemBeans: MutableList<FinancialSheetItemBean>
        //  流动资产
        groupItemBeans = mutableListOf()
        // The English label here is "Cash and cash equivalents", a longer form than the 594004
        // branch's label for the same cce key.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "现金及现金等价物",
                "Cash and cash equivalents",
                "現金及現金等價物",
                dataMap["cce"],
                yoyMap["cce"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "受限制存款及现金",
                "Secured deposit",
                "受限制存款及現金",
                dataMap["rstrDepostCash"],
                yoyMap["rstrDepostCash"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "交易性金融资产",
                "Trading account assets",
                "交易性金融資產",
                dataMap["trdFnlAss"],
                yoyMap["trdFnlAss"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应收账款及票据",
                "Accounts receivables",
                "應收賬款及票據",
                dataMap["receiables"],
                yoyMap["receiables"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应收联营公司款项",
                "Associate company receivables",
                "應收聯營公司款項",
                dataMap["alliedCorp"],
                yoyMap["alliedCorp"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应收共同控制体款项",
                "Joint control of entity receivables",
                "應收共同控制體款項",
                dataMap["jce"],
                yoyMap["jce"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "可收回税项",
                "Recoverable tax",
                "可收回稅項",
                dataMap["recovTax"],
                yoyMap["recovTax"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "存货",
                "Inventory",
                "存貨",
                dataMap["inventory"],
                yoyMap["inventory"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "预付款项、按金及其他应收款项",
                "Advance deposits and other receivables",
                "預付款項、按金及其他應收款項",
                dataMap["preExpense"],
                yoyMap["preExpense"]
            )
        )
        // speciSubjt and currAssets close the current assets group, in the same order as the
        // 594004 branch.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "流动资产特殊科目",
                "Special items of current assets",
                "流動資產特殊科目",
                dataMap["speciSubjt"],
                yoyMap["speciSubjt"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "流动资产合计",
                "Total current assets",
                "流動資產合計",
                dataMap["currAssets"],
                yoyMap["currAssets"]
            )
        )
        // The English header is built as "Total " + "current assets", which evaluates to the same
        // string as the literal used in the 594004 branch.
        dataBeans.add(FinancialSheetGroupBean("流动资产", "Total "+"current assets", "流動資產", groupItemBeans.toList()))
        //  非流动资产
        groupItemBeans = mutableListOf()
        groupItemBeans.add(
            FinancialSheetItemBean(
                "不动产、厂房和设备",
                "Property, plant and equipment",
                "不動產、廠房和設備",
                dataMap["equip"],
                yoyMap["equip"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "投资物业",
                "Investment property",
                "投資物業",
                dataMap["investProperty"],
                yoyMap["investProperty"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "无形资产",
                "Intangible assets",
                "無形資產",
                dataMap["intgibleAssets"],
                yoyMap["intgibleAssets"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "商誉",
                "Goodwill",
                "商譽",
                dataMap["goodwill"],
                yoyMap["goodwill"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "预付租赁款",
                "Prepaid lease payments",
                "預付租賃款",
                dataMap["leasePrepay"],
                yoyMap["leasePrepay"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "联营公司权益",
                "Associated company interests",
                "聯營公司權益",
                dataMap["alliedEquity"],
                yoyMap["alliedEquity"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "共同控制体权益",
                "Joint control of entity interests",
                "共同控制體權益",
                dataMap["controlEquity"],
                yoyMap["controlEquity"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "可供出售金融资产",
                "Salable financial assets",
                "可供出售金融資產",
                dataMap["saleFnnlAsst"],
                yoyMap["saleFnnlAsst"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "递延所得税资产",
                "Deferred tax assets",
                "遞延所得稅資產",
                dataMap["dtAssets"],
                yoyMap["dtAssets"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "非流动资产特殊科目",
                "Special items of non current assets",
                "非流動資產特殊科目",
                dataMap["noncurrAsstSi"],
                yoyMap["noncurrAsstSi"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "非流动资产合计",
                "Total non current assets",
                "非流動資產合計",
                dataMap["totaLnoncurrAsst"],
                yoyMap["totaLnoncurrAsst"]
            )
        )
        // As in the 594004 branch, the grand total assets row is the last row of the non-current
        // assets group.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "资产合计",
                "Total assets",
                "資產合計",
                dataMap["totalAsst"],
                yoyMap["totalAsst"]
            )
        )
        // Adds non-current assets as the second fallback group. toList keeps its 12 rows separate
        // from the accumulator that is replaced next.
        dataBeans.add(FinancialSheetGroupBean("非流动资产", "Total non current assets", "非流動資產", groupItemBeans.toList()))
        //  流动负债
        groupItemBeans = mutableListOf()
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应付账款及票据",
                "Accounts payable",
                "應付賬款及票據",
                dataMap["payable"],
                yoyMap["payable"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应计费用及其他应付款",
                "Accrued expenses and other payables",
                "應計費用及其他應付款",
                dataMap["accruExpense"],
                yoyMap["accruExpense"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应付联营公司款项",
                "Amounts due to associated companies",
                "應付聯營公司款項",
                dataMap["payAssoCorp"],
                yoyMap["payAssoCorp"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应付共同控制体款项",
                "Amounts due to Joint control of entities",
                "應付共同控制體款項",
                dataMap["payJocntrlEnity"],
                yoyMap["payJocntrlEnity"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "短期借款",
                "Short-term debt",
                "短期借款",
                dataMap["stLoan"],
                yoyMap["stLoan"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "应交税费",
                "Tax payable",
                "應交稅費",
                dataMap["taxPayable"],
                yoyMap["taxPayable"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "流动负债特殊科目",
                "Special items of current liabilities",
                "流動負債特殊科目",
                dataMap["currentLiabSi"],
                yoyMap["currentLiabSi"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "流动负债合计",
                "Total current liabilities",
                "流動負債合計",
                dataMap["totalCurrent"],
                yoyMap["totalCurrent"]
            )
        )
        // totalAssCur closes the current liabilities group. It is read straight from dataMap like
        // every other figure.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "资产合计减流动负债",
                "Total assets less current liabilities",
                "資產合計減流動負債",
                dataMap["totalAssCur"],
                yoyMap["totalAssCur"]
            )
        )
        dataBeans.add(FinancialSheetGroupBean("流动负债", "Total current liabilities", "流動負債", groupItemBeans.toList()))
        //  非流动负债
        groupItemBeans = mutableListOf()
        groupItemBeans.add(
            FinancialSheetItemBean(
                "长期借款",
                "Long-term debt",
                "長期借款",
                dataMap["ltDebt"],
                yoyMap["ltDebt"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "递延所得税负债",
                "Deferred tax liabilities",
                "遞延所得稅負債",
                dataMap["detaxLiab"],
                yoyMap["detaxLiab"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "非流动负债特殊科目",
                "Special items of non current liabilities",
                "非流動負債特殊科目",
                dataMap["nonCurrent"],
                yoyMap["nonCurrent"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "非流动负债合计",
                "Total non current liabilities",
                "非流動負債合計",
                dataMap["totlNonCurrent"],
                yoyMap["totlNonCurrent"]
            )
        )
        // This totalLiab row is the only difference in row keys between the fallback and the
        // 594004 layout. It comes just before totalAssLia.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "负债合计",
                "Total liabilities",
                "負債合計",
                dataMap["totalLiab"],
                yoyMap["totalLiab"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "资产合计减负债合计",
                "Total assets less total liabilities",
                "資產合計減負債合計",
                dataMap["totalAssLia"],
                yoyMap["totalAssLia"]
            )
        )
        // Adds non-current liabilities with six rows, one more than the 594004 branch produces for
        // the same section.
        dataBeans.add(FinancialSheetGroupBean("非流动负债", "Total non current liabilities", "非流動負債", groupItemBeans.toList()))
        //  权益
        groupItemBeans = mutableListOf()
        groupItemBeans.add(
            FinancialSheetItemBean(
                "优先股",
                "Preferred stock",
                "優先股",
                dataMap["preferredStock"],
                yoyMap["preferredStock"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "普通股",
                "Common stock",
                "普通股",
                dataMap["shares"],
                yoyMap["shares"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "储备",
                "Reserve",
                "儲備",
                dataMap["reserve"],
                yoyMap["reserve"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "归属于母公司股东权益特殊科目",
                "Special items of shareholders' equity",
                "歸屬於母公司股東權益特殊科目",
                dataMap["equityAtsopSi"],
                yoyMap["equityAtsopSi"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "归属于母公司股东权益合计",
                "Total stockholders'equity",
                "歸屬於母公司股東權益合計",
                dataMap["equityAtsop"],
                yoyMap["equityAtsop"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "归属于非控股股东权益",
                "Non-controlling interest",
                "歸屬於非控股股東權益",
                dataMap["equityAtncs"],
                yoyMap["equityAtncs"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "总权益特殊科目",
                "Special items of equity",
                "總權益特殊科目",
                dataMap["equitySpecialItm"],
                yoyMap["equitySpecialItm"]
            )
        )
        groupItemBeans.add(
            FinancialSheetItemBean(
                "总权益",
                "Total equity",
                "總權益",
                dataMap["totaleQuity"],
                yoyMap["totaleQuity"]
            )
        )
        // totaleQuiNCur sits before the closing totalAsst row, matching the 594004 branch's equity
        // order.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "总权益及非流动负债",
                "Total equity and non-current liabilities",
                "總權益及非流動負債",
                dataMap["totaleQuiNCur"],
                yoyMap["totaleQuiNCur"]
            )
        )
        // As in every layout, the closing equity row reads totalAsst and so always matches the
        // total assets row.
        groupItemBeans.add(
            FinancialSheetItemBean(
                "总权益及负债合计",
                "Total equity and total liabilities",
                "總權益及負債合計",
                dataMap["totalAsst"],
                yoyMap["totalAsst"]
            )
        )
        dataBeans.add(FinancialSheetGroupBean("权益", "Total equity", "權益", groupItemBeans.toList()))
        // Returns the five fallback groups as a read-only copy. This is the only return reached
        // when the category matches none of the three codes.
        return dataBeans.toList()
    }

    /**
     * Builds a flat list of six FinancialSheetItemBean rows from dataMap alone: a heading row,
     * then current assets, current liabilities, total assets, total liabilities and total equity.
     * Every item is built with four arguments, leaving out the yoy value that convertToFNGroup
     * passes. The same keys are read whatever layout produced dataMap, so a missing key gives a
     * null value.
     */
    fun convertToInfo(
        dataMap: Map<String, String>
    ): List<FinancialSheetItemBean> {
        // The currency entry is passed through defaultValue(), and the result is placed inside the
        // parentheses of all three heading labels.
        val currencyType = dataMap["currency"].defaultValue()
        val dataBeans = mutableListOf<FinancialSheetItemBean>()
        // The heading row carries endDate as its value. With currency "HKD", the English label
        // becomes "Balance Sheet(HKD)", and the simplified and traditional labels get the same
        // suffix.
        dataBeans.add(
            FinancialSheetItemBean("资产负债表($currencyType)", "Balance Sheet($currencyType)", "資産負債表($currencyType)", dataMap["endDate"])
        )
        // Reads currAssets, the same key as the current assets total in the 594004 and fallback
        // layouts. The banking and insurance layouts never read that key.
        dataBeans.add(
            FinancialSheetItemBean("流动资产", "Current Assets", "流動資產", dataMap["currAssets"])
        )
        // The current liabilities summary reads totalCurrent, the current liabilities total key of
        // the five-group layouts.
        dataBeans.add(
            FinancialSheetItemBean("流动负债", "Current Liabilities", "流動負債", dataMap["totalCurrent"])
        )
        // The total assets summary reads totalAsst, the key that also fills both the total assets
        // and the total equity and liabilities rows in convertToFNGroup.
        dataBeans.add(
            FinancialSheetItemBean("总资产", "Total Assets", "總資產", dataMap["totalAsst"])
        )
        // Reads totalLiab. In convertToFNGroup, this key is read by the banking, insurance and
        // fallback layouts but not by the 594004 layout.
        dataBeans.add(
            FinancialSheetItemBean("总负债", "Total Liabilities", "總負債", dataMap["totalLiab"])
        )
        // Reads totaleQuity, which every layout of convertToFNGroup also uses for its total equity
        // row.
        dataBeans.add(
            FinancialSheetItemBean("权益总额", "Total Owner's Equity", "權益總額", dataMap["totaleQuity"])
        )
        // Returns a read-only copy of the six rows, always in the same order whatever dataMap
        // holds.
        return dataBeans.toList()
    }

}
