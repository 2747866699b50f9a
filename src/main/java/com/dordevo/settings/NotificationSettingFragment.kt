/*
 * Shows a tabbed notification-settings page whose tab count depends on login state. onCreate reads
 * the login status and builds tabsArray, getTabTitles returns the matching titles, getFragmentName
 * maps each tab position to a child fragment, and initTabLayout sizes every custom tab from
 * tabsArray. The starting tab comes from the EXTRA_TYPE argument, is reset to 0 when logged out,
 * and is selected once the view exists. The Launcher companion opens the page either directly
 * through CommonActivity or through the router's messageDetail redirect.
 */
package com.dordevo.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.dordevo.annotation.Redirect
import com.dordevo.router.redirect.arouter.navigate
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.TabBaseFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * The redirect declaration turns the messageDetail type's selectIndex value into an Int EXTRA_TYPE
 * argument and asks for a title bar.
 */
@Route(path = "/settings/notificationSetting")
@Redirect(androidType = "/settings/notificationSetting", redirectType = ["""
            messageDetail
            我的 - 设置 - 消息通知
            {
                "selectIndex": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "Int",
                        "key": "EXTRA_TYPE",
                        "value": "#{selectIndex}"
                    }
                ],
                "hasTitle": true
            }
        """])
class NotificationSettingFragment : TabBaseFragment() {

    /**
     * Index of the tab selected on first display; 0 unless onCreate finds EXTRA_TYPE in the
     * arguments.
     */
    private var initialType: Int = 0

    /** Whether user is logged in; determines whether email tab is shown */
    private var loggedIn: Boolean = true

    /**
     * Assigned in onCreate; reading it before that, as initTabLayout does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabsArray: Array<String>

    /**
     * Position order must match the title order in getTabTitles; the email fragment at 2 has a
     * title only when logged in.
     */
    override fun getFragmentName(position: Int): Class<out Fragment> = when (position) {
        0 -> MessagePushSettingFragment::class.java
        1 -> WxPushSettingFragment::class.java
        2 -> EmailNotificationSettingFragment::class.java
        else -> throw IllegalArgumentException("position 不合法")
    }

    override fun hasTitleBar(): Boolean = true

    override fun getPageTitle(): String = "消息通知"

    /**
     * Repeats the lists built into tabsArray in onCreate, so both must change together or tab
     * widths and titles will disagree in count.
     */
    override fun getTabTitles(): Array<String> {
        return if (loggedIn) {
            arrayOf(
                getString(R.string.me_notify_setting_app),
                getString(R.string.me_notify_setting_wx),
                getString(R.string.me_notify_setting_email),
            )
        } else {
            arrayOf(
                getString(R.string.me_notify_setting_app),
                getString(R.string.me_notify_setting_wx),
            )
        }
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The font switch runs before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this)//切换字体
        return super.parseArgs(context, args)
    }

    override fun initTitleBar(titleBar: HsTitleBar?) {
        super.initTitleBar(titleBar)
        titleBar?.setTitleText(ResourceUtils.getStringById(R.string.message_notifications_title))
    }

    override fun initTabLayout(smartTabLayout: SmartTabLayout?) {
        super.initTabLayout(smartTabLayout)
        smartTabLayout?.run {
            // Tab strip height is fixed at 45 dp, converted to pixels.
            layoutParams.height = UiUtil.dipToPxInt(45)

            val screenWidth = UiUtil.getScreenWidth(this@NotificationSettingFragment.context)
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            val padding = ResourceUtils.getDimensionOffset(R.dimen.content_padding)
            //初始化标题view
            val inflater: LayoutInflater = LayoutInflater.from(smartTabLayout.context)
            // Each tab gets an equal share of the screen width, truncated by integer division. For
            // example, on a 1080 px screen, logged in gives w = 360 and logged out gives 540.
            val w = screenWidth / tabsArray.size
            val lastWidth = w
            setCustomTabView { container, position, _ ->
                //绘制一个tab item
                val ll = inflater.inflate(R.layout.me_notification_tab_item, container, false) as LinearLayout
                // Only the first tab is narrowed by the content padding; with w = 360 and padding
                // 30, it is 330 px wide.
                ll.layoutParams.width = if (position == 0) {
                    lastWidth - padding
                } else {
                    w
                }
                val tv = ll.findViewById<TextView>(android.R.id.text1)
                // The label comes from getTabTitles, while the width comes from tabsArray.
                tv.text = tabTitles[position]
                ll
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per creation, so a login change while the page stays open is not reflected.
        loggedIn = HSLoginStatus.isLoggedIn()
        tabsArray = if (loggedIn) {
            arrayOf(
                getString(R.string.me_notify_setting_app),
                getString(R.string.me_notify_setting_wx),
                getString(R.string.me_notify_setting_email),
            )
        } else {
            arrayOf(
                getString(R.string.me_notify_setting_app),
                getString(R.string.me_notify_setting_wx),
            )
        }
        val arg = arguments
        if (arg != null) {
            initialType = arg.getInt("EXTRA_TYPE", 0)
        }
        // Logged-out users have no email tab at index 2, so that request falls back to the first
        // tab.
        if (!loggedIn && initialType == 2) initialType = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selection waits until the base class has built the view and its tabs.
        selectTab5(initialType)
    }

    companion object Launcher {
        /** Opens the page with its title bar, on the first tab. */
        fun start(context: Context?) {
            CommonActivity.ActivityBuilder().setTitleBar(true)
                .setTargetClass(NotificationSettingFragment::class.java).start3(context)
        }

        /** As start, with the result going back to the given activity under requestCode. */
        fun startForResult(context: Context?, requestCode: Int) {
            (context as? Activity)?.let {
                // A null or non-Activity context makes this call do nothing.
                CommonActivity.ActivityBuilder().setTitleBar(true)
                    .setTargetClass(NotificationSettingFragment::class.java).startForResult(it, requestCode)
            }
        }

        /**
         * Without EXTRA_TYPE, the page opens on tab 0.
         */
        fun openMessageDetail(context: Context?) {
            navigate(
                context,
                nativeRouterData = bundleOf(
                    "router_redirectType" to "messageDetail",
                    "hasTitle" to true,
                )
            )
        }

        /**
         * type becomes EXTRA_TYPE; a value of 2 is turned into 0 when the user is logged out.
         */
        fun openMessageDetailOfType(context: Context?, type: Int) {
            navigate(
                context,
                nativeRouterData = bundleOf(
                    "router_redirectType" to "messageDetail",
                    "hasTitle" to true,
                    "EXTRA_TYPE" to type,
                )
            )
        }
    }
}
