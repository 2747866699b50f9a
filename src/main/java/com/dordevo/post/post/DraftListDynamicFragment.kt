/*
 * Supplies DraftBaseListDynamicFragment with layout fragment_draft_dynamic, a new PostDraftCache
 * on HsApplication.getInstance(), and drafts whose ideaType is 7.
 */
package com.dordevo.post.post

import com.dordevo.global.application.HsApplication
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.post.R
import com.dordevo.post.utils.PostDraftCache

class DraftListDynamicFragment : DraftBaseListDynamicFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_draft_dynamic
    }

    override fun getPostDraftUtils(): PostDraftCache {
        return PostDraftCache(HsApplication.getInstance())
    }

    /**
     * The cache's drafts of this tab's type (7), as deleteToListItem leaves them. None gives the empty layout.
     */
    override fun getDraftListData(): ArrayList<PostDraftBean.DraftContent> {
        return getDraftUtils()?.getAllDrafts()?.filterTo(ArrayList()) { it.ideaType == 7 } ?: ArrayList()
    }

    /**
     * With no cache this returns null, and the base class then hands null to the adapter and does
     * not show the empty layout.
     */
    override fun deleteToListItem(draftId: String): ArrayList<PostDraftBean.DraftContent>? {
        return (getDraftUtils())?.getType7Drafts(draftId)
    }

}
