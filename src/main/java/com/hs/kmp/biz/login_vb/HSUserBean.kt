/*
 * Holds the signed-in user's session state. It wraps a serializable member record (memberInfo) and
 * adds session fields such as sid, the auto-login token and the login type. Most getters and
 * setters just pass through to memberInfo. When memberInfo is null, getters return "" or null and
 * setters do nothing, so memberInfo must be assigned before any member setter has an effect.
 * setHSLoginType also fills in hsLoginHomeType, and the account lookups search
 * allMarketFundAccountList by fund account type or by opening scope. optionTradeRiskConfirm is
 * @Transient, so it is never serialized and comes back as null after decoding.
 */
package com.hs.kmp.biz.login_vb

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.login_vb.bean.FunAccountType
import model.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 用户信息
 */
@Serializable
data class HSUserBean(
    var memberInfo: MemberInfo? = null,

    var sid: String? = null,
    var autoLoginToken: String? = null,
    var bound: Boolean? = null,
    var deviceToken: String? = null,
    var justRegistered: String? = null,
    var loginResult: String? = null,
    @Transient
    var optionTradeRiskConfirm: Boolean? = null,
    var communityUserName: String? = null,
    var communityUserAvatar: String? = null,
    var hsLoginType: HSLoginType? = null,
    var hsLoginHomeType: HSLoginHomeType? = null,

    ) : QuoteBean {

    /**
     * 会员id
     */
    fun getMemberID() = this.memberInfo?.memberId ?: ""
    /**
     * Returns the same value as getMemberID: an empty string, not null, when memberInfo or
     * memberId is missing.
     */
    fun getMerberID() = this.memberInfo?.memberId ?: ""

    fun getAccount() = this.memberInfo?.account ?: ""

    /**
     * 用户名称
     */
    fun getNickName() = this.memberInfo?.nickName ?: ""

    /**
     * 用户头像
     */
    fun getAvatar() = this.memberInfo?.avatar ?: ""

    /**
     * Does nothing when memberInfo is null, so the avatar is not kept anywhere else and getAvatar
     * then returns "".
     */
    fun setAvatar(avatar: String?) {
        this.memberInfo?.avatar = avatar
    }

    /**
     * 账号ID
     */
    fun getHSNo() = this.memberInfo?.hsNo

    /**
     *  手机号国家码
     */
    fun getMobileCode() = this.memberInfo?.mobileCode ?: ""

    /**
     * Reads the same countryCode field as getContryCode, so the two getter/setter pairs are
     * interchangeable.
     */
    fun getCountryCode() = this.memberInfo?.countryCode ?: ""

    fun setCountryCode(countryCode: String?) {
        this.memberInfo?.countryCode = countryCode
    }

    /**
     *  手机号
     */
    fun getMobile() = this.memberInfo?.mobile ?: ""

    fun setMobile(mobile: String?) {
        this.memberInfo?.mobile = mobile
    }

    fun getContryCode() = this.memberInfo?.countryCode ?: ""

    fun setContryCode(countryCode: String?) {
        this.memberInfo?.countryCode = countryCode
    }

    /**
     *  用户邮箱
     */
    fun getEmail() = this.memberInfo?.email

    fun setEmail(email: String?) {
        this.memberInfo?.email = email
    }

    /**
     *  会员状态
     */
    fun getStatus() = this.memberInfo?.status

    fun setStatus(status: String?) {
        this.memberInfo?.status = status
    }

    /**
     * Gives the last value stored by setHSLoginType or by deserialization; it is null until one of
     * them sets it.
     */
    fun getLoginType() = this.hsLoginType

    fun getSID() = this.sid

    fun setSID(sid: String?) {
        this.sid = sid
    }


    fun getToken() = this.autoLoginToken

    fun setToken(token: String?) {
        this.autoLoginToken = token
    }

    /**
     * 设置登录方式，并同步对应的登录首页类型
     */
    fun setHSLoginType(hsLoginType: HSLoginType) {
        // The login type is stored first and the home type is then derived from it. For example,
        // LOGIN_FINGER leads to MOBILE_PWD and LOGIN_ONEKEY leads to MOBILE_CODE.
        this.hsLoginType = hsLoginType
        // Any HSLoginType not listed here leaves hsLoginHomeType with whatever value it already
        // had.
        when (hsLoginType) {
            HSLoginType.LOGIN_PHONE,
            HSLoginType.LOGIN_THIRD_PARTY,
            HSLoginType.LOGIN_ONEKEY -> {
                setHSLoginHomeType(HSLoginHomeType.MOBILE_CODE)
            }

            HSLoginType.LOGIN_FINGER,
            HSLoginType.LOGIN_PHONE_PWD -> {
                setHSLoginHomeType(HSLoginHomeType.MOBILE_PWD)
            }

            HSLoginType.LOGIN_HSNO_PWD -> {
                setHSLoginHomeType(HSLoginHomeType.HSNO_PWD)
            }

            else -> {
            }
        }
    }

    fun getHSLoginHomeType() = this.hsLoginHomeType

    private fun setHSLoginHomeType(hsLoginHomeType: HSLoginHomeType) {
        this.hsLoginHomeType = hsLoginHomeType
    }


    fun getStockAccount() = this.memberInfo?.stockAccount


    /**
     * 是否完成注册
     */
    fun isRegistered(): Boolean {
        // Only the exact string "1" counts as registered; null, "0" or any other text returns
        // false.
        return this.justRegistered == "1"
    }

    fun getLv2(): String? {
        return this.memberInfo?.lv2
    }

    /**
     * 根据账户ID和市场判断证券账户是否已开通
     */
    fun isOpenSecuritiesAccount(
        accountId: String,
        scopeType: SecuritiesScopeType = SecuritiesScopeType.HK,
    ): Boolean {

        HSKLog.d(
            "isOpenSecuritiesAccount-accountId",
            "accountId: $accountId"
        )
        HSKLog.d(
            "isOpenSecuritiesAccount-allMarketFundAccountList",
            "allMarketFundAccountList: ${memberInfo?.allMarketFundAccountList}"
        )
        // If memberInfo or its account list is null, the block is skipped and the final return
        // false runs.
        this.memberInfo?.allMarketFundAccountList?.let {
            HSKLog.d(
                "isOpenSecuritiesAccount-getMember",
                "allMarketFundAccountList: $it"
            )
            // The return inside this forEach is non-local and leaves isOpenSecuritiesAccount at
            // the first member that has both the accountId and an opening for the scope. If a
            // member has the account but no opening for the scope, the search moves on to the next
            // member.
            it.forEach { member ->
                val accountDetail = member.fundAccountInfo?.accountDetails?.find {
                    it.accountId == accountId
                }

                accountDetail?.let {
                    HSKLog.d(
                        "isOpenSecuritiesAccount",
                        "accountDetail: $accountDetail"
                    )
                    accountDetail.accountOpenings?.let { accountOpenings ->
                        HSKLog.d(
                            "isOpenSecuritiesAccount",
                            "accountOpenings: $accountOpenings"
                        )
                        // Matching is done on scopeType.code, so the default HK scope selects the
                        // opening whose openingItem equals SecuritiesScopeType.HK.code.
                        val accountOpening = accountOpenings.find { item ->
                            item.openingItem == scopeType.code
                        }

                        HSKLog.d(
                            "isOpenSecuritiesAccount",
                            "accountOpening: $accountOpening"
                        )
                        // A null opened flag counts as not opened. The result is true only when
                        // opened is exactly true.
                        accountOpening?.let { openSecuritiesAccount ->
                            return openSecuritiesAccount.opened == true
                        }
                    }
                }
            }
            HSKLog.d(
                "isOpenSecuritiesAccount-false",
                "false"
            )
            // Reached when no member gives a matching opening, which also covers an empty account
            // list.
            return false
        }
        return false
    }

    /**
     * 是否未设置密码
     */
    fun pwdNotSet() = memberInfo?.pwdNotSet ?: false

    /**
     * Has no effect when memberInfo is null, and pwdNotSet() keeps reporting false in that case.
     */
    fun setPwdNotSet(pwdNotSet: Boolean) {
        memberInfo?.pwdNotSet = pwdNotSet
    }

    /**
     * 获取用户信息
     */
    fun getMember() = memberInfo

    fun getFlags(): Flags? {
        return memberInfo?.flags
    }

    /**
     * Picks the first fund account whose type matches the exchange: HK, US and A map to the stock
     * account type. For example, FUTURE returns the first number of the first futures account,
     * wrapped in a one-element list. The result is null when exchangeType is null or unlisted, or
     * when no account, account info or number is present.
     */
    fun getAccountList(exchangeType: ExchangeType?): List<String>? {
        return memberInfo?.allMarketFundAccountList?.firstOrNull { fundAccount ->
            return@firstOrNull when (exchangeType) {
                // The labelled return only ends this firstOrNull predicate; it does not leave the
                // function.
                ExchangeType.HK, ExchangeType.US, ExchangeType.A -> fundAccount.fundAccountType == FunAccountType.ACCOUNT_TYPE_STOCK.type
                ExchangeType.FUTURE -> fundAccount.fundAccountType == FunAccountType.ACCOUNT_TYPE_FUTURES.type
                ExchangeType.CRYPTO_HBL -> fundAccount.fundAccountType == FunAccountType.ACCOUNT_TYPE_VA.type
                else -> false
            }
        }?.fundAccountInfo?.fundAccountList?.getOrNull(0)?.let {
            // This return leaves getAccountList itself. When the let is skipped, the whole
            // safe-call chain evaluates to null, and that null becomes the function's result.
            return listOf(it)
        }
    }

    fun getAgtMarginStatus(): String? {
        return memberInfo?.agtMarginStatus
    }

    fun setAgtMarginStatus(agtMarginStatus: String?) {
        memberInfo?.agtMarginStatus = agtMarginStatus
    }

    fun getAgtStockStatus(): String? {
        return memberInfo?.agtStockStatus
    }

    fun setAgtStockStatus(agtStockStatus: String?) {
        memberInfo?.agtStockStatus = agtStockStatus
    }

    fun getAqmStatus(): String? {
        return memberInfo?.aqmStatus
    }

    fun setAqmStatus(aqmStatus: String?) {
        memberInfo?.aqmStatus = aqmStatus
    }

    fun getCanReadHq(): String? {
        return memberInfo?.canReadHq
    }

    fun setCanReadHq(canReadHq: String?) {
        memberInfo?.canReadHq = canReadHq
    }

    fun getCnyFundAccStatus(): String? {
        return memberInfo?.cnyFundAccStatus
    }

    fun setCnyFundAccStatus(cnyFundAccStatus: String?) {
        memberInfo?.cnyFundAccStatus = cnyFundAccStatus
    }


    /**
     * 从 allMarketFundAccountList 中找到虚拟资产类型的账户，
     * 取其 fundAccountInfo.fundAccountList 的第一个元素作为用户的虚拟币账号。
     */
    fun getCryptoAccount(exchangeTpe: ExchangeType?): String? {
        // Takes the first account of the virtual-asset type and returns the first entry of its
        // fundAccountList. The result is null if memberInfo, the list, the account info or the
        // entry is missing.
        val cryptoAccountNum = memberInfo?.allMarketFundAccountList?.firstOrNull { fundAccount ->
            fundAccount.fundAccountType == FunAccountType.ACCOUNT_TYPE_VA.type
        }?.fundAccountInfo?.fundAccountList?.getOrNull(0)
        HSKLog.d("===-=-=-=-=-=-=getCryptoAccount", "cryptoAccountNum = $cryptoAccountNum")
        return cryptoAccountNum
    }

    fun getCryptoStatus(): String? {
        return memberInfo?.cryptoAccStatus
    }

    fun setCryptoStatus(cryptoStatus: String?) {
        memberInfo?.cryptoAccStatus = cryptoStatus
    }

    fun getHkFundAccStatus(): String? {
        return memberInfo?.hkFundAccStatus
    }

    fun setHkFundAccStatus(hkFundAccStatus: String?) {
        memberInfo?.hkFundAccStatus = hkFundAccStatus
    }

    fun getHkFuturesStockStatus(): String? {
        return memberInfo?.hkFuturesStockStatus
    }

    fun setHkFuturesStockStatus(hkFuturesStockStatus: String?) {
        memberInfo?.hkFuturesStockStatus = hkFuturesStockStatus
    }

    fun getHkMarginStatus(): String? {
        return memberInfo?.hkMarginStatus
    }

    fun setHkMarginStatus(hkMarginStatus: String?) {
        memberInfo?.hkMarginStatus = hkMarginStatus
    }

    /**
     * Like the other member setters, this is dropped silently when memberInfo is null, so getLv2
     * still returns null.
     */
    fun setLv2(lv2: String?) {
        memberInfo?.lv2 = lv2
    }

    fun getNewHKPermission(): String? {
        return memberInfo?.newHKPermission
    }

    fun setNewHKPermission(newHKPermission: String?) {
        memberInfo?.newHKPermission = newHKPermission
    }

    fun setNickName(nickName: String?) {
        memberInfo?.nickName = nickName
    }

    fun getSignStatus(): String? {
        return memberInfo?.signStatus
    }

    fun setSignStatus(signStatus: String?) {
        memberInfo?.signStatus = signStatus
    }

    fun getUsFundAccStatus(): String? {
        return memberInfo?.usFundAccStatus
    }

    fun setUsFundAccStatus(usFundAccStatus: String?) {
        memberInfo?.usFundAccStatus = usFundAccStatus
    }

    fun getUsMarginStatus(): String? {
        return memberInfo?.usMarginStatus
    }

    fun setUsMarginStatus(usMarginStatus: String?) {
        memberInfo?.usMarginStatus = usMarginStatus
    }

    fun getUsStockNonProSub(): String? {
        return memberInfo?.usStockNonProSub
    }

    fun setUsStockNonProSub(usStockNonProSub: String?) {
        memberInfo?.usStockNonProSub = usStockNonProSub
    }

    fun getUsStockStatus(): String? {
        return memberInfo?.usStockStatus
    }

    fun setUsStockStatus(usStockStatus: String?) {
        memberInfo?.usStockStatus = usStockStatus
    }


}
