/*
 * Lets the mode provider reach the current view model, mode, login state and logging.
 */
package com.dordevo.feed.base

interface IDataProvider {
    fun getBaseFeedViewModel(): BaseFeedViewModel
    fun getWeiboMode(): WeiboMode
    fun isLoggedIn(): Boolean
    fun logD(text: String)
    fun logE(text: String)
}
