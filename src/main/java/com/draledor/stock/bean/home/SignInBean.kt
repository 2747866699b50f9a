package com.draledor.stock.bean.home

import com.draledor.common.domain.IBean

/**
 *<pre>
 *    desc   :会员签到返回的实体类
 *</pre>
 */

data class SignInBean(val rollDays: String?,//     连续签到天数
                      val todayPoint: String?,//    增加积分
                      val signStatus: String?,//     签到状态
                      val memberPoint: String?,//  会员积分
                      val data: SignInBean?

) : IBean
