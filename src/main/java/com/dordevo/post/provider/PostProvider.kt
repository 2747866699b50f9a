/*
 * Registers the post module's IPostProvider implementation with ARouter under /post/provider, so
 * other modules reach it through the router. Most overrides forward their arguments unchanged to
 * PostIdeaProviderImpl, PostRetweetProviderImpl, PostLongTextProviderImpl or
 * ProviderCommentHelper, so the behaviour lives in those objects. The two draft methods are the
 * exception. They parse the JSON string into PostDraftBean.DraftContent and write it through a
 * PostDraftCache built on the application context. The companion ForumGate holds the forum-posting
 * switch check that the comment helpers run before opening any editor.
 */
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
 * Router lookups that use this path stop finding the provider if it is renamed.
 */
@Route(path = "/post/provider")
class PostProvider : IPostProvider {
    /**
     * No setup is done here; the draft methods create their cache on each call.
     */
    override fun init(context: Context?) {
    }

    override fun openPostEditor(activity: Activity?, objStr: Any?) {
        PostIdeaProviderImpl.openPostEditor(activity, objStr)
    }

    override fun shareWeiboPostVideo(activity: Activity?, weiboPostBeanObjStr: String?, videoBeanObjStr: String?) {
        PostIdeaProviderImpl.shareWeiboPostVideo(activity, weiboPostBeanObjStr, videoBeanObjStr)
    }

    override fun shareStatus(activity: Activity?, statusObjStr: String?, stockBaseInfoObjStr: String?, topic: String?, position: Int?) {
        PostRetweetProviderImpl.shareStatus(activity, statusObjStr, stockBaseInfoObjStr, topic, position)
    }

    override fun shareHstInfo(activity: Activity?, shareHstInfoObjStr: String?) {
        PostRetweetProviderImpl.shareHstInfo(activity, shareHstInfoObjStr)
    }

    override fun startWeiboActivity(act: Activity?, args: Bundle?, reqCode: Int) {
        PostLongTextProviderImpl.startWeiboActivity(act, args, reqCode)
    }

    override fun startSocialActivity(activity: Activity?, bundle: Bundle?, reqCode: Int) {
        PostIdeaProviderImpl.startSocialActivity(activity, bundle, reqCode)
    }

    override fun shareToTopic(activity: Activity?, topic: String?, hsiItemBean: String?) {
        PostIdeaProviderImpl.shareToTopic(activity, topic, hsiItemBean)
    }

    override fun startCommentActivity(act: Activity?, args: Bundle?, reqCode: Int) {
        PostRetweetProviderImpl.startCommentActivity(act, args, reqCode)
    }

    override fun openWeiboBuild(activity: Activity?, buildBeanObjStr: String?, videoBeanObjStr: String?) {
        PostLongTextProviderImpl.openWeiboBuild(activity, buildBeanObjStr, videoBeanObjStr)
    }

    /**
     * Companion members are reachable as PostProvider.checkForumPostEnabled(), which is how
     * ProviderCommentHelper calls it.
     */
    companion object ForumGate {
        // Returns null and shows the configured tip when forum posting is switched off.
        fun checkForumPostEnabled(): Any? {
            // The switches are read again for the tip text, so both values come from whatever
            // AppConfigBean holds at call time.
            if (!AppConfigBean.getSwitches().isForumPostOn) {
                ToastUtil.showShortText(AppConfigBean.getSwitches().FORUM_V2_OFF_TIPS)
                return null
            }
            // Any non-null value means enabled. Callers only test for null with ?: return, so the
            // string's content carries no meaning.
            return "yes"
        }
    }

    override fun openSocialPageFrom(act: Activity?, gioFrom: String?) {
        PostIdeaProviderImpl.openSocialPageFrom(act, gioFrom)
    }

    override fun shareStock(activity: Activity?, info: StockBaseInfo?) {
        PostIdeaProviderImpl.shareStock(activity, info)
    }

    override fun openSocialPage(activity: Activity?) {
        PostIdeaProviderImpl.openSocialPage(activity)
    }

    override fun shareComment(activity: Activity?, commentObjStr: String?, stockBaseInfoObjStr: String?) {
        PostRetweetProviderImpl.shareComment(activity, commentObjStr, stockBaseInfoObjStr)
    }

    override fun shareWeiboBuild(activity: Activity?, weiboBuildBean: WeiboBuildBean?, missionPointId: String?) {
        PostIdeaProviderImpl.shareWeiboBuild(activity, weiboBuildBean, missionPointId)
    }

    override fun shareTopicToAct(act: Activity?, topic: String?) {
        PostIdeaProviderImpl.shareTopicToAct(act, topic)
    }

    override fun saveDraft(contentHash: String?, draftBeanObjStr: String?) {
        // A string that parses to null is dropped silently, with no toast or log.
        val draft = JsonParser.parseObjectWithDefaults(draftBeanObjStr, PostDraftBean.DraftContent::class.java) ?: return
        // saveDraft goes to PostDraftCache.updateDraft, whereas updateDraft below goes to
        // replaceDraft; contentHash is the key passed to both.
        PostDraftCache(AcpApplication.getInstance()).updateDraft(contentHash, draft)
    }

    override fun updateDraft(contentHash: String?, draftBeanObjStr: String?) {
        val draft = JsonParser.parseObjectWithDefaults(draftBeanObjStr, PostDraftBean.DraftContent::class.java) ?: return
        PostDraftCache(AcpApplication.getInstance()).replaceDraft(contentHash, draft)
    }

    /**
     * The four comment entry points hand the builder to ProviderCommentHelper, which checks the
     * forum switch and opens the comment editor.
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
