/*
 * Keeps four customer attributes settled on the device and asks the trade finance API only for the
 * ones not yet settled: the initial trade password flag, the derivative experience, the password
 * encryption type and the virtual currency answer. queryUserCustomer builds a pipe-joined field
 * list from local checks and sends one query on the IO dispatcher. applyCustomerInfo then writes
 * each returned field to UserSettings, except the virtual currency answer, which lives only in a
 * companion field for the current process. The check and refresh methods launch background queries
 * through ScopeConfig.globalLaunch and return the cached value at once, so a refreshed value shows
 * only on a later call.
 */
package com.dordevo.trade.common.utils

import com.dordevo.trade.common.bean.CustomerInfoBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import api2.TradeApiFactory
import user.settings.UserSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserCustomerInfoUtil {


    companion object {

        /**
         * 查询用户属性一级表数据
         */
        private suspend fun queryUserCustomer() {
            // Each unsettled field name is followed by "|"; with only encryptType and
            // virCurrencyQuestion unsettled the builder holds "encryptType|virCurrencyQuestion|".
            val builder = StringBuilder()

            if (!hasSetInitPassword()) {
                builder.append("tradePwdSet").append(("|"))
            }
            if (needsDerivativeExperience()) {
                builder.append("derivativeExperience").append(("|"))
            }
            if (readEncryptType() < 0) {
                builder.append("encryptType").append(("|"))
            }
            // The in-memory answer starts at -1 in every process, so this field is requested after
            // each launch until a 1 is stored.
            if (getCachedVirCurrencyQuestion() != 1) {
                builder.append("virCurrencyQuestion").append(("|"))
            }
            // An empty builder means every field is settled, and no request is sent.
            if (builder.length > 1) {
                // dropLast removes the trailing separator, turning
                // "encryptType|virCurrencyQuestion|" into "encryptType|virCurrencyQuestion".
                val params = builder.dropLast(1)
                if (params.length > 1) {
                    params.toString().let {
                        val result = queryCustomerInfo(it)
                        // The same params string is passed on so applyCustomerInfo can tell a
                        // field the server left out from one that was never requested.
                        applyCustomerInfo(it, result)
                    }
                }
            }

        }

        /** Whether every field queryUserCustomer asks for is already settled locally. */
        fun hasCustomerInfo(): Boolean = hasSetInitPassword() && !needsDerivativeExperience() &&
            readEncryptType() >= 0 && getCachedVirCurrencyQuestion() == 1

        /**
         * 检查是否设置过重置交易密码
         */
        fun hasSetInitPassword(): Boolean {
            return UserSettings.getInstance().getValue(
                "hasSetInitPassword",
                false
            )
        }

        /**
         * 应用客户信息结果到本地存储
         * @param result 客户信息数据对象
         */
        private fun applyCustomerInfo(params:String,result : CustomerInfoBean?) {
            // This only ever sets the flag to true, so a value other than 1 leaves an earlier true
            // in place.
            result?.tradePwdSet?.let {
                if (it.toInt() ==1){
                    markInitPasswordSet()
                }
            }
            // A null result leaves every cached value unchanged, because each branch below needs a
            // non-null result or a non-null field.
            val derivativeExperienceType = result?.derivativeExperience
            // derivativeExperience 回包为空 ， 未申请
            if (derivativeExperienceType != null) {
                setDerivativeExperience(derivativeExperienceType.toInt())
            } else if (result != null && params.contains("derivativeExperience")) {
                if (readDerivativeExperience() != 1) {
                    setDerivativeExperience(-99)
                }
            }

            val encryptType = result?.encryptType
            if (encryptType != null) {
                setEncryptType(encryptType.toInt())
            }

            val virCurrencyQuestionType = result?.virCurrencyQuestion

            if (virCurrencyQuestionType != null) {
                updateVirCurrencyQuestion(virCurrencyQuestionType.toInt())
            } else if (result != null && params.contains("virCurrencyQuestion")) {
                if (getCachedVirCurrencyQuestion() != 1) {
                    updateVirCurrencyQuestion(-1)
                }
            }
        }

        /**
         * 判断是否需要查询是否领用期权
         */
        private fun needsDerivativeExperience(): Boolean {
            // Only 1 counts as settled. The values 0, -99 and any others keep the field in the
            // next queryUserCustomer request.
            return readDerivativeExperience() != 1
        }

        /**
         * 读取交易密码加密方式
         */
        fun readEncryptType(): Int {
            return UserSettings.getInstance()
                .getValue("customer_info_encryptType", -1)
        }

        /**
         * 按参数查询客户信息
         */
        private suspend fun queryCustomerInfo(params: String): CustomerInfoBean? {
            return withContext(Dispatchers.IO) {
                TradeApiFactory.tradeFinanceApi().queryCustomerInfo(params).convertOf()
            }
        }

        /**
         * 查询用户属性一级表数据
         */
        private suspend fun queryDerivativeExperience(): Boolean {
            val result = queryCustomerInfo("derivativeExperience")
            applyCustomerInfo("derivativeExperience",result )


            // Gives true only when the server answered 0. A failed call or a missing field gives
            // false.
            return  result?.derivativeExperience?.toInt() == 0
        }

        /**
         * 查询交易密码加密方式
         */
        suspend fun queryEncryptType(): Int? {
            return withContext(Dispatchers.IO){
                // A cached value of 0 or more is returned without any network call. The default -1
                // means it has never been fetched.
                val cache = readEncryptType()
                if (cache > -1) {
                    return@withContext cache
                }
                val info = queryCustomerInfo("encryptType")
                applyCustomerInfo("encryptType", info)
                // Gives the server's value directly, or null when the call failed or the field was
                // absent.
                return@withContext info?.encryptType
            }
        }



        /**
         * 查询用户属性一级表数据
         */
        private suspend fun queryVirtualCurrency(): Boolean {
            val result = queryCustomerInfo("virCurrencyQuestion")
            applyCustomerInfo("virCurrencyQuestion", result)

           return result?.virCurrencyQuestion?.toInt() == 0
        }




        /**
         * 缓存期权体验
         */
        private fun setDerivativeExperience(type: Int) {
            UserSettings.getInstance()
                .putValue("customer_info_derivativeExperience", type)
        }


        /**
         * 缓存交易密码加密方式
         */
        private fun setEncryptType(type: Int) {
            UserSettings.getInstance()
                .putValue("customer_info_encryptType", type)
        }

        /**
         * 标记已设置过重置交易密码
         */
        private fun markInitPasswordSet() {
            UserSettings.getInstance()
                .putValue("hasSetInitPassword", true)
        }



        /**
         * 读取期权体验缓存
         */
        fun readDerivativeExperience(): Int {
            return UserSettings.getInstance()
                .getValue("customer_info_derivativeExperience", -99)


        }


        /**
         * 获取缓存的虚拟货币服务类型
         * 仅在当前进程有效 不缓存 下次重新进入都查询
         */
        private var virCurrencyQuestion: Int = -1
        private fun getCachedVirCurrencyQuestion() =
            virCurrencyQuestion

        private fun updateVirCurrencyQuestion(type: Int) {
            virCurrencyQuestion = type
        }

        /**
         * Once this is -1, the next checkVirCurrencyQuestion starts a query and the next
         * queryUserCustomer includes the field.
         */
        fun resetVirCurrencyQuestion() {
            updateVirCurrencyQuestion(-1)
        }


        /**
         * 读取创建账户期权体验缓存
         */
        fun checkDerivativeExperience(): Boolean {
            // -99 means unknown or not applied: it returns false and starts a refresh. 0 returns
            // true and still refreshes, so a later call can see a change. Any other value, such as
            // 1, returns false with no query.
            return when (readDerivativeExperience()) {
                -99 -> {
                    refreshDerivativeExperience()
                    return false
                }
                0 -> {
                    refreshDerivativeExperience()
                    return true
                }
                else -> false
            }
        }

        /**
         * 读取创建账户虚拟货币缓存
         */
        fun checkVirCurrencyQuestion(): Boolean {
            // Same pattern as checkDerivativeExperience, with -1 as the unknown value and no
            // persistent cache behind it.
            return when (getCachedVirCurrencyQuestion()) {
                -1 -> {
                    refreshVirtualCurrency()
                    return false
                }
                0 -> {
                    refreshVirtualCurrency()
                    return true
                }
                else -> false
            }
        }

        /**
         * 刷新创建账户虚拟货币缓存
         */
        fun refreshVirtualCurrency() {
            // The launch returns right away, so callers get no result and cannot wait for the
            // cache update.
            ScopeConfig.globalLaunch(Dispatchers.IO) {
                queryVirtualCurrency()
            }
        }


        fun triggerQueryUserCustomer() {
            ScopeConfig.globalLaunch(Dispatchers.IO) {
                queryUserCustomer()
            }
        }

        /** On login, the customer fields not yet settled locally are queried. */
        fun onLogin() {
            triggerQueryUserCustomer()
        }

        /** On logout, the per-process virtual currency answer is forgotten. */
        fun onLogout() {
            // Only the in-memory virtual currency answer is cleared. The values stored in
            // UserSettings stay as they were.
            resetVirCurrencyQuestion()
        }

        /** Business notice 3: the derivative experience changed on the server. */
        fun onBizType3() {
            refreshDerivativeExperience()
        }

        /** Business notice 4: the virtual currency answer changed on the server. */
        fun onBizType4() {
            refreshVirtualCurrency()
        }

        /**
         * 刷新创建账户期权缓存
         */
        fun refreshDerivativeExperience() {
            ScopeConfig.globalLaunch(Dispatchers.IO) {
                queryDerivativeExperience()
            }
        }


    }
}
