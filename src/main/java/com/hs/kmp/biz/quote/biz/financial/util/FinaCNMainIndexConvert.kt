/*
 * Turns two flat string maps for one report into an ordered list of labelled groups for a sheet
 * display: one map holds current indicator values and the other their year-on-year values. The
 * single entry point picks one of two fixed layouts from the category string. It then builds each
 * group with labels in simplified Chinese, English and traditional Chinese. Each row looks up the
 * same key in both maps. No value is parsed or computed; strings pass through unchanged, and a key
 * absent from a map gives that row a null rather than an error. The object holds no state, so each
 * call returns freshly built lists and calls need no order or setup.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Has no fields, so nothing must be initialised before calling convertToFNGroup. All layout
 * knowledge lives in the literal keys and labels below. Those keys must match the producer's map
 * keys exactly, because lookups are plain Map gets.
 */
object FinaCNMainIndexConvert {
    
    /**
     * Converts the main index values and their year-on-year values into grouped sheet data.
     * Categories 13, 31 and 35 get a reduced set of five groups; all others get seven groups.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?
    ): List<FinancialSheetGroupBean> {
        // Plain string equality, so a null category, an empty string or padded forms such as "013"
        // or " 13" fail every test and take the default branch. Example: category "31" yields the
        // five-group list, and category null yields seven groups. Extending the reduced layout to
        // another category means adding one more equality test here.
        return if (category == "13" || category == "31" || category == "35") {
            // Reduced layout, in insertion order: per-share (7 rows), profitability (5), earnings
            // quality (3), financial risk (3) and growth (8), for 26 rows. Compared with the
            // default branch it drops the gross margin, ROIC and total-profit-to-EBIT rows and the
            // whole solvency and operating-capability groups. Its financial-risk group carries
            // only the first three capital-structure keys. Index 3 therefore holds a different
            // group here than in the default list.
            buildList {
                // Group 1: Per-share indicators
                add(
                    FinancialSheetGroupBean(
                        name = "每股指标",
                        nameEn = "Per Share Indicators",
                        nameFt = "每股指標",
                        items = listOf(
                            FinancialSheetItemBean("基本每股收益(元)",      "Basic EPS",                "基本每股收益(元)",       dataMap["basicEps"],             yoyMap["basicEps"]),
                            FinancialSheetItemBean("稀释每股收益(元)",       "Diluted EPS",              "稀釋每股收益(元)",        dataMap["dilutedEps"],           yoyMap["dilutedEps"]),
                            FinancialSheetItemBean("每股净资产(元)",         "Net Assets Per Share",     "每股淨資產(元)",          dataMap["netAssetPs"],           yoyMap["netAssetPs"]),
                            FinancialSheetItemBean("每股资本公积金(元)",     "Capital Reserve Per Share","每股資本公積金(元)",      dataMap["capitalSurplusFundPs"], yoyMap["capitalSurplusFundPs"]),
                            FinancialSheetItemBean("每股主营业务收入(元)",   "Revenue from Main Operation Per Share", "每股主營業務收入(元)", dataMap["mainIncomePs"], yoyMap["mainIncomePs"]),
                            FinancialSheetItemBean("每股未分配利润(元)",     "Undistributed Profit Per Share","每股未分配利潤(元)",  dataMap["undividedProfit"],      yoyMap["undividedProfit"]),
                            FinancialSheetItemBean("每股经营活动现金流量(元)","Operating Cash Flow Per Share", "每股經營活動現金流量(元)", dataMap["operCashFlowPs"],        yoyMap["operCashFlowPs"]),
                        )
                    )
                )
                // Group 2: Profitability Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "盈利能力分析",
                        nameEn = "Profitability Ratios",
                        nameFt = "盈利能力分析",
                        items = listOf(
                            FinancialSheetItemBean("销售净利率",  "Net Profit Margin",                "銷售淨利率",  dataMap["netProfitRatio"],        yoyMap["netProfitRatio"]),
                            FinancialSheetItemBean("营业利润率",  "Operating Profit Margin",          "營業利潤率",  dataMap["operatingProfitRatio"],  yoyMap["operatingProfitRatio"]),
                            FinancialSheetItemBean("净资产收益率(加权)", "ROE (Weighted)",             "淨資產收益率(加權)", dataMap["roeWeighted"],            yoyMap["roeWeighted"]),
                            FinancialSheetItemBean("净资产收益率(摊薄)", "ROE (Diluted)",              "淨資產收益率(攤薄)", dataMap["roe"],                    yoyMap["roe"]),
                            FinancialSheetItemBean("总资产净利率", "ROA",                              "總資產淨利率",  dataMap["roaEbit"],               yoyMap["roaEbit"]),
                        )
                    )
                )
                // Group 3: Earnings Quality Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "收益质量分析",
                        nameEn = "Earnings Quality Analysis",
                        nameFt = "收益質量分析",
                        items = listOf(
                            FinancialSheetItemBean("所得税/利润总额",                "Income Tax / Profit Before Tax",                     "所得稅/利潤總額",                          dataMap["taxesToTp"],            yoyMap["taxesToTp"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额/营业收入TTM", "Operating Cash Flow / TTM Revenue",                      "經營活動產生的現金流量淨額/營業收入TTM",     dataMap["cashRateOfSalesTtm"],   yoyMap["cashRateOfSalesTtm"]),
                            FinancialSheetItemBean("归属母公司股东的净利润/净利润",    "Attributable to Parent / Net Profit",                "歸屬母公司股東的淨利潤/淨利潤",               dataMap["nppcToNpDupont"],       yoyMap["nppcToNpDupont"]),
                        )
                    )
                )
                // Group 4: Financial Risk Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "财务风险分析",
                        nameEn = "Financial Risk Analysis",
                        nameFt = "財務風險分析",
                        items = listOf(
                            FinancialSheetItemBean("资产负债率", "Debt to Asset Ratio",     "資產負債率", dataMap["debtAssetsRatio"],  yoyMap["debtAssetsRatio"]),
                            FinancialSheetItemBean("产权比率",   "Debt to Equity Ratio",    "產權比率",   dataMap["debtEquityRatio"],  yoyMap["debtEquityRatio"]),
                            FinancialSheetItemBean("权益乘数",   "Equity Multiplier",       "權益乘數",   dataMap["equityMultipler"],  yoyMap["equityMultipler"]),
                        )
                    )
                )
                // Group 5: Growth Capability Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "成长能力分析",
                        nameEn = "Growth Capability Analysis",
                        nameFt = "成長能力分析",
                        items = listOf(
                            FinancialSheetItemBean("基本每股收益同比增长",           "YoY Basic EPS",                           "基本每股收益同比增長",             dataMap["epsYoy"],                      yoyMap["epsYoy"]),
                            FinancialSheetItemBean("营业收入同比增长",               "YoY Operating Revenue",                   "營業收入同比增長",                 dataMap["operatingRevenueGrowRate"],     yoyMap["operatingRevenueGrowRate"]),
                            FinancialSheetItemBean("营业利润同比增长",               "YoY Operating Profit",                    "營業利潤同比增長",                 dataMap["operProfitGrowRate"],           yoyMap["operProfitGrowRate"]),
                            FinancialSheetItemBean("利润总额同比增长",               "YoY Total Profit",                        "利潤總額同比增長",                 dataMap["totalProfeiGrowRate"],          yoyMap["totalProfeiGrowRate"]),
                            FinancialSheetItemBean("净利润同比增长",                 "YoY Net Profit",                          "淨利潤同比增長",                   dataMap["netProfitGrowRate"],            yoyMap["netProfitGrowRate"]),
                            FinancialSheetItemBean("归属母公司股东的净利润同比增长",  "YoY Net Profit Attributable to Parent",   "歸屬母公司股東的淨利潤同比增長",    dataMap["npParentCompanyYoy"],           yoyMap["npParentCompanyYoy"]),
                            FinancialSheetItemBean("净资产收益率(摊薄)同比增长",     "YoY Diluted Return on Equity (ROE)",      "淨資產收益率(攤薄)同比增長",       dataMap["naorYoy"],                      yoyMap["naorYoy"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额同比增长","YoY Operating Cash Flow",               "經營活動產生的現金流量淨額同比增長", dataMap["netOperateCashFlowYoy"],        yoyMap["netOperateCashFlowYoy"]),
                        )
                    )
                )
            }
        } else {
            // Default layout, in insertion order: per-share (7), profitability (7), earnings
            // quality (4), solvency (6), capital structure (11), operating capability (8) and
            // growth (8), for 51 rows. The per-share rows repeat the reduced branch's rows
            // literally rather than sharing them. An edit to a key or label in one branch does not
            // reach the other.
            buildList {
                // Group 1: Per-share indicators (shared across categories)
                add(
                    FinancialSheetGroupBean(
                        name = "每股指标",
                        nameEn = "Per Share Indicators",
                        nameFt = "每股指標",
                        items = listOf(
                            FinancialSheetItemBean("基本每股收益(元)",      "Basic EPS",                "基本每股收益(元)",       dataMap["basicEps"],             yoyMap["basicEps"]),
                            FinancialSheetItemBean("稀释每股收益(元)",       "Diluted EPS",              "稀釋每股收益(元)",        dataMap["dilutedEps"],           yoyMap["dilutedEps"]),
                            FinancialSheetItemBean("每股净资产(元)",         "Net Assets Per Share",     "每股淨資產(元)",          dataMap["netAssetPs"],           yoyMap["netAssetPs"]),
                            FinancialSheetItemBean("每股资本公积金(元)",     "Capital Reserve Per Share","每股資本公積金(元)",      dataMap["capitalSurplusFundPs"], yoyMap["capitalSurplusFundPs"]),
                            FinancialSheetItemBean("每股主营业务收入(元)",   "Revenue from Main Operation Per Share", "每股主營業務收入(元)", dataMap["mainIncomePs"], yoyMap["mainIncomePs"]),
                            FinancialSheetItemBean("每股未分配利润(元)",     "Undistributed Profit Per Share","每股未分配利潤(元)",  dataMap["undividedProfit"],      yoyMap["undividedProfit"]),
                            FinancialSheetItemBean("每股经营活动现金流量(元)","Operating Cash Flow Per Share", "每股經營活動現金流量(元)", dataMap["operCashFlowPs"],        yoyMap["operCashFlowPs"]),
                        )
                    )
                )
                // Group 2: Profitability Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "盈利能力分析",
                        nameEn = "Profitability Ratios",
                        nameFt = "盈利能力分析",
                        items = buildList {
                            // Default mode: gross profit + profit rates
                            add(FinancialSheetItemBean("销售毛利率",   "Gross Profit Margin",              "銷售毛利率",  dataMap["grossIncomeRatio"],      yoyMap["grossIncomeRatio"]))
                            // From here to the ROIC row, the five rows match the reduced branch's
                            // profitability rows and keep their order. Gross margin above and ROIC
                            // below are the two rows only this layout shows.
                            add(FinancialSheetItemBean("销售净利率",   "Net Profit Margin",                "銷售淨利率",  dataMap["netProfitRatio"],        yoyMap["netProfitRatio"]))
                            // Each row's two lookups are independent. If dataMap lacks
                            // operatingProfitRatio but yoyMap holds it, the row is still built
                            // with a null value and a non-null comparison, and the reverse case
                            // works the same way.
                            add(FinancialSheetItemBean("营业利润率",   "Operating Profit Margin",          "營業利潤率",  dataMap["operatingProfitRatio"],  yoyMap["operatingProfitRatio"]))
                            // The two ROE rows read different keys: roeWeighted here and the bare
                            // roe key on the next line. The diluted label is tied to roe, so
                            // renaming either key must keep that label-to-key pairing.
                            add(FinancialSheetItemBean("净资产收益率(加权)", "ROE (Weighted)",             "淨資產收益率(加權)", dataMap["roeWeighted"],            yoyMap["roeWeighted"]))
                            // The row is added even when both lookups return null. Nothing in this
                            // method filters empty rows, so this group always has seven items,
                            // whatever the maps contain, and the same fixed count holds for every
                            // group in both layouts.
                            add(FinancialSheetItemBean("净资产收益率(摊薄)", "ROE (Diluted)",              "淨資產收益率(攤薄)", dataMap["roe"],                    yoyMap["roe"]))
                            // The ROA label reads the key roaEbit, the same key the reduced layout
                            // uses for its ROA row. Both branches therefore show the same source
                            // value under that label.
                            add(FinancialSheetItemBean("总资产净利率", "ROA",                              "總資產淨利率",  dataMap["roaEbit"],               yoyMap["roaEbit"]))
                            // Last row of the group and absent from the reduced layout. Because
                            // buildList keeps insertion order, ROIC always displays after the
                            // total-asset return row.
                            add(FinancialSheetItemBean("投入资本回报率", "ROIC",                           "投入資本回報率", dataMap["roic"],                   yoyMap["roic"]))
                        }
                    )
                )
                // Group 3: Earnings Quality Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "收益质量分析",
                        nameEn = "Earnings Quality Analysis",
                        nameFt = "收益質量分析",
                        items =  listOf(
                            FinancialSheetItemBean("所得税/利润总额",                "Income Tax / Profit Before Tax",                     "所得稅/利潤總額",                          dataMap["taxesToTp"],            yoyMap["taxesToTp"]),
                            FinancialSheetItemBean("利润总额/息税前利润",             "Total Profit / EBIT",                               "利潤總額/息稅前利潤",                       dataMap["tpToEbitDupont"],       yoyMap["tpToEbitDupont"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额/营业收入TTM", "Operating Cash Flow / TTM Revenue",                      "經營活動產生的現金流量淨額/營業收入TTM",     dataMap["cashRateOfSalesTtm"],   yoyMap["cashRateOfSalesTtm"]),
                            FinancialSheetItemBean("归属母公司股东的净利润/净利润",    "Attributable to Parent / Net Profit",                "歸屬母公司股東的淨利潤/淨利潤",               dataMap["nppcToNpDupont"],       yoyMap["nppcToNpDupont"]),
                        )
                    )
                )
                // Group 4: Solvency Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "偿债能力分析",
                        nameEn = "Solvency Analysis",
                        nameFt = "償債能力分析",
                        items = listOf(
                            FinancialSheetItemBean("流动比率",     "Current Ratio",              "流動比率",     dataMap["currentRatio"],           yoyMap["currentRatio"]),
                            FinancialSheetItemBean("速动比率",     "Quick Ratio",                "速動比率",     dataMap["quickRatio"],             yoyMap["quickRatio"]),
                            FinancialSheetItemBean("利息保障倍数",  "Interest Coverage Ratio",    "利息保障倍數",  dataMap["interestCover"],          yoyMap["interestCover"]),
                            FinancialSheetItemBean("现金比率(%)",  "Cash Ratio",                 "現金比率(%)",  dataMap["cashRatio"],              yoyMap["cashRatio"]),
                            FinancialSheetItemBean("经营活动产生现金流量净额/流动负债", "Operating Cash Flow to Current Liabilities Ratio", "經營活動產生現金流量淨額/流動負債", dataMap["nocfToCurrentLiability"], yoyMap["nocfToCurrentLiability"]),
                            FinancialSheetItemBean("现金流量与负债比率", "Cash Flow to Debt Ratio",     "現金流量與負債比率",       dataMap["nocfToTLiability"],      yoyMap["nocfToTLiability"]),
                        )
                    )
                )
                // Group 5: Capital Structure
                add(
                    FinancialSheetGroupBean(
                        name = "资本结构",
                        nameEn = "Capital Structure",
                        nameFt = "資本結構",
                        items = buildList {
                            // Default mode: full capital structure metrics
                            add(FinancialSheetItemBean("资产负债率",   "Debt to Asset Ratio",     "資產負債率",   dataMap["debtAssetsRatio"],             yoyMap["debtAssetsRatio"]))
                            // This row, the row above it and the next one read debtAssetsRatio,
                            // debtEquityRatio and equityMultipler. The reduced layout places these
                            // same three keys in its own financial-risk group, while here they
                            // open a longer capital-structure list.
                            add(FinancialSheetItemBean("产权比率",     "Debt to Equity Ratio",    "產權比率",     dataMap["debtEquityRatio"],             yoyMap["debtEquityRatio"]))
                            // The key is matched exactly as written, equityMultipler, in both maps
                            // and in both branches. Changing its spelling in one place only would
                            // make that branch's row read null while the other branch keeps its
                            // value.
                            add(FinancialSheetItemBean("权益乘数",     "Equity Multiplier",        "權益乘數",     dataMap["equityMultipler"],             yoyMap["equityMultipler"]))
                            // Example: if dataMap maps currentAssetsToTa to "40.5" and yoyMap has
                            // no such key, this row carries "40.5" and null. The method neither
                            // formats the number nor adds a percent sign.
                            add(FinancialSheetItemBean("流动资产/总资产",         "Current Assets to Total Assets",         "流動資產/總資產",         dataMap["currentAssetsToTa"],          yoyMap["currentAssetsToTa"]))
                            // Read independently of the row above. The code does not check that
                            // the current and non-current shares add up to a whole; it shows
                            // whatever strings the maps hold, even if they disagree.
                            add(FinancialSheetItemBean("非流动资产/总资产",       "Non-current Assets to Total Assets",     "非流動資產/總資產",       dataMap["nonCurrentAssetsToTa"],       yoyMap["nonCurrentAssetsToTa"]))
                            // The same pattern applies to liabilities: currentLiabilityToTl and
                            // nonCurrentLiabilityToTl are looked up separately, and either may be
                            // null on its own without affecting the other row.
                            add(FinancialSheetItemBean("流动负债/负债合计",       "Current Liabilities to Total Liabilities","流動負債/負債合計",      dataMap["currentLiabilityToTl"],       yoyMap["currentLiabilityToTl"]))
                            // Its English label is shorter than the simplified and traditional
                            // text beside it. Each label column is a separate literal, so editing
                            // one language does not update the others.
                            add(FinancialSheetItemBean("非流动负债/负债合计",     "Non-Current to Total Liabilities",        "非流動負債/負債合計",    dataMap["nonCurrentLiabilityToTl"],    yoyMap["nonCurrentLiabilityToTl"]))
                            // Tangible assets are compared with total liabilities here, while the
                            // next row compares them with total assets. Each uses its own key, so
                            // the two rows can be filled or null independently.
                            add(FinancialSheetItemBean("有形资产/负债合计",       "Tangible Assets to Total Liabilities",   "有形資產/負債合計",       dataMap["tangibleAToTl"],              yoyMap["tangibleAToTl"]))
                            // The row text speaks of tangible assets to total assets, but the
                            // lookup key is netTangibleAToTa. Any rename on either side must keep
                            // this label-to-key pairing intact.
                            add(FinancialSheetItemBean("有形资产/总资产",         "Tangible Assets to Total Assets",        "有形資產/總資產",         dataMap["netTangibleAToTa"],           yoyMap["netTangibleAToTa"]))
                            // seWithoutMiToTotalCapital feeds the row for parent-shareholder
                            // equity over total invested capital. It is one of two
                            // invested-capital rows that close this group.
                            add(FinancialSheetItemBean("归属母公司股东的权益/全部投入资本",  "Equity to Total Invested Capital Ratio","歸屬母公司股東的權益/全部投入資本", dataMap["seWithoutMiToTotalCapital"], yoyMap["seWithoutMiToTotalCapital"]))
                            // Last of the group's 11 rows. The operating-capability group added
                            // next sits at index 5 of the default list, and growth follows it at
                            // index 6.
                            add(FinancialSheetItemBean("带息债务/全部投入资本",   "Interest-Bearing Debt / Total Capitalization",  "帶息債務/全部投入資本",  dataMap["inteBearDebtToTotalCapital"], yoyMap["inteBearDebtToTotalCapital"]))
                        }
                    )
                )
                // Group 6: Operating Capability Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "营运能力分析",
                        nameEn = "Operating Capability Analysis",
                        nameFt = "營運能力分析",
                        items = listOf(
                            FinancialSheetItemBean("应收账款周转率(次)",   "Receivables Turnover",            "應收賬款周轉率(次)",   dataMap["artRate"],                yoyMap["artRate"]),
                            FinancialSheetItemBean("应收账款周转天数(天)", "Days Sales Outstanding",          "應收賬款周轉天數(天)", dataMap["artDays"],                yoyMap["artDays"]),
                            FinancialSheetItemBean("存货周转率(次)",       "Inventory Turnover",              "存貨周轉率(次)",       dataMap["inventoryTRate"],         yoyMap["inventoryTRate"]),
                            FinancialSheetItemBean("存货周转天数(天)",     "Days Sales of Inventory",         "存貨周轉天數(天)",     dataMap["inventoryTDays"],         yoyMap["inventoryTDays"]),
                            FinancialSheetItemBean("固定资产周转率(次)",   "Fixed Asset Turnover",            "固定資產周轉率(次)",   dataMap["fixedAssetTRate"],        yoyMap["fixedAssetTRate"]),
                            FinancialSheetItemBean("固定资产周转天数(天)", "Fixed Asset Turnover Days",       "固定資產周轉天數(天)", dataMap["fixedAssetTurnoverDays"], yoyMap["fixedAssetTurnoverDays"]),
                            FinancialSheetItemBean("总资产周转率(次)",     "Total Asset Turnover",             "總資產周轉率(次)",     dataMap["totalAssetTRate"],        yoyMap["totalAssetTRate"]),
                            FinancialSheetItemBean("总资产周转天数(天)",   "Total Asset Turnover Days",        "總資產周轉天數(天)",   dataMap["totalAssetTurnoverDays"], yoyMap["totalAssetTurnoverDays"]),
                        )
                    )
                )
                // Group 7: Growth Capability Analysis
                add(
                    FinancialSheetGroupBean(
                        name = "成长能力分析",
                        nameEn = "Growth Capability Analysis",
                        nameFt = "成長能力分析",
                        items = listOf(
                            FinancialSheetItemBean("基本每股收益同比增长率",        "YoY Basic EPS",                           "基本每股收益同比增長",             dataMap["epsYoy"],                      yoyMap["epsYoy"]),
                            FinancialSheetItemBean("营业收入同比增长率",            "YoY Operating Revenue",                   "營業收入同比增長",                 dataMap["operatingRevenueGrowRate"],     yoyMap["operatingRevenueGrowRate"]),
                            FinancialSheetItemBean("营业利润同比增长率",            "YoY Operating Profit",                    "營業利潤同比增長",                 dataMap["operProfitGrowRate"],           yoyMap["operProfitGrowRate"]),
                            FinancialSheetItemBean("利润总额同比增长率",            "YoY Total Profit",                        "利潤總額同比增長",                 dataMap["totalProfeiGrowRate"],          yoyMap["totalProfeiGrowRate"]),
                            FinancialSheetItemBean("净利润同比增长率",              "YoY Net Profit",                          "淨利潤同比增長",                   dataMap["netProfitGrowRate"],            yoyMap["netProfitGrowRate"]),
                            FinancialSheetItemBean("归属母公司股东的净利润同比增长率","YoY Net Profit Attributable to Parent",   "歸屬母公司股東的淨利潤同比增長",    dataMap["npParentCompanyYoy"],           yoyMap["npParentCompanyYoy"]),
                            FinancialSheetItemBean("净资产收益率(摊薄)同比增长率",  "YoY Diluted Return on Equity (ROE)",      "淨資產收益率(攤薄)同比增長",       dataMap["naorYoy"],                      yoyMap["naorYoy"]),
                            FinancialSheetItemBean("经营活动产生的现金流量净额同比增长率","YoY Operating Cash Flow",              "經營活動產生的現金流量淨額同比增長", dataMap["netOperateCashFlowYoy"],        yoyMap["netOperateCashFlowYoy"]),
                        )
                    )
                )
            }
        }
    }

}
