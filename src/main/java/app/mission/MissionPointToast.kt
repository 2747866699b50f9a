package app.mission

class MissionPointToast (isCurrentActShow : Boolean) {
    var showing : Boolean = isCurrentActShow;

    fun showMissionToast(toastTitle: String?, missionPoint: String?) {
        // Null counts as 0, so no toast is shown. Non-integer text also counts as 0.
        val subMission = missionPoint?.toIntOrNull() ?: 0
        if (subMission > 0) {
            PointToast.showPointToast(showing, toastTitle, missionPoint)
        }
    }
}
