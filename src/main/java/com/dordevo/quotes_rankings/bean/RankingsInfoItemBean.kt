/*
 * One entry of RankingsInfoBean's sceneList: a nullable title and content.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class RankingsInfoItemBean(val sceneTitle:String?,val sceneContent:String?) : IBean
