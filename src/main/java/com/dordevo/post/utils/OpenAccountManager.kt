/*
 * Asks DeepShareDataProvider for account statuses and reports one account type and an open count
 * through CallBack. getAccountType wraps the caller's callback in AccountStatusAdapter, and the
 * provider passes that adapter a map from type keys to status codes.
 */
package com.dordevo.post.utils

import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import java.util.HashMap

/**
 * 账户开户管理工具类
 */
object OpenAccountManager {

    /**
     * 查询开户状态结果回调
     */
    interface CallBack {
        fun openAccountType(accountType: String, openCount: Int)
    }

    fun getAccountType(callBack: CallBack) {
        val accountStatusAdapter = AccountStatusAdapter(callBack)
        DeepShareDataProvider.getInstance().getAccountStatus(accountStatusAdapter)
    }

    private fun isOpenAccountType(accountType: Int): Boolean {
        // The range 1..1 holds only 1, so a status counts as open exactly when it is 1.
        return IntRange(1, 1).contains(accountType)
    }

    /**
     * 开户状态查询结果
     */
    class AccountStatusAdapter(private val callBack: CallBack) : DeepShareDataProvider.AccountCallBack {
        override fun handleAccountStatus(statusMap: HashMap<String, Int>) {

            val isOpenK = statusMap["K"]?.let { OpenAccountManager.isOpenAccountType(it) }
            val isOpenP = statusMap["P"]?.let { OpenAccountManager.isOpenAccountType(it) }
            val isOpenA = statusMap["A"]?.let { OpenAccountManager.isOpenAccountType(it) }
            val isOpenB = statusMap["v,t"]?.let { OpenAccountManager.isOpenAccountType(it) }
            // Counts the open K, P, A and "v,t" entries; absent keys add 0.
            val openCount = (if (isOpenK == true) 1 else 0) +
                    (if (isOpenP == true) 1 else 0) +
                    (if (isOpenA == true) 1 else 0) +
                    (if (isOpenB == true) 1 else 0)

            // Reports only the first open type in the order K, P, then A or "v,t", with "v,t"
            // reported as "A". When none is 1 the callback is not called. Example: {K=0, P=1, A=1}
            // gives ("P", 2).
            if (statusMap["K"] == 1) {
                callBack.openAccountType("K", openCount)
            } else if (statusMap["P"] == 1) {
                callBack.openAccountType("P", openCount)
            } else if (statusMap["A"] == 1 || statusMap["v,t"] == 1) {
                callBack.openAccountType("A", openCount)
            }
        }
    }
}
