/*
 * Batch wrapper holding a nullable list of BMin5Bean entries, each carrying its own securityCode.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean

data class BatchMin5Bean(val tradeData: List<BMin5Bean>?) : IBean
