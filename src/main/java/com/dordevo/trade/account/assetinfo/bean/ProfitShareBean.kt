/*
 * Holds today's income and rate as strings, plus optional currency and a rate-display flag;
 * @Parcelize generates its Parcelable code.
 */
package com.dordevo.trade.account.assetinfo.bean

import android.os.Parcelable
import com.draledor.common.domain.IBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProfitShareBean(
    val exchangeType: String?,
    val todayIncome: String?, //今日收益
    val todayIncomeRate: String?,//今日收益率
    val moneyType: String? = null,
    val isShowTodayIncomeRate: Boolean = true
): IBean, Parcelable{
}
