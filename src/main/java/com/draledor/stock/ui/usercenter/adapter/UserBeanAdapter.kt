package com.draledor.stock.ui.usercenter.adapter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.login_vb.HSUserBean
import com.draledor.stock.bean.UserBean
import app.json.JsonUtils2

object UserBeanAdapter {

    /**
     * Maps the login model onto the older UserBean, or returns null when the JSON round trip
     * throws.
     */
    fun adapterHSUser(hsUserBean: HSUserBean): UserBean? {
        //识别KMP 新用户登录数据模型 适配器 转为 老数据模型UserBean
        HSKLog.d(
            "==HSLOGIN==",
            "反向适配器 adapterHSUser() kmp -> old  enter = ${JsonUtils2.toJsonString(hsUserBean)}"
        )
        val bean = UserBean().also {
            it.sid = hsUserBean.sid
            it.token = hsUserBean.autoLoginToken
            it.isRegister = hsUserBean.justRegistered
        }
        // Member and UserFlagsBean are created through their outer instances, so each is built
        // from that parent object.
        val member = bean.Member().also { member ->
            member.account = hsUserBean.account
            member.agtMarginStatus = hsUserBean.member?.agtMarginStatus
            // Statuses arrive as text: "1" becomes 1 and non-numeric text becomes 0, while null
            // leaves the UserBean default untouched.
            hsUserBean.member?.agtStockStatus?.let { member.agtStockStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.member?.aqmStatus?.let { member.aqmStatus = it.toIntOrNull() ?: 0 }
            member.avatar = hsUserBean.member?.avatar
            member.canReadHq = hsUserBean.member?.canReadHq
            member.countryCode = hsUserBean.member?.countryCode
            member.email = hsUserBean.member?.email
            member.signStatus = hsUserBean.member?.signStatus
            val bean = member.UserFlagsBean().also {
                // AC_DEPOSITED is set only when present; otherwise it keeps its default.
                hsUserBean.flags?.AC_DEPOSITED?.let { deposited -> it.AC_DEPOSITED = deposited.toInt() }
                // A missing flag becomes the text "null" here, not null.
                it.LOGIN_PWD_NOT_SET = hsUserBean.flags?.LOGIN_PWD_NOT_SET.toString()
                it.NPU_HQ_STM_OPTIONS_US = hsUserBean.flags?.NPU_HQ_STM_OPTIONS_US.toString()
                it.NPU_HQ_STM_US_STOCK_ALLUS = hsUserBean.flags?.NPU_HQ_STM_US_STOCK_ALLUS.toString()
                it.NPU_HQ_STM_US_STOCK_NSDQ_BASIC =
                    hsUserBean.flags?.NPU_HQ_STM_US_STOCK_NSDQ_BASIC.toString()
            }
            member.flags = bean
            hsUserBean.member?.hkFundAccStatus?.let { member.hkFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.member?.usFundAccStatus?.let { member.usFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.member?.cnyFundAccStatus?.let { member.cnyFundAccStatus = it.toIntOrNull() ?: 0 }
            hsUserBean.member?.hkFuturesStockStatus?.let { member.hkFuturesStockStatus = it.toIntOrNull() ?: 0 }
            member.hkMarginStatus = hsUserBean.member?.hkMarginStatus
            member.hsNo = hsUserBean.member?.hsNo
            member.lv2 = hsUserBean.member?.lv2
            member.mobile = hsUserBean.member?.mobile
            member.mobileCode = hsUserBean.member?.mobileCode
            member.newHKPermission = hsUserBean.member?.newHKPermission
            member.nickName = hsUserBean.member?.nickName
            hsUserBean.member?.pwdNotSet?.let { member.pwdNotSet = it }
            hsUserBean.member?.status?.let { member.status = it.toIntOrNull() ?: 0 }
            member.stockAccount = hsUserBean.member?.stockAccount
            // tid takes memberId.
            member.tid = hsUserBean.member?.memberId
            member.usMarginStatus = hsUserBean.member?.usMarginStatus
            member.usStockNonProSub = hsUserBean.member?.usStockNonProSub
            hsUserBean.member?.usStockStatus?.let { member.usStockStatus = it.toIntOrNull() ?: 0 }
        }

        bean.member = member
        // Serialising and parsing back returns a new instance built by the JSON mapper; a failure
        // in either step is logged and yields null.
        try {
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
