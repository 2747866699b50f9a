package app.voice

import com.draledor.stock.tool.SensorsTracker

/**
 * Reports clicks on the floating voice button and sends the para value, with null replaced by an
 * empty string.
 */
object VoiceButtonTracker {
    fun trackClick(para: String?) {
        SensorsTracker.trackEventWithPairs(
            "Live_MainVoiceButton",
            "悬浮语音功能控件点击数",
            arrayOf("para", para ?: "")
        )
    }
}
