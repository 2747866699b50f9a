package com.dordevo.platformcomm.platform.attention

/**
 * Receives the outcome of follow (onFocus) and unfollow (unFocus) requests.
 */
interface AttentionCallBack {

    /**
     * 添加关注的回调
     * @param result Boolean = true 添加成功; false 添加失败
     */
    fun onFocus(result: Boolean)

    /**
     * 取消关注的回调
     * @param result Boolean = true 取消关注成功; false 取消关注未成功
     */
    fun unFocus(result: Boolean)
}
