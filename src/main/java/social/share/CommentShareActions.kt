/*
 * Declares the actions for sharing a comment, Hst info or a status, and for starting a comment
 * activity with arguments and a request code. Every parameter is nullable.
 */
package social.share

import android.app.Activity
import android.os.Bundle

interface CommentShareActions {

    fun shareComment(activity: Activity?, commentObjStr: String?, stockBaseInfoObjStr: String?)

    fun startCommentActivity(act: Activity?, args: Bundle?, reqCode: Int)

    fun shareHstInfo(activity: Activity?, shareHstInfoObjStr: String?)

    /**
     * topic and position are both optional, so implementations must handle either one being null.
     */
    fun shareStatus(
        activity: Activity?,
        statusObjStr: String?,
        stockBaseInfoObjStr: String?,
        topic: String?,
        position: Int?
    )
}
