/*
 * Holds the result of a post action: a success flag that may be null, a type string and an
 * optional response.
 */
package com.dordevo.router.provider.post

import com.draledor.common.domain.IBean

data class PostCallbackBean(
    var success: Boolean?,
    var type: String?,
    var response: PostResponse? = null
) : IBean {
    /**
     * The two values defined for type.
     */
    companion object {
        const val POST_CALL_BACK_TYPE_POST_COMMENT = "post_comment"
        const val POST_CALL_BACK_TYPE_POST_IDEA = "post_idea"
    }
}
