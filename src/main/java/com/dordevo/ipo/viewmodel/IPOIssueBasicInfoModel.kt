/*
 * Builds ordered lists of IpoIssueBasicItem rows for IPO detail beans, each row pairing a
 * localized label with display text and some display flags. All logic lives in stateless companion
 * functions. getBasicItem and getExpectedTime each switch on an integer stockType, and
 * getCompanyItem maps company fields one to one. extractNumber, stripNumber, computeDateStatus and
 * formatShortDate are helpers that the row builders call. Labels and some unit suffixes are
 * resolved at call time, so the current app language shapes the output. A missing value usually
 * keeps its row with empty text or "--"; the grey-market row is the one row left out when its date
 * is missing.
 */
package com.dordevo.ipo.viewmodel

import com.dordevo.ipo.bean.BaseInfo
import com.dordevo.ipo.bean.CompanyInfo
import com.dordevo.ipo.bean.ExceptTimeAxis
import com.dordevo.ipo.bean.IpoIssueBasicItem
import com.dordevo.ipo.util.format2Amount
import com.dordevo.ipo.util.format2Percent
import com.dordevo.ipo.util.formatCompactAmount
import com.dordevo.ipo.util.formatTwoDecimals
import com.dordevo.ipo.util.getResString
import com.dordevo.ipos.R
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.config.getH5UrlConfigs

import java.util.ArrayList
import java.util.regex.Pattern

/**
 * Has no instance state. Every function below sits in the companion object and builds a new list
 * on each call, so a caller can keep or change a returned list without affecting later calls.
 */
class IPOIssueBasicInfoModel {
    companion object {
        /**
         * Returns the first number found in content, or an empty string when content is null or
         * holds no digit, so the nullable return type never carries null here. For example,
         * "12.50M" gives "12.50" and "300 shares" gives "300". The rows below pair it with
         * stripNumber on the same text, which puts this number first and the rest of the text
         * after it.
         */
        fun extractNumber(content: String?): String? {
            content ?: return ""
            // The decimal-like alternative comes before the plain digit run, so at any position
            // where both could match, the longer "12.50" is taken rather than just "12". The
            // pattern is compiled again on every call.
            val p = Pattern.compile("\\d+.\\d+|(\\d+)")
            val m = p.matcher(content)
            var result = ""
            // find() runs only once, so only the first match counts: "1.5 to 2.5" yields "1.5" and
            // the second figure stays in the text.
            if (m.find()) {
                result = m.group()
            }
            return result
        }

        /**
         * Returns content with the number from extractNumber removed, or an empty string for null
         * content. String.replace removes every occurrence, not just the first: "12.50M" becomes
         * "M", and "5 of 5" becomes " of ". Joining extractNumber(x) and stripNumber(x) rebuilds a
         * text that already starts with its number, for example "12.50" + "M" = "12.50M".
         */
        fun stripNumber(content: String?): String? {
            content ?: return ""
            val r = extractNumber(content)
            return content.replace(r ?: "", "")
        }

        /**
         * Returns the basic-information rows for one of five stockType values, 1 to 5, each with
         * its own fixed set and order of rows. A stockType of 0 or a null baseInfo returns an
         * empty list straight away. Any other stockType matches no branch of the when below and
         * also returns an empty list. Rows are never filtered: a missing field still adds its row,
         * with empty text in most cases.
         */
        fun getBasicItem(stockType: Int, baseInfo: BaseInfo?): List<IpoIssueBasicItem> {
            if (stockType == 0 || baseInfo == null) {
                return ArrayList<IpoIssueBasicItem>()
            }
            // A fresh list is filled in display order by the branch below, so the order of the
            // list.add calls is the order shown on screen.
            val list: MutableList<IpoIssueBasicItem> = mutableListOf()
            // The when is a statement with no else branch, so an unknown stockType simply adds
            // nothing.
            when (stockType) {
                // Adds eleven rows, in this order: offer price, lot size, minimum amount,
                // industry, market, offered shares, total shares, estimated market cap,
                // pre-valuation, green shoe and use of proceeds.
                1 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_offer_price),
                            if (baseInfo.issueLowPrice.isNullOrEmpty() && baseInfo.issueHighPrice.isNullOrEmpty()) "" else when {
                                // The prices are compared as strings, not as numbers, so "10" and
                                // "10.0" count as different and produce a range. Equal strings
                                // produce a single price followed by " HKD".
                                baseInfo.issueLowPrice == baseInfo.issueHighPrice -> {
                                    // This branch is reached only when at least one price is
                                    // non-empty and both are equal, so issueLowPrice is non-empty
                                    // here.
                                    baseInfo.issueLowPrice?.let { it.format2Amount() } + " HKD"
                                }
                                else -> {
                                    // The range is built as the low price, " - ", then the high
                                    // price, each passed through format2Amount, with " HKD" at the
                                    // end.
                                    baseInfo.issueLowPrice?.let { it.format2Amount() } + " - " + baseInfo.issueHighPrice?.let {
                                        it.format2Amount()
                                    } + " HKD"
                                }
                            }
                        )
                    )
                    // The lot size is shown as it comes from the bean. The unit string resource is
                    // appended only when English is not the selected language, so English shows a
                    // bare number.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_board_lot_size),
                            if (baseInfo.lotSize.isNullOrEmpty()) "" else baseInfo.lotSize + (if (LanguageUtils.isEnglishSelected()) "" else R.string.ipo_details_stock_unit.getResString())
                        )
                    )
                    // The minimum amount goes through format2Amount and gets " HKD" appended. An
                    // empty or null lowestFee gives empty text, so no dangling currency is shown.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_min_amount),
                            if (baseInfo.lowestFee.isNullOrEmpty()) "" else baseInfo.lowestFee.format2Amount() + " HKD"
                        )
                    )
                    // The text is the industry name and btnCode is the industry securityCode. Each
                    // falls back to an empty string when industry or that field is null, and the
                    // two flags are set on this row whatever the values are.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_industry),
                            baseInfo.industry?.name ?: "",
                            needBlueText = true,
                            needBlueBtn = true,
                            btnCode = baseInfo.industry?.securityCode ?: ""
                        )
                    )
                    // Only the board codes "1000" and "1001" map to a label. A null boardType
                    // becomes "" and falls to else, so the row stays with empty text.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_market),
                            when (baseInfo.boardType ?: "") {
                                "1000" -> ResourceUtils.getStringById(R.string.main_board)
                                "1001" -> ResourceUtils.getStringById(R.string.growth_enterprises_market)
                                else -> ""
                            }
                        )
                    )
                    // The share count is formatted by NumberFormatter.formatShares with 2 decimals
                    // and then reordered through extractNumber and stripNumber. The issue percent
                    // goes through format2Percent and formatTwoDecimals, and a "%" is added before
                    // it is put into the ipo_stock_issue_percent format string. The fourth
                    // argument is true only when issueShareData is exactly true, so null counts as
                    // false. The last argument is the H5 URL under the key IPO_HK_SALE_DETAIL, or
                    // empty if that key is absent.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_offer_shares),
                            if (baseInfo.issueCount.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatShares(baseInfo.issueCount, 2)
                            ) + stripNumber(NumberFormatter.formatShares(baseInfo.issueCount, 2)) + " (" + ResourceUtils.getFormattedString(
                                R.string.ipo_stock_issue_percent,
                                baseInfo.issuePercent.format2Percent().formatTwoDecimals() + "%"
                            ) + ")",
                            false,
                            baseInfo.issueShareData == true,
                            false,
                            getH5UrlConfigs()["IPO_HK_SALE_DETAIL"] ?: ""
                        )
                    )
                    // Uses the same formatShares and reorder steps as the offered shares, but with
                    // no percentage and no link arguments.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_total_shares),
                            if (baseInfo.totalCapitalStock.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatShares(baseInfo.totalCapitalStock, 2)
                            ) + stripNumber(NumberFormatter.formatShares(baseInfo.totalCapitalStock, 2))
                        )
                    )
                    // The market cap values go through formatCompactAmount and are then reordered
                    // with the extractNumber and stripNumber pair. Equal low and high strings give
                    // one value followed by " HKD". Any other combination gives "low - high HKD",
                    // which includes the case where only one of the two is present.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_est_cap),
                            if (baseInfo.lowMarketCap.isNullOrEmpty() && baseInfo.highMarketCap.isNullOrEmpty()) "" else if (baseInfo.lowMarketCap == baseInfo.highMarketCap) extractNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + stripNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + " HKD" else extractNumber(baseInfo.lowMarketCap.formatCompactAmount()) + stripNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + " - " + extractNumber(baseInfo.highMarketCap.formatCompactAmount()) + stripNumber(
                                baseInfo.highMarketCap.formatCompactAmount()
                            ) + " HKD"
                        )
                    )
                    // The estimated valuation uses the same compact formatting and reordering as
                    // the market cap, for a single value with " HKD".
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_pre_valuation),
                            if (baseInfo.estMarketCap.isNullOrEmpty()) "" else extractNumber(
                                baseInfo.estMarketCap.formatCompactAmount()
                            ) + stripNumber(baseInfo.estMarketCap.formatCompactAmount()) + " HKD"
                        )
                    )
                    // greenShoe is a nullable Boolean, so the when covers all three states. A null
                    // value gives empty text, and the true and false values each map to their own
                    // resource string.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_green_shoe),
                            when (baseInfo.greenShoe) {
                                // A null value means the bean says nothing, which is different
                                // from an explicit false.
                                null -> ""
                                true -> ResourceUtils.getStringById(R.string.ipo_stock_green_shoe_has)
                                false -> ResourceUtils.getStringById(R.string.ipo_stock_green_shoe_no)
                            },
                            false,
                            !baseInfo.greenShoeUrl.isNullOrEmpty(),
                            false,
                            baseInfo.greenShoeUrl ?: ""
                        )
                    )
                    // The text is the detail label only when raisingFundPurpose is exactly true,
                    // and empty otherwise. The fourth argument here is always true, even when the
                    // text is empty. The link is the H5 URL under IPO_HK_FUNDRAISING_PURPOSE, or
                    // empty if that key is absent.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_use_proceed),
                            if (baseInfo.raisingFundPurpose == true) ResourceUtils.getStringById(R.string.ipo_stock_detail) else "",
                            false,
                            true,
                            false,
                            getH5UrlConfigs()["IPO_HK_FUNDRAISING_PURPOSE"] ?: ""
                        )
                    )
                }
                // Adds ten rows, in this order: listing method, class A shares offered, warrants
                // offered, class A lot size, warrant lot size, warrant entitlement, warrant code,
                // class A price, estimated market cap and market.
                2 -> {
                    // listingType "2" shows the literal text SPAC, "3" shows the introduction
                    // resource, and any other value, null included, shows empty text.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_listing_method),
                            when (baseInfo.listingType ?: "") {
                                "2" -> "SPAC"
                                "3" -> ResourceUtils.getStringById(R.string.ipo_listing_method_introduction)
                                else -> ""
                            }
                        )
                    )
                    // Formats the class A count with formatShares to 2 decimals, then reorders it
                    // like the other share counts.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_offer_a),
                            if (baseInfo.issueATypeCount.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatShares(baseInfo.issueATypeCount, 2)
                            ) + stripNumber(NumberFormatter.formatShares(baseInfo.issueATypeCount, 2))
                        )
                    )
                    // Unlike the share rows, this count goes through
                    // NumberFormatter.formatOrDefault with 2 decimals and an empty default. When
                    // English is not selected it gets the literal suffix 份 instead of a string
                    // resource.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_offer_warrants),
                            if (baseInfo.issueListingCount.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatOrDefault(baseInfo.issueListingCount, 2, "")
                            ) + stripNumber(NumberFormatter.formatOrDefault(baseInfo.issueListingCount, 2, "")) + (if (LanguageUtils.isEnglishSelected()) "" else "份")
                        )
                    )
                    // The unit suffix comes from ResourceUtils here, while the type 1 lot size row
                    // reads it through getResString. Both resolve the same resource id.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_lot_size_share_a),
                            if (baseInfo.ATypeLotSize.isNullOrEmpty()) "" else baseInfo.ATypeLotSize + (if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(R.string.ipo_details_stock_unit))
                        )
                    )
                    // Like the warrant count, the warrant lot size uses the literal 份 suffix for
                    // non-English languages.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_lot_size_share_warrant),
                            if (baseInfo.listingLotSize.isNullOrEmpty()) "" else baseInfo.listingLotSize + (if (LanguageUtils.isEnglishSelected()) "" else "份")
                        )
                    )
                    // The entitlement description is shown as it comes from the bean, with null
                    // turned into empty text.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_entitlement_warrants),
                            if (baseInfo.rightsDesc.isNullOrEmpty()) "" else baseInfo.rightsDesc
                        )
                    )
                    // The warrant code is shown as it comes, with needBlueText and needArrowDown
                    // set whatever the value is, even when the code is empty.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_warrant_code),
                            if (baseInfo.rightsCode.isNullOrEmpty()) "" else baseInfo.rightsCode,
                            needBlueText = true,
                            needArrowDown = true
                        )
                    )
                    // The price text is split with extractNumber and stripNumber, each part goes
                    // through format2Amount, and " HKD" is appended.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_price_a),
                            if (baseInfo.ATypeIssuePrice.isNullOrEmpty()) "" else extractNumber(baseInfo.ATypeIssuePrice)?.let {
                                it.format2Amount()
                            } + stripNumber(baseInfo.ATypeIssuePrice)?.let { it.format2Amount() } + " HKD"
                        )
                    )
                    // Same market cap range logic as in the type 1 branch, so a change to that
                    // format needs the same change in both places.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_est_cap),
                            if (baseInfo.lowMarketCap.isNullOrEmpty() && baseInfo.highMarketCap.isNullOrEmpty()) "" else if (baseInfo.lowMarketCap == baseInfo.highMarketCap) extractNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + stripNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + " HKD" else extractNumber(baseInfo.lowMarketCap.formatCompactAmount()) + stripNumber(
                                baseInfo.lowMarketCap.formatCompactAmount()
                            ) + " - " + extractNumber(baseInfo.highMarketCap.formatCompactAmount()) + stripNumber(
                                baseInfo.highMarketCap.formatCompactAmount()
                            ) + " HKD"
                        )
                    )
                    // Uses the same board code mapping as the other branches, here placed as the
                    // last row.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_market),
                            when (baseInfo.boardType ?: "") {
                                "1000" -> ResourceUtils.getStringById(R.string.main_board)
                                "1001" -> ResourceUtils.getStringById(R.string.growth_enterprises_market)
                                else -> ""
                            }
                        )
                    )
                }
                // Adds four rows, in this order: listing method, lot size, industry and market.
                // The mappings match the ones used by the branches above.
                3 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_spac_listing_method),
                            when (baseInfo.listingType ?: "") {
                                "2" -> "SPAC"
                                "3" -> ResourceUtils.getStringById(R.string.ipo_listing_method_introduction)
                                else -> ""
                            }
                        )
                    )
                    // The lot size and its non-English unit suffix are handled the same way as in
                    // the type 1 branch.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_board_lot_size),
                            if (baseInfo.lotSize.isNullOrEmpty()) "" else baseInfo.lotSize + (if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(
                                R.string.ipo_details_stock_unit
                            ))
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_industry),
                            baseInfo.industry?.name ?: "",
                            needBlueText = true,
                            needBlueBtn = true,
                            btnCode = baseInfo.industry?.securityCode ?: ""
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_market),
                            when (baseInfo.boardType ?: "") {
                                "1000" -> ResourceUtils.getStringById(R.string.main_board)
                                "1001" -> ResourceUtils.getStringById(R.string.growth_enterprises_market)
                                else -> ""
                            }
                        )
                    )
                }
                // Adds twelve rows, in this order: fund name, offer price, lot size, minimum
                // amount, issuer, fund type, index, investment objective, dividend policy,
                // custodian, registrar and website.
                4 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_fund_name),
                            if (baseInfo.fundName.isNullOrEmpty()) "" else baseInfo.fundName
                        )
                    )
                    // Same price or price-range logic as the type 1 branch: equal strings give one
                    // price, anything else gives "low - high HKD".
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_offer_price),
                            if (baseInfo.issueLowPrice.isNullOrEmpty() && baseInfo.issueHighPrice.isNullOrEmpty()) "" else when {
                                baseInfo.issueLowPrice == baseInfo.issueHighPrice -> {
                                    baseInfo.issueLowPrice?.let { it.format2Amount() } + " HKD"
                                }
                                else -> {
                                    baseInfo.issueLowPrice?.let { it.format2Amount() } + " - " + baseInfo.issueHighPrice?.let {
                                        it.format2Amount()
                                    } + " HKD"
                                }
                            }
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_board_lot_size),
                            if (baseInfo.lotSize.isNullOrEmpty()) "" else baseInfo.lotSize + (if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(
                                R.string.ipo_details_stock_unit
                            ))
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_min_amount),
                            if (baseInfo.lowestFee.isNullOrEmpty()) "" else baseInfo.lowestFee.format2Amount() + " HKD"
                        )
                    )
                    // The issuer is the publisher field, shown as it comes from the bean.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_Issuer),
                            if (baseInfo.publisher.isNullOrEmpty()) "" else baseInfo.publisher
                        )
                    )
                    // etfType "1" maps to the passive label and "2" to the active label. Any other
                    // value, null included, gives empty text, but the row is still added.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_fund_type),
                            when (baseInfo.etfType) {
                                "1" -> {
                                    R.string.ipo_etf_passive.getResString()
                                }
                                "2" -> {
                                    R.string.ipo_etf_active.getResString()
                                }
                                else -> {
                                    ""
                                }
                            }
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_index),
                            if (baseInfo.index.isNullOrEmpty()) "" else baseInfo.index
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_investment_objective),
                            if (baseInfo.investmentObjectives.isNullOrEmpty()) "" else baseInfo.investmentObjectives
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_dividend_policy),
                            if (baseInfo.dividendPolicy.isNullOrEmpty()) "" else baseInfo.dividendPolicy
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_custodian),
                            if (baseInfo.trustee.isNullOrEmpty()) "" else baseInfo.trustee
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_registrar),
                            if (baseInfo.registrar.isNullOrEmpty()) "" else baseInfo.registrar
                        )
                    )
                    // isUrl is set on the website row even when the URL is empty.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_website),
                            if (baseInfo.url.isNullOrEmpty()) "" else baseInfo.url,
                            isUrl = true
                        )
                    )
                }
                // Adds nine rows, in this order: bond name, lot size, minimum amount, maturity
                // date, target amount, maximum amount, dividend policy, subscription requirement
                // and website.
                5 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_bond_name),
                            if (baseInfo.bondName.isNullOrEmpty()) "" else baseInfo.bondName
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_board_lot_size),
                            if (baseInfo.lotSize.isNullOrEmpty()) "" else baseInfo.lotSize + (if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(
                                R.string.ipo_details_stock_unit
                            ))
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_stock_min_amount),
                            if (baseInfo.lowestFee.isNullOrEmpty()) "" else baseInfo.lowestFee.format2Amount() + " HKD"
                        )
                    )
                    // The maturity date is shown exactly as received. It does not go through
                    // formatShortDate the way the timeline dates do.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_bond_maturity_date),
                            if (baseInfo.maturityDate.isNullOrEmpty()) "" else baseInfo.maturityDate
                        )
                    )
                    // The amount goes through formatOrDefault with 2 decimals and an empty
                    // default, is reordered with the number first, and gets " HKD" appended.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_bond_target_amount),
                            if (baseInfo.targetIssueAmount.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatOrDefault(
                                    baseInfo.targetIssueAmount,
                                    2,
                                    ""
                                )
                            ) + stripNumber(NumberFormatter.formatOrDefault(baseInfo.targetIssueAmount, 2, "")) + " HKD"
                        )
                    )
                    // Same formatting steps as the target amount, applied to maximumIssueAmount.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_bond_max_amount),
                            if (baseInfo.maximumIssueAmount.isNullOrEmpty()) "" else extractNumber(
                                NumberFormatter.formatOrDefault(
                                    baseInfo.maximumIssueAmount,
                                    2,
                                    ""
                                )
                            ) + stripNumber(NumberFormatter.formatOrDefault(baseInfo.maximumIssueAmount, 2, "")) + " HKD"
                        )
                    )
                    // This row reuses the ETF dividend-policy label for the bond's own
                    // dividendPolicy field.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_dividend_policy),
                            if (baseInfo.dividendPolicy.isNullOrEmpty()) "" else baseInfo.dividendPolicy
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_bond_sub_require),
                            if (baseInfo.subscriptionRequest.isNullOrEmpty()) "" else baseInfo.subscriptionRequest
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_etf_website),
                            if (baseInfo.url.isNullOrEmpty()) "" else baseInfo.url,
                            isUrl = true
                        )
                    )
                }
            }
            // For stockType 1 to 5 the list has as many rows as that branch adds. For any other
            // value it is empty.
            return list
        }

        /**
         * Returns six company rows, in a fixed order: name, business, registered address,
         * registrar, registrar phone and website. A null companyInfo returns an empty list. Null
         * or empty fields become empty text but keep their row.
         */
        fun getCompanyItem(companyInfo: CompanyInfo?): List<IpoIssueBasicItem> {
            if (companyInfo == null) {
                return ArrayList<IpoIssueBasicItem>()
            }
            val list: MutableList<IpoIssueBasicItem> = mutableListOf()
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_corporate_name),
                    if (companyInfo.companyName.isNullOrEmpty()) "" else companyInfo.companyName
                )
            )
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_corporate_business),
                    if (companyInfo.companyDesc.isNullOrEmpty()) "" else companyInfo.companyDesc
                )
            )
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_registered_address),
                    if (companyInfo.registered.isNullOrEmpty()) "" else companyInfo.registered
                )
            )
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_registrar),
                    if (companyInfo.registrar.isNullOrEmpty()) "" else companyInfo.registrar
                )
            )
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_registrar_phone),
                    if (companyInfo.registrarTele.isNullOrEmpty()) "" else companyInfo.registrarTele
                )
            )
            // Only the website row sets isUrl.
            list.add(
                IpoIssueBasicItem(
                    ResourceUtils.getStringById(R.string.ipo_website),
                    if (companyInfo.companyUrl.isNullOrEmpty()) "" else companyInfo.companyUrl,
                    isUrl = true
                )
            )
            // The list always holds exactly six rows here, because none of the adds is
            // conditional.
            return list
        }

        /**
         * Returns the timeline rows for stockType 1 to 5. It returns an empty list when stockType
         * is 0 or exceptTimeAxis is null, and also for any stockType outside 1 to 5. Each dated
         * row gets its colour codes from computeDateStatus, comparing that row's date against
         * localDate. A missing date shows as "--", unlike the empty text used by getBasicItem.
         * When listingStatus is 6, the rows after the fixed leading ones are replaced by a single
         * delayed-listing row.
         */
        fun getExpectedTime(stockType: Int, exceptTimeAxis: ExceptTimeAxis?): List<IpoIssueBasicItem> {
            if (stockType == 0 || exceptTimeAxis == null) {
                return ArrayList<IpoIssueBasicItem>()
            }
            val list: MutableList<IpoIssueBasicItem> = mutableListOf()
            // Both values are read once and shared by every row, so every row is compared against
            // the same localDate.
            val listingStatus = exceptTimeAxis.listingStatus
            val localDate = exceptTimeAxis.localDate
            // The placeholder shown instead of a missing date.
            val defaultText = "--"
            when (stockType) {
                // Adds application proof, post hearing and subscription period. After that it adds
                // either results, an optional grey market row and listing, or just the
                // delayed-listing row.
                1 -> {
                    // computeDateStatus returns the triple (dateColor, dateColorType, textColor),
                    // so index 0 feeds dateColor, index 2 feeds textColor and index 1 feeds
                    // dateColorType. It is called three times with the same arguments, so each
                    // call must return the same result. An empty third argument selects the
                    // single-date comparison.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_application_proof),
                            if (exceptTimeAxis.deliveryDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.deliveryDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[1]
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_post_hearing),
                            if (exceptTimeAxis.hearingDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.hearingDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[1]
                        )
                    )
                    // This is the only row of this branch that passes an end date, so it uses the
                    // range comparison. A null stockEndDate becomes "" and the row falls back to
                    // comparing only the start date.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_subscription_period),
                            ResourceUtils.getFormattedString(
                                R.string.ipo_sub_period_to,
                                if (exceptTimeAxis.stockStartDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockStartDate
                                ),
                                if (exceptTimeAxis.stockEndDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockEndDate
                                )
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[1]
                        )
                    )
                    // Because null != 6 is true in Kotlin, this test equals listingStatus != 6.
                    // Only the exact value 6 takes the else branch.
                    if (listingStatus == null || listingStatus != 6) {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_announce_results),
                                if (exceptTimeAxis.applyResultDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.applyResultDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[1]
                            )
                        )
                        // The grey-market row is added only when its trade date is present. It is
                        // the only row in this function that is skipped for a missing value.
                        if (!exceptTimeAxis.greyMarketTradeDate.isNullOrEmpty()) {
                            var time = ""
                            // A time line is added when at least one of the start and end times is
                            // present. A missing side becomes empty text, so a start time with no
                            // end shows as the start followed by a bare "~".
                            if (!exceptTimeAxis.greyMarketStartTime.isNullOrEmpty() || !exceptTimeAxis.greyMarketEndTime.isNullOrEmpty()) {
                                // Start and end times are read in the yyyy-MM-dd HH:mm:ss pattern
                                // and reduced to HH:mm, which drops the date part.
                                val startTime = if (!exceptTimeAxis.greyMarketStartTime.isNullOrEmpty()
                                ) DateUtil2.reformatDate(
                                    exceptTimeAxis.greyMarketStartTime ?: "",
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm"
                                ) else ""
                                val endTime = if (!exceptTimeAxis.greyMarketEndTime.isNullOrEmpty()
                                ) DateUtil2.reformatDate(
                                    exceptTimeAxis.greyMarketEndTime ?: "",
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm"
                                ) else ""
                                // The leading newline puts the time window on a second line under
                                // the short trade date.
                                time = "\n$startTime~$endTime"
                            }
                            // The text is the trade date in MM-dd form, plus the optional time
                            // line. The colour triple depends on the trade date alone, not on the
                            // times.
                            list.add(
                                IpoIssueBasicItem(
                                    ResourceUtils.getStringById(R.string.ipo_grey_market_no),
                                    formatShortDate(exceptTimeAxis.greyMarketTradeDate ?: "") + time,
                                    dateColor = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[0],
                                    textColor = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[2],
                                    dateColorType = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[1]
                                )
                            )
                        }
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_listing),
                                if (exceptTimeAxis.listedDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.listedDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[1]
                            )
                        )
                    } else {
                        // The delayed row has no date text and uses the fixed codes dateColor 1,
                        // textColor 1 and dateColorType 3. These are the same codes
                        // computeDateStatus returns for a date that is still ahead of localDate.
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_delayed_listing),
                                "",
                                dateColor = 1,
                                textColor = 1,
                                dateColorType = 3
                            )
                        )
                    }
                }
                // Same as the type 1 branch except that the subscription-period row is replaced by
                // an offering-document row dated by reportDate. The results, grey market and
                // listing rows follow the same rules.
                2 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_application_proof),
                            if (exceptTimeAxis.deliveryDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.deliveryDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[1]
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_post_hearing),
                            if (exceptTimeAxis.hearingDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.hearingDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.hearingDate, "")[1]
                        )
                    )
                    // reportDate drives this row's text and colours.
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_offering_document),
                            if (exceptTimeAxis.reportDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.reportDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[1]
                        )
                    )
                    // The same status 6 rule applies, so the delayed row replaces results, grey
                    // market and listing.
                    if (listingStatus == null || listingStatus != 6) {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_announce_results),
                                if (exceptTimeAxis.applyResultDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.applyResultDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[1]
                            )
                        )
                        if (!exceptTimeAxis.greyMarketTradeDate.isNullOrEmpty()) {
                            var time = ""
                            if (!exceptTimeAxis.greyMarketStartTime.isNullOrEmpty() || !exceptTimeAxis.greyMarketEndTime.isNullOrEmpty()) {
                                val startTime = if (!exceptTimeAxis.greyMarketStartTime.isNullOrEmpty()
                                ) DateUtil2.reformatDate(
                                    exceptTimeAxis.greyMarketStartTime ?: "",
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm"
                                ) else ""
                                val endTime = if (!exceptTimeAxis.greyMarketEndTime.isNullOrEmpty()
                                ) DateUtil2.reformatDate(
                                    exceptTimeAxis.greyMarketEndTime ?: "",
                                    "yyyy-MM-dd HH:mm:ss",
                                    "HH:mm"
                                ) else ""
                                time = "\n$startTime~$endTime"
                            }
                            list.add(
                                IpoIssueBasicItem(
                                    ResourceUtils.getStringById(R.string.ipo_grey_market_no),
                                    formatShortDate(exceptTimeAxis.greyMarketTradeDate ?: "") + time,
                                    dateColor = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[0],
                                    textColor = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[2],
                                    dateColorType = computeDateStatus(localDate, exceptTimeAxis.greyMarketTradeDate, "")[1]
                                )
                            )
                        }
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_listing),
                                if (exceptTimeAxis.listedDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.listedDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[1]
                            )
                        )
                    } else {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_delayed_listing),
                                "",
                                dateColor = 1,
                                textColor = 1,
                                dateColorType = 3
                            )
                        )
                    }
                }
                // Adds only application proof and a listing-document row from reportDate, then
                // either the listing row or the delayed row. This branch has no results row and no
                // grey-market row.
                3 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_application_proof),
                            if (exceptTimeAxis.deliveryDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.deliveryDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.deliveryDate, "")[1]
                        )
                    )
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_listing_document),
                            if (exceptTimeAxis.reportDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.reportDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.reportDate, "")[1]
                        )
                    )
                    // The same status 6 rule replaces only the listing row here.
                    if (listingStatus == null || listingStatus != 6) {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_listing),
                                if (exceptTimeAxis.listedDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.listedDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[1]
                            )
                        )
                    } else {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_delayed_listing),
                                "",
                                dateColor = 1,
                                textColor = 1,
                                dateColorType = 3
                            )
                        )
                    }
                }
                // Starts with a subscription-period row under the ipo_sub_period label, using the
                // start/end range comparison. The allotment row is added next.
                4 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_sub_period),
                            ResourceUtils.getFormattedString(
                                R.string.ipo_sub_period_to,
                                if (exceptTimeAxis.stockStartDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockStartDate
                                ),
                                if (exceptTimeAxis.stockEndDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockEndDate
                                )
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[1]
                        )
                    )
                    // The allotment row is shown for this type even when the listing is delayed
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_allotment_share),
                            if (exceptTimeAxis.applyResultDate.isNullOrEmpty()) defaultText else formatShortDate(
                                exceptTimeAxis.applyResultDate
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[1]
                        )
                    )
                    // The status check comes after the allotment row, so only the listing row
                    // depends on it.
                    if (listingStatus == null || listingStatus != 6) {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_listing),
                                if (exceptTimeAxis.listedDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.listedDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[1]
                            )
                        )
                    } else {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_delayed_listing),
                                "",
                                dateColor = 1,
                                textColor = 1,
                                dateColorType = 3
                            )
                        )
                    }
                }
                // The subscription-period row is always added. The announcement row and the
                // listing row are added only when listingStatus is not 6, and otherwise the
                // delayed row stands alone after the period.
                5 -> {
                    list.add(
                        IpoIssueBasicItem(
                            ResourceUtils.getStringById(R.string.ipo_sub_period),
                            ResourceUtils.getFormattedString(
                                R.string.ipo_sub_period_to,
                                if (exceptTimeAxis.stockStartDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockStartDate
                                ),
                                if (exceptTimeAxis.stockEndDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.stockEndDate
                                )
                            ),
                            dateColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[0],
                            textColor = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[2],
                            dateColorType = computeDateStatus(localDate, exceptTimeAxis.stockStartDate, exceptTimeAxis.stockEndDate ?: "")[1]
                        )
                    )
                    // Unlike the type 4 branch, the applyResultDate row here sits inside the
                    // status check, so a delayed listing hides it.
                    if (listingStatus == null || listingStatus != 6) {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_announcement_winging),
                                if (exceptTimeAxis.applyResultDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.applyResultDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.applyResultDate, "")[1]
                            )
                        )
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_listing),
                                if (exceptTimeAxis.listedDate.isNullOrEmpty()) defaultText else formatShortDate(
                                    exceptTimeAxis.listedDate
                                ),
                                dateColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[0],
                                textColor = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[2],
                                dateColorType = computeDateStatus(localDate, exceptTimeAxis.listedDate, "")[1]
                            )
                        )
                    } else {
                        list.add(
                            IpoIssueBasicItem(
                                ResourceUtils.getStringById(R.string.ipo_delayed_listing),
                                "",
                                dateColor = 1,
                                textColor = 1,
                                dateColorType = 3
                            )
                        )
                    }
                }
            }
            // For stockType 1 to 5 the list holds that branch's rows, with the grey-market row
            // included only when its date exists. For any other stockType it is empty.
            return list
        }

        // Status codes of a date (or a start/end range) relative to localDate
        private fun computeDateStatus(localDate: String?, startDate: String?, endDate: String): List<Int> {
            // The result is always a three-element list in the order (dateColor, dateColorType,
            // textColor). A missing localDate or startDate gives (0, 0, 0), so a row with no date
            // gets the zero codes even when an end date exists.
            if (localDate.isNullOrEmpty() || startDate.isNullOrEmpty()) {
                return listOf<Int>(0, 0, 0)
            }
            // Both dates are parsed with the yyyy-MM-dd pattern, so localDate has to use the same
            // pattern as the row dates for the comparisons to line up.
            val sysLocalTime = DateUtil2.parseDateSafe(localDate, "yyyy-MM-dd")
            val startTimeDate = DateUtil2.parseDateSafe(startDate, "yyyy-MM-dd")
            // A non-empty endDate selects the range rules. Callers pass "" for single-date rows,
            // and a null end date also arrives as "".
            return if (endDate.isNotEmpty()) {
                val endTimeDate = DateUtil2.parseDateSafe(endDate, "yyyy-MM-dd")
                when {
                    // When isBefore(local, start) holds, the whole range is still ahead, which
                    // gives (1, 3, 1).
                    DateUtil2.isBefore(sysLocalTime, startTimeDate) -> listOf<Int>(1, 3, 1)
                    // Matching either the start or the end day gives (2, 4, 1), the same codes as
                    // a day strictly inside the range.
                    DateUtil2.isSameTime(sysLocalTime, startTimeDate) || DateUtil2.isSameTime(sysLocalTime, endTimeDate) -> listOf<Int>(2, 4, 1)
                    // After the start, being before the end gives (2, 4, 1). Otherwise the end has
                    // passed, which gives (2, 5, 2). The date equal to the end was already caught
                    // by the branch above.
                    DateUtil2.isAfter(sysLocalTime, startTimeDate) -> if (DateUtil2.isBefore(sysLocalTime, endTimeDate)) listOf<Int>(2, 4, 1) else listOf<Int>(2, 5, 2)
                    else -> listOf<Int>(0, 0, 0)
                }
            } else {
                // Single-date rules. The same day is checked first and gives (2, 4, 1), an earlier
                // local date gives (1, 3, 1) and a later one gives (2, 5, 2). The else is reached
                // only when none of the three comparisons holds.
                when {
                    DateUtil2.isSameTime(sysLocalTime, startTimeDate) -> listOf<Int>(2, 4, 1)
                    DateUtil2.isBefore(sysLocalTime, startTimeDate) -> listOf<Int>(1, 3, 1)
                    DateUtil2.isAfter(sysLocalTime, startTimeDate) -> listOf<Int>(2, 5, 2)
                    else -> listOf<Int>(0, 0, 0)
                }
            }
        }

        /**
         * Turns a yyyy-MM-dd date into MM-dd for display, using DateUtil2.reformatDate. Every
         * timeline date passes through here, while bond maturityDate in getBasicItem does not.
         */
        private fun formatShortDate(date: String): String {
            return DateUtil2.reformatDate(date, "yyyy-MM-dd", "MM-dd")
        }
    }
}
