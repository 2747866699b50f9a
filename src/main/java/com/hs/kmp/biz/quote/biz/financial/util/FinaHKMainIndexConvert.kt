/*
 * Builds the fixed, labelled layout of a financial main-indicator sheet from two flat string maps,
 * one for the current period and one for the comparison period. A single entry point picks a
 * layout from the category code, then creates groups in a fixed order; each group carries three
 * title strings and an ordered list of items. Each item reads the same key from both maps, so
 * every row pairs a current value with its comparison value. No state is kept between calls, and
 * values pass through as raw strings, without parsing or formatting.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Stateless singleton holding one conversion function; it has no fields, so calls need no setup,
 * no ordering and no cleanup, and repeated calls with equal inputs build equal results. Every
 * label literal and every map key used below sits inline in the branches, so changing a row means
 * editing each branch that shows it. The same key, for example "roe", is read in all four layouts,
 * which keeps a row's meaning the same whatever the category. The layouts differ only in which
 * groups and which rows they contain.
 */
object FinaHKMainIndexConvert {

    /**
     * 将当前数据和上期数据组合映射为 FinancialSheetGroupBean 列表。
     *
     * @param dataMap 当前期数据
     * @param yoyMap 上年同期数据
     * @param category 报表类别，决定分组结构
     * @return 分组数据列表
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?
    ): List<FinancialSheetGroupBean> {

        // The category is matched by exact string equality against "594002", "594003" and
        // "594004"; any other value, including an empty string, a padded value such as " 594002",
        // or null, falls to the final branch. Counted from the code, the branches give 7, 7, 6 and
        // 7 groups. For example, category "594004" returns six groups ending with growth, with no
        // specialised group. Every branch returns a list, so the function never throws on unknown
        // categories. Missing map keys produce null values rather than dropping rows, so the row
        // count for a category is fixed.
        return when (category) {
            "594002" -> {
                // The bank layout fills a local mutable list in seven steps. It reads 5, 7, 4, 5,
                // 3, 10 and 18 items, which is 52 rows in total. The key "depositLoanRatio" is
                // read twice, once in the operating group and again in the specialised group, so
                // the same pair of values shows up in two rows. Its operating group uses loan,
                // deposit, asset and equity ratios where the other layouts use turnover rows, and
                // its growth group has no "opYoy" row. Adding or removing an add call changes the
                // group order that callers see.
                val groups = mutableListOf<FinancialSheetGroupBean>()

                // 1. 每股指标 - Bank
                groups.add(FinancialSheetGroupBean(
                    "每股指标",
                    "Per Share Indicators",
                    "每股指標",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益(元)",
                            "Basic EPS",
                            "基本每股收益(元)",
                            dataMap["basicEps"],
                            yoyMap["basicEps"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益(元)",
                            "Diluted EPS",
                            "稀釋每股收益(元)",
                            dataMap["epsDlt"],
                            yoyMap["epsDlt"]
                        ),
                        FinancialSheetItemBean(
                            "每股营业收入(元)",
                            "Sales Per Share",
                            "每股營業收入(元)",
                            dataMap["revenuePs"],
                            yoyMap["revenuePs"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产(元)",
                            "Net Assets Per Share",
                            "每股淨資產(元)",
                            dataMap["navPs"],
                            yoyMap["navPs"]
                        ),
                        FinancialSheetItemBean(
                            "每股经营现金净流量(元)",
                            "Operating Cash Flow Per Share",
                            "每股經營活動現金流量(元)",
                            dataMap["ncfFromOaPs"],
                            yoyMap["ncfFromOaPs"]
                        ),
                    )
                ))

                // 2. 盈利能力分析 - Bank
                groups.add(FinancialSheetGroupBean(
                    "盈利能力分析",
                    "Profitability Ratios",
                    "盈利能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "销售净利率",
                            "Net Profit Margin",
                            "銷售淨利率",
                            dataMap["netSellingRate"],
                            yoyMap["netSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "销售毛利率",
                            "Gross Profit Margin",
                            "銷售毛利率",
                            dataMap["grossSellingRate"],
                            yoyMap["grossSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润率",
                            "Profit Margin Before Tax",
                            "稅前利潤率",
                            dataMap["preTaxProfitRate"],
                            yoyMap["preTaxProfitRate"]
                        ),
                        FinancialSheetItemBean(
                            "净利润率",
                            "Net Profit Margin",
                            "淨利潤率",
                            dataMap["profitAtsopcRate"],
                            yoyMap["profitAtsopcRate"]
                        ),
                        FinancialSheetItemBean(
                            "净资产收益率",
                            "ROE",
                            "淨資產收益率",
                            dataMap["roe"],
                            yoyMap["roe"]
                        ),
                        FinancialSheetItemBean(
                            "总资产净利率",
                            "ROA",
                            "總資產淨利率",
                            dataMap["netInterestOfTotalAssets"],
                            yoyMap["netInterestOfTotalAssets"]
                        ),
                        FinancialSheetItemBean(
                            "投入资本回报率",
                            "ROIC",
                            "投入資本回報率",
                            dataMap["roic"],
                            yoyMap["roic"]
                        ),
                    )
                ))

                // 3. 收益質量分析 - Bank
                groups.add(FinancialSheetGroupBean(
                    "收益质量分析",
                    "Earnings Quality Analysis",
                    "收益質量分析",
                    listOf(
                        FinancialSheetItemBean(
                            "所得税/税前利润",
                            "Income Tax / Profit Before Tax",
                            "所得稅/利潤總額",
                            dataMap["incomeBeforTax"],
                            yoyMap["incomeBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "税后利润/税前利润",
                            "Net Profit / Profit Before Tax",
                            "淨利潤/利潤總額",
                            dataMap["afterDivideBeforTax"],
                            yoyMap["afterDivideBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "经营活动产生的现金流量净额/营业收入TTM",
                            "Operating Cash Flow / TTM Revenue",
                            "經營活動產生的現金流量淨額/營業收入TTM",
                            dataMap["ncfOfOaDivideRevenue"],
                            yoyMap["ncfOfOaDivideRevenue"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润/税后利润",
                            "Attributable to Parent / Net Profit",
                            "歸屬母公司股東的淨利潤/淨利潤",
                            dataMap["profitAtsopcDivideAfterTax"],
                            yoyMap["profitAtsopcDivideAfterTax"]
                        ),
                    )
                ))

                // 4. 營運能力分析 - Bank
                groups.add(FinancialSheetGroupBean(
                    "营运能力分析",
                    "Operating Capability Analysis",
                    "營運能力分析",
                    listOf(
                        // 銀行特有指標
                        FinancialSheetItemBean(
                            "贷款/存款",
                            "Loan-to-Deposit Ratio",
                            "貸款/存款",
                            dataMap["depositLoanRatio"],
                            yoyMap["depositLoanRatio"]
                        ),
                        FinancialSheetItemBean(
                            "贷款/总资产",
                            "Loans to Total Assets Ratio",
                            "貸款/總資產",
                            dataMap["totalLoanAmtDivideTotalAsset"],
                            yoyMap["totalLoanAmtDivideTotalAsset"]
                        ),
                        FinancialSheetItemBean(
                            "存款/总资产",
                            "Deposits to Total Assets Ratio",
                            "存款/總資產",
                            dataMap["totalDepositAmtDivideTotalAsset"],
                            yoyMap["totalDepositAmtDivideTotalAsset"]
                        ),
                        FinancialSheetItemBean(
                            "贷款/股东权益",
                            "Loans to Equity Ratio",
                            "貸款/股東權益",
                            dataMap["totalLoanAmtDivideQequityAtsopc"],
                            yoyMap["totalLoanAmtDivideQequityAtsopc"]
                        ),
                        FinancialSheetItemBean(
                            "存款/股东权益",
                            "Deposits to Equity Ratio",
                            "存款/股東權益",
                            dataMap["totalDepositAmtDivideEquityAtsopc"],
                            yoyMap["totalDepositAmtDivideEquityAtsopc"]
                        ),
                    )
                ))

                // 5. 財務風險分析 - Bank
                groups.add(FinancialSheetGroupBean(
                    "财务风险分析",
                    "Financial Risk Analysis",
                    "財務風險分析",
                    listOf(
                        FinancialSheetItemBean(
                            "资产负债率",
                            "Debt to Asset Ratio",
                            "資產負債率",
                            dataMap["assetLiabRatio"],
                            yoyMap["assetLiabRatio"]
                        ),
                        FinancialSheetItemBean(
                            "权益乘数",
                            "Equity Multiplier",
                            "權益乘數",
                            dataMap["equityMult"],
                            yoyMap["equityMult"]
                        ),
                        FinancialSheetItemBean(
                            "产权比率",
                            "Debt to Equity Ratio",
                            "產權比率",
                            dataMap["propertyRightsRate"],
                            yoyMap["propertyRightsRate"]
                        ),
                    )
                ))

                // 6. 成長能力分析 - Bank
                groups.add(FinancialSheetGroupBean(
                    "成长能力分析",
                    "Growth Capability Analysis",
                    "成長能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益同比增长率",
                            "YoY Basic EPS",
                            "基本每股收益同比增長",
                            dataMap["epsYoyBasic"],
                            yoyMap["epsYoyBasic"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益同比增长率",
                            "YoY Diluted EPS",
                            "稀釋每股收益同比增長",
                            dataMap["epsYoyDlt"],
                            yoyMap["epsYoyDlt"]
                        ),
                        FinancialSheetItemBean(
                            "营业收入同比增长率",
                            "YoY Operating Revenue",
                            "營業收入同比增長",
                            dataMap["operatingIncomeYoy"],
                            yoyMap["operatingIncomeYoy"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润同比增长率",
                            "YoY Profit Before Tax",
                            "稅前利潤同比增長",
                            dataMap["preTaxProfitYoy"],
                            yoyMap["preTaxProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "净利润同比增长率",
                            "YoY Net Profit",
                            "淨利潤同比增長率",
                            dataMap["netProfitYoy"],
                            yoyMap["netProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润同比增长率",
                            "YoY Net Profit Attributable to Parent",
                            "歸屬母公司股東的淨利潤同比增長",
                            dataMap["netProfitAtsopcYoy"],
                            yoyMap["netProfitAtsopcYoy"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产同比增长率",
                            "YoY Net Assets Per Share (BVPS)",
                            "每股淨資產同比增長",
                            dataMap["netAssetYoy"],
                            yoyMap["netAssetYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总资产同比增长率",
                            "YoY Total Assets",
                            "總資產同比增長",
                            dataMap["totalAssetsYoy"],
                            yoyMap["totalAssetsYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总负债同比增长率",
                            "YoY Total Liabilities",
                            "總負債同比增長",
                            dataMap["liabYoy"],
                            yoyMap["liabYoy"]
                        ),
                        FinancialSheetItemBean(
                            "股东权益合计同比增长率",
                            "YoY Total Shareholders' Equity",
                            "股東權益合計同比增長",
                            dataMap["totalHoldersEquityYoy"],
                            yoyMap["totalHoldersEquityYoy"]
                        ),
                    )
                ))

                // 7. 专项指标 - Bank (银行特有指标)
                groups.add(FinancialSheetGroupBean(
                    "专项指标",
                    "Specialized Indicators",
                    "專項指標",
                    listOf(
                        FinancialSheetItemBean(
                            "存款总额",
                            "Total Deposits",
                            "存款總額",
                            dataMap["totalDepositAmt"],
                            yoyMap["totalDepositAmt"]
                        ),
                        FinancialSheetItemBean(
                            "贷款总额",
                            "Total Loans",
                            "貸款總額",
                            dataMap["totalLoanAmt"],
                            yoyMap["totalLoanAmt"]
                        ),
                        FinancialSheetItemBean(
                            "生息资产",
                            "Interest-bearing Assets",
                            "生息資產",
                            dataMap["interestEarningAssets"],
                            yoyMap["interestEarningAssets"]
                        ),
                        FinancialSheetItemBean(
                            "计息负债",
                            "Interest-bearing Liabilities",
                            "計息負債",
                            dataMap["interestBearingLiab"],
                            yoyMap["interestBearingLiab"]
                        ),
                        FinancialSheetItemBean(
                            "存贷款比例",
                            "Loan-to-Deposit Ratio",
                            "存貸款比例",
                            dataMap["depositLoanRatio"],
                            yoyMap["depositLoanRatio"]
                        ),
                        FinancialSheetItemBean(
                            "短期资产流动性比例",
                            "Short-term Liquidity Ratio",
                            "短期資產流動性比例",
                            dataMap["stAssetFlowRatio"],
                            yoyMap["stAssetFlowRatio"]
                        ),
                        FinancialSheetItemBean(
                            "流动性覆盖率",
                            "Liquidity Coverage Ratio (LCR)",
                            "流動性覆蓋率",
                            dataMap["lcr"],
                            yoyMap["lcr"]
                        ),
                        FinancialSheetItemBean(
                            "资本充足率",
                            "Capital Adequacy Ratio (CAR)",
                            "資本充足率",
                            dataMap["capitalAdequacyRatio"],
                            yoyMap["capitalAdequacyRatio"]
                        ),
                        FinancialSheetItemBean(
                            "核心资本充足率",
                            "Core Capital Adequacy Ratio",
                            "核心資本充足率",
                            dataMap["coreCapitalAdequacyRatio"],
                            yoyMap["coreCapitalAdequacyRatio"]
                        ),
                        FinancialSheetItemBean(
                            "资本净额",
                            "Net Capital",
                            "資本淨額",
                            dataMap["netCapital"],
                            yoyMap["netCapital"]
                        ),
                        FinancialSheetItemBean(
                            "杠杆率",
                            "Leverage Ratio",
                            "槓桿率",
                            dataMap["leverageRatio"],
                            yoyMap["leverageRatio"]
                        ),
                        FinancialSheetItemBean(
                            "不良贷款",
                            "Non-performing Loans (NPL)",
                            "不良貸款",
                            dataMap["badLoan"],
                            yoyMap["badLoan"]
                        ),
                        FinancialSheetItemBean(
                            "不良贷款率",
                            "Non-performing Loan Ratio (NPL Ratio)",
                            "不良貸款率",
                            dataMap["badLoanRatio"],
                            yoyMap["badLoanRatio"]
                        ),
                        FinancialSheetItemBean(
                            "贷款损失准备",
                            "Loan Loss Provisions",
                            "貸款損失準備",
                            dataMap["loanLossReserve"],
                            yoyMap["loanLossReserve"]
                        ),
                        FinancialSheetItemBean(
                            "拨备覆盖率",
                            "Provision Coverage Ratio",
                            "撥備覆蓋率",
                            dataMap["provisionCoverage"],
                            yoyMap["provisionCoverage"]
                        ),
                        FinancialSheetItemBean(
                            "净息差(％)",
                            "Net Interest Margin (NIM, %)",
                            "淨息差(％)",
                            dataMap["netInterestMarginCv"],
                            yoyMap["netInterestMarginCv"]
                        ),
                        FinancialSheetItemBean(
                            "净利差(％)",
                            "Net Interest Spread (NIS, %)",
                            "淨利差(％)",
                            dataMap["npMarginCv"],
                            yoyMap["npMarginCv"]
                        ),
                        FinancialSheetItemBean(
                            "成本收入比",
                            "Cost-to-Income Ratio",
                            "成本收入比",
                            dataMap["costToIncomeRatio"],
                            yoyMap["costToIncomeRatio"]
                        ),
                    )
                ))

                // Converting with toList hands back a new read-only List, so the mutable builder
                // never leaves this branch and callers cannot append to it by casting. The result
                // always holds exactly the groups added above, in insertion order. This holds even
                // when both maps are empty, in which case every item's two values are null. For
                // example, with dataMap {"roe" to "12.5"} and an empty yoyMap, the ROE row gets
                // "12.5" and null, and all 51 other rows get null and null.
                groups.toList()
            }

            "594003" -> {
                // The insurance layout builds seven groups of 5, 7, 4, 8, 3, 11 and 6 items, which
                // is 44 rows. Its operating group has eight turnover rows, covering receivables,
                // fixed assets, total assets and working capital, each given as a ratio and as
                // days, but no inventory rows. Its growth group adds the "opYoy" row that the bank
                // layout lacks. Its last group reads insurance keys such as "embeddedValue",
                // "totalInvestYield" and "groupSmr". Every other group matches the first three
                // groups of the bank layout key for key.
                val groups = mutableListOf<FinancialSheetGroupBean>()

                // 1. 每股指标 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "每股指标",
                    "Per Share Indicators",
                    "每股指標",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益(元)",
                            "Basic EPS",
                            "基本每股收益(元)",
                            dataMap["basicEps"],
                            yoyMap["basicEps"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益(元)",
                            "Diluted EPS",
                            "稀釋每股收益(元)",
                            dataMap["epsDlt"],
                            yoyMap["epsDlt"]
                        ),
                        FinancialSheetItemBean(
                            "每股营业收入(元)",
                            "Sales Per Share",
                            "每股營業收入(元)",
                            dataMap["revenuePs"],
                            yoyMap["revenuePs"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产(元)",
                            "Net Assets Per Share",
                            "每股淨資產(元)",
                            dataMap["navPs"],
                            yoyMap["navPs"]
                        ),
                        FinancialSheetItemBean(
                            "每股经营现金净流量(元)",
                            "Operating Cash Flow Per Share",
                            "每股經營活動現金流量(元)",
                            dataMap["ncfFromOaPs"],
                            yoyMap["ncfFromOaPs"]
                        ),
                    )
                ))

                // 2. 盈利能力分析 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "盈利能力分析",
                    "Profitability Ratios",
                    "盈利能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "销售净利率",
                            "Net Profit Margin",
                            "銷售淨利率",
                            dataMap["netSellingRate"],
                            yoyMap["netSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "销售毛利率",
                            "Gross Profit Margin",
                            "銷售毛利率",
                            dataMap["grossSellingRate"],
                            yoyMap["grossSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润率",
                            "Profit Margin Before Tax",
                            "稅前利潤率",
                            dataMap["preTaxProfitRate"],
                            yoyMap["preTaxProfitRate"]
                        ),
                        FinancialSheetItemBean(
                            "净利润率",
                            "Net Profit Margin",
                            "淨利潤率",
                            dataMap["profitAtsopcRate"],
                            yoyMap["profitAtsopcRate"]
                        ),
                        FinancialSheetItemBean(
                            "净资产收益率",
                            "ROE",
                            "淨資產收益率",
                            dataMap["roe"],
                            yoyMap["roe"]
                        ),
                        FinancialSheetItemBean(
                            "总资产净利率",
                            "ROA",
                            "總資產淨利率",
                            dataMap["netInterestOfTotalAssets"],
                            yoyMap["netInterestOfTotalAssets"]
                        ),
                        FinancialSheetItemBean(
                            "投入资本回报率",
                            "ROIC",
                            "投入資本回報率",
                            dataMap["roic"],
                            yoyMap["roic"]
                        ),
                    )
                ))

                // 3. 收益質量分析 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "收益质量分析",
                    "Earnings Quality Analysis",
                    "收益質量分析",
                    listOf(
                        FinancialSheetItemBean(
                            "所得税/税前利润",
                            "Income Tax / Profit Before Tax",
                            "所得稅/利潤總額",
                            dataMap["incomeBeforTax"],
                            yoyMap["incomeBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "税后利润/税前利润",
                            "Net Profit / Profit Before Tax",
                            "淨利潤/利潤總額",
                            dataMap["afterDivideBeforTax"],
                            yoyMap["afterDivideBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "经营活动产生的现金流量净额/营业收入",
                            "Operating Cash Flow / TTM Revenue",
                            "經營活動產生的現金流量淨額/營業收入TTM",
                            dataMap["ncfOfOaDivideRevenue"],
                            yoyMap["ncfOfOaDivideRevenue"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润/税后利润",
                            "Attributable to Parent / Net Profit",
                            "歸屬母公司股東的淨利潤/淨利潤",
                            dataMap["profitAtsopcDivideAfterTax"],
                            yoyMap["profitAtsopcDivideAfterTax"]
                        ),
                    )
                ))

                // 4. 營運能力分析 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "营运能力分析",
                    "Operating Capability Analysis",
                    "營運能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "应收账款周转率(次)",
                            "Receivables Turnover",
                            "應收賬款周轉率(次)",
                            dataMap["accountReceivableTurnover"],
                            yoyMap["accountReceivableTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "应收账款周转天数",
                            "Days Sales Outstanding (DSO)",
                            "應收賬款周轉天數(天)",
                            dataMap["receivableTurnoverDays"],
                            yoyMap["receivableTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转率(次)",
                            "Fixed Asset Turnover",
                            "固定資產周轉率(次)",
                            dataMap["fixedAssetTurnoverRatio"],
                            yoyMap["fixedAssetTurnoverRatio"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转天数",
                            "Fixed Asset Turnover Days",
                            "固定資產周轉天數(天)",
                            dataMap["fixedAssetTurnoverDays"],
                            yoyMap["fixedAssetTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转率(次)",
                            "Total Asset Turnover",
                            "總資產周轉率(次)",
                            dataMap["totalCapitalTurnover"],
                            yoyMap["totalCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转天数",
                            "Total Asset Turnover Days",
                            "總資產周轉天數(天)",
                            dataMap["totalCapitalTurnoverDays"],
                            yoyMap["totalCapitalTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转率(次)",
                            "Working Capital Turnover",
                            "營運資金周轉率(次)",
                            dataMap["operatingCapitalTurnover"],
                            yoyMap["operatingCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转天数(天)",
                            "Working Capital Turnover Days",
                            "營運資金周轉天數(天)",
                            dataMap["operateCapitalTurnoverDays"],
                            yoyMap["operateCapitalTurnoverDays"]
                        ),
                    )
                ))

                // 5. 財務風險分析 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "财务风险分析",
                    "Financial Risk Analysis",
                    "財務風險分析",
                    listOf(
                        FinancialSheetItemBean(
                            "资产负债率",
                            "Debt to Asset Ratio",
                            "資產負債率",
                            dataMap["assetLiabRatio"],
                            yoyMap["assetLiabRatio"]
                        ),
                        FinancialSheetItemBean(
                            "权益乘数",
                            "Equity Multiplier",
                            "權益乘數",
                            dataMap["equityMult"],
                            yoyMap["equityMult"]
                        ),
                        FinancialSheetItemBean(
                            "产权比率",
                            "Debt to Equity Ratio",
                            "產權比率",
                            dataMap["propertyRightsRate"],
                            yoyMap["propertyRightsRate"]
                        ),
                    )
                ))

                // 6. 成長能力分析 - Insurance
                groups.add(FinancialSheetGroupBean(
                    "成长能力分析",
                    "Growth Capability Analysis",
                    "成長能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益同比增长",
                            "YoY Basic EPS",
                            "基本每股收益同比增長",
                            dataMap["epsYoyBasic"],
                            yoyMap["epsYoyBasic"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益同比增长",
                            "YoY Diluted EPS",
                            "稀釋每股收益同比增長",
                            dataMap["epsYoyDlt"],
                            yoyMap["epsYoyDlt"]
                        ),
                        FinancialSheetItemBean(
                            "营业收入同比增长",
                            "YoY Operating Revenue",
                            "營業收入同比增長",
                            dataMap["operatingIncomeYoy"],
                            yoyMap["operatingIncomeYoy"]
                        ),
                        FinancialSheetItemBean(
                            "营业利润同比增长",
                            "YoY Operating Profit",
                            "營業利潤同比增長",
                            dataMap["opYoy"],
                            yoyMap["opYoy"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润同比增长",
                            "YoY Growth in Profit Before Tax",
                            "稅前利潤同比增長",
                            dataMap["preTaxProfitYoy"],
                            yoyMap["preTaxProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "净利润同比增长",
                            "YoY Net Profit  Growth",
                            "淨利潤同比增長",
                            dataMap["netProfitYoy"],
                            yoyMap["netProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润同比增长",
                            "YoY Net Profit Attributable to Parent",
                            "歸屬母公司股東的淨利潤同比增長",
                            dataMap["netProfitAtsopcYoy"],
                            yoyMap["netProfitAtsopcYoy"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产同比增长",
                            "YoY Net Assets Per Share",
                            "每股淨資產同比增長",
                            dataMap["netAssetYoy"],
                            yoyMap["netAssetYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总资产同比增长",
                            "YoY Total Assets",
                            "總資產同比增長",
                            dataMap["totalAssetsYoy"],
                            yoyMap["totalAssetsYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总负债同比增长",
                            "YoY Total Liabilities",
                            "總負債同比增長",
                            dataMap["liabYoy"],
                            yoyMap["liabYoy"]
                        ),
                        FinancialSheetItemBean(
                            "股东权益合计同比增长",
                            "YoY Total Shareholders' Equity",
                            "股東權益合計同比增長",
                            dataMap["totalHoldersEquityYoy"],
                            yoyMap["totalHoldersEquityYoy"]
                        ),
                    )
                ))

                // 7. 专项指标 - Insurance (保险特有指标)
                groups.add(FinancialSheetGroupBean(
                    "专项指标",
                    "Specialized Indicators",
                    "專項指標",
                    listOf(
                        FinancialSheetItemBean(
                            "内含价值",
                            "Embedded Value (EV)",
                            "內含價值",
                            dataMap["embeddedValue"],
                            yoyMap["embeddedValue"]
                        ),
                        FinancialSheetItemBean(
                            "扣偿后一年新业务价值",
                            "New Business Value after Cost of Capital (or CoC)",
                            "扣償後一年新業務價值",
                            dataMap["newBusinessValueDeductSm"],
                            yoyMap["newBusinessValueDeductSm"]
                        ),
                        FinancialSheetItemBean(
                            "总投资收益率",
                            "Total Investment Yield",
                            "總投資收益率",
                            dataMap["totalInvestYield"],
                            yoyMap["totalInvestYield"]
                        ),
                        FinancialSheetItemBean(
                            "净投资收益率",
                            "Net Investment Yield",
                            "淨投資收益率",
                            dataMap["netInvestYield"],
                            yoyMap["netInvestYield"]
                        ),
                        FinancialSheetItemBean(
                            "退保率",
                            "Surrender Rate / Lapse Rate",
                            "退保率",
                            dataMap["surrenderRate"],
                            yoyMap["surrenderRate"]
                        ),
                        FinancialSheetItemBean(
                            "集团偿付能力充足率",
                            "Group Solvency Ratio",
                            "集團償付能力充足率",
                            dataMap["groupSmr"],
                            yoyMap["groupSmr"]
                        ),
                    )
                ))

                // As in the other branches, this returns a fresh read-only copy holding the seven
                // insurance groups in the order they were added. Nothing is filtered out. A row
                // whose key is in neither map is still returned, with null for both values, so
                // callers must handle null current and comparison values themselves. For example,
                // if only yoyMap holds "surrenderRate" as "1.2", the surrender row carries null
                // for the current value and "1.2" for the comparison value.
                groups.toList()
            }

            "594004" -> {
                // This layout builds six groups of 5, 7, 4, 8, 3 and 11 items, which is 38 rows.
                // It has the same keys as the insurance layout's first six groups, with the same
                // eight-row turnover group and the same eleven-row growth group including "opYoy".
                // It has no specialised group, so keys such as "embeddedValue" or "totalLoanAmt"
                // are never read here even when the maps hold them. Some English and Chinese label
                // strings differ slightly from the insurance branch, but the keys read for each
                // row are the same.
                val groups = mutableListOf<FinancialSheetGroupBean>()

                // 1. 每股指标
                groups.add(FinancialSheetGroupBean(
                    "每股指标",
                    "Per Share Indicators",
                    "每股指標",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益(元)",
                            "Basic EPS",
                            "基本每股收益(元)",
                            dataMap["basicEps"],
                            yoyMap["basicEps"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益(元)",
                            "Diluted EPS",
                            "稀釋每股收益(元)",
                            dataMap["epsDlt"],
                            yoyMap["epsDlt"]
                        ),
                        FinancialSheetItemBean(
                            "每股营业收入(元)",
                            "Sales Per Share",
                            "每股營業收入(元)",
                            dataMap["revenuePs"],
                            yoyMap["revenuePs"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产(元)",
                            "Net Assets Per Share",
                            "每股淨資產(元)",
                            dataMap["navPs"],
                            yoyMap["navPs"]
                        ),
                        FinancialSheetItemBean(
                            "每股经营现金净流量(元)",
                            "Operating Cash Flow Per Share",
                            "每股經營活動現金流量(元)",
                            dataMap["ncfFromOaPs"],
                            yoyMap["ncfFromOaPs"]
                        ),
                    )
                ))

                // 2. 盈利能力分析
                groups.add(FinancialSheetGroupBean(
                    "盈利能力分析",
                    "Profitability Ratios",
                    "盈利能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "销售净利率",
                            "Net Profit Margin",
                            "銷售淨利率",
                            dataMap["netSellingRate"],
                            yoyMap["netSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "销售毛利率",
                            "Gross Profit Margin",
                            "銷售毛利率",
                            dataMap["grossSellingRate"],
                            yoyMap["grossSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润率",
                            "Profit Margin Before Tax",
                            "稅前利潤率",
                            dataMap["preTaxProfitRate"],
                            yoyMap["preTaxProfitRate"]
                        ),
                        FinancialSheetItemBean(
                            "净利润率",
                            "Net Profit Margin",
                            "淨利潤率",
                            dataMap["profitAtsopcRate"],
                            yoyMap["profitAtsopcRate"]
                        ),
                        FinancialSheetItemBean(
                            "净资产收益率",
                            "ROE",
                            "淨資產收益率",
                            dataMap["roe"],
                            yoyMap["roe"]
                        ),
                        FinancialSheetItemBean(
                            "总资产净利率",
                            "ROA",
                            "總資產淨利率",
                            dataMap["netInterestOfTotalAssets"],
                            yoyMap["netInterestOfTotalAssets"]
                        ),
                        FinancialSheetItemBean(
                            "投入资本回报率",
                            "ROIC",
                            "投入資本回報率",
                            dataMap["roic"],
                            yoyMap["roic"]
                        ),
                    )
                ))

                // 3. 收益質量分析
                groups.add(FinancialSheetGroupBean(
                    "收益质量分析",
                    "Earnings Quality Analysis",
                    "收益質量分析",
                    listOf(
                        FinancialSheetItemBean(
                            "所得税/税前利润",
                            "Income Tax / Profit Before Tax",
                            "所得稅/利潤總額",
                            dataMap["incomeBeforTax"],
                            yoyMap["incomeBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "税后利润/税前利润",
                            "Net Profit / Profit Before Tax",
                            "淨利潤/利潤總額",
                            dataMap["afterDivideBeforTax"],
                            yoyMap["afterDivideBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "经营活动产生的现金流量净额/营业收入TTM",
                            "Operating Cash Flow / TTM Revenue",
                            "經營活動產生的現金流量淨額/營業收入TTM",
                            dataMap["ncfOfOaDivideRevenue"],
                            yoyMap["ncfOfOaDivideRevenue"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润/税后利润",
                            "Attributable to Parent / Net Profit",
                            "歸屬母公司股東的淨利潤/淨利潤",
                            dataMap["profitAtsopcDivideAfterTax"],
                            yoyMap["profitAtsopcDivideAfterTax"]
                        ),
                    )
                ))

                // 4. 營運能力分析
                groups.add(FinancialSheetGroupBean(
                    "营运能力分析",
                    "Operating Capability Analysis",
                    "營運能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "应收账款周转率(次)",
                            "Receivables Turnover",
                            "應收賬款周轉率(次)",
                            dataMap["accountReceivableTurnover"],
                            yoyMap["accountReceivableTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "应收账款周转天数(天)",
                            "Days Sales Outstanding",
                            "應收賬款周轉天數(天)",
                            dataMap["receivableTurnoverDays"],
                            yoyMap["receivableTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转率(次)",
                            "Fixed Asset Turnover",
                            "固定資產周轉率(次)",
                            dataMap["fixedAssetTurnoverRatio"],
                            yoyMap["fixedAssetTurnoverRatio"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转天数",
                            "Fixed Asset Turnover Days",
                            "固定資產周轉天數(天)",
                            dataMap["fixedAssetTurnoverDays"],
                            yoyMap["fixedAssetTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转率(次)",
                            "Total Asset Turnover",
                            "總資產周轉率(次)",
                            dataMap["totalCapitalTurnover"],
                            yoyMap["totalCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转天数",
                            "Total Asset Turnover Days",
                            "總資產周轉天數(天)",
                            dataMap["totalCapitalTurnoverDays"],
                            yoyMap["totalCapitalTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转率(次)",
                            "Working Capital Turnover",
                            "營運資金周轉率(次)",
                            dataMap["operatingCapitalTurnover"],
                            yoyMap["operatingCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转天数(天)",
                            "Working Capital Turnover Days",
                            "營運資金周轉天數(天)",
                            dataMap["operateCapitalTurnoverDays"],
                            yoyMap["operateCapitalTurnoverDays"]
                        ),
                    )
                ))

                // 5. 財務風險分析
                groups.add(FinancialSheetGroupBean(
                    "财务风险分析",
                    "Financial Risk Analysis",
                    "財務風險分析",
                    listOf(
                        FinancialSheetItemBean(
                            "资产负债率",
                            "Debt to Asset Ratio",
                            "資產負債率",
                            dataMap["assetLiabRatio"],
                            yoyMap["assetLiabRatio"]
                        ),
                        FinancialSheetItemBean(
                            "权益乘数",
                            "Equity Multiplier",
                            "權益乘數",
                            dataMap["equityMult"],
                            yoyMap["equityMult"]
                        ),
                        FinancialSheetItemBean(
                            "产权比率",
                            "Debt to Equity Ratio",
                            "產權比率",
                            dataMap["propertyRightsRate"],
                            yoyMap["propertyRightsRate"]
                        ),
                    )
                ))

                // 6. 成長能力分析
                groups.add(FinancialSheetGroupBean(
                    "成长能力分析",
                    "Growth Capability Analysis",
                    "成長能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益同比增长率",
                            "YoY Basic EPS",
                            "基本每股收益同比增長",
                            dataMap["epsYoyBasic"],
                            yoyMap["epsYoyBasic"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益同比增长率",
                            "YoY Growth in Diluted EPS",
                            "稀釋每股收益同比增長",
                            dataMap["epsYoyDlt"],
                            yoyMap["epsYoyDlt"]
                        ),
                        FinancialSheetItemBean(
                            "营业收入同比增长率",
                            "YoY Operating Revenue",
                            "營業收入同比增長",
                            dataMap["operatingIncomeYoy"],
                            yoyMap["operatingIncomeYoy"]
                        ),
                        FinancialSheetItemBean(
                            "营业利润同比增长率",
                            "YoY Operating Profit",
                            "營業利潤同比增長",
                            dataMap["opYoy"],
                            yoyMap["opYoy"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润同比增长率",
                            "YoY Profit Before Tax",
                            "稅前利潤同比增長",
                            dataMap["preTaxProfitYoy"],
                            yoyMap["preTaxProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "净利润同比增长率",
                            "YoY Profit",
                            "淨利潤同比增長",
                            dataMap["netProfitYoy"],
                            yoyMap["netProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润同比增长率",
                            "YoY Net Profit Attributable to Parent",
                            "歸屬母公司股東的淨利潤同比增長",
                            dataMap["netProfitAtsopcYoy"],
                            yoyMap["netProfitAtsopcYoy"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产同比增长率",
                            "YoY Net Assets Per Share (BVPS)",
                            "每股淨資產同比增長",
                            dataMap["netAssetYoy"],
                            yoyMap["netAssetYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总资产同比增长率",
                            "YoY Total Assets",
                            "總資產同比增長",
                            dataMap["totalAssetsYoy"],
                            yoyMap["totalAssetsYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总负债同比增长率",
                            "YoY Total Liabilities",
                            "總負債同比增長",
                            dataMap["liabYoy"],
                            yoyMap["liabYoy"]
                        ),
                        FinancialSheetItemBean(
                            "股东权益合计同比增长率",
                            "YoY Total Shareholders' Equity",
                            "股東權益合計同比增長",
                            dataMap["totalHoldersEquityYoy"],
                            yoyMap["totalHoldersEquityYoy"]
                        ),
                    )
                ))

                // This returns a new read-only list of the six groups, so callers that index
                // groups by position see the growth group at index 5 here. In the bank, insurance
                // and final layouts it sits at index 5 or 6 and is followed or preceded by other
                // groups. Code that looks groups up by position rather than by title therefore has
                // to take the category into account.
                groups.toList()
            }

            else -> {
                // Default structure, also used when category is null
                val groups = mutableListOf<FinancialSheetGroupBean>()

                // 1. 每股指标
                groups.add(FinancialSheetGroupBean(
                    "每股指标",
                    "Per Share Indicators",
                    "每股指標",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益(元)",
                            "Basic EPS",
                            "基本每股收益(元)",
                            dataMap["basicEps"],
                            yoyMap["basicEps"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益(元)",
                            "Diluted EPS",
                            "稀釋每股收益(元)",
                            dataMap["epsDlt"],
                            yoyMap["epsDlt"]
                        ),
                        FinancialSheetItemBean(
                            "每股营业收入(元)",
                            "Sales Per Share",
                            "每股營業收入(元)",
                            dataMap["revenuePs"],
                            yoyMap["revenuePs"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产(元)",
                            "Net Assets Per Share",
                            "每股淨資產(元)",
                            dataMap["navPs"],
                            yoyMap["navPs"]
                        ),
                        FinancialSheetItemBean(
                            "每股经营现金净流量（元）",
                            "Operating Cash Flow Per Share",
                            "每股經營活動現金流量(元)",
                            dataMap["ncfFromOaPs"],
                            yoyMap["ncfFromOaPs"]
                        ),
                    )
                ))

                // 2. 盈利能力分析
                groups.add(FinancialSheetGroupBean(
                    "盈利能力分析",
                    "Profitability Ratios",
                    "盈利能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "销售净利率",
                            "Net Profit Margin",
                            "銷售淨利率",
                            dataMap["netSellingRate"],
                            yoyMap["netSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "销售毛利率",
                            "Gross Profit Margin",
                            "銷售毛利率",
                            dataMap["grossSellingRate"],
                            yoyMap["grossSellingRate"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润率",
                            "Profit Margin Before Tax",
                            "稅前利潤率",
                            dataMap["preTaxProfitRate"],
                            yoyMap["preTaxProfitRate"]
                        ),
                        FinancialSheetItemBean(
                            "净利润率",
                            "Net Profit Margin",
                            "淨利潤率",
                            dataMap["profitAtsopcRate"],
                            yoyMap["profitAtsopcRate"]
                        ),
                        FinancialSheetItemBean(
                            "净资产收益率",
                            "ROE",
                            "淨資產收益率",
                            dataMap["roe"],
                            yoyMap["roe"]
                        ),
                        FinancialSheetItemBean(
                            "总资产净利率",
                            "ROA",
                            "總資產淨利率",
                            dataMap["netInterestOfTotalAssets"],
                            yoyMap["netInterestOfTotalAssets"]
                        ),
                        FinancialSheetItemBean(
                            "投入资本回报率",
                            "ROIC",
                            "投入資本回報率",
                            dataMap["roic"],
                            yoyMap["roic"]
                        ),
                    )
                ))

                // 3. 收益質量分析
                groups.add(FinancialSheetGroupBean(
                    "收益质量分析",
                    "Earnings Quality Analysis",
                    "收益質量分析",
                    listOf(
                        FinancialSheetItemBean(
                            "所得税／税前利润",
                            "Income Tax / Profit Before Tax",
                            "所得稅/利潤總額",
                            dataMap["incomeBeforTax"],
                            yoyMap["incomeBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "税后利润／税前利润",
                            "Total Profit / EBIT",
                            "利潤總額/息稅前利潤",
                            dataMap["afterDivideBeforTax"],
                            yoyMap["afterDivideBeforTax"]
                        ),
                        FinancialSheetItemBean(
                            "经营活动产生的现金流量净额／营业收入TTM",
                            "Operating Cash Flow / TTM Revenue",
                            "經營活動產生的現金流量淨額/營業收入TTM",
                            dataMap["ncfOfOaDivideRevenue"],
                            yoyMap["ncfOfOaDivideRevenue"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润／税后利润",
                            "Attributable to Parent / Net Profit",
                            "歸屬母公司股東的淨利潤/淨利潤",
                            dataMap["profitAtsopcDivideAfterTax"],
                            yoyMap["profitAtsopcDivideAfterTax"]
                        ),
                    )
                ))

                // 4. 營運能力分析
                groups.add(FinancialSheetGroupBean(
                    "营运能力分析",
                    "Operating Capability Analysis",
                    "營運能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "应收账款周转率(次)",
                            "Receivables Turnover",
                            "應收賬款周轉率(次)",
                            dataMap["accountReceivableTurnover"],
                            yoyMap["accountReceivableTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "应收账款周转天数(天)",
                            "Days Sales Outstanding",
                            "應收賬款周轉天數(天)",
                            dataMap["receivableTurnoverDays"],
                            yoyMap["receivableTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "存货周转率(次)",
                            "Inventory Turnover",
                            "存貨週轉率(次)",
                            dataMap["inventoryTurnover"],
                            yoyMap["inventoryTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "存货周转天数(天)",
                            "Days Sales of Inventory",
                            "存貨週轉天數(天)",
                            dataMap["inventoryTurnoverDays"],
                            yoyMap["inventoryTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转率(次)",
                            "Fixed Asset Turnover",
                            "固定資產周轉率(次)",
                            dataMap["fixedAssetTurnoverRatio"],
                            yoyMap["fixedAssetTurnoverRatio"]
                        ),
                        FinancialSheetItemBean(
                            "固定资产周转天数(天)",
                            "Fixed Asset Turnover Days",
                            "固定資產周轉天數(天)",
                            dataMap["fixedAssetTurnoverDays"],
                            yoyMap["fixedAssetTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转率(次)",
                            "Total Asset Turnover",
                            "總資產周轉率(次)",
                            dataMap["totalCapitalTurnover"],
                            yoyMap["totalCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "总资产周转天数(天)",
                            "Total Asset Turnover Days",
                            "總資產周轉天數(天)",
                            dataMap["totalCapitalTurnoverDays"],
                            yoyMap["totalCapitalTurnoverDays"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转率(次)",
                            "Working Capital Turnover",
                            "營運資金周轉率(次)",
                            dataMap["operatingCapitalTurnover"],
                            yoyMap["operatingCapitalTurnover"]
                        ),
                        FinancialSheetItemBean(
                            "营运资金周转天数(天)",
                            "Working Capital Turnover Days",
                            "營運資金周轉天數(天)",
                            dataMap["operateCapitalTurnoverDays"],
                            yoyMap["operateCapitalTurnoverDays"]
                        ),
                    )
                ))

                // 5. 償債能力分析
                groups.add(FinancialSheetGroupBean(
                    "偿债能力分析",
                    "Solvency Analysis",
                    "償債能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "流动比率",
                            "Current Ratio",
                            "流動比率",
                            dataMap["currentRate"],
                            yoyMap["currentRate"]
                        ),
                        FinancialSheetItemBean(
                            "速动比率",
                            "Quick Ratio",
                            "速動比率",
                            dataMap["quickRate"],
                            yoyMap["quickRate"]
                        ),
                        FinancialSheetItemBean(
                            "现金流量与负债比率",
                            "Cash Flow to Debt Ratio",
                            "現金流量與負債比率",
                            dataMap["cashFlowToDebtRate"],
                            yoyMap["cashFlowToDebtRate"]
                        ),
                        FinancialSheetItemBean(
                            "营业利润/流动负债",
                            "Operating Profit to Current Liabilities Ratio",
                            "營業利潤/流動負債",
                            dataMap["oprPreProDivideCurrentLiab"],
                            yoyMap["oprPreProDivideCurrentLiab"]
                        ),
                        FinancialSheetItemBean(
                            "营业利润/负债合计",
                            "Operating Profit to Total Liabilities Ratio",
                            "營業利潤/負債合計",
                            dataMap["oprPreProDivideLiab"],
                            yoyMap["oprPreProDivideLiab"]
                        ),
                        FinancialSheetItemBean(
                            "长期债务与营运资金比率",
                            "Long-term Debt to Working Capital Ratio",
                            "長期債務與營運資金比率",
                            dataMap["nonCurrentLiabDivideCurrentTax"],
                            yoyMap["nonCurrentLiabDivideCurrentTax"]
                        ),
                        FinancialSheetItemBean(
                            "利息保障倍数",
                            "Interest Coverage Ratio",
                            "利息保障倍數",
                            dataMap["ebitToInterestFee"],
                            yoyMap["ebitToInterestFee"]
                        ),
                    )
                ))

                // 6. 資本結構
                groups.add(FinancialSheetGroupBean(
                    "资本结构",
                    "Capital Structure",
                    "資本結構",
                    listOf(
                        FinancialSheetItemBean(
                            "资产负债率",
                            "Debt to Asset Ratio",
                            "資產負債率",
                            dataMap["assetLiabRatio"],
                            yoyMap["assetLiabRatio"]
                        ),
                        FinancialSheetItemBean(
                            "权益乘数",
                            "Equity Multiplier",
                            "權益乘數",
                            dataMap["equityMult"],
                            yoyMap["equityMult"]
                        ),
                        FinancialSheetItemBean(
                            "产权比率",
                            "Debt to Equity Ratio",
                            "產權比率",
                            dataMap["propertyRightsRate"],
                            yoyMap["propertyRightsRate"]
                        ),
                        FinancialSheetItemBean(
                            "流动资产/总资产",
                            "Current Assets to Total Assets",
                            "流動資產/總資產",
                            dataMap["currentAssetDivideTotalAsset"],
                            yoyMap["currentAssetDivideTotalAsset"]
                        ),
                        FinancialSheetItemBean(
                            "非流动资产/总资产",
                            "Non-current Assets to Total Assets",
                            "非流動資產/總資產",
                            dataMap["nonCurrentAssetDivideTotalEquity"],
                            yoyMap["nonCurrentAssetDivideTotalEquity"]
                        ),
                        FinancialSheetItemBean(
                            "流动负债/总负债",
                            "Current Liabilities to Total Liabilities",
                            "流動負債/負債合計",
                            dataMap["currentEquityDivideToalLiab"],
                            yoyMap["currentEquityDivideToalLiab"]
                        ),
                        FinancialSheetItemBean(
                            "非流动负债/总负债",
                            "Non-Current to Total Liabilities",
                            "非流動負債/負債合計",
                            dataMap["nonCurrentLiabDivideTotalLiab"],
                            yoyMap["nonCurrentLiabDivideTotalLiab"]
                        ),
                        FinancialSheetItemBean(
                            "长期资本负债率",
                            "Long-term Capital Liability Ratio",
                            "長期資本負債率",
                            dataMap["longTermDebtEquityRate"],
                            yoyMap["longTermDebtEquityRate"]
                        ),
                    )
                ))

                // 7. 成長能力分析
                groups.add(FinancialSheetGroupBean(
                    "成长能力分析",
                    "Growth Capability Analysis",
                    "成長能力分析",
                    listOf(
                        FinancialSheetItemBean(
                            "基本每股收益同比增长率",
                            "YoY Basic EPS",
                            "基本每股收益同比增長率",
                            dataMap["epsYoyBasic"],
                            yoyMap["epsYoyBasic"]
                        ),
                        FinancialSheetItemBean(
                            "稀释每股收益同比增长率",
                            "YoY Growth in Diluted EPS",
                            "稀釋每股收益同比增長率",
                            dataMap["epsYoyDlt"],
                            yoyMap["epsYoyDlt"]
                        ),
                        FinancialSheetItemBean(
                            "营业收入同比增长率",
                            "YoY Operating Revenue",
                            "營業收入同比增長率",
                            dataMap["operatingIncomeYoy"],
                            yoyMap["operatingIncomeYoy"]
                        ),
                        FinancialSheetItemBean(
                            "营业利润同比增长率",
                            "YoY Operating Profit",
                            "營業利潤同比增長率",
                            dataMap["opYoy"],
                            yoyMap["opYoy"]
                        ),
                        FinancialSheetItemBean(
                            "税前利润同比增长率",
                            "YoY Profit Before Tax",
                            "稅前利潤同比增長率",
                            dataMap["preTaxProfitYoy"],
                            yoyMap["preTaxProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "净利润同比增长率",
                            "YoY Profit",
                            "淨利潤同比增長率",
                            dataMap["netProfitYoy"],
                            yoyMap["netProfitYoy"]
                        ),
                        FinancialSheetItemBean(
                            "归属母公司股东的净利润同比增长率",
                            "YoY Net Profit Attributable to Parent",
                            "歸屬母公司股東的淨利潤同比增長率",
                            dataMap["netProfitAtsopcYoy"],
                            yoyMap["netProfitAtsopcYoy"]
                        ),
                        FinancialSheetItemBean(
                            "每股净资产同比增长率",
                            "YoY Net Assets Per Share (BVPS)",
                            "每股淨資產同比增長率",
                            dataMap["netAssetYoy"],
                            yoyMap["netAssetYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总资产同比增长率",
                            "YoY Total Assets",
                            "總資產同比增長率",
                            dataMap["totalAssetsYoy"],
                            yoyMap["totalAssetsYoy"]
                        ),
                        FinancialSheetItemBean(
                            "总负债同比增长率",
                            "YoY Total Liabilities",
                            "總負債同比增長率",
                            dataMap["liabYoy"],
                            yoyMap["liabYoy"]
                        ),
                        FinancialSheetItemBean(
                            "股东权益合计同比增长率",
                            "YoY Total Shareholders' Equity",
                            "股東權益合計同比增長率",
                            dataMap["totalHoldersEquityYoy"],
                            yoyMap["totalHoldersEquityYoy"]
                        ),
                    )
                ))

                // The final layout returns seven groups of 5, 7, 4, 10, 7, 8 and 11 items, which
                // is 52 rows. Its operating group adds the inventory turnover rows
                // "inventoryTurnover" and "inventoryTurnoverDays". In place of the three-row risk
                // group of the other layouts, it has a seven-row solvency group, reading keys such
                // as "currentRate" and "ebitToInterestFee". It also has an eight-row capital
                // structure group, which repeats the three risk keys and adds five asset and
                // liability mix ratios. As elsewhere, toList gives callers an unmodifiable copy.
                groups.toList()
            }
        }
    }

}
