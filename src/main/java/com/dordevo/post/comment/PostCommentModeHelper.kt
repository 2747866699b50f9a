/*
 * Defines what each input mode of the live comment fragment supplies: a cursor drawable, its
 * visible controls and an entry report.
 */
package com.dordevo.post.comment

abstract class PostCommentModeHelper constructor(val frag: PostCommentFragmentByLive) {

    abstract fun getCursorDrawableRes(): Int

    //各个输入框模式下可以使用的控件
    abstract fun showControls()

    abstract fun reportLiveEntered()
}
