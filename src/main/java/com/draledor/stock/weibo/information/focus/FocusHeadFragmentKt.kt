/*
 * Extension helpers for the post-entry binding that show or hide the draft count by reading the
 * draft cache each time they are called.
 */
@file:JvmName("FocusHeadFragmentKt")

package com.draledor.stock.weibo.information.focus

import android.view.View
import app.binding5.PostEntryBinding
import com.dordevo.community.R
import com.dordevo.post.utils.PostDraftCache
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.ResourceUtils

fun PostEntryBinding.refreshDraftBadge() {
    updateDraftBadge()
}

private fun PostEntryBinding.updateDraftBadge() {
    // The count is read fresh from the draft cache on each call, using the application context.
    val draftCount = PostDraftCache(AcpApplication.getInstance()).countDrafts()
    if (draftCount > 0) {
        draftText.visibility = View.VISIBLE
        divider.visibility = View.VISIBLE
        // For example, 3 drafts fill the formatted string with 3.
        draftText.text = ResourceUtils.getFormattedString(R.string.post_draft_with_number, draftCount)
    } else {
        // INVISIBLE keeps the layout space, so the surrounding views do not shift when drafts
        // appear.
        draftText.visibility = View.INVISIBLE
        divider.visibility = View.INVISIBLE
    }
}
