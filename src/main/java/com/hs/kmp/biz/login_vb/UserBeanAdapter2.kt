/*
 * Reshapes a login JSON object into the form HSUserBean decodes from. It drops "ro", renames
 * "token" to "autoLoginToken" and "isRegister" to "justRegistered", and moves "member" to
 * "memberInfo" with its "tid" renamed "memberId". The edited map is encoded back to text and
 * decoded with the shared JsonUtils.json instance.
 */
package com.hs.kmp.biz.login_vb

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * HSUserBean Json 适配
 *
 */
object UserBeanAdapter2 {

    /**
     * Returns null for null or empty input, and for any parse, cast or decode failure, which is
     * logged rather than thrown.
     */
    fun toUserBean(json: String?): HSUserBean? {
        if (json.isNullOrEmpty()) {
            return null
        }

        try {
            val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(json)
            // A top-level array or primitive fails this cast and falls into the catch.
            val userBean = (jsonElement as JsonObject).toMutableMap()

            if (userBean.containsKey("ro")) {
                userBean.remove("ro")
            }

            if (userBean.containsKey("token")) {
                userBean.remove("token")?.let { userBean["autoLoginToken"] = it }
            }

            if (userBean.containsKey("isRegister")) {
                userBean.remove("isRegister")?.let { userBean["justRegistered"] = it }
            }

            if (userBean.containsKey("member")) {
                // If "member" is not an object, jsonObject throws, so the whole conversion returns
                // null.
                val memberInfoMap = userBean.remove("member")?.jsonObject?.toMutableMap()
                if (memberInfoMap != null) {
                    if (memberInfoMap.containsKey("tid")) {
                        memberInfoMap.remove("tid")?.let { memberInfoMap["memberId"] = it }
                    }
                    userBean["memberInfo"] = JsonObject(memberInfoMap)
                }
            }

            val userBeaJsonElement = JsonObject(userBean)
            val encodeToString = JsonUtils.json.encodeToString(JsonObject.serializer(), userBeaJsonElement)

            return JsonUtils.json.decodeFromString<HSUserBean>(encodeToString)
        } catch (e: Exception) {
            HSKLog.d("==HSLOGIN==", "KMP适配 adapter() 8888 error = ${e.message}")
        }
        return null
    }

}
