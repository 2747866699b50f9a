package com.hs.kmp.biz.quote

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.getString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object QuotesNet {

	suspend fun queryDetailBySecurityCode(
		securityCode: String?,
		dataType: String?
	): Result<StockDetailQuoteBean, HsNetworkException> {
		// The fully qualified name calls the package-level function rather than this member of the
		// same name.
		return Result.requestNotNull {
			com.hs.kmp.biz.quote.queryDetailBySecurityCode(securityCode, dataType)
		}
	}

	suspend fun querySimpleBySecurityCodes(
		securityCode: String?,
		dataType: String?
	): Result<StockSimpleQuoteBean?, HsNetworkException> {
		// Wraps the single code in a list with global false and keeps only its first element, so
		// an empty list gives success(null).
		return querySimpleBySecurityCodes(
			listOf(StockParam(securityCode, dataType)),
			false
		).run {
			if (this is Result.Success) {
				Result.success(value.firstOrNull())
			} else {
				// Any non-success is treated as Failure and its error is passed through unchanged.
				Result.failure((this as Result.Failure).error)
			}
		}
	}

	suspend fun querySimpleBySecurityCodes(
		securityCodeList: List<StockParam?>?,
		global: Boolean
	): Result<List<StockSimpleQuoteBean>, HsNetworkException> {
		// A null list fails at once with code "99999999". Entries that are null or have a null
		// securityCode are dropped, so the request can go out with an empty list.
		if (securityCodeList == null) {
			return Result.failure(HsNetworkException("99999999", getString()))
		}
		val params = securityCodeList
			.filter { it?.securityCode != null }
			.map {
				buildJsonObject {
					put("securityCode", it?.securityCode)
					put("dataType", it?.dataType)
				}
			}
		// global picks querySimpleBySecurityCodesRequest; otherwise the package-level function is
		// used, and a null from it stays null. Null elements are removed in both paths.
		return if (global) {
			Result.requestNotNull {
				querySimpleBySecurityCodesRequest(params).filterNotNull()
			}
		} else {
			Result.requestNotNull {
				com.hs.kmp.biz.quote.querySimpleBySecurityCodes(params)?.filterNotNull()
			}
		}
	}
}
