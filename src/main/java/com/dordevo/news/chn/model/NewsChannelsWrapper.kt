/*
 * Wraps a NewsChannelsBean as its data field and extends BaseBean.
 */
package com.dordevo.news.chn.model

import com.draledor.common.domain.BaseBean

data class NewsChannelsWrapper(val data: NewsChannelsBean) : BaseBean()
