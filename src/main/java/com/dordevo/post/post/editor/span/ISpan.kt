/*
 * Lets editor spans of different kinds each produce their HTML.
 */
package com.dordevo.post.post.editor.span

interface ISpan {

    fun getHtml(): String
}
