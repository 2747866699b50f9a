/*
 * Holds eight account status flags as nullable Ints, read and written by kotlinx.serialization
 * under their upper-case property names. Each reader returns true only when its field equals
 * exactly 1, so null, 0 or any other number, such as 2, reads as false. Each writer stores 1 for
 * true and 0 for false, never null, so a written flag is serialized as a number rather than left
 * absent.
 */
package com.hs.kmp.biz.login_vb

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class Flags(
    /**
     * (1)开户银行已入金
     * (0)开户银行未入金
     */
    var AC_DEPOSITED: Int? = null,
    /**
     * 1 已开户
     * 0, null 未开户
     */
    var AC_OPENED: Int? = null,
    /**
     * 1 未设置登录密码
     * 0
     */
    var LOGIN_PWD_NOT_SET: Int? = null,

    /**
     * 1 签过三级风险，期权
     * 0
     */
    var NPU_HQ_STM_OPTIONS_US: Int? = null,
    /**
     * 	1 美股标普级
     * 	0
     */
    var NPU_HQ_STM_US_STOCK_ALLUS: Int? = null,
    /**
     * 	1 美股基础级
     * 	0
     */
    var NPU_HQ_STM_US_STOCK_NSDQ_BASIC: Int? = null,
    /**
     * 债券是否开户
     */
    var AC_OPENED_BOND_HKD: Int? = null,
    var AC_OPENED_BOND_USD: Int? = null,
): QuoteBean{

    /**
     * A flag missing from the input stays null and gives the same false as an explicit 0, so
     * callers cannot tell the two apart here.
     */
    fun acDeposited(): Boolean =
        AC_DEPOSITED != null && AC_DEPOSITED == 1

    fun acOpened(): Boolean =
        AC_OPENED != null && AC_OPENED == 1

    fun loginPwdNotSet(): Boolean =
        LOGIN_PWD_NOT_SET != null && LOGIN_PWD_NOT_SET == 1

    fun npuHqStmOptionsUs(): Boolean =
        NPU_HQ_STM_OPTIONS_US != null && NPU_HQ_STM_OPTIONS_US == 1

    fun npuHqStmUsStockAllus(): Boolean =
        NPU_HQ_STM_US_STOCK_ALLUS != null && NPU_HQ_STM_US_STOCK_ALLUS == 1

    fun npuHqStmUsStockNsdqBasic(): Boolean =
        NPU_HQ_STM_US_STOCK_NSDQ_BASIC != null && NPU_HQ_STM_US_STOCK_NSDQ_BASIC == 1

    fun acOpenedBondHkd(): Boolean =
        AC_OPENED_BOND_HKD != null && AC_OPENED_BOND_HKD == 1

    fun acOpenedBondUsd(): Boolean =
        AC_OPENED_BOND_USD != null && AC_OPENED_BOND_USD == 1

    fun setAcDeposited(isAcDeposited: Boolean){
        AC_DEPOSITED = if (isAcDeposited)
            1
        else
            0
    }

    fun setAcOpened(isAcOpened: Boolean){
        AC_OPENED = if (isAcOpened)
            1
        else
            0
    }

    fun setAcOpenedBondHkd(isAcOpened: Boolean){
        AC_OPENED_BOND_HKD = if (isAcOpened)
            1
        else
            0
    }

    fun setAcOpenedBondUsd(isAcOpened: Boolean){
        AC_OPENED_BOND_USD = if (isAcOpened)
            1
        else
            0
    }

    fun setLoginPwdNotSet(isLoginPwdNotSet: Boolean){
        LOGIN_PWD_NOT_SET = if (isLoginPwdNotSet)
            1
        else
            0
    }

    /**
     * Shares its name with the reader above but takes a Boolean, which selects this overload; it
     * writes the options flag.
     */
    fun npuHqStmOptionsUs(optionsUs: Boolean){
        NPU_HQ_STM_OPTIONS_US = if (optionsUs)
            1
        else
            0
    }

    fun setNpuHqStmUsStockAllus(usStock: Boolean){
        NPU_HQ_STM_US_STOCK_ALLUS = if (usStock)
            1
        else
            0
    }

    /**
     * After any writer runs, its field is 0 or 1, so the matching reader returns the Boolean that
     * was passed in.
     */
    fun setNpuHqStmUsStockNsdqBasic(usStock: Boolean){
        NPU_HQ_STM_US_STOCK_NSDQ_BASIC = if (usStock)
            1
        else
            0
    }
}
