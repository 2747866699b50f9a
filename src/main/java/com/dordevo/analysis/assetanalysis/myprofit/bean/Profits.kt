/*
 * One day's asset, profit and transfer figures, all nullable strings; TrendTotalAsset lists these
 * per day.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.common.domain.IBean

data class Profits(val assets:String?,val sumProfit : String?,val profit:String?,val tradeDay:String?,
                   val netTransferBalance:String?,val bfoNetBalance:String?): IBean
