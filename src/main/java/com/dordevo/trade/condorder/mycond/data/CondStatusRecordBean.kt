package com.dordevo.trade.condorder.mycond.data

import com.draledor.common.domain.IBean

/*
 * 功能描述：条件单 状态记录 详细信息
 */
data class CondStatusRecordBean(
        var status:String?,// 状态
        var highlight:Int?,// 高亮
        var description:String?,// 描述
        var modifyTime:String?// 修改时间
        ): IBean
