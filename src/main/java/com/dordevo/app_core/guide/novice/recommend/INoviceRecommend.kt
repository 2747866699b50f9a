/*
 * Contract a recommendation screen implements so its item views can report follow clicks.
 */
package com.dordevo.app_core.guide.novice.recommend

import com.draledor.stock.weibo.api.bean.ForumUser

interface INoviceRecommend {

    /**
     * 点击了关注按钮
     */
    fun clickFollow(user: ForumUser)

    /**
     * 点击了本地的整体关注按钮
     */
    fun clickLocalFollow(tagName: String, uid: String)

}
