package share

import com.dordevo.point.point.MissionPointProvider
import com.draledor.stock.ui.share.entity.ShareChannel

/**
 * Hears how a share with a mission ended and completes the mission, whatever the result: the mission given by id,
 * or without one the general share mission.
 */
class ShareKeyCallback @JvmOverloads constructor(private val missionPointId: String? = null) : ShareActionListener {
    override fun onSuccess(channel: ShareChannel) = completeMission()

    override fun onCancel(channel: ShareChannel) = completeMission()

    override fun onError(channel: ShareChannel, throwable: Throwable) = completeMission()

    private fun completeMission() {
        val provider = MissionPointProvider()
        val id = missionPointId
        if (id.isNullOrEmpty()) {
            provider.getMissionPoint("point_type_share", true, object : MissionPointProvider.PointCallback {
                override fun onPoint(point: Int) {}
            })
        } else {
            provider.getMissionPointById(id, true)
        }
    }
}
