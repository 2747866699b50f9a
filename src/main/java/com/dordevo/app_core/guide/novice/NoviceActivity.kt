/*
 * Declares an activity built on CommonActivity, whose nested builder reports NoviceActivity as the
 * class to launch.
 */
package com.dordevo.app_core.guide.novice

import com.draledor.activity.CommonActivity

open class NoviceActivity: CommonActivity() {

    class Builder : CommonActivity.ActivityBuilder() {

        override fun getActivityCls(): Class<NoviceActivity> {
            return NoviceActivity::class.java
        }
    }
}
