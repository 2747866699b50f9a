/*
 * Wraps a nullable list of holding changes under the key model.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class AgencyChangedBean(
    val model: List<HoldChange>?
):IBean
