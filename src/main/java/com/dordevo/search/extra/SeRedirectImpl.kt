/*
 * Routes numeric redirect types from a JSON payload to screens in the search module. Type 142
 * opens the hot list page with a tab position and a market code, and type 22 opens the search
 * screen with optional keywords. `navigate` returns true when it handles the type and false for
 * any other type. The companion's `startSearchActivity` is the shared launch path, and
 * `SearchProvider` calls it as well.
 */
package com.dordevo.search.extra

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.google.auto.service.AutoService
import com.dordevo.router.redirect.AbsRedirect
import com.dordevo.search.R
import com.dordevo.search.SearchActivity
import com.dordevo.search.hot.HotParticularFragment
import router.PageRouter

@AutoService(AbsRedirect::class)
class SeRedirectImpl : AbsRedirect() {
    override fun navigate(redirectType: Int, redirectValue: JSONObject): Boolean {
        when (redirectType) {
            142 -> {
                val integer = redirectValue.getInteger("tab")
                // Only a "tab" value of exactly 2 selects position 1. A missing value or any other
                // number falls back to position 0.
                val tab = integer != null && integer == 2
                if (tab) {
                    val type = redirectValue.getString("marketType")
                    // The market code is 3 only for the exact string "US". Null or any other
                    // string gives 2, so "HK" gives 2.
                    val marketType =
                        if (type != null && TextUtils.equals("US", type)) 3 else 2
                    // Position 1 is the capital-inflow tab and position 0 is the hot-search tab,
                    // following the order in `HotParticularFragment.getTabTitles`. mABCaseType is
                    // passed empty.
                    HotParticularFragment.start(activity, 1, marketType, "", "push推送")
                } else {
                    val type = redirectValue.getString("marketType")
                    val marketType =
                        if (type != null && TextUtils.equals("US", type)) 3 else 2
                    HotParticularFragment.start(activity, 0, marketType, "", "push推送")
                }
            }
            22 -> {
                val keywords = redirectValue.getString("keywords")
                startSearchActivity(activity, true, keywords)
            }
            else -> return false
        }
        // Both handled types reach this line. Only the else branch returns false.
        return true
    }

    companion object {
        fun startSearchActivity(
            activity: Activity,
            customTransition: Boolean,
            keywords: String?
        ) {
            // `FLAG_ACTIVITY_SINGLE_TOP` reuses a `SearchActivity` already at the top of the task
            // instead of stacking a second one.
            PageRouter.forClass(SearchActivity::class.java)
                .putExtra("custom_transition", customTransition)
                .putExtra("keywords", keywords)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start(activity)
            // The slide-in animation is applied only on request. `overridePendingTransition` has
            // to come after the start call to affect that transition.
            if (customTransition) {
                activity.overridePendingTransition(
                    R.anim.slide_in_down,
                    R.anim.activity_stay
                )
            }
        }
    }
}
