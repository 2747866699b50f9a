package com.draledor.stock.bean.home

import com.draledor.common.domain.IBean

/**
 *<pre>
 *    desc   :AB计划
 *</pre>
 */

data class ABPlanBean(val bizId: String?,//业务id
                      val bizPlan: String?//AB变量


) : IBean
