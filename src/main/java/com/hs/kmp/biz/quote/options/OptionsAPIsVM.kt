/*
 * Wraps thirteen remote queries as suspend functions that each return a kittinunf Result instead
 * of throwing. Each query has three overloads: a short one that passes "2" as the base URL and
 * turns caching off, one that also takes the cache flag, and a full one that takes baseUrl
 * explicitly. Control always ends in the full overload. It packs the arguments into a
 * name-to-value map, hands the map and a fixed path to the inherited requestSuspend, and wraps the
 * outcome. Outside code gets instances only through the companion get().
 */
package com.hs.kmp.biz.quote.options

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.net.retrofit.RetrofitVM
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.biz.quote.options.bean.OptionNewsBean
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.JvmStatic

/**
 * The private constructor leaves the companion get() as the only way for code outside the class to
 * obtain an instance. The actual request work comes from RetrofitVM through requestSuspend.
 */
class OptionsAPIsVM private constructor() : RetrofitVM() {

    /**
     * This call passes seven arguments with "2" first, so it resolves to the full overload whose
     * first parameter is baseUrl. It cannot bind to the six-parameter cache overload below.
     * Example: listPreUsOptionRankingList("k", "o", 0, 20, null) becomes the full call with
     * baseUrl "2", cache false and the same five values.
     */
    suspend fun listPreUsOptionRankingList(
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?
    ): Result<List<OptionRankBean>, Throwable> =
        listPreUsOptionRankingList("2", key, order, offset, limit, type, false)

    /**
     * The forwarded call has three arguments, so it can only match the full overload. The cache
     * overload of the same name takes just two parameters.
     */
    suspend fun queryListOptionChainDataUs(
        securityCodes: String?
    ): Result<List<OptionChainItem>, Throwable> =
        queryListOptionChainDataUs("2", securityCodes, false)

    /**
     * This has the same shape as queryListOptionChainDataUs, but its full overload requests the
     * path hq/listPreOptionChainDataUs instead.
     */
    suspend fun queryListPreOptionChainDataUs(
        securityCodes: String?
    ): Result<List<OptionChainItem>, Throwable> =
        queryListPreOptionChainDataUs("2", securityCodes, false)

    /**
     * Arguments are forwarded by position, and all seven filters are String?. Swapping two of them
     * here would still compile, but each value would then be sent under the other's key.
     */
    suspend fun queryOptionChainBaseFrameUs(
        securityCode: String?,
        expireDate: String?,
        categoryType: String?,
        specialSymbol: String?,
        buzzType: String?,
        expirationType: String?,
        settlementDateType: String?
    ): Result<OptionBaseBean, Throwable> =
        queryOptionChainBaseFrameUs(
            "2", securityCode, expireDate, categoryType, specialSymbol, buzzType,
            expirationType, settlementDateType, false
        )

    /**
     * This query takes no arguments of its own, and its full overload sends an empty parameter
     * map.
     */
    suspend fun queryOptionHomeNews(): Result<OptionNewsBean, Throwable> =
        queryOptionHomeNews("2", false)

    /**
     * A caller writing queryOptionHomePage(a, b) with two Strings reaches the full overload, with
     * a as baseUrl and caching off, not this one.
     */
    suspend fun queryOptionHomePage(
        securityCodes: String?
    ): Result<OptionHomeBean, Throwable> =
        queryOptionHomePage("2", securityCodes, false)

    /**
     * The full overload sends the same six keys as queryUsOptionRankListByKey, and the two differ
     * only in the path requested.
     */
    suspend fun queryPreUsOptionRankListByKey(
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?
    ): Result<List<OptionRankBean>, Throwable> =
        queryPreUsOptionRankListByKey("2", key, orderBy, order, offset, limit, type, false)

    /**
     * The parameter order puts type before limit and key. The forwarded call and the full
     * overload's map both follow that order, so keep the three in step when editing.
     */
    suspend fun queryUsOptionInstitutionalChanges(
        type: String?,
        limit: Int?,
        key: String?,
        upOffset: Int?,
        downOffset: Int?,
        price: String?,
        compareDirect: String?
    ): Result<OptionInsChangesBean, Throwable> =
        queryUsOptionInstitutionalChanges("2", type, limit, key, upOffset, downOffset, price, compareDirect, false)

    /**
     * tradeDate is a String? and goes out as given, with no parsing or format check in this class.
     */
    suspend fun queryUsOptionMoveClosePrice(
        securityCode: String?,
        dataType: String?,
        tradeDate: String?
    ): Result<OptionMoveClosePriceData, Throwable> =
        queryUsOptionMoveClosePrice("2", securityCode, dataType, tradeDate, false)

    /**
     * Here quantity, turnOver and queryDays are String?, while the filter variant below takes them
     * as Double? and Int?. Each value enters the map with its declared type.
     */
    suspend fun queryUsOptionMoveRankList(
        quantity: String?,
        turnOver: String?,
        queryDays: String?,
        offset: Int?,
        limit: Int?
    ): Result<OptionChangeMainData, Throwable> =
        queryUsOptionMoveRankList("2", quantity, turnOver, queryDays, offset, limit, false)

    /**
     * The thirteen filter values, plus the leading "2" and the trailing false, make fifteen
     * arguments. These match the full overload's parameter list position by position.
     */
    suspend fun queryUsOptionMoveRankListByFilter(
        rangeType: String?,
        parentCodes: String?,
        marketAttitudes: String?,
        valueStatusTypes: String?,
        minVolumeOpenInterestRatio: Double?,
        maxVolumeOpenInterestRatio: Double?,
        minUnderlyingMarketCap: Double?,
        maxUnderlyingMarketCap: Double?,
        queryDays: Int?,
        quantity: Double?,
        turnOver: Double?,
        offset: Int?,
        limit: Int?
    ): Result<OptionChangeMainData, Throwable> =
        queryUsOptionMoveRankListByFilter(
            "2", rangeType, parentCodes, marketAttitudes, valueStatusTypes,
            minVolumeOpenInterestRatio, maxVolumeOpenInterestRatio, minUnderlyingMarketCap, maxUnderlyingMarketCap,
            queryDays, quantity, turnOver, offset, limit, false
        )

    /**
     * This forwards with caching off; the overload that takes a cache flag is the one to use when
     * caching is wanted.
     */
    suspend fun queryUsOptionRankListByKey(
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?
    ): Result<List<OptionRankBean>, Throwable> =
        queryUsOptionRankListByKey("2", key, orderBy, order, offset, limit, type, false)

    /**
     * mktType is the one parameter this ranking query has beyond the five that
     * listPreUsOptionRankingList takes.
     */
    suspend fun queryUsOptionRankingList(
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        mktType: Int?
    ): Result<List<OptionRankBean>, Throwable> =
        queryUsOptionRankingList("2", key, order, offset, limit, type, mktType, false)

    /**
     * Cache overloads keep the base URL fixed at "2" but let the caller choose the cache flag. The
     * flag is passed unchanged to requestSuspend, which alone decides what caching means.
     */
    suspend fun listPreUsOptionRankingList(
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean
    ): Result<List<OptionRankBean>, Throwable> =
        listPreUsOptionRankingList("2", key, order, offset, limit, type, cache)

    /**
     * With securityCodes then cache, a call with a String? and a Boolean lands here. A call with
     * two Strings goes to the full overload instead.
     */
    suspend fun queryListOptionChainDataUs(
        securityCodes: String?,
        cache: Boolean
    ): Result<List<OptionChainItem>, Throwable> =
        queryListOptionChainDataUs("2", securityCodes, cache)

    suspend fun queryListPreOptionChainDataUs(
        securityCodes: String?,
        cache: Boolean
    ): Result<List<OptionChainItem>, Throwable> =
        queryListPreOptionChainDataUs("2", securityCodes, cache)

    /**
     * The full overload also accepts eight arguments, because its cache parameter has a default. A
     * trailing Boolean cannot fill its String? settlementDateType, so such a call picks this
     * overload.
     */
    suspend fun queryOptionChainBaseFrameUs(
        securityCode: String?,
        expireDate: String?,
        categoryType: String?,
        specialSymbol: String?,
        buzzType: String?,
        expirationType: String?,
        settlementDateType: String?,
        cache: Boolean
    ): Result<OptionBaseBean, Throwable> =
        queryOptionChainBaseFrameUs(
            "2", securityCode, expireDate, categoryType, specialSymbol, buzzType,
            expirationType, settlementDateType, cache
        )

    /**
     * queryOptionHomeNews(true) resolves here, while queryOptionHomeNews() with no arguments
     * resolves to the overload above.
     */
    suspend fun queryOptionHomeNews(
        cache: Boolean
    ): Result<OptionNewsBean, Throwable> =
        queryOptionHomeNews("2", cache)

    suspend fun queryOptionHomePage(
        securityCodes: String?,
        cache: Boolean
    ): Result<OptionHomeBean, Throwable> =
        queryOptionHomePage("2", securityCodes, cache)

    suspend fun queryPreUsOptionRankListByKey(
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean
    ): Result<List<OptionRankBean>, Throwable> =
        queryPreUsOptionRankListByKey("2", key, orderBy, order, offset, limit, type, cache)

    /**
     * The cache flag comes last, after compareDirect, and is forwarded to the ninth position of
     * the full call, behind the base URL.
     */
    suspend fun queryUsOptionInstitutionalChanges(
        type: String?,
        limit: Int?,
        key: String?,
        upOffset: Int?,
        downOffset: Int?,
        price: String?,
        compareDirect: String?,
        cache: Boolean
    ): Result<OptionInsChangesBean, Throwable> =
        queryUsOptionInstitutionalChanges("2", type, limit, key, upOffset, downOffset, price, compareDirect, cache)

    suspend fun queryUsOptionMoveClosePrice(
        securityCode: String?,
        dataType: String?,
        tradeDate: String?,
        cache: Boolean
    ): Result<OptionMoveClosePriceData, Throwable> =
        queryUsOptionMoveClosePrice("2", securityCode, dataType, tradeDate, cache)

    suspend fun queryUsOptionMoveRankList(
        quantity: String?,
        turnOver: String?,
        queryDays: String?,
        offset: Int?,
        limit: Int?,
        cache: Boolean
    ): Result<OptionChangeMainData, Throwable> =
        queryUsOptionMoveRankList("2", quantity, turnOver, queryDays, offset, limit, cache)

    /**
     * cache is this overload's fourteenth parameter and becomes the fifteenth argument of the
     * forwarded call, after the base URL and the thirteen filters.
     */
    suspend fun queryUsOptionMoveRankListByFilter(
        rangeType: String?,
        parentCodes: String?,
        marketAttitudes: String?,
        valueStatusTypes: String?,
        minVolumeOpenInterestRatio: Double?,
        maxVolumeOpenInterestRatio: Double?,
        minUnderlyingMarketCap: Double?,
        maxUnderlyingMarketCap: Double?,
        queryDays: Int?,
        quantity: Double?,
        turnOver: Double?,
        offset: Int?,
        limit: Int?,
        cache: Boolean
    ): Result<OptionChangeMainData, Throwable> =
        queryUsOptionMoveRankListByFilter(
            "2", rangeType, parentCodes, marketAttitudes, valueStatusTypes,
            minVolumeOpenInterestRatio, maxVolumeOpenInterestRatio, minUnderlyingMarketCap, maxUnderlyingMarketCap,
            queryDays, quantity, turnOver, offset, limit, cache
        )

    suspend fun queryUsOptionRankListByKey(
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean
    ): Result<List<OptionRankBean>, Throwable> =
        queryUsOptionRankListByKey("2", key, orderBy, order, offset, limit, type, cache)

    suspend fun queryUsOptionRankingList(
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        mktType: Int?,
        cache: Boolean
    ): Result<List<OptionRankBean>, Throwable> =
        queryUsOptionRankingList("2", key, order, offset, limit, type, mktType, cache)

    /**
     * Full overload: baseUrl comes first and cache defaults to false. The overloads in this class
     * always pass both, but outside callers may leave cache out.
     */
    suspend fun listPreUsOptionRankingList(
        baseUrl: String,
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean = false
    ): Result<List<OptionRankBean>, Throwable> {
        // Null arguments stay in the map as entries with null values, so each of the five keys is
        // always present.
        val params = mapOf(
            "key" to key,
            "order" to order,
            "offset" to offset,
            "limit" to limit,
            "type" to type
        )
        // Coroutine cancellation is rethrown; every other Throwable is turned into a failed Result.
        // Callers of this method get other failures as values and not as a thrown exception. Each
        // full overload below follows the same pattern.
        return try {
            // The type argument of requestSuspend has to agree with the declared Result value
            // type, here List<OptionRankBean>, or the method will not compile.
            Result.success(
                requestSuspend<List<OptionRankBean>>(baseUrl, "/hq/listPreUsOptionRankingList", params, cache)
            )
        } catch (e: CancellationException) {
            // This catch must come before the Throwable one, because the first matching clause
            // wins and CancellationException is itself a Throwable. In the other order,
            // cancellation would become a failed Result and the cancelled coroutine would keep
            // running.
            throw e
        } catch (e: Throwable) {
            // Any other error, including one raised inside requestSuspend, is returned rather than
            // thrown, so callers have to inspect the Result to notice it.
            Result.failure(e)
        }
    }

    /**
     * The securityCodes string is sent under a single key exactly as given; nothing here splits,
     * trims or validates it.
     */
    suspend fun queryListOptionChainDataUs(
        baseUrl: String,
        securityCodes: String?,
        cache: Boolean = false
    ): Result<List<OptionChainItem>, Throwable> {
        val params = mapOf(
            "securityCodes" to securityCodes
        )
        return try {
            Result.success(
                requestSuspend<List<OptionChainItem>>(baseUrl, "hq/listOptionChainDataUs", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * This builds the same one-entry map as queryListOptionChainDataUs but sends it on a different
     * path.
     */
    suspend fun queryListPreOptionChainDataUs(
        baseUrl: String,
        securityCodes: String?,
        cache: Boolean = false
    ): Result<List<OptionChainItem>, Throwable> {
        val params = mapOf(
            "securityCodes" to securityCodes
        )
        return try {
            Result.success(
                requestSuspend<List<OptionChainItem>>(baseUrl, "hq/listPreOptionChainDataUs", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Seven nullable strings become seven map entries. The keys are literal strings, so renaming a
     * parameter leaves its key unchanged unless the literal is edited too.
     */
    suspend fun queryOptionChainBaseFrameUs(
        baseUrl: String,
        securityCode: String?,
        expireDate: String?,
        categoryType: String?,
        specialSymbol: String?,
        buzzType: String?,
        expirationType: String?,
        settlementDateType: String?,
        cache: Boolean = false
    ): Result<OptionBaseBean, Throwable> {
        val params = mapOf(
            "securityCode" to securityCode,
            "expireDate" to expireDate,
            "categoryType" to categoryType,
            "specialSymbol" to specialSymbol,
            "buzzType" to buzzType,
            "expirationType" to expirationType,
            "settlementDateType" to settlementDateType
        )
        return try {
            // The value type here is a single OptionBaseBean, not a list.
            Result.success(
                requestSuspend<OptionBaseBean>(baseUrl, "/v1/hq/optionChainBaseFrameUs", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * This overload takes only the base URL and the cache flag.
     */
    suspend fun queryOptionHomeNews(
        baseUrl: String,
        cache: Boolean = false
    ): Result<OptionNewsBean, Throwable> {
        // An empty mapOf gives the compiler no values to infer from, so the key and value types
        // are written out explicitly.
        val params = mapOf<String, Any?>()
        return try {
            Result.success(
                requestSuspend<OptionNewsBean>(baseUrl, "/cms/content/comb/usoption/index", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * This sends the same securityCodes-only map as the chain queries, but its result is a single
     * OptionHomeBean.
     */
    suspend fun queryOptionHomePage(
        baseUrl: String,
        securityCodes: String?,
        cache: Boolean = false
    ): Result<OptionHomeBean, Throwable> {
        val params = mapOf(
            "securityCodes" to securityCodes
        )
        return try {
            Result.success(
                requestSuspend<OptionHomeBean>(baseUrl, "/hq/optionHomePage", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryPreUsOptionRankListByKey(
        baseUrl: String,
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean = false
    ): Result<List<OptionRankBean>, Throwable> {
        // orderBy and order travel as separate keys, giving this map one more entry than the map
        // in listPreUsOptionRankingList.
        val params = mapOf(
            "key" to key,
            "orderBy" to orderBy,
            "order" to order,
            "offset" to offset,
            "limit" to limit,
            "type" to type
        )
        return try {
            Result.success(
                requestSuspend<List<OptionRankBean>>(baseUrl, "/hq/queryPreUsOptionRankListByKey", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryUsOptionInstitutionalChanges(
        baseUrl: String,
        type: String?,
        limit: Int?,
        key: String?,
        upOffset: Int?,
        downOffset: Int?,
        price: String?,
        compareDirect: String?,
        cache: Boolean = false
    ): Result<OptionInsChangesBean, Throwable> {
        // upOffset and downOffset are two independent keys; nothing here relates them or checks
        // their range.
        val params = mapOf(
            "type" to type,
            "limit" to limit,
            "key" to key,
            "upOffset" to upOffset,
            "downOffset" to downOffset,
            "price" to price,
            "compareDirect" to compareDirect
        )
        return try {
            Result.success(
                requestSuspend<OptionInsChangesBean>(baseUrl, "/hq/institutionalChanges", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryUsOptionMoveClosePrice(
        baseUrl: String,
        securityCode: String?,
        dataType: String?,
        tradeDate: String?,
        cache: Boolean = false
    ): Result<OptionMoveClosePriceData, Throwable> {
        // This map has three entries, and any of them may hold null.
        val params = mapOf(
            "securityCode" to securityCode,
            "dataType" to dataType,
            "tradeDate" to tradeDate
        )
        return try {
            Result.success(
                requestSuspend<OptionMoveClosePriceData>(baseUrl, "/hq/queryUsOptionMoveClosePrice", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryUsOptionMoveRankList(
        baseUrl: String,
        quantity: String?,
        turnOver: String?,
        queryDays: String?,
        offset: Int?,
        limit: Int?,
        cache: Boolean = false
    ): Result<OptionChangeMainData, Throwable> {
        // offset and limit pass through unchecked, so a null, zero or negative value reaches
        // requestSuspend as it is.
        val params = mapOf(
            "quantity" to quantity,
            "turnOver" to turnOver,
            "queryDays" to queryDays,
            "offset" to offset,
            "limit" to limit
        )
        return try {
            Result.success(
                requestSuspend<OptionChangeMainData>(baseUrl, "/hq/queryUsOptionMoveRankList", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryUsOptionMoveRankListByFilter(
        baseUrl: String,
        rangeType: String?,
        parentCodes: String?,
        marketAttitudes: String?,
        valueStatusTypes: String?,
        minVolumeOpenInterestRatio: Double?,
        maxVolumeOpenInterestRatio: Double?,
        minUnderlyingMarketCap: Double?,
        maxUnderlyingMarketCap: Double?,
        queryDays: Int?,
        quantity: Double?,
        turnOver: Double?,
        offset: Int?,
        limit: Int?,
        cache: Boolean = false
    ): Result<OptionChangeMainData, Throwable> {
        // The thirteen keys mirror the parameter names one to one, and the Double? and Int? values
        // go in without conversion or bounds checks.
        val params = mapOf(
            "rangeType" to rangeType,
            "parentCodes" to parentCodes,
            "marketAttitudes" to marketAttitudes,
            "valueStatusTypes" to valueStatusTypes,
            "minVolumeOpenInterestRatio" to minVolumeOpenInterestRatio,
            "maxVolumeOpenInterestRatio" to maxVolumeOpenInterestRatio,
            "minUnderlyingMarketCap" to minUnderlyingMarketCap,
            "maxUnderlyingMarketCap" to maxUnderlyingMarketCap,
            "queryDays" to queryDays,
            "quantity" to quantity,
            "turnOver" to turnOver,
            "offset" to offset,
            "limit" to limit
        )
        return try {
            Result.success(
                requestSuspend<OptionChangeMainData>(baseUrl, "/hq/queryUsOptionMoveRankList", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * This builds the same six-key map as queryPreUsOptionRankListByKey, and only the requested
     * path differs.
     */
    suspend fun queryUsOptionRankListByKey(
        baseUrl: String,
        key: String?,
        orderBy: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        cache: Boolean = false
    ): Result<List<OptionRankBean>, Throwable> {
        val params = mapOf(
            "key" to key,
            "orderBy" to orderBy,
            "order" to order,
            "offset" to offset,
            "limit" to limit,
            "type" to type
        )
        return try {
            Result.success(
                requestSuspend<List<OptionRankBean>>(baseUrl, "/hq/queryUsOptionRankListByKey", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun queryUsOptionRankingList(
        baseUrl: String,
        key: String?,
        order: String?,
        offset: Int?,
        limit: Int?,
        type: String?,
        mktType: Int?,
        cache: Boolean = false
    ): Result<List<OptionRankBean>, Throwable> {
        // mktType is the sixth entry, and the other five keys match those of
        // listPreUsOptionRankingList.
        val params = mapOf(
            "key" to key,
            "order" to order,
            "offset" to offset,
            "limit" to limit,
            "type" to type,
            "mktType" to mktType
        )
        return try {
            // The request goes to /hq/listUsOptionRankingList, a path that differs from the method
            // name, so search by path when tracing a server call back to this method.
            Result.success(
                requestSuspend<List<OptionRankBean>>(baseUrl, "/hq/listUsOptionRankingList", params, cache)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    companion object {
        // Hands out a fresh instance on every call.
        @JvmStatic
        fun get(): OptionsAPIsVM = OptionsAPIsVM()
    }
}
