/*
 * Wraps a nullable list of CondDataBean entries as an IBean.
 */
package com.dordevo.trade.condorder.createcond.common.data

import com.draledor.common.domain.IBean

data class CondSecurityBean(val condData: List<CondDataBean>?) : IBean
