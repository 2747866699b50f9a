/*
 * Opens the long-text post editor, or starts the long-text video upload service, behind the same
 * community agreement gate. Each entry returns when the activity or
 * PostProvider.checkForumPostEnabled() is null. The editor path passes its bundle through
 * markAgreementVerified. The service path starts its Intent as built, from inside the gate lambda.
 */
package com.dordevo.post.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.WeiboPostLongTextBean
import com.dordevo.post.post.PostLongTextFragment
import com.dordevo.post.post.service.PostLongTextIdeaServiceWithVideo
import common.json.JsonParser
import social.share.WeiboActions

object PostLongTextProviderImpl : WeiboActions {

    private fun withAgreementGate(activity: Activity?, block: () -> Unit) {
        val safeActivity = activity ?: return
        CommunityAgreementGateHelper.withAgreementGate(safeActivity, block)
    }

    private fun markAgreementVerified(bundle: Bundle?): Bundle {
        return CommunityAgreementGateHelper.markAgreementVerified(bundle)
    }

    /**
     * Forwards the caller's args, which may be null, and reqCode to PostLongTextFragment.
     */
    override fun startWeiboActivity(act: Activity?, args: Bundle?, reqCode: Int) {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        withAgreementGate(act) {
            openLongTextFragment(act, args, reqCode)
        }
    }

    private fun openLongTextFragment(activity: Activity, bundle: Bundle?, reqCode: Int) {
        PostLongTextFragment.start(activity, markAgreementVerified(bundle), reqCode)
    }

    override fun openWeiboBuild(activity: Activity?, buildBeanObjStr: String?, videoBeanObjStr: String?) {
        // The intent below needs a non-null context
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }

        // Both beans are parsed before the gate is consulted, so the parse happens even if the
        // gate does not run the block.
        val buildBean = JsonParser.parseObjectWithDefaults(buildBeanObjStr, WeiboPostLongTextBean::class.java)
        val videoBean = JsonParser.parseObjectWithDefaults(videoBeanObjStr, VideoOriginBean::class.java)

        val intent = Intent(activity, PostLongTextIdeaServiceWithVideo::class.java)
        val bundle = Bundle()
        bundle.putParcelable("post_in_service", buildBean)
        bundle.putParcelable("post_in_service_video", videoBean)
        intent.putExtras(bundle)
        // The upload service is started only after passing through
        // withAgreementGate.
        withAgreementGate(activity) {
            // Starts the service inline rather than through a private opener, and the Intent
            // extras are not passed through markAgreementVerified.
            activity.startService(intent)
        }
    }
}
