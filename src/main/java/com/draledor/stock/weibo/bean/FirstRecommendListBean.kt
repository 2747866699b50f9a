package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

/**
 * The novice page's recommended users, one item per tag.
 */
data class FirstRecommendListBean(val tagUsers: List<FirstRecommendItemBean> = ArrayList()) : IBean
