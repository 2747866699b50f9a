/*
 * Registers an AbsRedirect handler through AutoService, but its navigate ignores every redirect
 * type and value and returns false.
 */
package com.dordevo.brokerranking.extra

import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import com.dordevo.router.redirect.AbsRedirect

@AutoService(value = [AbsRedirect::class])
class BrokerRankingRedirectImpl : AbsRedirect() {
    override fun navigate(redirectType: Int, redirectValue: JSONObject): Boolean {
        return false
    }

}
