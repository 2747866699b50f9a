/*
 * Drives a comment editor screen through the IPostComment it is given; its only state of its own
 * is the line limit. It restores a draft and appends outside text into the rich editor, and it
 * stores the editor's content hash in the view model. On exit it either deletes or saves the
 * draft, then finishes the activity. It also registers emoji drawables with TextEmojiParser and
 * switches between the keyboard and the emoji panel using short delays. It previews the first
 * selected image, binds stock info (querying some data types remotely) and inserts mentions.
 * updateMaxLines must run before setupEditText for the orientation limit to take effect.
 */
package com.dordevo.post.comment

import android.content.Intent
import android.content.res.Configuration
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.post.R
import com.dordevo.post.model.AtUserResult
import com.dordevo.post.utils.EmojiCodeMap
import com.dordevo.post.utils.HstEmojiMap
import com.dordevo.post.utils.HtmlRenderListener
import com.dordevo.post.utils.PostDraftCache
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.weibo.bean.WeiboConfig
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import statistics.InputMethodHelper
import emoji.TextEmojiParser
import java.io.File
import app.api2.ApiProvider
import callback.ResultObserver
import router.ProviderHub
import handler.HandlerUtil
import app.log.Logger
import statusbar.ActivityHelper
import theme.SkinUtils

/**
 * 评论编辑的辅助类
 */

class PostCommentHelper constructor(val impl: IPostComment) {

    /**
     * Line cap for the editor: 6 by default, and 2 in landscape after updateMaxLines. It is read
     * only inside setupEditText, so later changes don't reach an editor that is already
     * configured.
     */
    private var maxLines: Int = 6

    /**
     * 恢复草稿
     */
    fun initDraft(outsideText: String?, hasContentBlock: (draft: PostDraftCache.DraftResult) -> Unit) {

        // A null snapshot means no draft is restored and the editor keeps its current content.
        val viewModel = impl.viewModel
        viewModel.getDraftSnapshot()?.let { draftResult ->
            restoreDraft(draftResult, hasContentBlock)
        }

        // Order matters here: the hash is taken after the draft is restored but before outside
        // text is appended, so the stored hash covers only the draft content.
        val html = viewModel.getContentHash(impl.editText.getRealText())
        viewModel.setMResumeContentHash(html)

        // 追加外部传入的文本
        if (outsideText != null && outsideText.isNotEmpty()) {
            // Outside text is parsed into rich content with the editor as the target view.
            val builder = WeiboContentTextUtils.getWeiboContent(
                source = outsideText,
                context = impl.act,
                textView = impl.editText
            )

            val edit = impl.editText

            // The existing text is copied into a new builder with its spans and the outside text
            // is added after it; for example, draft "hi" plus outside "yo" becomes "hiyo", with
            // the cursor at the end.
            val append = SpannableStringBuilder(edit.text).append(builder)

            edit.setText(append)
            edit.setSelection(edit.text?.length ?: 0)
        }

    }

    /**
     * Restores text and images from a draft and calls hasContentBlock only when at least one of
     * them was present. A draft with blank text and no image paths is ignored entirely.
     */
    private fun restoreDraft(
        restoreBean: PostDraftCache.DraftResult,
        hasContentBlock: (draft: PostDraftCache.DraftResult) -> Unit,
    ) {
        val hasTxt = TextFormatUtils.isNonBlank(restoreBean.richText)
        // Null image paths count as no images.
        val hasImg = restoreBean.imagePaths?.isNotEmpty() ?: false

        if (hasTxt || hasImg) {
            val editText = impl.editText

            if (hasTxt) {
                val builder = WeiboContentTextUtils.getWeiboContent(
                    source = restoreBean.richText,
                    context = impl.act,
                    textView = editText
                )
                // setText replaces whatever the editor held, and the cursor then moves to the end.
                editText.setText(builder)
                editText.setSelection(editText.text?.length ?: 0)
            }

            if (hasImg) {
                // Each path becomes a selected ImageInfo that is appended to the view model's
                // list; existing entries are kept.
                restoreBean.imagePaths?.forEach {
                    val info = ImageInfo().apply {
                        file = File(it)
                        setSelected(true)
                    }
                    impl.viewModel.getSelectedImgList().add(info)
                }
                // Only the first image in the list gets previewed (see refreshSelectedImages).
                refreshSelectedImages()
            }
            hasContentBlock.invoke(restoreBean)
        }
    }

    //渐显blankSpace，并将状态栏设为遮罩颜色
    fun animateBlankSpaceIn() {
        // Fades the blank space to full opacity over 500 ms after a 300 ms delay. The status bar
        // is tinted when the animation starts, and only if the screen is still running at that
        // moment.
        impl.blankSpace
            .animate()
            .alpha(1f)
            .setDuration(500)
            .setStartDelay(300)
            .withStartAction {
                if (impl.isRunning()) {
                    ActivityHelper.setStatusBarColor(
                        impl.act,
                        ResourceUtils.getColor(R.color.cm_dialog_dimAmount_color)
                    )
                }
            }
            .start()
    }

    /**
     * Hides the image preview, empties the selection and brings the keyboard back.
     */
    fun clearSelectedImages() {
        impl.flEmojiShow.visibility = View.GONE
        impl.viewModel.getSelectedImgList().clear()
        openKeyboard()
    }

    /**
     * Does nothing once the screen is no longer running; closeKeyboard follows the same rule.
     */
    fun openKeyboard() {
        if (impl.isRunning()) {
            Logger.info(PostCommentHelper::class.java.simpleName, "openKeyboard")
            InputMethodHelper.showSoftInput(
                impl.editText,
                impl.act
            )
        }
    }

    fun closeKeyboard() {
        if (impl.isRunning()) {
            Logger.info(PostCommentHelper::class.java.simpleName, "closeKeyboard")
            InputMethodHelper.hideSoftInput(
                impl.editText,
                impl.act
            )
        }
    }


    /**
     * 保存草稿或者退出编辑
     */
    fun saveDraftOrExit() {
        val richText = impl.editText.getRealText()

        val viewModel = impl.viewModel
        val contentHash = viewModel.getContentHash(richText)

        // && binds tighter than ||, so content counts as empty either when the text is blank and
        // no image is selected, or when the hash is blank regardless of images. For example, blank
        // text with one image makes the first part false, so the draft is saved unless the hash is
        // blank.
        val isContentBlock = !TextFormatUtils.isNonBlank(richText) && viewModel.getSelectedImgList().isEmpty() || !TextFormatUtils.isNonBlank(contentHash)

        // Both branches close the editor; they differ only in whether the draft is deleted or
        // saved.
        if (isContentBlock) {
            viewModel.deleteDraft()
            closeEditor()
        } else {
            viewModel.saveDraft(richText)
            closeEditor()
        }
    }


    /**
     * Turns two code-to-drawable-name maps into parallel lists of keys and resource IDs. The
     * common map is registered as text emojis and the thumb map as emojis.
     */
    fun loadEmojiMaps() {

        fun resolveEmojiResources(map: Map<String, String>, shouldProceed: (List<Int>, List<String>) -> Unit) {
            val data = mutableListOf<Int>()
            val strings = mutableListOf<String>()
            val findEmptyEmoticons = map
            // An exception is logged and leaves that map unregistered; the second map still gets
            // its own attempt.
            try {
                for ((key, value) in findEmptyEmoticons.entries) {
                    // Entries with an empty key or name are skipped, which keeps both lists the
                    // same length and in the same order.
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                        // getIdentifier returns 0 when no drawable has that name, and such a 0 is
                        // still added.
                        val resId = impl.act.resources.getIdentifier(value, "drawable", impl.act.getPackageName())
                        data.add(resId)
                        strings.add(key)
                    }
                }
                shouldProceed(data, strings)
            } catch (e: Exception) {
                Logger.error(PostCommentHelper::class.java.simpleName, e.message)
            }
        }

        val commonMap = EmojiCodeMap.emojiCodes
        resolveEmojiResources(commonMap) { data, strings ->
            TextEmojiParser.registerTexts(TextEmojiParser.getEmojiMap(), strings, data)
        }

        val collectMap = HstEmojiMap.ThumbEmojiCodes
        resolveEmojiResources(collectMap) { data, strings ->
            TextEmojiParser.registerEmojis(TextEmojiParser.getEmojiMap(), strings, data)
        }
    }


    /**
     * 初始化默认最大行数
     */
    fun updateMaxLines() {
        // Landscape limits the editor to 2 lines; any other orientation allows 6.
        maxLines = if (impl.act.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 6
    }

    /**
     * 设置输入框
     */
    fun setupEditText(editTextJumpCallBack: HtmlRenderListener? = null) {
        impl.editText.let {
            // With horizontal scrolling off, text wraps, so the max line count applies.
            it.setHorizontallyScrolling(false)
            it.setMaxLines(maxLines)
            SkinUtils.applyHintColor(it, R.color.hszq_text_hint2)
            // The wrapper forwards events to the optional listener and also opens or closes the
            // weibo editor page.
            it.setEditTextAtUtilJumpListener(EditTextJumpCallback(editTextJumpCallBack,this))
        }

        // 配置表情面板
        impl.emojiLayout?.let {
            it.setEditTextSmile(impl.editText)
            // A saved position of -1 leaves the layout's current mode unchanged.
            val mode = WeiboConfig.lastPosition
            if (mode != -1) {
                it.setCurrentMode(mode)
            }

            it.setCollectEnable(true)
            it.setActivity(impl.act)

            //监听EmojiLayout的模式改变
            it.setOnModeChangeListener { mode: Int -> impl.editText.requestFocus() }
        }
    }
    /**
     * For start and finish it calls the outer listener first and then the weibo helper; reset is
     * only forwarded.
     */
    private class EditTextJumpCallback constructor(private val listener: HtmlRenderListener?, private val helper:PostCommentHelper): HtmlRenderListener {
        override fun onStart() {
             this.listener?.onStart()
            ProviderHub.getWeiboHelper().openWeiboEditor(helper.impl.act)
        }

        override fun onFinish() {
            this.listener?.onFinish()
            ProviderHub.getWeiboHelper().closeWeiboPage(helper.impl.act)

        }

        override fun onReset() {

            this.listener?.onReset()
        }
    }
    /**
     * 显示或隐藏表情面板
     */
    fun setEmojiPanelShown(isShow: Boolean) {
        if (!impl.isRunning()) {
            return
        }
        // When showing, the keyboard is hidden first and the panel appears 200 ms later. When
        // hiding, the panel goes at once, focus returns to the editor and the keyboard opens after
        // 100 ms.
        if (isShow) {
            //隐藏输入法
            closeKeyboard()
            //显示表情面板
            HandlerUtil.postDelayed({
                impl.emojiLayout?.let {
                    it.setVisibility(View.VISIBLE)
                }
                impl.emojiButton.setImageResource(R.drawable.compose_emoticonbutton_background_edit)
                impl.editText.requestFocus()
            }, 200)
        } else {
            impl.emojiLayout?.let { it.setVisibility(View.GONE) }
            impl.emojiButton.setImageResource(R.drawable.compose_emoticonbutton_background_auto)
            impl.editText.requestFocus()
            //显示输入法
            HandlerUtil.postDelayed({ openKeyboard() }, 100)
        }
    }

    fun hideEmojiPanelLater() {
        // Posting to the editor's message queue defers hiding until the editor's pending work has
        // run.
        impl.editText.post { setEmojiPanelShown(false) }
    }

    /**
     * An empty selection hides the preview; otherwise only the entry at index 0 is loaded into the
     * preview image.
     */
    fun refreshSelectedImages() {
        val viewModel = impl.viewModel
        if (viewModel.getSelectedImgList().isEmpty()) {
            impl.flEmojiShow.visibility = View.GONE
            return
        }
        impl.flEmojiShow.visibility = View.VISIBLE
        var img = viewModel.getSelectedImgList()[0] as ImageInfo

        ImageLoaderHolder.getLoader().loadFile(impl.ivEmojiShow, img.file)
    }

    fun refreshStockInfo() {
        val viewModel = impl.viewModel
        val stockInfo = viewModel.getStockInfo()
        // Idea type 3 skips stock binding entirely, as does a null stock info.
        if (stockInfo != null && viewModel.getIdeaType() != 3) {
            viewModel.bindStockInfoToEdit(stockInfo)
            when (stockInfo.dataType) {
                // Data types 10003 and 10004 are also queried through querySimpleByWarrantCode,
                // and StockCallback rebinds the result. Other types keep only the local binding.
                10003, 10004 -> {
                    ApiProvider.getStockQuoteApi().querySimpleByWarrantCode(
                        stockInfo.stockCode,
                        stockInfo.dataType
                    ).subscribe(StockCallback(viewModel))
                }
            }
        }
    }


    class StockCallback(private val model: PostCommentViewModel) :
        ResultObserver<StockEntity>() {
        /**
         * Returns early if the app's current available activity is finishing. Otherwise it builds
         * a StockBaseInfo from the response's type, name and security code and binds it.
         */
        override fun onResult(bean: StockEntity) {
            if (AppGlobals.getCurrentAvailableActivity2().isFinishing) {
                return
            }
            val stockInfo = StockBaseInfo()
            stockInfo.dataType = bean.dataType
            stockInfo.stockName = bean.name
            stockInfo.stockCode = bean.securityCode
            model.bindStockInfoToEdit(stockInfo)
        }
    }

    fun onActResultStock(data: Intent, str: String) {
        val extras = data.extras
        if (extras != null) {
            // A "stock" extra that is missing or is not a StockBaseInfo reaches
            // bindStockInfoToEdit as null. Intents without extras cause no call.
            val stockBaseInfo = extras.getParcelable<Parcelable>("stock") as? StockBaseInfo
            impl.viewModel.bindStockInfoToEdit(stockBaseInfo)
        }
    }


    fun onActResultMention(data: Intent, realText: String) {
        val mention = data.getStringExtra("mention")

        // A missing or empty mention leaves the editor unchanged.
        if (TextUtils.isEmpty(mention)) {
            return
        }

        val editText = impl.editText

        // The bean carries only the user name, which the editor resolves into an at-mention.
        val bean = AtUserResult()
        bean.setUser_name(mention)
        editText.resolveAtResult(bean)
    }


    /**
     * 关闭编辑框
     */
    fun closeEditor() {
        // The keyboard is hidden first. When the screen is running, the status bar turns
        // transparent and the blank space is hidden; then the activity finishes with no enter
        // animation and the bottom exit animation.
        closeKeyboard()
        if (impl.isRunning()) {
            ActivityHelper.setStatusBarColor(impl.act, ResourceUtils.getColor(R.color.transparent))
            impl.blankSpace.alpha = 0F
            impl.act.finish()
            impl.act.overridePendingTransition(0, R.anim.anim_exit_from_bottom)
        }
    }

}
