/*
 * Activity launched through its Builder; getTargetFragment finds the hosted fragment by its tag.
 */
package com.draledor.stock.ui.usercenter.online

import androidx.fragment.app.Fragment
import com.draledor.activity.CommonActivity

/**
 * 在线客服界面
 */
open class OnlineServiceActivity : CommonActivity(){

    class Builder : CommonActivity.ActivityBuilder() {

        override fun getActivityCls(): Class<OnlineServiceActivity> {
            return OnlineServiceActivity::class.java
        }

    }


    /**
     * Returns null if no fragment with that tag has been added.
     */
    fun getTargetFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag("targetFragment")
    }

}
