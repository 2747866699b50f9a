/*
 * Reports post-dialog actions to analytics. Every callback sends a follow-click event with the
 * module, the position name and a label for the action. The three posting actions also record a
 * post-amount event, and the long-text and plain post actions call the old tracking point as well.
 */
package com.draledor.stock.weibo.information.focus

import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.stock.ui.information.dialog.PlatformPostDialog

class FocusPostDialogGIO(val module: String, val positionName: String) : PlatformPostDialog.PostActionListener {
    override fun onComputerPost() {
        CommunityGrowingioManager.communityFollowClick(module,positionName,"电脑写")
        CommunitySensorManager.postsAmount("电脑写","关注")
    }

    override fun onClose() {
        CommunityGrowingioManager.communityFollowClick(module,positionName,"取消")
    }

    override fun onLongTextPost() {
        CommunityGrowingioManager.communityFollowClick(module,positionName,"长文")
        CommunitySensorManager.oldTrackingPoint()
        CommunitySensorManager.postsAmount("长文","关注")
    }

    override fun onDraft() {
        CommunityGrowingioManager.communityFollowClick(module,positionName,"草稿")
    }

    override fun onPost() {
        CommunityGrowingioManager.communityFollowClick(module,positionName,"发帖")
        CommunitySensorManager.oldTrackingPoint()
        CommunitySensorManager.postsAmount("发帖","关注")
    }
}
