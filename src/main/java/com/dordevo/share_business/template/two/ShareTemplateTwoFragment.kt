/*
 * Shows a full-screen, bottom-aligned share dialog with a preview bitmap, read from the
 * "bitmapFile" argument, above a share panel and an optional link-copy switch. The panel builder
 * and link copy must be set before onViewCreated, because bindViews reads them once to wire the
 * panel and the switch. The share support is read later, at click and dismiss time. Panel clicks
 * come back through onChannelClick and onMenuClick, which choose image or link sharing from the
 * switch state and record a statistics event. Every dismissal runs the support's dismiss callback
 * and slides the content down before the dialog closes.
 */
package com.dordevo.share_business.template.two

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dordevo.share_business.R
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.common.addOnGlobalLayout
import com.dordevo.share_business.common.getShareMenuStatisticsName
import com.dordevo.share_business.template.bean.ShareControllerLinkCopy
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.dordevo.share_business.template.panel.trackAppShareClick
import com.dordevo.share_business.widget.ShareControllerView
import com.draledor.base.dialog.BaseDialogFragment
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import navigation.ActivityHelper
import com.bumptech.glide.Glide
import listener.ChannelClickListener
import listener.MenuClickListener
import router.ProviderHub
import share.binding.ShareControllerBinding2

/**
 *
 * 分享面板弹窗页
 *
 * */
class ShareTemplateTwoFragment : BaseDialogFragment(), ChannelClickListener, MenuClickListener, DialogInterface.OnKeyListener {

    /**
     * Read only when a share happens or the dialog is dismissed. When it is null, the share info
     * falls back to DefaultShareInfo or FallbackShareInfo.
     */
    private var shareSupport: ShareSupportTwo? = null
    /**
     * Set at the end of onViewCreated. While it is null, dismiss closes without the slide-out and
     * isShareLinkMode returns false.
     */
    private var binding: ShareControllerBinding2? = null
    /**
     * Decoded from the file path in the arguments. If the file cannot be decoded it stays null and
     * is still passed on to Glide, saving and image sharing.
     */
    private var shareBitmap: Bitmap? = null
    /**
     * Either supplied by the caller or created in bindPanel. In both cases bindPanel installs
     * listeners on it so that every panel action ends in dismiss.
     */
    private var panelBuilder: SharePanelBuilder? = null

    /**
     * When null, the controller switch is hidden. Otherwise its shareUrl and menuList drive link
     * mode.
     */
    private var linkCopy: ShareControllerLinkCopy? = null

    /** 手势监听，单击内容区域以外时关闭弹窗 */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Dismisses on a confirmed single tap outside flContent's bounds, and an edge counts as
        // inside. Example: with flContent at x 40 and width 300, a tap at x 20 or x 341 dismisses,
        // and a tap at x 340 does not.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Without a binding there is no content area to test against, so any tap dismisses.
            if (binding == null) {
                dismiss()
                return super.onSingleTapConfirmed(e)
            }
            val flContent = binding!!.flContent
            if (e.x < flContent.x || e.x > flContent.x + flContent.width || e.y < flContent.y || e.y > flContent.y + flContent.height) {
                dismiss()
            }
            return super.onSingleTapConfirmed(e)
        }
    }

    /**
     * Empty subclasses used only as defaults when no share support is set: FallbackShareInfo in
     * onHstShare and DefaultShareInfo in shareViaChannel.
     */
    class FallbackShareInfo : IShareInfoTwo()

    class DefaultShareInfo : IShareInfoTwo()

    override fun onCreate(savedInstanceState: Bundle?) {
        /**
         * The style is set here, ahead of onCreateDialog, so the dialog is built with the
         * full-screen theme.
         */
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogTheme)
        setCancelable(true)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(!false)
        dialog.setCanceledOnTouchOutside(!false)
        // Routes keys through onKey, so the back key uses this fragment's animated dismiss instead
        // of the dialog's own cancel.
        dialog.setOnKeyListener(this)
        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.share_layout_template_two, container, false)

        // Also called again from onViewCreated. Each call reapplies the same window padding,
        // background, gravity, size and navigation bar color.
        applyWindowStyle()

        return view
    }

    /**
     * Consumes only the back key, returning true so the dialog does not handle it as well. Other
     * keys return false and keep their default handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyWindowStyle()

        arguments?.let {
            // If the file cannot be decoded, decodeFile returns null and the dialog shows no
            // preview image.
            shareBitmap = BitmapFactory.decodeFile(it.getString("bitmapFile"))
        }

        val binding = ShareControllerBinding2.bind(view)

        // 绑定视图
        binding.bindViews()

        // Stored only after bindViews has run, so anything that reads binding during binding still
        // sees the earlier value.
        this.binding = binding
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun ShareControllerBinding2.bindViews() {

        StatusBarUtils.adjustForStatusBar(scrollView)

        val gestureDetector = GestureDetector(scrollView.context, gestureListener)
        scrollView.setOnTouchListener { v, event ->
            // Events go through the gesture detector, so only a confirmed single tap reaches the
            // tap check. Returning false leaves the event to the ScrollView, so scrolling still works.
            gestureDetector.onTouchEvent(event)
            false
        }

        // A click that reaches the root layout also dismisses, in addition to the tap check on the
        // scroll view.
        flRoot.setOnClickListener { dismiss() }

        ivContent.also {
            // Loads the possibly null bitmap with 8 dp rounded corners. adjustViewBounds lets the
            // view's height follow the image's aspect ratio.
            Glide.with(it).load(shareBitmap).transform(RoundedCorners(dpToPxInt(8))).into(it)
            it.adjustViewBounds = true
        }

        // 监听布局变化
        setupLayoutListeners(this)

        // 绑定面板
        bindPanel()

        // 绑定链接复制
        bindLinkCopy()
    }
    /**
     * linkCopy is copied to a local so the null check holds. The listener receives the binding and
     * the fragment so it can swap menu lists and read the builder's own list.
     */
    private fun ShareControllerBinding2.bindLinkCopy() {
        val linkCopyLocal = linkCopy
        if (linkCopyLocal == null) {
            controllerView.visibility = View.GONE
        } else {
            controllerView.visibility = View.VISIBLE
            controllerView.setOnCheckedChange(LinkCopyListener(this, linkCopyLocal, this@ShareTemplateTwoFragment))
        }
    }

    /** 绑定分享面板 */
    private fun ShareControllerBinding2.bindPanel() {
        // For a caller-supplied builder, its original listeners are captured first and then
        // wrapped. Each channel or menu click runs the fragment's handling, then the caller's
        // listener, then dismiss; close runs the caller's listener, then dismiss.
        this@ShareTemplateTwoFragment.panelBuilder?.let {
            val closeListener = it.getCloseListener()
            val channelClickListener = it.getChannelClickListener()
            val menuClickListener = it.getMenuClickListener()
            it.setOnCloseListener {
                closeListener?.onClose()
                dismiss()
            }
            it.setOnChannelClickListener { channel ->
                this@ShareTemplateTwoFragment.onChannelClick(channel)
                channelClickListener?.onChannelClick(channel)
                dismiss()
            }
            it.setOnMenuClickListener { menu ->
                this@ShareTemplateTwoFragment.onMenuClick(menu)
                menuClickListener?.onMenuClick(menu)
                dismiss()
            }
        } ?: kotlin.run {
            // Without a builder, a new one is created whose listeners run only the fragment's
            // handling and dismiss.
            this@ShareTemplateTwoFragment.panelBuilder = SharePanelBuilder().setOnCloseListener {
                dismiss()
            }.setOnChannelClickListener {
                this@ShareTemplateTwoFragment.onChannelClick(it)
                dismiss()
            }.setOnMenuClickListener {
                this@ShareTemplateTwoFragment.onMenuClick(it)
                dismiss()
            }
        }
        panelView.bind(this@ShareTemplateTwoFragment.panelBuilder)
    }

    /**
     * Makes the window edge to edge: no decor padding, a transparent background, bottom gravity,
     * and match-parent width and height. When there is no activity it returns before setting the
     * navigation bar color.
     */
    private fun applyWindowStyle() {
        dialog?.also {
            it.window?.also {
                it.decorView.setPadding(0, 0, 0, 0)
                it.setBackgroundDrawableResource(R.color.transparent)
                it.attributes.gravity = Gravity.BOTTOM
                it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        val activity = activity ?: return
        ActivityHelper.setNavigationBarColor(activity, ResourceUtils.getColor(R.color.hs_share_nav_bar_bg))
    }

    /** 是否为分享链接模式 */
    fun isShareLinkMode(): Boolean {
        // Link mode comes from the controller view's isShareLink. Before a binding exists it reads
        // as false, which means image mode.
        return binding?.controllerView?.isShareLink ?: false
    }

    /** 使用分享渠道分享 */
    private fun shareViaChannel(channel: ShareChannel) {
        val shareInfo = shareSupport?.shareInfo ?: DefaultShareInfo()

        // 分享链接
        if (isShareLinkMode()) {
            // 分享链接
            val hstShareInfo = shareInfo.getHstShareInfo(null)
            // 仅当 dataType 为 20005 且不追加股票代码时才使用面板传入的文案
            val content = if (hstShareInfo.dataType == 20005 && hstShareInfo.noAddEndStockCode) {
                shareInfo.getShareContent()
            } else {
                null
            }

            // The link share uses the bundled logo as its thumbnail.
            val logo = BitmapFactory.decodeResource(ResourceUtils.getAppResources(), R.drawable.share_logo_box)
            // When the panel text is used it replaces the stock name, and the stock code is sent
            // as an empty string. Example: dataType 20005 with noAddEndStockCode true sends
            // (content, ""), and any other case sends (stockName, stockCode).
            ShareManager.shareBitmapLink(activity, channel, logo, linkCopy?.shareUrl, content ?: hstShareInfo.stockName, if (content != null) "" else hstShareInfo.stockCode)
        }
        // 分享图片
        else {
            // Image mode sends the preview bitmap together with the share text and the drawer
            // created by the share info.
            ShareManager.shareImageWithCallback(activity, channel, shareBitmap, shareInfo.getShareContent(), shareInfo.createShareDrawer())
        }

    }

    private fun setupLayoutListeners(bind: ShareControllerBinding2) {
        // Both listeners need measured sizes, so they run on global layout rather than at bind
        // time.
        bind.ivContent.addOnGlobalLayout {
            val screenWidth = UiUtil.getScreenWidth(context)
            val imageViewHeight = bind.ivContent.height
            // scale is the factor that brings the image to 80% of the screen width. Example: a
            // screen and image both 1080 px wide give 864 / 1080 = 0.8, and maxBitmapImageHeight
            // is the current height times 0.8.
            val scale = screenWidth * 0.8f / bind.ivContent.width
            val maxBitmapImageHeight = bind.ivContent.height * scale
            val margin = (bind.ivContent.layoutParams as ViewGroup.MarginLayoutParams)
            // 图片高度小于滚动区域时居中显示
            if (maxBitmapImageHeight + margin.topMargin + margin.bottomMargin < bind.scrollView.height) {
                (bind.flContent.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
            }
            // 否则仅水平居中
            else {
                (bind.flContent.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL
            }

            // Animates the factor from 1 to scale over 300 ms. Width is the screen width times the
            // factor and height is the measured height times the factor. Example: on a 1080 px
            // screen with scale 0.8, the width ends at 864 px.
            ValueAnimator.ofFloat(1f, scale).apply {
                duration = 300
                addUpdateListener {
                    val progress = it.animatedValue as Float
                    bind.ivContent.layoutParams.width = (screenWidth * progress).toInt()
                    bind.ivContent.layoutParams.height = (imageViewHeight * progress).toInt()
                    bind.ivContent.requestLayout()
                }
            }.start()
        }

        // The panel starts transparent and fades to full opacity over 300 ms once it is laid out.
        bind.panelView.alpha = 0f
        bind.panelView.addOnGlobalLayout{
            bind.panelView.animate().alpha(1f).setDuration(300).start()
        }
    }

    /** 在股通中分享 */
    private fun onHstShare() {
        // When login is needed, this method stops here without showing anything.
        if (LoginStateUtil.needLogin()) {
            return
        }

        val shareInfo = shareSupport?.shareInfo ?: FallbackShareInfo()

        // 分享链接
        if (isShareLinkMode()) {
            // 分享链接
            val hstShareInfo = shareInfo.getHstShareInfo(null)

            // Link mode passes no bitmap to getHstShareInfo, while image mode passes the preview
            // bitmap. Both modes then open the same share entry through ProviderHub.
            ProviderHub.getWeiboHelper().openShare(activity, hstShareInfo)
        }
        // 分享图片
        else {
            val hstShareInfo = shareInfo.getHstShareInfo(shareBitmap)

            ProviderHub.getWeiboHelper().openShare(activity, hstShareInfo)
        }
    }

    /**
     * 分享面板菜单点击回调
     *
     * @param menu 分享菜单类型
     * */
    override fun onMenuClick(menu: ShareMenuType?) {
        // A null menu gives an empty statistics name and matches no branch below.
        val menuName = menu?.getShareMenuStatisticsName() ?: ""
        // Only SAVE_IMAGE and MORE perform an action here; the other branches only record the
        // click. SAVE_IMAGE and CREATE_LONG_BITMAP always record "图片" and LINK_COPY always records
        // "链接". The rest record "图片" when the scroll view is visible and "链接" otherwise, since
        // link mode hides the scroll view.
        if (menu == ShareMenuType.SAVE_IMAGE) {
            ShareBitmapUtils.saveBitmap(context, shareBitmap)
            panelBuilder.trackAppShareClick(menuName, "图片")
        } else if (menu == ShareMenuType.MORE) {
            shareViaChannel(ShareChannel.MORE)

            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.CREATE_LONG_BITMAP) {
            // menu is non-null in this branch, so its statistics name is read directly.
            panelBuilder.trackAppShareClick(menu.getShareMenuStatisticsName(), "图片")
        } else if (menu == ShareMenuType.FAVORITE) {
            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.DELETE) {
            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.REPORT) {
            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.PULL_BLACK) {
            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.BROWSER) {
            panelBuilder.trackAppShareClick(menuName, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else if (menu == ShareMenuType.LINK_COPY) {
            panelBuilder.trackAppShareClick(menuName, "链接")
        }
    }

    override fun onChannelClick(channel: ShareChannel?) {
        // Null channels are ignored. An unavailable channel shows the not-installed toast and
        // records no statistics event.
        channel ?: return
        if (ShareManager.isChannelAvailable(activity, channel)) {
            // This channel is handled by onHstShare and all others by shareViaChannel. The event
            // records the channel's enum name and uses the same visibility test as the menus.
            if (channel == ShareChannel.DORDEVO) {
                onHstShare()
            } else {
                shareViaChannel(channel)
            }
            panelBuilder.trackAppShareClick(channel.name, if (binding?.scrollView?.visibility == View.VISIBLE) "图片" else "链接")
        } else {
            ToastUtil.showShortToast(R.string.uninstalled_application)
        }
    }
    fun setShareSupport(support: ShareSupportTwo) {
        this.shareSupport = support
    }

    fun setPanelBuilder(panelBuilder: SharePanelBuilder?) {
        this.panelBuilder = panelBuilder
    }

    /**
     * Runs the support's dismiss callback first. With a binding it slides the root down before the
     * base dismiss; without one it closes at once.
     */
    override fun dismiss() {
        shareSupport?.dismissCallBack?.run()
        binding?.also {
            animateOut(it){
                super.dismiss()
            }
        } ?: kotlin.run {
            super.dismiss()
        }
    }

    /**
     * Switches between image mode and link mode. Image mode shows the preview and the builder's
     * menu list. Link mode makes the preview INVISIBLE, so it keeps its space, and shows the link
     * copy's menu list.
     */
    class LinkCopyListener(
        private val binding: ShareControllerBinding2,
        private val copy: ShareControllerLinkCopy,
        private val fragment: ShareTemplateTwoFragment) : ShareControllerView.ShareControllerListener {

        override fun onOtherOptionChecked() {
            binding.scrollView.visibility = View.VISIBLE
            binding.panelView.updateMenuList(fragment.panelBuilder?.getMenuList())
        }

        override fun onShareLinkChecked() {
            binding.scrollView.visibility = View.INVISIBLE
            binding.panelView.updateMenuList(copy.menuList)
        }
    }

    fun setLinkCopy(copy: ShareControllerLinkCopy?) {
        this.linkCopy = copy
    }

    /**
     * Slides the root down by its own height over 300 ms. end is called from the update listener
     * once the animated fraction reaches 0.8, so the dialog closes before the slide finishes.
     */
    private fun animateOut(binding: ShareControllerBinding2, end: () -> Unit) {
        binding.root.animate()
            .translationY(binding.root.height.toFloat())
            .setDuration(300)
            .setUpdateListener {
                val progress = it.animatedValue as Float
                if (progress >= 0.8F) {
                   end()
                }
            }
            .start()
    }
}
