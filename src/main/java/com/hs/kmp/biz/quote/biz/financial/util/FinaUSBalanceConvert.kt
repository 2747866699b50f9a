/*
 * Turns one period's flat balance-sheet record, a map from short field keys to text values, into
 * display rows. Each row carries a label in simplified Chinese, English and traditional Chinese.
 * convertToFNGroup picks one of four fixed layouts by matching the category string exactly. Three
 * of them are industry layouts with asset, liability and equity groups; the fourth, the general
 * layout, splits assets and liabilities into current and non-current groups. Each row pairs the
 * value under a key in dataMap with the value under the same key in yoyMap, so both maps are
 * expected to share one key set. convertToInfo builds a shorter flat summary from dataMap alone.
 * No state is kept between calls, the maps are only read, and every call builds new lists, so the
 * two functions can be called in any order.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Holds no fields, so one shared instance serves all callers and nothing needs resetting between
 * calls. Both functions copy map values into new beans without doing any arithmetic. Each figure
 * shown is exactly the text that was supplied under its key, or null when the key is absent.
 */
object FinaUSBalanceConvert {


    /**
     * Builds the grouped balance sheet for one period. The when compares category with each
     * literal by equality, so a null or unmatched category takes the general layout in the else
     * branch rather than failing. Every row is created whether or not its key is present: Map.get
     * returns null for an absent key, so a missing field becomes a row with a null value, not an
     * error. Rows are never filtered, merged or reordered, and every branch, else included, ends
     * in a built list. No path through the shown code produces null, even though the return type
     * allows it.
     */
    fun convertToFNGroup(dataMap: Map<String, String>, yoyMap: Map<String, String>, category: String?): List<FinancialSheetGroupBean>? {
        // The whole when is the return value. Each branch ends with its local groups list as its
        // last expression, and that list is what the branch yields. Each branch declares its own
        // groups variable, so no list is shared across branches or calls.
        return when (category) {
            "证券公司" -> {
                // Groups are appended in display order: assets, then liabilities, then equity.
                // That order is the order of the returned list, so index 0 is assets, index 1
                // liabilities and index 2 equity in this branch.
                val groups = mutableListOf<FinancialSheetGroupBean>()
                // The group is given only a simplified and an English title, with its rows passed
                // through the named items argument. The general layout in the else branch passes a
                // traditional-Chinese title and the list positionally instead.
                groups.add(
                    FinancialSheetGroupBean(
                        "资产",
                        "Assets",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // Each item takes three labels, then the period value and the
                            // comparison value, both looked up under the same key. Example: with
                            // dataMap holding cce = 100 and yoyMap holding cce = 5, this row
                            // carries 100 and 5. With cce absent from yoyMap, it carries 100 and
                            // null.
                            add(
                                FinancialSheetItemBean(
                                    "现金及现金等价物",
                                    "Cash and cash equivalents",
                                    "現金及現金等價物",
                                    dataMap["cce"],
                                    yoyMap["cce"]
                                )
                            )
                            // totlInvst is also read by the insurer layout, which labels it with a
                            // trailing colon and lists further investment rows after it. Here it
                            // stands alone between the cash row and the federal funds row, and
                            // nothing below it breaks it down.
                            add(
                                FinancialSheetItemBean(
                                    "总投资",
                                    "Total investments",
                                    "總投資",
                                    dataMap["totlInvst"],
                                    yoyMap["totlInvst"]
                                )
                            )
                            // fdrFnd is read by this asset row and by the bank asset group. The
                            // liability groups of both layouts read the differently spelled
                            // fedrFund. The asset-side and liability-side rows therefore show
                            // different values unless the record repeats one figure under both
                            // keys.
                            add(
                                FinancialSheetItemBean(
                                    "可转售联邦基金证券",
                                    "Federal funds purchased and securities loaned or sold",
                                    "可轉售聯邦基金證券",
                                    dataMap["fdrFnd"],
                                    yoyMap["fdrFnd"]
                                )
                            )
                            // secBorr is read only by this broker branch. A record sent under any
                            // other category never has this field shown, because no other layout
                            // looks it up.
                            add(
                                FinancialSheetItemBean(
                                    "借入证券",
                                    "Securities borrowed",
                                    "借入證券",
                                    dataMap["secBorr"],
                                    yoyMap["secBorr"]
                                )
                            )
                            // receive is shared with the bank layout only. The general layout
                            // reads netReci and the insurer layout reads premReci for their
                            // receivable rows, so a record needs the key that belongs to the
                            // layout its category selects.
                            add(
                                FinancialSheetItemBean(
                                    "应收账款",
                                    "Receivables",
                                    "應收賬款",
                                    dataMap["receive"],
                                    yoyMap["receive"]
                                )
                            )
                            // netProperty and goodwill appear in all four layouts with the same
                            // spelling, so renaming either key means editing every branch. In the
                            // general layout netProperty also gets a trailing colon and is
                            // followed by its gross and depreciation rows.
                            add(
                                FinancialSheetItemBean(
                                    "物业、厂房和设备净值",
                                    "Net property, plant and equipment",
                                    "物業、廠房和設備淨值",
                                    dataMap["netProperty"],
                                    yoyMap["netProperty"]
                                )
                            )
                            // The goodwill key is spelled the same in every layout and also sits
                            // among the non-current assets in the general layout. A change to this
                            // key must be repeated in four places to keep the layouts consistent.
                            add(
                                FinancialSheetItemBean(
                                    "商誉",
                                    "Goodwill",
                                    "商譽",
                                    dataMap["goodwill"],
                                    yoyMap["goodwill"]
                                )
                            )
                            // intgibleAssets is read by the broker, bank and general layouts but
                            // not by the insurer layout. A lookup under any other spelling would
                            // quietly give a null row, because Map.get does not throw on a missing
                            // key.
                            add(
                                FinancialSheetItemBean(
                                    "无形资产净值",
                                    "Net intangible assets",
                                    "無形資產淨值",
                                    dataMap["intgibleAssets"],
                                    yoyMap["intgibleAssets"]
                                )
                            )
                            // asstsi is the catch-all asset row in all three industry layouts. The
                            // general layout has no single such row and reads speciSubjt for its
                            // current group and ncaSi for its non-current group.
                            add(
                                FinancialSheetItemBean(
                                    "资产特殊科目",
                                    "Other assets",
                                    "資產特殊科目",
                                    dataMap["asstsi"],
                                    yoyMap["asstsi"]
                                )
                            )
                            // Closing asset row. totalAsst is read again by the last row of the
                            // equity group, so in this layout the total-assets row and the
                            // liabilities-and-equity row always show identical value and
                            // comparison figures. Example: totalAsst = 500 in dataMap gives 500 on
                            // both rows.
                            add(
                                FinancialSheetItemBean(
                                    "资产合计",
                                    "Total assets",
                                    "資產合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // Liability group. Being appended second, it is always at index 1 of this branch's
                // result.
                groups.add(
                    FinancialSheetGroupBean(
                        "负债",
                        "Liabilities",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // This liability row reads fedrFund, while the asset-side federal
                            // funds row reads fdrFnd. The two keys differ by spelling, so a change
                            // to either one has to keep that distinction or the rows start sharing
                            // a value.
                            add(
                                FinancialSheetItemBean(
                                    "购入联邦基金证券",
                                    "Federal funds sold and securities borrowed or purchased",
                                    "購入聯邦基金證券",
                                    dataMap["fedrFund"],
                                    yoyMap["fedrFund"]
                                )
                            )
                            // tdLiab is read by the broker and bank layouts only. The bank layout
                            // also reads the asset-side key tdAsst, which this broker branch does
                            // not read.
                            add(
                                FinancialSheetItemBean(
                                    "交易性负债",
                                    "Trading account liabilities",
                                    "交易性負債",
                                    dataMap["tdLiab"],
                                    yoyMap["tdLiab"]
                                )
                            )
                            // payable is read by the broker and bank layouts. The general layout's
                            // accounts-payable row reads accPayable instead, so the same English
                            // label is backed by two different keys depending on category.
                            add(
                                FinancialSheetItemBean(
                                    "应付款项",
                                    "Accounts payable",
                                    "應付款項",
                                    dataMap["payable"],
                                    yoyMap["payable"]
                                )
                            )
                            // stBorrow here and in the bank layout, stloan in the insurer and
                            // general layouts. Under the wrong category this row is null even when
                            // the record carries a short-term debt figure under the other key.
                            add(
                                FinancialSheetItemBean(
                                    "短期借款",
                                    "Short-term debt",
                                    "短期借款",
                                    dataMap["stBorrow"],
                                    yoyMap["stBorrow"]
                                )
                            )
                            // itDebt and totLiab are the only liability keys read by every layout.
                            // Long-term debt therefore always comes from the same field, whatever
                            // the category.
                            add(
                                FinancialSheetItemBean(
                                    "长期借款",
                                    "Long-term debt",
                                    "長期借款",
                                    dataMap["itDebt"],
                                    yoyMap["itDebt"]
                                )
                            )
                            // totlLiabSi is the catch-all liability row in the three industry
                            // layouts. The general layout splits that role into currLiabSi and
                            // ncurrLiab, one for each liability group.
                            add(
                                FinancialSheetItemBean(
                                    "负债特殊科目",
                                    "Other liabilities",
                                    "負債特殊科目",
                                    dataMap["totlLiabSi"],
                                    yoyMap["totlLiabSi"]
                                )
                            )
                            // Closing liability row. totLiab is also the key convertToInfo shows
                            // as total liabilities, so for one dataMap the grouped sheet and the
                            // summary agree on this figure.
                            add(
                                FinancialSheetItemBean(
                                    "负债合计",
                                    "Total liabilities",
                                    "負債合計",
                                    dataMap["totLiab"],
                                    yoyMap["totLiab"]
                                )
                            )
                        }
                    )
                )
                // Equity group. Its 12 keys and their order are the same in all four layouts, so
                // an edit to one equity row must be repeated in every branch if the layouts are to
                // stay alike.
                groups.add(
                    FinancialSheetGroupBean(
                        "权益",
                        "Shareholders'equity",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // hodeQu opens the equity group, with its components listed after it.
                            // It is the same key convertToInfo shows as listed shareholders'
                            // equity. Nothing here checks that the rows below add up to this
                            // value; each row simply shows its own key.
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益合计：",
                                    "Total stockholders'equity:",
                                    "歸屬於母公司股東權益合計：",
                                    dataMap["hodeQu"],
                                    yoyMap["hodeQu"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "优先股",
                                    "Preferred stock",
                                    "優先股",
                                    dataMap["preferStock"],
                                    yoyMap["preferStock"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "普通股",
                                    "Common stock",
                                    "普通股",
                                    dataMap["comStck"],
                                    yoyMap["comStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "资本公积",
                                    "Additional paid-In capital",
                                    "資本公積",
                                    dataMap["addCaptl"],
                                    yoyMap["addCaptl"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "留存收益",
                                    "Retained earnings",
                                    "留存收益",
                                    dataMap["retnEarn"],
                                    yoyMap["retnEarn"]
                                )
                            )
                            // Treasury stock is labelled as a deduction, but its value is passed
                            // through unchanged. No sign is applied here, so the row shows
                            // whatever sign the source record uses.
                            add(
                                FinancialSheetItemBean(
                                    "减：库存股",
                                    "Less:Treasury stock",
                                    "減：庫存股",
                                    dataMap["treaStck"],
                                    yoyMap["treaStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "累计其他综合性收益",
                                    "Accumulated other comprehensive income",
                                    "累計其他綜合性收益",
                                    dataMap["othrIncom"],
                                    yoyMap["othrIncom"]
                                )
                            )
                            // hodeQusi is the catch-all inside the parent-attributable block.
                            // totleQuspc, read two rows later, is a separate key that follows
                            // noncontrolling interests, and the two are never combined.
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益特殊科目",
                                    "Other stockholders'equity",
                                    "歸屬於母公司股東權益特殊科目",
                                    dataMap["hodeQusi"],
                                    yoyMap["hodeQusi"]
                                )
                            )
                            // minintst sits between the parent-attributable rows and the equity
                            // total. There is no arithmetic tying hodeQu, minintst and totleQuity
                            // together here; each row just shows its own key.
                            add(
                                FinancialSheetItemBean(
                                    "归属于少数股东权益",
                                    "Noncontrolling interests",
                                    "歸屬於少數股東權益",
                                    dataMap["minintst"],
                                    yoyMap["minintst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "权益特殊科目",
                                    "Other equity",
                                    "權益特殊科目",
                                    dataMap["totleQuspc"],
                                    yoyMap["totleQuspc"]
                                )
                            )
                            // totleQuity is the equity total, read from its own key and not
                            // computed from the rows above it.
                            add(
                                FinancialSheetItemBean(
                                    "股东权益合计",
                                    "Total equity",
                                    "股東權益合計",
                                    dataMap["totleQuity"],
                                    yoyMap["totleQuity"]
                                )
                            )
                            // The final row reuses totalAsst rather than a separate
                            // liabilities-plus-equity key, so its value equals the asset total by
                            // construction. Example: totalAsst = 500 and totLiab = 300 show 500
                            // here, whatever totleQuity holds.
                            add(
                                FinancialSheetItemBean(
                                    "负债及股东权益合计",
                                    "Total liabilities and equity",
                                    "負債及股東權益合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // The three-group list becomes the value of this when branch and so the function's
                // result for a broker category.
                groups
            }

            "商业银行" -> {
                // Built the same way as the broker branch. Only the asset and liability rows
                // differ, and groups are again appended assets, liabilities, equity.
                val groups = mutableListOf<FinancialSheetGroupBean>()
                groups.add(
                    FinancialSheetGroupBean(
                        "资产",
                        "Assets",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            add(
                                FinancialSheetItemBean(
                                    "现金及存放中央银行款项",
                                    "Cash and cash equivalents",
                                    "現金及存放中央銀行款項",
                                    dataMap["cash"],
                                    yoyMap["cash"]
                                )
                            )
                            // depostBank is read only by this bank branch. A record under any
                            // other category never shows it.
                            add(
                                FinancialSheetItemBean(
                                    "存放同业款项",
                                    "Deposits to other banks",
                                    "存放同業款項",
                                    dataMap["depostBank"],
                                    yoyMap["depostBank"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "销售联邦基金",
                                    "Federal funds purchased and securities loaned or sold",
                                    "銷售聯邦基金",
                                    dataMap["fdrFnd"],
                                    yoyMap["fdrFnd"]
                                )
                            )
                            // tdAsst is the bank's trading asset key and is read nowhere else. The
                            // broker layout reads only the liability-side tdLiab.
                            add(
                                FinancialSheetItemBean(
                                    "交易性金融资产",
                                    "Trading account assets",
                                    "交易性金融資產",
                                    dataMap["tdAsst"],
                                    yoyMap["tdAsst"]
                                )
                            )
                            // debtSec is read only by this bank branch, directly after tdAsst. The
                            // two values are shown side by side and never summed.
                            add(
                                FinancialSheetItemBean(
                                    "其他交易证券",
                                    "Other trading securities",
                                    "其他交易證券",
                                    dataMap["debtSec"],
                                    yoyMap["debtSec"]
                                )
                            )
                            // loan is also read by the insurer layout. Here it is followed by
                            // loanLoss and netLoan, three separate keys shown one after another
                            // with no subtraction. netLoan is displayed exactly as supplied, not
                            // derived from loan minus loanLoss.
                            add(
                                FinancialSheetItemBean(
                                    "贷款：",
                                    "Loans:",
                                    "貸款：",
                                    dataMap["loan"],
                                    yoyMap["loan"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "贷款损失准备金",
                                    "Allowance for loans and lease losses",
                                    "貸款損失準備金",
                                    dataMap["loanLoss"],
                                    yoyMap["loanLoss"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "发放贷款净额",
                                    "Net loan",
                                    "發放貸款淨額",
                                    dataMap["netLoan"],
                                    yoyMap["netLoan"]
                                )
                            )
                            // From here to the end of the asset group, the rows repeat the
                            // broker's keys (receive, netProperty, goodwill, intgibleAssets), with
                            // mortage inserted before the catch-all asstsi.
                            add(
                                FinancialSheetItemBean(
                                    "应收账款",
                                    "Receivables",
                                    "應收賬款",
                                    dataMap["receive"],
                                    yoyMap["receive"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "物业、厂房和设备净值",
                                    "Net property, plant and equipment",
                                    "物業、廠房和設備淨值",
                                    dataMap["netProperty"],
                                    yoyMap["netProperty"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "商誉",
                                    "Goodwill",
                                    "商譽",
                                    dataMap["goodwill"],
                                    yoyMap["goodwill"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "无形资产净值",
                                    "Net intangible assets",
                                    "無形資產淨值",
                                    dataMap["intgibleAssets"],
                                    yoyMap["intgibleAssets"]
                                )
                            )
                            // mortage is read only by this bank branch. A lookup under any other
                            // spelling would give a null row without any error.
                            add(
                                FinancialSheetItemBean(
                                    "按揭（抵押）资产",
                                    "Mortgage servicing rights",
                                    "按揭（抵押）資產",
                                    dataMap["mortage"],
                                    yoyMap["mortage"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "资产特殊科目",
                                    "Other assets",
                                    "資產特殊科目",
                                    dataMap["asstsi"],
                                    yoyMap["asstsi"]
                                )
                            )
                            // Closing asset row. As in the broker layout, totalAsst is read again
                            // by the equity group's last row, so the two show the same figures.
                            add(
                                FinancialSheetItemBean(
                                    "资产合计",
                                    "Total assets",
                                    "資產合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // Bank liability group, at index 1 of this branch's result.
                groups.add(
                    FinancialSheetGroupBean(
                        "负债",
                        "Liabilities",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // deposit is read by no other layout and is why this group has 8 rows
                            // against the broker's 7. The seven keys after it match the broker's
                            // liability group in the same order.
                            add(
                                FinancialSheetItemBean(
                                    "同业存放款项",
                                    "Total deposits",
                                    "同業存放款項",
                                    dataMap["deposit"],
                                    yoyMap["deposit"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "购入联邦基金",
                                    "Federal funds sold and securities borrowed or purchased",
                                    "購入聯邦基金",
                                    dataMap["fedrFund"],
                                    yoyMap["fedrFund"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "交易性负债",
                                    "Trading account liabilities",
                                    "交易性負債",
                                    dataMap["tdLiab"],
                                    yoyMap["tdLiab"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "应付款项",
                                    "Accounts payable",
                                    "應付款項",
                                    dataMap["payable"],
                                    yoyMap["payable"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "短期借款",
                                    "Short-term debt",
                                    "短期借款",
                                    dataMap["stBorrow"],
                                    yoyMap["stBorrow"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "长期借款",
                                    "Long-term debt",
                                    "長期借款",
                                    dataMap["itDebt"],
                                    yoyMap["itDebt"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "负债特殊科目",
                                    "Other liabilities",
                                    "負債特殊科目",
                                    dataMap["totlLiabSi"],
                                    yoyMap["totlLiabSi"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "负债合计",
                                    "Total liabilities",
                                    "負債合計",
                                    dataMap["totLiab"],
                                    yoyMap["totLiab"]
                                )
                            )
                        }
                    )
                )
                // Equity group, key for key the same as the broker's, ending with the reused
                // totalAsst row.
                groups.add(
                    FinancialSheetGroupBean(
                        "权益",
                        "Shareholders'equity",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益合计：",
                                    "Total stockholders'equity:",
                                    "歸屬於母公司股東權益合計：",
                                    dataMap["hodeQu"],
                                    yoyMap["hodeQu"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "优先股",
                                    "Preferred stock",
                                    "優先股",
                                    dataMap["preferStock"],
                                    yoyMap["preferStock"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "普通股",
                                    "Common stock",
                                    "普通股",
                                    dataMap["comStck"],
                                    yoyMap["comStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "资本公积",
                                    "Additional paid-In capital",
                                    "資本公積",
                                    dataMap["addCaptl"],
                                    yoyMap["addCaptl"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "留存收益",
                                    "Retained earnings",
                                    "留存收益",
                                    dataMap["retnEarn"],
                                    yoyMap["retnEarn"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "减：库存股",
                                    "Less:Treasury stock",
                                    "減：庫存股",
                                    dataMap["treaStck"],
                                    yoyMap["treaStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "累计其他综合性收益",
                                    "Accumulated other comprehensive income",
                                    "累計其他綜合性收益",
                                    dataMap["othrIncom"],
                                    yoyMap["othrIncom"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益特殊科目",
                                    "Other stockholders'equity",
                                    "歸屬於母公司股東權益特殊科目",
                                    dataMap["hodeQusi"],
                                    yoyMap["hodeQusi"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于少数股东权益",
                                    "Noncontrolling interests",
                                    "歸屬於少數股東權益",
                                    dataMap["minintst"],
                                    yoyMap["minintst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "权益特殊科目",
                                    "Other equity",
                                    "權益特殊科目",
                                    dataMap["totleQuspc"],
                                    yoyMap["totleQuspc"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "股东权益合计",
                                    "Total equity",
                                    "股東權益合計",
                                    dataMap["totleQuity"],
                                    yoyMap["totleQuity"]
                                )
                            )
                            // totalAsst again, so the bank's closing equity row equals its
                            // total-assets row.
                            add(
                                FinancialSheetItemBean(
                                    "负债及股东权益合计",
                                    "Total liabilities and equity",
                                    "負債及股東權益合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // The bank's three-group list becomes the function's result for this category.
                groups
            }

            "保险公司" -> {
                // Fresh list per call, appended in the order assets, liabilities, equity, like the
                // other industry branches.
                val groups = mutableListOf<FinancialSheetGroupBean>()
                groups.add(
                    FinancialSheetGroupBean(
                        "资产",
                        "Assets",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // totlInvst opens this asset group, with a trailing colon in all three
                            // labels, and the investment rows follow it. In the broker layout the
                            // same key stands alone after cash, so its position and label differ
                            // by category.
                            add(
                                FinancialSheetItemBean(
                                    "总投资：",
                                    "Total investments：",
                                    "總投資：",
                                    dataMap["totlInvst"],
                                    yoyMap["totlInvst"]
                                )
                            )
                            // stInvest is shared with the general layout's current assets. There
                            // it follows cce under totlCash, while here it follows totlInvst.
                            add(
                                FinancialSheetItemBean(
                                    "短期投资",
                                    "Short-term investments",
                                    "短期投資",
                                    dataMap["stInvest"],
                                    yoyMap["stInvest"]
                                )
                            )
                            // loan is shared with the bank layout, but here no loss-allowance or
                            // net-loan rows follow it.
                            add(
                                FinancialSheetItemBean(
                                    "发放贷款总额",
                                    "Loans",
                                    "發放貸款總額",
                                    dataMap["loan"],
                                    yoyMap["loan"]
                                )
                            )
                            // fixSec, equSec, tdSec and othrInvst are each read only by this
                            // insurer branch. They appear in the order given and are never summed
                            // against totlInvst.
                            add(
                                FinancialSheetItemBean(
                                    "持有至到期证券",
                                    "Fixed maturity investments",
                                    "持有至到期證券",
                                    dataMap["fixSec"],
                                    yoyMap["fixSec"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "权益证券",
                                    "Equity securities",
                                    "權益證券",
                                    dataMap["equSec"],
                                    yoyMap["equSec"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "交易性证券",
                                    "Trading securities",
                                    "交易性證券",
                                    dataMap["tdSec"],
                                    yoyMap["tdSec"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "其他投资项目",
                                    "Other investments",
                                    "其他投資項目",
                                    dataMap["othrInvst"],
                                    yoyMap["othrInvst"]
                                )
                            )
                            // cce comes after the investment rows here. The broker layout puts it
                            // first and the general layout second, under totlCash.
                            add(
                                FinancialSheetItemBean(
                                    "现金及现金等价物",
                                    "Cash and cash equivalents",
                                    "現金及現金等價物",
                                    dataMap["cce"],
                                    yoyMap["cce"]
                                )
                            )
                            // premReci is this layout's receivables key, in place of receive
                            // (broker, bank) and netReci (general).
                            add(
                                FinancialSheetItemBean(
                                    "保险费及其他应收账款",
                                    "Premiums and other receivables",
                                    "保險費及其他應收賬款",
                                    dataMap["premReci"],
                                    yoyMap["premReci"]
                                )
                            )
                            // defPlcyCst, reinAsst and invstIncm are read only by this insurer
                            // branch, one row each in this order.
                            add(
                                FinancialSheetItemBean(
                                    "递延保单成本",
                                    "Deferred policy acquisition costs",
                                    "遞延保單成本",
                                    dataMap["defPlcyCst"],
                                    yoyMap["defPlcyCst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "再保险资产",
                                    "Reinsurance recoverable",
                                    "再保險資產",
                                    dataMap["reinAsst"],
                                    yoyMap["reinAsst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "累计投资收入",
                                    "Investment income",
                                    "累計投資收入",
                                    dataMap["invstIncm"],
                                    yoyMap["invstIncm"]
                                )
                            )
                            // diTax is this layout's deferred tax asset key. The general layout
                            // reads dtAsst for current and dtAsstNoncrr for non-current, so the
                            // same kind of figure comes from three keys across layouts.
                            add(
                                FinancialSheetItemBean(
                                    "递延所得税资产",
                                    "Deferred tax assets",
                                    "遞延所得稅資產",
                                    dataMap["diTax"],
                                    yoyMap["diTax"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "物业、厂房和设备净值",
                                    "Net property, plant and equipment",
                                    "物業、廠房和設備淨值",
                                    dataMap["netProperty"],
                                    yoyMap["netProperty"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "商誉",
                                    "Goodwill",
                                    "商譽",
                                    dataMap["goodwill"],
                                    yoyMap["goodwill"]
                                )
                            )
                            // sepactAsst pairs with sepactLiab in the liability group. Both are
                            // read only here, and their values are shown independently with no
                            // check that they match.
                            add(
                                FinancialSheetItemBean(
                                    "独立账户资产",
                                    "Separate account assets",
                                    "獨立賬戶資產",
                                    dataMap["sepactAsst"],
                                    yoyMap["sepactAsst"]
                                )
                            )
                            // asstsi is the same catch-all asset key the broker and bank layouts
                            // read, placed just before the total.
                            add(
                                FinancialSheetItemBean(
                                    "资产特殊科目",
                                    "Other assets",
                                    "資產特殊科目",
                                    dataMap["asstsi"],
                                    yoyMap["asstsi"]
                                )
                            )
                            // Closing asset row. totalAsst is also read by this branch's last
                            // equity row.
                            add(
                                FinancialSheetItemBean(
                                    "资产合计",
                                    "Total assets",
                                    "資產合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // Insurer liability group, at index 1 of this branch's result.
                groups.add(
                    FinancialSheetGroupBean(
                        "负债",
                        "Liabilities",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            // ftpBeni, plchodFnd, unearnPrem and reinsurLiab are read only by this
                            // insurer branch, and they open its liability group in this order.
                            add(
                                FinancialSheetItemBean(
                                    "未来政策效益",
                                    "Future policy benefits",
                                    "未來政策效益",
                                    dataMap["ftpBeni"],
                                    yoyMap["ftpBeni"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "投保人基金",
                                    "Policyholder funds",
                                    "投保人基金",
                                    dataMap["plchodFnd"],
                                    yoyMap["plchodFnd"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "预收保费",
                                    "Unearned premiums",
                                    "預收保費",
                                    dataMap["unearnPrem"],
                                    yoyMap["unearnPrem"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "再保险负债",
                                    "Reinsurance liabilities",
                                    "再保險負債",
                                    dataMap["reinsurLiab"],
                                    yoyMap["reinsurLiab"]
                                )
                            )
                            // stloan, not stBorrow: a record that only carries stBorrow shows null
                            // here under the insurer category.
                            add(
                                FinancialSheetItemBean(
                                    "短期借款",
                                    "Short-term debt",
                                    "短期借款",
                                    dataMap["stloan"],
                                    yoyMap["stloan"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "长期借款",
                                    "Long-term debt",
                                    "長期借款",
                                    dataMap["itDebt"],
                                    yoyMap["itDebt"]
                                )
                            )
                            // detaxLiab is shared with the general layout's non-current
                            // liabilities. No other industry layout reads it.
                            add(
                                FinancialSheetItemBean(
                                    "递延所得税负债",
                                    "Deferred tax liabilities",
                                    "遞延所得稅負債",
                                    dataMap["detaxLiab"],
                                    yoyMap["detaxLiab"]
                                )
                            )
                            // taxPay is this layout's tax-payable key. The general layout reads
                            // incTaxPay, so the two rows come from different keys.
                            add(
                                FinancialSheetItemBean(
                                    "应交税费",
                                    "Tax payable",
                                    "應交稅費",
                                    dataMap["taxPay"],
                                    yoyMap["taxPay"]
                                )
                            )
                            // sepactLiab is the liability counterpart of sepactAsst. Both are read
                            // only in this branch.
                            add(
                                FinancialSheetItemBean(
                                    "独立账户负债",
                                    "Separate account liabilities",
                                    "獨立賬戶負債",
                                    dataMap["sepactLiab"],
                                    yoyMap["sepactLiab"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "负债特殊科目",
                                    "Other liabilities",
                                    "負債特殊科目",
                                    dataMap["totlLiabSi"],
                                    yoyMap["totlLiabSi"]
                                )
                            )
                            // Closing liability row. totLiab is common to all four layouts and to
                            // convertToInfo.
                            add(
                                FinancialSheetItemBean(
                                    "负债合计",
                                    "Total liabilities",
                                    "負債合計",
                                    dataMap["totLiab"],
                                    yoyMap["totLiab"]
                                )
                            )
                        }
                    )
                )
                // Equity group, the same 12 keys in the same order as every other layout.
                groups.add(
                    FinancialSheetGroupBean(
                        "权益",
                        "Shareholders'equity",
                        items = mutableListOf<FinancialSheetItemBean>().apply {
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益合计：",
                                    "Total stockholders'equity:",
                                    "歸屬於母公司股東權益合計：",
                                    dataMap["hodeQu"],
                                    yoyMap["hodeQu"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "优先股",
                                    "Preferred stock",
                                    "優先股",
                                    dataMap["preferStock"],
                                    yoyMap["preferStock"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "普通股",
                                    "Common stock",
                                    "普通股",
                                    dataMap["comStck"],
                                    yoyMap["comStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "资本公积",
                                    "Additional paid-In capital",
                                    "資本公積",
                                    dataMap["addCaptl"],
                                    yoyMap["addCaptl"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "留存收益",
                                    "Retained earnings",
                                    "留存收益",
                                    dataMap["retnEarn"],
                                    yoyMap["retnEarn"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "减：库存股",
                                    "Less:Treasury stock",
                                    "減：庫存股",
                                    dataMap["treaStck"],
                                    yoyMap["treaStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "累计其他综合性收益",
                                    "Accumulated other comprehensive income",
                                    "累計其他綜合性收益",
                                    dataMap["othrIncom"],
                                    yoyMap["othrIncom"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益特殊科目",
                                    "Other stockholders'equity",
                                    "歸屬於母公司股東權益特殊科目",
                                    dataMap["hodeQusi"],
                                    yoyMap["hodeQusi"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于少数股东权益",
                                    "Noncontrolling interests",
                                    "歸屬於少數股東權益",
                                    dataMap["minintst"],
                                    yoyMap["minintst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "权益特殊科目",
                                    "Other equity",
                                    "權益特殊科目",
                                    dataMap["totleQuspc"],
                                    yoyMap["totleQuspc"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "股东权益合计",
                                    "Total equity",
                                    "股東權益合計",
                                    dataMap["totleQuity"],
                                    yoyMap["totleQuity"]
                                )
                            )
                            // totalAsst again, so the insurer's liabilities-and-equity row equals
                            // its total-assets row.
                            add(
                                FinancialSheetItemBean(
                                    "负债及股东权益合计",
                                    "Total liabilities and equity",
                                    "負債及股東權益合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // The insurer's three-group list becomes the function's result for this category.
                groups
            }

            else -> {
                val groups = mutableListOf<FinancialSheetGroupBean>()
                // Here each group passes its simplified, English and traditional-Chinese titles
                // and then the item list, all positionally. The list is therefore the fourth
                // argument, not the named items argument used in the industry branches.
                groups.add(
                    FinancialSheetGroupBean(
                        "流动资产",
                        "Current assets",
                        "流動資產",
                        mutableListOf<FinancialSheetItemBean>().apply {
                            // totlCash heads the current assets with a trailing colon, followed by
                            // its parts cce and stInvest. The three values are shown as supplied
                            // and never summed. Example: totlCash 30, cce 20 and stInvest 10 show
                            // 30, 20 and 10, and a source whose parts do not add up shows that gap
                            // unchanged.
                            add(
                                FinancialSheetItemBean(
                                    "现金及现金等价物和短期投资：",
                                    "Cash,cash equivalents and short-term investments:",
                                    "現金及現金等價物和短期投資：",
                                    dataMap["totlCash"],
                                    yoyMap["totlCash"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "现金及现金等价物",
                                    "Cash and cash equivalents",
                                    "現金及現金等價物",
                                    dataMap["cce"],
                                    yoyMap["cce"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "短期投资",
                                    "Short-term investments",
                                    "短期投資",
                                    dataMap["stInvest"],
                                    yoyMap["stInvest"]
                                )
                            )
                            // netReci is the receivables key only in this general layout.
                            add(
                                FinancialSheetItemBean(
                                    "应收账款净值",
                                    "Receivable",
                                    "應收賬款淨值",
                                    dataMap["netReci"],
                                    yoyMap["netReci"]
                                )
                            )
                            // inventory is read only by the general layout. None of the industry
                            // layouts has an inventory row.
                            add(
                                FinancialSheetItemBean(
                                    "存货",
                                    "Inventory",
                                    "存貨",
                                    dataMap["inventory"],
                                    yoyMap["inventory"]
                                )
                            )
                            // dtAsst is the current half of deferred tax assets. Its non-current
                            // half is dtAsstNoncrr in the next group.
                            add(
                                FinancialSheetItemBean(
                                    "递延所得税资产-流动资产",
                                    "Current deferred tax assets",
                                    "遞延所得稅資產-流動資產",
                                    dataMap["dtAsst"],
                                    yoyMap["dtAsst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "预付款项",
                                    "Advance payment",
                                    "預付款項",
                                    dataMap["prepaidEx"],
                                    yoyMap["prepaidEx"]
                                )
                            )
                            // speciSubjt is the current-assets catch-all and ncaSi the non-current
                            // one. Both play the role that asstsi plays in the industry layouts.
                            add(
                                FinancialSheetItemBean(
                                    "流动资产特殊科目",
                                    "Other current assets",
                                    "流動資產特殊科目",
                                    dataMap["speciSubjt"],
                                    yoyMap["speciSubjt"]
                                )
                            )
                            // currAssets closes the current group. The total-assets figure is not
                            // here but is the last row of the non-current group.
                            add(
                                FinancialSheetItemBean(
                                    "流动资产合计",
                                    "Total current assets",
                                    "流動資產合計",
                                    dataMap["currAssets"],
                                    yoyMap["currAssets"]
                                )
                            )
                        }
                    )
                )

                // Non-current assets, at index 1 of this branch's result, so this layout's indices
                // differ from the industry layouts, where index 1 is liabilities.
                groups.add(
                    FinancialSheetGroupBean(
                        "非流动资产",
                        "Non current assets",
                        "非流動資產",
                        mutableListOf<FinancialSheetItemBean>().apply {
                            // netProperty heads this group with a trailing colon, and property and
                            // accmDepre below it are listed as its gross and depreciation parts.
                            // No subtraction is done, so netProperty is not derived from property
                            // minus accmDepre here.
                            add(
                                FinancialSheetItemBean(
                                    "物业、厂房和设备净值：",
                                    "Net property, plant and equipment：",
                                    "物業、廠房和設備淨值：",
                                    dataMap["netProperty"],
                                    yoyMap["netProperty"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "物业、厂房和设备总值",
                                    "Gross property, plant and equipment",
                                    "物業、廠房和設備總值",
                                    dataMap["property"],
                                    yoyMap["property"]
                                )
                            )
                            // Accumulated depreciation is labelled as a deduction but passed
                            // through as given, with no sign applied.
                            add(
                                FinancialSheetItemBean(
                                    "减：累计折旧",
                                    "Less:Accumulated depreciation",
                                    "減：累計折舊",
                                    dataMap["accmDepre"],
                                    yoyMap["accmDepre"]
                                )
                            )
                            // equityOthrInvst is read only by this general branch.
                            add(
                                FinancialSheetItemBean(
                                    "股权投资及其他长期投资",
                                    "Equity investment and other long-term investments",
                                    "股權投資及其他長期投資",
                                    dataMap["equityOthrInvst"],
                                    yoyMap["equityOthrInvst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "商誉",
                                    "Goodwill",
                                    "商譽",
                                    dataMap["goodwill"],
                                    yoyMap["goodwill"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "无形资产净值",
                                    "Net intangible assets",
                                    "無形資產淨值",
                                    dataMap["intgibleAssets"],
                                    yoyMap["intgibleAssets"]
                                )
                            )
                            // dtAsstNoncrr is the non-current counterpart of dtAsst above.
                            add(
                                FinancialSheetItemBean(
                                    "递延所得税资产-非流动资产",
                                    "Non current deferred tax assets",
                                    "遞延所得稅資產-非流動資產",
                                    dataMap["dtAsstNoncrr"],
                                    yoyMap["dtAsstNoncrr"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "非流动资产特殊科目",
                                    "Other non current assets",
                                    "非流動資產特殊科目",
                                    dataMap["ncaSi"],
                                    yoyMap["ncaSi"]
                                )
                            )
                            // totInoncurrAsst closes the non-current figures. It is read from its
                            // own key, not summed from the rows above.
                            add(
                                FinancialSheetItemBean(
                                    "非流动资产合计",
                                    "Total non current assets",
                                    "非流動資產合計",
                                    dataMap["totInoncurrAsst"],
                                    yoyMap["totInoncurrAsst"]
                                )
                            )
                            // Total assets ends the non-current group rather than standing alone.
                            // A caller reading by index finds it as the last row of index 1, and
                            // the equity group's last row shows the same totalAsst value.
                            add(
                                FinancialSheetItemBean(
                                    "资产合计",
                                    "Total assets",
                                    "資產合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )

                // Current liabilities, at index 2 of this branch's result.
                groups.add(
                    FinancialSheetGroupBean(
                        "流动负债",
                        "Current liabilities",
                        "流動負債",
                        mutableListOf<FinancialSheetItemBean>().apply {
                            // accPayable is this layout's payables key, where the broker and bank
                            // layouts read payable.
                            add(
                                FinancialSheetItemBean(
                                    "应付账款",
                                    "Accounts payable",
                                    "應付賬款",
                                    dataMap["accPayable"],
                                    yoyMap["accPayable"]
                                )
                            )
                            // stloan, as in the insurer layout. A record that only carries
                            // stBorrow shows null on this row.
                            add(
                                FinancialSheetItemBean(
                                    "短期借款",
                                    "Short-term debt",
                                    "短期借款",
                                    dataMap["stloan"],
                                    yoyMap["stloan"]
                                )
                            )
                            // incTaxPay is read only by the general layout. The insurer layout
                            // reads taxPay for its tax-payable row.
                            add(
                                FinancialSheetItemBean(
                                    "应缴所得税",
                                    "Income tax payable",
                                    "應繳所得稅",
                                    dataMap["incTaxPay"],
                                    yoyMap["incTaxPay"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "应计负债",
                                    "Accrued liabilities",
                                    "應計負債",
                                    dataMap["arruLiab"],
                                    yoyMap["arruLiab"]
                                )
                            )
                            // deffRev is the current half of deferred revenue. drncurrLiab in the
                            // next group is the non-current half, and the two are never added
                            // together.
                            add(
                                FinancialSheetItemBean(
                                    "递延收入-流动负债",
                                    "Current deferred revenues",
                                    "遞延收入-流動負債",
                                    dataMap["deffRev"],
                                    yoyMap["deffRev"]
                                )
                            )
                            // currLiabSi is the current-liabilities catch-all. Its non-current
                            // counterpart is ncurrLiab.
                            add(
                                FinancialSheetItemBean(
                                    "流动负债特殊科目",
                                    "Other current liabilities",
                                    "流動負債特殊科目",
                                    dataMap["currLiabSi"],
                                    yoyMap["currLiabSi"]
                                )
                            )
                            // currLiab closes the current liabilities and is read from its own
                            // key, not summed.
                            add(
                                FinancialSheetItemBean(
                                    "流动负债合计",
                                    "Total current liabilities",
                                    "流動負債合計",
                                    dataMap["currLiab"],
                                    yoyMap["currLiab"]
                                )
                            )
                        }
                    )
                )

                // Non-current liabilities, at index 3 of this branch's result.
                groups.add(
                    FinancialSheetGroupBean(
                        "非流动负债",
                        "Non current liabilities",
                        "非流動負債",
                        mutableListOf<FinancialSheetItemBean>().apply {
                            // itDebt is the same long-term debt key every layout reads.
                            add(
                                FinancialSheetItemBean(
                                    "长期借款",
                                    "Long-term debt",
                                    "長期借款",
                                    dataMap["itDebt"],
                                    yoyMap["itDebt"]
                                )
                            )
                            // detaxLiab is shared with the insurer layout's liability group.
                            add(
                                FinancialSheetItemBean(
                                    "递延所得税负债",
                                    "Deferred tax liabilities",
                                    "遞延所得稅負債",
                                    dataMap["detaxLiab"],
                                    yoyMap["detaxLiab"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "递延收入-非流动负债",
                                    "Non current deferred revenues",
                                    "遞延收入-非流動負債",
                                    dataMap["drncurrLiab"],
                                    yoyMap["drncurrLiab"]
                                )
                            )
                            // The catch-all row reads ncurrLiab and the group total reads
                            // totlncurrLiab. The two keys have similar spellings, and swapping
                            // them would quietly show the wrong figure on both rows.
                            add(
                                FinancialSheetItemBean(
                                    "非流动负债特殊科目",
                                    "Other non current liabilities",
                                    "非流動負債特殊科目",
                                    dataMap["ncurrLiab"],
                                    yoyMap["ncurrLiab"]
                                )
                            )
                            // totlncurrLiab closes the non-current liability figures and is read
                            // as supplied.
                            add(
                                FinancialSheetItemBean(
                                    "非流动负债合计",
                                    "Total non current liabilities",
                                    "非流動負債合計",
                                    dataMap["totlncurrLiab"],
                                    yoyMap["totlncurrLiab"]
                                )
                            )
                            // Total liabilities ends the non-current group, mirroring how total
                            // assets ends the non-current assets. It reads the same totLiab key as
                            // every other layout.
                            add(
                                FinancialSheetItemBean(
                                    "负债合计",
                                    "Total liabilities",
                                    "負債合計",
                                    dataMap["totLiab"],
                                    yoyMap["totLiab"]
                                )
                            )
                        }
                    )
                )

                // The equity group is identical in keys to the industry layouts, but like the
                // other general groups it also passes a traditional-Chinese group title.
                groups.add(
                    FinancialSheetGroupBean(
                        "权益",
                        "Shareholders'equity",
                        "權益",
                        mutableListOf<FinancialSheetItemBean>().apply {
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益合计：",
                                    "Total stockholders'equity:",
                                    "歸屬於母公司股東權益合計：",
                                    dataMap["hodeQu"],
                                    yoyMap["hodeQu"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "优先股",
                                    "Preferred stock",
                                    "優先股",
                                    dataMap["preferStock"],
                                    yoyMap["preferStock"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "普通股",
                                    "Common stock",
                                    "普通股",
                                    dataMap["comStck"],
                                    yoyMap["comStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "资本公积",
                                    "Additional paid-In capital",
                                    "資本公積",
                                    dataMap["addCaptl"],
                                    yoyMap["addCaptl"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "留存收益",
                                    "Retained earnings",
                                    "留存收益",
                                    dataMap["retnEarn"],
                                    yoyMap["retnEarn"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "减：库存股",
                                    "Less:Treasury stock",
                                    "減：庫存股",
                                    dataMap["treaStck"],
                                    yoyMap["treaStck"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "累计其他综合性收益",
                                    "Accumulated other comprehensive income",
                                    "累計其他綜合性收益",
                                    dataMap["othrIncom"],
                                    yoyMap["othrIncom"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于母公司股东权益特殊科目",
                                    "Other stockholders'equity",
                                    "歸屬於母公司股東權益特殊科目",
                                    dataMap["hodeQusi"],
                                    yoyMap["hodeQusi"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "归属于少数股东权益",
                                    "Noncontrolling interests",
                                    "歸屬於少數股東權益",
                                    dataMap["minintst"],
                                    yoyMap["minintst"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "权益特殊科目",
                                    "Other equity",
                                    "權益特殊科目",
                                    dataMap["totleQuspc"],
                                    yoyMap["totleQuspc"]
                                )
                            )
                            add(
                                FinancialSheetItemBean(
                                    "股东权益合计",
                                    "Total equity",
                                    "股東權益合計",
                                    dataMap["totleQuity"],
                                    yoyMap["totleQuity"]
                                )
                            )
                            // totalAsst again, so in this layout too the closing equity row always
                            // matches total assets.
                            add(
                                FinancialSheetItemBean(
                                    "负债及股东权益合计",
                                    "Total liabilities and equity",
                                    "負債及股東權益合計",
                                    dataMap["totalAsst"],
                                    yoyMap["totalAsst"]
                                )
                            )
                        }
                    )
                )
                // The five-group list becomes the function's result for any unmatched or null
                // category.
                groups
            }
        }
    }

    /**
     * Builds a short summary: a header row followed by five figures, all read from dataMap only.
     * No comparison map is taken, and each item uses the four-argument form with one value. The
     * list always has six entries in this fixed order whatever the map holds; absent keys give
     * null values, because Map.get returns null for them.
     */
    fun convertToInfo(dataMap: Map<String, String>): List<FinancialSheetItemBean> {
        // The currency text comes from the currency entry through defaultValue and is placed
        // inside all three header titles. Example: if that call returns USD, the English title
        // reads Balance Sheet(USD).
        val currency = dataMap["currency"].defaultValue()
        // apply returns the list it was called on, so the filled list is the function's result.
        return mutableListOf<FinancialSheetItemBean>().apply {
            // Header row: its value slot holds the endDate entry rather than an amount, so the
            // period end date sits beside the currency-bearing title.
            add(
                FinancialSheetItemBean(
                    "资产负债表($currency)",
                    "Balance Sheet($currency)",
                    "資産負債表($currency)",
                    dataMap["endDate"]
                )
            )
            // cce is the same cash key the broker, insurer and general layouts read. For a bank
            // record, whose grouped sheet reads cash instead, this row can be null while the bank
            // sheet shows a cash figure.
            add(
                FinancialSheetItemBean(
                    "现金及现金等价物",
                    "Cash and cash equivalents",
                    "現金及現金等價物",
                    dataMap["cce"]
                )
            )
            // totalAsst matches the grouped sheet's total-assets rows for the same dataMap.
            add(
                FinancialSheetItemBean(
                    "总资产",
                    "Total Assets",
                    "總資產",
                    dataMap["totalAsst"]
                )
            )
            // totLiab is the same key every grouped layout closes its liabilities with.
            add(
                FinancialSheetItemBean(
                    "总负债",
                    "Total Liabilities",
                    "總負債",
                    dataMap["totLiab"]
                )
            )
            // In a Kotlin string the sequence backslash-apostrophe is just an apostrophe, so the
            // English label reads Listed Shareholders' Equity. hodeQu is the key every grouped
            // equity section opens with.
            add(
                FinancialSheetItemBean(
                    "归属于上市公司股东权益",
                    "Listed Shareholders\' Equity",
                    "歸屬於上市公司股東權益",
                    dataMap["hodeQu"]
                )
            )
            // The closing row reads totalAsst, as in the grouped layouts, so it always repeats the
            // total-assets figure two rows above.
            add(
                FinancialSheetItemBean(
                    "负债及所有者权益合计",
                    "Total liabilities and equity",
                    "負債及所有者權益合計",
                    dataMap["totalAsst"]
                )
            )
        }
    }

}
