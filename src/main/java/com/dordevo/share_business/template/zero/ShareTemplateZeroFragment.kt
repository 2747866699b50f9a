/*
 * Shows a full-screen share panel dialog that slides in from the bottom in portrait or from the
 * right in landscape, and slides back out the same way before closing. The caller supplies a
 * SharePanelBuilder and a dismiss callback before showing. onViewCreated reads the third-party
 * flag from the arguments and wraps the builder's listeners so each click also records statistics
 * and closes the panel. It then binds the builder to the panel view. The back key, root taps and
 * panel clicks all close through the overridden dismiss(), which runs the callback and then
 * animates out.
 */
package com.dordevo.share_business.template.zero

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.share_business.R
import com.dordevo.share_business.common.getShareMenuStatisticsName
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.share_business.template.panel.trackAppShareClick
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import share.binding.SharePanelBinding2

class ShareTemplateZeroFragment : BaseDialogFragment() {

    private var binding: SharePanelBinding2? = null
    private var panelBuilder: SharePanelBuilder? = null
    private var dismissCallBack: Runnable? = null
    /**
     * Orientation is captured once in onCreate and never updated. It chooses the slide direction
     * for the enter and exit animations and the window animation style.
     */
    var isLand = false
    private var needThirdPartyShare = true

    fun setDismissCallBack(runnable: Runnable?) {
        this.dismissCallBack = runnable
    }

    fun setPanelBuilder(builder: SharePanelBuilder?) {
        this.panelBuilder = builder
    }

    /**
     * Because isLand is read only once, a configuration change closes the panel rather than
     * keeping the old layout. The callback runs here because dismissAllowingStateLoss does not
     * pass through the overridden dismiss() or its slide-out animation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissCallBack?.run()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so it is already in place when the dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
        isCancelable = true
        isLand = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Only the release of an uncanceled back press is consumed and routed to the animated
        // dismiss(). The key-down event and every other key fall through to the dialog's default
        // handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                dismiss()
                true
            } else {
                false
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.share_layout_template_zero, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyWindowStyle()
        // This is read here, before setupPanel, because setupPanel uses it to decide whether to
        // clear the channel list. A missing argument means true.
        needThirdPartyShare = arguments?.getBoolean("needThirdPartyShare", true) ?: true
        val binding = SharePanelBinding2.bind(view)
        setupPanel(binding)
        // The binding is stored only after setup, so until then dismiss() closes the dialog
        // immediately without animating.
        this.binding = binding
    }

    private fun setupPanel(binding: SharePanelBinding2) {
        // A tap on the root view closes the dialog through the animated dismiss().
        binding.root.onMultiClickWithDefaults { dismiss() }

        binding.addLayoutListener()
        // Each listener is read from the builder before being replaced. The wrappers below then
        // call the caller's original listeners and add the toast, statistics and dismissal on top.
        panelBuilder?.apply {
            val closeListener = this.getCloseListener()
            val channelClickListener = this.getChannelClickListener()
            val menuClickListener = this.getMenuClickListener()

            setOnCloseListener {
                closeListener?.onClose()
                dismiss()
            }

            // An unavailable channel only shows a toast and leaves the panel open. Otherwise the
            // caller's listener runs, the panel starts closing, and the click is recorded under
            // the channel's name.
            setOnChannelClickListener { channel ->
                if (!ShareManager.isChannelAvailable(activity, channel)) {
                    ToastUtil.showShortToast(R.string.uninstalled_application)
                } else {
                    channelClickListener?.onChannelClick(channel)
                    dismiss()
                    panelBuilder.trackAppShareClick(channel.name, "\u94fe\u63a5")
                }
            }

            // MORE goes to the channel listener as ShareChannel.MORE rather than to the menu
            // listener, and every other menu goes to the menu listener. Both paths then reach the
            // when below, and the panel closes in every case.
            setOnMenuClickListener { menu ->
                val menuName = menu!!.getShareMenuStatisticsName()
                if (menu == ShareMenuType.MORE) {
                    channelClickListener?.onChannelClick(ShareChannel.MORE)
                    panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                } else {
                    menuClickListener?.onMenuClick(menu)
                }

                when (menu) {
                    // Image menus record a different second argument than the link-style menus
                    // below. LINK_COPY records a fixed name instead of menuName, and MORE and any
                    // unlisted type record nothing in this block.
                    ShareMenuType.SAVE_IMAGE, ShareMenuType.CREATE_LONG_BITMAP -> {
                        panelBuilder.trackAppShareClick(menu.getShareMenuStatisticsName(), "\u56fe\u7247")
                    }

                    ShareMenuType.FAVORITE -> {
                        panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                    }

                    ShareMenuType.DELETE -> {
                        panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                    }

                    ShareMenuType.REPORT -> {
                        panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                    }

                    ShareMenuType.PULL_BLACK -> {
                        panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                    }

                    ShareMenuType.BROWSER -> {
                        panelBuilder.trackAppShareClick(menuName, "\u94fe\u63a5")
                    }

                    ShareMenuType.LINK_COPY -> {
                        panelBuilder.trackAppShareClick("\u590d\u5236\u94fe\u63a5", "\u94fe\u63a5")
                    }

                    else -> {
                    }
                }
                dismiss()
            }
            // This clears the builder's own list, and it happens before bind(panelBuilder) below,
            // so the panel view is built with no third-party channels.
            if (!needThirdPartyShare) {
                getChannelList().clear()
            }
        }

        binding.panelView.apply {
            this.setIsLand(isLand)
            bind(panelBuilder)
        }
    }

    private fun SharePanelBinding2.addLayoutListener() {
        panelView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A zero height means the panel is not measured yet. The listener stays attached
                // for a later layout pass, so the start offset uses the real size.
                if (panelView.height == 0) return

                if (isLand) {
                    panelView.apply {
                        // The panel is kept invisible while offset by its own width and made
                        // visible only when the slide starts, so it is not seen at its resting
                        // place first.
                        alpha = 0f
                        translationX = width.toFloat()
                    }
                    panelView.animate()
                        .translationX(0f)
                        .setDuration(300)
                        .withStartAction { panelView.alpha = 1f }
                        .start()
                } else {
                    panelView.apply {
                        alpha = 0f
                        translationY = height.toFloat() // 初始隐藏在底部
                    }
                    panelView.animate()
                        .translationY(0f) // 回到正常位置
                        .setDuration(300)
                        .withStartAction { panelView.alpha = 1f }
                        .start()
                }

                // 完成一次性动画后移除监听
                panelView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun dismiss() {
        // The callback runs at the start of the close, before the slide-out animation has
        // finished.
        dismissCallBack?.run()
        // Without a binding the view was never set up, so the dialog closes at once. Otherwise
        // super.dismiss waits for the animation's end action.
        binding?.let {
            animateDismiss(it) { super.dismiss() }
        } ?: run {
            super.dismiss()
        }
    }


    /**
     * Slides the panel off-screen by its own width in landscape or its own height in portrait over
     * 300 ms, and calls endCallBack only when the animation ends.
     */
    private fun animateDismiss(binding: SharePanelBinding2, endCallBack: () -> Unit) {
        if (isLand) {
            // 横屏：向右滑出
            binding.panelView.animate()
                .translationX(binding.panelView.width.toFloat())
                .setDuration(300)
                .withEndAction { endCallBack() }
                .start()
        } else {
            // 竖屏：向下滑出
            binding.panelView.animate()
                .translationY(binding.panelView.height.toFloat())
                .setDuration(300)
                .withEndAction { endCallBack() }
                .start()
        }
    }

    private fun applyWindowStyle() {
        // Nothing is styled if the dialog or its window is missing.
        dialog?.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawableResource(R.color.transparent)
            window.setWindowAnimations(
                if (isLand) {
                    R.style.ShareDialogWindowAnimForLand
                } else {
                    R.style.ShareDialogWindowAnim
                }
            )

            // The window is anchored at the bottom and given the full screen height. Together with
            // the transparent background and zeroed decor padding above, this lets the panel
            // layout fill the screen.
            window.attributes.apply {
                gravity = Gravity.BOTTOM
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

}
