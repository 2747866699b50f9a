/*
 * Activity variant with swipe-back turned off and its status bar set through StatusBarUtils. Its
 * Builder reuses CommonActivity.ActivityBuilder and only supplies this class.
 */
package com.draledor.activity

import com.draledor.common.tools.StatusBarUtils

class TransparentActivity : CommonActivity() {

    override fun enableSwipeBack(): Boolean {
        return false
    }

    override fun setStatusBar() {
        StatusBarUtils.applyStatusBar(mThis)
    }

    class Builder : CommonActivity.ActivityBuilder() {
        override fun getActivityCls(): Class<*> {
            return TransparentActivity::class.java
        }
    }
}
