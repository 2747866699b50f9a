/*
 * Hosts the comment editor shown over a live session, where the user writes text, adds stocks,
 * mentions and emoji, and sends the comment. onCreateView inflates the binding and runs setup,
 * which reads the launch arguments into the shared view model, picks a mode helper and wires the
 * editor, buttons and LiveData observers. Most editing work goes to PostCommentHelper, which
 * reaches the views back through the IPostComment properties this fragment exposes. The binding
 * exists only between onCreateView and onDestroyView, so every binding-based getter throws outside
 * that window.
 */
package com.dordevo.post.comment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.fragment.app.viewModels
import handler.HandlerUtil
import app.post.binding.FragmentPostCommentByLiveBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.R
import com.dordevo.post.model.StockModel
import com.dordevo.post.utils.PostDraftCache
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.RichEditText2
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import router.ProviderHub
import java.io.File

@Instrumented
class PostCommentFragmentByLive : BaseFragment(), IPostComment, CommonActivity.TouchInterceptor {

    /**
     * Set in onCreateView and cleared in onDestroyView, so `binding` throws outside that span.
     */
    private var _binding: FragmentPostCommentByLiveBinding? = null
    private val viewModelLazy: PostCommentViewModelByLive by viewModels()

    private var modeHelper: PostCommentModeHelper? = null
    /**
     * Stays null when the fragment has no arguments, and initMode then picks NormalModeHelper.
     */
    private var questionMode: Boolean? = false

    val binding: FragmentPostCommentByLiveBinding
        get() = _binding!!

    val model: PostCommentViewModelByLive
        get() = this.viewModelLazy

    private val helper = PostCommentHelper(this)

    private val emotionListener = object : EmojiLayout.EmotionSelectedListener {
        override fun onGifReady(file: File?) {
            // A null file ends the call, so nothing is tracked or sent.
            if (file == null) return
            LiveGrowingioManager.trackModuleClick("编辑器", "点击评论", "表情")
            // Sends the image through HandlerUtil.post, so it runs after the callback returns
            // rather than inside it.
            HandlerUtil.post { sendPickedImage(file) }
        }

        override fun onEmotionPicked(emotionKey: String?) {
            // A null key is stored as an empty string.
            model.setEmojiName(emotionKey ?: "")
        }

        override fun onEmotionSelected(emotionName: String?) {
            LiveGrowingioManager.trackModuleClick("编辑器", "点击评论", "表情")
        }

        // Replaces the current image selection with the picked file
        private fun sendPickedImage(file: File) {
            val imgInfo = ImageInfo()
            imgInfo.setFile(file)
            val picList = model.getSelectedImgList()
            // Clearing before the add leaves the picked file as the only selected image, so it is
            // what sendSelectedImage and pushLocalEmojiComment work on.
            picList.clear()
            picList.add(imgInfo)
            model.sendSelectedImage()
            model.pushLocalEmojiComment()
        }
    }

    /**
     * The order matters: initMode must run before initEditor, which asks modeHelper for the cursor
     * drawable, and the view model must hold the arguments before the draft is set up.
     */
    private fun setup() {
        trackCommentClick()
        helper.loadEmojiMaps()
        loadArguments()
        initMode()
        updateLayoutHeight()
        ProviderHub.getWeiboHelper().setWeiboRefresh(getActivity(), true)
        initEditor()
        bindClickListeners()
        observeLiveData()
        helper.initDraft(arguments?.getString("extra_comment_string")) { result -> onDraftInitialized(result) }
        helper.animateBlankSpaceIn()
    }

    private fun loadArguments() {
        // Without arguments no field is set and the view model keeps its defaults. Missing keys
        // fall back: commentType and subType to "0", post_position to -1, and the strings to "".
        val args = arguments ?: return
        model.setIdeaType(args.getInt("ideaType"))
        model.setCommentType(args.getString("commentType", "0"))
        model.subType = args.getString("subType", "0")
        model.setContent(args.getString("extra_comment_string", ""))
        model.setOriginStatusId(args.getString("selectid", ""))
        // Safe casts turn a missing or wrongly typed entry into null instead of throwing.
        model.setCurrentStatus(args.getSerializable("status") as? Status)
        model.setCurrentComment(args.getSerializable("comment") as? Comment)
        model.setCurrentAttitude(args.getSerializable("attitude") as? Attitude)
        model.setStockInfo(args.getParcelable<Parcelable>("stock_base_info") as? StockBaseInfo)
        model.isPostCommentMode = args.getBoolean("post_comment_mode")
        model.setIsRetweetChecked(args.getBoolean("post_attitude_mode"))
        model.setDraftCount(args.getInt("post_position", -1))
        model.setMarketType(args.getString("marketType", ""))
    }

    /**
     * The emoji panel is 200 dp tall in landscape and 292 dp in portrait. It is sized once during
     * setup.
     */
    private fun updateLayoutHeight() {
        helper.updateMaxLines()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.emojiSelectLayout.layoutParams.height = UiUtil.dipToPxInt(200)
        } else {
            binding.emojiSelectLayout.layoutParams.height = UiUtil.dipToPxInt(292)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        // The empty listener makes the content area clickable, so taps on it are handled here and
        // do not reach the views beneath.
        binding.clContent.setOnClickListener {
            // no-op
        }

        val fragment = this

        binding.emotionButton.setOnClickListener {
            // Toggles the panel: it opens whenever it is not VISIBLE, so both GONE and INVISIBLE
            // count as closed.
            helper.setEmojiPanelShown(binding.emojiSelectLayout.visibility != View.VISIBLE)
            fragment.trackToolbarClick("表情")
        }

        binding.stockButton.setOnClickListener {
            ProviderHub.getWeiboHelper().closeWeiboPage(fragment.activity)
            fragment.trackEditorClick("关联个股")
        }

        // A tap outside the editor is logged as a cancelled send, then the helper either saves a
        // draft or exits.
        binding.blankSpace.setOnClickListener {
            fragment.trackEditorClick("取消发送")
            helper.saveDraftOrExit()
        }

        binding.flEmojiShow.setOnClickListener {
            fragment.helper.clearSelectedImages()
        }
    }

    private fun initMode() {
        questionMode = arguments?.getBoolean("ext_question_mode", false)
        // The mode is fixed for this view's lifetime, and the helper then shows the controls for
        // that mode.
        modeHelper = if (questionMode == true) QuestionModeHelper(this) else NormalModeHelper(this)
        modeHelper!!.showControls()
    }

    private fun initEditor() {
        helper.setupEditText()

        val editText = binding.richEditText
        // Falls back to 0 when no mode helper is set.
        editText.setCursorDrawable(modeHelper?.getCursorDrawableRes() ?: 0)
        editText.tag = false

        val fragment = this

        // Only the IME send action is consumed, by returning true. Any other action returns false
        // and keeps its default handling.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                LiveGrowingioManager.trackModuleClick("编辑器", "点击评论", "键盘发送")
                model.send(LiveSendProvider(fragment))
                return@setOnEditorActionListener true
            }
            false
        }
        // A tap in the text field closes the emoji panel so the keyboard can take its place.
        editText.setOnClickCallBack { _ ->
            fragment.helper.setEmojiPanelShown(false)
        }
        binding.emojiSelectLayout.setOnEmotionSelectedListener(emotionListener)
        helper.hideEmojiPanelLater()
    }

    private fun observeLiveData() {
        // Repeats the subType read from loadArguments, using "0" when arguments or the key are
        // missing.
        model.subType = arguments?.getString("subType", "0") ?: "0"
        val fragment = this
        model.getBindStockInfoToEditLiveData().observe(viewLifecycleOwner) { data: StockModel ->
            fragment.binding.richEditText.resolveStockResult(data)
        }
        // A null success or finish flag counts as false. On success the activity result becomes
        // RESULT_OK with an empty Intent, and the editor closes only when shouldFinish is true.
        model.postSuccessLiveDataByLive.observe(viewLifecycleOwner) { shouldFinish, isSuccess ->
            if (isSuccess == true) {
                fragment.modeHelper?.reportLiveEntered()
                fragment.activity?.setResult(Activity.RESULT_OK, Intent())
                if (shouldFinish == true) {
                    fragment.helper.closeEditor()
                }
            }
        }
    }

    private fun trackCommentClick() {
        EventTracker2.logEventArgs("PostFeed_CommentClick", "评论框点击总数",
          arrayOf<String>("type", "直播评论"))
    }

    private fun trackToolbarClick(paraValue: String) {
        EventTracker2.logEventArgs("Comment__FunctionClicks", "评论窗口快捷功能点击数",
          arrayOf<String>("para", paraValue))
    }

    /**
     * Logs two key and value pairs: the fixed live-comment type and the editor action passed in.
     */
    private fun trackEditorClick(paraValue: String) {
        EventTracker2.logEventArgs("Comment_tool_Clicks", "评论编辑器-所有评论编辑器功能使用频率",
          arrayOf<String>("type", "直播评论"),
          arrayOf<String>("para", paraValue))
    }

    override val act: Activity
        get() = requireActivity()

    override val blankSpace: View
        get() = binding.blankSpace

    override val editText: RichEditText2
        get() = binding.richEditText

    override val emojiButton: ImageView
        get() = binding.emotionButton

    /**
     * Unlike the other view getters, it reads the nullable binding, so it returns null once the
     * view is destroyed instead of throwing.
     */
    override val emojiLayout: EmojiLayout?
        get() = this._binding?.emojiSelectLayout

    override val flEmojiShow: View
        get() = binding.flEmojiShow

    override val ivEmojiShow: ImageView
        get() = binding.ivEmojiShow

    override val viewModel: PostCommentViewModel
        get() = model

    /**
     * True only while isLive() holds and the host activity exists and is neither destroyed nor
     * finishing.
     */
    override fun isRunning(): Boolean {
        val act = activity
        return isLive() && act != null && !act.isDestroyed && !act.isFinishing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with data is handled: 10001 sends a stock pick and 10003 a mention to the
        // helper, each with the editor's current real text.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val realText = binding.richEditText.getRealText()
            if (requestCode == 10001) {
                helper.onActResultStock(data, realText)
            } else if (requestCode == 10003) {
                helper.onActResultMention(data, realText)
            }
        }
        // Runs whatever the result was, so a closed emoji panel is hidden again after returning
        // from another screen.
        if (binding.emojiSelectLayout.visibility == View.GONE) {
            helper.hideEmojiPanelLater()
        }
    }

    override fun onBackPressed(): Boolean {
        // Saves the draft or exits first, then lets the base class decide whether the press is
        // consumed.
        helper.saveDraftOrExit()
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this._binding = FragmentPostCommentByLiveBinding.inflate(inflater, container, false)
        setup()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the keyboard while the binding is still set, before it is cleared.
        helper.closeKeyboard()
        this._binding = null
    }

    override fun onResume() {
        super.onResume()
        // When the emoji panel was left open, the keyboard is closed 100 ms later. The isLive
        // check skips this if the fragment went away during the delay.
        if (binding.emojiSelectLayout.visibility == View.VISIBLE) {
            val fragment = this
            fragment.binding.emojiSelectLayout.postDelayed({
                if (fragment.isLive()) {
                    fragment.helper.closeKeyboard()
                }
            }, 100L)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The insets listener is installed only on API level 35 and above.
        if (Build.VERSION.SDK_INT >= 35) {
            val fragment = this
            // Pads the content by the keyboard height that exceeds the system bars
            binding.root.setOnApplyWindowInsetsListener { _, insets ->
                val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                val barInsets = insets.getInsets(WindowInsets.Type.systemBars())
                // For example, a 900 px keyboard over 48 px of system bars gives 852 px of
                // padding. With the keyboard hidden the result is negative and the padding becomes
                // 0.
                val bottomPadding = imeInsets.bottom - barInsets.bottom
                fragment.binding.clContent.setPadding(
                  fragment.binding.clContent.paddingLeft,
                  fragment.binding.clContent.paddingTop,
                  fragment.binding.clContent.paddingRight,
                  if (bottomPadding > 0) bottomPadding else 0)
                // Returns the insets unchanged, so child views still receive them.
                insets
            }
        }
    }

    // True when the touch lies outside the root view
    override fun shouldHideInput(v: View?, ev: MotionEvent?): Boolean {
        return !UiUtil.isTouchInView(binding.root, ev)
    }

    /**
     * Sends read their text from the editor's real text at the moment of the send.
     */
    private class LiveSendProvider(private val live: PostCommentFragmentByLive) : ISendProvider {
        override fun getSendText(): String {
            return live.binding.richEditText.getRealText()
        }

        override fun canSend(): Boolean {
            return false
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?, bundle: Bundle?, reqCode: Int?) {
            launch(activity, bundle, reqCode)
        }

        /**
         * Does nothing without an activity. A non-null reqCode starts the editor for a result and
         * null starts it plainly; in both cases it slides in from the bottom with no exit
         * animation.
         */
        fun launch(activity: Activity?, args: Bundle?, reqCode: Int?) {
            if (activity == null) return
            val builder = PostCommentActivity.Builder().setTitleBar(false).setBundle(args)
                .setTargetClass(PostCommentFragmentByLive::class.java)
            if (reqCode != null) {
                builder.startForResult(activity, reqCode)
            } else {
                builder.start(activity)
            }
            activity.overridePendingTransition(R.anim.anim_enter_from_bottom, 0)
        }

        private fun onDraftInitialized(bean: PostDraftCache.DraftResult) {
        }
    }
}
