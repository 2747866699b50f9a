/*
 * Comment card; convertSelf parses the JSON and, on success, assigns status to
 * status.retweetedStatus before returning.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.dordevo.platformcomm.platform.bean.Comment

/**
 * 评论卡
 */
class FocusStatusForComment : FocusStatus<Comment>() {

    override fun convertSelf(data: String?): Comment? {
        return JsonUtils2.parseBean(data, Comment::class.java)?.apply { status.retweetedStatus = status }
    }
}
