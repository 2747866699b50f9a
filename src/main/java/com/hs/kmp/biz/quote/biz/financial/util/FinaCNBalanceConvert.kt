/*
 * Turns flat key-to-string maps of balance-sheet figures into labelled display rows, each label
 * given in simplified Chinese, English and traditional Chinese. convertToFNGroup picks one of four
 * fixed layouts from the category string, walks that layout's groups in order and, for every row,
 * looks up one key in dataMap and the same key in yoyMap, pairing both values with the row's three
 * labels. convertToInfo reads only dataMap and builds a short summary: a header row carrying the
 * currency and endDate, followed by five total rows that reuse the keys of the detailed sheet's
 * total rows. The object has no fields and keeps no state between calls, so the two methods can be
 * called in any order and any number of times.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * 资产负债表转换
 */
object FinaCNBalanceConvert {

    /**
     * Builds the grouped sheet for one statement. Every branch of the when builds and returns a
     * new list, so this code never returns null even though the return type allows it. The maps
     * are only read with get, so a missing key puts a null value into its row instead of failing,
     * and no row is ever dropped or filtered. Example: category "13", dataMap = {"deposit": "500"}
     * and an empty yoyMap give three groups; the 吸收存款 row holds "500" with a null yoyMap value,
     * and every other row holds two nulls.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String?>,
        yoyMap: Map<String, String?>,
        category: String?
    ): List<FinancialSheetGroupBean>? {
        // category is matched by exact string equality, so a null, empty or unlisted code, or one
        // with extra spaces such as " 31", falls through to the else branch and gets the general
        // current/non-current layout. Each of the three listed codes produces three groups
        // (assets, liabilities, equity), while the else branch produces four groups.
        return when (category) {
            "31" -> {//券商
                // Layout for category "31", tagged brokerage in the code. Its asset rows include
                // client fund deposits, settlement provisions, margin lending and exchange seat
                // fees, which no other layout here carries. The outer buildList fixes the group
                // order that callers receive: assets first, then liabilities, then equity.
                buildList<FinancialSheetGroupBean> {
                    // Each group is built from its title in simplified Chinese, English and
                    // traditional Chinese, in that order, followed by its row list. Every item
                    // below uses the same label order and then takes the dataMap value and the
                    // yoyMap value, so swapping two arguments would put a label under the wrong
                    // language or a value under the wrong map.
                    add(
                        FinancialSheetGroupBean(
                            "资产",
                            "Assets",
                            "資產",
                            buildList<FinancialSheetItemBean> {
                                // Each row reads the same key from both maps, which keeps a figure
                                // and its yoyMap counterpart on one row; renaming a key means
                                // changing both lookups together, or the two values drift apart.
                                // This asset group adds 32 rows, in the order they are listed,
                                // ending with the total.
                                add(FinancialSheetItemBean("货币资金", "Cash and cash equivalents", "貨幣資金", dataMap["cashEquivalents"], yoyMap["cashEquivalents"]))
                                // Labels starting with 其中 (including) mark a sub-item of the row
                                // directly above, so the position matters: clientDeposit must
                                // follow cashEquivalents, and clientProvi two rows down must
                                // follow settlementProvi. Reordering would attach a sub-item to
                                // the wrong parent on display.
                                add(FinancialSheetItemBean("其中：客户资金存款", "Including: Customer fund deposits", "其中：客戶資金存款", dataMap["clientDeposit"], yoyMap["clientDeposit"]))
                                add(FinancialSheetItemBean("结算备付金", "Settlement provisions", "結算備付金", dataMap["settlementProvi"], yoyMap["settlementProvi"]))
                                add(FinancialSheetItemBean("其中：客户备付金", "Including: Customer margin deposits", "其中：客戶備付金", dataMap["clientProvi"], yoyMap["clientProvi"]))
                                add(FinancialSheetItemBean("拆出资金", "Funds lent", "拆出資金", dataMap["lendCapital"], yoyMap["lendCapital"]))
                                add(FinancialSheetItemBean("融出资金", "Loans issued", "融出資金", dataMap["financing"], yoyMap["financing"]))
                                add(FinancialSheetItemBean("交易性金融资产", "Financial assets held for trading", "交易性金融資產", dataMap["tradingAssets"], yoyMap["tradingAssets"]))
                                add(FinancialSheetItemBean("其他权益工具投资", "Investments in other equity instruments", "其他權益工具投資", dataMap["othEquityInstrument"], yoyMap["othEquityInstrument"]))
                                add(FinancialSheetItemBean("债权投资", "Debt investments", "債權投資", dataMap["debtInvestment"], yoyMap["debtInvestment"]))
                                add(FinancialSheetItemBean("其他债权投资", "Other debt investments", "其他債權投資", dataMap["othDebtInvestment"], yoyMap["othDebtInvestment"]))
                                add(FinancialSheetItemBean("可供出售金融资产", "Financial assets available for sale", "可供出售金融資產", dataMap["holdForSaleAssets"], yoyMap["holdForSaleAssets"]))
                                add(FinancialSheetItemBean("持有至到期投资", "Held-to-maturity investments", "持有至到期投資", dataMap["holdToMaturityInvestments"], yoyMap["holdToMaturityInvestments"]))
                                add(FinancialSheetItemBean("衍生金融资产", "Derivative financial assets", "衍生金融資產", dataMap["derivativeAssets"], yoyMap["derivativeAssets"]))
                                add(FinancialSheetItemBean("买入返售金融资产", "Financial assets purchased under resale agreements", "買入返售金融資產", dataMap["boughtSellbackAssets"], yoyMap["boughtSellbackAssets"]))
                                add(FinancialSheetItemBean("持有待售资产", "Non-current assets held for sale", "持有待售資產", dataMap["holdAndFsAssets"], yoyMap["holdAndFsAssets"]))
                                add(FinancialSheetItemBean("应收款项", "Receivables", "應收款項", dataMap["receivables"], yoyMap["receivables"]))
                                add(FinancialSheetItemBean("应收利息", "Interest receivable", "應收利息", dataMap["interestReceivable"], yoyMap["interestReceivable"]))
                                add(FinancialSheetItemBean("应收股利", "Dividends receivable", "應收股利", dataMap["dividendReceivable"], yoyMap["dividendReceivable"]))
                                add(FinancialSheetItemBean("存出保证金", "Margin deposits paid", "存出保證金", dataMap["refundableDeposit"], yoyMap["refundableDeposit"]))
                                add(FinancialSheetItemBean("代理业务资产", "Agency business assets", "代理業務資產", dataMap["agencyBusAssets"], yoyMap["agencyBusAssets"]))
                                add(FinancialSheetItemBean("合同资产", "Contract assets", "合同資產", dataMap["contractualAssets"], yoyMap["contractualAssets"]))
                                add(FinancialSheetItemBean("长期股权投资", "Long-term equity investments", "長期股權投資", dataMap["longtermEquityInvest"], yoyMap["longtermEquityInvest"]))
                                // Fixed assets are read from totalFixedAsset, and the same key
                                // feeds the fixed-asset row in all four layouts, so a change to
                                // that incoming field name affects every category at once.
                                add(FinancialSheetItemBean("固定资产", "Fixed assets", "固定資產", dataMap["totalFixedAsset"], yoyMap["totalFixedAsset"]))
                                add(FinancialSheetItemBean("在建工程", "Construction in progress", "在建工程", dataMap["tconstruInProcess"], yoyMap["tconstruInProcess"]))
                                add(FinancialSheetItemBean("使用权资产", "Right-of-use assets", "使用權資產", dataMap["usufructAssets"], yoyMap["usufructAssets"]))
                                add(FinancialSheetItemBean("无形资产", "Intangible assets", "無形資產", dataMap["intangibleAssets"], yoyMap["intangibleAssets"]))
                                // Another 其中 sub-item: seatCosts is shown as part of intangible
                                // assets, so this row has to stay directly after the
                                // intangibleAssets row.
                                add(FinancialSheetItemBean("其中：交易席位费", "Including: Exchange seat fees", "其中：交易席位費", dataMap["seatCosts"], yoyMap["seatCosts"]))
                                add(FinancialSheetItemBean("商誉", "Goodwill", "商譽", dataMap["goodWill"], yoyMap["goodWill"]))
                                add(FinancialSheetItemBean("递延所得税资产", "Deferred tax assets", "遞延所得稅資產", dataMap["deferredTaxAssets"], yoyMap["deferredTaxAssets"]))
                                add(FinancialSheetItemBean("投资性房地产", "Investment properties", "投資性房地產", dataMap["investmentProperty"], yoyMap["investmentProperty"]))
                                add(FinancialSheetItemBean("其他资产", "Other assets", "其他資產", dataMap["otherAssets"], yoyMap["otherAssets"]))
                                // The total is taken as supplied under totalAssets; nothing in
                                // this object sums rows, so the shown total need not equal the sum
                                // of the rows above, for instance when several of them are null.
                                // Appending it last makes it the closing row of the group.
                                add(FinancialSheetItemBean("资产总计", "Total assets", "資產總計", dataMap["totalAssets"], yoyMap["totalAssets"]))
                            }
                        )
                    )
                    // Liability group for this layout, with 24 rows ending in totalLiability. Keys
                    // such as taxsPayable must match the incoming map spelling exactly, since a
                    // differently spelled key just produces a null value with no error.
                    add(
                        FinancialSheetGroupBean(
                            "负债",
                            "Liabilities",
                            "負債",
                            buildList<FinancialSheetItemBean> {
                                // The next row, impawnedLoan, is a 其中 sub-item of short-term
                                // borrowings and depends on this row coming directly before it.
                                add(FinancialSheetItemBean("短期借款", "Short-term borrowings", "短期借款", dataMap["shortTermLoan"], yoyMap["shortTermLoan"]))
                                add(FinancialSheetItemBean("其中：质押借款", "Including: Collateralized borrowings", "其中：質押借款", dataMap["impawnedLoan"], yoyMap["impawnedLoan"]))
                                add(FinancialSheetItemBean("应付短期融资款", "Short-term financing payables", "應付短期融資款", dataMap["shortTermBondPay"], yoyMap["shortTermBondPay"]))
                                add(FinancialSheetItemBean("拆入资金", "Funds borrowed", "拆入資金", dataMap["borrowingCapital"], yoyMap["borrowingCapital"]))
                                add(FinancialSheetItemBean("交易性金融负债", "Financial liabilities held for trading", "交易性金融負債", dataMap["tradingLiability"], yoyMap["tradingLiability"]))
                                add(FinancialSheetItemBean("衍生金融负债", "Derivative financial liabilities", "衍生金融負債", dataMap["derivativeLiability"], yoyMap["derivativeLiability"]))
                                // Repo payables read soldBuybackSecuProceeds, which the bank,
                                // insurance and brokerage layouts share; the agency trading and
                                // underwriting rows that follow read proxySecuProceeds and
                                // subIssueSecuProceeds, which appear only in this layout.
                                add(FinancialSheetItemBean("卖出回购金融资产款", "Financial assets sold under repurchase agreements", "賣出回購金融資產款", dataMap["soldBuybackSecuProceeds"], yoyMap["soldBuybackSecuProceeds"]))
                                add(FinancialSheetItemBean("代理买卖证券款", "Payables for agency securities trading", "代理買賣證券款", dataMap["proxySecuProceeds"], yoyMap["proxySecuProceeds"]))
                                add(FinancialSheetItemBean("代理承销证券款", "Payables for agency securities underwriting", "代理承銷證券款", dataMap["subIssueSecuProceeds"], yoyMap["subIssueSecuProceeds"]))
                                add(FinancialSheetItemBean("应付职工薪酬", "Employee benefits payable", "應付職工薪酬", dataMap["salariesPayable"], yoyMap["salariesPayable"]))
                                add(FinancialSheetItemBean("应交税费", "Taxes payable", "應交稅費", dataMap["taxsPayable"], yoyMap["taxsPayable"]))
                                add(FinancialSheetItemBean("应付款项", "Payables", "應付款項", dataMap["payables"], yoyMap["payables"]))
                                add(FinancialSheetItemBean("应付利息", "Interest payable", "應付利息", dataMap["interestPayable"], yoyMap["interestPayable"]))
                                add(FinancialSheetItemBean("应付股利", "Dividends payable", "應付股利", dataMap["dividendPayable"], yoyMap["dividendPayable"]))
                                add(FinancialSheetItemBean("合同负债", "Contract liabilities", "合同負債", dataMap["contractLiability"], yoyMap["contractLiability"]))
                                add(FinancialSheetItemBean("持有待售负债", "Liabilities held for sale", "持有待售負債", dataMap["holdAndFsLi"], yoyMap["holdAndFsLi"]))
                                add(FinancialSheetItemBean("代理业务负债", "Agency business liabilities", "代理業務負債", dataMap["agencyBusLiability"], yoyMap["agencyBusLiability"]))
                                add(FinancialSheetItemBean("租赁负债", "Lease liabilities", "租賃負債", dataMap["leaseLiabilities"], yoyMap["leaseLiabilities"]))
                                add(FinancialSheetItemBean("长期借款", "Long-term borrowings", "長期借款", dataMap["longtermLoan"], yoyMap["longtermLoan"]))
                                add(FinancialSheetItemBean("应付债券", "Bonds payable", "應付債券", dataMap["bondsPayable"], yoyMap["bondsPayable"]))
                                add(FinancialSheetItemBean("递延所得税负债", "Deferred tax liabilities", "遞延所得稅負債", dataMap["deferredTaxLiability"], yoyMap["deferredTaxLiability"]))
                                add(FinancialSheetItemBean("预计负债", "Estimated liabilities", "預計負債", dataMap["estimateLiability"], yoyMap["estimateLiability"]))
                                add(FinancialSheetItemBean("其他负债", "Other liabilities", "其他負債", dataMap["otherLiability"], yoyMap["otherLiability"]))
                                // Closes the liability group with the supplied totalLiability
                                // value; like the asset total it is not recomputed from the rows
                                // above.
                                add(FinancialSheetItemBean("负债合计", "Total liabilities", "負債合計", dataMap["totalLiability"], yoyMap["totalLiability"]))
                            }
                        )
                    )
                    // Equity group with 11 rows. The bank and insurance layouts use the same 11
                    // keys in the same order, so an edit to one of these three equity lists
                    // usually needs the same edit in the other two.
                    add(
                        FinancialSheetGroupBean(
                            "所有者权益",
                            "Equity",
                            "所有者權益",
                            buildList<FinancialSheetItemBean> {
                                // Share capital reads paidInCapital; the general layout reads the
                                // same key, so all four layouts show this row from one field.
                                add(FinancialSheetItemBean("实收资本/股本", "Share capital", "實收資本/股本", dataMap["paidInCapital"], yoyMap["paidInCapital"]))
                                add(FinancialSheetItemBean("其他权益工具", "Other equity instruments", "其他權益工具", dataMap["otherEquityinstruments"], yoyMap["otherEquityinstruments"]))
                                add(FinancialSheetItemBean("资本公积", "Capital surplus", "資本公積", dataMap["capitalReserveFund"], yoyMap["capitalReserveFund"]))
                                // The label says 减 (less) for treasury stock, but the value is
                                // passed through untouched, so whether it appears as a positive or
                                // negative number depends entirely on the data supplied in
                                // dataMap.
                                add(FinancialSheetItemBean("减:库存股", "Less: Treasury shares", "減:庫存股", dataMap["treasuryStock"], yoyMap["treasuryStock"]))
                                add(FinancialSheetItemBean("其他综合收益", "Other comprehensive income", "其他綜合收益", dataMap["otherCompositeIncome"], yoyMap["otherCompositeIncome"]))
                                add(FinancialSheetItemBean("盈余公积", "Surplus reserve", "盈餘公積", dataMap["surplusReserveFund"], yoyMap["surplusReserveFund"]))
                                add(FinancialSheetItemBean("一般风险准备", "General risk provisions", "一般風險準備", dataMap["ordinaryRiskReserveFund"], yoyMap["ordinaryRiskReserveFund"]))
                                add(FinancialSheetItemBean("未分配利润", "Retained earnings", "未分配利潤", dataMap["retainedProfit"], yoyMap["retainedProfit"]))
                                // seWithoutMi feeds the parent-attributable total, which sits
                                // before minority interests so that the final
                                // totalShareholderEquity row follows both of its parts.
                                add(FinancialSheetItemBean("归属于母公司所有者权益合计", "Total equity attributable to owners of the parent", "歸屬於母公司所有者權益合計", dataMap["seWithoutMi"], yoyMap["seWithoutMi"]))
                                add(FinancialSheetItemBean("少数股东权益", "Non-controlling interests", "少數股東權益", dataMap["minorityInterests"], yoyMap["minorityInterests"]))
                                // Last row of the last group, so for this category the returned
                                // list ends with total equity.
                                add(FinancialSheetItemBean("所有者权益合计", "Total Equity", "所有者權益合計", dataMap["totalShareholderEquity"], yoyMap["totalShareholderEquity"]))
                            }
                        )
                    )
                }
            }

            "13" -> {//银行
                // Layout for category "13", tagged bank in the code. Its assets open with cash and
                // central bank placements, interbank placements and precious metals and include
                // loans and advances; unlike the brokerage layout it has no short-term borrowings
                // and no 其中 sub-item rows.
                buildList<FinancialSheetGroupBean> {
                    add(
                        FinancialSheetGroupBean(
                            "资产",
                            "Assets",
                            "資產",
                            buildList<FinancialSheetItemBean> {
                                // This row reuses the cashEquivalents key under a bank-specific
                                // label, so the label, not the key, carries the different meaning;
                                // the same key drives the plain 货币资金 row in the other three
                                // layouts.
                                add(FinancialSheetItemBean("现金及存放中央银行款项", "Cash and central bank placements", "現金及存放中央銀行款項", dataMap["cashEquivalents"], yoyMap["cashEquivalents"]))
                                add(FinancialSheetItemBean("存放同业和其它金融机构款项", "Interbank and financial institution placements", "存放同業和其他金融機構款項", dataMap["depositInInterbank"], yoyMap["depositInInterbank"]))
                                add(FinancialSheetItemBean("贵金属", "Precious metals", "貴金屬", dataMap["rmetal"], yoyMap["rmetal"]))
                                add(FinancialSheetItemBean("拆出资金", "Funds lent", "拆出資金", dataMap["lendCapital"], yoyMap["lendCapital"]))
                                add(FinancialSheetItemBean("交易性金融资产", "Financial assets held for trading", "交易性金融資產", dataMap["tradingAssets"], yoyMap["tradingAssets"]))
                                add(FinancialSheetItemBean("其他权益工具投资", "Investments in other equity instruments", "其他權益工具投資", dataMap["othEquityInstrument"], yoyMap["othEquityInstrument"]))
                                add(FinancialSheetItemBean("债权投资", "Debt investments", "債權投資", dataMap["debtInvestment"], yoyMap["debtInvestment"]))
                                add(FinancialSheetItemBean("其他债权投资", "Other debt investments", "其他債權投資", dataMap["othDebtInvestment"], yoyMap["othDebtInvestment"]))
                                add(FinancialSheetItemBean("可供出售金融资产", "Financial assets available for sale", "可供出售金融資產", dataMap["holdForSaleAssets"], yoyMap["holdForSaleAssets"]))
                                add(FinancialSheetItemBean("持有至到期投资", "Held-to-maturity investments", "持有至到期投資", dataMap["holdToMaturityInvestments"], yoyMap["holdToMaturityInvestments"]))
                                add(FinancialSheetItemBean("衍生金融资产", "Derivative financial assets", "衍生金融資產", dataMap["derivativeAssets"], yoyMap["derivativeAssets"]))
                                add(FinancialSheetItemBean("买入返售金融资产", "Reverse repurchase agreements", "買入返售金融資產", dataMap["boughtSellbackAssets"], yoyMap["boughtSellbackAssets"]))
                                add(FinancialSheetItemBean("持有待售资产", "Non-current assets held for sale", "持有待售資產", dataMap["holdAndFsAssets"], yoyMap["holdAndFsAssets"]))
                                add(FinancialSheetItemBean("应收利息", "Interest receivable", "應收利息", dataMap["interestReceivable"], yoyMap["interestReceivable"]))
                                add(FinancialSheetItemBean("应收股利", "Dividends receivable", "應收股利", dataMap["dividendReceivable"], yoyMap["dividendReceivable"]))
                                // The receivables key is the same one the brokerage layout uses,
                                // but here the English label reads "Receivables with specified
                                // terms"; in this layout it comes after the interest and dividend
                                // receivable rows rather than before them.
                                add(FinancialSheetItemBean("应收款项", "Receivables with specified terms", "應收款項", dataMap["receivables"], yoyMap["receivables"]))
                                // loanAndAdvance is read only in this layout; no other branch has
                                // a row for it.
                                add(FinancialSheetItemBean("发放贷款及垫款", "Loans and advances granted", "發放貸款及墊款", dataMap["loanAndAdvance"], yoyMap["loanAndAdvance"]))
                                add(FinancialSheetItemBean("长期股权投资", "Long-term equity investments", "長期股權投資", dataMap["longtermEquityInvest"], yoyMap["longtermEquityInvest"]))
                                add(FinancialSheetItemBean("固定资产", "Fixed assets", "固定資產", dataMap["totalFixedAsset"], yoyMap["totalFixedAsset"]))
                                add(FinancialSheetItemBean("在建工程", "Construction in progress", "在建工程", dataMap["tconstruInProcess"], yoyMap["tconstruInProcess"]))
                                add(FinancialSheetItemBean("使用权资产", "Right-of-use assets", "使用權資產", dataMap["usufructAssets"], yoyMap["usufructAssets"]))
                                add(FinancialSheetItemBean("无形资产", "Intangible assets", "無形資產", dataMap["intangibleAssets"], yoyMap["intangibleAssets"]))
                                add(FinancialSheetItemBean("商誉", "Goodwill", "商譽", dataMap["goodWill"], yoyMap["goodWill"]))
                                add(FinancialSheetItemBean("递延所得税资产", "Deferred tax assets", "遞延所得稅資產", dataMap["deferredTaxAssets"], yoyMap["deferredTaxAssets"]))
                                add(FinancialSheetItemBean("投资性房地产", "Investment properties", "投資性房地產", dataMap["investmentProperty"], yoyMap["investmentProperty"]))
                                add(FinancialSheetItemBean("其他资产", "Other assets", "其他資產", dataMap["otherAssets"], yoyMap["otherAssets"]))
                                // This bank asset group holds 27 rows, and totalAssets closes it
                                // exactly as in the other layouts.
                                add(FinancialSheetItemBean("资产总计", "Total Assets", "資產總計", dataMap["totalAssets"], yoyMap["totalAssets"]))
                            }
                        )
                    )
                    // Bank liability group with 20 rows. It opens with interbank deposits and
                    // central bank borrowings instead of short-term borrowings, and it has no
                    // long-term borrowings row.
                    add(
                        FinancialSheetGroupBean(
                            "负债",
                            "Liabilities",
                            "負債",
                            buildList<FinancialSheetItemBean> {
                                // depositOfInterbank (a liability) differs from depositInInterbank
                                // on the asset side by a single word; confusing the two would move
                                // a figure between assets and liabilities without any error.
                                add(FinancialSheetItemBean("同业和其它金融机构存放款项", "Interbank and other financial institution deposits", "同業和其他金融機構存放款項", dataMap["depositOfInterbank"], yoyMap["depositOfInterbank"]))
                                add(FinancialSheetItemBean("向中央银行借款", "Borrowings from central banks", "向中央銀行借款", dataMap["borrowingFromCentralBank"], yoyMap["borrowingFromCentralBank"]))
                                add(FinancialSheetItemBean("拆入资金", "Funds borrowed", "拆入資金", dataMap["borrowingCapital"], yoyMap["borrowingCapital"]))
                                add(FinancialSheetItemBean("交易性金融负债", "Financial liabilities held for trading", "交易性金融負債", dataMap["tradingLiability"], yoyMap["tradingLiability"]))
                                add(FinancialSheetItemBean("衍生金融负债", "Derivative financial liabilities", "衍生金融負債", dataMap["derivativeLiability"], yoyMap["derivativeLiability"]))
                                add(FinancialSheetItemBean("卖出回购金融资产款", "Liabilities from repurchase agreements", "賣出回購金融資產款", dataMap["soldBuybackSecuProceeds"], yoyMap["soldBuybackSecuProceeds"]))
                                // Customer deposits read the bare key deposit, which appears only
                                // in this layout.
                                add(FinancialSheetItemBean("吸收存款", "Deposits accepted", "吸收存款", dataMap["deposit"], yoyMap["deposit"]))
                                add(FinancialSheetItemBean("应付职工薪酬", "Employee benefits payable", "應付職工薪酬", dataMap["salariesPayable"], yoyMap["salariesPayable"]))
                                add(FinancialSheetItemBean("应交税费", "Taxes payable", "應交稅費", dataMap["taxsPayable"], yoyMap["taxsPayable"]))
                                add(FinancialSheetItemBean("应付利息", "Interest payable", "應付利息", dataMap["interestPayable"], yoyMap["interestPayable"]))
                                add(FinancialSheetItemBean("应付股利", "Dividends payable", "應付股利", dataMap["dividendPayable"], yoyMap["dividendPayable"]))
                                add(FinancialSheetItemBean("应付款项", "Payables with specified terms", "應付款項", dataMap["payables"], yoyMap["payables"]))
                                add(FinancialSheetItemBean("持有待售负债", "Liabilities held for sale", "持有待售負債", dataMap["holdAndFsLi"], yoyMap["holdAndFsLi"]))
                                add(FinancialSheetItemBean("代理业务负债", "Agency liabilities", "代理業務負債", dataMap["agencyBusLiability"], yoyMap["agencyBusLiability"]))
                                add(FinancialSheetItemBean("租赁负债", "Lease liabilities", "租賃負債", dataMap["leaseLiabilities"], yoyMap["leaseLiabilities"]))
                                add(FinancialSheetItemBean("应付债券", "Bonds payable", "應付債券", dataMap["bondsPayable"], yoyMap["bondsPayable"]))
                                add(FinancialSheetItemBean("递延所得税负债", "Deferred tax liabilities", "遞延所得稅負債", dataMap["deferredTaxLiability"], yoyMap["deferredTaxLiability"]))
                                add(FinancialSheetItemBean("预计负债", "Estimated liabilities", "預計負債", dataMap["estimateLiability"], yoyMap["estimateLiability"]))
                                add(FinancialSheetItemBean("其他负债", "Other liabilities", "其他負債", dataMap["otherLiability"], yoyMap["otherLiability"]))
                                // Ends the bank liability group with the supplied totalLiability
                                // value.
                                add(FinancialSheetItemBean("负债合计", "Total Liabilities", "負債合計", dataMap["totalLiability"], yoyMap["totalLiability"]))
                            }
                        )
                    )
                    // The English group title here is "Owner's Equity", while the brokerage and
                    // insurance layouts use "Equity"; the 11 row keys and their order are the same
                    // as theirs.
                    add(
                        FinancialSheetGroupBean(
                            "所有者权益",
                            "Owner's Equity",
                            "所有者權益",
                            buildList<FinancialSheetItemBean> {
                                // English labels in this bank equity group use title case, unlike
                                // the lower-case labels in the brokerage equity group; only the
                                // displayed text differs, the keys are identical.
                                add(FinancialSheetItemBean("实收资本/股本", "Share Capital", "實收資本/股本", dataMap["paidInCapital"], yoyMap["paidInCapital"]))
                                add(FinancialSheetItemBean("其他权益工具", "Other Equity Instruments", "其他權益工具", dataMap["otherEquityinstruments"], yoyMap["otherEquityinstruments"]))
                                add(FinancialSheetItemBean("资本公积", "Capital Surplus", "資本公積", dataMap["capitalReserveFund"], yoyMap["capitalReserveFund"]))
                                add(FinancialSheetItemBean("减:库存股", "Less: Treasury Shares", "減:庫存股", dataMap["treasuryStock"], yoyMap["treasuryStock"]))
                                add(FinancialSheetItemBean("其他综合收益", "Other Comprehensive Income", "其他綜合收益", dataMap["otherCompositeIncome"], yoyMap["otherCompositeIncome"]))
                                add(FinancialSheetItemBean("盈余公积", "Surplus Reserve", "盈餘公積", dataMap["surplusReserveFund"], yoyMap["surplusReserveFund"]))
                                add(FinancialSheetItemBean("一般风险准备", "General Risk Provisions", "一般風險準備", dataMap["ordinaryRiskReserveFund"], yoyMap["ordinaryRiskReserveFund"]))
                                add(FinancialSheetItemBean("未分配利润", "Retained Earnings", "未分配利潤", dataMap["retainedProfit"], yoyMap["retainedProfit"]))
                                add(FinancialSheetItemBean("归属于母公司所有者权益合计", "Total Equity Attributable to Owners of the Parent", "歸屬於母公司所有者權益合計", dataMap["seWithoutMi"], yoyMap["seWithoutMi"]))
                                add(FinancialSheetItemBean("少数股东权益", "Non-controlling Interests", "少數股東權益", dataMap["minorityInterests"], yoyMap["minorityInterests"]))
                                // Last row for this category, so a bank sheet also ends with total
                                // equity.
                                add(FinancialSheetItemBean("所有者权益合计", "Total Equity", "所有者權益合計", dataMap["totalShareholderEquity"], yoyMap["totalShareholderEquity"]))
                            }
                        )
                    )
                }
            }

            "35" -> {//保险
                // Layout for category "35", tagged insurance in the code. Its 35 asset rows are
                // the most of any group and include premium, subrogation and reinsurance
                // receivables, policy loans, capital guarantee deposits, segregated account assets
                // and time deposits.
                buildList<FinancialSheetGroupBean> {
                    add(
                        FinancialSheetGroupBean(
                            "资产",
                            "Assets",
                            "資產",
                            buildList<FinancialSheetItemBean> {
                                // Opens with the same cashEquivalents key and label as the
                                // brokerage and general layouts.
                                add(FinancialSheetItemBean("货币资金", "Cash and cash equivalents", "貨幣資金", dataMap["cashEquivalents"], yoyMap["cashEquivalents"]))
                                add(FinancialSheetItemBean("拆出资金", "Funds lent", "拆出資金", dataMap["lendCapital"], yoyMap["lendCapital"]))
                                add(FinancialSheetItemBean("交易性金融资产", "Financial assets held for trading", "交易性金融資產", dataMap["tradingAssets"], yoyMap["tradingAssets"]))
                                add(FinancialSheetItemBean("其他权益工具投资", "Investments in other equity instruments", "其他權益工具投資", dataMap["othEquityInstrument"], yoyMap["othEquityInstrument"]))
                                add(FinancialSheetItemBean("债权投资", "Debt investments", "債權投資", dataMap["debtInvestment"], yoyMap["debtInvestment"]))
                                add(FinancialSheetItemBean("其他债权投资", "Other debt investments", "其他債權投資", dataMap["othDebtInvestment"], yoyMap["othDebtInvestment"]))
                                add(FinancialSheetItemBean("可供出售金融资产", "Financial assets available for sale", "可供出售金融資產", dataMap["holdForSaleAssets"], yoyMap["holdForSaleAssets"]))
                                add(FinancialSheetItemBean("持有至到期投资", "Held-to-maturity investments", "持有至到期投資", dataMap["holdToMaturityInvestments"], yoyMap["holdToMaturityInvestments"]))
                                add(FinancialSheetItemBean("衍生金融资产", "Derivative financial assets", "衍生金融資產", dataMap["derivativeAssets"], yoyMap["derivativeAssets"]))
                                add(FinancialSheetItemBean("买入返售金融资产", "Financial assets purchased under resale agreements", "買入返售金融資產", dataMap["boughtSellbackAssets"], yoyMap["boughtSellbackAssets"]))
                                add(FinancialSheetItemBean("持有待售资产", "Non-current assets held for sale", "持有待售資產", dataMap["holdAndFsAssets"], yoyMap["holdAndFsAssets"]))
                                // insuranceReceivables is read only here; it sits with the other
                                // receivables ahead of the reinsurance rows.
                                add(FinancialSheetItemBean("应收保费", "Premiums receivable", "應收保費", dataMap["insuranceReceivables"], yoyMap["insuranceReceivables"]))
                                add(FinancialSheetItemBean("应收利息", "Interest receivable", "應收利息", dataMap["interestReceivable"], yoyMap["interestReceivable"]))
                                add(FinancialSheetItemBean("应收代位追偿款", "Recoverable reinsurance claims", "應收代位追償款", dataMap["receivableSubrogationFee"], yoyMap["receivableSubrogationFee"]))
                                add(FinancialSheetItemBean("应收分保账款", "Reinsurance balances receivable", "應收分保賬款", dataMap["reinsuranceReceivables"], yoyMap["reinsuranceReceivables"]))
                                // The four receivable reserve keys (receivableUnearnedR,
                                // receivableClaimsR, receivableLifeR, receivableLtHealthR) sit
                                // side by side, matching the four reserve rows that appear in the
                                // same order on the liability side of this layout.
                                add(FinancialSheetItemBean("应收分保未到期责任准备金", "Unearned premium reserves recoverable", "應收分保未到期責任準備金", dataMap["receivableUnearnedR"], yoyMap["receivableUnearnedR"]))
                                add(FinancialSheetItemBean("应收分保未决赔款准备金", "Claim provisions recoverable", "應收分保未決賠款準備金", dataMap["receivableClaimsR"], yoyMap["receivableClaimsR"]))
                                add(FinancialSheetItemBean("应收分保寿险责任准备金", "Life insurance provisions recoverable", "應收分保壽險責任準備金", dataMap["receivableLifeR"], yoyMap["receivableLifeR"]))
                                add(FinancialSheetItemBean("应收分保长期健康险责任准备金", "Long-term health insurance provisions recoverable", "應收分保長期健康險責任準備金", dataMap["receivableLtHealthR"], yoyMap["receivableLtHealthR"]))
                                // Insurance and reinsurance contract asset rows read
                                // insuranceContractAssets and reinsuranContractAssets; the second
                                // key is spelled differently from its liability counterpart
                                // reinsuranceContractLiab, so each must be matched exactly.
                                add(FinancialSheetItemBean("保险合同资产", "Insurance contract assets", "保險合同資產", dataMap["insuranceContractAssets"], yoyMap["insuranceContractAssets"]))
                                add(FinancialSheetItemBean("分出再保险合同资产", "Reinsurance contract assets ceded", "分出再保險合同資產", dataMap["reinsuranContractAssets"], yoyMap["reinsuranContractAssets"]))
                                // Policy loans read insurerImpawnLoan, a key used only in this
                                // layout.
                                add(FinancialSheetItemBean("保户质押贷款", "Policy loans", "保戶質押貸款", dataMap["insurerImpawnLoan"], yoyMap["insurerImpawnLoan"]))
                                add(FinancialSheetItemBean("长期股权投资", "Long-term equity investments", "長期股權投資", dataMap["longtermEquityInvest"], yoyMap["longtermEquityInvest"]))
                                add(FinancialSheetItemBean("存出资本保证金", "Deposits for capital guarantee", "存出資本保證金", dataMap["refundableCapitalDeposit"], yoyMap["refundableCapitalDeposit"]))
                                add(FinancialSheetItemBean("固定资产", "Fixed assets", "固定資產", dataMap["totalFixedAsset"], yoyMap["totalFixedAsset"]))
                                add(FinancialSheetItemBean("在建工程", "Construction in progress", "在建工程", dataMap["tconstruInProcess"], yoyMap["tconstruInProcess"]))
                                add(FinancialSheetItemBean("使用权资产", "Right-of-use assets", "使用權資產", dataMap["usufructAssets"], yoyMap["usufructAssets"]))
                                add(FinancialSheetItemBean("无形资产", "Intangible assets", "無形資產", dataMap["intangibleAssets"], yoyMap["intangibleAssets"]))
                                add(FinancialSheetItemBean("商誉", "Goodwill", "商譽", dataMap["goodWill"], yoyMap["goodWill"]))
                                // independenceAccountAssets pairs with independenceLiability in
                                // the liability group below; both are read only by this layout.
                                add(FinancialSheetItemBean("独立账户资产", "Segregated account assets", "獨立賬戶資產", dataMap["independenceAccountAssets"], yoyMap["independenceAccountAssets"]))
                                add(FinancialSheetItemBean("递延所得税资产", "Deferred tax assets", "遞延所得稅資產", dataMap["deferredTaxAssets"], yoyMap["deferredTaxAssets"]))
                                add(FinancialSheetItemBean("投资性房地产", "Investment properties", "投資性房地產", dataMap["investmentProperty"], yoyMap["investmentProperty"]))
                                // fixedDeposit is read only here, placed just before other assets.
                                add(FinancialSheetItemBean("定期存款", "Time deposits", "定期存款", dataMap["fixedDeposit"], yoyMap["fixedDeposit"]))
                                add(FinancialSheetItemBean("其他资产", "Other assets", "其他資產", dataMap["otherAssets"], yoyMap["otherAssets"]))
                                // Closes the insurance asset group with the supplied totalAssets
                                // value.
                                add(FinancialSheetItemBean("资产总计", "Total assets", "資產總計", dataMap["totalAssets"], yoyMap["totalAssets"]))
                            }
                        )
                    )
                    // Insurance liability group with 29 rows, the largest liability list here; it
                    // opens with short-term borrowings like the brokerage layout but has no
                    // long-term borrowings row.
                    add(
                        FinancialSheetGroupBean(
                            "负债",
                            "Liabilities",
                            "負債",
                            buildList<FinancialSheetItemBean> {
                                add(FinancialSheetItemBean("短期借款", "Short-term borrowings", "短期借款", dataMap["shortTermLoan"], yoyMap["shortTermLoan"]))
                                add(FinancialSheetItemBean("拆入资金", "Funds borrowed", "拆入資金", dataMap["borrowingCapital"], yoyMap["borrowingCapital"]))
                                add(FinancialSheetItemBean("交易性金融负债", "Financial liabilities held for trading", "交易性金融負債", dataMap["tradingLiability"], yoyMap["tradingLiability"]))
                                add(FinancialSheetItemBean("衍生金融负债", "Derivative financial liabilities", "衍生金融負債", dataMap["derivativeLiability"], yoyMap["derivativeLiability"]))
                                add(FinancialSheetItemBean("卖出回购金融资产款", "Financial assets sold under repurchase agreements", "賣出回購金融資產款", dataMap["soldBuybackSecuProceeds"], yoyMap["soldBuybackSecuProceeds"]))
                                // Premiums received in advance, commission payables and
                                // reinsurance payables read advanceInsurance, commissionPayable
                                // and reinsurancePayables, all specific to this layout.
                                add(FinancialSheetItemBean("预收保费", "Premiums received in advance", "預收保費", dataMap["advanceInsurance"], yoyMap["advanceInsurance"]))
                                add(FinancialSheetItemBean("应付手续费及佣金", "Commission payables", "應付手續費及佣金", dataMap["commissionPayable"], yoyMap["commissionPayable"]))
                                add(FinancialSheetItemBean("应付分保账款", "Reinsurance payables", "應付分保賬款", dataMap["reinsurancePayables"], yoyMap["reinsurancePayables"]))
                                add(FinancialSheetItemBean("应付职工薪酬", "Employee benefits payable", "應付職工薪酬", dataMap["salariesPayable"], yoyMap["salariesPayable"]))
                                add(FinancialSheetItemBean("应交税费", "Taxes payable", "應交稅費", dataMap["taxsPayable"], yoyMap["taxsPayable"]))
                                add(FinancialSheetItemBean("应付利息", "Interest payable", "應付利息", dataMap["interestPayable"], yoyMap["interestPayable"]))
                                // insContract and reinsuranceContractLiab mirror the two contract
                                // asset rows above; keeping them adjacent keeps the contract lines
                                // grouped on display.
                                add(FinancialSheetItemBean("保险合同负债", "Insurance contract liabilities", "保險合同負債", dataMap["insContract"], yoyMap["insContract"]))
                                add(FinancialSheetItemBean("分出再保险合同负债", "Reinsurance contract liabilities ceded", "分出再保險合同負債", dataMap["reinsuranceContractLiab"], yoyMap["reinsuranceContractLiab"]))
                                add(FinancialSheetItemBean("持有待售负债", "Liabilities held for sale", "持有待售負債", dataMap["holdAndFsLi"], yoyMap["holdAndFsLi"]))
                                add(FinancialSheetItemBean("应付赔付款", "Claims payables", "應付賠付款", dataMap["compensationPayable"], yoyMap["compensationPayable"]))
                                add(FinancialSheetItemBean("应付保单红利", "Policy dividend payables", "應付保單紅利", dataMap["policyDividendPayable"], yoyMap["policyDividendPayable"]))
                                add(FinancialSheetItemBean("存入保证金", "Deposit received", "存入保證金", dataMap["depositsReceived"], yoyMap["depositsReceived"]))
                                add(FinancialSheetItemBean("保户储金及投资款", "Policyholders' deposits and investment funds", "保戶儲金及投資款", dataMap["insurerDepositInvestment"], yoyMap["insurerDepositInvestment"]))
                                // These four reserve rows (unearned premium, outstanding claims,
                                // life, long-term health) correspond one to one with the four
                                // receivable reserve rows in the asset group, in the same order.
                                add(FinancialSheetItemBean("未到期责任准备金", "Unearned premium provisions", "未到期責任準備金", dataMap["unearnedPremiumReserve"], yoyMap["unearnedPremiumReserve"]))
                                add(FinancialSheetItemBean("未决赔款准备金", "Outstanding claim provisions", "未決賠款準備金", dataMap["outstandingClaimReserve"], yoyMap["outstandingClaimReserve"]))
                                add(FinancialSheetItemBean("寿险责任准备金", "Life insurance provisions", "壽險責任準備金", dataMap["lifeInsuranceReserve"], yoyMap["lifeInsuranceReserve"]))
                                add(FinancialSheetItemBean("长期健康险责任准备金", "Long-term health insurance provisions", "長期健康險責任準備金", dataMap["ltHealthInsuranceLr"], yoyMap["ltHealthInsuranceLr"]))
                                add(FinancialSheetItemBean("租赁负债", "Lease liabilities", "租賃負債", dataMap["leaseLiabilities"], yoyMap["leaseLiabilities"]))
                                add(FinancialSheetItemBean("应付债券", "Bonds payable", "應付債券", dataMap["bondsPayable"], yoyMap["bondsPayable"]))
                                add(FinancialSheetItemBean("独立账户负债", "Segregated account liabilities", "獨立賬戶負債", dataMap["independenceLiability"], yoyMap["independenceLiability"]))
                                add(FinancialSheetItemBean("递延所得税负债", "Deferred tax liabilities", "遞延所得稅負債", dataMap["deferredTaxLiability"], yoyMap["deferredTaxLiability"]))
                                add(FinancialSheetItemBean("预计负债", "Estimated liabilities", "預計負債", dataMap["estimateLiability"], yoyMap["estimateLiability"]))
                                add(FinancialSheetItemBean("其他负债", "Other liabilities", "其他負債", dataMap["otherLiability"], yoyMap["otherLiability"]))
                                // Ends the insurance liability group with totalLiability.
                                add(FinancialSheetItemBean("负债合计", "Total liabilities", "負債合計", dataMap["totalLiability"], yoyMap["totalLiability"]))
                            }
                        )
                    )
                    // Insurance equity group: the same 11 keys and order as the brokerage equity
                    // group, including the general risk provision row.
                    add(
                        FinancialSheetGroupBean(
                            "所有者权益",
                            "Equity",
                            "所有者權益",
                            buildList<FinancialSheetItemBean> {
                                add(FinancialSheetItemBean("实收资本/股本", "Share capital", "實收資本/股本", dataMap["paidInCapital"], yoyMap["paidInCapital"]))
                                add(FinancialSheetItemBean("其他权益工具", "Other equity instruments", "其他權益工具", dataMap["otherEquityinstruments"], yoyMap["otherEquityinstruments"]))
                                add(FinancialSheetItemBean("资本公积", "Capital surplus", "資本公積", dataMap["capitalReserveFund"], yoyMap["capitalReserveFund"]))
                                add(FinancialSheetItemBean("减:库存股", "Less: Treasury shares", "減:庫存股", dataMap["treasuryStock"], yoyMap["treasuryStock"]))
                                add(FinancialSheetItemBean("其他综合收益", "Other comprehensive income", "其他綜合收益", dataMap["otherCompositeIncome"], yoyMap["otherCompositeIncome"]))
                                add(FinancialSheetItemBean("盈余公积", "Surplus reserve", "盈餘公積", dataMap["surplusReserveFund"], yoyMap["surplusReserveFund"]))
                                add(FinancialSheetItemBean("一般风险准备", "General risk provisions", "一般風險準備", dataMap["ordinaryRiskReserveFund"], yoyMap["ordinaryRiskReserveFund"]))
                                add(FinancialSheetItemBean("未分配利润", "Retained earnings", "未分配利潤", dataMap["retainedProfit"], yoyMap["retainedProfit"]))
                                add(FinancialSheetItemBean("归属于母公司所有者权益合计", "Total equity attributable to owners of the parent", "歸屬於母公司所有者權益合計", dataMap["seWithoutMi"], yoyMap["seWithoutMi"]))
                                add(FinancialSheetItemBean("少数股东权益", "Non-controlling interests", "少數股東權益", dataMap["minorityInterests"], yoyMap["minorityInterests"]))
                                // Last row for this category.
                                add(FinancialSheetItemBean("所有者权益合计", "Total Equity", "所有者權益合計", dataMap["totalShareholderEquity"], yoyMap["totalShareholderEquity"]))
                            }
                        )
                    )
                }
            }

            else -> {//一般
                // Layout used for any category other than the three listed codes, including null
                // and the empty string. It splits assets and liabilities into current and
                // non-current groups, giving four groups in total.
                buildList<FinancialSheetGroupBean> {
                    // Current assets group with 11 rows, closed by totalCurrentAssets.
                    add(
                        FinancialSheetGroupBean(
                            "流动资产",
                            "Current assets",
                            "流動資產",
                            buildList<FinancialSheetItemBean> {
                                // Opens with the same cashEquivalents key as the brokerage and
                                // insurance layouts.
                                add(FinancialSheetItemBean("货币资金", "Cash and cash equivalents", "貨幣資金", dataMap["cashEquivalents"], yoyMap["cashEquivalents"]))
                                add(FinancialSheetItemBean("交易性金融资产", "Financial assets held for trading", "交易性金融資產", dataMap["tradingAssets"], yoyMap["tradingAssets"]))
                                // accountReceivable, billReceivable, advancePayment and
                                // inventories are read only in this layout.
                                add(FinancialSheetItemBean("应收账款", "Accounts receivables", "應收賬款", dataMap["accountReceivable"], yoyMap["accountReceivable"]))
                                add(FinancialSheetItemBean("应收票据", "Notes receivable", "應收票據", dataMap["billReceivable"], yoyMap["billReceivable"]))
                                add(FinancialSheetItemBean("预付款项", "Advance payment", "預付款項", dataMap["advancePayment"], yoyMap["advancePayment"]))
                                add(FinancialSheetItemBean("存货", "Inventory", "存貨", dataMap["inventories"], yoyMap["inventories"]))
                                add(FinancialSheetItemBean("合同资产", "Contract Assets", "合同資產", dataMap["contractualAssets"], yoyMap["contractualAssets"]))
                                add(FinancialSheetItemBean("持有待售资产", "Non-current Assets Held for Sale", "持有待售資產", dataMap["holdAndFsAssets"], yoyMap["holdAndFsAssets"]))
                                add(FinancialSheetItemBean("一年内到期的非流动资产", "Non-Current Assets Due within One Year", "一年內到期的非流動資產", dataMap["nonCurrentAssetInYear"], yoyMap["nonCurrentAssetInYear"]))
                                add(FinancialSheetItemBean("其他流动资产", "Other Current Assets", "其他流動資產", dataMap["otherCurrentAssets"], yoyMap["otherCurrentAssets"]))
                                // totalCurrentAssets is also the first total read by
                                // convertToInfo, so the summary row and this closing row show the
                                // same dataMap value.
                                add(FinancialSheetItemBean("流动资产合计", "Total current assets", "流動資產合計", dataMap["totalCurrentAssets"], yoyMap["totalCurrentAssets"]))
                            }
                        )
                    )
                    // Non-current assets group with 16 rows; after its own subtotal it also
                    // carries the overall totalAssets row, so the asset total appears at the end
                    // of this group.
                    add(
                        FinancialSheetGroupBean(
                            "非流动资产",
                            "Non-current assets",
                            "非流動資產",
                            buildList<FinancialSheetItemBean> {
                                // debtInvestment opens this group here, while the three other
                                // layouts place it among the investment rows inside a single asset
                                // list.
                                add(FinancialSheetItemBean("债权投资", "Debt investments", "債權投資", dataMap["debtInvestment"], yoyMap["debtInvestment"]))
                                add(FinancialSheetItemBean("长期股权投资", "Long-term equity investments", "長期股權投資", dataMap["longtermEquityInvest"], yoyMap["longtermEquityInvest"]))
                                add(FinancialSheetItemBean("其他权益工具投资", "Investments in other equity instruments", "其他權益工具投資", dataMap["othEquityInstrument"], yoyMap["othEquityInstrument"]))
                                add(FinancialSheetItemBean("其他非流动金融资产", "Other non-current financial assets", "其他非流動金融資產", dataMap["othNonCurFinAssets"], yoyMap["othNonCurFinAssets"]))
                                add(FinancialSheetItemBean("长期应收款", "Long-term receivables", "長期應收款", dataMap["longtermReceivableAccount"], yoyMap["longtermReceivableAccount"]))
                                add(FinancialSheetItemBean("投资性房地产", "Investment properties", "投資性房地產", dataMap["investmentProperty"], yoyMap["investmentProperty"]))
                                add(FinancialSheetItemBean("固定资产", "Fixed assets", "固定資產", dataMap["totalFixedAsset"], yoyMap["totalFixedAsset"]))
                                add(FinancialSheetItemBean("在建工程", "Construction in process", "在建工程", dataMap["tconstruInProcess"], yoyMap["tconstruInProcess"]))
                                add(FinancialSheetItemBean("使用权资产", "Right-of-use assets", "使用權資產", dataMap["usufructAssets"], yoyMap["usufructAssets"]))
                                add(FinancialSheetItemBean("无形资产", "Intangible assets", "無形資產", dataMap["intangibleAssets"], yoyMap["intangibleAssets"]))
                                add(FinancialSheetItemBean("商誉", "Goodwill", "商譽", dataMap["goodWill"], yoyMap["goodWill"]))
                                add(FinancialSheetItemBean("长期待摊费用", "Long-term prepaid expenses", "長期待攤費用", dataMap["longDeferredExpense"], yoyMap["longDeferredExpense"]))
                                add(FinancialSheetItemBean("递延所得税资产", "Deferred tax asset", "遞延所得稅資產", dataMap["deferredTaxAssets"], yoyMap["deferredTaxAssets"]))
                                // Other non-current assets read otherCurrentNoAssets; the key must
                                // be matched as spelled, or the row shows null.
                                add(FinancialSheetItemBean("其他非流动资产", "Other non-current assets", "其他非流動資產", dataMap["otherCurrentNoAssets"], yoyMap["otherCurrentNoAssets"]))
                                // totalNonCurrentAssets is read only in this layout.
                                add(FinancialSheetItemBean("非流动资产合计", "Total non-current assets", "非流動資產合計", dataMap["totalNonCurrentAssets"], yoyMap["totalNonCurrentAssets"]))
                                // Overall totalAssets follows the non-current subtotal; it is the
                                // same key that closes every other layout's asset group and that
                                // convertToInfo reads.
                                add(FinancialSheetItemBean("资产合计", "Total assets", "資產合計", dataMap["totalAssets"], yoyMap["totalAssets"]))
                            }
                        )
                    )
                    // Current liabilities group with 14 rows, closed by totalCurrentLiability.
                    add(
                        FinancialSheetGroupBean(
                            "流动负债",
                            "Current liabilities",
                            "流動負債",
                            buildList<FinancialSheetItemBean> {
                                add(FinancialSheetItemBean("短期借款", "Short-term borrowings", "短期借款", dataMap["shortTermLoan"], yoyMap["shortTermLoan"]))
                                add(FinancialSheetItemBean("交易性金融负债", "Financial liabilities held for trading", "交易性金融負債", dataMap["tradingLiability"], yoyMap["tradingLiability"]))
                                add(FinancialSheetItemBean("衍生金融负债", "Derivative financial liabilities", "衍生金融負債", dataMap["derivativeLiability"], yoyMap["derivativeLiability"]))
                                // accountsPayable and notesPayable are read only here; the
                                // brokerage and bank layouts show payables through the single
                                // payables key instead.
                                add(FinancialSheetItemBean("应付账款", "Accounts payable", "應付賬款", dataMap["accountsPayable"], yoyMap["accountsPayable"]))
                                add(FinancialSheetItemBean("应付票据", "Notes payable", "應付票據", dataMap["notesPayable"], yoyMap["notesPayable"]))
                                add(FinancialSheetItemBean("预收账款", "Advances from customers", "預收賬款", dataMap["advanceReceipts"], yoyMap["advanceReceipts"]))
                                add(FinancialSheetItemBean("合同负债", "Contract liabilities", "合同負債", dataMap["contractLiability"], yoyMap["contractLiability"]))
                                add(FinancialSheetItemBean("应付职工薪酬", "Employee benefits payable", "應付職工薪酬", dataMap["salariesPayable"], yoyMap["salariesPayable"]))
                                add(FinancialSheetItemBean("应交税费", "Taxes payable", "應交稅費", dataMap["taxsPayable"], yoyMap["taxsPayable"]))
                                // Other payables read otherPayableEd, used only in this layout.
                                add(FinancialSheetItemBean("其他应付款", "Other payables", "其他應付款", dataMap["otherPayableEd"], yoyMap["otherPayableEd"]))
                                add(FinancialSheetItemBean("持有待售负债", "Liabilities held for sale", "持有待售負債", dataMap["holdAndFsLi"], yoyMap["holdAndFsLi"]))
                                add(FinancialSheetItemBean("一年内到期的非流动负债", "Non-current liabilities due within one year", "一年內到期的非流動負債", dataMap["nonCurrentLiabilityInYear"], yoyMap["nonCurrentLiabilityInYear"]))
                                add(FinancialSheetItemBean("其他流动负债", "Other current liabilities", "其他流動負債", dataMap["otherCurrentLiability"], yoyMap["otherCurrentLiability"]))
                                // totalCurrentLiability is also read by convertToInfo for its
                                // current liabilities row.
                                add(FinancialSheetItemBean("流动负债合计", "Total current liabilities", "流動負債合計", dataMap["totalCurrentLiability"], yoyMap["totalCurrentLiability"]))
                            }
                        )
                    )
                    // This group holds 19 rows: eight non-current liabilities with their subtotal,
                    // the overall totalLiability, then ten equity rows. The general layout has no
                    // separate equity group, and its equity rows omit the general risk provision
                    // row that the other three layouts include.
                    add(
                        FinancialSheetGroupBean(
                            "非流动负债",
                            "Non-current liabilities",
                            "非流動負債",
                            buildList<FinancialSheetItemBean> {
                                add(FinancialSheetItemBean("长期借款", "Long-term Borrowings", "長期借款", dataMap["longtermLoan"], yoyMap["longtermLoan"]))
                                add(FinancialSheetItemBean("应付债券", "Bonds Payable", "應付債券", dataMap["bondsPayable"], yoyMap["bondsPayable"]))
                                // Long-term payables read ltAccountPayableTotal, and long-term
                                // deferred revenue on a later row reads longDeferIncome; both keys
                                // are used only in this layout.
                                add(FinancialSheetItemBean("长期应付款", "Long-term Payable", "長期應付款", dataMap["ltAccountPayableTotal"], yoyMap["ltAccountPayableTotal"]))
                                add(FinancialSheetItemBean("预计负债", "Estimated Liabilities", "預計負債", dataMap["estimateLiability"], yoyMap["estimateLiability"]))
                                add(FinancialSheetItemBean("长期递延收益", "Long-term Deferred Revenue", "長期遞延收益", dataMap["longDeferIncome"], yoyMap["longDeferIncome"]))
                                add(FinancialSheetItemBean("递延所得税负债", "Deferred Tax Liabilities", "遞延所得稅負債", dataMap["deferredTaxLiability"], yoyMap["deferredTaxLiability"]))
                                add(FinancialSheetItemBean("其他非流动负债", "Other Non-current Liabilities", "其他非流動負債", dataMap["otherCurrentNoLiability"], yoyMap["otherCurrentNoLiability"]))
                                // totalNonCurrentLiability is read only here and precedes the
                                // overall liability total.
                                add(FinancialSheetItemBean("非流动负债合计", "Total Non-current Liabilities", "非流動負債合計", dataMap["totalNonCurrentLiability"], yoyMap["totalNonCurrentLiability"]))
                                // The overall liability total sits inside this group rather than
                                // closing a liability-only group as in the other layouts.
                                add(FinancialSheetItemBean("负债合计", "Total Liabilities", "負債合計", dataMap["totalLiability"], yoyMap["totalLiability"]))
                                // From here on the rows read equity keys; a caller that shows this
                                // group's title above them will list share capital under the
                                // non-current liabilities heading.
                                add(FinancialSheetItemBean("实收资本/股本", "Share Capital", "實收資本/股本", dataMap["paidInCapital"], yoyMap["paidInCapital"]))
                                add(FinancialSheetItemBean("其他权益工具", "Other Equity Instruments", "其他權益工具", dataMap["otherEquityinstruments"], yoyMap["otherEquityinstruments"]))
                                add(FinancialSheetItemBean("资本公积", "Capital Surplus", "資本公積", dataMap["capitalReserveFund"], yoyMap["capitalReserveFund"]))
                                add(FinancialSheetItemBean("减:库存股", "Less: Treasury Shares", "減:庫存股", dataMap["treasuryStock"], yoyMap["treasuryStock"]))
                                add(FinancialSheetItemBean("其他综合收益", "Other comprehensive income", "其他綜合收益", dataMap["otherCompositeIncome"], yoyMap["otherCompositeIncome"]))
                                add(FinancialSheetItemBean("盈余公积", "Surplus Reserve", "盈餘公積", dataMap["surplusReserveFund"], yoyMap["surplusReserveFund"]))
                                add(FinancialSheetItemBean("未分配利润", "Retained Earnings", "未分配利潤", dataMap["retainedProfit"], yoyMap["retainedProfit"]))
                                add(FinancialSheetItemBean("归属于母公司所有者权益合计", "Total Equity Attributable to Owners of the Parent", "歸屬於母公司所有者權益合計", dataMap["seWithoutMi"], yoyMap["seWithoutMi"]))
                                add(FinancialSheetItemBean("少数股东权益", "Noncontrolling interests", "少數股東權益", dataMap["minorityInterests"], yoyMap["minorityInterests"]))
                                // Ends the general layout with totalShareholderEquity, the same
                                // key convertToInfo uses for its last row.
                                add(FinancialSheetItemBean("所有者权益合计", "Total Equity", "所有者權益合計", dataMap["totalShareholderEquity"], yoyMap["totalShareholderEquity"]))
                            }
                        )
                    )
                }
            }
        }
    }

    /**
     * 转换显示
     */
    fun convertToInfo(dataMap: Map<String, String?>): List<FinancialSheetItemBean> {
        // Builds a flat six-row summary from dataMap alone. The currency string is spliced into
        // all three header labels, so with a currency value of "CNY" the English label reads
        // "Balance Sheet(CNY)" and the Chinese labels follow the same pattern.
        val currency = dataMap["currency"].defaultValue()
        // The element type comes from the declared return type, and every row uses the
        // four-argument item constructor, so no yoyMap value is supplied for any summary row.
        return buildList {
            // Unlike the rows after it, the header row's value is the endDate string rather than
            // an amount, so it labels the period the totals below belong to.
            add(FinancialSheetItemBean("资产负债表($currency)", "Balance Sheet($currency)", "資産負債表($currency)", dataMap["endDate"]))
            // These five totals read the same keys as the closing rows of the detailed sheet, but
            // their Chinese labels use 总计 for several totals where the detailed sheet uses 合计.
            add(FinancialSheetItemBean("流动资产总计", "Total current assets", "流動資產總計", dataMap["totalCurrentAssets"]))
            add(FinancialSheetItemBean("流动负债总计", "Total current liabilities", "流動負債總計", dataMap["totalCurrentLiability"]))
            add(FinancialSheetItemBean("资产总计", "Total assets", "資產總計", dataMap["totalAssets"]))
            add(FinancialSheetItemBean("负债总计", "Total Liabilities", "負債總計", dataMap["totalLiability"]))
            // Total equity comes last; as elsewhere, a missing key leaves this row's value null
            // while the row is still added.
            add(FinancialSheetItemBean("所有者权益总计", "Total Equity", "所有者權益總計", dataMap["totalShareholderEquity"]))
        }
    }
}
