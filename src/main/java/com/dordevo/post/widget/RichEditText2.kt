/*
 * A rich editor built on HsEditText that adds @-mention, stock and topic tools and an optional
 * fixed label at the start of the text. initView installs a tool container whose three tools
 * forward their actions to the HtmlRenderListener as onStart, onFinish and onReset. It also sets
 * click and key listeners that pass cursor placement and deletion through the label helper.
 * showLabel creates that LabelRichEditTextHelper, which the click, key, selection and text methods
 * consult; until it exists they fall back to plain behaviour. Callers feed picker results back
 * through the resolve methods, which insert them via the matching tools.
 */
package com.dordevo.post.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.post.model.AtUserResult
import com.dordevo.post.model.StockModel
import com.dordevo.post.model.TopicModel
import com.dordevo.post.post.editor.HsEditText
import com.dordevo.post.post.editor.entity.AtItem
import com.dordevo.post.post.editor.entity.StockItem
import com.dordevo.post.post.editor.toolitem.HsToolAt
import com.dordevo.post.post.editor.toolitem.HsToolContainer
import com.dordevo.post.post.editor.toolitem.HsToolStock
import com.dordevo.post.post.editor.toolitem.HsToolTopic
import com.dordevo.post.utils.HtmlRenderListener
import com.dordevo.post.utils.LabelRichEditTextHelper
import app.log.Logger
import strategy.ToolStrategy

@Instrumented
open class RichEditText2 @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HsEditText(context, attrs, defStyle) {
    private var atJumpListener: HtmlRenderListener? = null
    private var labelHelper: LabelRichEditTextHelper? = null
    private var clickListener: View.OnClickListener? = null

    /**
     * Each strategy reads atJumpListener when it runs, not when it is built, so a listener set
     * later through setEditTextAtUtilJumpListener still gets the calls; with no listener the tool
     * action does nothing.
     */
    private fun getToolsItems(): HsToolContainer {
        val container = HsToolContainer()
        val atTool = HsToolAt()
        atTool.setAtStrategy(object:ToolStrategy{
            override fun execute() {
                atJumpListener?.onStart()
            }
        })
        container.addToolItem(atTool)

        val stockTool = HsToolStock()
        stockTool.setStockStrategy(object:ToolStrategy{
            override fun execute() {
                atJumpListener?.onFinish()
            }
        })
        container.addToolItem(stockTool)

        val topicTool = HsToolTopic()
        topicTool.setTopicStrategy(object:ToolStrategy{
            override fun execute() {
                atJumpListener?.onReset()
            }
        })
        container.addToolItem(topicTool)

        return container
    }

    override fun initView() {
        super.initView()
        setupWithToolContainer(getToolsItems())
        setOnClickListener {
            // The helper repositions the cursor before the external click callback runs; each step
            // is skipped when its target is null.
            labelHelper?.moveCursorToLabel()
            clickListener?.onClick(this)
        }
        // Consume the delete key while the label must not be removed
        setOnKeyListener { _, keyCode, event ->
            val helper = labelHelper
            // Only key-down DEL events are consumed, and only while the helper forbids deleting
            // the label; returning false lets every other key, and DEL when no label is set,
            // through normally.
            helper != null && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL && !helper.canDeleteLabel()
        }
    }

    fun getRealSelectionStart(): Int{
        // Converts the raw cursor index into one that ignores the label, e.g. a 5-character label
        // and a raw start of 12 give 7; with no label nothing is subtracted.
        return super.getSelectionStart() - (labelHelper?.getLabelText()?.length?:0)
    }

    override fun getRealText(): String {
        // With a label helper present this returns from the function with the helper's version of
        // the text, or an empty string if the editor text is null; super is used only when no
        // label has been set.
        labelHelper?.apply { return text?.let { getRealText(it) }?:"" }
        return super.getRealText()
    }

    fun resolveTopicResult(topicModel: TopicModel) {
    }

    fun resolveAtResult(userModel: AtUserResult) {
        // Every HsToolAt among the tools receives the mention, so the name is inserted once per
        // such tool.
        for (tool in tools) {
            if (tool is HsToolAt) {
                tool.insertAt(AtItem(userModel.user_name))
            }
        }
    }

    fun resolveStockResult(stockModel: StockModel?) {
        // A null stock result is ignored.
        stockModel?.apply {
            for (tool in tools) {
                if (tool is HsToolStock) {
                    tool.insertStock(StockItem(stockModel.keyword, stockModel.name, stockModel.code, stockModel.id))
                }
            }
        }
    }

    @SuppressLint("SoonBlockedPrivateApi", "DiscouragedPrivateApi")
    fun setCursorDrawable(resId: Int) {
        try {
            // Android 10 (API 29) added a public setter for the cursor drawable; older versions
            // need the private TextView field written through reflection.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                setTextCursorDrawable(resId)
            }else {
                val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                field.isAccessible = true
                field[this] = resId
            }
        } catch (e: NoSuchFieldException) {
            Logger.error(RichEditText2::class.java.simpleName, e.message)
        } catch (e: IllegalAccessException) {
            Logger.error(RichEditText2::class.java.simpleName, e.message)
        }
    }

    fun setEditTextAtUtilJumpListener(editTextAtUtilJumpListener: HtmlRenderListener) {
        atJumpListener = editTextAtUtilJumpListener
    }

    fun setOnClickCallBack(onClickCallBack: View.OnClickListener?) {
        this.clickListener = onClickCallBack
    }

    fun showLabel(isShowLabel: Boolean, labelText: String?, span: Any?) {
        // Each call builds a fresh helper, replacing any earlier label state.
        labelHelper = LabelRichEditTextHelper(this).apply { setLabel(isShowLabel, labelText, span) }
    }
}
