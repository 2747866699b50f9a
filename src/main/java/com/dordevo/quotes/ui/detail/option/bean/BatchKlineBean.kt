/*
 * Batch wrapper holding a nullable list of BKlineBean entries, each carrying its own securityCode.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean

data class BatchKlineBean(val tradeData: List<BKlineBean>?) : IBean
