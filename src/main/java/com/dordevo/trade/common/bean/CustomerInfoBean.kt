package com.dordevo.trade.common.bean

import com.draledor.common.domain.IBean

/**
 * Each flag defaults to null; the trailing comments give the meaning of value 1.
 */
data class CustomerInfoBean(
    var tradePwdSet: Int? = null,//1: 交易密码已设置
    var bcan: Int? = null,//1: 可以买卖港股
    var derivativeExperience: Int? = null,//1：有衍生品经验，不用提醒
    var encryptType: Int? = null,//驱动 1:md5Base64 2:原始密码
    var virCurrencyQuestion:Int? = null,//是否进行过虚拟币问卷调查 1：进行过
):IBean
