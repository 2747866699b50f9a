/*
 * Bean that holds a single, possibly null, forum user as an IBean.
 */
package com.dordevo.settings.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

data class PullBlackBean(val user: ForumUser?) : IBean
