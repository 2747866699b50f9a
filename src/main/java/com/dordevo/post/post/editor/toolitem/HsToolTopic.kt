/*
 * Fires the stored topic strategy whenever the styled range of the edit text is exactly a single
 * "#"; selection updates and state refresh do nothing.
 */
package com.dordevo.post.post.editor.toolitem

import post.richtext.BoldStyleBase
import strategy.ToolStrategy

class HsToolTopic: BoldStyleBase() {

    private var topicStrategy: ToolStrategy?=null

    override fun applyStyle(start: Int, end: Int) {
        editText?.let {
            val content = it.editableText
            if (end > content.length) return //防止溢出
            // Empty or reversed ranges stop here, so substring never gets an end before its start.
            if (end <= start) return
            val selectedStr = content.toString().substring(start, end)
            // 输入 # 时触发话题策略
            if (selectedStr == "#") {
                topicStrategy?.execute()
            }
        }
    }

    companion object {

    }

    override fun updateSelection(selStart: Int, selEnd: Int) {}

    override fun refreshState() {
    }

    fun setTopicStrategy(atStrategy: ToolStrategy) {
        topicStrategy = atStrategy
    }

}
