/*
 * Gives fixed A/B test answers: requestABTest logs the key and returns the constant group 1 from
 * getTestGroup, and the instance method isATest logs the key and always returns true, whatever key
 * is passed.
 */
package com.hs.kmp.biz.common

import com.hs.kmp.baselib.logger.HSKLog

class ABTestManager {
    companion object {
        private val testGroup = 1;
        @JvmStatic
        fun getTestGroup(): Int {
            return testGroup;
        }

       fun  requestABTest(key:String):Int{
           HSKLog.d("ABTestManager", "requestABTest: $key")
           return getTestGroup();
        }
    }

    enum class ABFunctionEnum {
        Login,
        Register,
        PDP,
        NEWS,
        PUSH,
        BasicConfiguration,
        Pay,
        MarketOptional,
    }

    fun isATest(key: String): Boolean {
        HSKLog.d("ABTestManager", "isATest: $key")
        return true;
    }


}
