/*
 * A CommentBuilder that adds subType. It overrides most setters to return LiveCommentBuilder, so a
 * chain keeps access to setSubType.
 */
package com.dordevo.router.provider.post

import android.os.Bundle

/**
 * 直播评论专用builder
 *
 */
class LiveCommentBuilder : CommentBuilder() {
    /**
     * Null until setSubType is called.
     */
    var subType: String? = null
        private set

    fun setSubType(subType: String?): LiveCommentBuilder {
        this.subType = subType
        return this
    }

    /**
     * Each override only calls super, so the stored value is the same. Only the return type
     * narrows.
     */
    override fun setCommentType(commentType: String?): LiveCommentBuilder {
        super.setCommentType(commentType)
        return this
    }

    override fun setExtraString(extraString: String?): LiveCommentBuilder {
        super.setExtraString(extraString)
        return this
    }

    override fun setExtras(extras: Bundle?): LiveCommentBuilder {
        super.setExtras(extras)
        return this
    }

    override fun setGioFrom(gioFrom: String): LiveCommentBuilder {
        super.setGioFrom(gioFrom)
        return this
    }

    override fun setMarketType(marketType: String?): LiveCommentBuilder {
        super.setMarketType(marketType)
        return this
    }

    /**
     * setId is not overridden and returns CommentBuilder, so in a chain setSubType must come
     * before setId.
     */
    override fun setPosition(position: Int): LiveCommentBuilder {
        super.setPosition(position)
        return this
    }

    override fun setStatusObjStr(statusObjStr: String?): LiveCommentBuilder {
        super.setStatusObjStr(statusObjStr)
        return this
    }
}
