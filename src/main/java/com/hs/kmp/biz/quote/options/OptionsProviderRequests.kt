package com.hs.kmp.biz.quote.options

import arrow.core.Either
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
import com.hs.kmp.datacenter.DefaultCacheWriter
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/** Stores the profit/loss parameters as JSON under memoryKey. */
internal suspend fun writeProfitLossParamCache(memoryKey: String, data: OptionCombProfitLossResp) =
    DefaultCacheWriter(memoryKey, data)

/** Requests the profit/loss parameters; the payload is read from "data" unless params.enabled. */
@Suppress("UNCHECKED_CAST")
internal suspend fun fetchProfitLossParam(params: ApiParams): Either<HttpError, RespData<OptionCombProfitLossResp>> =
    Requests.request<OptionCombProfitLossResp>(params) as Either<HttpError, RespData<OptionCombProfitLossResp>>

/** Stores the institutional changes as JSON under memoryKey. */
internal suspend fun saveInstitutionalChanges(memoryKey: String, data: OptionInsChangesBean) =
    DefaultCacheWriter(memoryKey, data)

/** Requests the US option institutional changes. */
@Suppress("UNCHECKED_CAST")
internal suspend fun requestOriginalInstitutionalChanges(params: ApiParams): Either<HttpError, RespData<OptionInsChangesBean>> =
    Requests.request<OptionInsChangesBean>(params) as Either<HttpError, RespData<OptionInsChangesBean>>

/** Reads the option chain rows stored under this provider's memoryKey; null when missing or unreadable. */
internal suspend fun DcProvider.cacheFromDB(): List<OptionChainItem>? {
    val json = try {
        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }
    return try {
        JsonUtils.json.decodeFromString(ListSerializer(OptionChainItem.serializer()).nullable, json)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
        null
    }
}

/** Reads the close prices stored under memoryKey by saveMoveClosePrice; null when missing or unreadable. */
internal suspend fun readMoveClosePrice(memoryKey: String): OptionMoveClosePriceData? {
    val json = try {
        DcCacheUtil.commonRepository.selectByKey0(memoryKey).first().getOrNull(0)?.value_.orEmpty()
    } catch (e: Exception) {
        ""
    }
    return try {
        JsonUtils.json.decodeFromString(OptionMoveClosePriceData.serializer().nullable, json)
    } catch (e: Exception) {
        HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
        null
    }
}
