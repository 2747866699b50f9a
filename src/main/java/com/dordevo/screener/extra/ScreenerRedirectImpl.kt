/*
 * Registered through AutoService as an AbsRedirect, this handles redirect type 85 by opening the
 * selection list with data type 10000 and an empty path map, then returns true; any other type
 * returns false.
 */
package com.dordevo.screener.extra

import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import com.dordevo.router.redirect.AbsRedirect
import screener.SelectionNavigator

@AutoService(AbsRedirect::class)
class ScreenerRedirectImpl : AbsRedirect() {
    override fun navigate(redirectType: Int, redirectValue: JSONObject): Boolean {
        when (redirectType) {
            /** 选股 */
            85 -> {
                SelectionNavigator.openSelectionList(activity, 10000, HashMap())
                return true
            }
        }
        return false
    }
}
