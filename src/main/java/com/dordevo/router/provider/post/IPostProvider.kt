package com.dordevo.router.provider.post

import com.alibaba.android.arouter.facade.template.IProvider
import social.share.CommentShareActions
import social.share.SocialShareActions
import social.share.WeiboActions

/**
 * Extending the share action interfaces and IPostCommentProvider means a single provider lookup
 * exposes sharing, commenting and drafts.
 */
interface IPostProvider : IProvider, //调用分享
    SocialShareActions, WeiboActions, CommentShareActions, IPostCommentProvider {

    /**
     * 保存草稿
     *
     * @param contentHash 页面hash
     * @param draftBeanObjStr 草稿对象字符串
     */
    fun saveDraft(contentHash: String?, draftBeanObjStr: String?)

    /**
     * 更新草稿
     * @param contentHash 页面hash
     * @param draftBeanObjStr 草稿对象字符串
     */
    fun updateDraft(contentHash: String?, draftBeanObjStr: String?)
}
