/*
 * Compose screen for short posts, reposts, comments, replies and shares. On the first start it
 * reads either a saved draft or the launch arguments. setupByIdeaType then shapes the editor for
 * the pending type held by the inherited postCommonHelper (0 post, 1 repost status, 2 repost
 * comment, 3 comment, 4 reply, 5 share). Edits, picker results and view-model LiveData keep the
 * send highlight, image grid, video preview and stock insertions current. sendIdea validates the
 * input, rewrites stock keys and hands off to the view model or a post provider. Results return
 * through LiveData, EventBus strings or onIdeaResult and end in finishWithResult. Back and close
 * compare or save a draft keyed by postDraftUtils.
 */
package com.dordevo.post.post

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.imagepick.ImagePickAdapter
import app.post.binding.DeepShareBinding
import app.post.binding.PostEditorBinding
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.app.HsModule
import com.dordevo.bean.StockGuessArticle
import com.dordevo.bean.WeiboBuildBean
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.utils.VideoFakeStatusUtils
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.Request
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.HSIGuessItemBean
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.SocialCircle
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.dordevo.platformcomm.platform.bean.WeiboPostBean
import com.dordevo.platformcomm.platform.bean.WeiboPostVideoBean
import com.dordevo.post.R
import com.dordevo.post.comment.PostCommentActivity
import com.dordevo.post.model.AtUserResult
import com.dordevo.post.model.PostIdeaViewModel
import com.dordevo.post.model.StockModel
import com.dordevo.post.model.TopicModel
import com.dordevo.post.post.service.PostIdeaServiceWithVideo
import com.dordevo.post.post.service.PostLongTextIdeaServiceWithVideo
import com.dordevo.post.provider.CommunityAgreementGateHelper
import com.dordevo.post.utils.HtmlRenderListener
import com.dordevo.post.utils.OptionRecombineUtils
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.PostButtonView
import com.dordevo.post.widget.TopicView
import com.dordevo.router.provider.ITopicProvider
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareResult
import com.draledor.stock.weibo.bean.ShareCardContentBean
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.WeiboConfig
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import common.json.JsonParser
import handler.HandlerUtil
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import statistics.InputMethodHelper
import java.io.File
import androidx.fragment.app.Fragment
import callback.ResultCallback
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.bean.ScConventionCallbackBean
import com.draledor.common.tools.StatusBarUtils

/**
 * 发帖页
 */
class PostIdeaFragment : BasePostFragment(), ImagePickAdapter.ImageActionListener, PostCommonHelper.UiProvider {

    /**
     * Send text view that setupRightView inflates into the title bar's right area. It stays null
     * until initViews runs, and initData2 skips the highlight while it is null.
     */
    private var mTvSend: TextView? = null
    /**
     * Text that is actually sent. sendIdea fills it from the editor and replaces the stock keys.
     * When it is empty, publishShareHome, sendWeibo, sendVideoWeibo or the repost senders can swap
     * in a default message.
     */
    private var mPostText: String? = null

    private var binding: PostEditorBinding? = null

    /**
     * Objects the post refers to, set from the arguments in loadArgumentsOrDraft or from a draft
     * in restoreDraft. Which of them matters depends on pendingType, and status and comment also
     * feed the draft key.
     */
    private var status: Status? = null
    private var comment: Comment? = null
    private var commentDetail: Comment? = null
    private var circle: SocialCircle? = null
    private var stockBaseInfo: StockBaseInfo? = null
    private var shareHstInfo: ShareHstInfo? = null
    private var stockGuessArticle: StockGuessArticle? = null
    private var hsiGuessItem: HSIGuessItemBean? = null
    /**
     * Kept so that showFirstPostDialogIfNeeded shows the same dialog again instead of building a
     * second one.
     */
    private var firstPostDialog: DialogWidget? = null
    private var fromAttention = false
    /**
     * Topic name, where an empty string means no topic. Closing the topic chip resets it to empty.
     * It is sent with every post type and saved in drafts.
     */
    private var topic: String = ""
    /**
     * When true, finishWithResult also opens the community module on its focus page. It comes from
     * the arguments, or is forced to true after a draft restore.
     */
    private var returnFocusOnSuccess = false
    private var fromBoastingWall = false
    private var initialText: String? = null
    /**
     * Source label read from the arguments. It goes into analytics calls and into every post bean
     * built here.
     */
    private var form = ""
    private var targetTradeId = ""
    /**
     * When set, applyDefaultTopic keeps the current title instead of switching to the topic title.
     */
    private var firstPost = false

    private val viewModel: PostIdeaViewModel by viewModels()
    /**
     * Option entries in the form "name legs:code". They are added when an option-type stock is
     * picked or restored from a draft, and combineOptions turns them into the portfolio string
     * sent with a post. Nothing in this class removes entries, so picking the same option twice
     * adds it twice.
     */
    private val stockCodes = mutableListOf<String>()

    /**
     * onTextChanged stores the latest text so that afterTextChanged can refresh both the send
     * highlight and the character counter after every edit.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        private var lastText: CharSequence? = null
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            lastText = s
        }

        override fun afterTextChanged(s: Editable) {
            initData2()
            postCommonHelper?.updateTextLimit(binding?.limitTextView, lastText.toString())
        }
    }

    override fun getPageTitle(): String? = "发帖页"

    /**
     * UiProvider getters that hand this layout's views to postCommonHelper. Each returns null
     * while binding is null, which is before onInitView has run.
     */
    override val sendButton: TextView?
        get() = mTvSend

    override val deepShareButton: PostButtonView?
        get() = binding?.layoutBottomBar?.deepShareButton

    override val deepShareSelectBinding: DeepShareBinding?
        get() = binding?.layoutDeepShare

    override val emojiButton: ImageView?
        get() = binding?.layoutBottomBar?.emoticonButton

    override val emojiLayout: EmojiLayout?
        get() = binding?.emojiLayout

    override val marketButton: ImageView?
        get() = binding?.layoutBottomBar?.stockButton

    override val marketView: RecyclerView?
        get() = binding?.marketToolView

    override val pictureButton: ImageView?
        get() = binding?.layoutBottomBar?.pictureButton

    override val videoButton: PostButtonView?
        get() = binding?.layoutBottomBar?.videoButton

    override fun getUIProvider(): PostCommonHelper.UiProvider = this

    /**
     * Inflates through the instrumented inflater and keeps the binding. All later view access goes
     * through binding, so nothing in this class reaches views before this call.
     */
    override fun onInitView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.wb_compose_idea_layout_new, container, false)
        binding = PostEditorBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On API 35 and above, the bottom bar is padded by the keyboard inset minus the system bar
        // inset, and never by less than zero. Example: keyboard 900px and navigation bar 120px
        // give 780px of padding. With the keyboard hidden (0) the padding is 0.
        if (Build.VERSION.SDK_INT >= 35) {
            binding?.root?.setOnApplyWindowInsetsListener { _, insets ->
                val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                val systemBars = insets.getInsets(WindowInsets.Type.systemBars())
                val bottomPadding = systemBars.bottom
                binding?.bottomLayout?.let { bottomLayout ->
                    bottomLayout.setPadding(
                        bottomLayout.paddingLeft,
                        bottomLayout.paddingTop,
                        bottomLayout.paddingRight,
                        if (imeInsets.bottom - bottomPadding > 0) imeInsets.bottom - bottomPadding else 0
                    )
                }
                // The insets are returned unchanged, so child views still receive them.
                insets
            }
        }
    }

    override fun onStart() {
        super.onStart()
        activity ?: return
        // setupByIdeaType rewrites the editor text. Loading under loadOnlyOnce with key "onStart"
        // therefore keeps a later restart from replacing what the user typed.
        loadOnlyOnce("onStart") {
            loadArgumentsOrDraft()
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.videoSelectedView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding?.videoSelectedView?.onPause()
        // Stores the emoji panel tab globally so that initEditText restores the same tab next
        // time. -1, used when there is no binding, means no saved tab.
        WeiboConfig.lastPosition = binding?.emojiLayout?.currentMode ?: -1
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.videoSelectedView?.onDestroy()
    }

    /**
     * Applies the result of whichever picker returned OK. Every path, including a cancelled
     * picker, then clears hasEditorShown and calls refreshEmojiEditor, so the keyboard and focus
     * come back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            val editStr = binding?.emojiEditText?.getRealText() ?: ""
            val selStart = binding?.emojiEditText?.selectionStart ?: -1
            if (Activity.RESULT_OK == resultCode) {
                when (requestCode) {
                    // The image picker's list replaces the selection. The image-list observer then
                    // shows the grid and redraws it.
                    10000 -> viewModel.setSelectedImgList(data?.getParcelableArrayListExtra<ImageInfo>("selectedImglist"))
                    10001 -> {
                        val stockBaseInfo =
                            data?.extras?.getParcelable<Parcelable>("stock") as? StockBaseInfo
                        // Only option data types add an entry to stockCodes. Every picked stock,
                        // option or not, still goes through fillStockInfo for insertion.
                        if (stockBaseInfo != null && OptionStrategyUtil.isOptionDataTypeValue(stockBaseInfo.dataType)) {
                            val option = OptionStrategyUtil.showCombineLegsCode(stockBaseInfo.stockCode)
                            stockCodes.add("${stockBaseInfo.stockName} $option:${stockBaseInfo.stockCode}")
                        }
                        fillStockInfo(stockBaseInfo)
                    }
                    10002 -> {
                        val topic = data?.getStringExtra("topic")
                        if (topic != null) {
                            binding?.postTopicRoot?.setTopic(topic)
                            this.topic = topic
                            binding?.emojiEditText?.let {
                                // A '#' at the end of the text is dropped and the cursor moves to
                                // the end. Example: "hi #" becomes "hi " with the cursor at 3,
                                // while the topic itself sits in the chip.
                                if ('#' == it.getRealText().lastOrNull()) {
                                    val subSequence = it.editableText.subSequence(0, it.getRealText().length - 1)
                                    it.setText(subSequence)
                                    it.setSelection(subSequence.length)
                                }
                            }
                        }
                    }
                    10003 -> {
                        val stringExtra = data?.getStringExtra("mention")
                        if (stringExtra != null) {
                            // The picked name is wrapped in an AtUserResult so the editor can
                            // insert it as a mention.
                            val atUserResult = AtUserResult()
                            atUserResult.setUser_name(stringExtra)
                            binding?.emojiEditText?.resolveAtResult(atUserResult)
                        }
                    }

                    // The picked video goes to the view model. The preview is shown or hidden by
                    // the observer of getSelectedVideoLiveData.
                    10006 -> viewModel.selectedVideo = data?.getParcelableExtra<Parcelable>("selectedVideo") as IVideoBean?
                }
            }
            // Clearing hasEditorShown lets refreshEmojiEditor hide the emoji panel and reopen the
            // keyboard.
            postCommonHelper?.hasEditorShown = false
            refreshEmojiEditor()
        } catch (e: Exception) {
            Logger.error(this::class.java.simpleName, e.message)
        }
    }

    /**
     * Receives plain string events on the main thread and ignores them once the page is no longer
     * live. One message closes the page. The image-post success and failure strings finish the
     * post or dismiss the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: String) {
        if (!isLive()) {
            return
        }
        Logger.debug("UserCenterFragment", "EventBus = $message")
        if ("open_post_comment_ui" == message) {
            finishWithResult()
        }

        if (WeiboConfig.postImageSuccessEvent == message) {
            onPostSucceed()
        } else if (WeiboConfig.postImageFailEvent == message) {
            postCommonHelper?.dismissProgress()
        }
    }

    /**
     * Opens the auth page unless this is a repeat call within 500 ms.
     */
    override fun bindViews() {
        if (!UiUtil.isFastClick(500)) {
            postCommonHelper?.gotoWeiboAuthPage(activity)
        }
    }

    /**
     * Send is highlighted for non-blank text, at least one image, either repost type, or a visible
     * share card. Example: empty text with one image still highlights send.
     */
    override fun initData2() {
        if (mTvSend != null) {
            val sendClickable =
                binding?.emojiEditText?.text.toString().trim().isNotEmpty() ||
                        viewModel.selectedImgList.isNotEmpty() || isRetweetOrComment() ||
                        shareHstInfo?.isShowShareCard == true
            postCommonHelper?.setSendButtonHighlight(sendClickable)
        }
    }

    /**
     * Hides the keyboard only while the fragment view exists. It is called before leaving the
     * page, before dialogs and before sending.
     */
    override fun releaseResources() {
        if (view != null) {
            InputMethodHelper.hideSoftInput(binding?.emojiEditText, activity)
        }
    }

    /**
     * When the emoji panel is open, the keyboard is hidden 100 ms later, and only if the page is
     * still live at that moment.
     */
    override fun refreshContent() {
        if (binding?.emojiLayout?.visibility == View.VISIBLE) {
            binding?.emojiLayout?.postDelayed({ hideKeyboardIfLive() }, 100L)
        }
    }

    /**
     * The draft-box label appears only for a positive count. A null helper counts as 0 and hides
     * it.
     */
    override fun syncDraftState() {
        super.syncDraftState()
        binding?.tvPostIdeaDraftCount?.apply {
            val draftCount = postCommonHelper?.draftCount ?: 0
            if (draftCount <= 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = "草稿箱(${postCommonHelper?.draftCount?.toString() ?: "null"})"
            }
        }
    }

    /**
     * Order matters here: setupRightView creates mTvSend before bindListeners attaches the send
     * click and touch handlers. Arguments and drafts are not loaded here but in onStart.
     */
    override fun initViews() {
        // The title bar's adapterTopView runs only on API 35 and above, and only when the host is
        // not PostCommentActivity, which startPopup uses.
        if (activity !is PostCommentActivity && Build.VERSION.SDK_INT >= 35) {
            hsTitleBar?.adapterTopView()
        }
        initTitleBar()
        observeViewModel()
        initEditText()
        setupRightView()
        initImageList()
        bindListeners()
        showConventionDialogIfNeeded()
    }

    override fun setupListeners() {
        // Opens the soft keyboard on the editor. It runs after dialogs close and from
        // refreshEmojiEditor.
        InputMethodHelper.showSoftInput(binding?.emojiEditText, activity)
    }

    /**
     * Saves the current content under the draft key in draftTitle. With the flag set, the page
     * also closes without the canceled toast.
     */
    override fun onCloseRequested(shouldSaveDraftAndClose: Boolean) {
        postDraftUtils.putDraft(
            postCommonHelper?.draftTitle,
            buildDraftContent(),
        )
        if (shouldSaveDraftAndClose) {
            setShareCanceledVisible(false)
        }
    }

    /**
     * Closes the page. For the share type (5) it also sets lastEditorState to 10002, optionally
     * shows the canceled toast, and posts a failed share result on EventBus.
     */
    override fun setShareCanceledVisible(isShowShareCanceled: Boolean) {
        postCommonHelper?.editorState = -1
        releaseResources()
        finish()
        if (postCommonHelper?.pendingType == 5) {
            postCommonHelper?.lastEditorState = 10002
            if (isShowShareCanceled) {
                ToastUtil.showShortText(getString(R.string.share_canceled))
            }
            postShareEvent(false)
        }
    }

    /**
     * The dialog texts change when an identical draft already exists. A draft key is built for the
     * current content, and the save dialog appears only if there is content and that key differs
     * from draftTitle. Example: opening and leaving with no edits keeps the key equal to the one
     * recorded at load, so back closes at once with the canceled toast.
     */
    override fun onBackRequested() {
        var tips: String
        var cancel: String
        var ok: String
        tips = getString(R.string.post_draft_dialog_info)
        cancel = getString(R.string.remind_nosave_btn)
        ok = getString(R.string.remind_save_btn)
        if (postDraftUtils.containsDraftWithVideo(
                binding?.emojiEditText?.getRealText(),
                postCommonHelper?.pendingType ?: 0,
                status,
                comment,
                viewModel.selectedImgList,
                viewModel.selectedVideo?.toJSON()
            )
        ) {
            tips = getString(R.string.post_draft_dialog_info_alread_have)
            cancel = getString(R.string.cancel)
            ok = getString(R.string.confirm)
        }

        val postDraftInfo = postDraftUtils.createKeyWithVideo(
            binding?.emojiEditText?.text.toString(),
            postCommonHelper?.pendingType ?: 0,
            status,
            comment,
            viewModel.selectedImgList,
            viewModel.selectedVideo?.toJSON()
        )

        // An empty key from createKeyWithVideo also skips the dialog, even when text is present.
        if ((TextFormatUtils.isNotEmpty(binding?.emojiEditText?.text.toString())
                    || viewModel.selectedImgList.size != 0
                    || viewModel.selectedVideo != null)
            && TextFormatUtils.isNotEmpty(postDraftInfo)
        ) {
            if (postCommonHelper?.draftTitle != postDraftInfo) {
                postCommonHelper?.showDraftDialogWidget(tips, cancel, ok)
                return
            }
        }
        setShareCanceledVisible(true)
    }

    /**
     * Restores the status bar and hides the popup dim overlay before the base finish, so a popup
     * host does not leave a translucent bar or dim layer behind.
     */
    override fun finish() {
        StatusBarUtils.applyStatusBar(activity)
        binding?.viewDimAmount?.setVisible(false)
        super.finish()
    }

    /**
     * The grid's add tile previews the current selection list.
     */
    override fun onAddClick() {
        ProviderHub.getWeiboHelper().previewWeiboImages(activity, viewModel.selectedImgList)
    }

    /**
     * After an image is deleted, refreshes the send highlight and counter, and hides the grid once
     * no image is left.
     */
    override fun onDeleteClick() {
        initData2()
        postCommonHelper?.updateTextLimit(binding?.limitTextView, binding?.emojiEditText?.text.toString())
        if (viewModel.selectedImgList.isEmpty()) {
            binding?.rvImgList?.visibility = View.GONE
        }
    }

    /**
     * True for the two repost types (1 and 2). These may be sent without text, which checkCanSend
     * and initData2 allow.
     */
    fun isRetweetOrComment(): Boolean {
        return 1 == postCommonHelper?.pendingType || 2 == postCommonHelper?.pendingType
    }

    /**
     * The maximum scroll is the text layout height minus the visible text area. Example: a 1200px
     * layout in a 500px view with 20px top and bottom padding gives 740, so scrollY 0 still counts
     * as scrollable because 0 < 739. When the text is shorter than the view, the maximum is
     * negative and the result is false.
     */
    private fun isEditorScrollable(): Boolean {
        val editText = binding?.emojiEditText ?: return false
        val scrollY = editText.scrollY
        val maxScrollY =
            editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)

        // A text that exactly fits has nothing to scroll.
        if (maxScrollY == 0) return false

        return scrollY > 0 || scrollY < maxScrollY - 1
    }

    /**
     * Unless images are attached, a plain post or share needs non-blank text, a share card, a
     * stock-guess article or an index-guess item. Every type is refused above 9 images. Example:
     * 10 images with text still gets the 9-picture toast.
     */
    private fun checkCanSend(): Boolean {
        if (!isRetweetOrComment() && viewModel.selectedImgList.isEmpty()) {
            if (binding?.emojiEditText?.text.toString().trim().isEmpty()
                && shareHstInfo?.isShowShareCard != true
                && stockGuessArticle == null && hsiGuessItem == null
            ) {
                showToast(getString(R.string.weibo_post_text_can_not_be_null), true)
                return false
            }
        }
        if (viewModel.selectedImgList.size > 9) {
            showToast(getString(R.string.weibo_can_not_be_send_9_pic_at_time), true)
            return false
        }
        return true
    }

    /**
     * Clears noAddEndStockCode on the share info so that fillStockInfo accepts the stock picked
     * next, then opens the picker through the helper.
     */
    private fun onStockRelatedClick() {
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "关联股票")
        CommunitySensorManager.reportEditorFunctionSelection("关联个股")
        shareHstInfo?.let {
            if (it.noAddEndStockCode) {
                it.noAddEndStockCode = false
            }
        }
        postCommonHelper?.openFileManager()
    }

    private fun hideKeyboardIfLive() {
        if (isLive()) {
            releaseResources()
        }
    }

    /**
     * Clears the right area first so repeated calls do not stack send buttons. The send view is
     * then looked up inside the newly added layout.
     */
    private fun setupRightView() {
        hsTitleBar?.findViewById<ViewGroup>(R.id.right_view)?.removeAllViews()
        val rightViews = hsTitleBar?.addViewForRight(R.layout.wb_toolbar_right) as ViewGroup
        mTvSend = rightViews.findViewById(R.id.idea_send)
    }

    /**
     * Installs the normal cancel button on the left. Popup mode calls it only after the zoom
     * animation ends, replacing the popup left view.
     */
    internal fun setupLeftView() {
        hsTitleBar?.findViewById<ViewGroup>(R.id.left_view)?.removeAllViews()
        hsTitleBar?.addViewForLeft(R.layout.wb_post_titlebar_left)
        hsTitleBar?.findViewById<TextView>(R.id.idea_cancel)?.setOnClickListener {
            onCancelClick()
        }
    }

    /**
     * Cancel goes through the helper's closeInput, and the tap is reported afterwards.
     */
    private fun onCancelClick() {
        postCommonHelper?.closeInput()
        CommunitySensorManager.reportEditorFunctionSelection("取消")
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEditText() {
        binding?.let {
            val editText = it.emojiEditText
            // Each render callback records its own editorState value (0, 2 or 1) before opening
            // another page.
            editText.setEditTextAtUtilJumpListener(object : HtmlRenderListener {
                override fun onStart() {
                    postCommonHelper?.editorState = 0
                    ProviderHub.getWeiboHelper().openWeiboEditor(activity)
                }

                override fun onFinish() {
                    postCommonHelper?.editorState = 2
                    ProviderHub.getWeiboHelper().closeWeiboPage(activity)
                }

                override fun onReset() {
                    postCommonHelper?.editorState = 1
                    ProviderHub.getTopicProvider().openTopicBrowse(activity, ITopicProvider.BrowseParams())
                }

            })
            editText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            editText.tag = false
            editText.setOnTouchListener { v, event -> onEditTouch(v, event) }
            it.emojiLayout.setEditTextSmile(editText)
            // -1 means onPause saved no tab, so the emoji panel keeps its default.
            val savedEmojiMode: Int = WeiboConfig.lastPosition
            if (savedEmojiMode != -1) {
                it.emojiLayout.setCurrentMode(savedEmojiMode)
            }
            refreshEmojiEditor()
        }
    }

    /**
     * When the editor can scroll, the parent may not intercept the gesture until ACTION_UP, so a
     * drag scrolls the text instead of the page. The keyboard is also hidden. Returning false lets
     * the EditText still handle the touch itself.
     */
    private fun onEditTouch(v: View?, event: MotionEvent?): Boolean {
        if (v != null && v.id == R.id.emoji_edit_text && isEditorScrollable()) {
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event != null && MotionEvent.ACTION_UP == event.action) {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            releaseResources()
        }
        return false
    }

    /**
     * 弹窗模式下调整标题栏与内容区域，否则使用普通标题栏
     */
    private fun initTitleBar() {
        viewModel.setPopupType(arguments?.getBoolean("selected_idea_popup_type", false) ?: false)
        if (viewModel.isPopupType()) {
            // The popup content starts 23% of the screen height down. Example: a 2000px screen
            // gives a 460px top margin, and the dim area is 460px plus 20dp tall, so it reaches
            // 20dp under the content's top edge.
            val topOffset = UiUtil.getScreenHeight(context) * 0.23f
            val topMargin = topOffset.toInt()
            val dimParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UiUtil.dipToPxInt(20) + topMargin
            )
            StatusBarUtils.setTranslucent(activity)
            // The dim overlay appears after 300 ms. Tapping it closes input, like cancel.
            HandlerUtil.postDelayed({
                binding?.viewDimAmount?.setVisible(true)
            }, 300)
            binding?.viewDimAmount?.layoutParams = dimParams
            binding?.viewDimAmount?.setOnClickListener {
                postCommonHelper?.closeInput()
            }
            val contentParams = binding?.contentLayout?.layoutParams as RelativeLayout.LayoutParams
            contentParams.setMargins(0, topMargin, 0, 0)
            contentParams.marginStart = 0
            contentParams.marginEnd = 0
            binding?.contentLayout?.layoutParams = contentParams
            binding?.contentLayout?.setBackgroundResource(R.drawable.wb_live_related_stocks_dialog_bg)
            hsTitleBar?.findViewById<ViewGroup>(R.id.left_view)?.removeAllViews()
            hsTitleBar?.setBackgroundColor(ResourceUtils.getColor(R.color.common_transparent_tming))
            hsTitleBar?.addViewForLeft(R.layout.wb_post_titlebar_pop_left)
            // The zoom button animates the content's top margin from the offset down to 0 over 300
            // ms, reusing the same LayoutParams object. When the animation ends, the normal left
            // view replaces the popup one.
            hsTitleBar?.findViewById<LinearLayout>(R.id.iv_zoom_ll)?.setOnClickListener {
                val animator = ValueAnimator.ofInt(topOffset.toInt(), 0)
                animator.duration = 300
                animator.interpolator = AccelerateInterpolator()
                animator.addUpdateListener { animation ->
                    val value: Int = animation.animatedValue as Int
                    contentParams.setMargins(0, value, 0, 0)
                    contentParams.marginStart = 0
                    contentParams.marginEnd = 0
                    binding?.contentLayout?.layoutParams = contentParams
                }
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        setupLeftView()
                    }
                })
                animator.start()
            }
            // Popup mode leaves setupLeftView to the end of the zoom animation.
            return
        }
        setupLeftView()
    }

    /**
     * Routes view-model output to the UI, with the fragment itself as lifecycle owner. Stock
     * lookups lead to editor insertion, the three request streams go to their result handlers, and
     * the image and video selections refresh the grid and the preview.
     */
    private fun observeViewModel() {
        viewModel.stockEntityLiveData.observe(this) { entity ->
            addStockFromEntity(entity)
        }
        viewModel.stockKeywordLiveData.observe(this) { stockModel ->
            applyStockModel(stockModel)
        }
        viewModel.shareAndUploadStatusLiveData.observe(this) {
            handlePostResult(it)
        }
        viewModel.repostAndCommentLiveData.observe(this) {
            handleCommentResult(it)
        }
        viewModel.repostLiveData.observe(this) {
            handleRetweetResult(it)
        }
        viewModel.stockGuessLiveData.observe(this) {
            updateStockGuessText(it)
        }
        // The grid is visible only while the list has items, and the adapter is redrawn on every
        // change.
        viewModel.getSelectedImgLiveData().observe(this) {
            val list: ArrayList<ImageInfo> = it
            val rv = binding?.rvImgList
            if (rv != null) {
                if (list.size == 0) {
                    rv.visibility = View.GONE
                } else {
                    rv.visibility = View.VISIBLE
                }
                rv.adapter?.notifyDataSetChanged()
                initData2()
            }
        }
        viewModel.getSelectedVideoLiveData().observe(this) {
            showVideoPreview(it)
        }
    }

    /**
     * Inserts the looked-up stock into the editor and refreshes the send state.
     */
    private fun applyStockModel(stockModel: StockModel) {
        binding?.emojiEditText?.resolveStockResult(stockModel)
        initData2()
        // Only the first stock result re-records draftTitle. A stock that loadArgumentsOrDraft
        // queued at launch arrives after the key was first built, so recomputing here makes that
        // stock count as starting content in onBackRequested.
        loadOnlyOnce("isFirstLoadStock") {
            postCommonHelper?.draftTitle = (
                postDraftUtils.createKeyWithVideo(
                    binding?.emojiEditText?.getRealText(),
                    postCommonHelper?.pendingType ?: 0,
                    status,
                    comment,
                    viewModel.selectedImgList,
                    viewModel.selectedVideo?.toJSON()
                )
            )
        }

    }

    /**
     * Converts an entity lookup into StockBaseInfo and runs the keyword search. Results that
     * arrive after the page is gone are dropped.
     */
    private fun addStockFromEntity(data: StockEntity) {

        if (!isLive()) {
            return
        }
        val stockInfo = StockBaseInfo()
        stockInfo.dataType = data.dataType
        stockInfo.stockName = data.name
        stockInfo.stockCode = data.securityCode
        addStockToModel(stockInfo)

    }

    private fun addStockToModel(stockInfo: StockBaseInfo) {
        viewModel.searchStockKeyword(stockInfo)
    }

    /**
     * With a non-empty topic: inserts the topic into the editor and sets the title (the repost
     * title for type 1, the topic title unless firstPost). It then shows the chip, which can be
     * closed unless the page came from the boasting wall.
     */
    private fun applyDefaultTopic() {
        if (!TextUtils.isEmpty(topic)) {
            Logger.debug("topicweibo", "话题微博发帖---idea--默认话题--$topic")
            binding?.let {
                val topicModel = TopicModel()
                topicModel.setTopicName(topic)
                it.emojiEditText.resolveTopicResult(topicModel)
                if (1 == postCommonHelper?.pendingType) {
                    hsTitleBar?.setTitleText(getString(R.string.weibo_redirect_text))
                } else if (!firstPost) {
                    hsTitleBar?.setTitleText(getString(R.string.weibo_send_post_topic))
                }
                it.postTopicRoot.needClose = !fromBoastingWall
                it.postTopicRoot.setTopic(topic)
            }
        }
    }

    /**
     * Builds editor spans from raw text with isIgnoreUrl set. requireActivity throws if the
     * fragment is detached, so callers must run while attached.
     */
    private fun buildRichText(source: String): SpannableStringBuilder {
        return WeiboContentTextUtils.getWeiboContent(
            source,
            requireActivity(),
            binding?.emojiEditText,
            isIgnoreUrl = true
        )
    }

    /**
     * Resets every mode-specific area first, then the per-type setup shows what it needs and may
     * overwrite the text. Stock info is applied only on a fresh open; a draft brings its own stock
     * map instead.
     */
    private fun setupByIdeaType(isResumeFormDraft: Boolean) {
        binding?.let {
            // 主标题
            hsTitleBar?.setTitleText("")
            // During a draft restore initialText is still null, so the editor is cleared here and
            // restoreDraft writes the saved text afterwards.
            it.emojiEditText.setText(initialText ?: "")
            it.emojiEditText.setSelection(initialText?.length ?: 0)
            // 发表内容区域
            it.layoutRetweet.retweetImg.setImageResource(R.drawable.photo_filter_image_empty)
            it.layoutRetweet.retweetContent.text = ""
            it.layoutRetweet.retweetLayout.visibility = View.GONE
            it.cbSyncWeiboRoot.visibility = View.GONE
            it.layoutReply.replyContent.text = ""
            it.layoutH5.root.visibility = View.GONE
            // 0-发帖; 1-转发微博; 2-转发评论; 3-评论; 4-回复评论; 5-分享
            when (postCommonHelper?.pendingType) {
                0 -> setupPostMode()
                1 -> setupRetweetQuoteMode()
                2 -> setupRetweetMode()
                3 -> setupCommentMode()
                4 -> setupCommentReplyMode()
                5 -> setupShareMode()
            }
            // Stock-guess and index-guess posts hide the video button whatever the type.
            if (stockGuessArticle != null || hsiGuessItem != null) {
                videoButton?.visibility = View.GONE
            }
        }
        initData2()
        if (!isResumeFormDraft) {
            fillStockInfo(stockBaseInfo)
        }
    }

    /**
     * Plain posts show the long-text button, allow 2000 characters and add the topic, circle and
     * guess content.
     */
    private fun setupPostMode() {
        binding?.let {
            it.layoutBottomBar.longTextButton.visibility = View.VISIBLE
            postCommonHelper?.textLimit = 2000
            hsTitleBar?.setTitleText(getString(R.string.tp_single_post))
            if (fromBoastingWall) {
                it.emojiEditText.hint = getString(R.string.sc_text_post_boasting_wall_hint)
            }
            showTopicAndCircle(it)
        }
    }

    private fun setupRetweetMode() {
        postCommonHelper?.textLimit = 140
        binding?.let { b ->
            hsTitleBar?.setTitleText(getString(R.string.weibo_redirect_text))
            val detail = commentDetail
            val original = comment
            if (detail != null) {
                comment = detail
            }
            comment?.let { c ->
                val text =
                    if (detail == null) "//@${c.user.screenName}:${c.text}" else {
                        "//@${c.user.screenName}:${c.text}" +
                                (original?.let { o -> "//@${o.user.screenName}:${o.text}" } ?: "")
                    }
                b.emojiEditText.setText(buildRichText(text))
                // The preview shows the original post when the comment's status is itself a
                // repost.
                val postStatus = c.status.retweetedStatus ?: c.status
                showRetweetStatus(postStatus)
                b.emojiEditText.setSelection(0)
                b.layoutRetweet.retweetLayout.visibility = View.VISIBLE
                b.layoutBottomBar.pictureButton.isEnabled = false
            }
            b.cbSyncWeiboRoot.visibility = View.VISIBLE
            b.cbRetweetMeanwhile.text = getString(R.string.weibo_text_comment_meanwhite)
            b.cbRetweetMeanwhile.setButtonDrawable(R.drawable.icon_post_retweet_uncheck)
            b.cbSyncWeiboRoot.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
        }
    }

    private fun setupRetweetQuoteMode() {
        postCommonHelper?.textLimit = 140
        binding?.let { b ->
            hsTitleBar?.setTitleText(getString(R.string.weibo_redirect_text))
            // If the status already reposts another post, the text quotes this status's author and
            // the preview shows the inner original. Otherwise the text stays empty and send is
            // highlighted, since a plain repost needs no text.
            status?.let { st ->
                if (st.retweetedStatus != null) {
                    b.emojiEditText.setText(buildRichText("//@${st.user.screenName}:${st.text}"))
                    showRetweetStatus(st.retweetedStatus)
                    b.emojiEditText.setSelection(0)
                } else {
                    showRetweetStatus(st)
                    postCommonHelper?.setSendButtonHighlight(true)
                }
                b.layoutRetweet.retweetLayout.visibility = View.VISIBLE
                b.layoutBottomBar.pictureButton.isEnabled = false
            }
            b.cbSyncWeiboRoot.visibility = View.VISIBLE
            b.cbRetweetMeanwhile.text = getString(R.string.weibo_text_comment_meanwhite)
            b.cbRetweetMeanwhile.setButtonDrawable(R.drawable.icon_post_retweet_uncheck)
            b.cbSyncWeiboRoot.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
            applyDefaultTopic()
        }
    }

    /**
     * Comments are limited to 140 characters, have no picture button, and show the sync checkbox
     * with its single-checkbox drawable and no background.
     */
    private fun setupCommentMode() {
        binding?.let {
            it.emojiEditText.hint = getString(R.string.weibo_text_hint_comment)
            hsTitleBar?.setTitleText(getString(R.string.weibo_comment_text))
            postCommonHelper?.textLimit = 140
            it.layoutBottomBar.pictureButton.isEnabled = false
            it.cbSyncWeiboRoot.visibility = View.VISIBLE
            it.cbRetweetMeanwhile.text = getString(R.string.weibo_text_retweet_meanwhite)
            it.cbRetweetMeanwhile.setButtonDrawable(R.drawable.bg_checkbox_single)
            it.cbSyncWeiboRoot.background = null
        }
    }

    /**
     * Replies show the target comment's author, rendered as rich text, and its text above the
     * editor, with the same 140-character and no-picture rules as comments.
     */
    private fun setupCommentReplyMode() {
        binding?.let { b ->
            hsTitleBar?.setTitleText(getString(R.string.weibo_comment_text))
            postCommonHelper?.textLimit = 140
            b.emojiEditText.hint = getString(R.string.weibo_text_hint_comment)
            comment?.let { c ->
                b.layoutReply.replyLayout.visibility = View.VISIBLE
                b.layoutReply.replyUser.text = WeiboContentTextUtils.getWeiboContent(
                    "@${c.user.screenName}",
                    requireActivity(),
                    b.layoutReply.replyUser
                )
                b.layoutReply.replyContent.text = String.format(":%s", c.text)
            }
            b.layoutBottomBar.pictureButton.isEnabled = false
            b.cbSyncWeiboRoot.visibility = View.VISIBLE
            b.cbRetweetMeanwhile.text = getString(R.string.weibo_text_retweet_meanwhite)
            b.cbRetweetMeanwhile.setButtonDrawable(R.drawable.bg_checkbox_single)
            b.cbSyncWeiboRoot.background = null
        }
    }

    /**
     * Share type. Share text is prefilled with the cursor at its end. Web content shows a tappable
     * card and stops there. Otherwise either a card picked by redirectType is shown (140
     * characters, no pictures), or the share image becomes the only selected image and its stock
     * is queued for fillStockInfo in setupByIdeaType.
     */
    private fun setupShareMode() {
        binding?.let { b ->
            postCommonHelper?.textLimit = 2000
            hsTitleBar?.setTitleText(getString(R.string.weibo_send_share))
            b.layoutBottomBar.longTextButton.visibility = View.GONE
            shareHstInfo?.let { info ->
                if (!TextUtils.isEmpty(info.content)) {
                    b.emojiEditText.setText(buildRichText(info.content))
                    b.emojiEditText.setSelection(info.content.length)
                }
                if (!TextUtils.isEmpty(info.webContent)) {
                    val card = b.layoutH5
                    card.root.visibility = View.VISIBLE
                    card.h5Img.setImageResource(R.drawable.icon_share_logo)
                    card.h5Name.text = getString(R.string.share_title_7_24)
                    card.h5Content.text = info.webContent
                    card.h5Layout.setOnClickListener {
                        releaseResources()
                        ProviderHub.openWebPage(context, info.url)
                    }
                    // This non-local return leaves setupShareMode only. setupByIdeaType still runs
                    // its guess check, initData2 and fillStockInfo.
                    return
                }

                if (info.isShowShareCard) {
                    b.layoutBottomBar.pictureButton.isEnabled = false
                    postCommonHelper?.textLimit = 140
                    b.layoutH5.root.visibility = View.VISIBLE
                    // Any other redirect type shows the card area without filling it.
                    when (info.redirectType) {
                        1 -> showCmsArticleShare(info)
                        32 -> showTopicShareCard(info)
                        42 -> showUserShareCard(info)
                        63 -> showLiveShareCard(info)
                        64 -> showStrategyShareCard(info)
                    }
                } else {
                    // The image name is taken from the share's image URL. The image is selected
                    // only if a file is present.
                    val img = ImageInfo().apply {
                        setName(info.imgUrl)
                    }
                    // A stock is attached only when both its name and code are present.
                    if (!TextUtils.isEmpty(info.stockName) && !TextUtils.isEmpty(info.stockCode)) {
                        stockBaseInfo = StockBaseInfo().also { s ->
                            s.stockName = info.stockName
                            s.stockCode = info.stockCode
                            s.dataType = info.dataType
                        }
                    }
                    info.file?.let { file ->
                        img.setFile(file)
                        viewModel.setSelectedImgList(arrayListOf(img))
                    }
                }
            }
        }
    }

    /**
     * 默认话题、圈子、猜涨跌与指数竞猜内容初始化
     */
    private fun showTopicAndCircle(b: PostEditorBinding) {
        applyDefaultTopic()
        // The circle text ends with a zero-width space and a space, and the cursor is placed after
        // them so typing starts behind the circle tag.
        circle?.let { circle ->
            val textCircle = "(围观)${circle.name}\u200b "
            hsTitleBar?.setTitleText(getString(R.string.tp_single_post))
            b.emojiEditText.setText(buildRichText(textCircle))
            b.emojiEditText.setSelection(textCircle.length)
        }
        stockGuessArticle?.let { article ->
            hsTitleBar?.setTitleText(getString(R.string.weibo_send_share))
            b.emojiEditText.setText(buildRichText("#猜涨跌#"))
            // 5 is the length of the prefilled "#猜涨跌#", so the cursor lands after it.
            b.emojiEditText.setSelection(5)
            b.layoutBottomBar.pictureButton.isEnabled = false
            b.layoutBottomBar.longTextButton.visibility = View.GONE
            b.layoutH5.run {
                root.visibility = View.VISIBLE
                h5Img.setImageResource(R.drawable.wb_post_guess_icon)
                h5Name.text = article.stockName
                h5Name.visibility = View.VISIBLE
                h5Name.setTextColor(ResourceUtils.getColorWithContext(activity, R.color.rich_edit_parser_textcolor))
                h5Content.text = article.text
            }
            // The article text shown now is replaced by updateStockGuessText when this query
            // returns.
            viewModel.queryStockGuess(article.stockCode, article.dataType)
        }
        hsiGuessItem?.let { item ->
            hsTitleBar?.setTitleText(getString(R.string.weibo_send_share))
            // Index-guess posts prefill the item's placeholder (empty if null) and hide the card,
            // so only the text shows.
            val inputPlaceholder = item.inputPlaceholder
            b.emojiEditText.setText(buildRichText(inputPlaceholder ?: ""))
            b.emojiEditText.setSelection(inputPlaceholder?.length ?: 0)
            b.layoutBottomBar.pictureButton.isEnabled = false
            b.layoutBottomBar.longTextButton.visibility = View.GONE
            b.layoutH5.root.visibility = View.GONE
        }
    }

    /**
     * Returns true when the first-post notice is on screen, and callers then skip their own
     * finish. It needs a logged-in member and the forum switch on. A per-member flag, true by
     * default, controls it, and both confirming and dismissing clear that flag.
     */
    private fun showFirstPostDialogIfNeeded(): Boolean {
        if (HSUserManager.memberID.isEmpty() || !AppConfigBean.getSwitches().isForumPostOn) {
            return false
        }
        val canShow = sharedPrefs.getBoolean("showFirstPostDialog-" + HSUserManager.memberID, true)
        if (!canShow) {
            return false
        }
        // A dialog that already exists is shown again if hidden, and true is returned even when it
        // was already showing.
        firstPostDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
            return canShow
        }
        val dialog = DialogWidget(activity).apply {
            setMessage(getString(R.string.weibo_first_post_dialog), false)
            setRightButton(getString(R.string.i_know)) { v ->
                onFirstPostDialogConfirm(v)
            }
            setOnDismissListener { d ->
                onFirstPostDialogDismiss(d)
            }
        }
        firstPostDialog = dialog
        dialog.show()
        return canShow
    }

    /**
     * Collapses panels, hooks the editor's layout observer, hides the deep-share button and binds
     * a 3-column grid over the view model's selected list. This fragment handles the grid's add
     * and delete taps.
     */
    private fun initImageList() {
        binding?.let {
            postCommonHelper?.let { helper ->
                helper.hideAllPanels()
                helper.checkViewTreeObserver4Edit(it.emojiEditText)
            }
            it.layoutBottomBar.deepShareButton.visibility = View.GONE
            val recyclerView = it.rvImgList
            recyclerView.setHasFixedSize(true)
            recyclerView.isNestedScrollingEnabled = false
            // The layout manager is created only the first time, so calling this again keeps the
            // existing one.
            if (recyclerView.layoutManager == null) {
                val layoutManager = GridLayoutManager(context, 3)
                layoutManager.isSmoothScrollbarEnabled = true
                layoutManager.isAutoMeasureEnabled = true
                recyclerView.layoutManager = layoutManager
            }
            val adapter = ImagePickAdapter(
                viewModel.selectedImgList,
                context
            )
            adapter.setListener(this)
            recyclerView.adapter = adapter
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindListeners() {
        // Tapping the draft-count label collapses all panels.
        binding?.let { b ->
            b.tvPostIdeaDraftCount.setOnClickListener { onTopicToolClick() }
            b.emojiEditText.setOnClickListener { onEditorClick() }
            // The text watcher refreshes the send highlight and counter on each edit.
            b.emojiEditText.addTextChangedListener(textWatcher)

            mTvSend?.let { send ->
                send.setOnClickListener { onSendClick() }
                // The touch handler resets the button on press and recomputes the highlight on
                // release. It returns false, so the click still reaches onSendClick.
                send.setOnTouchListener { v, e -> onSendTouch(v, e) }
            }

            b.layoutBottomBar.moreButton.setOnClickListener { postCommonHelper?.showMarket() }

            b.postTopicRoot.setOnClickTopicListener(object : TopicView.TopicListener {
                override fun onTopicSelected() {// 话题选择
                    postCommonHelper?.openTopicSelect()
                    CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "选择话题")
                    CommunitySensorManager.reportEditorFunctionSelection("关联话题")
                }

                override fun onTopicClosed() {
                    // Closing the chip clears the topic, so it is neither sent nor saved in a
                    // draft.
                    topic = ""
                }

            })
            b.cbSyncWeiboRoot.setOnClickListener { onRetweetCheckClick(b) }

            // 视频预览删除按钮点击事件
            b.videoSelectedView.clickCallBack = (object : VideoFeedView.DeleteCallback {
                override fun onDelete() {
                    viewModel.selectedVideo = null
                }
            })
        }
        bindListeners2()
    }

    /**
     * Only the two repost types toggle the checkbox here and switch its colour, icon and
     * background. sendIdea later reads the checkbox to decide whether a repost also comments. For
     * other types the tap only resets editorState.
     */
    private fun onRetweetCheckClick(b: PostEditorBinding) {
        postCommonHelper?.editorState = -1
        if (postCommonHelper?.pendingType == 2 || postCommonHelper?.pendingType == 1) {
            val checkBox = b.cbRetweetMeanwhile
            checkBox.isChecked = !checkBox.isChecked
            if (checkBox.isChecked) {
                checkBox.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
                checkBox.setButtonDrawable(R.drawable.icon_post_retweet_check)
                b.cbSyncWeiboRoot.setBackgroundResource(R.drawable.wb_stock_guess_flag_bg)
            } else {
                checkBox.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                checkBox.setButtonDrawable(R.drawable.icon_post_retweet_uncheck)
                b.cbSyncWeiboRoot.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
            }
        }
    }

    private fun bindListeners2() {
        binding?.layoutBottomBar?.let {
            it.pictureButton.setOnClickListener { onPictureClick() }
            // Images and video exclude each other. A visible image grid or an already visible
            // video preview blocks opening the video picker, each with its own toast.
            it.videoButton.setOnButtonClickListener(object : PostButtonView.ButtonClickListener {
                override fun onButtonClick() {
                    CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "视频")
                    CommunitySensorManager.reportEditorFunctionSelection("视频")
                    // 判断是否选择了图片
                    if (binding?.rvImgList?.visibility == View.VISIBLE) {
                        showToastWithIcon(ResourceUtils.getString(R.string.sc_text_video_selected_error_tip3))
                        return
                    } else if (binding?.videoSelectedView?.visibility == View.VISIBLE) {
                        showToastWithIcon(ResourceUtils.getString(R.string.sc_text_video_selected_error_tip4))
                        return
                    }
                    postCommonHelper?.videoOnClick("帖子", form)
                }
            })
            it.mentionButton.setOnClickListener { onMentionClick() }
            it.stockButton.setOnClickListener { onStockButtonClick() }
            it.trendButton.setOnClickListener { onPollClick() }
            it.emoticonButton.setOnClickListener { onEmojiClick() }
            it.longTextButton.setOnClickListener { onLongTextClick() }
        }
    }

    // 发送
    private fun onSendClick() {
        // editorState is cleared before sending. The tap is reported even when sendIdea refuses or
        // returns early.
        postCommonHelper?.editorState = -1
        sendIdea()
        CommunitySensorManager.reportEditorFunctionSelection("发送")
    }

    /**
     * 发送按钮触摸事件
     */
    private fun onSendTouch(v: View, e: MotionEvent): Boolean {
        // A disabled button neither resets nor recomputes, and false still lets the event
        // continue.
        if (!v.isEnabled) {
            return false
        }
        if (e.action == MotionEvent.ACTION_DOWN) {
            postCommonHelper?.resetSendButton()
        } else if (MotionEvent.ACTION_UP == e.action) {
            initData2()
        }
        return false
    }

    /**
     *  编辑器点击
     */
    private fun onEditorClick() {
        postCommonHelper?.closeInput()
    }

    /**
     * 草稿箱
     */
    private fun onTopicToolClick() {
        postCommonHelper?.collapseAllPanels()
    }


    // 长文
    private fun onLongTextClick() {
        // Hands the current text, circle, topic, boasting-wall flag, source and trade id to the
        // long-text editor, which reads them in loadFromCommonPost. This page then closes without
        // saving a draft or showing the canceled toast.
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "写长文")
        val bundle = Bundle().apply {
            putString("data_form_common_post", binding?.emojiEditText?.getRealText())
            putString("circle_data_form_common_post", postCommonHelper?.mChooseCircleName)
            putString("data_topic_name", topic)
            putBoolean("from_boasting_wall", fromBoastingWall)
            putString("selected_post_gio_from", form)
            putString("selected_target_trade_id", targetTradeId)
        }
        // If these arguments already skip the agreement gate, the bundle is marked as verified so
        // the long-text page skips it too.
        if (CommunityAgreementGateHelper.shouldSkipAgreementGate(arguments)) {
            CommunityAgreementGateHelper.markAgreementVerified(bundle)
        }
        PostLongTextFragment.start(activity, bundle)
        setShareCanceledVisible(false)
    }

    // 图片
    private fun onPictureClick() {
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "图片")
        CommunitySensorManager.reportEditorFunctionSelection("图片")
        // Pictures are refused while a video preview is visible, and for a status repost (type 1).
        if (binding?.videoSelectedView?.visibility == View.VISIBLE) {
            showToastWithIcon(ResourceUtils.getString(R.string.sc_text_img_selected_error_tip1))
        } else if (1 == postCommonHelper?.pendingType) {
            showToast(getString(R.string.weibo_can_not_add_img_in_retweet), true)
        } else {
            postCommonHelper?.pictureOnClick(viewModel.selectedImgList)
        }
    }

    // 表情切换
    private fun onEmojiClick() {
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "表情包")
        CommunitySensorManager.reportEditorFunctionSelection("表情")
        postCommonHelper?.showEmojiPanel()
    }

    // 投票
    private fun onPollClick() {
        postCommonHelper?.showComingSoon()
    }

    // 跳转股票
    private fun onStockButtonClick() {
        onStockRelatedClick()
    }

    // @xxx
    private fun onMentionClick() {
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "功能tab位", "@")
        CommunitySensorManager.reportEditorFunctionSelection("@好友")
        postCommonHelper?.openCamera()
    }

    /**
     * The convention dialog is skipped when the arguments say the gate was passed, or once the
     * stored flag has been cleared by agreeing. Otherwise the keyboard is hidden and the dialog
     * follows 300 ms later.
     */
    private fun showConventionDialogIfNeeded() {
        if (CommunityAgreementGateHelper.shouldSkipAgreementGate(arguments) || !sharedPrefs.getBoolean("showConventionDialog", true)) {
            return
        }
        releaseResources()
        HandlerUtil.postDelayed({
            showConventionDialog()
        }, 300)
    }

    /**
     * Re-checks liveness, because the 300 ms delay may outlast the page.
     */
    private fun showConventionDialog() {
        if (!isLive()) {
            return
        }
        releaseResources()
        val mPositionDialog = CommunityConventionDialog()
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        mPositionDialog.setCallback(object : ResultCallback<ScConventionCallbackBean> {
            // The dialog answers agree or cancel (ScConventionCallbackBean).
            override fun onResult(callBackBean: ScConventionCallbackBean?) {
                // Cancel closes the page with the canceled toast. Agreement stores the flag,
                // dismisses the dialog, and then shows the first-post notice or, if it does not
                // show, opens the keyboard.
                if (callBackBean?.cancel == true) {
                    setShareCanceledVisible(true)
                    return
                }
                sharedPrefs.putBoolean2("showConventionDialog", false)
                mPositionDialog.dismiss()
                if (!showFirstPostDialogIfNeeded()) {
                    setupListeners()
                }
            }
        })
        mPositionDialog.show(ft, "DividendDialog")
    }

    /**
     * Fills the repost preview's image, name and content from the given status.
     */
    private fun showRetweetStatus(status: Status) {
        FeedStatusRenderer.bindRetweetUser(
            activity,
            status,
            binding?.layoutRetweet?.retweetImg,
            binding?.layoutRetweet?.retweetName,
            binding?.layoutRetweet?.retweetContent
        )
    }

    /**
     * The article card shows only the title, opens the article page on tap, and loads the article
     * cover.
     */
    private fun showCmsArticleShare(mShareHstInfo: ShareHstInfo) {
        binding?.let { binding ->
            mShareHstInfo.cmsArticle?.run {
                val card = binding.layoutH5
                card.h5Name.visibility = View.GONE
                card.h5Content.text = this.title
                card.h5Layout.setOnClickListener { _ ->
                    releaseResources()
                    ProviderHub.openWebPage(context, mShareHstInfo.cmsArticle.url)
                }
                loadCoverImage(this.imageUrl, R.drawable.icon_share_logo)
            }
        }
    }

    private fun showLiveShareCard(mShareHstInfo: ShareHstInfo) {
        binding?.layoutH5?.h5Name?.visibility = View.GONE
        binding?.layoutH5?.h5Content?.text = mShareHstInfo.tiltle
        loadCoverImage(mShareHstInfo.imgUrl, R.drawable.wb_live_default_cover)
    }

    private fun showStrategyShareCard(mShareHstInfo: ShareHstInfo) {
        mShareHstInfo.shareCardContentBean?.let {
            showShareCard(
                String.format("%s", mShareHstInfo.strategyBean.strategyName),
                R.drawable.icon_stock_strategy, it
            )
        }
    }

    /**
     * Loads the cover with a 4dp radius on the corners selected by the flags, with the placeholder
     * for loading and error. The card row and image are then sized to 60dp.
     */
    private fun loadCoverImage(imageUrl: String, placeholderImage: Int) {
        ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(
            activity, binding?.layoutH5?.h5Img, imageUrl, placeholderImage,
            placeholderImage, true, false, true, false, UiUtil.dipToPxInt(4)
        )
        binding?.layoutH5?.h5Layout?.layoutParams?.height = UiUtil.dipToPxInt(60)
        binding?.layoutH5?.h5Img?.layoutParams?.width = UiUtil.dipToPxInt(60)
    }

    private fun showTopicShareCard(mShareHstInfo: ShareHstInfo) {
        mShareHstInfo.shareCardContentBean?.let {
            showShareCard(
                String.format("#%s#", it.title),
                R.drawable.icon_share_logo, it
            )
        }
    }

    private fun showUserShareCard(mShareHstInfo: ShareHstInfo) {
        mShareHstInfo.shareCardContentBean?.let { card ->
            val title = card.title
            showShareCard(title, R.drawable.userinfo_usericon, card)
        }
    }

    /**
     * Falls back to the given drawable when the card has no image URL.
     */
    private fun showShareCard(text: String, img: Int, shareCardContentBean: ShareCardContentBean) {
        binding?.let { post ->
            post.layoutH5.let {
                it.h5Name.visibility = View.VISIBLE
                it.h5Name.text = text
                it.h5Content.text = shareCardContentBean.desc
                if (!TextUtils.isEmpty(shareCardContentBean.img)) {
                    ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(
                        it.h5Img, shareCardContentBean.img, img,
                        img
                    )
                } else {
                    it.h5Img.setImageResource(img)
                }
            }
        }
    }

    /**
     * Serializes the share card. For the listed redirect types, an empty text is replaced by a
     * default sentence built from the shared object before shareStatus is called. Example: a topic
     * share with title "AI" and no text sends the topic sentence containing "#AI#".
     */
    private fun publishShareHome(info: ShareHstInfo) {
        val cardJson = FastJsonInstrumentation.toJSONString(info.shareCardContentBean)
        when (info.redirectType) {
            // Each default applies only when the matching object is present and the text is
            // exactly empty. A null text stays null.
            1 -> if (info.cmsArticle != null && mPostText?.isEmpty() == true) {
                mPostText = getString(R.string.wb_retweet_default_txt)
            }
            32 -> if (info.topicHomeBean != null && mPostText?.isEmpty() == true) {
                mPostText = "我刚刚发现了话题#" + info.topicHomeBean.topicTitle + "# ，欢迎一起来讨论。"
            }
            42 -> if (info.userHomeBean != null && mPostText?.isEmpty() == true) {
                mPostText = "快来看看@" + info.userHomeBean.screenName + " 的个人主页"
            }
            64 -> if (info.strategyBean != null && mPostText?.isEmpty() == true) {
                mPostText = "我刚刚发现了策略【" + info.strategyBean.strategyName +
                        "】，欢迎一起来讨论  \u261f\u261f\u261f"
            }
        }
        // The redirect type is sent as its decimal string, with the card JSON and the chosen
        // circle.
        viewModel.shareStatus(
            mPostText,
            postCommonHelper?.mChooseCircleName,
            topic, info.redirectType.toString(), info.redirectValue,
            cardJson,
            "", form = form
        )
    }

    /**
     * Skips when the share says not to add a stock, and for comments (type 3). Otherwise inserts
     * the stock through the keyword search and runs querySingleRelative. A null stock does
     * nothing.
     */
    private fun fillStockInfo(stockBaseInfo: StockBaseInfo?) {
        shareHstInfo?.let {
            if (it.noAddEndStockCode) return
        }
        if (3 == postCommonHelper?.pendingType) {
            return
        }
        stockBaseInfo?.let {
            addStockToModel(stockBaseInfo)
            viewModel.querySingleRelative(stockBaseInfo)
        }
    }

    /**
     * Ignores results that are missing or arrive after the page is gone. Updates both the stored
     * article text, which sendWeibo puts in the post bean, and the card.
     */
    private fun updateStockGuessText(stockGuessDataBean: StockGuessDataBean?) {
        if (isLive() && stockGuessDataBean != null && stockGuessDataBean.stockGuess != null) {
            stockGuessArticle?.text = stockGuessDataBean.stockGuess.text
            binding?.layoutH5?.h5Content?.text = stockGuessDataBean.stockGuess.text
        }
    }

    /**
     *  表情刷新
     */
    private fun refreshEmojiEditor() {
        // Posted to the editor's queue so it runs after layout. Only when no other editor page was
        // shown does it hide the emoji panel, refresh the counter, open the keyboard and focus the
        // editor.
        binding?.let { binding ->
            binding.emojiEditText.post {
                // A null helper also skips this block.
                if (postCommonHelper != null && !postCommonHelper!!.hasEditorShown) {
                    binding.emojiLayout.visibility = View.GONE
                    postCommonHelper?.updateTextLimit(binding.limitTextView, binding.emojiEditText.text.toString())
                    setupListeners()
                    binding.emojiEditText.requestFocus()
                }
            }
        }
        initData2()
    }

    /**
     * Snapshot of the state that restoreDraft reads back, including the type, text, topic, context
     * objects, stock map, images, video and checkbox.
     */
    private fun buildDraftContent(): PostDraftBean.DraftContent {
        val draft = PostDraftBean.DraftContent()
        draft.ideaType = postCommonHelper?.pendingType ?: 0
        draft.richText = binding?.emojiEditText?.getRealText()
        draft.saveTime = DateUtil2.formatNow("yyyy-MM-dd HH:mm")
        // detailSaveTime counts tenths of a second: milliseconds divided by 100.
        draft.detailSaveTime = System.currentTimeMillis() / 100
        draft.topic = topic
        draft.circle = circle
        draft.status = status
        draft.comment = comment
        draft.stockSendMap = viewModel.mStockSendMap
        draft.shareHstInfo = shareHstInfo
        draft.isFromAttention = fromAttention
        draft.circleName = postCommonHelper?.mChooseCircleName
        val imgPaths = ArrayList<String>()
        val selectedImgList = viewModel.selectedImgList
        // Paths come from each selected image's file, so every selected image needs a file here.
        for (image in selectedImgList) {
            imgPaths.add(image.getFile().absolutePath)
        }
        draft.selImgListPath = imgPaths
        draft.videoBeanJS = viewModel.selectedVideo?.toJSON()
        draft.isRetweetMeanwhileChecked = binding?.cbRetweetMeanwhile?.isChecked ?: false
        if (stockCodes.isNotEmpty()) draft.codes = stockCodes
        return draft
    }

    /**
     * Restores the fields first, then setupByIdeaType(true) resets the mode UI and text. Only
     * after that is the saved text written, so the draft text replaces the mode defaults.
     */
    private fun restoreDraft(draft: PostDraftBean.DraftContent) {
        postCommonHelper?.pendingType = draft.ideaType
        topic = draft.topic
        circle = draft.circle
        status = draft.status
        comment = draft.comment
        commentDetail = draft.details
        viewModel.mStockSendMap = draft.stockSendMap
        shareHstInfo = draft.shareHstInfo
        stockGuessArticle = draft.stockGuessArticle
        hsiGuessItem = draft.hsiGuessItemBean
        fromAttention = draft.isFromAttention
        // true skips fillStockInfo, because the stock map was already restored above.
        setupByIdeaType(true)
        // The cursor goes to the end of the saved raw text.
        binding?.emojiEditText?.let {
            it.setText(buildRichText(draft.richText))
            it.setSelection(draft.richText.length)
        }
        postCommonHelper?.let {
            it.mChooseCircleName = draft.circleName
            it.draftTitle = postCommonHelper?.mCurrentDraftId
        }
        binding?.cbSyncWeiboRoot?.background = null
        binding?.cbRetweetMeanwhile?.isChecked = draft.isRetweetMeanwhileChecked
        val imgList: ArrayList<ImageInfo> = ArrayList<ImageInfo>()
        // Null paths are skipped. Each remaining file becomes a selected image.
        draft.selImgListPath?.forEach { path ->
            if (path == null) return@forEach
            val file = File(path)
            val imageInfo = ImageInfo()
            imageInfo.setFile(file)
            imageInfo.setSelected(true)
            imgList.add(imageInfo)
        }
        viewModel.setSelectedImgList(imgList)
        draft.videoBeanJS?.let {
            IVideoBean.createFromJSON(it)?.let { data ->
                viewModel.selectedVideo = data
            }
        }
        // Saved option entries are appended to stockCodes, and an empty list adds nothing.
        draft.codes?.let {
            if (it.isNotEmpty()) stockCodes.addAll(it)
        }
    }

    private fun loadArgumentsOrDraft() {
        if (isResumeFromDraftList) {
            postCommonHelper?.mCurrentDraftId = arguments?.getString("post_draft_id") ?: ""
            // If no draft is stored under the id, nothing is restored and the editor keeps its
            // empty default.
            postDraftUtils.getDraft(postCommonHelper?.mCurrentDraftId)?.also {
                restoreDraft(it)
                returnFocusOnSuccess = true
            }
        } else {
            // Without arguments no fields are set, but setupByIdeaType and the draft key below
            // still run.
            arguments?.let { arguments ->
                postCommonHelper?.pendingType = arguments.getInt("ideaType")
                status = arguments.getSerializable("status") as Status?
                comment = arguments.getSerializable("comment") as Comment?
                commentDetail = arguments.getSerializable("comment_detail") as Comment?
                stockBaseInfo = arguments.getParcelable<StockBaseInfo>("stock_base_info")
                topic = arguments.getString("post_topic", "")
                circle = arguments.getSerializable("post_circle") as SocialCircle?
                shareHstInfo = arguments.getSerializable("post_share_dordevo") as ShareHstInfo?
                stockGuessArticle = arguments.getSerializable("post_stock_guess") as StockGuessArticle?
                fromAttention = arguments.getBoolean("post_attention", false)
                viewModel.repostType = arguments.getInt("post_position", -1)
                returnFocusOnSuccess = arguments.getBoolean("selected_post_success_return_focus", false)
                fromBoastingWall = arguments.getBoolean("selected_idea_from_boasting_wall", false)
                form = arguments.getString("selected_post_gio_from", "")
                targetTradeId = arguments.getString("selected_target_trade_id", "")
                // The index-guess item arrives as a JSON string, and an empty string means none.
                val guessItemStr = arguments.getString("SELECTED_HSI_GUESS", "")
                if (guessItemStr.isNotEmpty()) {
                    hsiGuessItem = JsonParser.parseObject(guessItemStr, HSIGuessItemBean::class.java)
                }
                initialText = arguments.getString("selected_idea_text", "")
                firstPost = arguments.getBoolean("selected_first_post", false)
            } // 设置发表模式
            setupByIdeaType(false) // 保存草稿
            // Records the key of the untouched starting content, so onBackRequested can tell
            // whether anything changed.
            postCommonHelper?.draftTitle = (
                postDraftUtils.createKeyWithVideo(
                    binding?.emojiEditText?.getRealText(),
                    postCommonHelper?.pendingType ?: 0,
                    status,
                    comment,
                    viewModel.selectedImgList,
                    viewModel.selectedVideo?.toJSON()
                )
            )
        }
    }

    /**
     * Dismisses the notice and clears the per-member flag, so it is not shown to this member
     * again.
     */
    private fun onFirstPostDialogConfirm(v: View) {
        firstPostDialog?.dismiss()
        sharedPrefs.putBoolean2("showFirstPostDialog-" + HSUserManager.memberID, false)
    }

    /**
     * Also clears the flag, then finishes the page.
     */
    private fun onFirstPostDialogDismiss(dialog: DialogInterface) {
        sharedPrefs.putBoolean2("showFirstPostDialog-" + HSUserManager.memberID, false)
        finishWithResult()
    }

    /**
     * Shared result step for the repost paths. It is ignored when not live. Success dismisses
     * progress and runs the callback; failure passes the code and message to handlePostError.
     */
    private fun handleRequest(req: Request<Status>, success: () -> Unit) {
        if (!isLive()) return

        if (req.isSuccess) {
            postCommonHelper?.dismissProgress()
            success()
        } else {
            postCommonHelper?.handlePostError(req.errorCode, req.errorMsg)
        }
    }

    /**
     * Upload and share results. Success is not finished here but posted as a PostIdeaResult on
     * EventBus. On failure the share type also sets lastEditorState to 10000, shows the failure
     * toast and posts a failed share result before handlePostError.
     */
    private fun handlePostResult(it: Request<Status>) {
        if (!isLive()) return

        if (it.isSuccess) {
            val statusBean = PostIdeaResult()
            statusBean.isPostSucceed = true
            statusBean.status = it.data
            EventBus.getDefault().post(statusBean)
        } else {
            if (postCommonHelper?.pendingType == 5) {
                postCommonHelper?.lastEditorState = 10000
                ToastUtil.showShortText(getString(R.string.shared_fail))
                postShareEvent(false)
            }

            postCommonHelper?.handlePostError(it.errorCode, it.errorMsg)
        }
    }

    private fun handleRetweetResult(it: Request<Status>) {
        handleRequest(it) { onRetweetCommentSucceed() }
    }

    private fun handleCommentResult(it: Request<Status>) {
        handleRequest(it) { onRetweetSucceed() }
    }

    /**
     * If the first-post notice shows, it takes over, and its dismissal finishes the page.
     * Otherwise a toast is shown, RESULT_OK is set, and the page finishes 500 ms later if still
     * live.
     */
    private fun onRetweetCommentSucceed() {
        if (showFirstPostDialogIfNeeded()) {
            return
        }

        val message = getString(R.string.weibo_retweet_succeed)
        showToast(message)

        activity?.setResult(Activity.RESULT_OK, Intent())
        HandlerUtil.postDelayed({
            refreshRetweetIfLive()
        }, 500)
    }

    /**
     * Validation runs before the fast-click guard, so a refused send always shows its toast.
     */
    private fun sendIdea() {
        if (!checkCanSend()) {
            return
        }
        releaseResources()
        // A second tap within 500 ms is dropped after the keyboard is hidden.
        if (UiUtil.isFastClick(500)) {
            return
        }
        // The draft under the current key is removed before the request, so a failed send no
        // longer has that draft.
        postDraftUtils.removeAndGetDrafts(postCommonHelper?.draftTitle)
        binding?.let { binding ->
            mPostText = binding.emojiEditText.text.toString()
            try {
                // Each stock-map key is matched as plain text, and only its first occurrence is
                // replaced by the mapped value. Any exception stops the loop, leaving later keys
                // unreplaced, and the send still goes ahead.
                for (key in viewModel.mStockSendMap.keys) {
                    mPostText = mPostText?.replaceFirst(
                        key,
                        viewModel.mStockSendMap[key] ?: ""
                    )
                }
            } catch (e: Exception) {
                Logger.error(PostEditorBinding::class.java.simpleName, e.message)
            }

            postCommonHelper?.showProgress(getString(R.string.weibo_send_idea_loading))
            // Types 0 and 5 go through sendWeibo, type 1 reposts the status, and type 2 reposts
            // the comment's status.
            when (postCommonHelper?.pendingType) {
                5, 0 -> sendWeibo()
                // With the checkbox checked, the repost also carries a comment.
                1 -> if (binding.cbRetweetMeanwhile.isChecked) {
                    sendRetweetWithComment(status)
                } else {
                    sendRetweetOnly(status)
                }

                2 -> comment?.let {
                    val status = it.status
                    if (binding.cbRetweetMeanwhile.isChecked) {
                        // A comment repost that also comments needs text. Progress is dismissed
                        // and the send stops.
                        if (binding.emojiEditText.getRealText().isEmpty()) {
                            postCommonHelper?.dismissProgress()
                            showToast(getString(R.string.weibo_post_text_can_not_be_null), true)
                            return
                        }
                        sendRetweetWithComment(status)
                    } else {
                        sendRetweetOnly(status)
                    }
                }
            }
        }
    }

    /**
     * Priority order: images, then video, then a share-home card, then an index-guess item, then a
     * plain text upload. Example: a draft with both one image and a video goes out as an image
     * post only.
     */
    private fun sendWeibo() {
        if (viewModel.selectedImgList.size > 0) {
            sendImageWeibo()
            return
        } else if (viewModel.selectedVideo != null) {
            sendVideoWeibo()
            return
        } else if (shareHstInfo?.isShareHomeType == true && shareHstInfo?.shareCardContentBean != null) {
            publishShareHome(shareHstInfo!!)
            return
        }
        hsiGuessItem?.let {
            viewModel.shareStatus(
                mPostText,
                "",
                topic, it.redirectType, it.redirectValue,
                JsonParser.toJsonString(hsiGuessItem),
                it.type, form = form
            )
            return
        }

        // A live share with empty text gets a default sentence.
        if (shareHstInfo?.redirectType == 63) {
            if (mPostText?.isEmpty() == true) {
                mPostText = "分享了直播"
            }
        }
        val postBean = WeiboPostBean()
        postBean.status = mPostText
        postBean.circleName = postCommonHelper?.mChooseCircleName
        postBean.stockGuessArticle = stockGuessArticle
        postBean.topic = topic
        postBean.bizParams = shareHstInfo?.extraParams
        postBean.isCheckWeibo = binding?.cbSyncWeibo?.isChecked ?: false
        postBean.form = form
        postBean.targetTradeId = targetTradeId
        // The option portfolio is set only when combineOptions returns a string.
        OptionRecombineUtils.combineOptions(stockCodes, mPostText)?.let {
            postBean.optionPortfolioStr = it
        }
        viewModel.upload(postBean)
    }

    /**
     * Image posts go to the post provider together with the circle, text, images, sync flag, topic
     * and source, not to the view model.
     */
    private fun sendImageWeibo() {
        val weiboBuildBean = WeiboBuildBean()
        weiboBuildBean.circleName = postCommonHelper?.mChooseCircleName
        weiboBuildBean.content = mPostText
        weiboBuildBean.selectImgList = viewModel.selectedImgList
        weiboBuildBean.isCheckWeibo = binding?.cbSyncWeibo?.isChecked ?: false
        weiboBuildBean.isFromAttention = fromAttention
        weiboBuildBean.topic = topic
        weiboBuildBean.form = form
        weiboBuildBean.targetTradeId = targetTradeId
        OptionRecombineUtils.combineOptions(stockCodes, mPostText)?.let {
            weiboBuildBean.optionPortfolioStr = it
        }
        // RESULT_OK is set as soon as the build is handed off, before the outcome is known.
        ProviderHub.getPostProvider().shareWeiboBuild(activity, weiboBuildBean, "")
        activity?.setResult(Activity.RESULT_OK, Intent())
        // With imageLoaded (posting in the service), the page closes at once and the share or post toast is shown
        // here. Otherwise the page stays open and the outcome arrives through onIdeaResult, which
        // ignores results while imageLoaded (posting in the service) is set.
        if (WeiboConfig.imageLoaded) {
            if (5 == postCommonHelper?.pendingType) {
                postCommonHelper?.dismissProgress()
                postCommonHelper?.lastEditorState = 10001
                finishWithResult()
                ToastUtil.showShortText(getString(R.string.has_shared))
                return
            }
            finishWithResult()
            ToastUtil.showShortText("后台进行发送图文微博")
        }
    }

    /**
     * Own videos and third-party videos take different routes. Empty text becomes the fixed upload
     * text.
     */
    private fun sendVideoWeibo() {
        val videoBean = viewModel.selectedVideo
        if (videoBean != null) {
            val postBean = WeiboPostBean()
            // The fixed text is used only when the text is null or empty.
            postBean.status = if (TextUtils.isEmpty(mPostText)) "上传视频" else mPostText
            postBean.circleName = postCommonHelper?.mChooseCircleName

            postBean.topic = topic
            postBean.isCheckWeibo = binding?.cbSyncWeibo?.isChecked ?: false
            postBean.form = form
            OptionRecombineUtils.combineOptions(stockCodes, mPostText)?.let {
                postBean.optionPortfolioStr = it
            }
            if (videoBean is VideoThirdBean) {
                sendThirdVideo(postBean, videoBean)
                return
            } else if (videoBean is VideoOriginBean) {
                postCommonHelper?.dismissProgress()
                // While either video post service is running, a new own-video post is refused. The
                // progress dialog has already been dismissed.
                if (PostIdeaServiceWithVideo::class.java.isServiceRunning()) {
                    ToastUtil.showShortText("有微博还未发送成功，请稍后再试")
                    return
                }
                if (PostLongTextIdeaServiceWithVideo::class.java.isServiceRunning()) {
                    ToastUtil.showShortText("有微博还未发送成功，请稍后再试")
                    return
                }
                // A placeholder status is created from the current draft and the video before the
                // provider starts the upload.
                VideoFakeStatusUtils.getInstance()
                    .create(postCommonHelper?.draftTitle, buildDraftContent(), videoBean)
                ProviderHub.getPostProvider()
                    .shareWeiboPostVideo(activity, JsonParser.toJsonString(postBean), JsonParser.toJsonString(videoBean))
                // The page closes 500 ms after the hand-off with RESULT_OK.
                HandlerUtil.postDelayed({
                    activity?.setResult(Activity.RESULT_OK, Intent())
                    finishWithResult()
                }, 500)
            }
        }
    }

    /**
     * Copies only the third-party fields into the post's video part, then uploads through the view
     * model.
     */
    private fun sendThirdVideo(postBean: WeiboPostBean, bean: VideoThirdBean) {
        val postVideoBean = WeiboPostVideoBean()
        postVideoBean.sourceType = bean.sourceType
        postVideoBean.thirdName = bean.thirdName
        postVideoBean.thirdPlayUrl = bean.thirdPlayUrl
        postVideoBean.thirdImage = bean.thirdImage
        postVideoBean.thirdDetailUrl = bean.thirdDetailUrl
        postBean.video = postVideoBean
        viewModel.upload(postBean)
    }

    /**
     * A null status returns without sending.
     */
    private fun sendRetweetWithComment(status: Status?) {
        if (status == null) {
            return
        }
        val isChecked = binding?.cbRetweetMeanwhile?.isChecked
        Logger.debug(
            "WeiboToastInfo",
            "onDataRefresh----comment---是否同时转发----$isChecked"
        )
        // Empty text is replaced by the default repost text. The topic and circle are sent along.
        viewModel.repostAndCommentIdea(
            if (TextUtils.isEmpty(mPostText)) getString(R.string.wb_retweet_default_txt) else mPostText!!,
            status.id, topic, postCommonHelper?.mChooseCircleName
        )
    }

    /**
     * A null status returns without sending.
     */
    private fun sendRetweetOnly(status: Status?) {
        if (status == null) {
            return
        }
        // Joins the status's own option portfolios with those found in this text. Example:
        // ["a","b"] and "c" give "a,b,c". With no status portfolios the result is just "c".
        var optionPortfolioStr: String? = status.optionPortfolios?.joinToString(",")
        val s = OptionRecombineUtils.combineOptions(stockCodes, mPostText)
        if (s != null) {
            optionPortfolioStr = if (!optionPortfolioStr.isNullOrEmpty()) "$optionPortfolioStr," + s else s
        }
        viewModel.repostIdea(
            if (TextUtils.isEmpty(mPostText)) getString(R.string.wb_retweet_default_txt) else mPostText!!,
            status.id, topic, postCommonHelper?.mChooseCircleName, optionPortfolioStr
        )
    }

    /**
     * Toast, RESULT_OK and an immediate finish. The finish runs only while an activity is
     * attached.
     */
    private fun onRetweetSucceed() {
        Logger.debug("WeiboToastInfo", "onDataRefresh----retweet-------")
        val message =
            getString(R.string.weibo_retweet_comment_succeed)
        showToast(message)

        if (activity != null) {
            activity!!.setResult(Activity.RESULT_OK, Intent())
            finishWithResult()
        }
    }

    /**
     * The share type first sets lastEditorState to 10001, shows the shared toast and posts a
     * successful share result. Then, unless the first-post notice takes over, RESULT_OK is set and
     * the page finishes: at once for shares, after a toast and 500 ms for others.
     */
    private fun onPostSucceed() {
        if (5 == postCommonHelper?.pendingType) {
            postCommonHelper?.lastEditorState = 10001
            ToastUtil.showShortText(getString(R.string.has_shared))
            postShareEvent(true)
        }
        postCommonHelper?.dismissProgress()
        if (!showFirstPostDialogIfNeeded()) {
            activity?.setResult(Activity.RESULT_OK, Intent())
            if (5 == postCommonHelper?.pendingType) {
                finishWithResult()
            } else {
                val message =
                    getString(R.string.weibo_post_succeed)
                showToast(message)
                HandlerUtil.postDelayed({
                    refreshIfLive()
                }, 500)
            }
        }
        // Mission points and the success event are reported in every case, even while the notice
        // is shown.
        viewModel.missionPointProvider.getMissionPoint("point_type_post", true, missionPointListener)
        val source = "发送成功"
        CommunityGrowingioManager.trackEditorFunctionClick("帖子", form, "顶部tab位", source)
    }

    /**
     * Share result for EventBus listeners, with a fixed channel, operation and position.
     */
    private fun postShareEvent(isSucceed: Boolean) {
        val result = ShareResult()
        result.channel = ShareChannel.DORDEVO
        result.success = isSucceed
        result.operation = "3"
        result.position = "1007"
        EventBus.getDefault().post(result)
    }

    /**
     * Common exit after a send or a notice: resets editorState, hides the keyboard and finishes.
     */
    fun finishWithResult() {
        postCommonHelper?.editorState = -1
        releaseResources()
        finish()
        // Returns to the community focus page only when the arguments or a draft restore asked for
        // it.
        if (returnFocusOnSuccess) {
            ProviderHub.openModule(activity, HsModule.COMMUNITY, "focus")
        }
    }

    /**
     * Delayed finish that does nothing if the page was torn down in the meantime.
     */
    private fun refreshRetweetIfLive() {
        if (isLive()) {
            finishWithResult()
        }
    }

    /**
     * Same delayed-finish guard, used after a normal post.
     */
    private fun refreshIfLive() {
        if (isLive()) {
            finishWithResult()
        }
    }

    /**
     * Ignored while imageLoaded (posting in the service), because in that mode sendImageWeibo has already closed the
     * page and shown the toast.
     */
    override fun onIdeaResult(result: PostIdeaResult?) {
        // A null result or a page that is gone is ignored.
        if (isLive() && result != null && !WeiboConfig.imageLoaded) {
            if (result.isPostSucceed) {
                onPostSucceed()
            } else {
                // Failures post a failed share result for every type, then leave the rest to the
                // helper.
                postShareEvent(false)
                postCommonHelper?.onEventPostIdea(result)
            }
        }
    }

    /**
     * 展示视频预览界面
     */
    private fun showVideoPreview(videoBean: IVideoBean?) {
        // init receives the bean even when it is null. A null bean then hides the view and calls
        // its onDestroy.
        binding?.let { binding ->
            val videoSelectView = binding.videoSelectedView
            videoSelectView?.let {
                it.init(videoBean)
                if (videoBean != null) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                    it.onDestroy()
                }
            }
        }
    }

    /**
     * 视频选择回调
     * @param videoBean
     */
    override fun onVideoSelected(videoBean: IVideoBean?) {
        viewModel.selectedVideo = videoBean
    }

    /**
     * A non-null request code starts the page for result. Otherwise it is a plain start.
     */
    companion object {

        @JvmStatic
        fun start(context: Activity?, bundle: Bundle?) {
            start(context, bundle, null)
        }

        /**
         * Opens in the common host activity with this fragment as the target.
         */
        @JvmStatic
        fun start(context: Activity?, bundle: Bundle?, requestCode: Int?) {
            if (context != null) {
                val builder = CommonActivity.ActivityBuilder().setBundle(bundle)
                    .setTargetClass(PostIdeaFragment::class.java)
                if (requestCode != null) {
                    builder.startForResult(context, requestCode)
                    return
                }
                builder.start(context)
            }
        }

        /**
         * Hosts the page in PostCommentActivity, which skips adapterTopView in initViews. The
         * popup layout itself depends on the "selected_idea_popup_type" argument.
         */
        @JvmStatic
        fun startPopup(context: Activity?, bundle: Bundle?, requestCode: Int?) {
            if (context != null) {
                val builder: CommonActivity.ActivityBuilder = PostCommentActivity.Builder()
                    .setBundle(bundle).setTargetClass(PostIdeaFragment::class.java)
                if (requestCode != null) {
                    builder.startForResult(context, requestCode)
                    return
                }
                builder.start(context)
            }
        }
    }



    private val draftViewModel by viewModels<PostIdeaViewModel>()

    /**
     * Callback for getMissionPoint in onPostSucceed, and it ignores the points value.
     */
    private val missionPointListener = object : MissionPointProvider.PointCallback {
        override fun onPoint(point: Int) {}
    }

    // Hides the cover and restores the page once the animation has finished.
    private val enterAnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            binding?.blankspace?.setVisible(false)
            binding?.layoutRoot?.setBackgroundResource(R.color.hs_foreground)
            setupListeners()
            StatusBarUtils.applyStatusBar(activity)
            // On API 35 and above the root is also adjusted for the status bar.
            if (Build.VERSION.SDK_INT >= 35) {
                binding?.root?.let { StatusBarUtils.adjustForStatusBar(it) }
            }
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}
    }

    /**
     * On agree it stores the flag, dismisses the dialog and opens the keyboard. On cancel it only
     * closes input through the helper. A result with neither flag does nothing.
     */
    private fun conventionCallback(dialog: CommunityConventionDialog): ResultCallback<ScConventionCallbackBean> =
        object : ResultCallback<ScConventionCallbackBean> {
            override fun onResult(callBackBean: ScConventionCallbackBean?) {
                when {
                    callBackBean?.agree == true -> {
                        sharedPrefs.putBoolean2("showConventionDialog", false)
                        dialog.dismiss()
                        setupListeners()
                    }

                    callBackBean?.cancel == true -> postCommonHelper?.closeInput()
                }
            }
        }
}
