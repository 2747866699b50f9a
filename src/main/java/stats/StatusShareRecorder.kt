package stats

import app.log.Logger

/**
 * Notes a share of a post in the app log: the post id and where it was shared from (3: the feed's
 * share panel).
 */
object StatusShareRecorder {
    fun record(statusId: String?, type: Int) {
        Logger.info("StatusShareRecorder", "share status=$statusId type=$type")
    }
}
