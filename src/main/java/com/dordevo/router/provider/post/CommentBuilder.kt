/*
 * An open, fluent builder of comment options. Each setter stores one value and returns this, so
 * calls chain. Other code can read the properties but can write them only through the setters.
 */
package com.dordevo.router.provider.post

import android.os.Bundle

/**
 * The class and its setters are open, so a subclass can override a setter to return its own type
 * and keep a chain typed as that subclass.
 */
open class CommentBuilder {
    var commentType: String? = null
        private set
    var extraString: String? = null
        private set
    var extras: Bundle? = null
        private set
    var id: String? = null
        private set
    var statusObjStr: String? = null
        private set
    var marketType: String? = null
        private set
    /**
     * gioFrom starts empty and can never be null; the other string fields and extras start as
     * null.
     */
    var gioFrom: String = ""
        private set
    /**
     * Stays -1 when setPosition is never called.
     */
    var position: Int = -1
        private set

    open fun setGioFrom(gioFrom: String): CommentBuilder {
        this.gioFrom = gioFrom
        return this
    }
    open fun setCommentType(commentType: String?): CommentBuilder {
        this.commentType = commentType
        return this
    }

    open fun setExtraString(extraString: String?): CommentBuilder {
        this.extraString = extraString
        return this
    }

    open fun setExtras(extras: Bundle?): CommentBuilder {
        this.extras = extras
        return this
    }

    open fun setId(id: String?): CommentBuilder {
        this.id = id
        return this
    }

    open fun setStatusObjStr(statusObjStr: String?): CommentBuilder {
        this.statusObjStr = statusObjStr
        return this
    }

    open fun setPosition(position: Int): CommentBuilder {
        this.position = position
        return this
    }

    open fun setMarketType(marketType: String?): CommentBuilder {
        this.marketType = marketType
        return this
    }

}
