/*
 * Base fragment for post-editing screens that wires shared setup into the fragment lifecycle and
 * leaves the screen-specific work to subclasses. onCreate sets the soft keyboard mode.
 * onCreateView loads the emoji table, creates the helper and the draft cache, refreshes Weibo
 * state for a logged-in user, and then hands off to onInitView. onResume registers for EventBus
 * idea results, recounts drafts and calls refreshContent. onDestroyView unregisters from EventBus,
 * and onDestroy hides toasts, releases resources and clears pending helper work.
 */
package com.dordevo.post.post

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import handler.HandlerUtil
import app.log.Logger
import app.mission.PointToast
import base.presenter.Presenter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.post.R
import com.dordevo.post.utils.EmojiCodeMap
import com.dordevo.post.utils.PostDraftCache
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import emoji.TextEmojiParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

abstract class BasePostFragment : LazyFragment<Presenter<IView>>(), CommonActivity.TouchInterceptor {

    open var postCommonHelper: PostCommonHelper? = null

    open val toastUtils = PointToast()

    /**
     * Assigned in onCreateView, so reading it earlier, for example in onCreate, throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var postDraftUtils: PostDraftCache

    /**
     * The getter looks the store up by name again on every access.
     */
    val sharedPrefs: PreferenceStore
        get() = PreferenceStore.getByName("ACP_UserTrack")

    private fun ensureLogin() {
        // The Weibo refresh flag is set only when a login token exists.
        if (!LoginStateUtil.isTokenEmpty()) {
            ProviderHub.getWeiboHelper().setWeiboRefresh(activity, true)
        }
    }

    // 抽离加载表情包表的方法
    private fun onEmojiLoaded(data: List<Int>, strings: List<String>) {
        TextEmojiParser.registerTexts(TextEmojiParser.getEmojiMap(), strings, data)
    }

    fun showToast(text: String, isError: Boolean = false) {
        toastUtils.showToast(context, text, isError)
    }

    fun showToastWithIcon(text: String) {
        ToastUtil.showIconTitleToast(context, R.drawable.ic_float_close, text)
    }

    open val isResumeFromDraftList: Boolean
        get() = arguments?.getBoolean("resume_content_from_draftlist_ui", false) ?: false

    // 同步草稿数量
    open fun syncDraftState() {
        // Counts stored drafts but leaves out the draft being edited. For example, 3 stored drafts
        // with mCurrentDraftId set gives 2. Nothing happens while the helper is null.
        postCommonHelper?.apply {
            draftCount = postDraftUtils.countDrafts()
            if (mCurrentDraftId.isNotEmpty()) {
                draftCount -= 1
            }
        }
    }

    /**
     * Tracks which loadOnlyOnce tags have already run, for this fragment instance only.
     */
    private val onceTags = ArrayMap<String, Boolean>()

    protected open fun loadCommonEmoji() {
        initEmoji(EmojiCodeMap.emojiCodes) { data, strings ->
            onEmojiLoaded(data, strings)
        }
    }

    /**
     * Finishes the host activity and then plays the slide-out-to-bottom exit animation with no
     * enter animation.
     */
    open fun finish() {
        activity?.finish()
        activity?.overridePendingTransition(0, R.anim.anim_exit_from_bottom)
    }

    /**
     * Builds two parallel lists from the map, so the key at each index matches the drawable id at
     * the same index. Entries with an empty key or value are skipped. Each value is resolved as a
     * drawable name, and getIdentifier gives 0 when no such drawable exists. If anything throws,
     * the error is logged and success is not called.
     */
    protected fun initEmoji(map: Map<String, String>, success: (list: List<Int>, strings: List<String>) -> Unit) {
        val intIDList = mutableListOf<Int>()
        val emojiStrings = mutableListOf<String>()
        val mapResult = map
        try {
            for (mutableEntry in mapResult) {
                val intCode = mutableEntry.key
                val imageName = mutableEntry.value
                if (!TextUtils.isEmpty(imageName) && !TextUtils.isEmpty(intCode)) {
                    intIDList.add(resources.getIdentifier(imageName, "drawable", context?.packageName))
                    emojiStrings.add(intCode)
                }
            }
            success(intIDList, emojiStrings)
        } catch (e: Exception) {
            Logger.error(javaClass.simpleName, e.message)
        }
    }

    /**
     * Scans up to 1000 running services and compares each class name with this class's name. It
     * returns false when the ActivityManager cannot be obtained.
     */
    open fun <T : Service> Class<T>.isServiceRunning(): Boolean {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val runningServices = am?.getRunningServices(1000)
        runningServices?.forEach {
            if (it != null && it.service.className == this@isServiceRunning.name) {
                return true
            }
        }
        return false
    }

    abstract fun getUIProvider(): PostCommonHelper.UiProvider
    abstract fun onBackRequested()

    abstract fun onInitView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置软键盘属性为 adjustResize 并显示软键盘
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The emoji table is loaded and both helpers are set up before onInitView, so subclass
        // view creation can use postCommonHelper and postDraftUtils.
        loadCommonEmoji()
        postCommonHelper = PostCommonHelper(this)
        postDraftUtils = PostDraftCache(activity.application)
        ensureLogin()
        return onInitView(inflater, container, savedInstanceState)
    }

    /**
     * The first call for a tag runs block and marks the tag true. Later calls with the same tag do
     * nothing.
     */
    open fun loadOnlyOnce(tag: String, block: () -> Unit) {
        if (!onceTags.containsKey(tag)) {
            onceTags[tag] = false
        }
        if (onceTags[tag] == false) {
            onceTags[tag] = true
            block()
        }
    }

    override fun onBackPressed(): Boolean {
        // Always consumes the back press; subclasses decide what happens in onBackRequested.
        onBackRequested()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        toastUtils.hideAll()
        releaseResources()
        postCommonHelper?.run {
            dismissDraftDialog()
            // Removes any pending long-text upload runnable from the main handler so it cannot run
            // after the fragment is destroyed.
            HandlerUtil.getMainHandler().removeCallbacks(uploadLongTextRun)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onResume. The isRegistered check there keeps a later
        // resume from registering twice.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(result: PostIdeaResult) {
        onIdeaResult(result)
    }

    override fun onResume() {
        super.onResume()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        syncDraftState()
        refreshContent()
    }

    /**
     * 视频选择回调，不同Fragment处理逻辑不同
     */
    abstract fun onVideoSelected(iVideoBean: IVideoBean?)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun shouldHideInput(v: View?, event: MotionEvent?): Boolean {
        // Asks the activity to hide the keyboard when the touch falls outside this fragment's root
        // view.
        return !UiUtil.isTouchInView(getView(), event)
    }

    /**
     * 收到 PostIdeaResult 事件时回调
     */
    abstract fun onIdeaResult(result: PostIdeaResult?)
    /**
     * onResume 时在同步草稿数量之后调用
     */
    abstract fun refreshContent()

    abstract fun setShareCanceledVisible(isShowShareCanceled: Boolean)

    /**
     * Simply forwards to initViews.
     */
    open fun initView() = initViews()

    abstract fun initViews()

    abstract fun setupListeners()

    abstract fun bindViews()

    abstract fun onCloseRequested(canFinish: Boolean)

    abstract fun initData2()

    abstract fun releaseResources()

    companion object

}
