/*
 * Holds the user's tab channels and the other channels; either list may be null.
 */
package com.dordevo.news.chn.model

import com.dordevo.platformcomm.chn.NewsChannel
import com.draledor.common.domain.IBean

data class NewsChannelsBean(val userTabs: MutableList<NewsChannel>?, val other: MutableList<NewsChannel>?) : IBean
