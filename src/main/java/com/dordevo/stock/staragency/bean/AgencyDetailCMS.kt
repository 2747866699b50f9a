/*
 * Pairs one CMS content item with its topic, and both default to null.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class AgencyDetailCMS(
    val cmsContent: CmsContent? = null,
    val topic: Topic? = null
): IBean
