/*
 * Immutable, serializable holder of one member's profit and loss statistics for a money type and
 * weighting, with every figure kept as a nullable string.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import analysis.chart.AmountRate
import com.draledor.common.domain.IBean
import java.io.Serializable

data class ProfitLoss(val moneyType: String?, val memberId: Long, val weightedType: Int, val allDayProfit : String?,val dayProfitRatio : String?,
                      val indexProfit : String?,val profitRank : String?,val avgPosition:String?,val winRatio:String?, val maxBackRatio:String?,val avgHoldDay:String?,
                      val winCSI:String?,val winHSI:String?,val winNASDAQ:String?,val winSP500:String?,val netInFlow:String?,val currentBalance:String?,
                      val netBalance:String?) : IBean,Serializable ,AmountRate{

  /**
   * Supplies the all-day profit as the AmountRate amount, unparsed and possibly null.
   */
  override fun getAmount(): String? {
    return allDayProfit
  }

  override fun getRate(): String? {
    return dayProfitRatio
  }

}
