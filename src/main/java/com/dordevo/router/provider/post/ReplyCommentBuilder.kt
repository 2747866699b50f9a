/*
 * Collects the settings for replying to a comment through chained setters. Each setter stores one
 * value and returns the same builder, so calls can be linked, and the getters read the values
 * back. Nothing is checked or combined, so any field that is never set keeps its default.
 */
package com.dordevo.router.provider.post

class ReplyCommentBuilder {

    private var commentObjStr: String? = null
    private var commentType: String? = null
    private var marketType: String? = null
    private var gioFrom: String = ""
    /**
     * Stays -1 until setPosition is called.
     */
    private var position: Int = -1

    fun getCommentObjStr(): String? = commentObjStr
    fun getCommentType(): String? = commentType
    fun getMarketType(): String? = marketType
    fun getGioFrom(): String = gioFrom
    fun getPosition(): Int = position

    fun setCommentObjStr(commentObjStr: String?): ReplyCommentBuilder {
        this.commentObjStr = commentObjStr
        return this
    }

    fun setCommentType(commentType: String?): ReplyCommentBuilder {
        this.commentType = commentType
        return this
    }

    fun setGioFrom(gioFrom: String): ReplyCommentBuilder {
        this.gioFrom = gioFrom
        return this
    }

    fun setMarketType(marketType: String?): ReplyCommentBuilder {
        this.marketType = marketType
        return this
    }

    fun setPosition(position: Int): ReplyCommentBuilder {
        this.position = position
        return this
    }
}
