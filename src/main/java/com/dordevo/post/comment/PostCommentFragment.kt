/*
 * Hosts the screen for writing a comment, reply or retweet on a post or other content item, and
 * for sending it. The fragment reads its launch arguments into PostCommentViewModel, inflates the
 * binding and wires editor, toolbar and LiveData observers, and delegates drafts, emoji panel,
 * keyboard and attachment work to PostCommentHelper. The send button hands ISendProvider to the
 * view model. Success LiveData broadcasts EventBus events, sets RESULT_OK and closes the editor.
 * The binding exists only between onCreateView and onDestroyView, and most members here
 * dereference it.
 */
package com.dordevo.post.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.CommentTemplates
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.R
import com.dordevo.post.net.API
import com.dordevo.post.utils.HtmlRenderListener
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.RichEditText2
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.weibo.bean.SelectableItem
import com.draledor.stock.weibo.bean.WeiboConfig
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import app.log.Logger
import binding.PostCommentBinding
import base.presenter.Presenter
import java.io.File
import java.util.ArrayList
import java.util.Random
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import handler.HandlerUtil

/**
 * Runs as a touch interceptor of CommonActivity, so the host activity asks shouldHideInput whether
 * a touch should dismiss input.
 */
@Instrumented
class PostCommentFragment : LazyFragment<Presenter<IView>>(), IPostComment, CommonActivity.TouchInterceptor {

    /**
     * Non-null only from onCreateView until onDestroyView; the getters below use !! and
     * getBinding() throws IllegalStateException outside that window.
     */
    private var binding: PostCommentBinding? = null

    override val viewModel: PostCommentViewModel by viewModels()
    /**
     * Built with this fragment, so the helper can reach the IPostComment views and activity
     * exposed by the overrides below.
     */
    private val helper = PostCommentHelper(this)

    /**
     * selectionPos, lastTemplate and lastText record where the last random template went, so a
     * repeated tap can swap it in place instead of appending another.
     */
    private var selectionPos: Int = 0
    private var lastTemplate: String? = null
    private var lastText: CharSequence? = null
    /**
     * Caches the limit label's original colours on the first updateLimitText call, so the normal
     * state can restore them after warning or error colouring.
     */
    private var defaultLimitColors: ColorStateList? = null

    companion object {
        /**
         * Opens PostCommentActivity without a title bar, with this fragment as its content and the
         * given bundle as its arguments; a null activity does nothing.
         */
        @JvmStatic
        fun start(activity: Activity?, bundle: Bundle?, requestCode: Int?) {
            if (activity == null) return

            PostCommentActivity.Builder()
                .setTitleBar(false)
                .setBundle(bundle)
                .setTargetClass(PostCommentFragment::class.java)
                .apply {
                    // With a request code the caller gets the RESULT_OK set on success through
                    // onActivityResult; without one the screen starts plainly.
                    if (requestCode != null) {
                        startForResult(activity, requestCode)
                    } else {
                        start(activity)
                    }
                }
            // Called after starting so the new activity slides in from the bottom, with no exit
            // animation for the caller.
            activity.overridePendingTransition(R.anim.anim_enter_from_bottom, 0)
        }
    }

    /**
     * These IPostComment views use binding!!, so they throw if read after onDestroyView; only
     * emojiLayout returns null instead.
     */
    override val editText: RichEditText2
        get() = binding!!.richEditText

    override val emojiButton: ImageView
        get() = binding!!.toolbarLayout.emoticonbutton

    /**
     * Nullable, so a late reader gets null instead of a crash.
     */
    override val emojiLayout: EmojiLayout?
        get() = binding?.emojiLayout

    override val ivEmojiShow: ImageView
        get() = binding!!.ivEmojiShow

    override val blankSpace: View
        get() = binding!!.blankSpace

    override val flEmojiShow: View
        get() = binding!!.flEmojiShow

    /**
     * Throws if the fragment is detached.
     */
    override val act: Activity
        get() = activity!!


    /**
     * Async callbacks use this before touching views: the base isLive flag plus an activity that
     * exists and is neither finishing nor destroyed.
     */
    override fun isRunning(): Boolean =
        isLive && activity != null && !activity!!.isDestroyed && !activity!!.isFinishing

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PostCommentBinding.inflate(inflater, container, false)
        initViews()
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 35 the window draws edge to edge, so the input container is padded by hand to
        // sit above the keyboard.
        if (Build.VERSION.SDK_INT >= 35) {
            binding!!.root.setOnApplyWindowInsetsListener { v, insets ->
                val imeBottom = insets.getInsets(WindowInsets.Type.ime()).bottom
                val navBottom = insets.getInsets(WindowInsets.Type.systemBars()).bottom
                // Subtracts the system bar inset to avoid counting the navigation bar twice, e.g.
                // keyboard 900px and nav bar 60px give 840px padding; with the keyboard closed the
                // difference is negative or zero, so padding is 0.
                val bottomPadding = if (imeBottom - navBottom > 0) imeBottom - navBottom else 0
                binding!!.inputContainer.setPadding(
                    binding!!.inputContainer.paddingLeft,
                    binding!!.inputContainer.paddingTop,
                    binding!!.inputContainer.paddingRight,
                    bottomPadding
                )
                // Returns the insets unchanged so child views still receive them.
                insets
            }
        }
    }

    /**
     * Runs from onCreateView right after inflation, so every step may use the binding.
     */
    private fun initViews() {
        helper.loadEmojiMaps()
        // Must precede the header and hint setup, which read the comment type, idea type and flags
        // stored in the model here.
        readArguments()
        adjustLandscapeLayout()

        ProviderHub.getWeiboHelper().setWeiboRefresh(getActivity(), true)

        bindEditor()
        bindClickListeners()
        observeLiveData()

        // Initialize Draft and Header
        val postCommentStr = arguments?.getString("extra_comment_string")
        // The draft callback restores the retweet checkbox state saved with it.
        helper.initDraft(postCommentStr) { result ->
            getBinding().toolbarLayout.retweetCheckBox.isChecked = result.retweetChecked
        }

        // Runs after the draft is restored so the send button state reflects any restored text.
        bindHeader()
        helper.animateBlankSpaceIn()
    }

    private fun bindHeader() {
        EventTracker2.logEventArgs("PostFeed_CommentClick", "评论框点击总数", arrayOf("type", getCommentTypeName()))
        getBinding().toolbarLayout.imageButton.isEnabled = model.isCommentEnabled()
        getBinding().emojiLayout.setCollectEnable(model.isRetweetEnabled())

        // The "also retweet" checkbox is shown only for comment type "0"; other types hide it.
        getBinding().toolbarLayout.retweetCheckBox.visibility =
            if ("0" == model.getCommentType()) android.view.View.VISIBLE else android.view.View.GONE
        getBinding().toolbarLayout.retweetCheckBox.text = ResourceUtils.getStringById(R.string.weibo_text_retweet_meanwhite)

        updateEditHint()
        updateSendButtonState()
        helper.refreshStockInfo()
    }

    /**
     * A picked emoji stores its id (empty when null) in the model; a ready GIF becomes the only
     * attached image.
     */
    private val emojiListener = object : EmojiLayout.EmotionSelectedListener {
        override fun onEmotionSelected(content: String) = Unit
        override fun onEmotionPicked(id: String?) {
            model.setEmojiName(id ?: "")
        }

        // Clears the list first, so a GIF replaces any chosen picture and at most one image stays
        // attached, as the image button also enforces.
        override fun onGifReady(gifFile: File?) {
            if (gifFile == null) return
            // The view refresh is posted to the main thread because it touches views.
            HandlerUtil.runOnMainThread {
                val imageInfo = ImageInfo().apply { file = gifFile }
                model.getSelectedImgList().apply {
                    clear()
                    add(imageInfo)
                }
                helper.refreshSelectedImages()
            }
        }
    }

    /**
     * After each edit it re-evaluates the send button and the length counter.
     */
    private val textWatcher = object : TextWatcher {
        private var previousText: CharSequence? = null

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // beforeTextChanged is given the editor's own Editable, so previousText refers to the
            // same object and its toString() in afterTextChanged yields the text after the edit.
            previousText = s
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

        @SuppressLint("ClickableViewAccessibility")
        override fun afterTextChanged(s: Editable) {
            // Runs first so an edit that empties the editor disables sending at once.
            updateSendButtonState()
            updateLimitText(previousText.toString())
        }
    }

    /**
     * Render start and finish callbacks are logged as the "@" and stock-link tracking positions;
     * tapping into the editor closes the emoji panel so the keyboard takes its place.
     */
    private fun bindEditor() {
        helper.setupEditText(object : HtmlRenderListener {
            override fun onReset() = Unit
            override fun onStart() {
                trackPosition("@")
            }

            override fun onFinish() {
                trackPosition("关联股票")
            }
        })
        getBinding().richEditText.apply {
            tag = false
            addTextChangedListener(textWatcher)
            // Tapping into the editor hides the emoji panel.
            setOnClickCallBack {
                helper.setEmojiPanelShown(false)
            }
        }
        getBinding().emojiLayout.setOnEmotionSelectedListener(emojiListener)
        helper.hideEmojiPanelLater()
    }

    private fun observeLiveData() {
        // Status success (a retweet or status post) emits id, status and list position; returns
        // early when the fragment is no longer live.
        model.getPostSuccessLiveDataByStatus().observe(viewLifecycleOwner) { id, status, pos ->
            if (!isLive) return@observe
            // Draft count defaults to -1 when the "post_position" argument is absent; only a
            // launch that passed a position broadcasts PostParams and PostIdeaResult, with a null
            // position sent as -1.
            if (model.getDraftCount() != -1) {
                val postStatus = Status().apply { statisticsId = id }
                EventBus.getDefault().post(PostParams(pos ?: -1, model.getDraftCount(), postStatus))
                val postIdeaResult = PostIdeaResult().apply {
                    setPostSucceed(true)
                    setStatus(status)
                }
                EventBus.getDefault().post(postIdeaResult)
            }

            // Always broadcasts a SelectableItem whose title is the new status id, whether or not
            // a position was given.
            EventBus.getDefault().post(SelectableItem(true, false).apply {
                commentMode = model.isPostCommentMode
                title = id
            })
            Logger.debug("WeiboToastInfo", "onDataRefresh----retweet-------")
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.weibo_retweet_comment_succeed))

            trackPosition("发送成功")

            // The result is set before closeEditor runs, so a caller that used startForResult sees
            // RESULT_OK.
            activity?.setResult(Activity.RESULT_OK, Intent())
            helper.closeEditor()
        }

        // Comment success emits the created comment and position; the comment is wrapped in a
        // Status whose comments list holds just it.
        model.getPostSuccessLiveDataByComment().observe(viewLifecycleOwner) { comment, pos ->
            if (!isLive) return@observe
            if (model.getDraftCount() != -1 && comment != null) {
                val status =
                    Status().apply {
                        statisticsId = comment.statusId
                        this.comments = mutableListOf(comment)
                    }
                EventBus.getDefault().post(PostParams(pos ?: -1, model.getDraftCount(), status))
            }

            // With the retweet box checked no SelectableItem is posted here; the item data carries
            // the comment only when the position is 4.
            if (!model.getIsRetweetChecked()) {
                EventBus.getDefault().post(SelectableItem(false, true).apply {
                    commentMode = model.isPostCommentMode
                    if (comment != null) {
                        this.title = comment.getCommentId(model.getCommentType())
                        // The comment object is attached only for position 4.
                        if (pos != null && pos == 4) {
                            this.data = comment
                        }
                    }
                    text = model.getCommentType()
                })
            }
            // Type "2" comments get neither the success toast nor the success tracking event, but
            // still set the result and close.
            if ("2" != model.getCommentType()) {
                trackPosition("发送成功")
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.weibo_comment_succeed))
            }
            activity?.setResult(Activity.RESULT_OK, Intent())
            helper.closeEditor()
        }

        model.getBindStockInfoToEditLiveData().observe(viewLifecycleOwner) { stockInfo ->
            binding!!.richEditText.resolveStockResult(stockInfo)
        }
    }

    /**
     * Each key has a fallback: comment type "0", strings empty, draft count -1, and the image,
     * emoji-collect and mission-point flags true.
     */
    private fun readArguments() {
        arguments?.run {
            model.setIdeaType(getInt("ideaType"))
            model.setCommentType(getString("commentType", "0"))
            model.setContent(getString("extra_comment_string", ""))
            model.setOriginStatusId(getString("selectid", ""))
            // The safe casts turn a missing or differently typed extra into null instead of
            // throwing.
            model.setCurrentStatus(getSerializable("status") as? Status)
            model.setCurrentComment(getSerializable("comment") as? Comment)
            model.setCurrentAttitude(getSerializable("attitude") as? Attitude)
            model.setStockInfo(getParcelable<Parcelable>("stock_base_info") as? StockBaseInfo)
            model.isPostCommentMode = getBoolean("post_comment_mode")
            model.setIsRetweetChecked(getBoolean("post_attitude_mode"))
            // -1 marks "no list position", which turns off the PostParams broadcasts in
            // observeLiveData.
            model.setDraftCount(getInt("post_position", -1))
            model.setMarketType(getString("marketType", ""))
            model.setGioFrom(getString("selected_post_gio_from", ""))
            model.setIsCommentEnabled(getBoolean("comm_post_enable_image", true))
            model.setIsRetweetEnabled(getBoolean("comm_post_enable_emoji_collect", true))
            model.setIsMissionPointEnabled(getBoolean("ext_show_mission_point", true))
            model.setCommentTemplateType(getString("comment_template_type", "0"))
        }
    }

    /**
     * Ignored once isRunning is false, since the handlers touch views and the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isRunning()) return

        if (resultCode == Activity.RESULT_OK && data != null) {
            // The plain editor text is read before handling, so the stock and mention helpers get
            // the text the selection is applied to.
            val origin = getBinding().richEditText.getRealText()
            when (requestCode) {
                10000 -> handleImageSelection(data)
                10001 -> helper.onActResultStock(data, origin)
                10003 -> helper.onActResultMention(data, origin)
            }
        }
        // Runs for every result, including cancelled ones, so returning from a picker with the
        // emoji panel hidden schedules it to stay hidden.
        if (getBinding().emojiLayout.visibility == android.view.View.GONE) {
            helper.hideEmojiPanelLater()
        }
    }

    // 处理图片选择结果
    private fun handleImageSelection(data: Intent) {
        // Replaces the attachment list with the picker's result; a missing "selectedImglist" extra
        // clears it.
        model.getSelectedImgList().apply {
            clear()
            addAll(data.getParcelableArrayListExtra("selectedImglist") ?: emptyList())
        }
        helper.refreshSelectedImages()

        // Recounts the length because attachments can change the counter.
        if (getBinding().richEditText.text != null) {
            updateLimitText(getBinding().richEditText.text.toString())
        }
    }

    // 事件处理逻辑
    private val commonPhraseClickEvent: (android.view.View) -> Unit = { v: android.view.View ->
        trackPosition("常用语")
        requestTemplates()
    }

    /**
     * Tapping the blank area behaves like back, so the draft is saved or the screen exits.
     */
    private val backClickEvent: (android.view.View) -> Unit = { v: android.view.View ->
        onBackPressed()
    }

    /**
     * Tapping the attachment preview clears the selected images.
     */
    private val helperClickEvent: (android.view.View) -> Unit = { v: android.view.View ->
        helper.clearSelectedImages()
    }

    /**
     * Each toolbar action logs its tracking position and most close the emoji panel before opening
     * another screen or the keyboard.
     */
    private fun bindClickListeners() {
        with(getBinding()) {
            // A no-op listener makes the panel clickable, so taps on it are consumed rather than
            // reaching views behind it.
            inputPanel.setOnClickListener { v: android.view.View? -> null }
            sendButton.setOnClickListener {
                trackPosition("发送")
                EventTracker2.logContextEvent(context, "Comment_SendButton", "评论-发送按钮")
                trackCommentSend()
                helper.setEmojiPanelShown(false)
                model.send(sendProvider)
            }
            toolbarLayout.emoticonbutton.setOnClickListener {
                trackPosition("表情包")
                helper.setEmojiPanelShown(getBinding().emojiLayout.visibility != android.view.View.VISIBLE)
            }
            toolbarLayout.stockButton.setOnClickListener {
                trackPosition("关联股票")
                helper.setEmojiPanelShown(false)
                ProviderHub.getWeiboHelper().closeWeiboPage(getActivity())
            }
            // Only one image may be attached: with one already selected it shows a toast instead
            // of opening the picker.
            toolbarLayout.imageButton.setOnClickListener {
                if (model.getSelectedImgList().isNotEmpty()) {
                    ToastUtil.showShortText(getString(R.string.wb_has_one_image))
                } else {
                    trackPosition("图片")
                    getBinding().emojiLayout.visibility = android.view.View.GONE
                    toolbarLayout.emoticonbutton.setImageResource(R.drawable.compose_emoticonbutton_background_auto)
                    ProviderHub.getWeiboHelper().openWeiboImages(getActivity(), ArrayList(), 1)
                }
            }
            toolbarLayout.mentionButton.setOnClickListener {
                trackPosition("@")
                helper.setEmojiPanelShown(false)
                ProviderHub.getWeiboHelper().openWeiboEditor(getActivity())
            }
            toolbarLayout.moreButton.setOnClickListener {
                helper.setEmojiPanelShown(false)
                ToastUtil.showShortText("敬请期待...")
            }
            toolbarLayout.retweetCheckBox.setOnClickListener {
                trackPosition("同时转发")
            }
            toolbarLayout.commonPhraseButton.setOnClickListener(commonPhraseClickEvent)
            // blankSpace routes to onBackPressed, so a tap outside the panel runs the same draft
            // logic as back.
            blankSpace.setOnClickListener(backClickEvent)
            flEmojiShow.setOnClickListener(helperClickEvent)
        }
    }

    /**
     * Stores the emoji panel's current mode in the shared static WeiboConfig.lastPosition,
     * outliving this fragment.
     */
    override fun onPause() {
        super.onPause()
        WeiboConfig.lastPosition = binding!!.emojiLayout.currentMode
    }

    /**
     * If the emoji panel is open on resume, the keyboard is closed after 100 ms so the two don't
     * overlap; the delayed block checks isLive because the fragment may be gone by then.
     */
    override fun onResume() {
        super.onResume()

        if (getBinding().emojiLayout.visibility == android.view.View.VISIBLE) {
            getBinding().emojiLayout.postDelayed({
                if (!isLive) return@postDelayed
                helper.closeKeyboard()
            }, 100)
        }
    }

    /**
     * The draft is saved or the screen exits before the pending reply is cancelled and the base
     * class handles back.
     */
    override fun onBackPressed(): Boolean {
        helper.saveDraftOrExit()
        model.cancelReplyComment()
        return super.onBackPressed()
    }

    /**
     * The keyboard is closed while the binding still exists; after this every binding getter here
     * throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        helper.closeKeyboard()
        binding = null
    }

    /**
     * Templates are fetched once and cached in the model's list; later taps draw from the cache
     * until it runs out, then fetch again.
     */
    private fun requestTemplates() {
        if (model.getCommentTemplateList().isEmpty()) {
            // Passes the template type read from the "comment_template_type" argument.
            val call = API.get().getCommentTemplateList("0", "100", model.getCommentTemplateType())
            call.request(object : ValueObserver<CommentTemplates>() {
                override fun onFailed(code: String, msg: String) {
                    ToastUtil.showShortText(msg)
                }

                // An empty response leaves the cache empty and inserts nothing.
                override fun onResult(value: CommentTemplates) {
                    if (value.templates.isNotEmpty()) {
                        model.getCommentTemplateList().apply {
                            clear()
                            addAll(value.templates)
                        }
                        insertRandomTemplate()
                    }
                }
            })
        } else {
            insertRandomTemplate()
        }
    }

    /**
     * Picks a random cached template, renders it through WeiboContentTextUtils to plain text, and
     * puts it in the editor.
     */
    private fun insertRandomTemplate() {
        val r = Random()
        val index = r.nextInt(model.getCommentTemplateList().size)
        val item = model.getCommentTemplateList()[index]
        if (!item.text.isNullOrEmpty()) {
            val sb = getBinding().richEditText.text as? SpannableStringBuilder
            if (sb == null) return
            val content = WeiboContentTextUtils
                .getWeiboContent(
                    source = item.text,
                    context = activity!!,
                    textView = getBinding().richEditText
                )
                .toString()

            // Replaces only if the text is non-empty, unchanged since the last insertion and the
            // cursor is still at the end; e.g. "Hi " plus template "Nice" gives "Hi Nice" with
            // selectionPos 3, and the next tap swaps range 3..7 for the new template.
            val origin = sb.toString()
            val rep = origin == ""
            val out = origin == lastText
            val inside = getBinding().richEditText.selectionStart != origin.length
            // Any other case (empty text, user edits, or cursor moved) inserts the template at the
            // cursor.
            if (!rep && out && !inside) {
                if (lastTemplate != null && origin.contains(lastTemplate!!)) {
                    sb.replace(selectionPos, selectionPos + lastTemplate!!.length, content)
                }
            } else {
                // Remembers where this insertion starts so a later tap can replace it.
                selectionPos = getBinding().richEditText.selectionStart
                sb.insert(selectionPos, content)
            }
            lastTemplate = content
            lastText = sb.toString()
            getBinding().richEditText.apply {
                setText(sb)
                setSelection(sb.length)
            }

            // The used template is removed, so each cached template appears at most once per
            // fetch.
            model.getCommentTemplateList().removeAt(index)
        }
    }

    /**
     * Max lines are updated in every orientation; the compact changes apply only in landscape.
     */
    private fun adjustLandscapeLayout() {
        helper.updateMaxLines()
        // The top bar and line are made INVISIBLE, not GONE, so they keep their layout space.
        if (resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) return

        (getBinding().contentFrame.layoutParams as FrameLayout.LayoutParams).setMargins(0, 0, 0, 0)
        (getBinding().sendButton.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(0, 0, 0, 0)
            height = UiUtil.dipToPxInt(28)
        }
        getBinding().sendButton.apply {
            textSize = 10f
            gravity = Gravity.CENTER
        }
        getBinding().topBarView.visibility = android.view.View.INVISIBLE
        getBinding().topLineView.visibility = android.view.View.INVISIBLE
    }

    /**
     * True when the touch falls outside the root view, so the host activity can hide the keyboard.
     */
    override fun shouldHideInput(view: android.view.View?, event: MotionEvent?): Boolean {
        return !UiUtil.isTouchInView(getBinding().root, event)
    }

    val model: PostCommentViewModel
        get() = viewModel

    /**
     * The count comes from parseWeiboTime on the text and is compared with the model's maximum
     * length.
     */
    private fun updateLimitText(content: String) {
        val textSize = ProviderHub.getWeiboHelper().parseWeiboTime(content).toInt()
        val maxLength = model.getMaxLength()
        val boardLimitText = binding!!.limitTextView
        // The first call captures the label's original colours before any recolouring, so later
        // normal states can restore them.
        val normalColors = defaultLimitColors ?: boardLimitText.textColors.also { defaultLimitColors = it }
        // Over the limit the label shows the excess as a negative number, e.g. max 140 and count
        // 150 shows "-10".
        if (textSize > maxLength) {
            boardLimitText.setTextColor(ResourceUtils.getColor(R.color.limittext_text_outofrange))
            boardLimitText.text = ResourceUtils.getFormattedString(
                R.string.weibo_has_input_text_lenghts,
                "-" + (textSize - maxLength)
            )
        } else if (maxLength - textSize <= 10) {
            // Within 10 of the limit it shows the count in the warning colour, e.g. max 140 and
            // count 135.
            boardLimitText.text =
                ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, textSize.toString())
            boardLimitText.setTextColor(ResourceUtils.getColor(R.color.limittext_text_warning))
        } else if (textSize <= maxLength) {
            boardLimitText.text =
                ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, textSize.toString())
            boardLimitText.setTextColor(normalColors)
        } else {
            boardLimitText.text = ResourceUtils.getFormattedString(R.string.weibo_has_input_text_lenghts, "0")
        }
    }

    /**
     * Passed to model.send: canSend reports the retweet checkbox state and getSendText supplies
     * the editor's plain text.
     */
    private val sendProvider = object : ISendProvider {
        override fun canSend(): Boolean {
            return binding!!.toolbarLayout.retweetCheckBox.isChecked
        }

        override fun getSendText(): String {
            return binding!!.richEditText.getRealText()
        }
    }

    /**
     * Source label is set only for comment types "0" and "1"; other types send an empty source
     * with the stored gio-from value.
     */
    private fun trackPosition(positionName: String) {
        var from = ""
        when (model.getCommentType()) {
            "0" -> from = "帖子"
            "1" -> from = "资讯"
        }

        CommunityGrowingioManager.trackCommentFunctionClick(from, model.getGioFrom(), positionName)
    }

    /**
     * The content id comes from the current status, else from the current comment's statusId; with
     * neither, no event is sent.
     */
    private fun trackCommentSend() {
        var id = model.getCurrentStatus()?.statisticsId
        if (id == null) {
            id = model.getCurrentComment()?.statusId ?: return
        }
        CommunitySensorManager.sqInteractiveButtonClick("评论", id, getBinding().richEditText.getRealText())
    }

    /**
     * Only idea type 3 uses the comment-type hint and can show mission points; otherwise a known
     * user gives a reply hint, and with neither the hint stays unchanged.
     */
    private fun updateEditHint() {
        if (model.getIdeaType() == 3) {
            model.setEditHint(getEditHintText())
            if (model.isMissionPointEnabled()) {
                MissionPointProvider()
                    .getCommentPointShow(
                        object : MissionPointProvider.CommentPointCallback {
                            override fun onCommentPoint(
                                point: Int,
                                isFirst: Boolean,
                            ) {
                                // The points callback may arrive after the view or activity is
                                // gone, so it returns before touching the binding.
                                if (!isRunning() || binding == null) return
                                // A positive point count replaces the hint with a first-comment or
                                // regular guide showing the points; zero or less falls back to the
                                // stored hint.
                                when (point > 0) {
                                    true -> {
                                        binding!!.richEditText.hint =
                                            if (isFirst) {
                                                ResourceUtils
                                                    .getFormattedString(
                                                        R.string.sc_text_first_comment_guide,
                                                        point
                                                    )
                                            } else {
                                                ResourceUtils
                                                    .getFormattedString(
                                                        R.string.sc_text_comment_guide,
                                                        point
                                                    )
                                            }
                                    }

                                    else -> {
                                        binding!!.richEditText.hint = model.getEditHint()
                                    }
                                }
                            }
                        }
                    )
            } else {
                getBinding().richEditText.hint = model.getEditHint()
            }
        } else if (model.getUser() != null) {
            // The reply hint is the reply prefix followed by the user's screen name, e.g. "Reply
            // @" plus "Alex".
            model.setEditHint(getString(R.string.wb_replay_at_user) + model.getUser()!!.screenName)
            getBinding().richEditText.hint = model.getEditHint()
        }
    }

    /**
     * Tracking label for comment types "0" to "4"; any other type yields an empty string.
     */
    private fun getCommentTypeName(): String {
        return when (model.getCommentType()) {
            "0" -> "帖子评论"
            "1" -> "资讯评论"
            "2" -> "直播评论"
            "3" -> "实盘评论"
            "4" -> "快讯评论"
            else -> ""
        }
    }

    /**
     * Types "0", "1" and "2" have their own hint text; every other type uses the generic one.
     */
    private fun getEditHintText(): String {
        return when (model.getCommentType()) {
            "0" -> ResourceUtils.getStringById(R.string.wb_write_comment_hint_community)
            "1" -> ResourceUtils.getStringById(R.string.wb_write_comment_hint_advisory)
            "2" -> ResourceUtils.getStringById(R.string.wb_write_comment_hint_live_broadcast)
            else -> ResourceUtils.getStringById(R.string.wb_write_comment)
        }
    }

    /**
     * Send is disabled only when the plain text is empty, the screen is not in reply mode, and no
     * image is attached; e.g. empty text in reply mode still enables it.
     */
    private fun updateSendButtonState() {
        val isTextEmpty = TextUtils.isEmpty(getBinding().richEditText.getRealText())
        val noAttachment = !model.isReplyMode() && model.getSelectedImgList().isEmpty()
        if (isTextEmpty && noAttachment) disableSendButton() else enableSendButton()
    }

    private fun enableSendButton() {
        getBinding().sendButton.isEnabled = true
    }

    private fun disableSendButton() {
        getBinding().sendButton.isEnabled = false
    }

    /**
     * Throws IllegalStateException if called after onDestroyView has cleared the binding.
     */
    private fun getBinding(): PostCommentBinding {
        return checkNotNull(binding)
    }
}
