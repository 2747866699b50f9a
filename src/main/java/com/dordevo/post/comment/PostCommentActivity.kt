/*
 * Hosts the comment editor in an activity with a transparent background. getTargetFragment looks
 * up the fragment tagged "targetFragment", and Builder points CommonActivity's builder at this
 * class.
 */
package com.dordevo.post.comment

import androidx.fragment.app.Fragment
import com.draledor.activity.CommonActivity

/**
 *
 *  功    能：评论用的类
 *
 */
open class PostCommentActivity : CommonActivity() {

    fun getTargetFragment(): Fragment? {
        // Returns null when no fragment with this tag has been added.
        return supportFragmentManager.findFragmentByTag("targetFragment")
    }

    override fun getBackgroundColor(): Int {
        return android.R.color.transparent
    }

    class Builder : CommonActivity.ActivityBuilder() {
        override fun getActivityCls(): Class<PostCommentActivity> {
            return PostCommentActivity::class.java
        }
    }

}
