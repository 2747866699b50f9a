/*
 * Builds the main financial indicator sheet for a company. The output is a fixed list of labelled
 * groups of indicator items, chosen by a category string. The caller supplies two string maps: one
 * of current values and one of year-on-year values. Each item reads the same key from both maps,
 * so the two maps are expected to share one key scheme. Nothing is stored between calls. Every
 * call builds fresh lists, and results depend only on the three arguments.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Stateless singleton. It holds no fields, so convertToFNGroup can be called from any thread in
 * any order without setup.
 */
object FinaUSMainIndexConvert {

    /**
     * Returns groups in display order, each carrying three label strings followed by its items.
     * Each item gets three labels plus dataMap[key] and yoyMap[key]. A key absent from a map
     * yields null for that item rather than an exception, so an empty map still gives the full
     * layout with every value null. Extra keys in either map are ignored. The category is matched
     * exactly against the Chinese strings below. A null category, an empty string, or any other
     * text, including one with a stray space, falls through to the general layout.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?
    ): List<FinancialSheetGroupBean> {
        // Exactly one branch runs, and each returns directly. There are three layouts. "证券公司" and
        // "保险公司" share one layout of 6 groups and 31 items. "商业银行" has 7 groups and 48 items.
        // Everything else gets 7 groups and 46 items. Branches do not fall through or merge. A
        // category matching the first branch never sees bank-only or general-only items.
        when (category) {
            "证券公司", "保险公司" -> {
                // Layout shared by "证券公司" and "保险公司". The per-share, earnings-quality and growth
                // groups read the same keys as the general layout. The profitability group has no
                // gross margin item. The operating group has turnover rates and days for
                // receivables, fixed assets and total assets, but no inventory or operating-cycle
                // items. Leverage appears as a 3-item financial-risk group instead of the general
                // 8-item capital-structure group, and there is no solvency group. For example,
                // dataMap = {"roeAvg": "12.3"} with an empty yoyMap gives an ROE item of "12.3"
                // and null year-on-year, with all other 30 items null.
                return listOf(
                    FinancialSheetGroupBean(
                        "每股指标", "Per Share Indicators", "每股指標",
                        listOf(
                            FinancialSheetItemBean("基本每股收益(元)", "Basic EPS", "基本每股收益(元)", dataMap["basicEps"], yoyMap["basicEps"]),
                            FinancialSheetItemBean("稀释每股收益(元)", "Diluted EPS", "稀釋每股收益(元)", dataMap["epsDlt"], yoyMap["epsDlt"]),
                            FinancialSheetItemBean("每股营业收入（元）", "Sales Per Share", "每股營業收入(元)", dataMap["revenuePs"], yoyMap["revenuePs"]),
                            FinancialSheetItemBean("每股净资产(元)", "Net Assets Per Share", "每股淨資產(元)", dataMap["navPs"], yoyMap["navPs"]),
                            FinancialSheetItemBean("每股经营现金净流量（元）", "Operating Cash Flow Per Share", "每股經營活動現金流量(元)", dataMap["ncfFromOaPs"], yoyMap["ncfFromOaPs"]),
                            FinancialSheetItemBean("每股现金流量净额（元）", "Net Cash Flow Per Share", "每股現金流量淨額（元）", dataMap["netCfPs"], yoyMap["netCfPs"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "盈利能力分析", "Profitability Ratios", "盈利能力分析",
                        listOf(
                            FinancialSheetItemBean("净资产收益率", "ROE", "淨資產收益率", dataMap["roeAvg"], yoyMap["roeAvg"]),
                            FinancialSheetItemBean("资产收益率", "ROA", "總資產淨利率", dataMap["netInterestOfTa"], yoyMap["netInterestOfTa"]),
                            FinancialSheetItemBean("销售净利率", "Net Profit Margin", "銷售淨利率", dataMap["netSalesRate"], yoyMap["netSalesRate"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "收益质量分析", "Earnings Quality Analysis", "收益質量分析",
                        listOf(
                            FinancialSheetItemBean("所得税/税前利润", "Income Tax / Profit Before Tax", "所得稅/利潤總額", dataMap["incomeTaxToTotalProfit"], yoyMap["incomeTaxToTotalProfit"]),
                            FinancialSheetItemBean("税后利润/税前利润", "Net Profit / Profit Before Tax", "淨利潤/利潤總額", dataMap["npToTotalProfit"], yoyMap["npToTotalProfit"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额/营业收入", "Operating Cash Flow / TTM Revenue", "經營活動產生的現金流量淨額/營業收入TTM", dataMap["ncfFromOaToRevenue"], yoyMap["ncfFromOaToRevenue"]),
                            FinancialSheetItemBean("归属母公司股东的净利润/税后利润", "Attributable to Parent / Net Profit", "歸屬母公司股東的淨利潤/淨利潤", dataMap["npAtsopcToNp"], yoyMap["npAtsopcToNp"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "营运能力分析", "Operating Capability Analysis", "營運能力分析",
                        listOf(
                            FinancialSheetItemBean("应收账款周转率(次)", "Receivables Turnover", "應收賬款周轉率(次)", dataMap["accountReceivableTurnover"], yoyMap["accountReceivableTurnover"]),
                            FinancialSheetItemBean("应收账款周转天数(天)", "Days Sales Outstanding", "應收賬款周轉天數(天)", dataMap["receivableTurnoverDays"], yoyMap["receivableTurnoverDays"]),
                            FinancialSheetItemBean("固定资产周转率(次)", "Fixed Asset Turnover", "固定資產周轉率(次)", dataMap["fixedAssetTurnoverRatio"], yoyMap["fixedAssetTurnoverRatio"]),
                            FinancialSheetItemBean("固定资产周转天数(天)", "Fixed Asset Turnover Days", "固定資產周轉天數(天)", dataMap["fixedAssetTurnoverDays"], yoyMap["fixedAssetTurnoverDays"]),
                            FinancialSheetItemBean("总资产周转率(次)", "Total Asset Turnover", "總資產周轉率(次)", dataMap["totalCapitalTurnover"], yoyMap["totalCapitalTurnover"]),
                            FinancialSheetItemBean("总资产周转天数(天)", "Total Asset Turnover Days", "總資產周轉天數(天)", dataMap["totalCapitalTurnoverDays"], yoyMap["totalCapitalTurnoverDays"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "财务风险分析", "Financial Risk Analysis", "財務風險分析",
                        listOf(
                            FinancialSheetItemBean("资产负债率", "Debt to Asset Ratio", "資產負債率", dataMap["assetLiabRatio"], yoyMap["assetLiabRatio"]),
                            FinancialSheetItemBean("权益乘数", "Equity Multiplier", "權益乘數", dataMap["equityMultiplier"], yoyMap["equityMultiplier"]),
                            FinancialSheetItemBean("产权比率", "Debt to Equity Ratio", "產權比率", dataMap["equityRatio"], yoyMap["equityRatio"]),
                        )
                    ),
                    FinancialSheetGroupBean(
                        "成长能力分析", "Growth Capability Analysis", "成長能力分析",
                        listOf(
                            FinancialSheetItemBean("基本每股收益同比增长率", "YoY Basic EPS", "基本每股收益同比增長", dataMap["yoyBasicEps"], yoyMap["yoyBasicEps"]),
                            FinancialSheetItemBean("稀释每股收益同比增长率", "YoY Diluted EPS", "稀釋每股收益同比增長", dataMap["yoyDltdEarningsPerShare"], yoyMap["yoyDltdEarningsPerShare"]),
                            FinancialSheetItemBean("营业收入同比增长率", "YoY Operating Revenue", "營業收入同比增長", dataMap["totalRevenueGrowthYoy"], yoyMap["totalRevenueGrowthYoy"]),
                            FinancialSheetItemBean("税前利润同比增长率", "YoY Profit Before Tax", "稅前利潤同比增長", dataMap["incomeFromCoBeforeItYoy"], yoyMap["incomeFromCoBeforeItYoy"]),
                            FinancialSheetItemBean("归属母公司股东的净利润同比增长率", "YoY Net Profit Attributable to Parent", "歸屬母公司股東的淨利潤同比增長", dataMap["netProfitAtsopcYoy"], yoyMap["netProfitAtsopcYoy"]),
                            FinancialSheetItemBean("每股净资产同比增长率", "YoY Net Assets Per Share", "每股淨資產同比增長", dataMap["navPsYoy"], yoyMap["navPsYoy"]),
                            FinancialSheetItemBean("总资产同比增长率", "YoY Total Assets", "總資產同比增長", dataMap["totalAssetsYoy"], yoyMap["totalAssetsYoy"]),
                            FinancialSheetItemBean("总负债同比增长率", "YoY Total Liabilities", "總負債同比增長", dataMap["totalLiabYoy"], yoyMap["totalLiabYoy"]),
                            FinancialSheetItemBean("股东权益合计同比增长率", "YoY Total Shareholders' Equity", "股東權益合計同比增長", dataMap["totalHoldersEquityYoy"], yoyMap["totalHoldersEquityYoy"])
                        )
                    ),
                )
            }

            "商业银行" -> {
                // Layout for "商业银行". Profitability reads npToRevenue for net margin, where the
                // other two layouts read netSalesRate. The operating group replaces turnover
                // metrics with five loan and deposit ratios. A seventh group of 18 bank items
                // follows the growth group. depositLoanRatio is read in both the operating group
                // and that last group, so both items always show the same pair of values. Changing
                // that key changes both. The growth group has 9 items and lacks preTaxProfitYoy.
                return listOf(
                    FinancialSheetGroupBean(
                        "每股指标", "Per Share Indicators", "每股指標",
                        listOf(
                            FinancialSheetItemBean("基本每股收益(元)", "Basic EPS", "基本每股收益(元)", dataMap["basicEps"], yoyMap["basicEps"]),
                            FinancialSheetItemBean("稀释每股收益(元)", "Diluted EPS", "稀釋每股收益(元)", dataMap["epsDlt"], yoyMap["epsDlt"]),
                            FinancialSheetItemBean("每股营业收入(元)", "Sales Per Share", "每股營業收入(元)", dataMap["revenuePs"], yoyMap["revenuePs"]),
                            FinancialSheetItemBean("每股净资产(元)", "Net Assets Per Share", "每股淨資產(元)", dataMap["navPs"], yoyMap["navPs"]),
                            FinancialSheetItemBean("每股经营现金净流量(元)", "Operating Cash Flow Per Share", "每股經營活動現金流量(元)", dataMap["ncfFromOaPs"], yoyMap["ncfFromOaPs"]),
                            FinancialSheetItemBean("每股现金流量净额(元)", "Net Cash Flow Per Share", "每股現金流量淨額(元)", dataMap["netCfPs"], yoyMap["netCfPs"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "盈利能力分析", "Profitability Ratios", "盈利能力分析",
                        listOf(
                            FinancialSheetItemBean("净资产收益率", "ROE", "淨資產收益率", dataMap["roeAvg"], yoyMap["roeAvg"]),
                            FinancialSheetItemBean("资产收益率", "ROA", "總資產淨利率", dataMap["netInterestOfTa"], yoyMap["netInterestOfTa"]),
                            FinancialSheetItemBean("净利润率", "Net Profit Margin", "銷售淨利率", dataMap["npToRevenue"], yoyMap["npToRevenue"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "收益质量分析", "Earnings Quality Analysis", "收益質量分析",
                        listOf(
                            FinancialSheetItemBean("所得税/税前利润", "Income Tax / Profit Before Tax", "所得稅/利潤總額", dataMap["incomeTaxToTotalProfit"], yoyMap["incomeTaxToTotalProfit"]),
                            FinancialSheetItemBean("税后利润/税前利润", "Net Profit / Profit Before Tax", "淨利潤/利潤總額", dataMap["npToTotalProfit"], yoyMap["npToTotalProfit"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额/营业收入", "Operating Cash Flow / TTM Revenue", "經營活動產生的現金流量淨額/營業收入TTM", dataMap["ncfFromOaToRevenue"], yoyMap["ncfFromOaToRevenue"]),
                            FinancialSheetItemBean("归属母公司股东的净利润/税后利润", "Attributable to Parent / Net Profit", "歸屬母公司股東的淨利潤/淨利潤", dataMap["npAtsopcToNp"], yoyMap["npAtsopcToNp"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "营运能力分析", "Operating Capability Analysis", "營運能力分析",
                        listOf(
                            FinancialSheetItemBean("贷款/存款", "Loan-to-Deposit Ratio", "貸款/存款", dataMap["depositLoanRatio"], yoyMap["depositLoanRatio"]),
                            FinancialSheetItemBean("贷款/股东权益", "Loans to Equity Ratio", "貸款/股東權益", dataMap["totalLoanAmtDivideTotalHoldersEquity"], yoyMap["totalLoanAmtDivideTotalHoldersEquity"]),
                            FinancialSheetItemBean("贷款/总资产", "Loans to Total Assets Ratio", "貸款/總資產", dataMap["totalLoanAmtDivideTotalAssets"], yoyMap["totalLoanAmtDivideTotalAssets"]),
                            FinancialSheetItemBean("存款/股东权益", "Deposits to Equity Ratio", "存款/股東權益", dataMap["totalDepositAmtDivideTotalHoldersEquity"], yoyMap["totalDepositAmtDivideTotalHoldersEquity"]),
                            FinancialSheetItemBean("存款/总资产", "Deposits to Total Assets Ratio", "存款/總資產", dataMap["totalDepositAmtDivideTotalAssets"], yoyMap["totalDepositAmtDivideTotalAssets"]),
                        )
                    ),
                    FinancialSheetGroupBean(
                        "财务风险分析", "Financial Risk Analysis", "財務風險分析",
                        listOf(
                            FinancialSheetItemBean("资产负债率", "Debt to Asset Ratio", "資產負債率", dataMap["assetLiabRatio"], yoyMap["assetLiabRatio"]),
                            FinancialSheetItemBean("权益乘数", "Equity Multiplier", "權益乘數", dataMap["equityMultiplier"], yoyMap["equityMultiplier"]),
                            FinancialSheetItemBean("产权比率", "Debt to Equity Ratio", "產權比率", dataMap["equityRatio"], yoyMap["equityRatio"]),
                        )
                    ),
                    FinancialSheetGroupBean(
                        "成长能力分析", "Growth Capability Analysis", "成長能力分析",
                        listOf(
                            FinancialSheetItemBean("基本每股收益同比增长率", "YoY Basic EPS", "基本每股收益同比增長", dataMap["yoyBasicEps"], yoyMap["yoyBasicEps"]),
                            FinancialSheetItemBean("稀释每股收益同比增长率", "YoY Diluted EPS", "稀釋每股收益同比增長", dataMap["yoyDltdEarningsPerShare"], yoyMap["yoyDltdEarningsPerShare"]),
                            FinancialSheetItemBean("营业收入同比增长率", "YoY Operating Revenue", "營業收入同比增長", dataMap["totalRevenueGrowthYoy"], yoyMap["totalRevenueGrowthYoy"]),
                            FinancialSheetItemBean("税前利润同比增长率", "YoY Profit Before Tax", "稅前利潤同比增長", dataMap["incomeFromCoBeforeItYoy"], yoyMap["incomeFromCoBeforeItYoy"]),
                            FinancialSheetItemBean("归属母公司股东的净利润同比增长率", "YoY Net Profit Attributable to Parent", "歸屬母公司股東的淨利潤同比增長", dataMap["netProfitAtsopcYoy"], yoyMap["netProfitAtsopcYoy"]),
                            FinancialSheetItemBean("每股净资产同比增长率", "YoY Net Assets Per Share", "每股淨資產同比增長", dataMap["navPsYoy"], yoyMap["navPsYoy"]),
                            FinancialSheetItemBean("总资产同比增长率", "YoY Total Assets", "總資產同比增長", dataMap["totalAssetsYoy"], yoyMap["totalAssetsYoy"]),
                            FinancialSheetItemBean("总负债同比增长率", "YoY Total Liabilities", "總負債同比增長", dataMap["totalLiabYoy"], yoyMap["totalLiabYoy"]),
                            FinancialSheetItemBean("股东权益合计同比增长率", "YoY Total Shareholders' Equity", "股東權益合計同比增長", dataMap["totalHoldersEquityYoy"], yoyMap["totalHoldersEquityYoy"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "专项指标","Specialized Indicators","專項指標",
                        listOf(
                            FinancialSheetItemBean("存款总额","Total Deposits","存款總額",dataMap["totalDepositAmt"],yoyMap["totalDepositAmt"] ),
                            FinancialSheetItemBean("贷款总额","Total Loans","貸款總額",dataMap["totalLoanAmt"],yoyMap["totalLoanAmt"] ),
                            FinancialSheetItemBean("生息资产","Interest-earning Assets","生息資產",dataMap["interestEarningAssets"],yoyMap["interestEarningAssets"] ),
                            FinancialSheetItemBean("计息负债","Interest-bearing Liabilities","計息負債",dataMap["interestBearingLiab"],yoyMap["interestBearingLiab"] ),
                            FinancialSheetItemBean("存贷款比例","Loan-to-Deposit Ratio","存貸款比例",dataMap["depositLoanRatio"],yoyMap["depositLoanRatio"] ),
                            FinancialSheetItemBean("短期资产流动性比例","Short-term Liquidity Ratio","短期資產流動性比例",dataMap["stAssetFlowRatio"],yoyMap["stAssetFlowRatio"] ),
                            FinancialSheetItemBean("流动性覆盖率","Liquidity Coverage Ratio","流動性覆蓋率",dataMap["lcr"],yoyMap["lcr"] ),
                            FinancialSheetItemBean("资本充足率","Capital Adequacy Ratio","資本充足率",dataMap["capitalAdequacyRatio"],yoyMap["capitalAdequacyRatio"] ),
                            FinancialSheetItemBean("核心资本充足率","Core Capital Adequacy Ratio","核心資本充足率",dataMap["coreCapitalAdequacyRatio"],yoyMap["coreCapitalAdequacyRatio"] ),
                            FinancialSheetItemBean("资本净额","Net Capital","資本淨額",dataMap["netCapital"],yoyMap["netCapital"] ),
                            FinancialSheetItemBean("杠杆率","Leverage Ratio","槓桿率",dataMap["leverageRatio"],yoyMap["leverageRatio"] ),
                            FinancialSheetItemBean("不良贷款","Non-performing Loans","不良貸款",dataMap["badLoan"],yoyMap["badLoan"] ),
                            FinancialSheetItemBean("不良贷款率","Non-performing Loan Ratio","不良貸款率",dataMap["badLoanRatio"],yoyMap["badLoanRatio"] ),
                            FinancialSheetItemBean("贷款损失准备","Loan Loss Provisions","貸款損失準備",dataMap["loanLossReserve"],yoyMap["loanLossReserve"] ),
                            FinancialSheetItemBean("拨备覆盖率","Provision Coverage Ratio","撥備覆蓋率",dataMap["provisionCoverage"],yoyMap["provisionCoverage"] ),
                            FinancialSheetItemBean("净息差","Net Interest Margin","淨息差",dataMap["netInterestMarginCv"],yoyMap["netInterestMarginCv"] ),
                            FinancialSheetItemBean("净利差","Net Interest Spread","淨利差",dataMap["npMarginCv"],yoyMap["npMarginCv"] ),
                            FinancialSheetItemBean("成本收入比","Cost-to-Income Ratio","成本收入比",dataMap["costToIncomeRatio"],yoyMap["costToIncomeRatio"] ),

                            )
                    )
                )
            }

            else -> {
                // General layout for any category not matched above, including null. It adds keys
                // absent from the other branches: grossSellingRate in profitability;
                // inventoryTurnover, inventoryTurnoverDays and operatingCycle in the 9-item
                // operating group; a 5-item solvency group; an 8-item capital-structure group; and
                // preTaxProfitYoy in growth, giving 10 growth items. Group and item order is fixed
                // by the list literals. Inserting an item shifts every later item's position in
                // the returned list. Callers relying on positions rather than labels must change
                // with it.
                return listOf(
                    FinancialSheetGroupBean(
                        "每股指标", "Per Share Indicators", "每股指標",
                        listOf(
                            FinancialSheetItemBean("基本每股收益(元)", "Basic EPS", "基本每股收益(元)", dataMap["basicEps"], yoyMap["basicEps"]),
                            FinancialSheetItemBean("稀释每股收益(元)", "Diluted EPS", "稀釋每股收益(元)", dataMap["epsDlt"], yoyMap["epsDlt"]),
                            FinancialSheetItemBean("每股营业收入(元)", "Sales Per Share", "每股營業收入(元)", dataMap["revenuePs"], yoyMap["revenuePs"]),
                            FinancialSheetItemBean("每股净资产(元)", "Net Assets Per Share", "每股淨資產(元)", dataMap["navPs"], yoyMap["navPs"]),
                            FinancialSheetItemBean("每股经营现金净流量(元)", "Operating Cash Flow Per Share", "每股經營活動現金流量(元)", dataMap["ncfFromOaPs"], yoyMap["ncfFromOaPs"]),
                            FinancialSheetItemBean("每股现金流量净额(元)", "Net Cash Flow Per Share", "每股現金流量淨額(元)", dataMap["netCfPs"], yoyMap["netCfPs"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "盈利能力分析", "Profitability Ratios", "盈利能力分析",
                        listOf(
                            FinancialSheetItemBean("净资产收益率", "ROE", "淨資產收益率", dataMap["roeAvg"], yoyMap["roeAvg"]),
                            FinancialSheetItemBean("总资产净利率", "ROA", "總資產淨利率", dataMap["netInterestOfTa"], yoyMap["netInterestOfTa"]),
                            FinancialSheetItemBean("销售净利率", "Net Profit Margin", "銷售淨利率", dataMap["netSalesRate"], yoyMap["netSalesRate"]),
                            FinancialSheetItemBean("销售毛利率", "Gross Profit Margin", "銷售毛利率", dataMap["grossSellingRate"], yoyMap["grossSellingRate"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "收益质量分析", "Earnings Quality Analysis", "收益質量分析",
                        listOf(
                            FinancialSheetItemBean("所得税/税前利润", "Income Tax / Profit Before Tax", "所得稅/利潤總額", dataMap["incomeTaxToTotalProfit"], yoyMap["incomeTaxToTotalProfit"]),
                            FinancialSheetItemBean("税后利润/税前利润", "Net Profit / Profit Before Tax", "淨利潤/利潤總額", dataMap["npToTotalProfit"], yoyMap["npToTotalProfit"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额/营业收入TTM", "Operating Cash Flow / TTM Revenue", "經營活動產生的現金流量淨額/營業收入TTM", dataMap["ncfFromOaToRevenue"], yoyMap["ncfFromOaToRevenue"]),
                            FinancialSheetItemBean("归属母公司股东的净利润/税后利润", "Attributable to Parent / Net Profit", "歸屬母公司股東的淨利潤/淨利潤", dataMap["npAtsopcToNp"], yoyMap["npAtsopcToNp"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "营运能力分析", "Operating Capability Analysis", "營運能力分析",
                        listOf(
                            FinancialSheetItemBean("应收账款周转率(次)", "Receivables Turnover", "應收賬款周轉率(次)", dataMap["accountReceivableTurnover"], yoyMap["accountReceivableTurnover"]),
                            FinancialSheetItemBean("应收账款周转天数(天)", "Days Sales Outstanding", "應收賬款周轉天數(天)", dataMap["receivableTurnoverDays"], yoyMap["receivableTurnoverDays"]),
                            FinancialSheetItemBean("存货周转率(次)", "Inventory Turnover", "存貨週轉率(次)", dataMap["inventoryTurnover"], yoyMap["inventoryTurnover"]),
                            FinancialSheetItemBean("存货周转天数(天)", "Days Sales of Inventory", "存貨週轉天數(天)", dataMap["inventoryTurnoverDays"], yoyMap["inventoryTurnoverDays"]),
                            FinancialSheetItemBean("固定资产周转率(次)", "Fixed Asset Turnover", "固定資產周轉率(次)", dataMap["fixedAssetTurnoverRatio"], yoyMap["fixedAssetTurnoverRatio"]),
                            FinancialSheetItemBean("固定资产周转天数(天)", "Fixed Asset Turnover Days", "固定資產周轉天數(天)", dataMap["fixedAssetTurnoverDays"], yoyMap["fixedAssetTurnoverDays"]),
                            FinancialSheetItemBean("总资产周转率(次)", "Total Asset Turnover", "總資產周轉率(次)", dataMap["totalCapitalTurnover"], yoyMap["totalCapitalTurnover"]),
                            FinancialSheetItemBean("总资产周转天数", "Total Asset Turnover Days", "總資產周轉天數(天)", dataMap["totalCapitalTurnoverDays"], yoyMap["totalCapitalTurnoverDays"]),
                            FinancialSheetItemBean("营业周期(天)", "Operating Cycle Days", "營業週期(天)", dataMap["operatingCycle"], yoyMap["operatingCycle"]),
                        )
                    ),
                    FinancialSheetGroupBean(
                        "偿债能力分析", "Solvency Analysis", "償債能力分析",
                        listOf(
                            FinancialSheetItemBean("流动比率", "Current Ratio", "流動比率", dataMap["currentRatio"], yoyMap["currentRatio"]),
                            FinancialSheetItemBean("速动比率", "Quick Ratio", "速動比率", dataMap["quickRatio"], yoyMap["quickRatio"]),
                            FinancialSheetItemBean("利息保障倍数", "Interest Coverage Ratio", "利息保障倍數", dataMap["ebitToInterestFee"], yoyMap["ebitToInterestFee"]),
                            FinancialSheetItemBean("长期债务与营运资金比率", "Long-term Debt to Working Capital Ratio", "長期債務與營運資金比率", dataMap["ltDebtToOc"], yoyMap["ltDebtToOc"]),
                            FinancialSheetItemBean("现金流量与负债比率", "Cash Flow to Debt Ratio", "現金流量與負債比率", dataMap["ncfFromOaToTotalLiab"], yoyMap["ncfFromOaToTotalLiab"])
                        )
                    ),
                    FinancialSheetGroupBean(
                        "资本结构", "Capital Structure", "資本結構",
                        listOf(
                            FinancialSheetItemBean("资产负债率", "Debt to Asset Ratio", "資產負債率", dataMap["assetLiabRatio"], yoyMap["assetLiabRatio"]),
                            FinancialSheetItemBean("权益乘数", "Equity Multiplier", "權益乘數", dataMap["equityMultiplier"], yoyMap["equityMultiplier"]),
                            FinancialSheetItemBean("产权比率", "Debt to Equity Ratio", "產權比率", dataMap["equityRatio"], yoyMap["equityRatio"]),
                            FinancialSheetItemBean("流动资产/总资产", "Current Assets to Total Assets", "流動資產/總資產", dataMap["flowAssetsToTotalAssets"], yoyMap["flowAssetsToTotalAssets"]),
                            FinancialSheetItemBean("非流动资产/总资产", "Non-current Assets to Total Assets", "非流動資產/總資產", dataMap["noncurrentAssetsToTa"], yoyMap["noncurrentAssetsToTa"]),
                            FinancialSheetItemBean("流动负债/总负债", "Current Liabilities to Total Liabilities", "流動負債/負債合計", dataMap["flowDebtToTotalDebt"], yoyMap["flowDebtToTotalDebt"]),
                            FinancialSheetItemBean("非流动负债/总负债", "Non-Current to Total Liabilities", "非流動負債/負債合計", dataMap["noncurrentLiabToTotalLiab"], yoyMap["noncurrentLiabToTotalLiab"]),
                            FinancialSheetItemBean("长期资本负债率", "Long-term Capital Liability Ratio", "長期資本負債率", dataMap["longTermDebtEquityRate"], yoyMap["longTermDebtEquityRate"]),
                        )
                    ),
                    FinancialSheetGroupBean(
                        "成长能力分析", "Growth Capability Analysis", "成長能力分析",
                        listOf(
                            FinancialSheetItemBean("基本每股收益同比增长率", "YoY Basic EPS", "基本每股收益同比增長", dataMap["yoyBasicEps"], yoyMap["yoyBasicEps"]),
                            FinancialSheetItemBean("稀释每股收益同比增长率", "YoY Diluted EPS", "稀釋每股收益同比增長", dataMap["yoyDltdEarningsPerShare"], yoyMap["yoyDltdEarningsPerShare"]),
                            FinancialSheetItemBean("营业收入同比增长率", "YoY Operating Revenue", "營業收入同比增長", dataMap["totalRevenueGrowthYoy"], yoyMap["totalRevenueGrowthYoy"]),
                            FinancialSheetItemBean("营业利润同比增长率", "YoY Operating Profit", "營業利潤同比增長", dataMap["preTaxProfitYoy"], yoyMap["preTaxProfitYoy"]),
                            FinancialSheetItemBean("税前利润同比增长率", "YoY Profit Before Tax", "稅前利潤同比增長", dataMap["incomeFromCoBeforeItYoy"], yoyMap["incomeFromCoBeforeItYoy"]),
                            FinancialSheetItemBean("归属母公司股东的净利润同比增长率", "YoY Net Profit Attributable to Parent", "歸屬母公司股東的淨利潤同比增長", dataMap["netProfitAtsopcYoy"], yoyMap["netProfitAtsopcYoy"]),
                            FinancialSheetItemBean("每股净资产同比增长", "YoY Net Assets Per Share", "每股淨資產同比增長", dataMap["navPsYoy"], yoyMap["navPsYoy"]),
                            FinancialSheetItemBean("总资产同比增长率", "YoY Total Assets", "總資產同比增長", dataMap["totalAssetsYoy"], yoyMap["totalAssetsYoy"]),
                            FinancialSheetItemBean("总负债同比增长率", "YoY Total Liabilities", "總負債同比增長", dataMap["totalLiabYoy"], yoyMap["totalLiabYoy"]),
                            FinancialSheetItemBean("股东权益合计同比增长率", "YoY Total Shareholders' Equity", "股東權益合計同比增長", dataMap["totalHoldersEquityYoy"], yoyMap["totalHoldersEquityYoy"]),
                        )
                    ),
                )
            }
        }
    }
}
