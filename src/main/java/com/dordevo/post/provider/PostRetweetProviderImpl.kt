/*
 * Each entry first checks the activity and PostProvider.checkForumPostEnabled(). It then parses
 * any JSON argument and builds a Bundle whose ideaType selects the retweet kind: 1 for a status, 2
 * for a comment and 5 for a shared HST item. The bundle goes through the agreement gate before
 * PostIdeaFragment opens. A status or comment that has not finished releasing produces a toast and
 * stops before the gate.
 */
package com.dordevo.post.provider

import android.app.Activity
import android.os.Bundle
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.R
import com.dordevo.post.post.PostIdeaFragment
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.weibo.bean.ShareHstInfo
import common.json.JsonParser
import app.json.GsonUtils
import social.share.CommentShareActions

/**
 * CommentShareActions entry points that open PostIdeaFragment as a retweet. They return without action when
 * the activity or platform is null.
 */
object PostRetweetProviderImpl : CommentShareActions {

    private fun withAgreementGate(activity: Activity?, block: () -> Unit) {
        val safeActivity = activity ?: return
        CommunityAgreementGateHelper.withAgreementGate(safeActivity, block)
    }

    private fun markAgreementVerified(bundle: Bundle?): Bundle {
        return CommunityAgreementGateHelper.markAgreementVerified(bundle)
    }

    /**
     * Forwards the caller's request code; only startCommentActivity uses this path.
     */
    private fun openRetweetWithRequest(activity: Activity, bundle: Bundle?, requestCode: Int) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), requestCode)
    }

    /**
     * Passes -1 as the request code, matching the share opener in PostIdeaProviderImpl.
     */
    private fun openRetweetFromShare(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), -1)
    }

    override fun startCommentActivity(act: Activity?, args: Bundle?, reqCode: Int) {
        if (act == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        withAgreementGate(act) {
            openRetweetWithRequest(act, args, reqCode)
        }
    }

    override fun shareHstInfo(activity: Activity?, shareHstInfoObjStr: String?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        // Parses with GsonUtils rather than JsonParser. The result goes under post_share_dordevo
        // with ideaType 5, the same keys the ShareHstInfo branch of
        // PostIdeaProviderImpl.openPostEditor writes.
        val info = GsonUtils.fromJson(shareHstInfoObjStr, ShareHstInfo::class.java)
        val bundle = Bundle()
        bundle.putInt("ideaType", 5)
        bundle.putSerializable("post_share_dordevo", info)
        withAgreementGate(activity) {
            openRetweetFromShare(activity, bundle)
        }
    }

    override fun shareStatus(activity: Activity?, statusObjStr: String?, stockBaseInfoObjStr: String?, topic: String?, position: Int?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val status = JsonParser.parseObjectWithDefaults(statusObjStr, Status::class.java)
        // A null parse result ends the call silently, without a toast.
        if (status != null) {
            val info = JsonParser.parseObjectWithDefaults(stockBaseInfoObjStr, StockBaseInfo::class.java)
            // An unreleased status shows a toast and returns before the gate, so the editor never
            // opens for it. The stock info has already been parsed by this point.
            if (!status.isRelease) {
                ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting))
                return
            }
            val bundle = Bundle()
            bundle.putSerializable("status", status)
            bundle.putInt("ideaType", 1)
            if (info != null) {
                bundle.putParcelable("stock_base_info", info)
            }
            // Topic and position are written only when non-null, so the editor finds those keys
            // absent rather than defaulted.
            if (topic != null) {
                bundle.putString("post_topic", topic)
            }
            if (position != null) {
                bundle.putInt("post_position", position)
            }
            withAgreementGate(activity) {
                openRetweetStatus(activity, bundle)
            }
        }
    }

    private fun openRetweetStatus(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), 10004)
    }

    /**
     * Follows the same steps as shareStatus but writes the comment with ideaType 2 and carries no
     * topic or position.
     */
    override fun shareComment(activity: Activity?, commentObjStr: String?, stockBaseInfoObjStr: String?) {
        if (activity == null || PostProvider.checkForumPostEnabled() == null) {
            return
        }
        val comment = JsonParser.parseObjectWithDefaults(commentObjStr, Comment::class.java)
        if (comment != null) {
            val info = JsonParser.parseObjectWithDefaults(stockBaseInfoObjStr, StockBaseInfo::class.java)
            if (!comment.isRelease) {
                ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting))
                return
            }
            val bundle = Bundle()
            bundle.putSerializable("comment", comment)
            bundle.putInt("ideaType", 2)
            if (info != null) {
                bundle.putParcelable("stock_base_info", info)
            }
            withAgreementGate(activity) {
                openRetweetComment(activity, bundle)
            }
        }
    }

    private fun openRetweetComment(activity: Activity, bundle: Bundle) {
        PostIdeaFragment.start(activity, markAgreementVerified(bundle), 10004)
    }
}
