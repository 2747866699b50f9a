/*
 * User card whose focusData is a single ForumUser parsed by convertSelf from the card's JSON
 * string.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * 用户卡
 */
class FocusStatusForUser : FocusStatus<ForumUser?>() {
    override fun convertSelf(data: String?): ForumUser? {
        return JsonUtils2.parseBean(data, ForumUser::class.java)
    }


}
