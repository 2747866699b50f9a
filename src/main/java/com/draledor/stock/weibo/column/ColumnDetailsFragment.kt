/*
 * Shows a web page in a bridge web view and inserts a user-info bar directly after the existing
 * title bar. The page pushes user info through BarUserInfoBridge, and that info switches the
 * header between the plain title text and a bar with the name, avatar and follow button. Each new
 * page load hides the bar again until the page sends fresh info. Follow and unfollow actions are
 * sent back to the page through the same bridge and also logged as tracking events. The lateinit
 * views are only assigned in onViewCreated, so bridge callbacks and page events that touch them
 * depend on that having run.
 */
package com.draledor.stock.weibo.column

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.community.R
import com.dordevo.community.bridge.BarUserInfo
import com.dordevo.community.bridge.BarUserInfoBridge
import com.dordevo.community.bridge.BarUserInfoCall
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.webview.BridgeWebViewFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import app.binding5.TitlebarUserInfoBinding

@Instrumented
class ColumnDetailsFragment: BridgeWebViewFragment() {
    companion object {
        @JvmStatic
        fun start(context: Context, url: String, bundle: Bundle?){
            (bundle ?: Bundle())
                .apply { putString("url", url) }
                .run {
                    CommonActivity.ActivityBuilder()
                        .setTargetClass(ColumnDetailsFragment::class.java)
                        .setBundle(this)
                        .setTitleBar(false)
                        .start(context)
                }
        }
    }

    /**
     * Existing header view; the user-info bar is inserted next to it, and its title and close
     * views are toggled from here.
     */
    private lateinit var titleBar: View
    private lateinit var binding: TitlebarUserInfoBinding

    private val userInfoBridge = BarUserInfoBridge()

    /**
     * Null info shows the title text again and hides the bar; non-null info fills the bar and
     * shows it only when isShow is true.
     */
    private fun bindUserInfo(info: BarUserInfo?) {
        if (info == null) {
            titleBar.findViewById<View>(R.ViewIds.titleTV).isVisible = true
            binding.root.isVisible = false
            return
        }

        binding.run {
            tvName.text = info.screenName
            ImageLoaderHolder.getLoader().loadImage(
                ivAvatar,
                info.profileImageUrl,
                R.drawable.userinfo_usericon,
                R.drawable.userinfo_usericon
            )
            val user = info.getUser()
            btnFollow.setBackgroundRes(
                R.drawable.wb_myweibo_add_attention,
                R.drawable.wb_myweibo_add_attentioned,
                R.drawable.wb_myweibo_add_attentioned
            )
            btnFollow.setData(user, activity, 5)
            // INVISIBLE rather than GONE, so the button keeps its space when the user is viewing
            // their own entry.
            btnFollow.isInvisible = user.isOneself
            btnFollow.setAttentionListener { onAttentionChanged(info, it) }
            btnFollow.setUnfollowListener { onUnfollowChanged(info, it) }
            // A null isShow counts as hidden.
            root.isVisible = info.isShow == true
            // One listener is shared by the avatar and the name, so both open the same user page.
            View.OnClickListener {
                onUserClick(user)
            }.let {
                ivAvatar.setOnClickListener(it)
                tvName.setOnClickListener(it)
            }
        }
    }

    private fun onAttentionChanged(info: BarUserInfo, isAttention: Boolean) {
        // Only a change to followed is reported here; a false value is ignored.
        if (!isAttention) return
        reportFollowState(info, true)
    }

    private fun onUnfollowChanged(info: BarUserInfo, isUnfollow: Boolean) {
        // Reports the user as not followed whenever the unfollow listener fires.
        reportFollowState(info, false)
    }

    private fun reportFollowState(info: BarUserInfo, isFollowed: Boolean) {
        // Tells the page the user id, the new follow state and the status, then logs one event
        // keyed by the id joined directly to the title.
        userInfoBridge.callHandler(
            bridgeWebView,
            BarUserInfoCall.Data(info.userId, isFollowed, info.status)
        )
        EventTracker2.logTriple(
            "ColumnClicks",
            "专栏头部关注入口点击数",
            "${info.id}${info.title}"
        )
    }

    private fun onUserClick(user: ForumUser) {
        MyWeiboContentUI.start(activity, !user.isOneself, user)
    }

    override fun onPageFinished() {
        super.onPageFinished()
        // After each load, the reserved close-button space matches whether the header's close view
        // is visible.
        binding.spaceBtnClose.isVisible =
            titleBar.findViewById<View>(R.ViewIds.closeTV).isVisible
    }

    override fun onPageStarted(
        view: BridgeWebView,
        url: String,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        // Clears the bar at the start of each page so info from the previous page does not stay on
        // screen.
        bindUserInfo(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = view.findViewById(R.ViewIds.header_layout)
        val container = titleBar.parent as ViewGroup
        // Position right after the header, e.g. a header at child index 0 puts the bar at index 1.
        val index = container.indexOfChild(titleBar) + 1
        // Not attached here because addView below inserts the bar at the computed index.
        binding = TitlebarUserInfoBinding.inflate(layoutInflater, container, false)
        // The status-bar adjustment runs only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.root)
        }
        // Stays hidden until the page sends user info.
        binding.root.isVisible = false
        container.addView(binding.root, index)
        // Only the callback is set here; the handler is registered on the web view in setBridge.
        userInfoBridge.setOnChangedCallback { onUserInfoChanged(it) }
    }

    override fun setBridge() {
        super.setBridge()
        userInfoBridge.register(bridgeWebView)
    }

    private fun onUserInfoChanged(info: BarUserInfo?) {
        // The title text is shown unless the info exists and has isShow true; a null info also
        // reaches the null branch of bindUserInfo.
        titleBar.findViewById<View>(R.ViewIds.titleTV).isVisible = info?.isShow != true
        bindUserInfo(info)
    }
}
