/*
 * Declares two actions: starting a Weibo activity with arguments and a request code, and opening a
 * Weibo build from string payloads.
 */
package social.share

import android.app.Activity
import android.os.Bundle

interface WeiboActions {
    fun startWeiboActivity(act: Activity?, args: Bundle?, reqCode: Int)

    fun openWeiboBuild(
        activity: Activity?,
        buildBeanObjStr: String?,
        videoBeanObjStr: String?
    )
}
