package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

/**
 * 估值分析数据模型的简要
 */
data class ValAnalysisAbbrBean(
    var cRate:String?,     //实时的市盈率
    var quantile:String?,  //实时所在行业的百分位数
    var ranking:String?,   //实时的市盈率排名
    var des:String?,       //描述
    var f30Line:String?,   //30%的百分位数
    var f50Line:String?,   //50%的百分位数
    var f70Line:String?,   //70%的百分位数
    var contentArr:List<ValAnalysisItemBean>?,   //市盈率数据集合
) : IBean
