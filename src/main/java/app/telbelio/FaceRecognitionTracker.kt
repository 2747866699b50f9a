package app.telbelio

import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2

/**
 * 人脸识别 - 视频录制 埋点
 */
object FaceRecognitionTracker {

    /** 重新录制 */
    fun trackReRecord() {
        // Each action is reported to both SensorsTracker and EventTracker2; change them together or
        // the two logs will disagree.
        SensorsTracker.trackEventWithoutContext(
            "MainlandFacerecognition_Rerecord",
            "重新录制（广东CA）"
        )
        EventTracker2.logPair("reRecord", "重新录制")
    }

    /** 视频确认 */
    fun trackRecordApprove() {
        SensorsTracker.trackEventWithoutContext(
            "MainlandFacerecognition_RerecordApprove",
            "视频确认（广东CA）"
        )
        EventTracker2.logPair("recordApprove", "视频确认")
    }
}
