/*
 * Shares panel, dialog and posting-flow logic among post editor fragments, reading every view
 * through the fragment's UiProvider and calling back into BasePostFragment. The emoji, deep-share
 * and market panels are driven by editorState. A show method sets the state and, when the last
 * measured keyboard gap is zero, posts a runnable that makes the panel visible. Otherwise the
 * global layout listener from checkViewTreeObserver4Edit swaps the keyboard for the panel as the
 * gap changes, so that listener must be registered on the editor view. Progress, draft, video-link
 * and video-sheet dialogs are built once and reused. Post results go through onEventPostIdea into
 * draft saving or handlePostError, and Weibo binding runs gotoWeiboAuthPage, ThirdLoginCallback,
 * bindWeiboUser, then WeiboBindCallback.
 */
package com.dordevo.post.post

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.loading.LoadingDialog
import app.log.Logger
import app.post.binding.DeepShareBinding
import app.prefs.PassportApi
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.CircleInfo
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.post.R
import com.dordevo.post.adapter.CircleGridAdapter
import com.dordevo.post.model.MarketModel
import com.dordevo.post.model.PostCommonHelperViewModel
import com.dordevo.post.post.market.provider.MarketDataProvider
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.PostButtonView
import com.dordevo.router.provider.ITopicProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.stock.bean.ThirdLoginUserBean
import com.draledor.stock.tool.NavigationBarUtils
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareTexts
import com.draledor.stock.weibo.bean.WeiboConfig
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import share.ShareListener
import net.valnelor.JsonResponseCallback
import org.greenrobot.eventbus.EventBus
import handler.HandlerUtil
import router.ProviderHub

/**
 * 公共发帖界面逻辑抽取类
 * 包含不同发帖类型共用的逻辑（表情、行情工具、深度分析、视频、图片、草稿等）
 */
class PostCommonHelper(
    val fragment: BasePostFragment,
    val model: PostCommonHelperViewModel = ViewModelProvider(fragment)[PostCommonHelperViewModel::class.java]
) {

    /**
     * Every view is nullable and each use goes through a safe call, so a post screen that lacks a
     * button or panel returns null and the matching action does nothing.
     */
    interface UiProvider {
        val emojiButton: ImageView?
        val emojiLayout: EmojiLayout?
        val marketButton: ImageView?
        val marketView: RecyclerView?
        val deepShareButton: PostButtonView?
        val deepShareSelectBinding: DeepShareBinding?
        val videoButton: PostButtonView?
        val pictureButton: ImageView?
        val sendButton: TextView?
    }

    /**
     * The provider object is fetched once, when the helper is constructed, so the fragment must be
     * able to supply it at that point.
     */
    private val uiProvider = fragment.getUIProvider()

    // 各种面板的可见状态：-1 无，3 表情，4 深度分析，5 行情工具
    var editorState: Int = -1
    var lastEditorState: Int = -1
    var pendingType: Int = 0

    // 键盘布局状态
    private var keyboardHeight = 0
    /**
     * Last measured keyboard gap in pixels, after the navigation bar is removed; zero means no
     * keyboard gap, which lets the show methods display a panel at once. keyboardHeight above
     * keeps the first real keyboard gap and sizes the panels to it.
     */
    private var heightDifference = 0
    /**
     * Ensures the three panel heights are set from keyboardHeight only once.
     */
    private var layoutAdjusted = false

    /**
     * Within this class it is only ever set to true, in closeAllPanels.
     */
    var hasEditorShown: Boolean = false

    // 草稿相关
    var draftCount: Int = 0
    var mCurrentDraftId: String = ""
    var draftTitle: String? = null

    // 文本限制
    var textLimit: Int = 2000
    /**
     * Caches the limit TextView's original colors on the first updateTextLimit call, so the normal
     * state can be restored after the warning or out-of-range color has been applied.
     */
    private var defaultLimitColors: ColorStateList? = null

    // 圈子选择
    private val circleList: MutableList<CircleInfo> = mutableListOf()
    /**
     * Cleared back to an empty string by selectCircleCloseOnClick when the circle choice is
     * cancelled.
     */
    var mChooseCircleName: String = ""
    private var circleAdapter: CircleGridAdapter? = null // 圈子适配器
    private var circleInfoList: List<CircleInfo> = ArrayList()

    // 话题名称
    var topicName: String = ""

    // 进度对话框
    private var progressDialog: Dialog? = null

    // 草稿对话框
    private var draftDialog: DialogWidget? = null

    // 第三方授权回调
    class ThirdLoginCallback(private val dialog: Dialog, private val helper: PostCommonHelper) : ShareListener {

        /**
         * The share result carries the login data in ShareTexts fields, and these are copied field
         * by field into the bean. If shareTexts is null, the loading dialog is hidden and nothing
         * is bound, with no toast.
         */
        override fun onSuccess(channel: ShareChannel?, shareTexts: ShareTexts?) {
            dialog.hide()
            shareTexts?.let {
                val thirdLoginUserBean = ThirdLoginUserBean().apply {
                    openId = it.title
                    thirdUid = it.title
                    thirdUnionId = it.sinaText
                    screen_name = it.description
                    imageUrl = it.linkUrl
                    thirdTokenSecret = it.wechatCircleText
                    access_token = it.wechatText
                    thirdTokenExpired = it.qqText
                    thirdRefreshToken = it.weiboText
                    thirdTokenSecret = it.wechatCircleText
                }
                // Kotlin nested classes can reach the outer class's private members, so this
                // callback can call the private bindWeiboUser through the helper it was given.
                helper.bindWeiboUser(thirdLoginUserBean, channel)
            }
        }

        /**
         * Every outcome hides the loading dialog first, so it never stays on screen after the
         * share flow returns.
         */
        override fun onCancel(channel: ShareChannel?, code: Int) {
            dialog.hide()
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.err_thirdlogincancel))
        }

        override fun onError(channel: ShareChannel?, code: Int, cause: Throwable?) {
            dialog.hide()
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.err_thirdlogin))
        }
    }

    // 微博绑定结果回调
    class WeiboBindCallback(private val channel: ShareChannel?) : JsonResponseCallback<BaseBean>() {

        /**
         * Runs the base logging, then shows the server's message as a toast.
         */
        override fun logError(errorCode: String, msg: String, e: Exception?) {
            super.logError(errorCode, msg, e)
            ToastUtil.showShortText(msg)
        }

        /**
         * Only the SINA channel marks Weibo as bound and broadcasts the bind event on EventBus;
         * any channel still gets the success toast.
         */
        override fun onResult(bean: BaseBean?) {
            // 当第三方登录绑定成功时
            if (channel === ShareChannel.SINA) {
                WeiboConfig.setWeiboBound(true)
                EventBus.getDefault().post(WeiboConfig.bindWeiboSuccessEvent)
            }
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.binded_wb))
        }
    }

    // 深度分析面板使用的不可滚动网格布局
    class DeepShareLayoutManager : GridLayoutManager {

        protected constructor() : super(null, 0)

        /**
         * Both directions return false, so the grid never scrolls on its own and stays fixed
         * inside the surrounding layout.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    // 视频选择底部弹框
    private var videoSheet: BottomSheetDialog? = null

    /**
     * 显示/隐藏深度分析面板
     */
    fun showDeepShare() {
        // The state is cleared before anything else, so the toggle-off path below returns with no
        // panel state set and the layout listener leaves everything alone. The other two panels
        // are hidden with isOpen false because this panel is taking over.
        editorState = -1
        hideEmoji(false)
        hideMarket(false)
        // Acts as a toggle: if the panel is already visible, it is hidden with isOpen true, which
        // also calls fragment.setupListeners(), and the method returns.
        uiProvider.deepShareSelectBinding?.root?.let {
            if (it.visibility == View.VISIBLE) {
                hideDeepShare(true)
                return
            }
        }
        editorState = 4
        uiProvider.deepShareButton?.setImageRes(R.drawable.sc_icon_edit_share_select)
        fragment.releaseResources()

        // With no keyboard gap, the panel is shown on the next handler turn. With the keyboard up
        // (h 780, keyboardHeight 780), nothing is posted; when releaseResources lets the gap fall
        // to 0, the layout listener sees state 4 and shows the panel.
        if (heightDifference == 0) {
            HandlerUtil.post(showDeepShareRunnable)
        }
    }

    /**
     * 显示/隐藏表情面板
     */
    fun showEmojiPanel() {
        // Same toggle pattern as showDeepShare, using state 3. The emoji icon is switched by
        // showEmojiRunnable or by the layout listener, not here.
        editorState = -1
        hideDeepShare(false)
        hideMarket(false)
        uiProvider.emojiLayout?.let {
            if (it.visibility == View.VISIBLE) {
                hideEmoji(true)
                return
            }
        }
        editorState = 3
        fragment.releaseResources()

        // Shown directly only when no keyboard gap was last measured; otherwise the state-3 branch
        // of the layout listener shows it.
        if (heightDifference == 0) {
            HandlerUtil.post(showEmojiRunnable)
        }
    }

    /**
     * 显示/隐藏行情工具面板
     */
    fun showMarket() {
        // Same toggle pattern as showDeepShare, using state 5 for the market grid.
        editorState = -1
        hideEmoji(false)
        hideDeepShare(false)
        uiProvider.marketView?.let {
            if (it.visibility == View.VISIBLE) {
                hideMarket(true)
                return
            }
        }
        editorState = 5
        uiProvider.marketButton?.setImageResource(R.drawable.compose_stockbutton_background_select)
        fragment.releaseResources()

        if (heightDifference == 0) {
            HandlerUtil.post(showMarketRunnable)
        }
    }

    /**
     * 初始化行情工具
     * @param showSnapShot 是否显示快照
     * @param showNoteChart 是否显示笔记图表
     * @param marketChildOnclick 点击事件回调
     */
    fun initMarketTool(showSnapShot: Boolean = false, showNoteChart: Boolean = false, marketChildOnclick: (marketType: Int) -> Unit) {
        // 默认隐藏行情工具
        uiProvider.marketView?.visibility = View.GONE
        // The grid has three columns. Its items come from MarketDataProvider according to the
        // snapshot and note-chart flags, and each tap passes the item's marketType to
        // marketChildOnclick.
        uiProvider.marketView?.layoutManager = GridLayoutManager(fragment.activity, 3)
        uiProvider.marketView?.adapter = MarketAdapter(marketChildOnclick, fragment.activity, MarketDataProvider.instance.initMarketModel(showSnapShot, showNoteChart), R.layout.sc_item_edit_deep_share)
    }

    /**
     * Binds each MarketModel's name and icon into the shared deep-share item layout and forwards a
     * click as the model's marketType.
     */
    class MarketAdapter(val marketChildOnclick: (marketType: Int) -> Unit, activity: FragmentActivity?, list: List<MarketModel>, layoutId: Int) :
        HeaderFooterAdapter<MarketModel>(activity, list, layoutId) {

        override fun convert(helper: ItemViewHolder, market: MarketModel) {
            helper.setText(R.id.tvDescDeepShare, market.marketName)
            helper.setImageRes(R.id.ivIconDeppShare, market.marketImg)
            helper.getItemView().setOnClickListener {
                marketChildOnclick.invoke(market.marketType)
            }
        }
    }

    // 显示表情面板的 Runnable
    private val showEmojiRunnable = Runnable {
        // The runnable runs later through HandlerUtil, so it checks fragment.isLive before
        // touching views that may already be gone.
        if (fragment.isLive) {
            uiProvider.emojiLayout?.visibility = View.VISIBLE
            uiProvider.emojiButton?.setImageResource(R.drawable.compose_emoticonbutton_background_edit)
        }
    }

    // 显示深度分析面板的 Runnable
    private val showDeepShareRunnable = Runnable {
        // Shows only the deep-share panel; the button icon was already switched in showDeepShare.
        if (fragment.isLive) {
            uiProvider.deepShareSelectBinding?.root?.visibility = View.VISIBLE
        }
    }

    // 显示行情工具面板的 Runnable
    private val showMarketRunnable = Runnable {
        if (fragment.isLive) {
            uiProvider.marketView?.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏表情面板
     */
    fun hideEmoji(isOpen: Boolean) {
        // With isOpen false, only the views change, which is used when another panel is about to
        // replace this one. With isOpen true, fragment.setupListeners() is also called.
        uiProvider.emojiLayout?.visibility = View.GONE
        uiProvider.emojiButton?.setImageResource(R.drawable.compose_emoticonbutton_background_auto)
        if (isOpen) {
            fragment.setupListeners()
        }
    }


    /**
     * 隐藏行情工具面板
     */
    fun hideMarket(isOpen: Boolean) {
        // Same pattern as hideEmoji, for the market grid and its button icon.
        uiProvider.marketView?.visibility = View.GONE
        uiProvider.marketButton?.setImageResource(R.drawable.compose_stockbutton_background_auto)
        if (isOpen) {
            fragment.setupListeners()
        }
    }


    /**
     * 隐藏深度分析面板
     */
    fun hideDeepShare(isOpen: Boolean) {
        // Same pattern as hideEmoji, for the deep-share panel and its button icon.
        uiProvider.deepShareSelectBinding?.root?.visibility = View.GONE
        uiProvider.deepShareButton?.setImageRes(R.drawable.sc_icon_edit_share)
        if (isOpen) {
            fragment.setupListeners()
        }
    }

    /**
     * 收起所有面板
     */
    fun collapseAllPanels() {
        // Each of the three hides passes isOpen true, so fragment.setupListeners() is called three
        // times.
        editorState = -1
        hideEmoji(true)
        hideDeepShare(true)
        hideMarket(true)
    }

    /**
     * 隐藏所有面板
     */
    fun hideAllPanels() {
        // Runs the same steps as collapseAllPanels.
        editorState = -1
        hideEmoji(true)
        hideDeepShare(true)
        hideMarket(true)
    }

    /**
     * 关闭输入界面
     */
    fun closeInput() {
        // Calls releaseResources before handing back navigation to the fragment through
        // onBackRequested.
        fragment.releaseResources()
        fragment.onBackRequested()
    }

    /**
     * 设置发送按钮高亮
     * @param isHighlight 是否高亮显示
     */
    fun setSendButtonHighlight(isHighlight: Boolean) {
        // The highlighted state also enables the button and the normal state disables it, so taps
        // are accepted only while highlighted. A null send button makes this do nothing.
        uiProvider.sendButton?.let { sendBtn ->
            if (isHighlight) {
                sendBtn.setBackgroundResource(R.drawable.highlight_send_button_bg)
                sendBtn.setTextColor(ResourceUtils.getColor(R.color.highlight_send_button_text))
                sendBtn.isEnabled = true
            } else {
                sendBtn.setBackgroundResource(R.drawable.normal_send_button_bg)
                sendBtn.setTextColor(ResourceUtils.getColor(R.color.normal_send_button_text))
                sendBtn.isEnabled = false
            }
        }
    }

    /**
     * 重置发送按钮样式
     */
    fun resetSendButton() {
        // Changes only background and text color and leaves isEnabled as it was. The color is
        // looked up with the fragment's activity as context.
        uiProvider.sendButton?.let { sendBtn ->
            sendBtn.setBackgroundResource(R.drawable.press_send_button_bg)
            sendBtn.setTextColor(ResourceUtils.getColorWithContext(fragment.activity, R.color.press_send_button_text))
        }
    }

    /**
     * 更新文本长度限制显示
     */
    fun updateTextLimit(limitTextView: TextView?, content: String?) {
        // Returns at once for a null view. The current length comes from parseWeiboTime(content)
        // converted to Int and is compared with textLimit.
        val tv = limitTextView ?: return
        val curLen = ProviderHub.getWeiboHelper().parseWeiboTime(content).toInt()
        val normalColors = defaultLimitColors ?: tv.textColors.also { defaultLimitColors = it }
        when {
            // Over the limit, the excess is shown with a minus sign: limit 2000, length 2005 gives
            // "-5" in the out-of-range color.
            curLen > textLimit -> {
                tv.text = ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, "-${curLen - textLimit}")
                tv.setTextColor(ResourceUtils.getColor(R.color.limittext_text_outofrange))
            }
            // Within 10 of the limit, the warning color is used: limit 2000, length 1995 leaves 5,
            // so "1995" is shown in the warning color.
            textLimit - curLen <= 10 -> {
                tv.text = ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, curLen.toString())
                tv.setTextColor(ResourceUtils.getColor(R.color.limittext_text_warning))
            }
            // Otherwise the count is shown in the cached original colors, for example "100" for
            // length 100.
            curLen <= textLimit -> {
                tv.text = ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, curLen.toString())
                tv.setTextColor(normalColors)
            }
            else -> {
                tv.text = ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, "0")
            }
        }
    }

    /**
     * 处理发帖进度对话框的超时控制
     */
    var uploadLongTextRun = Runnable {
        // Timeout action for showProgress: dismisses the progress dialog if the fragment is still
        // live.
        if (fragment.isLive) {
            progressDialog?.dismiss()
        }
    }

    /**
     * 显示进度对话框
     */
    fun showProgress(text: String?) {
        // The dialog is created once; text is applied only at creation, so later calls show the
        // first text again.
        if (progressDialog != null) {
            progressDialog?.show()
        } else {
            progressDialog = ProgressDialog.createLoadingDialog(fragment.activity, text)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
        }

        // 设置20秒超时
        HandlerUtil.getHandler().removeCallbacks(uploadLongTextRun)
        // Removing any pending timeout before posting keeps only one pending and restarts the
        // 20-second window on every call, so a second call at 15 s moves the dismissal to 35 s.
        HandlerUtil.postDelayed(uploadLongTextRun, 20_000L)
    }

    /**
     * 关闭进度对话框
     */
    fun dismissProgress() {
        // Dismisses only while the fragment is live; the pending timeout is left in place and
        // simply dismisses again later.
        if (fragment.isLive) {
            progressDialog?.dismiss()
        }
    }

    /**
     * 关闭草稿对话框
     */
    fun dismissDraftDialog() {
        // Does nothing if the draft dialog was never created.
        draftDialog?.dismiss()
    }

    /**
     * 处理发帖错误
     * 对于部分错误 发帖器需要比较特殊的交互
     */
    fun handlePostError(errorCode: String?, msg: String?) {
        // Skipped entirely once the fragment is no longer live. Code 10018 opens the Weibo auth
        // dialog; 10019 and any code other than -1 and 0001 toast the message, with null shown as
        // an empty string. Codes -1 and 0001 only close the progress dialog.
        if (fragment.isLive) {
            dismissProgress()
            if ("10018" == errorCode) {
                showWeiboAuthDialog()
            } else if ("10019" == errorCode) {
                fragment.showToast(msg ?: "", true)
            } else if ("-1" != errorCode && "0001" != errorCode) {
                fragment.showToast(msg ?: "", true)
            }
        }
    }

    /**
     * 显示微博授权对话框
     */
    private fun showWeiboAuthDialog() {
        // A new dialog is built on every call, unlike the cached draft and video dialogs.
        fragment.releaseResources()
        val dialogWidget = DialogWidget(fragment.context)
        dialogWidget.addTitledView(
            dialogWidget.context.getString(R.string.sc_dialog_auth_weibo_title),
            dialogWidget.context.getString(R.string.sc_dialog_auth_weibo_content),
            true
        )
        // The left button calls fragment.setupListeners() and then closes the dialog.
        dialogWidget.setLeftButton(dialogWidget.context.getString(R.string.circle_bottom_dialog_not_exit)) {
            fragment.setupListeners()
            dialogWidget.dismiss()
        }
        // The right button calls fragment.bindViews() and then closes the dialog.
        dialogWidget.setRightButton(dialogWidget.context.getString(R.string.wb_bind_info_go)) {
            fragment.bindViews()
            dialogWidget.dismiss()
        }
        dialogWidget.setDismissable(true)
        dialogWidget.boldTitle()
        dialogWidget.show()
    }

    /**
     * 绑定微博用户
     */
    private fun bindWeiboUser(thirdLoginUserBean: ThirdLoginUserBean, channel: ShareChannel?) {
        // Sends the literal type "3" with the bean; WeiboBindCallback handles the result for the
        // given channel.
        PassportApi.bindThirdDirectly("3", thirdLoginUserBean, WeiboBindCallback(channel))
    }

    /**
     * 跳转微博授权页面
     */
    fun gotoWeiboAuthPage(activity: Activity) {
        // Only the SINA channel is used. When it is available, a loading dialog is shown and
        // handed to ThirdLoginCallback, which hides it on every outcome; otherwise a toast reports
        // that the app is missing.
        val channel = ShareChannel.SINA
        if (ShareManager.isChannelAvailable(activity, channel)) {
            val dialog = ProgressDialog.createLoadingDialog(activity, ResourceUtils.getStringById(R.string.net_conning))
            dialog.show()
            ShareManager.shareWithResult(activity, channel, ThirdLoginCallback(dialog, this))
        } else {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.nowb_app))
        }
    }

    /**
     * 检查视频链接
     */
    private fun checkVideoUrl(url: String?): String {
        return when {
            url != null && url.isEmpty() -> "视频链接不能为空"
            url != null && !url.startsWith("http://") && !url.startsWith("https://") -> "视频链接格式不对"
            else -> ""
        }
    }

    // 视频相关弹窗
    private var videoLinkDialog: DialogWidget? = null

    /**
     * 显示视频链接解析弹窗
     */
    private fun showVideoLinkDialog() {
        // The dialog is built and kept on the first call; later calls only show it again.
        videoLinkDialog?.show() ?: run {
            val videoDialog = DialogWidget(fragment.context)
            val title = ResourceUtils.getStringById(R.string.weibo_video_link_title)
            val customView = View.inflate(fragment.context, R.layout.layout_video_link_edt, null)
            val edt = customView.findViewById<EditText>(R.id.edt)

            videoDialog.showCustomView(title, true, true, customView)
            // On a valid link, the dialog closes, a loading indicator is shown and
            // model.videoAnalysis runs. Its callback closes the loading indicator, clears the
            // field so the reused dialog opens empty, and then either passes the video to the
            // fragment or shows an error toast. An invalid link keeps the dialog open and toasts
            // the message.
            videoDialog.setRightButton(ResourceUtils.getStringById(R.string.cm_confirm)) { view ->
                val videoUrl = edt?.text?.toString()
                val value = checkVideoUrl(videoUrl)
                if (value.isEmpty()) {
                    videoDialog.dismiss()
                    LoadingDialog.show(fragment.context)
                    // The view is the clicked button handed to the listener and is passed through
                    // to the analysis call.
                    model.videoAnalysis(videoUrl, view!!) { videoBean ->
                        LoadingDialog.dismiss()
                        edt?.setText("")
                        if (videoBean != null) {
                            fragment.onVideoSelected(videoBean)
                        } else {
                            fragment.showToastWithIcon(ResourceUtils.getStringById(R.string.weibo_video_link_error_tips))
                        }
                    }
                } else {
                    fragment.showToastWithIcon(value)
                }
            }
            videoDialog.setLeftButton(ResourceUtils.getStringById(R.string.cancel)) {
                videoDialog.dismiss()
            }
            videoDialog.show()
            videoLinkDialog = videoDialog
        }
    }

    /**
     * 显示视频选择底部表单
     */
    fun videoOnClick(gioType: String, gioFrom: String) {
        // releaseResources runs before the sheet appears. If fragment.context is null, the method
        // returns without creating the sheet.
        fragment.releaseResources()
        videoSheet?.show() ?: run {
            val context = fragment.context ?: return
            val dialog = BottomSheetDialog(context)
            val view = View.inflate(context, R.layout.layout_video_selected_ask_dialog, null)
            // Each option dismisses the sheet first and records the click with gioType and gioFrom
            // plus the option's label.
            view.findViewById<View>(R.id.tv_req1).setOnClickListener {
                dialog.dismiss()
                // Opens the community category with id 10006 for uploading a video.
                ProviderHub.getCommunityProvider().openCategory(fragment.activity, 10006)
                CommunityGrowingioManager.trackEditorFunctionClick(gioType, gioFrom, "插入视频位", "上传视频")
            }
            view.findViewById<View>(R.id.tv_req2).setOnClickListener {
                dialog.dismiss()
                // Switches to the cached video-link dialog.
                showVideoLinkDialog()
                CommunityGrowingioManager.trackEditorFunctionClick(gioType, gioFrom, "插入视频位", "视频链接")
            }
            view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                dialog.dismiss()
                CommunityGrowingioManager.trackEditorFunctionClick(gioType, gioFrom, "插入视频位", "取消")
            }
            dialog.setContentView(view)
            dialog.show()
            // Stored only after the first show, so later calls take the videoSheet?.show() path.
            videoSheet = dialog
        }
    }

    /**
     * 显示草稿对话框
     */
    fun showDraftDialogWidget(dialogInfo: String, leftBtnText: String, rightBtnText: String) {
        // Built once, then reused. Saving is refused when 50 or more drafts exist: draftCount 49
        // calls fragment.onCloseRequested(true) and shows the saved toast, while 50 only shows the
        // draft-box-full toast.
        draftDialog?.show() ?: run {
            val dialogWidget = DialogWidget(fragment.context)
            dialogWidget.addTitledView(ResourceUtils.getStringById(R.string.post_draft_dialog_title), dialogInfo, true)
            dialogWidget.setRightButton(rightBtnText) {
                if (draftCount >= 50) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.post_draft_is_full))
                } else {
                    fragment.onCloseRequested(true)
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.post_draft_save_success))
                }
            }
            dialogWidget.setLeftButton(leftBtnText) {
                // The left button calls fragment.setShareCanceledVisible(true); neither button
                // dismisses the dialog here.
                fragment.setShareCanceledVisible(true)
            }
            dialogWidget.show()
            draftDialog = dialogWidget
        }
    }

    /**
     * 打开草稿箱
     */
    fun openDraftBox() {
        // Does nothing without an activity. Request code 8 routes the result to the host
        // activity's onActivityResult, and the entry click is logged.
        fragment.activity?.let { activity ->
            val intent = Intent().apply {
                setClass(activity, DraftTabActivity::class.java)
            }
            activity.startActivityForResult(intent, 8)
            EventTracker2.logContextEvent(activity, "DraftBoxClicks", "草稿箱入口点击数")
        }
    }

    /**
     * 打开话题选择器
     */
    fun openTopicSelect() {
        // Closes panels with isOpen false, so setupListeners is not called before the topic
        // browser opens.
        closeAllPanels(false)
        ProviderHub.getTopicProvider().openTopicBrowse(fragment.activity, ITopicProvider.BrowseParams())
    }

    /**
     * Closes panels with isOpen true and then calls openWeiboEditor on the Weibo helper.
     */
    fun openCamera() {
        closeAllPanels(true)
        ProviderHub.getWeiboHelper().openWeiboEditor(fragment.activity)
    }

    /**
     * Closes panels with isOpen true and then calls closeWeiboPage on the Weibo helper.
     */
    fun openFileManager() {
        closeAllPanels(true)
        ProviderHub.getWeiboHelper().closeWeiboPage(fragment.activity)
    }

    /**
     * 打开选择页（请求码 10007）
     */
    fun openAlbum() {
        // Same call as openImagePicker except for the request code, which lets the two results be
        // told apart when they return.
        closeAllPanels(true)
        ProviderHub.getWeiboHelper().openWeiboPage(fragment.activity, 10007)
    }

    /**
     * 打开选择页（请求码 10008）
     */
    fun openImagePicker() {
        closeAllPanels(true)
        ProviderHub.getWeiboHelper().openWeiboPage(fragment.activity, 10008)
    }

    /**
     * 显示敬请期待提示
     */
    fun showComingSoon() {
        // Hides the emoji and deep-share panels, each with setupListeners, then shows the
        // coming-soon toast.
        editorState = -1
        hideEmoji(true)
        hideDeepShare(true)
        fragment.showToast("敬请期待...")
    }

    /**
     * 关闭所有面板
     */
    private fun closeAllPanels(isOpen: Boolean) {
        // Shared by the tool-opening methods. isOpen decides whether each hide also calls
        // setupListeners, and the call marks hasEditorShown.
        editorState = -1
        hideEmoji(isOpen)
        hideDeepShare(isOpen)
        hideMarket(isOpen)
        hasEditorShown = true
    }

    /**
     * 显示视频按钮
     */
    fun showVideoButton() {
        // Reads the UI provider from the fragment again instead of using the cached uiProvider.
        fragment.getUIProvider().videoButton?.visibility = View.VISIBLE
    }

    /**
     * 检查视图树观察者，处理键盘弹出事件
     */
    fun checkViewTreeObserver4Edit(editText: View) {
        // Registers nothing when the emoji layout is absent. Each call adds one more global layout
        // listener to the view.
        val emoji = uiProvider.emojiLayout ?: return
        val deepShareBinder = uiProvider.deepShareSelectBinding?.root
        val emotionIcon = uiProvider.emojiButton
        val videoIcon = uiProvider.deepShareButton
        val stockIcon = uiProvider.marketButton
        val stockWrapper = uiProvider.marketView

        editText.apply {
            viewTreeObserver.addOnGlobalLayoutListener {
                // 全局键盘布局变化事件
                val activity = fragment.activity ?: return@addOnGlobalLayoutListener
                val r = Rect()
                activity.window.decorView.getWindowVisibleDisplayFrame(r)
                val activityHeight = activity.window.decorView.rootView.height
                // The gap is the window's root height minus the bottom of the visible frame. For
                // example, a root of 2400 with a visible bottom of 1500 gives h 900.
                var h = activityHeight - r.bottom
                Logger.debug("mEditor", "mEditor--heightDifference--$h")
                Logger.debug("mEditor", "mEditor--Build--" + Build.MODEL)
                // 减去导航栏高度
                var initSize = 0
                // Removes the navigation bar from the gap. With a bar of 120, h 900 becomes 780; a
                // gap smaller than the bar, such as 100, is set to 0.
                if (NavigationBarUtils.hasNavigationBar(activity)) {
                    initSize = NavigationBarUtils.getNavigationBarHeight(activity)
                    if (initSize > h) {
                        h = 0
                    } else {
                        h -= initSize
                    }
                }
                // Android 15 排除系统栏边衬区域
                if (Build.VERSION.SDK_INT >= 35) {
                    // On API 35 and later, a gap exactly equal to the system bars' bottom inset is
                    // treated as no keyboard. For example, with an inset of 48, h 48 becomes 0.
                    val windowInsets = activity.window.decorView.rootWindowInsets
                    windowInsets?.let { insets ->
                        val systemBarsInsets = insets.getInsets(WindowInsets.Type.systemBars())
                        if (h == systemBarsInsets.bottom) {
                            h = 0
                        }
                    }
                }
                // Stored for the show methods, which display a panel directly only when this is 0.
                heightDifference = h
                // keyboardHeight is taken from the first gap larger than the navigation bar and is
                // never reset in this class. For example, a first gap of 780 with a bar of 120
                // sets it to 780, and each panel is then sized to 780, so swapping keyboard and
                // panel keeps the layout height.
                if (h > initSize && keyboardHeight == 0) {
                    keyboardHeight = h
                    if (!layoutAdjusted) {
                        layoutAdjusted = true
                        emoji.layoutParams.height = keyboardHeight
                        deepShareBinder?.layoutParams?.height = keyboardHeight
                        stockWrapper?.layoutParams?.height = keyboardHeight
                    }
                }
                Logger.debug("mEditor", "mEditor--keyBordSize--$keyboardHeight")
                Logger.debug("mEditor", "mEditor--initSize--$initSize")

                // The condition reads as (initSize <= h && h < keyboardHeight) || h == 0: the
                // panel for the current state is shown when the keyboard gap shrinks or closes,
                // and hidden when the gap reaches keyboardHeight again. With keyboardHeight 780, h
                // 0 shows the panel and h 780 hides it.
                when (editorState) {
                    4 -> {
                        // 显示时
                        if (initSize <= h && h < keyboardHeight || h == 0) {
                            Logger.debug("mEditor", "mEditor-----circle-----visible-----heightDifference----$h")
                            // Layout passes fire often, so an already visible panel returns early
                            // instead of resetting the views every time.
                            if (deepShareBinder?.visibility == View.VISIBLE)
                                return@addOnGlobalLayoutListener
                            emoji.visibility = View.GONE
                            emotionIcon?.setImageResource(R.drawable.compose_emoticonbutton_background_auto)
                            stockWrapper?.visibility = View.GONE
                            stockIcon?.setImageResource(R.drawable.compose_stockbutton_background_auto)
                            deepShareBinder?.visibility = View.VISIBLE
                            videoIcon?.setImageRes(R.drawable.sc_icon_edit_share_select)
                        } else if (h >= keyboardHeight) {
                            // 消失
                            Logger.debug("mEditor", "mEditor-----circle-----gone-----heightDifference----$h")
                            // isOpen is false and editorState stays 4, so the panel comes back the
                            // next time the keyboard gap falls.
                            hideDeepShare(false)
                        }

                    }
                    // Emoji state: same show and hide rules as state 4, keeping only the emoji
                    // panel visible.
                    3 -> {
                        // 显示
                        if (initSize <= h && h < keyboardHeight || h == 0) {
                            Logger.debug("mEditor", "mEditor-----emotion-----visible-----heightDifference----$h")
                            if (emoji.visibility == View.VISIBLE)
                                return@addOnGlobalLayoutListener
                            deepShareBinder?.visibility = View.GONE
                            videoIcon?.setImageRes(R.drawable.sc_icon_edit_share)
                            stockWrapper?.visibility = View.GONE
                            stockIcon?.setImageResource(R.drawable.compose_stockbutton_background_auto)
                            emoji.visibility = View.VISIBLE
                            emotionIcon?.setImageResource(R.drawable.compose_emoticonbutton_background_edit)
                        } else if (h >= keyboardHeight) {
                            // 消失
                            Logger.debug("mEditor", "mEditor-----emotion-----gone-----heightDifference----$h")
                            hideEmoji(false)
                        }

                    }
                    // Market state: same rules as state 4, keeping only the market grid visible.
                    5 -> {
                        // 显示时
                        if (initSize <= h && h < keyboardHeight || h == 0) {
                            Logger.debug("mEditor", "mEditor-----emotion-----visible-----heightDifference----$h")
                            if (stockWrapper?.visibility == View.VISIBLE)
                                return@addOnGlobalLayoutListener
                            deepShareBinder?.visibility = View.GONE
                            videoIcon?.setImageRes(R.drawable.sc_icon_edit_share)
                            emoji.visibility = View.GONE
                            emotionIcon?.setImageResource(R.drawable.compose_emoticonbutton_background_auto)
                            stockWrapper?.visibility = View.VISIBLE
                            stockIcon?.setImageResource(R.drawable.compose_stockbutton_background_select)
                        } else if (h >= keyboardHeight) {
                            // 消失
                            Logger.debug("mEditor", "mEditor-----emotion-----gone-----heightDifference----$h")
                            hideMarket(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * 事件处理：发帖点击
     */
    fun trackingPostPostButton(eventInfo: String) {
        // Logs the post button click together with the given event info.
        EventTracker2.logContextEvent(fragment.activity, "Post_PostButton", eventInfo)
    }

    /**
     * 事件处理：发帖事件
     */
    fun onEventPostIdea(result: PostIdeaResult) {
        // Error code -20000 saves the post to drafts through onCloseRequested(false) unless 50
        // drafts already exist, in which case only the draft-box-full toast is shown. Every other
        // code goes to handlePostError.
        dismissProgress()
        if (TextUtils.equals("-20000", result.errorCode)) {
            // 保存到草稿箱
            if (draftCount >= 50) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.post_draft_is_full))
            } else {
                fragment.onCloseRequested(false)
                fragment.showToast(ResourceUtils.getStringById(R.string.wb_post_fail_save_in_draft), true)
            }
        } else {
            handlePostError(result.errorCode, result.errorMsg)
        }
    }

    /**
     * 选择图片
     */
    fun pictureOnClick(list: ArrayList<ImageInfo>) {
        // Closes panels without setupListeners, then opens the Weibo helper's preview for the
        // given images.
        closeAllPanels(false)
        ProviderHub.getWeiboHelper().previewWeiboImages(fragment.activity, list)
    }

    /**
     * 选择圈子取消
     */
    fun selectCircleCloseOnClick(mSelectCircleLayout: LinearLayout) {
        // Hides the circle row, clears the chosen name, calls fragment.initData2(), and turns the
        // picture button back on with its normal icon. When an adapter exists, every circle is
        // unchecked and the grid is refreshed.
        mSelectCircleLayout.visibility = View.GONE
        mChooseCircleName = ""
        fragment.initData2()
        uiProvider.pictureButton?.apply {
            isEnabled = true
            setImageResource(R.drawable.compose_toolbar_picture_auto)
        }
        circleAdapter?.let { adapter ->
            for (i in 0 until circleList.size) {
                circleList[i].checked = false
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 同步至微博
     */
    fun syncWeiboRootOnClick(cbSyncWeiboRoot: LinearLayout, mSyncWeibo: CheckBox) {
        // The checkbox is flipped by hand and then styled to match. Only turning it on reports the
        // selection; either way the new value is saved in WeiboConfig and the click is logged with
        // its resulting state.
        mSyncWeibo.isChecked = !mSyncWeibo.isChecked
        if (mSyncWeibo.isChecked) {
            mSyncWeibo.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            mSyncWeibo.setButtonDrawable(R.drawable.icon_post_weibo_check)
            cbSyncWeiboRoot.setBackgroundResource(R.drawable.wb_stock_guess_flag_bg)
            CommunitySensorManager.reportEditorFunctionSelection("同步至微博")
        } else {
            mSyncWeibo.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            mSyncWeibo.setButtonDrawable(R.drawable.icon_post_weibo_uncheck)
            cbSyncWeiboRoot.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
        }
        WeiboConfig.setSyncWeiboEnabled(mSyncWeibo.isChecked)
        EventTracker2.logEventArgs(
            "PostingPage_TranslateToWeibo",
            "同步至微博点击数",
            arrayOf("para", if (mSyncWeibo.isChecked) "选中的状态" else "取消选中的状态")
        )
    }

    companion object
}
