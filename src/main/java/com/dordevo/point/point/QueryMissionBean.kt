/*
 * Response shape for queryNoviceMission: a nullable list of Mission on top of BaseBean.
 */
package com.dordevo.point.point

import com.draledor.common.domain.BaseBean

data class QueryMissionBean(val missionList: List<Mission>?) : BaseBean()
