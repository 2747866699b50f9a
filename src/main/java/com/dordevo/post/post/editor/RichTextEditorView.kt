/*
 * A scrolling post editor that keeps its content as a vertical LinearLayout of blocks: a title
 * field, a divider line, then text fields with image, video and deep-share views placed between
 * them. Inserting a block splits the focused text field at its cursor, places the block after it,
 * and adds a new field holding the rest of the text. Removing a block records its index so that,
 * when the layout transition's disappearing animation ends, the text fields on either side are
 * merged into one. The same ordered child list is walked to build the send HTML, a plain-text
 * summary and draft strings, and fromHtml rebuilds the children from those draft strings by their
 * prefixes. Tool items in the shared toolContainer are bound to whichever field is current, and a
 * fragment-scoped view model feeds stock picks and bold state to them.
 */
package com.dordevo.post.post.editor

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.gson.reflect.TypeToken
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformview.deep.DSViewListener
import com.dordevo.platformview.deep.DeepViewFactory
import com.dordevo.platformview.deep.QuoteSnapshotView
import com.dordevo.platformview.deep.TransactionStatisticView
import com.dordevo.platformview.deep.bean.DsBargainPointBean
import com.dordevo.post.R
import com.dordevo.post.model.PostTextViewModel
import com.dordevo.post.model.StockModel
import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.entity.StockItem
import com.dordevo.post.post.editor.toolitem.HsToolAt
import com.dordevo.post.post.editor.toolitem.HsToolContainer
import com.dordevo.post.post.editor.toolitem.HsToolQuote
import com.dordevo.post.post.editor.toolitem.HsToolStock
import com.dordevo.post.post.editor.toolitem.HsToolTopic
import com.dordevo.post.utils.ImageUploader
import com.dordevo.post.widget.DeepShareView
import com.dordevo.post.widget.LongTextImageView
import com.dordevo.post.widget.RichImageLayout
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.BaseFragment
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo

import post.richtext.BoldStyleBase
import post.richtext.BoldToggle
import strategy.ToolStrategy

import statistics.InputMethodHelper
import common.json.GsonUtils
import app.log.Logger

import java.io.File

import skin.support.widget.SkinCompatScrollView

/**
 * The constructor fixes the child layout: index 0 is the title field, index 1 the divider, index 2
 * the first content field. Several index checks below (the counts above 2 or 3, the backward walk
 * that stops above index 1) rely on this.
 */
class RichTextEditorView : SkinCompatScrollView, IRichTextEditor
{

    // Read only when an image layout is created, so it must be set before images are inserted;
    // layouts created earlier keep whatever value was set at that time.
    private var imageLoader: ImageLoadCallback? = null
    private var uploadCallback: ImageUploader? = null

    // Incremented after each use as the tag for new fields, image layouts and video views, so each
    // created view gets a different tag starting from 1.
    private var viewTagCounter = 1
    var layoutInflater: LayoutInflater
    lateinit var rootLayout: LinearLayout
    lateinit var transitioner: LayoutTransition
    // Set by addInitialContentEditor during construction, so currentEdit can be read from then on;
    // every change goes through setCurrentEdit so the tools are rebound.
    lateinit var lastFocusEdit: HsEditText

    lateinit var titleEditor: TitleEditText

    lateinit var toolContainer: HsToolContainer
    // Null until initViewModel runs. setBoldView and setQuoteView copy this value into their tool
    // items, so initViewModel has to run before initStyle for those tools to receive a non-null
    // model.
    var viewModel: PostTextViewModel? = null
        private set

    private var touchDownY = 0f
    private var touchLastY = 0f

    var editorChangeListener: EditorChangeListener? = null

    // Child index of the block most recently removed; mergeAdjacentEditTexts reads it after the
    // removal animation. -1 makes the merge do nothing.
    private var pendingRemoveIndex: Int = -1

    // When false, the next qualifying transition end only sets it back to true and skips the
    // merge. handleInvestmentNotesBackspace clears it so that removing a notes field does not
    // merge its neighbours.
    private var transitionReady: Boolean = false

    val currentEdit: HsEditText
        get() = lastFocusEdit

    val titleEdit: TitleEditText
        get() = titleEditor

    // The transition stays attached here, so the insertion animates, unlike addEditTextAtIndex.
    override fun addDSViewAtIndex(index: Int, view: View) {
        rootLayout.addView(view, index)
        notifyContentChanged()
    }

    // Wraps the content in a DeepShareView that asks for confirmation before deletion and stores
    // the type and JSON, which the draft string and send HTML use later.
    fun addDeepShareView(view: View, deepShareType: Int, dsJson: String, isDraft: Boolean = false) {
        val deepShareView = createDeepShareView()
        deepShareView.setContentView(view)
        deepShareView.setUploadData(deepShareType, dsJson)
        insertDeepShareView(deepShareView, isDraft)
    }

    // The transition is removed while the field is added, so the new field appears without
    // animation; it is restored before the field becomes current and is bound to the tools.
    override fun addEditTextAtIndex(index: Int, editStr: CharSequence) {
        val editText = createContentEditText()
        editText.setText(editStr)
        rootLayout.layoutTransition = null
        rootLayout.addView(editText, index)
        rootLayout.layoutTransition = transitioner
        setCurrentEdit(editText)
    }

    override fun addImageViewAtIndex(index: Int, uri: Uri, dec: String) {
        addImageLayout(createImageLayout(uri), index, dec)
    }

    fun addImageViewAtIndexWithTradeNote(index: Int, uri: Uri, dec: String) {
        addImageLayout(createImageLayout(uri, true), index, dec)
    }


    // Forwards to every HsToolStock in the container; unlike the view-model observer, it does not
    // copy the combined code or data type.
    fun insertStock(stockModel: StockModel) {
        val stockItem = StockItem(stockModel.keyword, stockModel.name, stockModel.code, stockModel.id)
        val tools = toolContainer.getTools()
        for (toolItem in tools) {
            if (toolItem is HsToolStock) {
                toolItem.insertStock(stockItem)
            }
        }
    }

    fun insertTransactionStatistic(isDraft: Boolean = false) {
        // 9: 交易统计类型的深度分享
        addDeepShareView(TransactionStatisticView(context), 9, "", isDraft)
    }

    fun existVideo(): Boolean {
        val childCount = rootLayout.childCount
        for (i in 0 until childCount) {
            val childAt: View = rootLayout.getChildAt(i)
            if (childAt is VideoFeedView) {
                return true
            }
        }
        return false
    }

    // Example: if the current field is at index 2, the video goes to index 3 and a new field
    // holding the text after the cursor goes to index 4, which then becomes current.
    fun insertVideo(bean: IVideoBean?, isDraft: Boolean = false) {
        bean ?: return
        val currentIndex = rootLayout.indexOfChild(currentEdit)
        if (currentEdit !is HsInvestmentNotesEditText) {
            //不是投资笔记的设置hint为空
            currentEdit.hint = ""
        }
        // When restoring a draft the current field is not split, because the restored text is
        // appended later into the new trailing field.
        val textContent = if (isDraft) "" else splitTextAtCursor()
        addVideoViewAtIndex(currentIndex + 1, bean)
        addEditTextAtIndex(currentIndex + 2, textContent)
        // Posted so that focus and the cursor move happen after the new field has been laid out.
        currentEdit.post {
            curRequestFocus()
            with(currentEdit) {
                setSelection(text?.length ?: 0)
            }
        }
        editorChangeListener?.onEditorEvent(RICH_TEXT_HIDE_POP_WINDOW)
    }

    override fun addVideoViewAtIndex(index: Int, bean: IVideoBean) {
        // Each insertion overwrites the model's video, so it holds only the last video inserted.
        viewModel?.video = bean
        val feedView = VideoFeedView(context)
        feedView.clickCallBack = (object : VideoFeedView.DeleteCallback {
            override fun onDelete() {
                // Deletion is ignored while an animation runs. The index is recorded before
                // removal: afterwards the following field moves into that index and the preceding
                // field stays one below it, which is what the merge expects.
                if (!transitioner.isRunning) {
                    pendingRemoveIndex = rootLayout.indexOfChild(feedView)
                    rootLayout.removeView(feedView)
                    notifyContentChanged()
                }
            }
        })
        feedView.tag = viewTagCounter++
        feedView.post {
            // init runs after the view is attached and posted, not at construction.
            feedView.init(bean)
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dipToPx = UiUtil.dipToPxInt(15)
        layoutParams.setMargins(dipToPx, dipToPx, dipToPx, dipToPx)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        rootLayout.addView(feedView, index, layoutParams)
        notifyContentChanged()
    }

    // Uses the same split as insertVideo. The trade-note flag selects the layout variant, and the
    // focus move is delayed 50 ms rather than posted.
    fun insertImage(uri: Uri, dec: String = "", isDraft: Boolean = false, isTradeNote: Boolean = false) {
        val currentIndex = rootLayout.indexOfChild(currentEdit)
        if (currentEdit !is HsInvestmentNotesEditText) {
            //不是投资笔记的设置hint为空
            currentEdit.hint = ""
        }
        val textContent = if (isDraft) "" else splitTextAtCursor()
        if (isTradeNote) {
            addImageViewAtIndexWithTradeNote(currentIndex + 1, uri, dec)
        } else {
            addImageViewAtIndex(currentIndex + 1, uri, dec)
        }
        addEditTextAtIndex(currentIndex + 2, textContent)
        currentEdit.postDelayed({
            curRequestFocus()
            currentEdit.setSelection(currentEdit.getText()?.length ?: 0)
        }, 50)
        editorChangeListener?.onEditorEvent(RICH_TEXT_HIDE_POP_WINDOW)
    }

    fun setTitleEdit(titleEditor: TitleEditText) {
        this.titleEditor = titleEditor
    }

    // Every focus change goes through here so the tool items act on the field that now has focus.
    fun setCurrentEdit(lastFocusEdit: HsEditText) {
        this.lastFocusEdit = lastFocusEdit
        bindCurrentEditToolContainer()
    }

    private fun bindCurrentEditToolContainer() {
        currentEdit.setupWithToolContainer(toolContainer)
    }

    // A null intent or a result other than OK is ignored. Unknown request codes fall through the
    // when and do nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data ?: return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10000 -> handleSelectedImages(data)
                10003 -> handleMentionResult(data)
                10006 -> handleSelectedVideo(data)
            }
        }
    }

    // Inserts the returned name through each HsToolAt and then switches bold off on each
    // BoldToggle, so text typed after the mention is not bold.
    private fun handleMentionResult(data: Intent) {
        val name = data.getStringExtra("mention")
        val tools = toolContainer.getTools()
        for (toolItem in tools) {
            if (toolItem is HsToolAt) {
                val atItem = AtItem(name)
                toolItem.insertAt(atItem)
            }
            //终止加粗样式
            if(toolItem is BoldToggle){
                toolItem.applyStyleState(false)
            }
        }
    }

    private fun handleSelectedVideo(data: Intent) {
        val videoOriginBean = data.getParcelableExtra<VideoOriginBean>("selectedVideo") ?: return
        insertVideo(videoOriginBean)
    }
    // The limit counts existing image layouts plus the whole selection, and rejects the batch as a
    // whole. Example: 28 existing and 3 selected gives 31, so a toast is shown and nothing is
    // inserted. Each insertImage makes its new trailing field current, so the images are inserted
    // in selection order.
    private fun handleSelectedImages(data: Intent) {
        val list = data.getParcelableArrayListExtra<ImageInfo>("selectedImglist") ?: return
        if (list.isEmpty()) {
            return
        }
        if (imageSize + list.size > 30) {
            ToastUtil.showShortToast(R.string.wb_add_more_than_30)
            return
        }
        for (info in list) {
            val path = info.file.path
            insertImage(Uri.parse(path))
        }
    }

    // Runs for each stock model the view model emits while the fragment's lifecycle is active.
    // Other-index types get the combined code and data type before insertion, and bold is switched
    // off afterwards.
    private fun observeStock(fragment: BaseFragment) {
        viewModel?.stockLiveData
            ?.observe(fragment) { stockModel ->
                val tools = toolContainer.getTools()
                for (toolItem in tools) {
                    if (toolItem is HsToolStock) {
                        val stockItem = StockItem(
                            stockModel!!.keyword, stockModel!!.name,
                            stockModel!!.code, stockModel!!.id
                        )
                        if (StockTypeCatalog.isOtherIndex(stockModel!!.dataType)) {
                            stockItem.setCode(stockModel!!.combineStockCode)
                            stockItem.setDataType(stockModel!!.dataType)
                        }
                        toolItem.insertStock(stockItem)
                    }
                    //终止加粗样式
                    if(toolItem is BoldToggle){
                        toolItem.applyStyleState(false)
                    }
                }
                //同时添加一张截图
                if (!TextUtils.isEmpty(viewModel?.keyword)) {
                    insertImage(Uri.parse(viewModel?.keyword), isTradeNote = true)
                    viewModel?.keyword = null
                }

            }
    }

    //观察加粗样式状态
    private fun observeStyleType(fragment: BaseFragment) {
        // Only the value 2 turns the bold tool on; null or any other value turns it off and
        // updates its activated state to match.
        viewModel?.styleType?.observe(fragment) { styleType ->
            val tools = toolContainer.getTools()
            for (toolItem in tools) {
                if(toolItem is BoldToggle){
                    // 2: 加粗样式
                    toolItem.styleState = styleType != null && styleType == 2
                    toolItem.setActivatedState(toolItem.styleState)
                }
            }
        }
    }

    // Placeholders stand in for non-text blocks, so an image-only or video-only body still counts
    // as non-empty in the send checks.
    val realText: String
        get() {
            val childCount = this.rootLayout.childCount
            val builder = StringBuilder()
            var child: View? = null
            for (i in 0 until childCount) {
                child = this.rootLayout.getChildAt(i)
                if (child is HsEditText) {
                    builder.append(child.getRealText())
                } else if (child is RichImageLayout) {
                    builder.append("[图片]")
                } else if (child is DeepShareView) {
                    builder.append("[交易笔记]")
                } else if (child is VideoFeedView) {
                    builder.append("[视频]")
                }
            }
            return builder.toString()
        }

    // Children are visited in layout order, so the HTML follows the on-screen block order.
    fun getSendHtml(): String {
        val builder = StringBuffer()
        appendChildrenHtml(builder)
        return builder.toString()
    }


    // Each of these setters only adds a tool item; none rebinds the current field, which initStyle
    // does after adding them all.
    fun setBoldView(boldView: RelativeLayout) {
        val boldLayout = BoldToggle()
        boldLayout.bindView(boldView)
        boldLayout.viewModel = viewModel
        addToolItem(boldLayout)
    }

    fun setQuoteView(quoteView: RelativeLayout) {
        val quoteLayout = HsToolQuote()
        quoteLayout.bindView(quoteView)
        quoteLayout.viewModel = viewModel
        addToolItem(quoteLayout)
    }

    fun setAt(atStrategy: ToolStrategy) {
        val toolAt = HsToolAt()
        toolAt.setAtStrategy(atStrategy)
        addToolItem(toolAt)
    }

    fun setStock(atStrategy: ToolStrategy) {
        val toolStock = HsToolStock()
        toolStock.setStockStrategy(atStrategy)
        addToolItem(toolStock)
    }

    fun setTopic(atStrategy: ToolStrategy) {
        val toolTopic = HsToolTopic()
        toolTopic.setTopicStrategy(atStrategy)
        addToolItem(toolTopic)
    }

    // 初始化顶部的编辑框
    private fun initTitleEditor() {
        // Title edits re-evaluate the send button; Enter moves focus to the current content field;
        // focusing the title asks the listener to hide the bottom bar.
        val titleEditor = EdittextFactory.createTitleEditor(context, object : TitleEditListener {
            override fun onTextChanged3() {
                notifyContentChanged()
            }

            override fun onEnterPressed() {
                curRequestFocus()
            }

            override fun onFocusGained() {
                editorChangeListener?.onEditorEvent(RICH_TEXT_HIDE_BOTTOM_BAR)
            }
        })

        // Added first, so the title is always at index 0.
        rootLayout.addView(titleEditor)
        setTitleEdit(titleEditor)
    }


    // endTransition is called once for each animated view. The merge runs only when no part of the
    // transition is still running and the ending type is CHANGE_DISAPPEARING, which is the
    // movement of siblings after a removal.
    private fun initTransitioner() {
        transitioner = LayoutTransition()
        rootLayout.layoutTransition = transitioner
        transitioner.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(
                transition: LayoutTransition,
                container: ViewGroup,
                view: View,
                transitionType: Int
            ) {
            }

            override fun endTransition(
                transition: LayoutTransition,
                container: ViewGroup,
                view: View,
                transitionType: Int
            ) {
                if (!transition.isRunning && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    if (transitionReady) {
                        mergeAdjacentEditTexts()
                    } else {
                        transitionReady = true
                    }
                }
            }
        })
        // Sets every animation phase to 300 ms.
        val headerActionDouble = 300
        transitioner.setDuration(headerActionDouble.toLong())
    }

    // 删除控件后，把其前后相邻的两个文本框合并为一个
    private fun mergeAdjacentEditTexts() {
        // Example: children [title, divider, A, image, B]. Deleting the image sets the index to 3;
        // after removal A is at 2 and B at 3, so B's text is appended to A after a newline, B is
        // removed and the cursor goes to A's end. The transition is detached while B is removed so
        // that removal neither animates nor triggers another merge.
        if (pendingRemoveIndex == -1) {
            return
        }
        val previousView = rootLayout.getChildAt(pendingRemoveIndex - 1)
        val nextView = rootLayout.getChildAt(pendingRemoveIndex)
        if (previousView is HsEditText && nextView is HsEditText) {
            val nextText = nextView.editableText
            rootLayout.layoutTransition = null
            rootLayout.removeView(nextView)
            if (nextText != null && nextText.isNotEmpty()) {
                previousView.editableText.append('\n').append(nextText)
            }
            setCurrentEdit(previousView)
            curRequestFocus()
            previousView.setSelection(previousView.editableText.length, previousView.editableText.length)
            rootLayout.layoutTransition = transitioner
        }
        // Runs even when no merge happened, so the hint is restored once only the first content
        // field is left.
        updateInvestmentNotesHint()
    }

    // Removes the field at index 2 only when an investment-notes field follows it at index 3; in
    // every other layout nothing changes.
    fun removeFirstEditTextView() {
        val count = rootLayout.childCount
        if (count > 3) {
            val itemView = rootLayout.getChildAt(2)
            val nextItemView = rootLayout.getChildAt(3)
            if (itemView is HsEditText && nextItemView is HsInvestmentNotesEditText) {
                rootLayout.removeView(itemView)
            }
        }
    }

    // Focuses the field at index 2 and places the cursor at its end; if the view at index 2 is not
    // a field, nothing happens.
    fun resetFocusFirstEditTextView() {
        val count = rootLayout.childCount
        if (count > 2) {
            val itemView = rootLayout.getChildAt(2)
            if (itemView is HsEditText) {
                setCurrentEdit(itemView)
                curRequestFocus()
                with(currentEdit) {
                    setSelection(editableText?.length ?: 0)
                }
            }
        }
    }

    // The keyboard is hidden while the dialog is shown and shown again on confirmation. The upload
    // is cancelled before the view is removed, and the merge of the neighbouring fields follows
    // from the removal animation.
    private fun confirmDeleteImage(view: View) {
        InputMethodHelper.hideKeyboard(currentEdit, context)
        DialogWidget(context).showOkDialog(R.string.wb_if_del_image) {
            InputMethodHelper.showKeyboard(
                currentEdit, context
            )
            if (!transitioner.isRunning) {//过渡动画执行时禁止删除
                //更新index
                pendingRemoveIndex = rootLayout.indexOfChild(view)
                view.findViewById<LongTextImageView>(R.id.edit_imageView)
                    .cancelUpload()
                rootLayout.removeView(view)
                notifyContentChanged()
            }
        }
    }

    // Same flow as image deletion, without an upload to cancel.
    private fun confirmDeleteDeepShare(view: DeepShareView) {
        InputMethodHelper.hideKeyboard(currentEdit, context)
        DialogWidget(context).showOkDialog(R.string.sc_text_delete_dsview) {
            InputMethodHelper.showKeyboard(
                currentEdit, context
            )

            if (!transitioner.isRunning) {//过渡动画执行时禁止删除
                //更新index
                pendingRemoveIndex = rootLayout.indexOfChild(view)
                rootLayout.removeView(view)
                notifyContentChanged()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleBackspaceBeforeImage(editTxt: EditText) {
        if (editTxt.selectionStart == 0) {
            val currentViewIndex = rootLayout.indexOfChild(editTxt)
            val previousView = rootLayout.getChildAt(currentViewIndex - 1)
            if (null != previousView) {
                if (previousView is RichImageLayout) {
                    confirmDeleteImage(previousView)
                } else if (previousView is DeepShareView) {
                    confirmDeleteDeepShare(previousView)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun handleInvestmentNotesBackspace(editTxt: EditText) {
        val count = rootLayout.childCount
        if (count > 3) {
            if (editTxt.selectionStart == 0 && editTxt is HsInvestmentNotesEditText) {
                // Cleared so that the disappearing animation from this removal does not merge the
                // neighbouring fields.
                transitionReady = false
                val currentViewIndex = rootLayout.indexOfChild(editTxt)
                var index = currentViewIndex - 1
                while (index > 1) {
                    val view = rootLayout.getChildAt(index)
                    if (view is HsEditText) {
                        setCurrentEdit(view)
                        curRequestFocus()
                        with(currentEdit) {
                            setSelection(editableText?.length ?: 0)
                        }
                        break
                    }
                    index--
                }
                rootLayout.removeView(editTxt)
            }
        }
    }

    //判断是否全部文本框（包括标题）都没有输入任何文字
    fun isEmptyContent(): Boolean {
        return TextUtils.isEmpty(titleEdit.getText()?.trim()) &&
                TextUtils.isEmpty(realText)
    }

    //判断是否能发送文本
    fun isCanSendText(isSpecialColumn: Boolean = false): Boolean {
        if (TextUtils.isEmpty(titleEdit.getText()
                ?.trim()
            )
        ) {
            return false
        }
        return !TextUtils.isEmpty(realText)
    }

    // 返回图片上传状态：3 表示全部成功，4 表示有失败（失败的图片会重新上传）
    fun checkSuccessAndReUpload(): Int {
        var state: Int = 3
        val childCount = rootLayout.childCount
        for (index in 0 until childCount) {
            val itemView = rootLayout.getChildAt(index)
            if (itemView is RichImageLayout) {
                val imageView = itemView.findViewById<View>(R.id.edit_imageView) as LongTextImageView
                val uploadStatus = imageView.uploadStatus
                if (uploadStatus == 4) {
                    imageView.uploadImage()
                } else if (uploadStatus == 3) {
                    continue
                }
                state = uploadStatus
            }
        }
        return state
    }

    fun isAllImageUploadSuccess(): Boolean {
        return checkSuccessAndReUpload() == 3
    }

    // 深度分享插入到当前焦点文本框之后
    private fun insertDeepShareView(shareView: View, isDraft: Boolean = false) {
        split(shareView, isDraft)
        editorChangeListener?.onEditorEvent(RICH_TEXT_HIDE_POP_WINDOW)
    }

    //切割文本框
    private fun split(shareView: View, isDraft: Boolean) {
        val currentIndex = rootLayout.indexOfChild(currentEdit)
        if (currentEdit !is HsInvestmentNotesEditText) {
            //不是投资笔记的设置hint为空
            currentEdit.hint = ""
        }
        val textContent = if (isDraft) "" else splitTextAtCursor()
        addDSViewAtIndex(currentIndex + 1, shareView)
        addEditTextAtIndex(currentIndex + 2, textContent)
        currentEdit.post {
            curRequestFocus()
            currentEdit.setSelection(currentEdit.getText()?.length ?: 0)
        }
    }

    // Entry 0 fills the title and null entries are skipped; the divider's null slot from
    // getCurrentDraftContent is skipped this way. Each block insertion makes the new trailing
    // field current, so later text entries are appended after the block and the order is kept.
    // Plain HTML is appended to the current field between stopMonitor and startMonitor.
    fun fromHtml(dataList: Array<String?>?) {
        if (dataList.isNullOrEmpty()) return
        for (i in dataList.indices) {
            val deepString: String = dataList[i] ?: continue
            if (i == 0) {
                //第一个是标题
                val titleEdit = this.titleEdit
                titleEdit.setText(deepString)
                titleEdit.setSelection(deepString.length)
            } else {
                when {
                    deepString.startsWith("RichImage=") -> {
                        restoreImageFromData(deepString)
                    }
                    deepString.startsWith("RichVideo=") -> {
                        insertVideoFromData(deepString)
                    }
                    deepString.startsWith("rich_deep_share_flag=") -> {
                        restoreDeepShareFromData(deepString)
                    }
                    deepString.startsWith("InvestmentNotesTitle=") -> {
                        fromHtmlByInvestmentNotes(deepString, true)
                    }
                    deepString.startsWith("InvestmentNotesContent=") -> {
                        fromHtmlByInvestmentNotes(deepString, false)
                    }
                    else -> {
                        val fromHtml = HtmlConverter.fromHtml(deepString, 0, null, null, context)
                        currentEdit.stopMonitor()
                        currentEdit.append(fromHtml)
                        currentEdit.startMonitor()
                        //这里设置焦点
                        curRequestFocus()
                    }
                }
            }
        }
    }

    private fun insertVideoFromData(data: String) {
        try {
            // Everything after the first '=' is the payload, so '=' inside the JSON is kept. Parse
            // or insertion errors are logged and the entry is dropped.
            val substring = data.substring(data.indexOf("=") + 1)
            val videoBean = IVideoBean.createFromJSON(substring)
            insertVideo(videoBean, true)
        } catch (e: Exception) {
            Logger.error(RichTextEditorView::class.simpleName, e.message)
        }
    }

    // The payload is a JSON map with hint, content and minLines. A minLines value that is not a
    // number throws and the whole entry is dropped by the catch. A content entry without a hint
    // creates no new field, so its text is appended to the current field.
    private fun fromHtmlByInvestmentNotes(data: String, isTitle: Boolean = false) {
        try {
            val substring = data.substring(data.indexOf("=") + 1)
            var hint: String? = null
            var content: String? = null
            var minLines = 1
            val map = GsonUtils.fromJsonType<Map<String, String>>(substring, object : TypeToken<Map<String, String>>() {}.type)
            if (map != null) {
                hint = map.get("hint")
                content = map.get("content")
                minLines = map.get("minLines")?.toInt() ?: 1
            }

            if (content != null) {
                val fromHtml = HtmlConverter.fromHtml(content, 0, null, null, context)

                if (isTitle) {
                    initInvestmentNotesTitleEditor("")
                } else if (hint != null) {
                    initInvestmentNotesContentEditor(hint, "", minLines)
                }
                currentEdit.stopMonitor()
                currentEdit.append(fromHtml)
                currentEdit.startMonitor()

            }
        } catch (e: Exception) {
            Logger.error(RichTextEditorView::class.simpleName, e.message)
        }
    }

    // A JSON map gives path, caption and trade-note flag, and the flag is set only for the exact
    // string "true". If the payload is not a map, it is used as a path only when it contains the
    // file separator; otherwise nothing is inserted.
    private fun restoreImageFromData(deepString: String) {
        try {
            val substring = deepString.substring(deepString.indexOf("=") + 1)
            var imgPath: String? = null
            var imgDesc: String? = null
            var isTradeNote = false
            // 不是 JSON 时按纯路径解析
            GsonUtils.fromJsonType<Map<String, String>>(substring, object : TypeToken<Map<String, String>>() {}.type)?.let {
                imgPath = it.get("path")
                imgDesc = it.get("desc")
                val isTradeNoteStr = it.get("isTradeNote")
                isTradeNote = isTradeNoteStr == "true"
            } ?: run {
                if (substring.contains(File.separator)) {
                    imgPath = substring
                }
            }
            imgPath?.let {
                val uri = Uri.parse(it)
                insertImage(uri, imgDesc ?: "", isDraft = true, isTradeNote = isTradeNote)
            }
        } catch (e: Exception) {
            Logger.error(RichTextEditorView::class.simpleName, e.message)
        }
    }

    // The payload is "type[#]json" and must split into exactly two parts. The view is built
    // asynchronously, and is added as a draft block only from the success callback, so it lands
    // after whatever field is current when the callback runs.
    private fun restoreDeepShareFromData(deepString: String) {
        val substring = deepString.substring(deepString.indexOf("=") + 1)
        if (!TextUtils.isEmpty(substring)) {
            val infoArr = substring.split("[#]").toTypedArray()
            if (infoArr.size == 2) {
                DeepViewFactory.createDeepShareView(
                    context,
                    infoArr[0].toInt(),
                    infoArr[1],
                    3,
                    object : DSViewListener {
                        override fun onViewCreateSuccess(dsView: View, dsJson: String) {
                            addDeepShareView(dsView, infoArr[0].toInt(), dsJson, true)
                        }

                        override fun onLoadFailed() {
                            Logger.debug("RichTextEditor", "从草稿箱恢复深度分享View Failed")
                        }

                        override fun onImagePathSuccess(path: String) {}
                        override fun onBargainPointSuccess(data: DsBargainPointBean) {}
                    })
            }
        }
    }

    // The array has one slot per child, so the divider's slot stays null. The notes field types
    // are HsEditText subtypes (they are passed to setCurrentEdit), so they must be tested before
    // the plain HsEditText branch or they would be saved as plain HTML without their hint.
    fun getCurrentDraftContent(): Array<String?> {
        val childCount = this.rootLayout.childCount
        val drafts = arrayOfNulls<String>(childCount)
        var i = 0
        while (i < childCount) {
            val itemView = this.rootLayout.getChildAt(i)
            if (itemView is TitleEditText && i == 0) {
                //第一份是标题
                drafts[0] = itemView.text.toString()
            }  else if (itemView is HsInvestmentNotesTitleEditText){
                drafts[i] = itemView.getCurrentDraftContent()
            } else if(itemView is HsInvestmentNotesContentEditText){
                drafts[i] = itemView.getCurrentDraftContent(itemView.hint.toString())
            }else if (itemView is HsEditText) {
                drafts[i] = itemView.getHtml(false)
            } else if (itemView is RichImageLayout) {
                val imageView: LongTextImageView? = itemView.findViewById(R.id.edit_imageView)
                imageView?.let {
                    val path = imageView.uri.path
                    val descView: TextView? = itemView.findViewById(R.id.et_desc)
                    val desc = descView?.text.toString()
                    val html = imageView.html
                    // The trade-note flag is not stored on the view; it is recovered from the
                    // marker in the image HTML.
                    val isTradeNote = html.contains("mode=\"TradeNote\"")
                    val infoArr = HashMap<String, String?>()
                    infoArr["path"] = path
                    infoArr["desc"] = desc
                    infoArr["isTradeNote"] = if (isTradeNote) {
                        "true"
                    } else "false"
                    drafts[i] = "RichImage=" + GsonUtils.toJson(infoArr)
                }
            } else if (itemView is VideoFeedView) {
                val bean = itemView.getBean<IVideoBean>()
                var json: String? = null
                if (bean != null) {
                    json = bean.toJSON()
                }
                drafts[i] = "RichVideo=" + json
            } else if (itemView is DeepShareView) {
                // Uses the same "[#]" separator that restoreDeepShareFromData splits on.
                drafts[i] = "rich_deep_share_flag=" + itemView.moduleType + "[#]" + itemView.moduleJson
            }
            ++i
        }
        return drafts
    }

    //通知内容改变
    private fun notifyContentChanged() {
        if (isCanSendText()) {
            editorChangeListener?.onEditorEvent(RICH_TEXT_CLICKABLE_SEND_BTN)
        } else {
            editorChangeListener?.onEditorEvent(RICH_TEXT_UNCLICKABLE_SEND_BTN)
        }
    }

    interface EditorChangeListener {
        fun onEditorEvent(type: Int)
    }

    fun setOnEditorChangeListener(editorChangeListener: EditorChangeListener) {
        this.editorChangeListener = editorChangeListener
    }

    // The notes field branches produce the same call as the plain field branch. The image caption
    // is copied into the image view's contentDescription before its HTML is read. Videos use the
    // static VideoFeedView.getHtml rather than any value of the instance.
    private fun appendChildrenHtml(builder: StringBuffer) {
        val childCount = rootLayout.childCount
        for (i in 0 until childCount) {
            val itemView = rootLayout.getChildAt(i)
            if (itemView is HsInvestmentNotesTitleEditText) {
                builder.append(itemView.getHtml(true))
            } else if(itemView is HsInvestmentNotesContentEditText){
                builder.append(itemView.getHtml(true))
            } else if (itemView is HsEditText) {
                builder.append(itemView.getHtml(true))
            } else if (itemView is RichImageLayout) {
                val descEditText =
                    itemView.findViewById<TextView>(R.id.et_desc)
                val imageView =
                    itemView.findViewById<LongTextImageView>(R.id.edit_imageView)
                imageView.contentDescription = descEditText.text
                builder.append(imageView.html)
            } else if (itemView is VideoFeedView) {
                builder.append(VideoFeedView.getHtml())
            } else if (itemView is DeepShareView) {
                builder.append(itemView.html)
            }
        }
    }


    // The caption field gets layout-change and key listeners, and the key listener gets a
    // reference to this editor.
    private fun addImageLayout(imageLayout: RichImageLayout, index: Int, dec: String) {
        val descEditText: EditText = imageLayout.findViewById(R.id.et_desc)
        descEditText.setText(dec)
        imageLayout.addOnLayoutChangeListener(LayoutChangeListener(descEditText))
        descEditText.setOnKeyListener(DescKeyListener(descEditText, this))
        rootLayout.addView(imageLayout, index)
        notifyContentChanged()
    }

    private fun addToolItem(item: BoldStyleBase) {
        toolContainer.addToolItem(item)
    }

    // Made current before being added, and given the investment-notes hint that
    // updateInvestmentNotesHint restores later.
    private fun addInitialContentEditor() {
        val contentEdit = createContentEditText()
        setCurrentEdit(contentEdit)
        contentEdit.hint = ResourceUtils.getStringById(R.string.investment_notes_hint)
        rootLayout.addView(contentEdit)
    }

    private fun createDeepShareView(): DeepShareView {
        val layout = DeepShareView(context)
        layout.setDeepShareListener(object : DeepShareView.DeepShareListener {
            override fun onConfirm() {
                confirmDeleteDeepShare(layout)
            }
        })
        return layout
    }

    // Inflated with this view as parent only for layout params and not attached, then added to the
    // root layout at index 1 after the title.
    private fun addDividerLine() {
        val lineView = XMLParseInstrumentation.inflate(
            layoutInflater,
            R.layout.wb_long_text_richedit_line,
            this,
            false
        )

        rootLayout.addView(lineView)
    }

    // The delete button's parent is cast to RichImageLayout, so the button has to stay a direct
    // child of the layout. The loader and upload callback set at this moment are passed in, and
    // the upload starts as the image is set.
    private fun createImageLayout(imgUri: Uri, isTradeNote: Boolean = false): RichImageLayout {
        val layout = XMLParseInstrumentation.inflate(
            layoutInflater,
            R.layout.wb_long_text_richedit_imageview,
            this,
            false
        ) as RichImageLayout
        layout.tag = viewTagCounter++
        val imageDelete: View = layout.findViewById(R.id.image_del)
        imageDelete.tag = layout.getTag()
        imageDelete.setOnClickListener { view: View ->
            val item = view.parent
            confirmDeleteImage(item as RichImageLayout)
        }
        val edItImg: LongTextImageView = layout.findViewById(R.id.edit_imageView)
        edItImg.setTradeNote(isTradeNote)
        edItImg.setImageLoader(imageLoader)
        edItImg.setUploadCallback(uploadCallback)
        edItImg.setImageAndUpload(imgUri)
        edItImg.setRetryView(layout.findViewById(R.id.v_retry))
        return layout
    }

    // Same listener as a plain content field, except that backspace goes to the notes removal path
    // instead of block deletion.
    private fun createInvestmentNotesContentEditText(hint: String): HsInvestmentNotesContentEditText {
        return EdittextFactory.createInvestmentNotesContentEditor(hint, context, viewTagCounter++, object : ContentEdittextListener {
            override fun onTextChanged() {
                notifyContentChanged()
            }

            override fun onQuoteBackspace() {
                val tools = toolContainer.getTools()
                for (toolItem in tools) {
                    if (toolItem is HsToolQuote) {
                        toolItem.removeQuote()
                    }
                }
            }

            override fun onFocusGained(edittext: HsEditText?) {
                editorChangeListener?.onEditorEvent(RICH_TEXT_SHOW_BOTTOM_BAR)
                if (edittext != null) {
                    setCurrentEdit(edittext)
                }
            }

            override fun onBackspace(edittext: HsEditText) {
                handleInvestmentNotesBackspace(edittext)
            }
        })
    }

    // Focus gained shows the bottom bar and makes this field current; backspace at the start may
    // delete the block before it.
    private fun createContentEditText(): HsEditText {
        return EdittextFactory.createContentEditor(context, viewTagCounter++, object : ContentEdittextListener {
            override fun onTextChanged() {
                notifyContentChanged()
            }

            override fun onQuoteBackspace() {
                val tools = toolContainer.getTools()
                for (toolItem in tools) {
                    if (toolItem is HsToolQuote) {
                        toolItem.removeQuote()
                    }
                }
            }

            override fun onFocusGained(edittext: HsEditText?) {
                editorChangeListener?.onEditorEvent(RICH_TEXT_SHOW_BOTTOM_BAR)
                if (edittext != null) {
                    setCurrentEdit(edittext)
                }
            }

            override fun onBackspace(edittext: HsEditText) {
                handleBackspaceBeforeImage(edittext)
            }

        })
    }

    fun curRequestFocus() {
        currentEdit.requestFocus()
    }

    // The padding is applied to rootLayout, which is the same object as transLayout in
    // initRootLayout.
    private fun addRootLayout(transLayout: LinearLayout) {
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val dipToPx = UiUtil.dipToPxInt(10)
        rootLayout.setPadding(0, dipToPx, 0, dipToPx)
        addView(transLayout, layoutParams)
    }

    // The field is made current before insertStock so the stock tool inserts into it. The content
    // is then inserted after the stock name's length. Example: a name of 4 characters puts the
    // content at offset 4; with no stock it goes at 0.
    fun initInvestmentNotesTitleEditor(content: String, atItem: StockItem? = null) {
        val contentEdit = createInvestmentNotesTitleEditText()
        setCurrentEdit(contentEdit)
        atItem?.let {
            insertStock(it)
        }
        val offset = atItem?.name?.length ?: 0
        contentEdit.editableText.insert(offset, content)
        contentEdit.setHint("")
        rootLayout.addView(contentEdit)
    }
    // Made current before it is added, so any restored text appended by fromHtmlByInvestmentNotes
    // goes into this field.
    fun initInvestmentNotesContentEditor(hint: String, content: String, minLines: Int = 1) {
        val contentEdit = createInvestmentNotesContentEditText(hint).also {
            setCurrentEdit(it)
        }
        contentEdit.setText(content)
        contentEdit.hint = hint
        contentEdit.minLines = minLines
        rootLayout.addView(contentEdit)
    }

    // Applies only when the current field is at index 2 and it is the only child after the title
    // and divider.
    private fun updateInvestmentNotesHint() {
        if (rootLayout.indexOfChild(currentEdit) == 2 && rootLayout.childCount == 3) {
            currentEdit.setHint(R.string.investment_notes_hint)
        }
    }

    private fun createInvestmentNotesTitleEditText() : HsInvestmentNotesTitleEditText {
        return EdittextFactory.createInvestmentNotesTitleEditor(context, viewTagCounter++, object : ContentEdittextListener {
            override fun onTextChanged() {
                notifyContentChanged()
            }
            override fun onQuoteBackspace() {
                val tools = toolContainer.getTools()
                for (toolItem in tools) {
                    if (toolItem is HsToolQuote) {
                        toolItem.removeQuote()
                    }
                }
            }
            override fun onFocusGained(edittext: HsEditText?) {
                editorChangeListener?.onEditorEvent(RICH_TEXT_SHOW_BOTTOM_BAR)
                if (edittext != null) {
                    setCurrentEdit(edittext)
                }
            }
            override fun onBackspace(edittext: HsEditText) {
                handleInvestmentNotesBackspace(edittext)
            }
        })
    }

    // 在光标处切分当前文本框：光标前的内容留在原处，返回光标后的内容
    private fun splitTextAtCursor(): CharSequence {
        var textContent: CharSequence = ""
        if (currentEdit.text != null && currentEdit.text?.isNotEmpty() == true) {
            val contentBefore = currentEdit.getText()?.subSequence(0, currentEdit.selectionEnd)
            textContent = currentEdit.editableText.subSequence(
                currentEdit.selectionEnd,
                currentEdit.text!!.length
            )
            currentEdit.setText(contentBefore)
        }
        return textContent
    }

    // Removes a '#' directly before the cursor. With the cursor at 0 the range start is -1; the
    // exception that follows is swallowed and nothing changes.
    fun deleteTopicChar(){
        try{
            val endChar = currentEdit.editableText.subSequence(currentEdit.selectionEnd - 1, currentEdit.selectionEnd).toString()
            if("#" == endChar) currentEdit.editableText.delete(currentEdit.selectionEnd - 1, currentEdit.selectionEnd)
        }catch (e: Exception) { }
    }

    // A vertical drag of more than 50 px from the down point sends the hide-keyboard event on
    // every further move event. The event is always passed on so the scroll view still scrolls.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                touchLastY = event.y
                if (Math.abs(touchLastY - touchDownY) > 50) {
                    editorChangeListener?.onEditorEvent(RICH_TEXT_HIDE_CLOSE_KEYBOARD)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    // Order matters: the tool container must exist before setCurrentEdit binds to it, and the root
    // layout and transition must exist before children are added. transitionReady starts true so
    // the first removal merges.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutInflater = LayoutInflater.from(context)
        viewTagCounter = 1
        pendingRemoveIndex = -1
        transitionReady = true

        initToolContainer()
        initRootLayout(context)
        initTitleEditor()
        addDividerLine()
        addInitialContentEditor()
        requestEditorFocus()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun initToolContainer() {
        toolContainer = HsToolContainer()
    }

    private fun initRootLayout(context: Context) {
        rootLayout = LinearLayout(context)
        rootLayout.orientation = LinearLayout.VERTICAL
        initTransitioner()
        addRootLayout(rootLayout)
    }

    // Delayed 50 ms so the focus request runs after the initial layout; it moves focus from the
    // title to the current content field.
    fun requestEditorFocus() {
        postDelayed({
            titleEdit.clearFocus()
            curRequestFocus()
        }, 50L)
    }

    // Adds all five tools, then rebinds the current field so the new tools act on it.
    fun initStyle(
        boldView: RelativeLayout,
        quoteView: RelativeLayout,
        atStrategy: ToolStrategy,
        stockStrategy: ToolStrategy,
        topicStrategy: ToolStrategy
    ) {
        setBoldView(boldView)
        setQuoteView(quoteView)
        setAt(atStrategy)
        setStock(stockStrategy)
        setTopic(topicStrategy)
        bindCurrentEditToolContainer()
    }

    // The view model is scoped to the fragment, and observers are tied to the fragment's
    // lifecycle.
    fun initViewModel(fragment: BaseFragment) {
        viewModel = ViewModelProvider(fragment).get(PostTextViewModel::class.java)
        observeStock(fragment)
        observeStyleType(fragment)
    }

    fun insertStock(atItem: StockItem) {
        val tools = toolContainer.getTools()
        for (toolItem in tools) {
            if (toolItem is HsToolStock) {
                toolItem.insertStock(atItem)
            }
        }
    }

    // Counts only image layouts; videos and deep-share blocks are not included in the 30-image
    // limit.
    val imageSize: Int
        get() {
            var imageViewCount = 0
            val childCount = this.rootLayout.childCount
            for (i in 0 until childCount) {
                val child = this.rootLayout.getChildAt(i)
                if (child is RichImageLayout) {
                    imageViewCount++
                }
            }
            return imageViewCount
        }

    fun setUploadCallback(uploadCallback: ImageUploader?) {
        this.uploadCallback = uploadCallback
    }

    fun setImageLoader(imageLoader: ImageLoadCallback) {
        this.imageLoader = imageLoader
    }

    // Returns true when it showed the toast because the title or body was empty.
    fun isShowToastSelectSpecialColumn() : Boolean {
        if (TextUtils.isEmpty(titleEdit.getText()
                ?.trim()) || TextUtils.isEmpty(realText)
        ) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.investment_notes_tip_input_title))
            return true
        }
        return false
    }

    fun insertQuoteSnapshot(isDraft: Boolean = false) {
        val quoteView = QuoteSnapshotView(context)
        // 8: 行情快照类型的深度分享
        addDeepShareView(quoteView, 8, "", isDraft)
    }

    // Event codes passed to EditorChangeListener.onEditorEvent; only these values are sent.
    companion object {
        const val RICH_TEXT_SHOW_BOTTOM_BAR: Int = 1
        const val RICH_TEXT_HIDE_BOTTOM_BAR: Int = 2
        const val RICH_TEXT_CLICKABLE_SEND_BTN: Int = 3
        const val RICH_TEXT_UNCLICKABLE_SEND_BTN: Int = 4
        const val RICH_TEXT_HIDE_POP_WINDOW: Int = 5
        const val RICH_TEXT_HIDE_CLOSE_KEYBOARD: Int = 6
    }
}
