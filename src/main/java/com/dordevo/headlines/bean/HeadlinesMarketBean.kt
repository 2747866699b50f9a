/*
 * Holds one headline item: id, title, and redirect type and value, all nullable.
 */
package com.dordevo.headlines.bean

import com.draledor.common.domain.IBean

data class HeadlinesMarketBean(val contentId: String?, val title: String?, val redirectType: String?, val redirectValue: String?) : IBean
