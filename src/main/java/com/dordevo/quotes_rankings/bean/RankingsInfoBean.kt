/*
 * Describes a ranking by type, description and title, with nullable RankingsInfoItemBean entries.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class RankingsInfoBean(val rankingType:String?,val rankingDesc:String?,val sceneTitle:String?,val sceneList: List<RankingsInfoItemBean>?) : IBean
