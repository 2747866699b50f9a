/*
 * Holds the entry source and start time of one topic detail page, and reports follow actions and
 * the time spent on the page.
 */
package topic.share

import android.os.Bundle

import com.dordevo.platformcomm.gio.CommunitySensorManager
import java.util.Locale

class TopicDetailTracker {

    private var startTime: Long = 0
    private var trackFrom: String = ""

    fun initFromArguments(arguments: Bundle?) {
        if (arguments == null) return
        trackFrom = arguments.getString("key_track_from", "")
        startTime = System.currentTimeMillis()
    }

    fun reportFollowTopic() {
        CommunitySensorManager.communityTopicsFollow("话题详情页")
    }

    fun reportPageDuration(id: String?) {
        val duration = System.currentTimeMillis() - startTime
        // Converts milliseconds to seconds with three decimals, using Locale.US so the separator
        // is always a dot, for example 1500 ms gives "1.500".
        val durationSeconds = String.format(Locale.US, "%.3f", duration / 1000.0f)
        CommunitySensorManager.reportTopicView(trackFrom, id ?: "", durationSeconds)
    }
}
