/*
 * A bottom dialog that shows an HTML string in a TextView. newInstance puts the string and title
 * into the arguments. handleBundle reads them back, and initViews fixes the height, turns on link
 * handling and renders. Rendering inserts break tags after headings, tables, pre and blockquote.
 * It replaces hr tags with a row of box-drawing characters sized to the view width and colored
 * like the text, then parses the result with Html.fromHtml. showSafely closes any dialog already
 * shown under its fixed tag before showing a new one. The show overrides skip the call when a
 * fragment with the tag is already added, and they swallow exceptions.
 */
package com.hs.quotes.detail.tab.option

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.hs.quotes.detail.R
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.draledor.common.tools.getDefault
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import kotlin.text.Regex

/**
 * 显示Markdown内容的底部弹出窗口
 * 继承BottomDialogFragment实现
 *
 */
class MarkdownDisplayDialogFragment : BottomDialogFragment() {

    companion object {
        /**
         * These keys are written in newInstance and read in handleBundle, so both places must use
         * the same constants.
         */
        private const val ARG_MARKDOWN_CONTENT = "markdown_content"
        private const val ARG_DOCUMENT_TITLE = "document_title"

        /**
         * 创建Markdown显示对话框
         *
         * @param markdownContent Markdown内容
         * @param title 文档标题（可选）
         * @return MarkdownDisplayDialogFragment实例
         */
        fun newInstance(
            markdownContent: String,
            title: String?
        ): MarkdownDisplayDialogFragment {
            return MarkdownDisplayDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MARKDOWN_CONTENT, markdownContent)
                    putString(ARG_DOCUMENT_TITLE, title)
                }
            }
        }

        /**
         * 安全地显示MarkdownDisplayDialogFragment
         *
         * @param fragmentManager FragmentManager实例
         * @param markdownContent Markdown内容
         * @param title 文档标题（可选）
         */
        fun showSafely(
            fragmentManager: FragmentManager,
            markdownContent: String,
            title: String?
        ) {
            // 检查是否已经有一个实例在显示
            val existingFragment = fragmentManager.findFragmentByTag("MarkdownDisplayDialog")
            // executePendingTransactions finishes removing the old dialog right away. Without it,
            // the overridden show below would still find an added fragment under the same tag and
            // return without showing.
            if (existingFragment != null && existingFragment.isAdded) {
                // 如果已存在，先关闭它
                if (existingFragment is MarkdownDisplayDialogFragment) {
                    existingFragment.dismissAllowingStateLoss()
                    fragmentManager.executePendingTransactions()
                }
            }

            // 创建新的Fragment实例
            val dialog = newInstance(markdownContent, title)

            // 使用安全的show调用
            try {
                // Exceptions from show are caught and dropped; reading e.message has no effect.
                dialog.show(fragmentManager, "MarkdownDisplayDialog")
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * Empty until handleBundle fills it from the arguments, or until updateContent replaces it.
     */
    private var markdownContent: String = ""
    private var documentTitle: String? = null

    /**
     * Nullable and cleared in onDestroyView. Every use goes through ?., so rendering with no view
     * changes nothing on screen.
     */
    private var contentView: TextView? = null
    private var progressBar: ProgressBar? = null

    override fun getTopLayoutId(): Int = R.layout.fragment_kmp_markdown_display_top

    override fun getContentLayoutId(): Int = R.layout.fragment_kmp_markdown_display

    override fun handleBundle(arguments: Bundle) {

        // A missing key gives an empty string, while a missing title stays null.
        markdownContent = arguments.getString(ARG_MARKDOWN_CONTENT, "")
        documentTitle = arguments.getString(ARG_DOCUMENT_TITLE)


    }

    override fun initTitle(topView: View) {
        // Tapping the divider in the top layout closes the dialog.
        topView.findViewById<View>(R.id.divider)?.onMultiClickWithDefaults {
            dismiss()
        }
    }

    override fun initViews(viewGroup: View) {
        // 初始化视图组件
        contentView = viewGroup.findViewById(R.id.tvMarkdownContent)
        progressBar = viewGroup.findViewById(R.id.progressBar)

        // The content height is set before the render runs, and link handling is turned on before
        // the text is assigned.
        dividerView?.visibility = View.GONE
        // 设置内容区域的固定高度
        setContentHeight(viewGroup)

        // 启用链接跳转功能
        enableLinkMovement()

        // 加载并显示内容
        renderContent()
    }

    override fun onDestroyView() {
        // 清理资源，避免内存泄漏
        contentView = null
        // Dropping the view references lets the destroyed views be released while the fragment
        // instance lives on.
        progressBar = null
        super.onDestroyView()
    }

    override fun show(manager: FragmentManager, tag: String?) {

        val existingFragment = manager.findFragmentByTag(tag)
        // A fragment already added under this tag makes the call return early, so repeated calls
        // do not stack dialogs.
        if (existingFragment != null && existingFragment.isAdded) {
            return
        }

        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.message
        }

    }

    override fun showNow(manager: FragmentManager, tag: String?) {

        val existingFragment = manager.findFragmentByTag(tag)
        if (existingFragment != null && existingFragment.isAdded) {
            return
        }


        try {
            // Same duplicate check as show, but showNow commits the transaction synchronously.
            super.showNow(manager, tag)
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 渲染Markdown内容到HTML
     */
    private fun renderContent() {
        val content = markdownContent.getDefault()

        try {
            // Rendering is synchronous, so the progress bar is hidden at once.
            progressBar?.visibility = View.GONE
            contentView?.visibility = View.VISIBLE

            val html = convertMarkdownToHtml(content)


            // On API 24 and above the separator flags add line breaks around div, p, list and
            // list-item blocks; older versions use the one-argument form.
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 使用更宽松的HTML解析选项
                Html.fromHtml(
                    html,
                    Html.FROM_HTML_MODE_COMPACT or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                )
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }

            contentView?.text = spanned

            // 强制重新布局
            contentView?.requestLayout()
            contentView?.invalidate()
        } catch (e: Exception) {
            // Any failure while converting or parsing replaces the text with a warning that
            // includes the exception message.
            showError("内容加载失败: ${e.message}")
        }
    }

    /**
     * 构建分隔线字符串
     * 根据TextView的实际宽度动态生成分隔线
     */
    private fun buildDividerLine(): String {
        // Example: width 1000 with padding 20+20 gives 960; at a glyph width of 24 that makes 40
        // characters. The count is clamped to 10..100. A zero glyph width gives Infinity, which
        // toInt turns into Int.MAX_VALUE, so the count becomes 100.
        return try {
            contentView?.let { textView ->
                // 计算分隔线应该有的长度
                val textViewWidth = textView.width -
                        textView.paddingLeft - textView.paddingRight

                // 如果宽度无效，使用默认值
                val effectiveWidth = if (textViewWidth <= 0) {
                    // 基于屏幕宽度计算合理长度
                    val screenWidth = resources.displayMetrics.widthPixels
                    // Before layout the width is 0, so the fallback is the screen width minus
                    // 32dp. Example: 1080 - 96 = 984 at density 3.
                    val padding = (32 * resources.displayMetrics.density).toInt()
                    screenWidth - padding
                } else {
                    textViewWidth
                }

                // 使用字符测量来计算需要多少个字符
                val paint = textView.paint
                val charWidth = paint.measureText("─")

                // 计算需要的字符数（至少10个，最多100个）
                val charCount = (effectiveWidth / charWidth).toInt().coerceIn(10, 100)

                "─".repeat(charCount)
            } ?: "─".repeat(30) // 默认30个字符
        } catch (e: Exception) {
            "─".repeat(30) // 出错时使用默认值
        }
    }

    /**
     * 获取文本颜色的十六进制值
     */
    private fun getTextColorHex(): String {
        // The mask drops the alpha byte, e.g. 0xFF336699 becomes "#336699"; with no view the
        // fallback is "#666666".
        return try {
            contentView?.let { textView ->
                val colorInt = textView.currentTextColor
                "#%06X".format(0xFFFFFF and colorInt)
            } ?: "#666666"
        } catch (e: Exception) {
            "#666666"
        }
    }

    /**
     * 设置内容区域的固定高度为屏幕的5/6
     */
    private fun setContentHeight(view: View) {
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        // Integer math: a 2400-pixel screen gives 2000.
        val targetHeight = (screenHeight * 5) / 6

        val layoutParams = view.layoutParams
        layoutParams?.height = targetHeight
        // When the view has no layout params, new MATCH_PARENT params with the target height are
        // created.
        view.layoutParams = layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            targetHeight
        )
    }

    /**
     * 处理HTML，显示分隔线和空行
     */
    private fun convertMarkdownToHtml(markdown: String): String {
        var html = markdown
        val textColor = getTextColorHex()
        val dividerLine = buildDividerLine()

        // The replacements match exact, case-sensitive strings, so only these two hr spellings and
        // the listed closing tags are changed.
        html = html
            .replace("</p>", "</p>") // 保持段落结构
            // 处理水平分隔线
            .replace("<hr />", "<br/><font color='$textColor'>${dividerLine}</font><br/><br/>")
            .replace("<hr/>", "<br/><font color='$textColor'>${dividerLine}</font><br/><br/>")
            // 确保各级标题后有空行
            .replace("</h1>", "</h1><br/>")
            .replace("</h2>", "</h2><br/>")
            .replace("</h3>", "</h3><br/>")
            .replace("</h4>", "</h4><br/>")
            .replace("</h5>", "</h5><br/>")
            .replace("</h6>", "</h6><br/>")
            // 表格后和代码块后添加空行
            .replace("</table>", "</table><br/><br/>")
            .replace("</pre>", "</pre><br/>")
            .replace("</blockquote>", "</blockquote><br/>")

        // 避免过多的连续空行
        html = html.replace(Regex("<br/>\\s*<br/>\\s*<br/>"), "<br/><br/>")

        // The earlier regex runs one pass: four breaks in a row become three, because only the
        // first three are collapsed to two.
        return html
    }

    /**
     * 启用链接跳转功能
     *
     * 设置TextView的movement method以处理HTML链接的点击
     * 启用文本选择功能
     */
    private fun enableLinkMovement() {
        contentView?.apply {
            // LinkMovementMethod makes the anchors from fromHtml clickable, and the text stays
            // selectable.
            movementMethod = android.text.method.LinkMovementMethod.getInstance()
            setTextIsSelectable(true)
        }
    }

    /**
     * 显示错误信息
     */
    private fun showError(message: String) {
        // Applies the same visibility as a successful render, so the message is always shown in
        // the content view.
        progressBar?.visibility = View.GONE
        contentView?.visibility = View.VISIBLE
        contentView?.text = "⚠️ $message"
    }

    /**
     * 更新Markdown内容
     *
     * @param newContent 新的Markdown内容
     * @param newTitle 新的文档标题（可选）
     */
    fun updateContent(newContent: String, newTitle: String? = null) {
        // The new content is stored before rendering. If the view does not exist yet, nothing is
        // drawn now, and initViews renders the stored content later.
        markdownContent = newContent
        documentTitle = newTitle

        // 重新渲染
        renderContent()
    }
}
