/*
 * Keeps tool items in insertion order; addToolItem appends, and both toolList and getTools return
 * the same live list typed read-only.
 */
package com.dordevo.post.post.editor.toolitem

import post.richtext.BoldStyleBase

/**
 * 工具项集合
 */
class HsToolContainer {

    private val tools = mutableListOf<BoldStyleBase>()

    val toolList: List<BoldStyleBase>
        get() = tools

    fun addToolItem(toolItem: BoldStyleBase) {
        tools.add(toolItem)
    }

    fun getTools(): List<BoldStyleBase> = tools
}
