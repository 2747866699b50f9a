/*
 * Reports app-level events; reportPushClick builds a map for trackEvent, which logs it and
 * forwards it, replacing nulls with empty values.
 */
package app.sensor

import com.draledor.stock.tool.SensorsTracker
import app.log.Logger

/**
 * APP主工程数据埋点接口~
 */
object AppCoreTrack {

    /**
     * 打印日志并上报埋点事件
     */
    private fun trackEvent(eventName: String?, des: String?, map: Map<String, Any>?) {
        Logger.info("AppCoreSensorTrack", "【$eventName】-> $des -> $map")
        SensorsTracker.trackEventWithProps(eventName ?: "", des ?: "", map ?: emptyMap())
    }

    /**
     * push消息点击埋点上报
     */
    fun reportPushClick(missionId: String?) {
        val map = mutableMapOf<String, Any>()
        // A null mission id is reported as "其他".
        map["mission_id"] = missionId ?: "其他"
        trackEvent("push_click", "push点击", map)
    }

}
