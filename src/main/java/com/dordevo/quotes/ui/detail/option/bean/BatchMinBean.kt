/*
 * Batch wrapper holding a nullable list of BMinBean entries, each carrying its own securityCode.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean

data class BatchMinBean(val tradeData: List<BMinBean>?) : IBean
