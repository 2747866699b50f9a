/*
 * Turns flat cash-flow statement data, given as string maps keyed by field name, into display rows
 * that carry a simplified Chinese, an English and a traditional Chinese label. convertToFNGroup
 * picks a row layout from the category code. For each row it looks up one key in the
 * current-period map and the same key in the year-on-year map, and it returns the rows split into
 * operating, investing and financing groups. convertToInfo builds a short flat summary from a
 * single map, headed by a row whose labels embed the currency and whose value is the end date. The
 * object holds no state, so each call builds fresh lists and calls may come in any order.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.biz.ext.defaultValue
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetGroupBean
import com.hs.kmp.biz.quote.biz.financial.bean.FinancialSheetItemBean

/**
 * <pre>
 * desc   :现金流量表格式化
 */
object FinaCNCashConvert {
	/**
	 * The \"13\", \"31\" and \"35\" cases each have their own layout and return from inside the
	 * when. A null category, or any other string, matches no branch and falls through to the
	 * general layout after the when. Every path builds exactly three groups, in the order
	 * operating, investing, financing. For example, category \"31\" yields groups of 19, 12 and 15
	 * rows, and category null yields 10, 12 and 13.
	 */
	fun convertToFNGroup(
		dataMap: Map<String, String?>,
		yoyMap: Map<String, String?>,
		category: String?
	): List<FinancialSheetGroupBean>? {
		// The when is used as a statement with no else branch, so an unmatched category needs no
		// case of its own and simply reaches the code below. Matching is exact string equality, so
		// \"013\" or \" 13\" takes the general layout.
		when (category) {
			"13" -> {//银行
				// Each call creates a new list, and this branch returns that same list after
				// adding its three groups.
				val groupList = mutableListOf<FinancialSheetGroupBean>()
				
				// The order in which rows are added is the only ordering the output has: inflow
				// items, then the inflow subtotal, then outflow items, then the outflow subtotal,
				// then the net figure. Subtotals are read from the maps and not computed here, so
				// they show whatever the data source supplied, even when items above them are
				// null.
				val keyList = mutableListOf<FinancialSheetItemBean>()
				// Each row passes the three labels first, then the value found under one key in
				// each map. A key that is absent from a map gives null, and the row is still
				// added, so the layout stays fixed whatever fields the data holds. For example, if
				// dataMap lacks netDepositIncrease, this first row carries a null current value
				// but keeps its place.
				keyList.add(
					FinancialSheetItemBean(
						"客户存款和同业存放款项净增加额",
						"Net increase in deposits from customers and interbank",
						"客戶存款和同業存放款項淨增加額",
						dataMap["netDepositIncrease"],
						yoyMap["netDepositIncrease"]
					)
				)
				// Central-bank and interbank rows such as this one are read only by the \"13\"
				// layout. Data sent with another category never reaches these keys, even if it
				// contains them.
				keyList.add(
					FinancialSheetItemBean(
						"向中央银行借款净增加额",
						"Net increase in borrowings from central banks",
						"向中央銀行借款淨增加額",
						dataMap["netBorrowingFromCentralBank"],
						yoyMap["netBorrowingFromCentralBank"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"存放中央银行和同业款项净减少额",
						"Net decrease in placements with central banks and interbank",
						"存放中央銀行和同業款項淨減少額",
						dataMap["netDecreaseInCbAndIb"],
						yoyMap["netDecreaseInCbAndIb"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"向其他金融机构拆入资金净增加额",
						"Net increase in borrowings from other financial institutions",
						"向其他金融機構拆入資金淨增加額",
						dataMap["netBorrowingFromFinanceCo"],
						yoyMap["netBorrowingFromFinanceCo"]
					)
				)
				// The key interestAndCommissionCashIn, along with netIncBorFunds,
				// netDecFundLending, staffBehalfPaid and several others in this group, is also
				// read by the \"31\" layout. Renaming a key therefore means changing it in every
				// branch that reads it.
				keyList.add(
					FinancialSheetItemBean(
						"收取利息、手续费及佣金的现金",
						"Cash received from interest, fees and commissions",
						"收取利息、手續費及佣金的現金",
						dataMap["interestAndCommissionCashIn"],
						yoyMap["interestAndCommissionCashIn"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净增加额",
						"Net increase in funds borrowed",
						"拆入資金淨增加額",
						dataMap["netIncBorFunds"],
						yoyMap["netIncBorFunds"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净减少额",
						"Net decrease in funds lent",
						"拆出資金淨減少額",
						dataMap["netDecFundLending"],
						yoyMap["netDecFundLending"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"收到其他经营活动有关的现金",
						"Cash received relating to other operating activities",
						"收到其他經營活動有關的現金",
						dataMap["otherOperateCashRecive"],
						yoyMap["otherOperateCashRecive"]
					)
				)
				// This subtotal is taken straight from the maps under its own key. Nothing here
				// adds up the eight receipt rows above it, so a mismatch between them passes
				// through unchanged.
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流入小计",
						"Subtotal operating cash inflows",
						"經營活動現金流入小計",
						dataMap["subtotalOperateCashInflow"],
						yoyMap["subtotalOperateCashInflow"]
					)
				)
				// The outflow rows begin here and run down to the outflow subtotal. Increases in
				// loans and placements sit on this side, while the matching decreases appear among
				// the inflows above.
				keyList.add(
					FinancialSheetItemBean(
						"客户贷款及垫款净增加额",
						"Net increase in loans and advances to customers",
						"客戶貸款及墊款淨增加額",
						dataMap["netLoanAndAdvanceIncrease"],
						yoyMap["netLoanAndAdvanceIncrease"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"客户存款和同业存放款项净减少额",
						"Net decrease in deposits from customers and interbank",
						"客戶存款和同業存放款項淨減少額",
						dataMap["bFLAFValOnPLChange"],
						yoyMap["bFLAFValOnPLChange"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"向中央银行借款净减少额",
						"Net decrease in borrowings from central banks",
						"向中央銀行借款淨減少額",
						dataMap["netDecBorrowFromCb"],
						yoyMap["netDecBorrowFromCb"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"存放中央银行和同业款项净增加额",
						"Net increase in placements with central banks and interbank",
						"存放中央銀行和同業款項淨增加額",
						dataMap["netDepositInCbAndIb"],
						yoyMap["netDepositInCbAndIb"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付给职工以及为职工支付的现金",
						"Cash paid to and for employees",
						"支付給職工以及為職工支付的現金",
						dataMap["staffBehalfPaid"],
						yoyMap["staffBehalfPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净减少额",
						"Net decrease in funds borrowed",
						"拆入資金淨減少額",
						dataMap["netDecBorrowingCapital"],
						yoyMap["netDecBorrowingCapital"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净增加额",
						"Net increase in funds lent",
						"拆出資金淨增加額",
						dataMap["netLendCapital"],
						yoyMap["netLendCapital"]
					)
				)
				// allTaxesPaid is read by all four layouts, so this one key feeds the taxes row
				// whatever the category.
				keyList.add(
					FinancialSheetItemBean(
						"支付的各项税费",
						"Taxes paid",
						"支付的各項稅費",
						dataMap["allTaxesPaid"],
						yoyMap["allTaxesPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付利息、手续费及佣金的现金",
						"Cash paid for interest, fees and commissions",
						"支付利息、手續費及佣金的現金",
						dataMap["commissionCashPaid"],
						yoyMap["commissionCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付其他经营活动有关的现金",
						"Cash paid relating to other operating activities",
						"支付其他經營活動有關的現金",
						dataMap["otherOperateCashPaid"],
						yoyMap["otherOperateCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流出小计",
						"Subtotal operating cash outflows",
						"經營活動現金流出小計",
						dataMap["subtotalOperateCashOutflow"],
						yoyMap["subtotalOperateCashOutflow"]
					)
				)
				// The net operating figure is added last, after both subtotals, and closes the
				// group. The maps supply it directly rather than it being computed as inflows
				// minus outflows.
				keyList.add(
					FinancialSheetItemBean(
						"经营活动产生的现金流量净额",
						"Net cash from operations",
						"經營活動產生的現金流量淨額",
						dataMap["netOperateCashFlow"],
						yoyMap["netOperateCashFlow"]
					)
				)
				// The group is built from the three headings and the filled row list. keyList is
				// not modified after this point, so the group's rows are final once added, giving
				// 21 operating rows for this layout.
				groupList.add(
					FinancialSheetGroupBean(
						"经营活动现金流量",
						"Operating",
						"經營活動現金流量",
						keyList
					)
				)
				
				// The investing rows follow the same pattern of inflows, subtotal, outflows,
				// subtotal and net figure, 12 rows in all. Their keys match those of the \"31\"
				// investing group one for one and in the same order.
				val keyList3 = mutableListOf<FinancialSheetItemBean>()
				keyList3.add(
					FinancialSheetItemBean(
						"收回投资收到的现金",
						"Cash from investment disposals",
						"收回投資收到的現金",
						dataMap["investWithdrawalCash"],
						yoyMap["investWithdrawalCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"取得投资收益收到的现金",
						"Cash from investment returns",
						"取得投資收益收到的現金",
						dataMap["investProceeds"],
						yoyMap["investProceeds"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"处置固定资产、无形资产和其他长期资产收回的现金净额",
						"Net cash from disposal of long-term assets",
						"處置固定資產、無形資產和其他長期資產收回的現金淨額",
						dataMap["fixIntanOtherAssetDispoCash"],
						yoyMap["fixIntanOtherAssetDispoCash"]
					)
				)
				// Disposal of subsidiaries reads netCashDealSubCompany, while acquisition further
				// down reads netCashFromSubCompany. The two keys differ only in the middle word,
				// so mixing them up would swap the two values without any error.
				keyList3.add(
					FinancialSheetItemBean(
						"处置子公司及其他营业单位收到的现金净额",
						"Net cash from disposal of subsidiaries/business units",
						"處置子公司及其他營業單位收到的現金淨額",
						dataMap["netCashDealSubCompany"],
						yoyMap["netCashDealSubCompany"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"收到其他投资活动有关的现金",
						"Other investing cash received",
						"收到其他投資活動有關的現金",
						dataMap["otherInvestCashRecive"],
						yoyMap["otherInvestCashRecive"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流入小计",
						"Investing inflows subtotal",
						"投資活動現金流入小計",
						dataMap["subtotalInvestCashInflow"],
						yoyMap["subtotalInvestCashInflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"购建固定资产、无形资产和其他长期资产支付的现金",
						"Cash for acquisition/construction of long-term assets",
						"購建固定資產、無形資產和其他長期資產支付的現金",
						dataMap["fixIntanOtherAssetAcquiCash"],
						yoyMap["fixIntanOtherAssetAcquiCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资支付的现金",
						"Cash paid for investments",
						"投資支付的現金",
						dataMap["investCashPaid"],
						yoyMap["investCashPaid"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"取得子公司及其他营业单位支付的现金净额",
						"Net cash paid for subsidiary acquisitions",
						"取得子公司及其他營業單位支付的現金淨額",
						dataMap["netCashFromSubCompany"],
						yoyMap["netCashFromSubCompany"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"支付其他投资活动有关的现金",
						"Other investing cash paid",
						"支付其他投資活動有關的現金",
						dataMap["otherInvestCashPaid"],
						yoyMap["otherInvestCashPaid"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流出小计",
						"Investing outflows subtotal",
						"投資活動現金流出小計",
						dataMap["subtotalInvestCashOutflow"],
						yoyMap["subtotalInvestCashOutflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动产生的现金流量净额",
						"Net investing cash flow",
						"投資活動產生的現金流量淨額",
						dataMap["netInvestCashFlow"],
						yoyMap["netInvestCashFlow"]
					)
				)
				// The investing group becomes the second element of groupList. Callers that index
				// into the result rely on this fixed position.
				groupList.add(
					FinancialSheetGroupBean(
						"投资活动现金流量",
						"Investing",
						"投資活動現金流量",
						keyList3
					)
				)
				
				// The financing group also carries the statement's closing rows. The exchange-rate
				// effect, the net change in cash, opening cash and closing cash follow the
				// financing net figure, so these four totals live only inside this third group,
				// which has 15 rows here.
				val keyList5 = mutableListOf<FinancialSheetItemBean>()
				keyList5.add(
					FinancialSheetItemBean(
						"吸收投资收到的现金",
						"Cash received from capital contributions",
						"吸收投資收到的現金",
						dataMap["cashFromInvest"],
						yoyMap["cashFromInvest"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"取得借款收到的现金",
						"Cash received from borrowings",
						"取得借款收到的現金",
						dataMap["cashFromBorrowing"],
						yoyMap["cashFromBorrowing"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"发行债券收到的现金",
						"Cash received from issuing bonds",
						"發行債券收到的現金",
						dataMap["cashFromBondsIssue"],
						yoyMap["cashFromBondsIssue"]
					)
				)
				// The other-equity-instruments row appears only in the \"13\" and \"31\" layouts.
				// The \"35\" and general layouts never read cashRecIssOthEquIns, even when the
				// data supplies it.
				keyList5.add(
					FinancialSheetItemBean(
						"发行其他权益工具收到的现金",
						"Cash received from issuing other equity instruments",
						"發行其他權益工具收到的現金",
						dataMap["cashRecIssOthEquIns"],
						yoyMap["cashRecIssOthEquIns"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"收到其他筹资活动有关的现金",
						"Cash received relating to other financing activities",
						"收到其他籌資活動有關的現金",
						dataMap["otherFundraisingCashRecive"],
						yoyMap["otherFundraisingCashRecive"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流入小计",
						"Subtotal of cash inflows from financing activities",
						"籌資活動現金流入小計",
						dataMap["subtotalFinanceCashInflow"],
						yoyMap["subtotalFinanceCashInflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"偿还债务支付的现金",
						"Cash paid for repayment of debts",
						"償還債務支付的現金",
						dataMap["borrowingRepayment"],
						yoyMap["borrowingRepayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"分配股利、利润或偿付利息支付的现金",
						"Cash paid for dividends, profit distributions, or interest payments",
						"分配股利、利潤或償付利息支付的現金",
						dataMap["dividendInterestPayment"],
						yoyMap["dividendInterestPayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"支付其他筹资活动有关的现金",
						"Cash paid relating to other financing activities",
						"支付其他籌資活動有關的現金",
						dataMap["otherFundraisingCashPaid"],
						yoyMap["otherFundraisingCashPaid"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流出小计",
						"Subtotal of cash outflows from financing activities",
						"籌資活動現金流出小計",
						dataMap["subtotalFinanceCashOutflow"],
						yoyMap["subtotalFinanceCashOutflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动产生的现金流量净额",
						"Net cash flows from financing activities",
						"籌資活動產生的現金流量淨額",
						dataMap["netFinanceCashFlow"],
						yoyMap["netFinanceCashFlow"]
					)
				)
				// This is the first of the four statement-wide rows appended after the financing
				// net figure. Any change that treats every row of this group as a financing item
				// has to skip these last four.
				keyList5.add(
					FinancialSheetItemBean(
						"汇率变动对现金及现金等价物的影响",
						"Effect of foreign exchange rate changes",
						"匯率變動對現金及現金等價物的影響",
						dataMap["exchanRateChangeEffect"],
						yoyMap["exchanRateChangeEffect"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"现金及现金等价物净增加额",
						"Net increase in cash and cash equivalents",
						"現金及現金等價物淨增加額",
						dataMap["cashEquivalentIncrease"],
						yoyMap["cashEquivalentIncrease"]
					)
				)
				// The labels carry the add prefix because the opening balance plus the net
				// increase above gives the closing balance below. For example, 500 opening plus
				// 120 net increase gives 620 closing. The code only places the three map values
				// and does not check that they agree.
				keyList5.add(
					FinancialSheetItemBean(
						"加：期初现金及现金等价物余额",
						"Add: Cash and cash equivalents at beginning of period",
						"加：期初現金及現金等價物餘額",
						dataMap["beginPeriodCash"],
						yoyMap["beginPeriodCash"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"期末现金及现金等价物余额",
						"Cash and cash equivalents at end of period",
						"期末現金及現金等價物餘額",
						dataMap["endPeriodCashEquivalent"],
						yoyMap["endPeriodCashEquivalent"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"筹资活动现金流量",
						"Financing",
						"籌資活動現金流量",
						keyList5
					)
				)
				
				// Returning here means the general layout after the when is never built for this
				// category.
				return groupList
			}
			
			
			"31" -> {//证券业
				// This layout keeps the same three groups, but its operating group replaces the
				// deposit and central-bank rows with trading-asset, repurchase and agency rows, 19
				// rows in all.
				val groupList = mutableListOf<FinancialSheetGroupBean>()
				
				
				val keyList = mutableListOf<FinancialSheetItemBean>()
				keyList.add(
					FinancialSheetItemBean(
						"处置交易性金融资产净增加额",
						"Net increase in disposal of trading financial assets",
						"處置交易性金融資產淨增加額",
						dataMap["netDealTradingAssets"],
						yoyMap["netDealTradingAssets"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"收取利息、手续费及佣金的现金",
						"Cash received from interest, fees, and commissions",
						"收取利息、手續費及佣金的現金",
						dataMap["interestAndCommissionCashIn"],
						yoyMap["interestAndCommissionCashIn"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净增加额",
						"Net increase in funds borrowed",
						"拆入資金淨增加額",
						dataMap["netIncBorFunds"],
						yoyMap["netIncBorFunds"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净减少额",
						"Net decrease in funds lent",
						"拆出資金淨減少額",
						dataMap["netDecFundLending"],
						yoyMap["netDecFundLending"]
					)
				)
				// netBuyBack, netCashRecInVts and netCashRecAgeUts are read only in this branch.
				// Data for other categories can lack them without affecting any other layout.
				keyList.add(
					FinancialSheetItemBean(
						"回购业务资金净增加额",
						"Net increase in funds from repurchase agreements",
						"回購業務資金淨增加額",
						dataMap["netBuyBack"],
						yoyMap["netBuyBack"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"代理买卖证券收到的现金净额",
						"Net cash received from agency trading of securities",
						"代理買賣證券收到的現金淨額",
						dataMap["netCashRecInVts"],
						yoyMap["netCashRecInVts"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"代理承销证券收到的现金净额",
						"Net cash received from agency underwriting of securities",
						"代理承銷證券收到的現金淨額",
						dataMap["netCashRecAgeUts"],
						yoyMap["netCashRecAgeUts"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"收到其他经营活动有关的现金",
						"Cash received relating to other operating activities",
						"收到其他經營活動有關的現金",
						dataMap["otherOperateCashRecive"],
						yoyMap["otherOperateCashRecive"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流入小计",
						"Subtotal of cash inflows from operating activities",
						"經營活動現金流入小計",
						dataMap["subtotalOperateCashInflow"],
						yoyMap["subtotalOperateCashInflow"]
					)
				)
				// The outflow side opens with the increase in financial assets held for trading.
				// The disposal-side figure, netDealTradingAssets, heads the inflows instead.
				keyList.add(
					FinancialSheetItemBean(
						"为交易目的而持有的金融资产净增加额",
						"Net increase in financial assets held for trading",
						"為交易目的而持有的金融資產淨增加額",
						dataMap["netIncFinAssTraPurp"],
						yoyMap["netIncFinAssTraPurp"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付给职工以及为职工支付的现金",
						"Cash paid to and on behalf of employees",
						"支付給職工以及為職工支付的現金",
						dataMap["staffBehalfPaid"],
						yoyMap["staffBehalfPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净减少额",
						"Net decrease in funds borrowed",
						"拆入資金淨減少額",
						dataMap["netDecBorrowingCapital"],
						yoyMap["netDecBorrowingCapital"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净增加额",
						"Net increase in funds lent",
						"拆出資金淨增加額",
						dataMap["netLendCapital"],
						yoyMap["netLendCapital"]
					)
				)
				// netIncFinancialAsset feeds the funds-loaned row, and this key is read only in
				// the \"31\" layout.
				keyList.add(
					FinancialSheetItemBean(
						"融出资金净增加额",
						"Net increase in funds loaned",
						"融出資金淨增加額",
						dataMap["netIncFinancialAsset"],
						yoyMap["netIncFinancialAsset"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付利息、手续费及佣金的现金",
						"Cash paid for interest, fees, and commissions",
						"支付利息、手續費及佣金的現金",
						dataMap["commissionCashPaid"],
						yoyMap["commissionCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付的各项税费",
						"Taxes paid",
						"支付的其他稅費",
						dataMap["allTaxesPaid"],
						yoyMap["allTaxesPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付其他经营活动有关的现金",
						"Cash paid relating to other operating activities",
						"支付其他經營活動有關的現金",
						dataMap["otherOperateCashPaid"],
						yoyMap["otherOperateCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流出小计",
						"Subtotal of cash outflows from operating activities",
						"經營活動現金流出小計",
						dataMap["subtotalOperateCashOutflow"],
						yoyMap["subtotalOperateCashOutflow"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动产生的现金流量净额",
						"Net cash flows from operating activities",
						"經營活動產生的現金流量淨額",
						dataMap["netOperateCashFlow"],
						yoyMap["netOperateCashFlow"]
					)
				)
				// The operating group is added first, so its position matches the \"13\" layout
				// and the general layout.
				groupList.add(
					FinancialSheetGroupBean(
						"经营活动现金流量",
						"Operating",
						"經營活動現金流量",
						keyList
					)
				)
				
				// This investing group is identical in keys and order to the one in the \"13\"
				// branch. Only the English wording of the labels differs, so editing one copy does
				// not update the other.
				val keyList3 = mutableListOf<FinancialSheetItemBean>()
				keyList3.add(
					FinancialSheetItemBean(
						"收回投资收到的现金",
						"Cash received from disposal of investments",
						"收回投資收到的現金",
						dataMap["investWithdrawalCash"],
						yoyMap["investWithdrawalCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"取得投资收益收到的现金",
						"Cash received from returns on investments",
						"取得投資收益收到的現金",
						dataMap["investProceeds"],
						yoyMap["investProceeds"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"处置固定资产、无形资产和其他长期资产收回的现金净额",
						"Net cash received from disposal of fixed assets, intangible assets and other long-term assets",
						"處置固定資產、無形資產和其他長期資產收回的現金淨額",
						dataMap["fixIntanOtherAssetDispoCash"],
						yoyMap["fixIntanOtherAssetDispoCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"处置子公司及其他营业单位收到的现金净额",
						"Net cash received from disposal of subsidiaries and business units",
						"處置子公司及其他營業單位收到的現金淨額",
						dataMap["netCashDealSubCompany"],
						yoyMap["netCashDealSubCompany"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"收到其他投资活动有关的现金",
						"Cash received relating to other investing activities",
						"收到其他投資活動有關的現金",
						dataMap["otherInvestCashRecive"],
						yoyMap["otherInvestCashRecive"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流入小计",
						"Subtotal of cash inflows from investing activities",
						"投資活動現金流入小計",
						dataMap["subtotalInvestCashInflow"],
						yoyMap["subtotalInvestCashInflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"购建固定资产、无形资产和其他长期资产支付的现金",
						"Cash paid for purchase or construction of fixed assets, intangible assets and other long-term assets",
						"購建固定資產、無形資產和其他長期資產支付的現金",
						dataMap["fixIntanOtherAssetAcquiCash"],
						yoyMap["fixIntanOtherAssetAcquiCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资支付的现金",
						"Cash paid for investments",
						"投資支付的現金",
						dataMap["investCashPaid"],
						yoyMap["investCashPaid"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"取得子公司及其他营业单位支付的现金净额",
						"Net cash paid for acquisition of subsidiaries and business units",
						"取得子公司及其他營業單位支付的現金淨額",
						dataMap["netCashFromSubCompany"],
						yoyMap["netCashFromSubCompany"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"支付其他投资活动有关的现金",
						"Cash paid relating to other investing activities",
						"支付其他投資活動有關的現金",
						dataMap["otherInvestCashPaid"],
						yoyMap["otherInvestCashPaid"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流出小计",
						"Subtotal of cash outflows from investing activities",
						"投資活動現金流出小計",
						dataMap["subtotalInvestCashOutflow"],
						yoyMap["subtotalInvestCashOutflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动产生的现金流量净额",
						"Net cash flows from investing activities",
						"投資活動產生的現金流量淨額",
						dataMap["netInvestCashFlow"],
						yoyMap["netInvestCashFlow"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"投资活动现金流量",
						"Investing",
						"投資活動現金流量",
						keyList3
					)
				)
				
				// The financing group reads the same 15 keys, in the same order, as the \"13\"
				// financing group, including the four closing totals.
				val keyList5 = mutableListOf<FinancialSheetItemBean>()
				keyList5.add(
					FinancialSheetItemBean(
						"吸收投资收到的现金",
						"Cash received from capital contributions",
						"吸收投資收到的現金",
						dataMap["cashFromInvest"],
						yoyMap["cashFromInvest"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"取得借款收到的现金",
						"Cash received from borrowings",
						"取得借款收到的現金",
						dataMap["cashFromBorrowing"],
						yoyMap["cashFromBorrowing"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"发行债券收到的现金",
						"Cash received from issuing bonds",
						"發行債券收到的現金",
						dataMap["cashFromBondsIssue"],
						yoyMap["cashFromBondsIssue"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"发行其他权益工具收到的现金",
						"Cash received from issuing other equity instruments",
						"發行其他權益工具收到的現金",
						dataMap["cashRecIssOthEquIns"],
						yoyMap["cashRecIssOthEquIns"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"收到其他筹资活动有关的现金",
						"Cash received relating to other financing activities",
						"收到其他籌資活動有關的現金",
						dataMap["otherFundraisingCashRecive"],
						yoyMap["otherFundraisingCashRecive"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流入小计",
						"Subtotal of cash inflows from financing activities",
						"籌資活動現金流入小計",
						dataMap["subtotalFinanceCashInflow"],
						yoyMap["subtotalFinanceCashInflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"偿还债务支付的现金",
						"Cash paid for repayment of debts",
						"償還債務支付的現金",
						dataMap["borrowingRepayment"],
						yoyMap["borrowingRepayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"分配股利、利润或偿付利息支付的现金",
						"Cash paid for dividends, profit distributions or interest payments",
						"分配股利、利潤或償付利息支付的現金",
						dataMap["dividendInterestPayment"],
						yoyMap["dividendInterestPayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"支付其他筹资活动有关的现金",
						"Cash paid relating to other financing activities",
						"支付其他籌資活動有關的現金",
						dataMap["otherFundraisingCashPaid"],
						yoyMap["otherFundraisingCashPaid"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流出小计",
						"Subtotal of cash outflows from financing activities",
						"籌資活動現金流出小計",
						dataMap["subtotalFinanceCashOutflow"],
						yoyMap["subtotalFinanceCashOutflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动产生的现金流量净额",
						"Net cash flows from financing activities",
						"籌資活動產生的現金流量淨額",
						dataMap["netFinanceCashFlow"],
						yoyMap["netFinanceCashFlow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"汇率变动对现金及现金等价物的影响",
						"Effect of foreign exchange rate changes on cash and cash equivalents",
						"匯率變動對現金及現金等價物的影響",
						dataMap["exchanRateChangeEffect"],
						yoyMap["exchanRateChangeEffect"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"现金及现金等价物净增加额",
						"Net increase in cash and cash equivalents",
						"現金及現金等價物淨增加額",
						dataMap["cashEquivalentIncrease"],
						yoyMap["cashEquivalentIncrease"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"加：期初现金及现金等价物余额",
						"Add: Cash and cash equivalents at beginning of period",
						"加：期初現金及現金等價物餘額",
						dataMap["beginPeriodCash"],
						yoyMap["beginPeriodCash"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"期末现金及现金等价物余额",
						"Cash and cash equivalents at end of period",
						"期末現金及現金等價物餘額",
						dataMap["endPeriodCashEquivalent"],
						yoyMap["endPeriodCashEquivalent"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"筹资活动现金流量",
						"Financing",
						"籌資活動現金流量",
						keyList5
					)
				)
				
				
				// Returning here keeps the general layout from being built for this category.
				return groupList
			}
			
			"35" -> {//保险业
				// The \"35\" layout's operating group starts with premium, reinsurance and
				// policyholder deposit rows and has 18 rows. Its investing group drops both
				// subsidiary rows and adds a pledged-loan row, for 11 rows. Its financing group
				// drops the other-equity-instruments row, for 14 rows.
				val groupList = mutableListOf<FinancialSheetGroupBean>()
				
				val keyList = mutableListOf<FinancialSheetItemBean>()
				// netOriginalInsuranceCash, netReinsuranceCash and netInsurerDepositInvestment are
				// read only by this layout. Other categories do not show them even when the data
				// holds them.
				keyList.add(
					FinancialSheetItemBean(
						"收到原保险合同保费取得的现金",
						"Cash from original insurance premiums",
						"收到原保險合同保費取得的現金",
						dataMap["netOriginalInsuranceCash"],
						yoyMap["netOriginalInsuranceCash"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"收到再保业务现金净额",
						"Net cash from reinsurance activities",
						"收到再保業務現金淨額",
						dataMap["netReinsuranceCash"],
						yoyMap["netReinsuranceCash"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"保户储金及投资款净增加额",
						"Net increase in policyholders' deposits",
						"保戶儲金及投資款淨增加額",
						dataMap["netInsurerDepositInvestment"],
						yoyMap["netInsurerDepositInvestment"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净增加额",
						"Net increase in funds borrowed",
						"拆入資金淨增加額",
						dataMap["netIncBorFunds"],
						yoyMap["netIncBorFunds"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净减少额",
						"Net decrease in funds lent",
						"拆出資金淨減少額",
						dataMap["netDecFundLending"],
						yoyMap["netDecFundLending"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"收到其他经营活动有关的现金",
						"Cash from other operating activities",
						"收到其他經營活動有關的現金",
						dataMap["otherOperateCashRecive"],
						yoyMap["otherOperateCashRecive"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流入小计",
						"Subtotal operating cash inflows",
						"經營活動現金流入小計",
						dataMap["subtotalOperateCashInflow"],
						yoyMap["subtotalOperateCashInflow"]
					)
				)
				// The policy-loan increase opens the outflow side and reads
				// netIncPledgedPolicyLoan. The investing group's pledged-loan row reads
				// impawnedLoanNetIncrease, so the two loan figures come from separate keys.
				keyList.add(
					FinancialSheetItemBean(
						"保单质押贷款净增加额",
						"Net increase in policy loans",
						"保單質押貸款淨增加額",
						dataMap["netIncPledgedPolicyLoan"],
						yoyMap["netIncPledgedPolicyLoan"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付原保险合同赔付款项的现金",
						"Cash paid for insurance claims",
						"支付原保險合同賠付付款項的現金",
						dataMap["originalCompensationPaid"],
						yoyMap["originalCompensationPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付给职工以及为职工支付的现金",
						"Cash to/for employees",
						"支付給職工以及為職工支付的現金",
						dataMap["staffBehalfPaid"],
						yoyMap["staffBehalfPaid"]
					)
				)
				// policyDividendCashPaid is another key used only in this branch. It sits between
				// staff payments and the funds-borrowed decrease.
				keyList.add(
					FinancialSheetItemBean(
						"支付保单红利的现金",
						"Cash for policy dividends",
						"支付保單紅利的現金",
						dataMap["policyDividendCashPaid"],
						yoyMap["policyDividendCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆入资金净减少额",
						"Net decrease in funds borrowed",
						"拆入資金淨減少額",
						dataMap["netDecBorrowingCapital"],
						yoyMap["netDecBorrowingCapital"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"拆出资金净增加额",
						"Net increase in funds lent",
						"拆出資金淨增加額",
						dataMap["netLendCapital"],
						yoyMap["netLendCapital"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付利息、手续费及佣金的现金",
						"Cash for interest/fees/commissions",
						"支付利息、手續費及佣金的現金",
						dataMap["commissionCashPaid"],
						yoyMap["commissionCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付的各项税费",
						"Taxes paid",
						"支付的各項稅費",
						dataMap["allTaxesPaid"],
						yoyMap["allTaxesPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"支付其他经营活动有关的现金",
						"Cash for other operating activities",
						"支付其他經營活動有關的現金",
						dataMap["otherOperateCashPaid"],
						yoyMap["otherOperateCashPaid"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动现金流出小计",
						"Subtotal operating cash outflows",
						"經營活動現金流出小計",
						dataMap["subtotalOperateCashOutflow"],
						yoyMap["subtotalOperateCashOutflow"]
					)
				)
				keyList.add(
					FinancialSheetItemBean(
						"经营活动产生的现金流量净额",
						"Net cash from operations",
						"經營活動產生的現金流量淨額",
						dataMap["netOperateCashFlow"],
						yoyMap["netOperateCashFlow"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"经营活动现金流量",
						"Operating",
						"經營活動現金流量",
						keyList
					)
				)
				
				// This investing group has no subsidiary rows, so netCashDealSubCompany and
				// netCashFromSubCompany are ignored for this category.
				val keyList3 = mutableListOf<FinancialSheetItemBean>()
				keyList3.add(
					FinancialSheetItemBean(
						"收回投资收到的现金",
						"Cash from investment disposal",
						"收回投資收到的現金",
						dataMap["investWithdrawalCash"],
						yoyMap["investWithdrawalCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"取得投资收益收到的现金",
						"Cash from investment returns",
						"取得投資收益收到的現金",
						dataMap["investProceeds"],
						yoyMap["investProceeds"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"处置固定资产、无形资产和其他长期资产收回的现金净额",
						"Cash from fixed asset disposal",
						"處置固定資產、無形資產和其他長期資產收回的現金淨額",
						dataMap["fixIntanOtherAssetDispoCash"],
						yoyMap["fixIntanOtherAssetDispoCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"收到其他投资活动有关的现金",
						"Cash from other investing activities",
						"收到其他投資活動有關的現金",
						dataMap["otherInvestCashRecive"],
						yoyMap["otherInvestCashRecive"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流入小计",
						"Subtotal investing cash inflows",
						"投資活動現金流入小計",
						dataMap["subtotalInvestCashInflow"],
						yoyMap["subtotalInvestCashInflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资支付的现金",
						"Cash paid for investments",
						"投資支付的現金",
						dataMap["investCashPaid"],
						yoyMap["investCashPaid"]
					)
				)
				// The pledged-loan increase is placed among the investing outflows, between
				// investment payments and long-term asset purchases.
				keyList3.add(
					FinancialSheetItemBean(
						"质押贷款净增加额",
						"Net increase in pledged loans",
						"質押貸款淨增加額",
						dataMap["impawnedLoanNetIncrease"],
						yoyMap["impawnedLoanNetIncrease"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"购建固定资产、无形资产和其他长期资产支付的现金",
						"Cash for fixed asset acquisition",
						"購建固定資產、無形資產和其他長期資產支付的現金",
						dataMap["fixIntanOtherAssetAcquiCash"],
						yoyMap["fixIntanOtherAssetAcquiCash"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"支付其他投资活动有关的现金",
						"Cash for other investing activities",
						"支付其他投資活動有關的現金",
						dataMap["otherInvestCashPaid"],
						yoyMap["otherInvestCashPaid"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动现金流出小计",
						"Subtotal investing cash outflows",
						"投資活動現金流出小計",
						dataMap["subtotalInvestCashOutflow"],
						yoyMap["subtotalInvestCashOutflow"]
					)
				)
				keyList3.add(
					FinancialSheetItemBean(
						"投资活动产生的现金流量净额",
						"Net cash from investing",
						"投資活動產生的現金流量淨額",
						dataMap["netInvestCashFlow"],
						yoyMap["netInvestCashFlow"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"投资活动现金流量",
						"Investing",
						"投資活動現金流量",
						keyList3
					)
				)
				
				// Without the other-equity-instruments row this financing group has 14 rows. It
				// still ends with the same four closing totals as the other layouts.
				val keyList5 = mutableListOf<FinancialSheetItemBean>()
				keyList5.add(
					FinancialSheetItemBean(
						"吸收投资收到的现金",
						"Cash from capital injections",
						"吸收投資收到的現金",
						dataMap["cashFromInvest"],
						yoyMap["cashFromInvest"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"取得借款收到的现金",
						"Cash from borrowings",
						"取得借款收到的現金",
						dataMap["cashFromBorrowing"],
						yoyMap["cashFromBorrowing"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"发行债券收到的现金",
						"Cash from bond issuance",
						"發行債券收到的現金",
						dataMap["cashFromBondsIssue"],
						yoyMap["cashFromBondsIssue"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"收到其他筹资活动有关的现金",
						"Cash from other financing activities",
						"收到其他籌資活動有關的現金",
						dataMap["otherFundraisingCashRecive"],
						yoyMap["otherFundraisingCashRecive"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流入小计",
						"Subtotal financing cash inflows",
						"籌資活動現金流入小計",
						dataMap["subtotalFinanceCashInflow"],
						yoyMap["subtotalFinanceCashInflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"偿还债务支付的现金",
						"Cash for debt repayment",
						"償還債務支付的現金",
						dataMap["borrowingRepayment"],
						yoyMap["borrowingRepayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"分配股利、利润或偿付利息支付的现金",
						"Cash for dividends/interest",
						"分配股利、利潤或償付利息支付的現金",
						dataMap["dividendInterestPayment"],
						yoyMap["dividendInterestPayment"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"支付其他筹资活动有关的现金",
						"Cash for other financing activities",
						"支付其他籌資活動有關的現金",
						dataMap["otherFundraisingCashPaid"],
						yoyMap["otherFundraisingCashPaid"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动现金流出小计",
						"Subtotal financing cash outflows",
						"籌資活動現金流出小計",
						dataMap["subtotalFinanceCashOutflow"],
						yoyMap["subtotalFinanceCashOutflow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"筹资活动产生的现金流量净额",
						"Net cash from financing",
						"籌資活動產生的現金流量淨額",
						dataMap["netFinanceCashFlow"],
						yoyMap["netFinanceCashFlow"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"汇率变动对现金及现金等价物的影响",
						"FX effect on cash",
						"匯率變動對現金及現金等價物的影響",
						dataMap["exchanRateChangeEffect"],
						yoyMap["exchanRateChangeEffect"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"现金及现金等价物净增加额",
						"Net increase in cash",
						"現金及現金等價物淨增加額",
						dataMap["cashEquivalentIncrease"],
						yoyMap["cashEquivalentIncrease"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"加：期初现金及现金等价物余额",
						"Add: Beginning cash",
						"加：期初現金及現金等價物餘額",
						dataMap["beginPeriodCash"],
						yoyMap["beginPeriodCash"]
					)
				)
				keyList5.add(
					FinancialSheetItemBean(
						"期末现金及现金等价物余额",
						"Ending cash",
						"期末現金及現金等價物餘額",
						dataMap["endPeriodCashEquivalent"],
						yoyMap["endPeriodCashEquivalent"]
					)
				)
				groupList.add(
					FinancialSheetGroupBean(
						"筹资活动现金流量",
						"Financing",
						"籌資活動現金流量",
						keyList5
					)
				)
				
				
				// This is the last of the three early returns. Only categories that none of the
				// branches matched continue past the when.
				return groupList
			}
		}
		
		
		// This code is reached for a null category and for every string other than the three
		// handled above. It builds a non-financial layout around sales of goods and services.
		val groupList = mutableListOf<FinancialSheetGroupBean>()
		
		
		// There are only 10 operating rows: three receipts, a subtotal, four payments, a subtotal
		// and the net figure. None of the financial-industry keys such as netIncBorFunds are read,
		// so those values are dropped for this layout even when present.
		val keyList = mutableListOf<FinancialSheetItemBean>()
		keyList.add(
			FinancialSheetItemBean(
				"销售商品、提供劳务收到的现金",
				"Cash from sales/services",
				"銷售商品、提供勞務收到的現金",
				dataMap["goodsSaleServiceRenderCash"],
				yoyMap["goodsSaleServiceRenderCash"]
			)
		)
		// taxLevyRefund and goodsServicesCashPaid are read only by this layout inside
		// convertToFNGroup.
		keyList.add(
			FinancialSheetItemBean(
				"收到的税费返还",
				"Tax refunds received",
				"收到的稅費返還",
				dataMap["taxLevyRefund"],
				yoyMap["taxLevyRefund"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"收到其他经营活动有关的现金",
				"Other operating cash received",
				"收到其他經營活動有關的現金",
				dataMap["otherOperateCashRecive"],
				yoyMap["otherOperateCashRecive"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"经营活动现金流入小计",
				"Operating inflows subtotal",
				"經營活動現金流入小計",
				dataMap["subtotalOperateCashInflow"],
				yoyMap["subtotalOperateCashInflow"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"购买商品、接受劳务支付的现金",
				"Cash for goods/services",
				"購買商品、接受勞務支付的現金",
				dataMap["goodsServicesCashPaid"],
				yoyMap["goodsServicesCashPaid"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"支付给职工以及职工支付的现金",
				"Cash to/for employees",
				"支付給職工以及為職工支付的現金",
				dataMap["staffBehalfPaid"],
				yoyMap["staffBehalfPaid"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"支付的各项税费",
				"Taxes paid",
				"支付的其他稅費",
				dataMap["allTaxesPaid"],
				yoyMap["allTaxesPaid"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"支付其他经营活动有关的现金",
				"Other operating cash paid",
				"支付其他經營活動有關的現金",
				dataMap["otherOperateCashPaid"],
				yoyMap["otherOperateCashPaid"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"经营活动现金流出小计",
				"Operating outflows subtotal",
				"經營活動現金流出小計",
				dataMap["subtotalOperateCashOutflow"],
				yoyMap["subtotalOperateCashOutflow"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"经营活动产生的现金流量净额",
				"Net operating cash flow",
				"經營活動產生的現金流量淨額",
				dataMap["netOperateCashFlow"],
				yoyMap["netOperateCashFlow"]
			)
		)
		// Like the other branches, this appends the operating group at index 0 of the result.
		groupList.add(
			FinancialSheetGroupBean(
				"经营活动现金流量",
				"Operating",
				"經營活動現金流量",
				keyList
			)
		)
		
		// This investing group reads the same 12 keys as the \"13\" and \"31\" groups but lists
		// investment returns before investment disposals, the reverse of those branches.
		val keyList3 = mutableListOf<FinancialSheetItemBean>()
		keyList3.add(
			FinancialSheetItemBean(
				"取得投资收益所得到的现金",
				"Cash from investment returns",
				"取得投資收益所收到的現金",
				dataMap["investProceeds"],
				yoyMap["investProceeds"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"收回投资收到的现金",
				"Cash from disposal of investments",
				"收回投資收到的現金",
				dataMap["investWithdrawalCash"],
				yoyMap["investWithdrawalCash"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"处置固定资产、无形资产和其他长期资产收回的现金净额",
				"Net cash from disposal of long-term assets",
				"處置固定資產、無形資產和其他長期資產收回的現金淨額",
				dataMap["fixIntanOtherAssetDispoCash"],
				yoyMap["fixIntanOtherAssetDispoCash"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"处置子公司及其他营业单位收到的现金净额",
				"Net cash from disposal of subsidiaries and business units",
				"處置子公司及其他營業單位收到的現金淨額",
				dataMap["netCashDealSubCompany"],
				yoyMap["netCashDealSubCompany"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"收到其他投资活动有关的现金",
				"Other investing cash received",
				"收到其他投資活動有關的現金",
				dataMap["otherInvestCashRecive"],
				yoyMap["otherInvestCashRecive"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"投资活动现金流入小计",
				"Investing inflows subtotal",
				"投資活動現金流入小計",
				dataMap["subtotalInvestCashInflow"],
				yoyMap["subtotalInvestCashInflow"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"购建固定资产、无形资产和其他长期资产支付的现金",
				"Cash for acquisition/construction of long-term assets",
				"購建固定資產、無形資產和其他長期資產支付的現金",
				dataMap["fixIntanOtherAssetAcquiCash"],
				yoyMap["fixIntanOtherAssetAcquiCash"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"投资支付的现金",
				"Cash paid for investments",
				"投資支付的現金",
				dataMap["investCashPaid"],
				yoyMap["investCashPaid"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"取得子公司及其他营业单位支付的现金净额",
				"Net cash paid for acquisition of subsidiaries and business units",
				"取得子公司及其他營業單位支付的現金淨額",
				dataMap["netCashFromSubCompany"],
				yoyMap["netCashFromSubCompany"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"支付其他投资活动有关的现金",
				"Other investing cash paid",
				"支付其他投資活動有關的現金",
				dataMap["otherInvestCashPaid"],
				yoyMap["otherInvestCashPaid"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"投资活动现金流出小计",
				"Investing outflows subtotal",
				"投資活動現金流出小計",
				dataMap["subtotalInvestCashOutflow"],
				yoyMap["subtotalInvestCashOutflow"]
			)
		)
		keyList3.add(
			FinancialSheetItemBean(
				"投资活动产生的现金流量净额",
				"Net investing cash flow",
				"投資活動產生的現金流量淨額",
				dataMap["netInvestCashFlow"],
				yoyMap["netInvestCashFlow"]
			)
		)
		groupList.add(
			FinancialSheetGroupBean(
				"投资活动现金流量",
				"Investing",
				"投資活動現金流量",
				keyList3
			)
		)
		
		// The general financing group has 13 rows. It has neither the bond-issue row nor the
		// other-equity-instruments row, but keeps the four closing totals after the financing net
		// figure.
		val keyList5 = mutableListOf<FinancialSheetItemBean>()
		keyList5.add(
			FinancialSheetItemBean(
				"吸收投资收到的现金",
				"Cash from capital injections",
				"吸收投資收到的現金",
				dataMap["cashFromInvest"],
				yoyMap["cashFromInvest"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"取得借款收到的现金",
				"Cash from borrowings",
				"取得借款收到的現金",
				dataMap["cashFromBorrowing"],
				yoyMap["cashFromBorrowing"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"收到其他筹资活动有关的现金",
				"Other financing cash received",
				"收到其他籌資活動有關的現金",
				dataMap["otherFundraisingCashRecive"],
				yoyMap["otherFundraisingCashRecive"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"筹资活动现金流入小计",
				"Financing inflows subtotal",
				"籌資活動現金流入小計",
				dataMap["subtotalFinanceCashInflow"],
				yoyMap["subtotalFinanceCashInflow"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"偿还债务支付的现金",
				"Cash for debt repayment",
				"償還債務支付的現金",
				dataMap["borrowingRepayment"],
				yoyMap["borrowingRepayment"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"分配股利、利润或偿付利息支付的现金",
				"Cash for dividends/interest payments",
				"分配股利、利潤或償付利息支付的現金",
				dataMap["dividendInterestPayment"],
				yoyMap["dividendInterestPayment"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"支付其他筹资活动有关的现金",
				"Other financing cash paid",
				"支付其他籌資活動有關的現金",
				dataMap["otherFundraisingCashPaid"],
				yoyMap["otherFundraisingCashPaid"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"筹资活动现金流出小计",
				"Financing outflows subtotal",
				"籌資活動現金流出小計",
				dataMap["subtotalFinanceCashOutflow"],
				yoyMap["subtotalFinanceCashOutflow"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"筹资活动产生的现金流量净额",
				"Net financing cash flow",
				"籌資活動產生的現金流量淨額",
				dataMap["netFinanceCashFlow"],
				yoyMap["netFinanceCashFlow"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"汇率变动对现金及现金等价物的影响",
				"FX impact on cash",
				"匯率變動對現金及現金等價物的影響",
				dataMap["exchanRateChangeEffect"],
				yoyMap["exchanRateChangeEffect"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"现金及现金等价物净增加额",
				"Net increase in cash",
				"現金及現金等價物淨增加額",
				dataMap["cashEquivalentIncrease"],
				yoyMap["cashEquivalentIncrease"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"加：期初现金及现金等价物余额",
				"Add: Beginning cash",
				"加：期初現金及現金等價物餘額",
				dataMap["beginPeriodCash"],
				yoyMap["beginPeriodCash"]
			)
		)
		keyList5.add(
			FinancialSheetItemBean(
				"期末现金及现金等价物余额",
				"Ending cash",
				"期末現金及現金等價物餘額",
				dataMap["endPeriodCashEquivalent"],
				yoyMap["endPeriodCashEquivalent"]
			)
		)
		groupList.add(
			FinancialSheetGroupBean(
				"筹资活动现金流量",
				"Financing",
				"籌資活動現金流量",
				keyList5
			)
		)
		
		// The result always has three elements. Together with the branch returns above, this means
		// no path through the method yields null or an empty list.
		return groupList
	}
	
	/**
	 * This method builds a six-row flat summary from the current-period map only, with no
	 * year-on-year values and no category switch, so every category gets the same rows. The first
	 * row is a heading rather than an amount, and the other five are single-value rows read by
	 * key.
	 */
	fun convertToInfo(dataMap: Map<String, String?>): List<FinancialSheetItemBean> {
		// unit is interpolated into all three heading labels. The raw map value first goes through
		// the project's defaultValue extension, which decides what a missing currency becomes. For
		// example, a currency of CNY gives the English label Cash Flow(CNY).
		val unit = dataMap["currency"].defaultValue()
		
		val keyList = mutableListOf<FinancialSheetItemBean>()
		// The value slot of this heading row holds dataMap[\"endDate\"], the period end, not an
		// amount. Code that reads these values as figures must treat the first row separately.
		// This call passes four arguments, leaving out the year-on-year value that
		// convertToFNGroup supplies.
		keyList.add(
			FinancialSheetItemBean(
				"现金流量表($unit)",
				"Cash Flow($unit)",
				"現金流量表($unit)",
				dataMap["endDate"]
			)
		)
		// goodsSaleServiceRenderCash is also read by the general layout of convertToFNGroup. For
		// data that lacks it, the row stays in place with a null value.
		keyList.add(
			FinancialSheetItemBean(
				"销售商品、提供劳务收到的现金",
				"Cash from sales/services",
				"銷售商品、提供勞務收到的現金",
				dataMap["goodsSaleServiceRenderCash"]
			)
		)
		// This row reads otherCashInRelatedOperate, not the otherOperateCashRecive key that
		// convertToFNGroup uses for its other-operating-receipts row. The two views therefore
		// depend on different fields for a similar line.
		keyList.add(
			FinancialSheetItemBean(
				"收到其他与经营活动有关的现金",
				"Other operating cash received",
				"收到其他與經營活動有關的現金",
				dataMap["otherCashInRelatedOperate"]
			)
		)
		// The three net figures share their keys with convertToFNGroup. When both methods read the
		// same map, these rows show the same values as each group's net row there.
		keyList.add(
			FinancialSheetItemBean(
				"经营活动产生的现金流量净额",
				"Net operating cash flow",
				"經營活動產生的現金流量淨額",
				dataMap["netOperateCashFlow"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"投资活动产生的现金流量净额",
				"Net investing cash flow",
				"投資活動產生的現金流量淨額",
				dataMap["netInvestCashFlow"]
			)
		)
		keyList.add(
			FinancialSheetItemBean(
				"筹资活动产生的现金流量净额",
				"Net financing cash flow",
				"籌資活動產生的現金流量淨額",
				dataMap["netFinanceCashFlow"]
			)
		)
		// The rows come back in insertion order. With an empty map all six rows are still
		// returned, the five amounts null and the heading labels shaped only by the defaultValue
		// result.
		return keyList
	}
}
