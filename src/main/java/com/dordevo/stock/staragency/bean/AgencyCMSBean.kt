/*
 * Wraps a nullable list of CmsContent entries returned by the batch query.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class AgencyCMSBean(
    val cmsContents: List<CmsContent>?
): IBean
