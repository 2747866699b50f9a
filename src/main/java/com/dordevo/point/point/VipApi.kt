/*
 * Declares the vip mission endpoints as Retrofit POST calls under the "vip" BizLine. The three
 * calls that take a mission id send it as a multipart part named missionId. Every call except
 * queryNoviceMission wraps its body in Rs, and queryMissionPoint and getMissionPointById share the
 * MissionPointBean shape.
 */
package com.dordevo.point.point

import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.config.biz.BizLine
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

@BizLine(biz = "vip")
interface VipApi {

    @POST("/vip/mission/query-community-novice-mission")
    fun queryNoviceMission(): MainThreadObservable<QueryMissionBean>

    @Multipart
    @POST("/vip/mission/getMissionInfo")
    fun getMissionInfo(@Part("missionId") missionId: String): MainThreadObservable<Rs<MissionInfoBean>>

    @Multipart
    @POST("/vip/mission/finish")
    fun missionFinish(@Part("missionId") missionId: String): MainThreadObservable<Rs<MissionFinishBean>>

    @POST("/vip/mission/point")
    fun queryMissionPoint(): MainThreadObservable<Rs<MissionPointBean>>

    @Multipart
    @POST("/vip/mission/getPointById")
    fun getMissionPointById(@Part("missionId") missionId: String): MainThreadObservable<Rs<MissionPointBean>>
}
