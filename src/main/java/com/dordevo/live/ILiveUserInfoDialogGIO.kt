/*
 * Callbacks HostInfoBottomDialog fires for message, comment, follow and avatar clicks.
 */
package com.dordevo.live

interface ILiveUserInfoDialogGIO {
    fun onMessageClicked()
    fun onCommentClicked()
    /**
     * Called for every follow attempt, successful or not.
     */
    fun onFollowClicked()
    /**
     * 点击icon
     */
    fun gioClickIcon(userName: String)
}
