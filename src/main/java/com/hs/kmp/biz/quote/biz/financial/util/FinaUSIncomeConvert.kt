/*
 * Turns flat string maps of income-statement figures into lists of display rows. Each row carries
 * one label in simplified Chinese, English and traditional Chinese, plus the raw string found
 * under a fixed key. convertToInfo builds a five-row summary from one map. convertToFNGroup picks
 * one of four row layouts from a category string and reads each row's value and year-on-year
 * figure from two maps that share the same keys. Neither method parses, sums or formats numbers:
 * map values pass straight into the rows, and a key missing from a map gives a null in that row.
 * The object holds no state, so calls can come in any order.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * Holds the two converters and no fields, so each result depends only on the maps and category
 * passed in and on the label strings written inline.
 */
object FinaUSIncomeConvert {
    /**
     * Builds the short summary. The first row is a header whose three labels embed the currency
     * and whose value is the endDate string, not a figure. It is followed by four figure rows read
     * from revenue, nintrstExp, incmIt and nincmAtcss. No yoy argument is passed, so these rows
     * keep whatever default the bean declares for it. An empty map still produces all five rows,
     * each with a null value.
     */
    fun convertToInfo(dataMap: Map<String, String>): List<FinancialSheetItemBean> {
        // The currency is the only entry spliced into label text rather than stored as a row
        // value, and the only one passed through defaultValue() first; every other entry goes to
        // the beans as the plain nullable lookup result.
        val currency = dataMap["currency"].defaultValue()
        // The list always ends with exactly five entries, in the order they are appended below.
        // Callers receive it typed as List.
        val dataInfo = ArrayList<FinancialSheetItemBean>()
        // Header row. The same currency string appears inside all three language variants. For
        // example, currency "HKD" gives "利润表(HKD)", "Income Statement(HKD)" and "利潤表(HKD)". The
        // row's value is the end date text from the map, unchanged.
        dataInfo.add(
            FinancialSheetItemBean(
                name = "利润表(${currency})",
                nameEn = "Income Statement(${currency})",
                nameFt = "利潤表(${currency})",
                value = dataMap["endDate"]
            )
        )
        // Reads the key revenue, which none of the convertToFNGroup layouts read; their revenue
        // rows all use totlRev. Data for the two methods therefore has to supply different keys
        // for revenue.
        dataInfo.add(
            FinancialSheetItemBean(
                name = "营业收入",
                nameEn = "Operating income",
                nameFt = "營業收入",
                value = dataMap["revenue"]
            )
        )
        // Reads nintrstExp. The general layout in convertToFNGroup reads the same key, so renaming
        // it on the data side affects both methods.
        dataInfo.add(
            FinancialSheetItemBean(
                name = "营业成本及费用",
                nameEn = "Operating costs and expenses",
                nameFt = "營業成本及費用",
                value = dataMap["nintrstExp"]
            )
        )
        // Reads incmIt, a key every layout in convertToFNGroup also reads for its pre-tax income
        // row. Both methods depend on it.
        dataInfo.add(
            FinancialSheetItemBean(
                name = "营业利润",
                nameEn = "Operating profit",
                nameFt = "營業利潤",
                value = dataMap["incmIt"]
            )
        )
        // Reads nincmAtcss, which also feeds the parent-company net income row near the end of
        // every detailed layout.
        dataInfo.add(
            FinancialSheetItemBean(
                name = "归属于上市公司股东净利润",
                nameEn = "Listed Shareholders' Profit",
                nameFt = "歸屬於上市公司股東淨利潤",
                value = dataMap["nincmAtcss"]
            )
        )
        // Absent keys never shorten the list; they only leave null values in the affected rows.
        return dataInfo
    }

    /**
     * Builds the detailed income statement as a list holding one group. The category chooses among
     * four fixed layouts: commercial bank, insurance company, securities company, and a general
     * layout for everything else. Each row takes its value from dataMap and its yoy from yoyMap
     * under the same key, so both maps must follow one key scheme. A key present in only one map
     * gives a row with one side null. Although the return type is nullable, each of the four
     * branches returns a non-null list.
     */
    fun convertToFNGroup(
        dataMap: Map<String, String>,
        yoyMap: Map<String, String>,
        category: String?
    ): List<FinancialSheetGroupBean>? {
        // Matching is exact string equality against the simplified Chinese names. A trailing
        // space, a traditional-script spelling such as "商業銀行", an English name or a null category
        // all fall through to the general layout.
        return when (category) {
            "商业银行" -> {// 商业银行
                // Bank layout, 41 rows in order: the interest block ending with net interest after
                // credit losses, then non-interest income, total revenue, non-interest expense,
                // and finally the thirteen-row tail shared with the insurance and general layouts.
                val result = ArrayList<FinancialSheetGroupBean>()
                // The row list is wrapped in a single group at the end of this branch. The order
                // of the add calls is the order of the returned rows, since no position is passed
                // to any bean.
                val data = ArrayList<FinancialSheetItemBean>()

                // Total interest income comes before its four components: loans and leases,
                // securities, trading assets and others, read from loanLease, sec, tdasst and
                // totlinCmsi. Nothing adds the components up or checks them against totlincm, so
                // the sheet shows whatever the data supplies for each.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入总计",
                        nameEn = "Total interest income",
                        nameFt = "利息收入總計",
                        value = dataMap["totlincm"],
                        yoy = yoyMap["totlincm"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入：贷款与租赁",
                        nameEn = "Interest income:Loans and lease",
                        nameFt = "利息收入：貸款與租賃",
                        value = dataMap["loanLease"],
                        yoy = yoyMap["loanLease"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入：证券",
                        nameEn = "Interest income:Securities",
                        nameFt = "利息收入：證券",
                        value = dataMap["sec"],
                        yoy = yoyMap["sec"]
                    )
                )
                // Map lookups are case-sensitive, so keys with irregular capitals such as
                // totlinCmsi, commIssion and ninCmspe must match the data exactly; a spelling
                // difference yields null rather than an error.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入：交易性金融资产",
                        nameEn = "Interest income:Trading account assets",
                        nameFt = "利息收入：交易性金融資產",
                        value = dataMap["tdasst"],
                        yoy = yoyMap["tdasst"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入：其他利息收入",
                        nameEn = "Interest income:Others",
                        nameFt = "利息收入：其他利息收入",
                        value = dataMap["totlinCmsi"],
                        yoy = yoyMap["totlinCmsi"]
                    )
                )
                // Total interest expense heads five component rows: deposits, short-term debt,
                // long-term debt, trading liabilities and others. As with income, each is a
                // separate lookup and is never reconciled against totlExp.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出总计",
                        nameEn = "Total interest expense",
                        nameFt = "利息支出總計",
                        value = dataMap["totlExp"],
                        yoy = yoyMap["totlExp"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出：客户存款",
                        nameEn = "Interest expense:Deposit",
                        nameFt = "利息支出：客戶存款",
                        value = dataMap["deposit"],
                        yoy = yoyMap["deposit"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出：短期借款",
                        nameEn = "Interest expense:Short-term debt",
                        nameFt = "利息支出：短期借款",
                        value = dataMap["stloan"],
                        yoy = yoyMap["stloan"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出：长期借款",
                        nameEn = "Interest expense:Long-term debt",
                        nameFt = "利息支出：長期借款",
                        value = dataMap["ltdebt"],
                        yoy = yoyMap["ltdebt"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出：交易性负债",
                        nameEn = "Interest expense:Trading account liabilities",
                        nameFt = "利息支出：交易性負債",
                        value = dataMap["trdliab"],
                        yoy = yoyMap["trdliab"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出：其他利息支出",
                        nameEn = "Interest expense:Others",
                        nameFt = "利息支出：其他利息支出",
                        value = dataMap["totlExpsi"],
                        yoy = yoyMap["totlExpsi"]
                    )
                )
                // Net interest income, the credit loss provision and the net figure after that
                // provision are three independent keys. None is derived from the rows above, so a
                // missing niIncm leaves a null value even when both interest totals are present.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入净额",
                        nameEn = "Net interest income",
                        nameFt = "利息收入淨額",
                        value = dataMap["niIncm"],
                        yoy = yoyMap["niIncm"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "信贷损失准备金",
                        nameEn = "Credit losses provision",
                        nameFt = "信貸損失準備金",
                        value = dataMap["crdloss"],
                        yoy = yoyMap["crdloss"]
                    )
                )
                // This is the last row of the interest block; the rows after it switch to
                // non-interest income.
                data.add(
                    FinancialSheetItemBean(
                        name = "扣除信贷损失费用后的利息收入净额",
                        nameEn = "Net interest income after deduction of credit loss provision",
                        nameFt = "扣除信貸損失費用後的利息收入淨額",
                        value = dataMap["nincmCrdloss"],
                        yoy = yoyMap["nincmCrdloss"]
                    )
                )

                // Non-interest income total, followed by seven component rows read from
                // commIssion, crdcard, serchrge, secgain, insuIncm, tdact and nonIntrstsi.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入总计",
                        nameEn = "Total non interest income",
                        nameFt = "非利息收入總計",
                        value = dataMap["nonIntrst"],
                        yoy = yoyMap["nonIntrst"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：佣金及手续费",
                        nameEn = "Non interest income: Commissions",
                        nameFt = "非利息收入：佣金及手續費",
                        value = dataMap["commIssion"],
                        yoy = yoyMap["commIssion"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：信用卡",
                        nameEn = "Non interest income:Credit card",
                        nameFt = "非利息收入：信用卡",
                        value = dataMap["crdcard"],
                        yoy = yoyMap["crdcard"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：服务费",
                        nameEn = "Non interest income:Service fees",
                        nameFt = "非利息收入：服務費",
                        value = dataMap["serchrge"],
                        yoy = yoyMap["serchrge"]
                    )
                )
                // The English label says security gain while the Chinese labels name investment
                // securities; the row value comes from secgain whichever language is shown.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：投资证券",
                        nameEn = "Non interest income: Security gain",
                        nameFt = "非利息收入：投資證券",
                        value = dataMap["secgain"],
                        yoy = yoyMap["secgain"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：保险",
                        nameEn = "Non interest income:Insurance",
                        nameFt = "非利息收入：保險",
                        value = dataMap["insuIncm"],
                        yoy = yoyMap["insuIncm"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：短期证券交易",
                        nameEn = "Non interest income:Short-term trading activities",
                        nameFt = "非利息收入：短期證券交易",
                        value = dataMap["tdact"],
                        yoy = yoyMap["tdact"]
                    )
                )
                // Closes the non-interest income block with the "others" item. Moving it would
                // change where it appears, because position is carried only by list order.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入：其他非利息收入",
                        nameEn = "Non interest income:Others",
                        nameFt = "非利息收入：其他非利息收入",
                        value = dataMap["nonIntrstsi"],
                        yoy = yoyMap["nonIntrstsi"]
                    )
                )

                // Total revenue sits between the non-interest income and non-interest expense
                // blocks. It reads totlRev, the key the insurance, securities and general layouts
                // also use for their revenue rows.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业总收入",
                        nameEn = "Total revenue",
                        nameFt = "營業總收入",
                        value = dataMap["totlRev"],
                        yoy = yoyMap["totlRev"]
                    )
                )
                // The non-interest expense total reads the key intrstExp, and its "others" item
                // further down reads intrstCost. The securities layout reads the same pair for its
                // matching rows.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出总计",
                        nameEn = "Total non interest expense",
                        nameFt = "非利息支出總計",
                        value = dataMap["intrstExp"],
                        yoy = yoyMap["intrstExp"]
                    )
                )
                // The salary, technology and occupancy items read emplbe, techequ and noccu. The
                // securities layout uses the same three keys but lists occupancy before
                // technology.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出：薪水和员工福利",
                        nameEn = "Non interest expense:Salary and staff welfare",
                        nameFt = "非利息支出：薪水和員工福利",
                        value = dataMap["emplbe"],
                        yoy = yoyMap["emplbe"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出：技术、通讯和设备",
                        nameEn = "Non interest expense:Technology, communication and equipment",
                        nameFt = "非利息支出：技術、通訊和設備",
                        value = dataMap["techequ"],
                        yoy = yoyMap["techequ"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出：租赁",
                        nameEn = "Non interest expense:Net occupancy",
                        nameFt = "非利息支出：租賃",
                        value = dataMap["noccu"],
                        yoy = yoyMap["noccu"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出：其他非利息支出",
                        nameEn = "Non interest expense:Others",
                        nameFt = "非利息支出：其他非利息支出",
                        value = dataMap["intrstCost"],
                        yoy = yoyMap["intrstCost"]
                    )
                )

                // From here to the end the rows match the insurance and general layouts label for
                // label and key for key: other pre-tax income, pre-tax income, tax, after-tax
                // income, other items, discontinued operations, net income, preferred dividends,
                // three attribution rows and two per-share rows.
                data.add(
                    FinancialSheetItemBean(
                        name = "税前营业收入特殊科目",
                        nameEn = "Other income from continuing operations before tax",
                        nameFt = "稅前營業收入特殊科目",
                        value = dataMap["incmSi"],
                        yoy = yoyMap["incmSi"]
                    )
                )
                // Pre-tax income from continuing operations reads incmIt, the same key
                // convertToInfo shows in its summary.
                data.add(
                    FinancialSheetItemBean(
                        name = "税前利润（持续经营业务）",
                        nameEn = "Income from continuing operations before tax",
                        nameFt = "稅前利潤（持續經營業務）",
                        value = dataMap["incmIt"],
                        yoy = yoyMap["incmIt"]
                    )
                )
                // Tax and after-tax income are separate lookups; after-tax income is not computed
                // as pre-tax income minus tax.
                data.add(
                    FinancialSheetItemBean(
                        name = "所得税费用",
                        nameEn = "Income tax",
                        nameFt = "所得稅費用",
                        value = dataMap["incmTax"],
                        yoy = yoyMap["incmTax"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税后利润（持续经营业务）",
                        nameEn = "Net income from continuing operations",
                        nameFt = "稅後利潤（持續經營業務）",
                        value = dataMap["incmCo"],
                        yoy = yoyMap["incmCo"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "其他影响净利润的损益",
                        nameEn = "Other gains and losses affecting net income",
                        nameFt = "其他影響淨利潤的損益",
                        value = dataMap["ninCmspe"],
                        yoy = yoyMap["ninCmspe"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非持续性营业收入",
                        nameEn = "Income from discontinued operations",
                        nameFt = "非持續性營業收入",
                        value = dataMap["incmdo"],
                        yoy = yoyMap["incmdo"]
                    )
                )
                // Net income reads its own key np. Like every total in these layouts, it is not
                // recomputed from the rows above it.
                data.add(
                    FinancialSheetItemBean(
                        name = "净利润",
                        nameEn = "Net income",
                        nameFt = "淨利潤",
                        value = dataMap["np"],
                        yoy = yoyMap["np"]
                    )
                )
                // Preferred dividends, followed by the special-item, minority and parent-company
                // attribution rows. The parent-company value from nincmAtcss is the same one
                // convertToInfo puts in its last summary row.
                data.add(
                    FinancialSheetItemBean(
                        name = "优先股股息",
                        nameEn = "Preferred stock dividends",
                        nameFt = "優先股股息",
                        value = dataMap["preDivid"],
                        yoy = yoyMap["preDivid"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润特殊科目",
                        nameEn = "Other income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤特殊科目",
                        value = dataMap["nincmSi"],
                        yoy = yoyMap["nincmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于少数股东的净利润",
                        nameEn = "Minority interest income",
                        nameFt = "歸屬於少數股東的淨利潤",
                        value = dataMap["nincmIntrst"],
                        yoy = yoyMap["nincmIntrst"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润",
                        nameEn = "Net income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤",
                        value = dataMap["nincmAtcss"],
                        yoy = yoyMap["nincmAtcss"]
                    )
                )
                // Both per-share rows hold plain strings, so decimals, signs and units are exactly
                // as the data supplies them; the same applies to every yoy value.
                data.add(
                    FinancialSheetItemBean(
                        name = "基本每股收益",
                        nameEn = "Basic earnings per share",
                        nameFt = "基本每股收益",
                        value = dataMap["basEps"],
                        yoy = yoyMap["basEps"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "稀释每股收益",
                        nameEn = "Diluted earnings per share",
                        nameFt = "稀釋每股收益",
                        value = dataMap["dlteps"],
                        yoy = yoyMap["dlteps"]
                    )
                )
                // All 41 rows go into one group, created with three empty strings followed by the
                // row list.
                result.add(FinancialSheetGroupBean("", "", "", data))
                return result
            }
            "保险公司" -> {// 保险公司
                // Insurance layout, 24 rows: a revenue total with five revenue items, an expense
                // total with four expense items, then the thirteen-row tail shared with the bank
                // and general layouts.
                val result = ArrayList<FinancialSheetGroupBean>()
                val data = ArrayList<FinancialSheetItemBean>()

                // The labels of this total row end with a full-width colon in all three languages,
                // and the following rows are its items. The colon is part of the stored label
                // text, so any consumer matching on labels must include it.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业总收入：",
                        nameEn = "Total revenue：",
                        nameFt = "營業總收入：",
                        value = dataMap["totlRev"],
                        yoy = yoyMap["totlRev"]
                    )
                )
                // The key is spelled preminum; the lookup needs that exact spelling to find a
                // value.
                data.add(
                    FinancialSheetItemBean(
                        name = "保费",
                        nameEn = "Preminum",
                        nameFt = "保費",
                        value = dataMap["preminum"],
                        yoy = yoyMap["preminum"]
                    )
                )
                // Investment income from trading and investment gains from fair-value changes come
                // from two keys, netInvstIncm and netInvstGain, so one can be present while the
                // other is null.
                data.add(
                    FinancialSheetItemBean(
                        name = "净投资收入（买卖交易）",
                        nameEn = "Net investment income(Trade)",
                        nameFt = "淨投資收入（買賣交易）",
                        value = dataMap["netInvstIncm"],
                        yoy = yoyMap["netInvstIncm"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "净投资利得（公允价值变动）",
                        nameEn = "Net investment gains(Changes in fair value )",
                        nameFt = "淨投資利得（公允價值變動）",
                        value = dataMap["netInvstGain"],
                        yoy = yoyMap["netInvstGain"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "服务费、手续费及佣金收入",
                        nameEn = "Fees and commission revenue",
                        nameFt = "服務費、手續費及佣金收入",
                        value = dataMap["serfee"],
                        yoy = yoyMap["serfee"]
                    )
                )
                // respecSubj is labelled "other revenue" here but "other non-interest income" in
                // the securities layout; the label depends on the branch while the key stays the
                // same.
                data.add(
                    FinancialSheetItemBean(
                        name = "收入特殊科目总计",
                        nameEn = "Other revenue",
                        nameFt = "收入特殊科目總計",
                        value = dataMap["respecSubj"],
                        yoy = yoyMap["respecSubj"]
                    )
                )
                // The expense total reads claimcost and is followed by four items from lossCost,
                // policyHolder, intrstPayout and benftetc. intrstPayout is a different key from
                // intrstPay, which the securities and general layouts read for their interest
                // expense rows.
                data.add(
                    FinancialSheetItemBean(
                        name = "总损益：",
                        nameEn = "Total expense：",
                        nameFt = "總損益：",
                        value = dataMap["claimcost"],
                        yoy = yoyMap["claimcost"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "损失及损失调整费用",
                        nameEn = "Loss and lossadjustment expense",
                        nameFt = "損失及損失調整費用",
                        value = dataMap["lossCost"],
                        yoy = yoyMap["lossCost"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "保单持有人利益和赔偿",
                        nameEn = "Policyholder right and compensation",
                        nameFt = "保單持有人利益和賠償",
                        value = dataMap["policyHolder"],
                        yoy = yoyMap["policyHolder"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出",
                        nameEn = "Interest expense",
                        nameFt = "利息支出",
                        value = dataMap["intrstPayout"],
                        yoy = yoyMap["intrstPayout"]
                    )
                )
                // Last expense item; the shared tail follows it directly.
                data.add(
                    FinancialSheetItemBean(
                        name = "其他损益",
                        nameEn = "Other expense",
                        nameFt = "其他損益",
                        value = dataMap["benftetc"],
                        yoy = yoyMap["benftetc"]
                    )
                )
                // The shared tail starts here, identical in labels and keys to the closing rows of
                // the bank layout.
                data.add(
                    FinancialSheetItemBean(
                        name = "税前营业收入特殊科目",
                        nameEn = "Other income from continuing operations before tax",
                        nameFt = "稅前營業收入特殊科目",
                        value = dataMap["incmSi"],
                        yoy = yoyMap["incmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税前利润（持续经营业务）",
                        nameEn = "Income from continuing operations before tax",
                        nameFt = "稅前利潤（持續經營業務）",
                        value = dataMap["incmIt"],
                        yoy = yoyMap["incmIt"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "所得税费用",
                        nameEn = "Income tax",
                        nameFt = "所得稅費用",
                        value = dataMap["incmTax"],
                        yoy = yoyMap["incmTax"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税后利润（持续经营业务）",
                        nameEn = "Net income from continuing operations",
                        nameFt = "稅後利潤（持續經營業務）",
                        value = dataMap["incmCo"],
                        yoy = yoyMap["incmCo"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "其他影响净利润的损益",
                        nameEn = "Other gains and losses affecting net income",
                        nameFt = "其他影響淨利潤的損益",
                        value = dataMap["ninCmspe"],
                        yoy = yoyMap["ninCmspe"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非持续性营业收入",
                        nameEn = "Income from discontinued operations",
                        nameFt = "非持續性營業收入",
                        value = dataMap["incmdo"],
                        yoy = yoyMap["incmdo"]
                    )
                )
                // Net income is again the single key np, independent of the revenue and expense
                // rows above.
                data.add(
                    FinancialSheetItemBean(
                        name = "净利润",
                        nameEn = "Net income",
                        nameFt = "淨利潤",
                        value = dataMap["np"],
                        yoy = yoyMap["np"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "优先股股息",
                        nameEn = "Preferred stock dividends",
                        nameFt = "優先股股息",
                        value = dataMap["preDivid"],
                        yoy = yoyMap["preDivid"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润特殊科目",
                        nameEn = "Other income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤特殊科目",
                        value = dataMap["nincmSi"],
                        yoy = yoyMap["nincmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于少数股东的净利润",
                        nameEn = "Minority interest income",
                        nameFt = "歸屬於少數股東的淨利潤",
                        value = dataMap["nincmIntrst"],
                        yoy = yoyMap["nincmIntrst"]
                    )
                )
                // Parent-company net income, nincmAtcss, which convertToInfo also reads.
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润",
                        nameEn = "Net income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤",
                        value = dataMap["nincmAtcss"],
                        yoy = yoyMap["nincmAtcss"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "基本每股收益",
                        nameEn = "Basic earnings per share",
                        nameFt = "基本每股收益",
                        value = dataMap["basEps"],
                        yoy = yoyMap["basEps"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "稀释每股收益",
                        nameEn = "Diluted earnings per share",
                        nameFt = "稀釋每股收益",
                        value = dataMap["dlteps"],
                        yoy = yoyMap["dlteps"]
                    )
                )
                // Same single-group wrapping as the bank branch, holding 24 rows.
                result.add(FinancialSheetGroupBean("", "", "", data))
                return result
            }
            "证券公司" -> {// 证券公司
                // Securities layout, 26 rows: a net interest block, a non-interest income block,
                // total revenue, a non-interest expense block, then a twelve-row tail. The tail
                // omits the other pre-tax income row (incmSi) that the other three layouts
                // include.
                val result = ArrayList<FinancialSheetGroupBean>()
                val data = ArrayList<FinancialSheetItemBean>()

                // Net interest income reads intrstIncmPay and is shown above interest income and
                // interest expense, its two parts. Nothing subtracts one from the other.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入净额：",
                        nameEn = "Net interest income:",
                        nameFt = "利息收入淨額：",
                        value = dataMap["intrstIncmPay"],
                        yoy = yoyMap["intrstIncmPay"]
                    )
                )
                // Interest income comes before interest expense here; the general layout lists the
                // same two keys, intrstIncm and intrstPay, in the opposite order.
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入",
                        nameEn = "Interest income",
                        nameFt = "利息收入",
                        value = dataMap["intrstIncm"],
                        yoy = yoyMap["intrstIncm"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出",
                        nameEn = "Interest expense",
                        nameFt = "利息支出",
                        value = dataMap["intrstPay"],
                        yoy = yoyMap["intrstPay"]
                    )
                )
                // Non-interest income total from noIntrstAll, followed by investment banking,
                // asset management and securities services, and other items.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入总计：",
                        nameEn = "Total non interest income:",
                        nameFt = "非利息收入總計：",
                        value = dataMap["noIntrstAll"],
                        yoy = yoyMap["noIntrstAll"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "投资银行收入",
                        nameEn = "Investment banking income",
                        nameFt = "投資銀行收入",
                        value = dataMap["invstBanking"],
                        yoy = yoyMap["invstBanking"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "资产管理和证券服务收入",
                        nameEn = "Asset management and securities service income",
                        nameFt = "資產管理和證券服務收入",
                        value = dataMap["secBuss"],
                        yoy = yoyMap["secBuss"]
                    )
                )
                // Reads respecSubj, the key the insurance layout shows as other revenue.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息收入特殊科目总计",
                        nameEn = "Other non interest income",
                        nameFt = "非利息收入特殊科目總計",
                        value = dataMap["respecSubj"],
                        yoy = yoyMap["respecSubj"]
                    )
                )
                // Total revenue reads totlRev, as in every layout.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业总收入",
                        nameEn = "Total revenue",
                        nameFt = "營業總收入",
                        value = dataMap["totlRev"],
                        yoy = yoyMap["totlRev"]
                    )
                )
                // The expense total and its "others" row read intrstExp and intrstCost, the same
                // pair the bank layout uses.
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出总计：",
                        nameEn = "Total non interest expense:",
                        nameFt = "非利息支出總計：",
                        value = dataMap["intrstExp"],
                        yoy = yoyMap["intrstExp"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "薪水和员工福利",
                        nameEn = "Salary and staff welfare",
                        nameFt = "薪水和員工福利",
                        value = dataMap["emplbe"],
                        yoy = yoyMap["emplbe"]
                    )
                )
                // Occupancy appears before technology here, while the bank layout lists them the
                // other way round, although both read noccu and techequ.
                data.add(
                    FinancialSheetItemBean(
                        name = "租赁费用",
                        nameEn = "Net occupancy",
                        nameFt = "租賃費用",
                        value = dataMap["noccu"],
                        yoy = yoyMap["noccu"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "技术、通讯和设备支出",
                        nameEn = "Technology, communication and equipment",
                        nameFt = "技術、通訊和設備支出",
                        value = dataMap["techequ"],
                        yoy = yoyMap["techequ"]
                    )
                )
                // The marketing row reads markSell; the general layout reads mkCost for its
                // marketing row, so the two layouts need different keys for this line.
                data.add(
                    FinancialSheetItemBean(
                        name = "市场推广费用",
                        nameEn = "Selling ,marketing and administrative expense",
                        nameFt = "市場推廣費用",
                        value = dataMap["markSell"],
                        yoy = yoyMap["markSell"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非利息支出特殊科目总计",
                        nameEn = "Other non interest expense",
                        nameFt = "非利息支出特殊科目總計",
                        value = dataMap["intrstCost"],
                        yoy = yoyMap["intrstCost"]
                    )
                )
                // The tail begins directly with pre-tax income. A consumer expecting an incmSi row
                // in every layout will not find one in this layout.
                data.add(
                    FinancialSheetItemBean(
                        name = "税前利润（持续经营业务）",
                        nameEn = "Income from continuing operations before tax",
                        nameFt = "稅前利潤（持續經營業務）",
                        value = dataMap["incmIt"],
                        yoy = yoyMap["incmIt"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "所得税费用",
                        nameEn = "Income tax",
                        nameFt = "所得稅費用",
                        value = dataMap["incmTax"],
                        yoy = yoyMap["incmTax"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税后利润（持续经营业务）",
                        nameEn = "Net income from continuing operations",
                        nameFt = "稅後利潤（持續經營業務）",
                        value = dataMap["incmCo"],
                        yoy = yoyMap["incmCo"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "其他影响净利润的损益",
                        nameEn = "Other gains and losses affecting net income",
                        nameFt = "其他影響淨利潤的損益",
                        value = dataMap["ninCmspe"],
                        yoy = yoyMap["ninCmspe"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非持续性营业收入",
                        nameEn = "Income from discontinued operations",
                        nameFt = "非持續性營業收入",
                        value = dataMap["incmdo"],
                        yoy = yoyMap["incmdo"]
                    )
                )
                // Net income from np, not derived from the rows above.
                data.add(
                    FinancialSheetItemBean(
                        name = "净利润",
                        nameEn = "Net income",
                        nameFt = "淨利潤",
                        value = dataMap["np"],
                        yoy = yoyMap["np"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "优先股股息",
                        nameEn = "Preferred stock dividends",
                        nameFt = "優先股股息",
                        value = dataMap["preDivid"],
                        yoy = yoyMap["preDivid"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润特殊科目",
                        nameEn = "Other income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤特殊科目",
                        value = dataMap["nincmSi"],
                        yoy = yoyMap["nincmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于少数股东的净利润",
                        nameEn = "Minority interest income",
                        nameFt = "歸屬於少數股東的淨利潤",
                        value = dataMap["nincmIntrst"],
                        yoy = yoyMap["nincmIntrst"]
                    )
                )
                // Parent-company net income from nincmAtcss, shared with convertToInfo.
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润",
                        nameEn = "Net income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤",
                        value = dataMap["nincmAtcss"],
                        yoy = yoyMap["nincmAtcss"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "基本每股收益",
                        nameEn = "Basic earnings per share",
                        nameFt = "基本每股收益",
                        value = dataMap["basEps"],
                        yoy = yoyMap["basEps"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "稀释每股收益",
                        nameEn = "Diluted earnings per share",
                        nameFt = "稀釋每股收益",
                        value = dataMap["dlteps"],
                        yoy = yoyMap["dlteps"]
                    )
                )
                // Single group holding the 26 securities rows.
                result.add(FinancialSheetGroupBean("", "", "", data))
                return result
            }
            else -> {// 其他
                // General layout, used for every category not matched above, including null. It
                // has 25 rows: revenue, cost and gross profit, an operating expense block,
                // operating profit, a net interest block, share of associates' profit, then the
                // thirteen-row tail.
                val result = ArrayList<FinancialSheetGroupBean>()
                val data = ArrayList<FinancialSheetItemBean>()

                // Revenue, cost of revenue and gross profit are three independent keys: totlRev,
                // opcst and opprft. Gross profit is not computed as revenue minus cost, so a
                // missing opprft shows null.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业收入",
                        nameEn = "Total revenue",
                        nameFt = "營業收入",
                        value = dataMap["totlRev"],
                        yoy = yoyMap["totlRev"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "主营业务成本",
                        nameEn = "Cost of revenue",
                        nameFt = "主營業務成本",
                        value = dataMap["opcst"],
                        yoy = yoyMap["opcst"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "毛利",
                        nameEn = "Gross profit",
                        nameFt = "毛利",
                        value = dataMap["opprft"],
                        yoy = yoyMap["opprft"]
                    )
                )
                // Operating expense total from opfeeNinExp, with marketing, research and other
                // operating items below it from mkCost, radCost and opexp.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业费用总计：",
                        nameEn = "Operating expense：",
                        nameFt = "營業費用總計：",
                        value = dataMap["opfeeNinExp"],
                        yoy = yoyMap["opfeeNinExp"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "市场、销售和管理费用",
                        nameEn = "Marketing, selling and administrative expense",
                        nameFt = "市場、銷售和管理費用",
                        value = dataMap["mkCost"],
                        yoy = yoyMap["mkCost"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "研发费用",
                        nameEn = "Research and development costs",
                        nameFt = "研發費用",
                        value = dataMap["radCost"],
                        yoy = yoyMap["radCost"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "营业费用特殊科目总计",
                        nameEn = "Other operating expense",
                        nameFt = "營業費用特殊科目總計",
                        value = dataMap["opexp"],
                        yoy = yoyMap["opexp"]
                    )
                )
                // Operating profit reads opftOpfeNinExp, a separate key from the incmIt value that
                // convertToInfo shows under its operating profit label.
                data.add(
                    FinancialSheetItemBean(
                        name = "营业利润",
                        nameEn = "Operating profit",
                        nameFt = "營業利潤",
                        value = dataMap["opftOpfeNinExp"],
                        yoy = yoyMap["opftOpfeNinExp"]
                    )
                )
                // Net interest expense reads nintrstExp, the key convertToInfo also uses. It is
                // followed by interest expense and interest income from intrstPay and intrstIncm.
                data.add(
                    FinancialSheetItemBean(
                        name = "净利息支出：",
                        nameEn = "Net interest expense:",
                        nameFt = "淨利息支出：",
                        value = dataMap["nintrstExp"],
                        yoy = yoyMap["nintrstExp"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息支出",
                        nameEn = "Interest expense",
                        nameFt = "利息支出",
                        value = dataMap["intrstPay"],
                        yoy = yoyMap["intrstPay"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "利息收入",
                        nameEn = "Interest income",
                        nameFt = "利息收入",
                        value = dataMap["intrstIncm"],
                        yoy = yoyMap["intrstIncm"]
                    )
                )
                // Share of associates' profit, from shraff, appears only in this layout.
                data.add(
                    FinancialSheetItemBean(
                        name = "应占关联公司利润",
                        nameEn = "Share of profits of associates",
                        nameFt = "應占關聯公司利潤",
                        value = dataMap["shraff"],
                        yoy = yoyMap["shraff"]
                    )
                )
                // The shared tail runs from here to the end, with the same thirteen rows as the
                // bank and insurance layouts.
                data.add(
                    FinancialSheetItemBean(
                        name = "税前营业收入特殊科目",
                        nameEn = "Other income from continuing operations before tax",
                        nameFt = "稅前營業收入特殊科目",
                        value = dataMap["incmSi"],
                        yoy = yoyMap["incmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税前利润（持续经营业务）",
                        nameEn = "Income from continuing operations before tax",
                        nameFt = "稅前利潤（持續經營業務）",
                        value = dataMap["incmIt"],
                        yoy = yoyMap["incmIt"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "所得税费用",
                        nameEn = "Income tax",
                        nameFt = "所得稅費用",
                        value = dataMap["incmTax"],
                        yoy = yoyMap["incmTax"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "税后利润（持续经营业务）",
                        nameEn = "Net income from continuing operations",
                        nameFt = "稅後利潤（持續經營業務）",
                        value = dataMap["incmCo"],
                        yoy = yoyMap["incmCo"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "其他影响净利润的损益",
                        nameEn = "Other gains and losses affecting net income",
                        nameFt = "其他影響淨利潤的損益",
                        value = dataMap["ninCmspe"],
                        yoy = yoyMap["ninCmspe"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "非持续性营业收入",
                        nameEn = "Income from discontinued operations",
                        nameFt = "非持續性營業收入",
                        value = dataMap["incmdo"],
                        yoy = yoyMap["incmdo"]
                    )
                )
                // Net income from np, independent of operating profit and the net interest rows.
                data.add(
                    FinancialSheetItemBean(
                        name = "净利润",
                        nameEn = "Net income",
                        nameFt = "淨利潤",
                        value = dataMap["np"],
                        yoy = yoyMap["np"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "优先股股息",
                        nameEn = "Preferred stock dividends",
                        nameFt = "優先股股息",
                        value = dataMap["preDivid"],
                        yoy = yoyMap["preDivid"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润特殊科目",
                        nameEn = "Other income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤特殊科目",
                        value = dataMap["nincmSi"],
                        yoy = yoyMap["nincmSi"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于少数股东的净利润",
                        nameEn = "Minority interest income",
                        nameFt = "歸屬於少數股東的淨利潤",
                        value = dataMap["nincmIntrst"],
                        yoy = yoyMap["nincmIntrst"]
                    )
                )
                // Parent-company net income from nincmAtcss, the value convertToInfo also
                // summarises.
                data.add(
                    FinancialSheetItemBean(
                        name = "归属于母公司普通股东的净利润",
                        nameEn = "Net income attributable to the parent company",
                        nameFt = "歸屬於母公司普通股東的淨利潤",
                        value = dataMap["nincmAtcss"],
                        yoy = yoyMap["nincmAtcss"]
                    )
                )
                data.add(
                    FinancialSheetItemBean(
                        name = "基本每股收益",
                        nameEn = "Basic earnings per share",
                        nameFt = "基本每股收益",
                        value = dataMap["basEps"],
                        yoy = yoyMap["basEps"]
                    )
                )
                // Last row of every layout except securities, whose final row reads the same
                // dlteps key.
                data.add(
                    FinancialSheetItemBean(
                        name = "稀释每股收益",
                        nameEn = "Diluted earnings per share",
                        nameFt = "稀釋每股收益",
                        value = dataMap["dlteps"],
                        yoy = yoyMap["dlteps"]
                    )
                )
                // Single group holding the 25 general rows, built the same way as in the other
                // branches.
                result.add(FinancialSheetGroupBean("", "", "", data))
                return result
            }
        }

    }
}
