package com.dordevo.post.provider

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.bean.WeiboBuildBean
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.post.utils.PostDraftCache
import com.dordevo.router.provider.post.AttitudeBuilder
import com.dordevo.router.provider.post.CommentBuilder
import com.dordevo.router.provider.post.IPostProvider
import com.dordevo.router.provider.post.LiveCommentBuilder
import com.dordevo.router.provider.post.ReplyCommentBuilder
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import common.json.JsonParser

/**
 * Registered with ARouter under this path and reached through IPostProvider. Every open and post
 * method only forwards to a helper object.
 */
@Route(path = "/post/provider")
class PostProvider : IPostProvider {
    /**
     * Nothing to set up here, because all delegates are objects.
     */
    override fun init(context: Context?) {
    }

    override fun openIdeaWithObject(activity: Activity?, objStr: Any?) {
        PostIdeaProviderImpl.openIdeaWithObject(activity, objStr)
    }

    override fun openIdeaWithVideo(activity: Activity?, weiboPostBeanObjStr: String?, videoBeanObjStr: String?) {
        PostIdeaProviderImpl.openIdeaWithVideo(activity, weiboPostBeanObjStr, videoBeanObjStr)
    }

    override fun openRetweetStatus(activity: Activity?, statusObjStr: String?, stockBaseInfoObjStr: String?, topic: String?, position: Int?) {
        PostRetweetProviderImpl.openRetweetStatus(activity, statusObjStr, stockBaseInfoObjStr, topic, position)
    }

    override fun openRetweetShare(activity: Activity?, shareHstInfoObjStr: String?) {
        PostRetweetProviderImpl.openRetweetShare(activity, shareHstInfoObjStr)
    }

    override fun openLongTextForResult(act: Activity?, args: Bundle?, reqCode: Int) {
        PostLongTextProviderImpl.openLongTextForResult(act, args, reqCode)
    }

    override fun openIdeaForResult(activity: Activity?, bundle: Bundle?, reqCode: Int) {
        PostIdeaProviderImpl.openIdeaForResult(activity, bundle, reqCode)
    }

    override fun openIdeaWithTopicItem(activity: Activity?, topic: String?, hsiItemBean: String?) {
        PostIdeaProviderImpl.openIdeaWithTopicItem(activity, topic, hsiItemBean)
    }

    override fun openRetweetForResult(act: Activity?, args: Bundle?, reqCode: Int) {
        PostRetweetProviderImpl.openRetweetForResult(act, args, reqCode)
    }

    override fun openLongTextWithVideo(activity: Activity?, buildBeanObjStr: String?, videoBeanObjStr: String?) {
        PostLongTextProviderImpl.openLongTextWithVideo(activity, buildBeanObjStr, videoBeanObjStr)
    }

    /**
     * Named companion, so callers write PostProvider.checkForumPostEnabled(). Callers only test
     * the result for null with "?: return", so the non-null "yes" acts purely as a pass marker.
     */
    companion object ForumGate {
        // Returns null and shows the configured tip when forum posting is switched off.
        fun checkForumPostEnabled(): Any? {
            // When the switch is off, the tip text comes from the same switches bean and a toast
            // is shown before returning null.
            if (!AppConfigBean.getSwitches().isForumPostOn) {
                ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS)
                return null
            }
            return "yes"
        }
    }

    override fun openIdeaFrom(act: Activity?, gioFrom: String?) {
        PostIdeaProviderImpl.openIdeaFrom(act, gioFrom)
    }

    override fun openIdeaWithStock(activity: Activity?, info: StockBaseInfo?) {
        PostIdeaProviderImpl.openIdeaWithStock(activity, info)
    }

    override fun openIdea(activity: Activity?) {
        PostIdeaProviderImpl.openIdea(activity)
    }

    override fun openRetweetComment(activity: Activity?, commentObjStr: String?, stockBaseInfoObjStr: String?) {
        PostRetweetProviderImpl.openRetweetComment(activity, commentObjStr, stockBaseInfoObjStr)
    }

    override fun openIdeaForMission(activity: Activity?, weiboBuildBean: WeiboBuildBean?, missionPointId: String?) {
        PostIdeaProviderImpl.openIdeaForMission(activity, weiboBuildBean, missionPointId)
    }

    override fun openIdeaWithTopic(act: Activity?, topic: String?) {
        PostIdeaProviderImpl.openIdeaWithTopic(act, topic)
    }

    /**
     * A null or unparseable draft string returns without touching the cache. Note that saveDraft
     * goes to PostDraftCache.updateDraft, while updateDraft below goes to replaceDraft. Each call
     * builds a fresh cache on the application context.
     */
    override fun saveDraft(contentHash: String?, draftBeanObjStr: String?) {
        val draft = JsonParser.parseObjectWithDefaults(draftBeanObjStr, PostDraftBean.DraftContent::class.java) ?: return
        PostDraftCache(AcpApplication.getInstance()).updateDraft(contentHash, draft)
    }

    override fun updateDraft(contentHash: String?, draftBeanObjStr: String?) {
        val draft = JsonParser.parseObjectWithDefaults(draftBeanObjStr, PostDraftBean.DraftContent::class.java) ?: return
        PostDraftCache(AcpApplication.getInstance()).replaceDraft(contentHash, draft)
    }

    /**
     * The four comment entry points apply the forum switch check inside ProviderCommentHelper, not
     * here.
     */
    override fun postComment(act: Activity?, builder: CommentBuilder) {
        ProviderCommentHelper.postComment(act, builder)
    }

    override fun postCommentByAttitude(act: Activity?, builder: AttitudeBuilder) {
        ProviderCommentHelper.postCommentByAttitude(act, builder)
    }

    override fun postCommentByLive(act: Activity?, builder: LiveCommentBuilder) {
        ProviderCommentHelper.postCommentByLive(act, builder)
    }

    override fun postCommentByReply(act: Activity?, builder: ReplyCommentBuilder) {
        ProviderCommentHelper.postCommentByReply(act, builder)
    }
}
