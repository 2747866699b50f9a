/*
 * Recommended-users card whose focusData is a ForumUser list parsed by convertSelf from a JSON
 * array.
 */
package com.draledor.stock.weibo.information.focus.bean

import app.json.JsonUtils2
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * 推荐用户关注
 */
class FocusStatusForRecUser : FocusStatus<List<ForumUser>?>() {
    override fun convertSelf(data: String?): List<ForumUser>? {
        return JsonUtils2.parseArray(data, ForumUser::class.java)
    }
}
