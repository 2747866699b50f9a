/*
 * Long-form post editor built around RichTextEditorView. On each start it reads return flags, and
 * loads a draft or the text handed over by the short editor once. Images, stocks, a video and
 * trading deep-share views are inserted into the editor, and deepShareType records which share
 * kind is waiting for a picker result or notifyVisible. Sending checks the title, uploads and
 * length, then posts the title plus HTML through WeiboApi, or through the post provider for an own
 * video. Investment-notes mode (type 10) prefills through a loading dialog and asks for a visible
 * range before sending. Results end in finishPost, which may reopen a community page.
 */
package com.dordevo.post.post

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Insets
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.bumptech.glide.Glide
import com.dordevo.app.HsModule
import com.dordevo.common.utils.onMultiClick
import com.dordevo.feed.utils.VideoFakeStatusUtils
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.dordevo.platformcomm.platform.bean.WeiboPostLongTextBean
import com.dordevo.platformcomm.platform.bean.WeiboPostVideoBean
import com.dordevo.platformview.deep.DSViewListener
import com.dordevo.platformview.deep.DeepViewFactory
import com.dordevo.platformview.deep.PositionsListView
import com.dordevo.platformview.deep.bean.DeepShareBean
import com.dordevo.platformview.deep.bean.DsBargainPointBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.R
import com.dordevo.post.bean.ScConventionCallbackBean
import com.dordevo.post.model.PostIdeaViewModel
import com.dordevo.post.model.PostTextViewModel
import com.dordevo.post.model.StockModel
import com.dordevo.post.net.WeiboApi
import com.dordevo.post.post.ds.ShareCallback
import com.dordevo.post.post.ds.provider.DeepShareDataProvider
import com.dordevo.post.post.ds.provider.DeepShareViewProvider
import com.dordevo.post.post.editor.RichTextEditorView
import com.dordevo.post.post.service.PostIdeaServiceWithVideo
import com.dordevo.post.post.service.PostLongTextIdeaServiceWithVideo
import com.dordevo.post.post.trade.TradePointShareFragment
import com.dordevo.post.provider.CommunityAgreementGateHelper
import com.dordevo.post.utils.ImageUploader
import com.dordevo.post.utils.LongTextContentParser
import com.dordevo.post.utils.LoginStateChecker
import com.dordevo.post.utils.OptionRecombineUtils
import com.dordevo.post.utils.PicUploader
import com.dordevo.post.widget.DeepShareView
import com.dordevo.post.widget.EmojiLayout
import com.dordevo.post.widget.InvestmentNotesSetVisibleRangeDialog
import com.dordevo.post.widget.PostButtonView
import com.dordevo.post.widget.TopicView
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.router.provider.post.PostCallbackBean
import com.dordevo.router.provider.post.PostResponse
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.AppSession
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.weibo.bean.WeiboConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import statistics.InputMethodHelper
import router.ProviderHub
import app.log.Logger
import app.post.binding.DeepShareBinding
import app.post.binding.EditToolbarBinding
import app.post.binding.ComposeLongIdeaBinding
import app.bus.event.EnabledFlag
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import net.valnelor.JsonResponseCallback
import common.json.JsonParser
import handler.HandlerUtil
import strategy.ToolStrategy
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Instrumented
class PostLongTextFragment : BasePostFragment(), View.OnClickListener,
    PostCommonHelper.UiProvider, ShareCallback {
    /**
     * viewModels() scopes this view model to this fragment, so PostIdeaFragment does not share
     * it.
     */
    private val viewModel by viewModels<PostIdeaViewModel>()

    /**
     * lateinit, set in onInitView, so any access earlier than that throws.
     */
    private lateinit var rootView: ComposeLongIdeaBinding
    private lateinit var bottomBarView: EditToolbarBinding
    private var rightTextView: TextView? = null
    private var cancelTextView: TextView? = null
    /**
     * Stock searches and insertions for the editor go through this view model.
     */
    private val viewModelLazy by viewModels<PostTextViewModel>()

    private val postViewModel: PostTextViewModel
        get() = viewModelLazy

    //是否已从买卖打点选股跳转
    private var waitingTradeShare = false

    //是否需要返回焦点页
    private var returnFocus = false

    //是否需要返回投资笔记页
    private var returnNotes = false

    //是否需要返回专栏页
    private var returnSpecialColumn = false

    //投资笔记发布范围
    private var visibleType = 0
    /**
     * Kind of deep share waiting for a result, where -1 means none. It is set when a share item is
     * chosen and read by notifyVisible and the stock result handler, where 7 starts the
     * trade-point flow. handleDeepShareResult resets it.
     */
    private var deepShareType = -1
    //是否是投资笔记发布
    private var isInvestmentNotes = false
    /**
     * Snapshot of the editor taken right after the investment-notes dialog filled it. It is saved
     * only with investment-notes drafts.
     */
    private var originalLongTextEdit: Array<String?>? = null
    /**
     * Set when notes mode opens logged out, so onTransLoginFinish shows the loading dialog after
     * login.
     */
    private var waitingForLogin = false
    private var stockBaseInfo: StockBaseInfo? = null
    private var tradeStockInfo: StockBaseInfo? = null
    private var chartImagePath:String? = null
    private var investmentNoteJsonBean: InvestmentNotesLoadingVM.JsonBean? = null
    private var positionsList: PositionsListView? = null
    private var loadingDialog: InvestmentNotesLoadingDialog? = null
    private var gioFrom = ""
    private var accountType = ""
    /**
     * Default range for the notes dialog. In notes mode outside drafts, initViews sets both ends
     * to the chosen date.
     */
    private var investmentStartDate = "20220928"
    private var investmentEndDate = "20221114"

    /**
     * 7 is the default type. 10 turns on investment-notes mode, and 11 makes restoreDraft read
     * visibleType from the draft. restoreDraft copies the draft type into both fields.
     */
    private var ideaType = 7
    private var initialIdeaType = 7
    /**
     * Delayed work runs on this handler, and onDestroy drops all its pending callbacks.
     */
    private val handler: Handler = Handler()
    /**
     * Uploaders by image URI, so that cancel can release the cache of the matching upload. Entries
     * are never removed here.
     */
    private val imageUploadTasks: HashMap<Uri, PicUploader> = HashMap()
    private var targetTradeId = ""
    /**
     * Option entries in the form "name legs:code", saved with drafts and turned into the portfolio
     * string in postLongText.
     */
    private val optionCodes: MutableList<String> = ArrayList()

    /**
     * The editor receives these strategies in initStyle, so its own style bar can run the same
     * mention, stock and topic actions as the bottom buttons.
     */
    private val atStrategy: ToolStrategy = object : ToolStrategy {
        override fun execute() {
            onClick(bottomBarView.mentionButton)
        }
    }

    private val stockStrategy: ToolStrategy = object : ToolStrategy {
        override fun execute() {
            onClick(bottomBarView.stockButton)
        }
    }

    private val topicStrategy: ToolStrategy = object : ToolStrategy {
        override fun execute() {
            getOnClickTopicListener().onTopicSelected()
        }
    }

    /**
     * Draft key for editor content. Null content gives an empty key, which onBackRequested treats
     * as nothing to save.
     */
    private fun getLongTextHash(longTextEdit: Array<out String?>?): String {
         return if (longTextEdit == null) "" else postDraftUtils.computeTagKey(longTextEdit, ideaType)
    }

    override fun getPageTitle(): String? {
        return "长文页"
    }

    /**
     * UiProvider getters for postCommonHelper. The binding-backed ones are non-null but need
     * onInitView to have run.
     */
    override val sendButton: TextView?
        get() = rightTextView

    override val deepShareButton: PostButtonView
        get() = bottomBarView.deepShareButton

    override val emojiButton: ImageView
        get() = bottomBarView.emoticonButton

    override val pictureButton: ImageView
        get() = bottomBarView.pictureButton

    override val marketButton: ImageView
        get() = bottomBarView.stockButton

    override val videoButton: PostButtonView
        get() = bottomBarView.videoButton

    override val emojiLayout: EmojiLayout
        get() = rootView.emojiLayout

    override val deepShareSelectBinding: DeepShareBinding
        get() = rootView.layoutDeepShareLong

    override val marketView: RecyclerView
        get() = rootView.marketToolView

    override fun onInitView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The bottom bar binding is cached because most click handling refers to it.
        rootView = ComposeLongIdeaBinding.inflate(inflater, viewGroup, false)
        bottomBarView = rootView.layoutBottomBar
        return rootView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On API 35 and above the bottom group is padded by the keyboard inset minus the system
        // bar inset, never below zero. Example: 900px and 120px give 780px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            rootView.root.setOnApplyWindowInsetsListener { _, windowInsets ->
                val keyboardInsets: Insets = windowInsets.getInsets(WindowInsets.Type.ime())
                val systemBarsInsets: Insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
                val navigationBarHeight: Int = systemBarsInsets.bottom
                val keyboardHeight: Int = keyboardInsets.bottom
                rootView.clBottomGroup.setPadding(
                    rootView.clBottomGroup.paddingLeft,
                    rootView.clBottomGroup.paddingTop,
                    rootView.clBottomGroup.paddingRight,
                    if (keyboardHeight - navigationBarHeight > 0) keyboardHeight - navigationBarHeight else 0
                )
                windowInsets
            }
        }
    }

    /**
     * Every result first hides the format bar, clears hasEditorShown and refocuses the current
     * field. The checks below then handle each request code. A topic returns early; every other
     * code also reaches the editor's own onActivityResult at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        hideFormatBar()
        postCommonHelper?.hasEditorShown = false
        focusEditTextLater(rootView.richTextEditor.currentEdit)
        // A missing intent stops here, including for cancelled pickers, so the editor's handler is
        // skipped too.
        if (data == null) return
        // A topic is applied to the chip, and deleteTopicChar removes the trigger character from
        // the text.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            val topicName = data.getStringExtra("topic")
            if (topicName != null) {
                setTopicName2(topicName)
                rootView.richTextEditor.deleteTopicChar()
            }
            return
        }
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            val extras = data.extras
            if (extras != null) {
                val stockBaseInfo = extras.getParcelable<StockBaseInfo>("stock")
                // While a trade-point share is pending (7), the picked stock opens the trade-point
                // page instead of being inserted. waitingTradeShare then makes
                // handleDeepShareResult restore type 7 afterwards.
                if (deepShareType == 7) {
                    waitingTradeShare = true
                    TradePointShareFragment.actionStart(activity, stockBaseInfo)
                } else {
                    postViewModel.searchStock(stockBaseInfo)
                    if (stockBaseInfo != null) {
                        // Only data types that isOtherIndex accepts add an option entry. Every
                        // picked stock is searched and inserted.
                        if (StockTypeCatalog.isOtherIndex(stockBaseInfo.dataType)) {
                            optionCodes.add(
                                stockBaseInfo.stockName + " " + OptionStrategyUtil.showCombineLegsCode(
                                    stockBaseInfo.stockCode
                                ) + ":" + stockBaseInfo.stockCode
                            )
                        }
                    }
                }
            }
        }
        if (requestCode == 10007 && resultCode == Activity.RESULT_OK) {
            val extras = data.extras
            if (extras != null) {
                // Investment-notes stock pick. An empty stock code stops here, before the editor's
                // own handler runs.
                val stockBaseInfo = extras.getParcelable<Parcelable>("stock") as StockBaseInfo
                if (stockBaseInfo.stockCode.isNullOrEmpty()) return
                val stockCodeList: MutableList<String> = ArrayList()
                stockCodeList.add(stockBaseInfo.stockCode)
                    // The first pick fixes accountType from the stock's data type, and later picks
                    // keep it.
                    if (accountType.isEmpty())  accountType = InvestmentNotesRequestDataManager.dateTypeToExchangeType(stockBaseInfo.dataType)
                    InvestmentNotesRequestDataManager.queryQuoteSnapshot(
                        stockBaseInfo.dataType,
                        accountType,
                        stockCodeList,
                        object : InvestmentNotesRequestDataManager.QuoteSnapshotCallBack {
                            override fun callBack(stockEntityList: MutableList<InvestmentNotesLoadingVM.JsonBean>) {
                                // The snapshot callback posts to the editor's queue, so each bean
                                // is added as a deep-share view of its own type on the UI thread.
                                rootView.richTextEditor.post {
                                    for (bean in stockEntityList) {
                                        handleDeepShareResult(bean.jsonString, bean.type)
                                    }
                                }
                            }
                        })
            }
        }
        // Chart flow, first step: remember the stock and open the note chart page.
        if (requestCode == 10008 && resultCode == Activity.RESULT_OK) {
            val extras = data.extras
            if (extras != null) {
                val stockBaseInfo = extras.getParcelable<Parcelable>("stock") as StockBaseInfo
                this.tradeStockInfo = stockBaseInfo
                DeepShareViewProvider.instance.jumpToNoteChartFragment(requireActivity(), stockBaseInfo, getGioPageType())
            }
        }
        // Chart flow, second step: the returned chart image path is kept, and the image goes into
        // the editor.
        if (requestCode == 10009 && resultCode == Activity.RESULT_OK) {
            val extras = data.extras
            if (extras != null) {
                val imagePath = extras.getString("result_image_note_chart", "")
                this.chartImagePath = imagePath
                // With a remembered stock, the stock is inserted before the image. If the lookup
                // fails, or no stock was remembered, only the image is inserted.
                tradeStockInfo?.let {
                    postViewModel.searchStock(it, object : PostTextViewModel.StockModelCallBack {
                        override fun onCallBack(stockModel: StockModel) {
                            rootView.richTextEditor.insertStock(stockModel)
                            rootView.richTextEditor.insertImage(Uri.parse(imagePath),"",false,true)
                        }

                        override fun onError() {
                            rootView.richTextEditor.insertImage(Uri.parse(imagePath),"",false,true)
                        }
                    })
                } ?: let {
                    rootView.richTextEditor.insertImage(Uri.parse(imagePath),"",false,true)
                }
            }
        }
        // Results not handled above, and the fall-through cases, reach the editor's own handler.
        rootView.richTextEditor.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Posted so it runs after the current layout. It does nothing when the helper is null or
     * editorState is 3.
     */
    private fun focusEditTextLater(editText: EditText) {
        editText.post {
            val helper = postCommonHelper
            // Hides the emoji panel before showing the keyboard, so both are never open together.
            if (helper != null && helper.editorState != 3) {
                rootView.emojiLayout.setVisibility(View.GONE)
                InputMethodHelper.showSoftInput(editText, getContext())
                editText.requestFocus()
            }
        }
    }

    private fun setHelperMode(mode: Int) {
        postCommonHelper?.editorState = mode
    }

    /**
     * Clears editorState and hides the emoji, deep-share and market panels, telling each whether
     * the keyboard opens.
     */
    private fun setKeyboardState(isOpenKeyBoard: Boolean, isStartOtherActivity: Boolean) {
        this.setHelperMode(-1)
        postCommonHelper?.hideEmoji(isOpenKeyBoard)
        postCommonHelper?.hideDeepShare(isOpenKeyBoard)
        postCommonHelper?.hideMarket(isOpenKeyBoard)
        // Records whether another page is being started. onActivityResult clears the flag again.
        postCommonHelper?.hasEditorShown = isStartOtherActivity
    }

    private fun hideFormatBar() {
        if (rootView.scStylePopupView.visibility == View.VISIBLE) {
            bottomBarView.fontStyleButton.isSelected = false
            rootView.scStylePopupView.visibility = View.GONE
        }
    }

    /**
     * The dialog wording changes once a draft key has been recorded.
     */
    override fun onBackRequested() {
        var showFirstDraftDialog = getString(R.string.post_draft_dialog_info)
        var showFirstDraftBtn = getString(R.string.remind_nosave_btn)
        var showFirstCancelBtn = getString(R.string.remind_save_btn)
        if (!TextUtils.isEmpty(postCommonHelper?.draftTitle)) {
            showFirstDraftDialog = getString(R.string.post_draft_dialog_info_alread_have)
            showFirstDraftBtn = getString(R.string.cancel)
            showFirstCancelBtn = getString(R.string.confirm)
        }
        // Key of the current editor content, compared against the key recorded at load or restore.
        val currentHash = getLongTextHash(rootView.richTextEditor.getCurrentDraftContent())
        // The dialog appears only for a non-empty key that differs from draftTitle while the
        // editor has content. Example: reopening a draft without edits gives the key restoreDraft
        // recorded, so back closes directly.
        if (!TextUtils.isEmpty(currentHash) && !TextUtils.equals(postCommonHelper?.draftTitle, currentHash)
            && !rootView.richTextEditor.isEmptyContent()
        ) {
            postCommonHelper?.showDraftDialogWidget(
                showFirstDraftDialog,
                showFirstDraftBtn,
                showFirstCancelBtn
            )
        } else {
            setShareCanceledVisible(true)
        }
    }

    /**
     * Saves under draftTitle, the key from restoreDraft, or no key for a fresh page. The flag also
     * closes the page.
     */
    override fun onCloseRequested(isNeedSave: Boolean) {
        val draftContent = buildDraftContent()
        val mCurrentDraftId = postCommonHelper?.draftTitle
        postDraftUtils.putDraft(mCurrentDraftId, draftContent)
        if (isNeedSave) {
            setShareCanceledVisible(false)
        }
    }

    /**
     * Closes, dismisses the publish menu, then opens at most one community page in the order
     * focus, notes, special column, and finally refreshes the publish state.
     */
    fun finishPost() {
        this.setHelperMode(-1)
        releaseResources()
        finish()
        ProviderHub.getPublishProvider().dismissPublishMenu()
        // The flags come from readArgumentFlags. A draft restore sets returnFocus as well.
        if (returnFocus) {
            ProviderHub.openModule(activity, HsModule.COMMUNITY,"focus")
        }else if (returnNotes){
            ProviderHub.openModule(activity, HsModule.COMMUNITY, getString(R.string.wb_investment_notes))
        }else if (returnSpecialColumn){
            ProviderHub.openModule(activity, HsModule.COMMUNITY, getString(R.string.weibo_text_special))
        }
        ProviderHub.getPublishProvider().refreshPublishState()
    }


    /**
     * Snapshot that restoreDraft reads back: type, editor content, topic, text, title, HTML, codes
     * and the special-column flag.
     */
    private fun buildDraftContent(): PostDraftBean.DraftContent {
        val draftContent = PostDraftBean.DraftContent()
        draftContent.ideaType = ideaType
        draftContent.longTextEdit = rootView.richTextEditor.getCurrentDraftContent()
        draftContent.saveTime = DateUtil2.formatNow("yyyy-MM-dd HH:mm")
        // Milliseconds divided by 100, that is tenths of a second.
        draftContent.detailSaveTime = System.currentTimeMillis() / 100
        draftContent.topic = postCommonHelper?.topicName
        draftContent.realContent = rootView.richTextEditor.realText
        draftContent.realTitle = rootView.richTextEditor.titleEdit.text.toString()
        // The title HTML is followed by the body's send HTML.
        draftContent.longTextHtml =
            rootView.richTextEditor.titleEdit.getHtml() + rootView.richTextEditor.getSendHtml()
        if (!optionCodes.isEmpty()) {
            draftContent.codes = optionCodes
        }
        draftContent.isSpecialColumn = rootView.cbSpecialColumn.isChecked
        // The notes snapshot is stored only in notes mode.
        if (isInvestmentNotesMode()) {
            draftContent.originalLTextEdit = originalLongTextEdit
        }
        return draftContent
    }

    /**
     * Closes the page and the publish menu. No toast is shown, whatever the flag says.
     */
    override fun setShareCanceledVisible(isShowShareCanceled: Boolean) {
        this.setHelperMode(-1)
        releaseResources()
        finish()
        ProviderHub.getPublishProvider().dismissPublishMenu()
    }

    override fun onVideoSelected(videoBean: IVideoBean?) {
        rootView.richTextEditor.insertVideo(videoBean)
    }

    private fun resetDeepShareType() {
        deepShareType = -1
    }

    /**
     * Image choice from the account dialog, handled as share type 5.
     */
    override fun onImageSelected(imagePath: String?) {
        deepShareType = 5
        handleDeepShareResult(imagePath, 5)
    }

    fun getAtStrategy(): ToolStrategy {
        return atStrategy
    }

    fun getStockStrategy(): ToolStrategy {
        return stockStrategy
    }

    fun getTopicStrategy(): ToolStrategy {
        return topicStrategy
    }

    /**
     * Always clears deepShareType after starting the view. A pending trade-point share sets type 7
     * again, so the next stock pick returns to that flow.
     */
    private fun handleDeepShareResult(dsJson: String?, shareType: Int, o: Any? = null) {
        openDeepShareView(dsJson, shareType, o)

        resetDeepShareType()
        // waitingTradeShare is consumed once here.
        if (waitingTradeShare) {
            deepShareType = 7
            waitingTradeShare = false
        }
    }

    override fun onStop() {
        super.onStop()
        releaseResources()
    }

    override fun onPause() {
        super.onPause()
        WeiboConfig.lastPosition = rootView.emojiLayout.getCurrentMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Data choice from the account dialog, handled as share type 4.
     */
    override fun onDataSelected(data: String?) {
        deepShareType = 4
        handleDeepShareResult(
            data, 4
        )
    }

    /**
     * On becoming visible with a pending share, reads the share string stored for that type and
     * applies it.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (deepShareType != -1) {
            val dsJson = DeepShareDataProvider.getInstance().getShareString(deepShareType)
            val jsonBean = investmentNoteJsonBean
            // A position list (3) from investment notes is updated in place, and only when its
            // string changed. Every other type inserts a new view.
            if (jsonBean != null && deepShareType == 3) {
                if (dsJson != null && dsJson != jsonBean.jsonString) {
                    investmentNoteJsonBean?.jsonString = dsJson
                    val positionListBean = JsonParser.parseObject(
                        investmentNoteJsonBean?.jsonString,
                        DsPositionListBean::class.java
                    )
                    positionsList?.setItemData(positionListBean!!)
                    updateDeepShareData(positionsList, dsJson)
                }
            } else {
                // A null string still reaches openDeepShareView, which passes it to the view
                // factory.
                handleDeepShareResult(dsJson, deepShareType)
            }
        }
    }

    private fun readIdeaTypeArgument() {
        // The type defaults to 7 when the argument is missing.
        initialIdeaType = arguments?.getInt("is_investment_notes", 7) ?: 7
        ideaType = initialIdeaType
        setupInvestmentTitle()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        bottomBarView.fontStyleButton.setOnClickListener(this)
        bottomBarView.pictureButton.setOnClickListener(this)
        bottomBarView.stockButton.setOnClickListener(this)
        bottomBarView.mentionButton.setOnClickListener(this)
        bottomBarView.emoticonButton.setOnClickListener(this)
        rootView.viewBlankSpace.setOnClickListener(this)
        rootView.topicView.setOnClickTopicListener(topicClickListener)
        rootView.llTopic.setOnClickListener(this)
        rootView.llSpecialColumn.setOnClickListener(this)

        bottomBarView.videoButton.setOnButtonClickListener(object : PostButtonView.ButtonClickListener {
            override fun onButtonClick() {
                this@PostLongTextFragment.openVideoPicker()
            }
        })
        bottomBarView.deepShareButton.setOnButtonClickListener(object : PostButtonView.ButtonClickListener {
            override fun onButtonClick() {
                this@PostLongTextFragment.openTradeNote()
            }
        })
        bindTitleButtons()
    }

    /**
     * Reports the send only for the three known community sources. Any other source returns
     * without reporting.
     */
    private fun reportPageSource() {
        val sensorsSource = when (gioFrom) {
            "社区推荐页" -> "推荐"
            "社区关注页" -> "关注"
            "社区热门页" -> "热门"
            else -> return
        }
        CommunitySensorManager.sqSendButtonClick(
            "长文",
            sensorsSource
        )
    }

    /**
     * Empty names are ignored, so an empty topic argument leaves the chip unset.
     */
    private fun setTopicName2(topicName: String) {
        if (TextUtils.isEmpty(topicName)) return

        postCommonHelper?.topicName = topicName
        rootView.topicView.setTopic(topicName)
    }

    private fun setupInvestmentTitle() {
        if (initialIdeaType == 10) {
            isInvestmentNotes = true
            rootView.hsTitleBar.setTitleText(ResourceUtils.getString(R.string.draft_tab_notes))
        }
    }

    private fun loadStockFromArguments() {
        stockBaseInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info")
        stockBaseInfo?.let {
            postViewModel.searchStock(it)
        }
    }

    /**
     * If the emoji panel is open, hideEmojiLater hides the keyboard after 100 ms, provided the
     * page is still live.
     */
    override fun refreshContent() {
        //emoji面板可见时，延时收起键盘
        if (rootView.emojiLayout.getVisibility() == View.VISIBLE) {
            rootView.emojiLayout.postDelayed(
                Runnable { hideEmojiLater() },
                100L
            )
        }
    }


    /**
     * The send highlight follows isCanSendText(false).
     */
    override fun initData2() {
        rootView.cbSpecialColumn.isChecked
        if (rootView.richTextEditor.isCanSendText(false)) {
            postCommonHelper?.setSendButtonHighlight(true)
        } else {
            postCommonHelper?.setSendButtonHighlight(false)
        }
    }

    /**
     * Hides the keyboard from both the title field and the current body field, only while the view
     * exists.
     */
    override fun releaseResources() {
        if (view != null) {
            InputMethodHelper.hideSoftInput(rootView.richTextEditor.titleEdit, getContext())
            InputMethodHelper.hideSoftInput(rootView.richTextEditor.currentEdit, getContext())
        }
    }

    /**
     * Replaces the right area with a newly inflated send text view. The cancel view comes from the
     * title bar's own layout.
     */
    private fun setupTitleBar() {
        val rightLayout = rootView.hsTitleBar
            .findViewById<ViewGroup>(R.id.right_view)
        rightLayout?.removeAllViews()
        cancelTextView = rootView.hsTitleBar.findViewById(R.id.idea_cancel)
        rightTextView = XMLParseInstrumentation.inflate(
            context,
            R.layout.wb_post_titlebar_right_new,
            null
        ) as TextView
        rootView.hsTitleBar.addViewForRight(rightTextView)
        refreshSendButtonText()
    }

    private fun refreshSendButtonText() {
        // In notes mode the send button reads as the next step, because sending first opens the
        // visible-range dialog.
        rightTextView?.text = if (isInvestmentNotesMode()) {
            ResourceUtils.getString(R.string.investment_notes_next)
        } else {
            ResourceUtils.getString(R.string.weibo_send_text)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTitleButtons() {
        cancelTextView?.setOnClickListener(this)
        rightTextView?.let { rightView ->
            rightView.setOnClickListener(this)
            // Resets the button on press and recomputes the highlight on release. A disabled
            // button does neither, and false lets the click through.
            rightView.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent ->
                if (!v.isEnabled) return@OnTouchListener false
                if (event.action == MotionEvent.ACTION_DOWN) {
                    postCommonHelper?.resetSendButton()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    initData2()
                }
                false
            })
        }
    }

    /**
     * With a trading account: a 4-column grid of share kinds. Each tap is logged and requires
     * trade login. A 2-second fast-click guard follows, then the type is stored for the later
     * result and the matching picker opens. Without an account, an open-account prompt is shown
     * instead.
     */
    private fun setupDeepShareList() {
        val deepShareList = deepShareSelectBinding
        // hasAccount decides between the share grid and the open-account prompt.
        if (DeepShareDataProvider.getInstance().hasAccount()) {
            deepShareList.rvDeepShare.visibility = View.VISIBLE
            deepShareList.groupDeep.setVisibility(View.GONE)
            deepShareList.rvDeepShare.setLayoutManager(GridLayoutManager(activity, 4))
            deepShareList.rvDeepShare.setAdapter(object : HeaderFooterAdapter<DeepShareBean>(
                activity,
                DeepShareViewProvider.instance.initDeepShareBean(),
                R.layout.sc_item_edit_deep_share
            ) {

                override fun convert(
                    helper: ItemViewHolder,
                    deepShareBean: DeepShareBean
                ) {

                    helper.setText(R.id.tvDescDeepShare, deepShareBean.shareName)
                    helper.setImageRes(R.id.ivIconDeppShare, deepShareBean.shareImg)

                    helper.getItemView().setOnClickListener(View.OnClickListener {
                        CommunityGrowingioManager.trackEditorFunctionClick("长文",gioFrom,"交易笔记位",deepShareBean.shareName)
                        if (!LoginStateChecker.instance.isLoggedIn()){
                            ProviderHub.getTradeProvider().loginOrRedirect(this@PostLongTextFragment.activity, null)
                            return@OnClickListener
                        }
                        // The first call only prompts a logged-out user and stops there. This
                        // second call gates the click, and a 2000ms fast-click guard follows.
                        if (!ProviderHub.getTradeProvider().loginOrRedirect(this@PostLongTextFragment.activity, null)) {
                            return@OnClickListener
                        }
                        if (UiUtil.isFastClick(2000L)) {
                            return@OnClickListener
                        }
                        // The type is stored before the picker opens, so notifyVisible and
                        // onActivityResult know which result to expect.
                        this@PostLongTextFragment.setDeepShareType(deepShareBean.shareType)
                        when (deepShareBean.shareType) {
                            1 -> {
                                openDeepShareTradeRecord(
                                    deepShareBean,
                                    "成交记录"
                                )
                            }

                            2 -> {
                                openDeepShareTradeRecord(
                                    deepShareBean,
                                    "订单记录"
                                )
                            }

                            3 -> {
                                // Clearing the notes bean makes notifyVisible insert a new
                                // position view instead of updating the notes one.
                                investmentNoteJsonBean = null
                                openDeepShareTradeRecord(
                                    deepShareBean,
                                    "持仓列表"
                                )
                            }

                            4 -> openDeepShareAccountDialog(
                                deepShareBean,
                                "持仓统计"
                            )

                            5 -> openDeepShareAccountDialog(
                                deepShareBean,
                                "今日盈亏"
                            )

                            6 -> {
                                openDeepShareTradeRecord(
                                    deepShareBean,
                                    "个股晒单"
                                )
                            }

                            // Type 7 opens the stock picker, and onActivityResult routes the
                            // picked stock to the trade-point page.
                            7 -> {
                                CommunitySensorManager.reportEditorFunctionClick(
                                    this@PostLongTextFragment.getGioPageType(),
                                    gioFrom,
                                    "顶部tab位",
                                    "买卖打点"
                                )
                                postCommonHelper?.openFileManager()
                            }

                            else -> {}
                        }
                    })
                }
            })
        } else {
            // With English selected, the group references only these two views, and the no-account
            // text is hidden.
            if (LanguageUtils.isEnglishSelected()) {
                deepShareList.groupDeep.setReferencedIds(
                    intArrayOf(
                        R.id.tvNoAccountDeep,
                        R.id.tvAccountNowDeep
                    )
                )
                deepShareList.tvNoAccountDeep.visibility = View.GONE
            }
            //隐藏deepShareList并显示创建账户按钮
            deepShareList.rvDeepShare.visibility = View.GONE
            // The open-account prompt replaces the grid. Its click handler brackets the call with
            // tracking hooks.
            deepShareList.groupDeep.visibility = View.VISIBLE
            deepShareList.tvAccountNowDeep.setOnClickListener { view: View? ->
                MethodInfo.onClickEventEnter(view,PostLongTextFragment::class.java)
                ProviderHub.getTradeProvider().openTradeAccount(activity)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    /**
     * The dialog is skipped when the arguments skip the gate, or once agreement cleared the stored
     * flag. Otherwise the keyboard is hidden and the dialog follows 300 ms later.
     */
    private fun showConventionIfNeeded() {
        if (CommunityAgreementGateHelper.shouldSkipAgreementGate(arguments)
            || !sharedPrefs.getBoolean("showConventionDialog", true)
        ) {
            return
        }
        releaseResources()
        HandlerUtil.postDelayed(Runnable { this.showConventionDialog() }, 300L)
    }


    /**
     * Re-checks liveness, since the 300 ms delay may outlast the page.
     */
    private fun showConventionDialog() {
        if (!isLive) return
        releaseResources()
        val conventionDialog = CommunityConventionDialog()
        val fm = childFragmentManager
        val mFragTrans = fm.beginTransaction()
        // Agreement stores the flag, dismisses the dialog and opens the keyboard. Cancel only
        // calls closeInput, and a result with neither flag does nothing.
        conventionDialog.setCallback { conventionCallbackBean: ScConventionCallbackBean? ->
            if (conventionCallbackBean?.agree == true) {
                sharedPrefs.putBoolean2("showConventionDialog", false)
                conventionDialog.dismiss()
                setupListeners()
            } else if (conventionCallbackBean?.cancel == true) {
                postCommonHelper?.closeInput()
            }
        }
        conventionDialog.show(mFragTrans, "DividendDialog")
    }

    /**
     * Runs on every start, so the flags are reread each time.
     */
    private fun readArgumentFlags() {
        // returnFocus stays true once set, whether it came from an argument or from restoreDraft.
        returnFocus = (arguments?.getBoolean("selected_post_success_return_focus",false) ?: false) || returnFocus
        returnNotes = arguments?.getBoolean("selected_post_success_return_notes",false) ?: false
        returnSpecialColumn = arguments?.getBoolean("selected_post_success_return_special_column",false) ?: false
        gioFrom = arguments?.getString("selected_post_gio_from","") ?: ""
        targetTradeId = arguments?.getString("selected_target_trade_id","") ?: ""
        // Content loads only once, under the key "init", so a restart keeps the user's edits.
        loadOnlyOnce("init") {
            loadDraftOrCommonData()
        }
    }

    /**
     * Any of the three sources turns notes mode on. Example: a restored draft with
     * isInvestmentNotes true but type 7 still counts.
     */
    fun isInvestmentNotesMode(): Boolean {
        return ideaType == 10 || initialIdeaType == 10 || isInvestmentNotes
    }

    /**
     * Connects the editor to this fragment, the style popup views, the toolbar strategies and the
     * change listener.
     */
    private fun initEditor() {
        rootView.richTextEditor.initViewModel(this)
        rootView.richTextEditor.initStyle(
            rootView.scStylePopupView.findViewById(R.id.sc_fount_style_rl),
            rootView.scStylePopupView.findViewById(R.id.sc_quote_style_rl),
            atStrategy,
            stockStrategy,
            topicStrategy
        )
        rootView.richTextEditor.setOnEditorChangeListener(editorChangeListener)
        // Images are loaded with Glide from the URI's path into the given view. A null view is
        // skipped.
        rootView.richTextEditor.setImageLoader { imageView: ImageView?, imageUri: Uri ->
            if (imageView != null) {
                Glide.with(requireActivity())
                    .load(imageUri.path)
                    .into(imageView)
            }
        }

        // Each upload is tracked by URI, so cancel can release that upload's cache.
        rootView.richTextEditor.setUploadCallback(object : ImageUploader {
            public override fun upload(imgUri: Uri, listener: ImageUploader.UploadListener) {
                val task = PicUploader(context, imgUri, listener)
                imageUploadTasks[imgUri] = task
                task.start()
            }

            override fun cancel(imgUrl: Uri) {
                val uploader = imageUploadTasks[imgUrl]
                uploader?.releaseCache()
            }

        })
        // The layout observer and the panels are set up after the editor is wired.
        postCommonHelper?.checkViewTreeObserver4Edit(rootView.richTextEditor)
        postCommonHelper?.hideAllPanels()
    }

    /**
     * The special-column row is shown only to forum users who have a special column. Without a
     * forum user, the visibility is left as it is.
     */
    private fun updateSpecialColumnVisibility() {
        if (AppSession.forumUser != null) {
            rootView.llSpecialColumn.visibility =
                if (AppSession.forumUser.hasSpecialColumn) View.VISIBLE else View.GONE
        }
    }

    /**
     * Checked and unchecked states switch text colour, icon and background together.
     */
    private fun updateSpecialColumnStyle(isChecked: Boolean) {
        if (isChecked) {
            rootView.cbSpecialColumn.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            rootView.cbSpecialColumn.setButtonDrawable(R.drawable.icon_post_column_check)
            rootView.llSpecialColumn.setBackgroundResource(R.drawable.wb_stock_guess_flag_bg)
            return
        }
        rootView.cbSpecialColumn.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
        rootView.cbSpecialColumn.setButtonDrawable(R.drawable.icon_post_column_uncheck)
        rootView.llSpecialColumn.setBackgroundResource(R.drawable.bg_post_topic_uncheck)
    }

    /**
     * Loads the draft named by the "post_draft_id" argument.
     */
    private fun restoreDraft() {
        postCommonHelper?.mCurrentDraftId = this.arguments?.getString("post_draft_id") ?: ""
        // A missing draft closes the page at once.
        val draftContent = postDraftUtils.getDraft(postCommonHelper?.mCurrentDraftId) ?: run {
            setShareCanceledVisible(false)
            return
        }

        // Type 11 sets visibleType to 1 when the draft is not public and to 0 when it is.
        if (initialIdeaType == 11) {
            visibleType = if (!draftContent.isPublic) 1 else 0
        }

        draftContent.codes?.let {
            if (it.isNotEmpty()) {
                optionCodes.addAll(it)
            }
        }
        draftContent.topic?.let {
            setTopicName2(it)
        }

        // Restores the special-column checkbox and its style before the notes title and type.
        rootView.cbSpecialColumn.isChecked = draftContent.isSpecialColumn
        updateSpecialColumnStyle(rootView.cbSpecialColumn.isChecked)
        isInvestmentNotes = draftContent.isInvestmentNotes
        if (isInvestmentNotes) {
            rootView.hsTitleBar.setTitleText(
                ResourceUtils.getString(R.string.draft_tab_notes)
            )
        }
        // Both type fields take the draft's type, so isInvestmentNotesMode and the send button
        // text follow the draft.
        ideaType = draftContent.ideaType
        initialIdeaType = ideaType
        refreshSendButtonText()
        // The HTML content is loaded before the notes snapshot, so both belong to the same draft.
        rootView.richTextEditor.fromHtml(draftContent.longTextEdit)
        originalLongTextEdit = draftContent.originalLTextEdit
        // 10 ms later the editor's first field is removed and focus is reset on the first field.
        rootView.richTextEditor.postDelayed({ refocusFirstEditor() }, 10L)

        // The key of the loaded content becomes the baseline for onBackRequested. The page returns
        // to the focus page after a successful post.
        postCommonHelper?.draftTitle = getLongTextHash(draftContent.longTextEdit)
        returnFocus = true
    }


    /**
     * readArgumentFlags runs on every start, and its content loading runs once.
     */
    override fun onStart() {
        super.onStart()
        readArgumentFlags()
    }

    /**
     * The send highlight is refreshed after either path has loaded content.
     */
    private fun loadDraftOrCommonData() {
        if (isResumeFromDraftList) {
            restoreDraft()
        } else {
            loadFromCommonPost()
        }
        initData2()
    }

    /**
     * Receives the text, topic and boasting-wall flag that the short editor's onLongTextClick put
     * into the arguments.
     */
    private fun loadFromCommonPost() {
        val dataFromCommonPost =
            this.arguments?.getString("data_form_common_post")
        // The topic chip can be closed unless the page came from the boasting wall.
        this.arguments?.let { bundle ->
            rootView.topicView.needClose = !bundle.getBoolean("from_boasting_wall")
            setTopicName2(
                bundle.getString("data_topic_name") ?: ""
            )
        }

        dataFromCommonPost?.let {
            // An empty handed-over text skips insertion. This return leaves loadFromCommonPost.
            if (it.isEmpty()) return
            // Posted so the editor is laid out. The text is parsed into the current field with the
            // cursor at its end, and only while an activity is attached.
            rootView.richTextEditor.post({
                val editor = rootView.richTextEditor
                editor.requestEditorFocus()
                val currentActivity = this.activity
                if (currentActivity != null) {
                    editor.currentEdit.let{edit->
                        edit.setText(
                            LongTextContentParser.parse(
                                currentActivity, it
                            ))
                        edit.setSelection(edit.editableText?.length ?:0)
                    }
                }
            })
        }

    }

    /**
     * Reacts to the editor's event codes by switching the bottom bar, panels, keyboard and send
     * highlight.
     */
    private val editorChangeListener: RichTextEditorView.EditorChangeListener =
        object : RichTextEditorView.EditorChangeListener {
            override fun onEditorEvent(eventCode: Int) {
                // 1 shows the bottom bar and hides the panels without the keyboard. 2 hides the
                // bar and the panels with the keyboard, plus the format bar.
                when (eventCode) {
                    1 -> {
                        bottomBarView.root.visibility = View.VISIBLE
                        setKeyboardState(false, false)
                    }

                    2 -> {
                        bottomBarView.root.visibility = View.GONE
                        setKeyboardState(true, false)
                        hideFormatBar()
                    }

                    // 3 and 4 set the send highlight directly, and 5 only hides the format bar.
                    3 -> postCommonHelper?.setSendButtonHighlight(true)
                    4 -> postCommonHelper?.setSendButtonHighlight(false)
                    5 -> hideFormatBar()
                    // 6 hides the panels and then the keyboard.
                    6 -> {
                        setKeyboardState(
                            false,
                            false
                        )
                        releaseResources()
                    }
                }
            }
        }

    fun getOnClickTopicListener(): TopicView.TopicListener {
        return topicClickListener
    }

    /**
     * Shared by the topic chip and topicStrategy, so both open topic browsing the same way.
     */
    private val topicClickListener: TopicView.TopicListener =
        object : TopicView.TopicListener {
            // The panels are closed and hasEditorShown is set before topic browsing opens.
            override fun onTopicSelected() {
                this@PostLongTextFragment.setKeyboardState(true, true)
                ProviderHub.getTopicProvider()
                    .openTopicBrowse(this@PostLongTextFragment.activity, ITopicProvider.BrowseParams())
                CommunitySensorManager.reportEditorFunctionClick(
                    this@PostLongTextFragment.getGioPageType(),
                    gioFrom,
                    "功能tab位",
                    "选择话题"
                )
            }

            // Closing the chip clears the helper's topic, so it is neither sent nor saved in a
            // draft.
            override fun onTopicClosed() {
                postCommonHelper?.topicName = ""
            }
        }

    /**
     * Page label for analytics, which differs in notes mode.
     */
    private fun getGioPageType(): String {
        return if (isInvestmentNotesMode()) "笔记" else "动态"
    }

    /**
     * Dispatches the bottom-bar, title-bar and special-column clicks by view id.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.picture ->

                openPicturePicker()

            R.id.view_blank_space -> focusEditor()
            R.id.emoticonbutton -> openEmojiPanel()
            R.id.fontStyle -> toggleFormatPanel()
            R.id.mentionbutton -> mentionFriend()
            R.id.idea_cancel -> cancelEditing()
            // In notes mode, send first opens the visible-range dialog, whose callback then calls
            // sendPost.
            R.id.idea_send -> if (isInvestmentNotesMode()) openVisibleRangeDialog() else sendPost()
            R.id.ll_special_column -> toggleSpecialColumn()
            R.id.stockbutton ->{
                CommunitySensorManager.reportEditorFunctionClick(
                    getGioPageType(), gioFrom, "功能tab位", "行情工具"
                )
                postCommonHelper?.showMarket()
            }
        }
    }

    /**
     * The picture picker starts from an empty list each time, because images go straight into the
     * editor.
     */
    private fun openPicturePicker() {
        postCommonHelper?.pictureOnClick(ArrayList())
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "图片"
        )
    }

    /**
     * A tap on the blank space focuses the current field and collapses every panel.
     */
    private fun focusEditor() {
        rootView.richTextEditor.curRequestFocus()
        postCommonHelper?.collapseAllPanels()
    }

    /**
     * Points the emoji panel at the field that currently has focus before opening it.
     */
    private fun openEmojiPanel() {
        rootView.emojiLayout.setEditTextSmile(rootView.richTextEditor.currentEdit)
        postCommonHelper?.showEmojiPanel()
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "表情"
        )
    }

    /**
     * Toggles the style popup and the selected state of its button together.
     */
    private fun toggleFormatPanel() {
        if (rootView.scStylePopupView.visibility == View.VISIBLE) {
            bottomBarView.fontStyleButton.isSelected = false
            rootView.scStylePopupView.visibility = View.GONE
        } else {
            bottomBarView.fontStyleButton.isSelected = true
            rootView.scStylePopupView.visibility = View.VISIBLE
        }
        CommunityGrowingioManager.trackEditorFunctionClick("长文",gioFrom,"功能tab位"
            ,"字体")
    }

    /**
     * Entry 1 of the market tool opens the stock picker.
     */
    private fun openStockCodeSelector() {
        postCommonHelper?.openFileManager()
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "股票代码"
        )
    }

    /**
     * Only one video is allowed per long post.
     */
    private fun openVideoPicker() {
        if (rootView.richTextEditor.existVideo()) {
            showToastWithIcon(ResourceUtils.getString(R.string.sc_text_video_selected_error_tip4))
            return
        }
        postCommonHelper?.videoOnClick("长文", gioFrom)
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "视频"
        )
    }

    /**
     * Flips the checkbox, restyles it and refreshes the send highlight.
     */
    private fun toggleSpecialColumn() {
        EventTracker2.logContextEvent(context, "Editor_As_a_column", "编辑器-发布成专栏点击数")
        rootView.cbSpecialColumn.setChecked(!rootView.cbSpecialColumn.isChecked)
        if (rootView.cbSpecialColumn.isChecked) {
            updateSpecialColumnStyle(true)
        } else {
            updateSpecialColumnStyle(false)
        }
        initData2()
    }

    /**
     * editorState is cleared first. The title-presence report runs even when validation refuses.
     */
    private fun sendPost() {
        postCommonHelper?.editorState = -1
        reportPageSource()
        validateTitleAndContent()
        CommunitySensorManager.editorsAmount(
            "发送",
            if (rootView.richTextEditor.titleEdit.text.toString().isEmpty()) "无标题" else "有标题",
            getGioPageType()
        )
    }

    /**
     * Trimmed titles longer than 40 characters are refused. Pending or failed image uploads block
     * sending when images exist. A needed login stops silently.
     */
    private fun validateTitleAndContent() {
        val titleLength = rootView.richTextEditor.titleEdit.text?.trim()?.length
        // Example: a 41-character title shows the too-long toast and stops.
        if (titleLength!! > 40) {
            showToast(getString(R.string.wb_post_long_text_title_too_long), true)
            return
        }
        // With no images (size 0), the upload check is skipped.
        if (!rootView.richTextEditor.isAllImageUploadSuccess()
            && rootView.richTextEditor.imageSize != 0
        ) {
            showToast(getString(R.string.wb_long_post_img_not_success), true)
            return
        }
        val sendHtml = rootView.richTextEditor.getSendHtml()
        val realText = rootView.richTextEditor.titleEdit.text.toString()
        Logger.debug("dev", "post-long------title----$realText---content----$sendHtml")
        releaseResources()
        // needLogin stops here with no toast.
        if (LoginStateUtil.needLogin()) {
            return
        }
        postLongText(realText, sendHtml)
    }

    /**
     * Title and content are both required, and together at most 25000 characters. Own videos go
     * through postWithVideo; third-party videos and no video go through uploadLongText.
     */
    private fun postLongText(title: String, content: String) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            return
        }
        // Example: 24990 characters of content and a 20-character title make 25010, which is
        // refused.
        if (content.length + title.length > 25000) {
            showToast(getString(R.string.weibo_post_text_more_than_limit_format), true)
            return
        }
        // Taps within 200 ms of the previous one are dropped after validation.
        if (UiUtil.isFastClick(200L)) {
            return
        }
        val uploadBean = WeiboPostLongTextBean()
        uploadBean.content = content
        uploadBean.title = title
        uploadBean.circleName = postCommonHelper?.mChooseCircleName
        uploadBean.isSpecialColumn = rootView.cbSpecialColumn.isChecked
        uploadBean.isCheckWeibo = rootView.cbSyncWeibo.isChecked
        uploadBean.topic = postCommonHelper?.topicName
        // Marked as a trade note when the HTML contains a TradeNote mode attribute.
        uploadBean.isTradeNote = content.contains("mode=\"TradeNote\"")
        // The option portfolio is built from optionCodes and the HTML content.
        val optionPortfolio = OptionRecombineUtils.combineOptions(optionCodes, content)
        if (optionPortfolio != null) {
            uploadBean.optionPortfolioStr = optionPortfolio
        }
        // The video comes from the editor's view model, and there is at most one per post.
        val videoBean = rootView.richTextEditor.viewModel?.video
        if (videoBean != null) {
            if (videoBean is VideoOriginBean) {
                postWithVideo(uploadBean, videoBean)
                return
            }
            // Third-party videos copy their fields into the post's video part, which gets its own
            // option string, then upload with the post.
            if (videoBean is VideoThirdBean) {
                val postVideoBean = WeiboPostVideoBean()
                postVideoBean.sourceType = videoBean.sourceType
                postVideoBean.thirdName = videoBean.thirdName
                postVideoBean.thirdPlayUrl = videoBean.thirdPlayUrl
                postVideoBean.thirdImage = videoBean.thirdImage
                postVideoBean.thirdDetailUrl = videoBean.thirdDetailUrl
                val videoOptionPortfolio = OptionRecombineUtils.combineOptions(optionCodes, content)
                if (videoOptionPortfolio != null) {
                    postVideoBean.optionPortfolioStr = videoOptionPortfolio
                }
                uploadBean.video = postVideoBean
                uploadLongText(uploadBean)
            }
            // A video of any other type returns without sending.
            return
        }
        uploadLongText(uploadBean)
    }

    /**
     * Shows progress and uploads. On success, while live, a callback bean and a PostIdeaResult are
     * posted, the draft is removed, a mission is finished when missionCount is above 0, and
     * success analytics are reported.
     */
    private fun uploadLongText(uploadBean: WeiboPostLongTextBean) {
        postCommonHelper?.showProgress(getString(R.string.weibo_send_idea_loading))
        WeiboApi.uploadSpecialColumn(uploadBean, object : JsonResponseCallback<Status>() {
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                // Errors go to the helper and are also posted as a callback bean with the error.
                postCommonHelper?.handlePostError(errorCode, msg)
                EventBus.getDefault().post(
                    PostCallbackBean(true, "post_idea", PostResponse(errorCode, msg))
                )
            }

            override fun onResult(bean: Status?) {
                // A result arriving after the page is gone is dropped, including draft removal.
                if (!isLive) {
                    return
                }
                EventBus.getDefault().post(PostCallbackBean(true, "post_idea"))
                notifyPostSucceed(bean)
                postDraftUtils.removeAndGetDrafts(postCommonHelper?.draftTitle)
                // A null status counts as -1, so no mission is finished.
                if ((bean?.missionCount ?: -1) > 0) {
                    val provider = MissionPointProvider(AppGlobals.getContext())
                    provider.finishMission(bean?.missionId, false)
                }
                if (bean != null) {
                    CommunityGrowingioManager.postSuccess(
                        bean.id,
                        bean.getGIOName(),
                        bean.getTopicTitle(),
                        "社区帖子"
                    )
                }
                CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(bean))
            }
        })
    }

    /**
     * Fills in the current forum user and marks the status deletable before broadcasting it.
     */
    private fun notifyPostSucceed(bean: Status?) {
        val result = PostIdeaResult()
        result.isPostSucceed = true
        if (bean != null) {
            bean.user = AppSession.forumUser
            bean.isSupportDelete = true
        }
        result.status = bean
        EventBus.getDefault().post(result)
    }

    /**
     * Progress is dismissed first. A new own-video post is refused while either video post service
     * runs.
     */
    private fun postWithVideo(uploadBean: WeiboPostLongTextBean, videoBean: VideoOriginBean) {
        postCommonHelper?.dismissProgress()
        if (PostLongTextIdeaServiceWithVideo::class.java.isServiceRunning()) {
            ToastUtil.showShortText("有微博还未发送成功，请稍后再试")
            return
        }
        if (PostIdeaServiceWithVideo::class.java.isServiceRunning()) {
            ToastUtil.showShortText("有微博还未发送成功，请稍后再试")
            return
        }
        // A placeholder status is created from the current draft and the video before the provider
        // starts.
        VideoFakeStatusUtils.getInstance().createLongText(
            postCommonHelper?.draftTitle,
            buildDraftContent(),
            videoBean
        )
        uploadBean.from = gioFrom
        ProviderHub.getPostProvider().openWeiboBuild(
            activity,
            JsonParser.toJsonString(uploadBean),
            JsonParser.toJsonString(videoBean)
        )
        // The page closes 500 ms after the hand-off.
        HandlerUtil.postDelayed(Runnable { finishAfterVideoPost() }, 500L)
    }

    /**
     * -1 is Activity.RESULT_OK.
     */
    private fun finishAfterVideoPost() {
        activity?.setResult(-1, Intent())
        finishPost()
    }

    /**
     * Reports the next-step tap and hides the keyboard before the dialog.
     */
    private fun openVisibleRangeDialog() {
        CommunitySensorManager.editorsAmount(
            "下一步",
            if (rootView.richTextEditor.titleEdit.text.toString().isEmpty()) "无标题" else "有标题",
            getGioPageType()
        )
        releaseResources()
        // The current visibleType is preselected, and the special-column flag is passed inverted.
        // The chosen type is stored and sendPost runs.
        val investmentNotesSetVisibleRangeDialog =
            InvestmentNotesSetVisibleRangeDialog(
                object : InvestmentNotesSetVisibleRangeDialog.VisibleRangeCallback {
                    override fun onVisibleTypeSelected(visibleType: Int) {
                        this@PostLongTextFragment.visibleType = visibleType
                        sendPost()
                    }
                },
                visibleType,
                !rootView.cbSpecialColumn.isChecked,
                getGioPageType()
            )
        investmentNotesSetVisibleRangeDialog.show(
            this@PostLongTextFragment.childFragmentManager,
            "InvestmentNotesSetVisibleRangeDialog"
        )
    }

    /**
     * Cancel goes through closeInput, then the title presence is reported.
     */
    private fun cancelEditing() {
        postCommonHelper?.closeInput()
        val eventValue =
            if (rootView.richTextEditor.titleEdit.text.toString().isEmpty()) "无标题" else "有标题"
        CommunitySensorManager.editorsAmount("取消", eventValue, getGioPageType())
    }

    /**
     * Removes the editor's first field and moves focus to the first field.
     */
    private fun refocusFirstEditor() {
        rootView.richTextEditor.removeFirstEditTextView()
        rootView.richTextEditor.resetFocusFirstEditTextView()
    }

    /**
     * An enabled flag event opens the deep-share panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLogin(transLogin: EnabledFlag) {
        if (transLogin.isEnabled) {
            postCommonHelper?.showDeepShare()
        }
    }

    /**
     * Runs only for a live page in notes mode that is waiting for login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLoginFinish(success: TradeUtil.TradeUtilHolder) {
        if (!isLive || !isInvestmentNotesMode() || !waitingForLogin) return
        // The loading dialog opens 50 ms later on the fragment's handler, so onDestroy can cancel
        // it.
        handler.postDelayed({ showInvestmentNotesDialog() }, 50)
    }

    /**
     * Closing the loading dialog closes the page. Delivered items are inserted in their order, and
     * scrollToTop then takes the snapshot 200 ms later.
     */
    private fun showInvestmentNotesDialog() {
        loadingDialog =
            InvestmentNotesLoadingDialog(
                accountType,
                investmentStartDate,
                investmentEndDate,
                object : InvestmentNotesLoadingDialog.CallBack {
                    override fun close() {
                        setShareCanceledVisible(true)
                    }

                    // Files become images, JSON beans become deep-share views, and text beans fill
                    // the title or content editor.
                    override fun investmentNoteData(allData: List<Any>) {
                        // Items are ignored if the user logged out meanwhile.
                        if (!LoginStateChecker.instance.isLoggedIn()) return
                        for (data in allData) {
                            when (data) {
                                is File -> rootView.richTextEditor.insertImage(
                                    Uri.parse(data.absolutePath),
                                    "",
                                    false,
                                    true
                                )
                                is InvestmentNotesLoadingVM.JsonBean -> {
                                    // Every JSON bean sets deepShareType, but only types 2, 3, 8
                                    // and 9 insert a view.
                                    deepShareType = data.type
                                    // Each type is checked separately. Type 3 also passes its
                                    // bean, so tapping the view reopens the position picker.
                                    if (data.type == 2) {
                                        handleDeepShareResult(data.jsonString, data.type)
                                    }
                                    if (data.type == 3) {
                                        handleDeepShareResult(data.jsonString, data.type, data)
                                    }
                                    if (data.type == 8) {
                                        handleDeepShareResult(data.jsonString, data.type)
                                    }
                                    if (data.type == 9) {
                                        handleDeepShareResult(data.jsonString, data.type)
                                    }
                                }

                                is InvestmentNotesLoadingVM.EditTextBean -> {
                                    // Type 0 fills the title editor with a stock item. Type 1
                                    // fills the content editor with a hint and a minimum line
                                    // count.
                                    if (data.type == 0) {
                                        rootView.richTextEditor.initInvestmentNotesTitleEditor(
                                            data.content,
                                            data.stockItem
                                        )
                                    }
                                    if (data.type == 1) {
                                        rootView.richTextEditor.initInvestmentNotesContentEditor(
                                            data.hint,
                                            data.content,
                                            data.minLines
                                        )
                                    }
                                }
                            }
                        }
                        //初始化插入图片后需做滚动处理 保证滚动条处于顶部
                        rootView.richTextEditor.postDelayed({ scrollToTop() }, 200)
                    }
                })
        // The loading dialog is shown in the child fragment manager.
        loadingDialog!!.show(
            this@PostLongTextFragment.childFragmentManager,
            "InvestmentNoteLoadingDialog"
        )
        // Data is queried only after the dialog is shown.
        loadingDialog?.queryAllData(this@PostLongTextFragment)
    }

    /**
     * Resets the first field and focus, hides the keyboard and scrolls to the top.
     */
    private fun scrollToTop() {
        rootView.richTextEditor.removeFirstEditTextView()
        rootView.richTextEditor.resetFocusFirstEditTextView()
        releaseResources()
        // This snapshot becomes originalLongTextEdit, saved with notes drafts.
        originalLongTextEdit = rootView.richTextEditor.getCurrentDraftContent()
        rootView.richTextEditor.fullScroll(View.FOCUS_UP)
    }

    /**
     * With an account, the deep-share panel opens only when logged in, and otherwise login starts.
     * Without an account, the panel opens and shows the open-account prompt.
     */
    private fun openTradeNote() {
        if(DeepShareDataProvider.getInstance().hasAccount()){
            if (LoginStateChecker.instance.isLoggedIn()){
                postCommonHelper?.showDeepShare()
            }else{
                ProviderHub.getTradeProvider().loginOrRedirect(activity, null)
            }
        }else{
            postCommonHelper?.showDeepShare()
        }

        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "交易笔记"
        )
    }

    /**
     * The mention button calls the helper's openCamera, and the tap is reported.
     */
    private fun mentionFriend() {
        postCommonHelper?.openCamera()
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "功能tab位",
            "@好友"
        )
    }

    /**
     * Opens the keyboard on both the title field and the current body field.
     */
    private fun setupInputMethod() {
        InputMethodHelper.showSoftInput(rootView.richTextEditor.titleEdit, context)
        InputMethodHelper.showSoftInput(rootView.richTextEditor.currentEdit, context)
    }

    /**
     * The JSON is kept with the view in the editor.
     */
    private fun addDeepShareView(dsView: View, shareType: Int, shareSelectData: String) {
        rootView.richTextEditor.addDeepShareView(dsView, shareType, shareSelectData)
    }

    /**
     * Builds the view for the share type from the JSON. Bargain-point data starts a stock search
     * and stores the image path as the keyword. Image results are inserted, and created views are
     * added.
     */
    private fun openDeepShareView(dsJson: String?, shareType: Int, extra: Any?) {
        Logger.debug("dev", "deepShareType=$shareType")
        // Results for a page that is gone are dropped.
        if (!isLive) {
            return
        }
        DeepViewFactory.createDeepShareView(activity, shareType, dsJson, 1, object : DSViewListener {
            override fun onLoadFailed() {
                Logger.debug("dev", "onViewCreateFailed")
            }

            // The stock search inserts the stock. The image path is kept in keyword.
            override fun onBargainPointSuccess(data: DsBargainPointBean) {
                postViewModel.searchStock(data.stockBaseInfo)
                postViewModel.keyword = data.imgPath
            }

            override fun onImagePathSuccess(path: String) {
                rootView.richTextEditor.insertImage(Uri.parse(path), "", false, true)
            }

            // Created views are always added. Views created from a notes bean also become
            // tappable.
            override fun onViewCreateSuccess(dsView: View, json: String) {
                addDeepShareView(dsView, shareType, json)
                // Tapping a notes view sets type 3, stores the bean, remembers a
                // PositionsListView, and reopens the position picker with the stored account type
                // and JSON.
                if (extra is InvestmentNotesLoadingVM.JsonBean) {
                    dsView.onMultiClick {
                        setDeepShareType(3)
                        investmentNoteJsonBean = extra
                        if (dsView is PositionsListView) {
                            positionsList = dsView
                        }
                        DeepShareViewProvider.instance.jumpToRelatedFragment(
                            activity,
                            3,
                            accountType,
                            investmentNoteJsonBean?.jsonString
                        )
                    }
                }
            }
        })
    }

    /**
     * Reports the tap, then opens the account dialog for the share type in the parent fragment
     * manager, with this fragment receiving its callbacks.
     */
    private fun openDeepShareAccountDialog(deepShareBean: DeepShareBean, postSenesorName: String?) {
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "顶部tab位",
            postSenesorName
        )
        // onImageSelected or onDataSelected receives the dialog's choice.
        DeepShareViewProvider.instance.jumpToAccountDialog(
            deepShareBean.shareType,
            this@PostLongTextFragment,
            this@PostLongTextFragment.parentFragmentManager
        )
    }

    /**
     * Reports the tap, then opens the record page for the share type with account type "K".
     */
    private fun openDeepShareTradeRecord(deepShareBean: DeepShareBean, postSenesorName: String?) {
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "顶部tab位",
            postSenesorName
        )
        DeepShareViewProvider.instance.jumpToRelatedFragment(
            requireActivity(),
            deepShareBean.shareType,
            "K"
        )
    }

    /**
     * Stores the pending share kind before a picker opens.
     */
    fun setDeepShareType(type: Int) {
        deepShareType = type
    }

    /**
     * A null view or null JSON does nothing.
     */
    fun updateDeepShareData(curDsView: PositionsListView?, dsJson: String?) {
        if (curDsView == null || dsJson == null) {
            return
        }
        // Walks up from the view to the nearest DeepShareView and stores the new data there. If
        // there is no such ancestor, nothing changes.
        var parent: ViewParent? = curDsView.parent
        while (parent != null) {
            if (parent is DeepShareView) {
                parent.setUploadData(deepShareType, dsJson)
                break
            }
            parent = parent.parent
        }
    }

    /**
     * A null result, or a page that is gone, is ignored. Failures are reported and then handed to
     * the helper.
     */
    override fun onIdeaResult(result: PostIdeaResult?) {
        if (isLive && result != null) {
            if (result.isPostSucceed) {
                onPostSucceed()
            } else {
                CommunitySensorManager.reportEditorFunctionClick(
                    getGioPageType(),
                    gioFrom,
                    "顶部tab位",
                    "发送失败"
                )
                postCommonHelper?.onEventPostIdea(result)
            }
        }
    }

    /**
     * Hides the keyboard, dismisses progress, sets RESULT_OK and finishes, then reports success.
     */
    private fun onPostSucceed() {
        releaseResources()
        postCommonHelper?.dismissProgress()
        // -1 is Activity.RESULT_OK. The !! requires an attached activity.
        activity!!.setResult(-1, Intent())
        finishPost()
        CommunitySensorManager.reportEditorFunctionClick(
            getGioPageType(),
            gioFrom,
            "顶部tab位",
            "发送成功"
        )
    }

    override fun getUIProvider(): PostCommonHelper.UiProvider {
        return this
    }

    /**
     * The delayed keyboard hide runs only while the page is live.
     */
    private fun hideEmojiLater() {
        if (isLive) {
            releaseResources()
        }
    }

    /**
     * When the page opens for the trade-note panel, the keyboard stays closed.
     */
    override fun setupListeners() {
        if (arguments?.getBoolean("need_real_trade_click", false) == true) {
            return
        }
        setupInputMethod()
    }

    /**
     * The auth page opens only when no login is needed.
     */
    override fun bindViews() {
        if (!LoginStateUtil.needLogin()) {
            // 获取社区Auth
            postCommonHelper?.gotoWeiboAuthPage(activity)
        }
    }


    /**
     * Order matters: setupTitleBar creates rightTextView before bindClickListeners binds it. The
     * type argument is read first, so setupTitleBar shows the right send text.
     */
    override fun initViews() {
        readIdeaTypeArgument()
        loadStockFromArguments()
        setupTitleBar()
        bindClickListeners()
        initEditor()
        updateSpecialColumnVisibility()
        setupDeepShareList()
        showConventionIfNeeded()

        // This argument opens the trade-note panel at once.
        if (arguments?.getBoolean("need_real_trade_click",false) == true) {
            openTradeNote()
        }
        initMarketTool2()
        // Notes mode on a fresh open, not from a draft: fills the account type and dates, then
        // loads content.
        if (isInvestmentNotesMode() && !isResumeFromDraftList) {
            // The account type defaults to "K".
            accountType = arguments?.getString("jump_investment_notes_account_type","K") ?: "K"
            // The chosen date becomes both the start and the end of the range.
            investmentStartDate = arguments?.getString("jump_investment_notes_choose_time","") ?: ""
            investmentEndDate = investmentStartDate
            // When logged in, the loading dialog opens now. Otherwise login starts, and
            // onTransLoginFinish opens the dialog later.
            val isLogin = LoginStateChecker.instance.isLoggedIn()

            if (isLogin){
                showInvestmentNotesDialog()
            }else{
                waitingForLogin = true
                ProviderHub.getTradeProvider().loginOrRedirect(activity, null)
            }
            // The title is generated from the date and account type, and set whether or not the
            // dialog opens.
            val investmentNoteTitle: String =
                InvestmentNotesRequestDataManager.getInvestmentNoteTitle(
                    investmentStartDate,
                    accountType
                )
            rootView.richTextEditor.titleEditor.setText(investmentNoteTitle)

        }
    }

    /**
     * Market tool entries: 1 opens the stock picker, 2 the album, and 3 the image picker, each
     * reported first.
     */
    private fun initMarketTool2() {
        postCommonHelper?.initMarketTool(false, true) { type: Int ->
            when (type) {
                1 -> openStockCodeSelector()
                2 -> {
                    CommunitySensorManager.reportEditorFunctionClick(
                        getGioPageType(),
                        gioFrom,
                        "功能tab位",
                        "行情快照"
                    )
                    postCommonHelper?.openAlbum()
                }
                3 -> {
                    CommunitySensorManager.reportEditorFunctionClick(
                        getGioPageType(),
                        gioFrom,
                        "功能tab位",
                        "行情图标"
                    )
                    postCommonHelper?.openImagePicker()
                }
            }
        }
    }

    /**
     * A non-null request code starts the page for result. Otherwise it is a plain start.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity?, args: Bundle?) {
            start(activity, args, null)
        }

        @JvmStatic
        fun start(activity: Activity?, args: Bundle?, requestCode: Int?) {
            if (activity != null) {
                // The host's title bar is turned off, because this layout has its own title bar
                // (rootView.hsTitleBar).
                val builder = CommonActivity.ActivityBuilder()
                    .setBundle(args)
                    .setTitleBar(false)
                    .setTargetClass(PostLongTextFragment::class.java)
                if (requestCode != null) {
                    builder.startForResult(activity, requestCode)
                    return
                }
                builder.start(activity)
            }
        }
    }

}
