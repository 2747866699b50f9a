/*
 * Wraps PlatformApi agreement calls in suspend functions that each reduce a response to a simple
 * answer: whether listed agreements or business types are signed, an agreement's content, whether
 * crypto trading is allowed, and the outcome of signing. A missing or empty response counts as
 * signed or allowed, so only an explicit false status blocks the caller. The object holds no
 * state, so its calls need no set order.
 */
package com.hs.kmp.biz.platform.agreement

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.biz.platform.PlatformApi
import com.hs.kmp.biz.platform.bean.AgreementBean
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 协议签署管理层
 */
object AgreementSignHelper {

    fun warmUp(){}

    /**
     * 校验是否签署协议
     *
     * @param agreementIds 协议id,以逗号分隔
     * @return 是否完成了对应协议的签署
     */
    suspend fun checkPlatformSignAgreement(agreementIds: String): Boolean {
        // Ids are matched exactly against each returned agreementId, so spaces around commas stay
        // part of an id.
        val agreementList = agreementIds.split(",")
        val dataList = PlatformApi.requestCheckPlatformSignAgreement(agreementIds)
        HSKLog.d("checkAndSignAgreement", "api——默认已签署")
        if (dataList.isNullOrEmpty())
            HSKLog.d("checkAndSignAgreement", "api——接口没有返回签署数据")
        // Starts true, so a null or empty list, entries for other ids, or a null signed flag all
        // leave the result signed; any matching entry with signed == false makes it false, and the
        // loop still runs to the end to log every entry.
        var signed = true
        dataList?.forEach {
            if (agreementList.contains(it?.agreementId)) {
                if (it?.signed == false) {
                    HSKLog.d("checkAndSignAgreement", "api——接口返回协议未签署")
                    signed = false
                }
            } else HSKLog.d("checkAndSignAgreement", "api——接口返回的签署数据，不包含当前协议")
        }
        return signed
    }


    /**
     * 监测是否需要完成协议签署
     * @param bizType 业务类型,以逗号分隔
     *
     * @return 是否完成了对应协议的签署
     */
    suspend fun checkSignAgreement(bizType: String): Boolean {
        val agreementList = bizType.split(",")
        val data = PlatformApi.requestCheckSignAgreement(bizType)
        // Returns false at the first requested business type whose signStatus is false; null data,
        // a null status or unrequested types all give true.
        data?.signStatus?.forEach {
            if(agreementList.contains(it?.bizType))
                if (it?.signStatus==false)return false
        }
        return true
    }

    /**
     * 获取协议内容
     * @param agreementId 协议id
     *
     * @return AgreementBean
     */
    suspend fun queryAgreementContent(agreementId: String): AgreementBean? {
        val data = PlatformApi.requestPlatformAgreementContent(agreementId)
        HSKLog.d("getOptionPreMarketAgreementContent", "$data")
        return data
    }

    /**
     *  是否支持交易
     * @return CryptoCurrencyTradingBean
     */
    suspend fun requestIsAllowTradeCrypto(): CryptoCurrencyTradingBean {
        val data = PlatformApi.requestIsAllowTradeCrypto()
        // A null response falls back to allowing trade.
        return data ?: CryptoCurrencyTradingBean(true)
    }

    /**
     * 签署协议
     *
     * @param agreementId 协议id
     * @return Pair<Boolean, String?>
     *                   Boolean-是否签署成功
     *
     */
    suspend fun signAgreement(agreementId: String): Pair<Boolean, String?> {
        try {
            val result = PlatformApi.requestSignAgreement(agreementId)
            HSKLog.d(
                "signAgreement",
                "agreementId=$agreementId, signStatus=${result?.data?.signStatus}, respCode=${result?.ro?.respCode}, respMsg=${result?.ro?.respMsg}",
            )
            // Success needs the status string to be exactly SIGN_SUCCESS; the message is the
            // response's respMsg and may be null.
            return Pair(
                result?.data?.signStatus == "SIGN_SUCCESS",
                result?.ro?.respMsg,
            )
        } catch (e: HsNetworkException) {
            // Only HsNetworkException becomes a failed result carrying its message; other
            // exceptions reach the caller.
            return Pair(
                false,
                e.message,
            )
        }
    }
}
