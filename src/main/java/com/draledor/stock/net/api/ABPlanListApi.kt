/*
 * Caches A/B plan strings by business id from the home API and resolves a plan for callers,
 * falling back to a default. loadDefaultBizIds sets the shared id list to 1 and 105 and fills
 * bizPlanList through PlanCacheObserver. checkHotSearch, for id 1, answers from that cache when it
 * is filled. Otherwise it fetches the same ids and replies through HotSearchObserver on the main
 * thread. inPlanList reads only the cache.
 */
package com.draledor.stock.net.api

import android.text.TextUtils
import app.api2.ApiProvider
import callback.ResultObserver
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.home.ABPlanBean

object ABPlanListApi {

    // bizId 1：热搜词
    private val bizIdList = ArrayList<Int>()

    // 每项含 bizId 及其字符串类型的A/B方案
    private var bizPlanList : List<ABPlanBean> = ArrayList()

    @JvmStatic
    fun checkHotSearch(cb: Callback?, defaultPlan: String) {
        val bizId = 1
        // A null callback ends the call with no request.
        if (cb == null) {
            return
        }
        loadHotSearchPlan(bizId, cb, defaultPlan)
    }

    @Synchronized
    private fun loadHotSearchPlan(bizId: Int, cb: Callback, defaultPlan: String) {
        // An empty cache, whether never loaded or loaded with an empty list, triggers a request.
        // That request sends whatever bizIdList holds, and the list stays empty until
        // loadDefaultBizIds runs.
        if (bizPlanList.isNotEmpty()) {
            resolvePlan(bizId, bizPlanList, cb, defaultPlan)
        } else {
            val bizIds = bizIdList.joinToString(",")
            ApiProvider.getHomeApi().checkAbPlans(bizIds).subscribeOnMainThread(HotSearchObserver(bizId, cb, defaultPlan))
        }
    }

    @JvmStatic
    fun loadDefaultBizIds() {
        bizIdList.clear()
        bizIdList.add(1)
        bizIdList.add(105)
        fetchBizPlans(bizIdList)
    }

    private fun fetchBizPlans(bizIdList: List<Int>) {
        val bizIds = bizIdList.joinToString(",")
        ApiProvider.getHomeApi().checkAbPlans(bizIds).subscribeDirect(PlanCacheObserver())
    }

    private fun resolvePlan(bizId: Int, planList: List<ABPlanBean>, cb: Callback, defaultPlan: String) {
        var plan: String? = null
        if (planList.isNotEmpty()) {
            for (item in planList) {
                // Ids are compared as text, so 1 matches an item whose bizId is "1". The first
                // match wins.
                if (item != null && TextUtils.equals(TextFormatUtils.toStringOrEmpty(bizId), item.bizId)) {
                    plan = item.bizPlan
                    break
                }
            }
        }
        // No match, or a match whose plan is null, yields defaultPlan.
        cb.onResult(plan ?: defaultPlan)
    }

    @JvmStatic
    @JvmOverloads
    fun inPlanList(bizId: Int, defaultPlan: String = ""): String {
        if (bizPlanList.isNotEmpty()) {
            for (plan in bizPlanList) {
                if (TextUtils.equals(TextFormatUtils.toStringOrEmpty(bizId), plan.bizId)) {
                    // This path makes no request, so an empty cache returns defaultPlan at once.
                    return plan.bizPlan ?: defaultPlan
                }
            }
        }
        return defaultPlan
    }

    /**
     * Receives the resolved plan, which is never null.
     */
    fun interface Callback {
        fun onResult(plan: String)
    }

    class HotSearchObserver : ResultObserver<List<ABPlanBean>> {
        private val bizId: Int
        private val cb: Callback
        private val defaultPlan: String

        constructor(bizId: Int, cb: Callback, defaultPlan: String) {
            this.bizId = bizId
            this.cb = cb
            this.defaultPlan = defaultPlan
        }

        public override fun onResult(data: List<ABPlanBean>) {
            // The response replaces the shared cache, so later checks resolve without a request.
            bizPlanList = data
            resolvePlan(bizId, bizPlanList, cb, defaultPlan)
        }

        public override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            // On failure the caller still gets an answer: the default plan.
            cb.onResult(defaultPlan)
        }
    }

    class PlanCacheObserver : ResultObserver<List<ABPlanBean>>() {
        public override fun onResult(data: List<ABPlanBean>) {
            // Only fills the cache, since no callback waits on this request.
            bizPlanList = data
        }
    }
}
