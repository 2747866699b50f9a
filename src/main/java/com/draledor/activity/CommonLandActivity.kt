/*
 * Builds the launch Intent for CommonLandActivity. The Builder collects a target class, an
 * optional Bundle and display flags, and build packs them as string-keyed extras on an Intent
 * aimed at CommonLandActivity. start only builds that Intent and starts it. The activity itself is
 * expected to read those extras back by the same keys.
 */
package com.draledor.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

class CommonLandActivity : CommonActivity() {

    class Builder {
        private var target: Class<*>? = null
        private var args: Bundle? = null
        private var showLoading = false
        private var withTittleBar = false
        private var fullScreen = false
        /**
         * Defaults to true. It can only be switched off as a side effect of setWithTittleBar.
         */
        private var withHeaderWidget = true
        private var withNoticeContainer = true

        fun setTarget(target: Class<*>?): Builder {
            this.target = target
            return this
        }

        /**
         * Any call, even with false, turns the header widget off. Calling setWithTittleBar(false)
         * therefore ends with neither a title bar nor a header widget.
         */
        fun setWithTittleBar(withTittleBar: Boolean): Builder {
            this.withHeaderWidget = false
            this.withTittleBar = withTittleBar
            return this
        }

        fun setWithNoticeContainer(withNoticeContainer: Boolean): Builder {
            this.withNoticeContainer = withNoticeContainer
            return this
        }

        fun setArgs(args: Bundle?): Builder {
            this.args = args
            return this
        }

        fun setShowLoading(showLoading: Boolean): Builder {
            this.showLoading = showLoading
            return this
        }

        fun setFullScreen(fullScreen: Boolean): Builder {
            this.fullScreen = fullScreen
            return this
        }

        /**
         * setTarget must have been given a non-null class first, or the !! on target throws. Only
         * the class name travels in the Intent, under "target_name". A null args is put as a null
         * extra.
         */
        fun build(context: Context?): Intent {
            val intent = Intent(context, activityClass)
            intent.putExtra("target_name", target!!.name)
            intent.putExtra("show_loading", showLoading)
            intent.putExtra("target_bundle", args)
            intent.putExtra("args_with_full_screen", fullScreen)
            intent.putExtra("with_header_widget", withHeaderWidget)
            intent.putExtra("with_tittle_bar", withTittleBar)
            intent.putExtra("with_notice_container", withNoticeContainer)
            return intent
        }

        fun start(context: Context) {
            context.startActivity(build(context))
        }

        private val activityClass: Class<*>
            get() = CommonLandActivity::class.java
    }
}
