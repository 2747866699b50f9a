/*
 * Converts a login HSUserBean into the older UserBean model. It copies session fields, then member
 * fields and flags, and finally round-trips the built bean through JSON serialization and parsing.
 * The object holds no state; each call builds fresh instances and returns null if the JSON step
 * throws.
 */
package com.draledor.stock.ui.usercenter.adapter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSUserBean
import com.draledor.stock.bean.UserBean
import app.json.JsonUtils2

object UserBeanAdapter {

    /**
     * The returned bean is the one parsed back from JSON, not the instance assembled here. The
     * input is logged as JSON on entry.
     */
    fun adapterHSUser(hsUserBean: HSUserBean): UserBean? {
        //识别KMP 新用户登录数据模型 适配器 转为 老数据模型UserBean
        HSKLog.d(
            "==HSLOGIN==",
            "反向适配器 adapterHSUser() kmp -> old  enter = ${JsonUtils2.toJsonString(hsUserBean)}"
        )
        // The session fields map as sid to sid, autoLoginToken to token, and justRegistered to
        // isRegister.
        val bean = UserBean().also {
            it.sid = hsUserBean.sid
            it.token = hsUserBean.autoLoginToken
            it.isRegister = hsUserBean.justRegistered
        }
        // Member is constructed through the bean instance, so it is an inner class tied to that
        // bean.
        val member = bean.Member().also { member ->
            member.account = hsUserBean.getAccount()
            member.agtMarginStatus = hsUserBean.memberInfo?.agtMarginStatus
            // Status strings become Int, and non-numeric text becomes 0, for example "2" to 2 and
            // "x" to 0. A null source skips the assignment and leaves Member's own default.
            hsUserBean.memberInfo?.agtStockStatus?.let { member.agtStockStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.memberInfo?.aqmStatus?.let { member.aqmStatus = it.toIntOrNull() ?: 0 }
            member.avatar = hsUserBean.memberInfo?.avatar
            member.canReadHq = hsUserBean.memberInfo?.canReadHq
            member.countryCode = hsUserBean.memberInfo?.countryCode
            member.email = hsUserBean.memberInfo?.email
            member.signStatus = hsUserBean.memberInfo?.signStatus
            // This local bean shadows the outer UserBean only inside this block. It holds the
            // flags object created through member.
            val bean = member.UserFlagsBean().also {
                // AC_DEPOSITED is copied only when flags and the field are both present.
                hsUserBean.getFlags()?.AC_DEPOSITED?.let { deposited -> it.AC_DEPOSITED = deposited.toInt() }
                // If flags or the field is null, toString stores the text "null" rather than null,
                // and the same applies to the next three flags.
                it.LOGIN_PWD_NOT_SET = hsUserBean.getFlags()?.LOGIN_PWD_NOT_SET.toString()
                it.NPU_HQ_STM_OPTIONS_US = hsUserBean.getFlags()?.NPU_HQ_STM_OPTIONS_US.toString()
                it.NPU_HQ_STM_US_STOCK_ALLUS = hsUserBean.getFlags()?.NPU_HQ_STM_US_STOCK_ALLUS.toString()
                it.NPU_HQ_STM_US_STOCK_NSDQ_BASIC =
                    hsUserBean.getFlags()?.NPU_HQ_STM_US_STOCK_NSDQ_BASIC.toString()
            }
            member.flags = bean
            hsUserBean.memberInfo?.hkFundAccStatus?.let { member.hkFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.memberInfo?.usFundAccStatus?.let { member.usFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.memberInfo?.cnyFundAccStatus?.let { member.cnyFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.memberInfo?.hkFuturesStockStatus?.let { member.hkFuturesStockStatus = it.toIntOrNull() ?: 0 }
            member.hkMarginStatus = hsUserBean.memberInfo?.hkMarginStatus
            member.hsNo = hsUserBean.memberInfo?.hsNo
            member.lv2 = hsUserBean.memberInfo?.lv2
            member.mobile = hsUserBean.memberInfo?.mobile
            member.mobileCode = hsUserBean.memberInfo?.mobileCode
            member.newHKPermission = hsUserBean.memberInfo?.newHKPermission
            member.nickName = hsUserBean.memberInfo?.nickName
            // pwdNotSet is copied unchanged and only when it is non-null.
            hsUserBean.memberInfo?.pwdNotSet?.let { member.pwdNotSet = it }
            hsUserBean.memberInfo?.status?.let { member.status = it.toIntOrNull() ?: 0 }
            member.stockAccount = hsUserBean.memberInfo?.stockAccount
            // memberId is stored as tid.
            member.tid = hsUserBean.memberInfo?.memberId
            member.usMarginStatus = hsUserBean.memberInfo?.usMarginStatus
            member.usStockNonProSub = hsUserBean.memberInfo?.usStockNonProSub
            hsUserBean.memberInfo?.usStockStatus?.let { member.usStockStatus = it.toIntOrNull() ?: 0 }
        }

        // The shadowing ended with the flags block, so this is the outer UserBean.
        bean.member = member
        try {
            // The bean is serialized and then parsed back as a new UserBean, and both the JSON and
            // the result go through JsonUtils2.
            val json = JsonUtils2.toJsonString(bean)
            HSKLog.d(
                "==HSLOGIN==",
                "反向适配器 adapterHSUser()  kmp -> old   json = $json"
            )
            return JsonUtils2.parseBean(json, UserBean::class.java)
        } catch (e: Exception) {
            HSKLog.d(
                "==HSLOGIN==",
                "反向适配器 adapterHSUser()  kmp -> old  error msg = ${e.message}"
            )
            return null
        }
    }

}
