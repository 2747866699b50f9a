/*
 * Declares an open CommonActivity subclass whose nested Builder reports SharePageActivity as the
 * activity class it launches.
 */
package com.draledor.stock.ui.share.base

import com.draledor.activity.CommonActivity

open class SharePageActivity : CommonActivity() {

    class Builder : CommonActivity.ActivityBuilder() {
        override fun getActivityCls(): Class<SharePageActivity> {
            return SharePageActivity::class.java
        }
    }

    override fun finish() {
        super.finish()
    }
}
