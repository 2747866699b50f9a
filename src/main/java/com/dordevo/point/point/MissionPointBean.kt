/*
 * Immutable holder of eight nullable strings, with every point value kept as text, so callers must
 * parse any number and handle null.
 */
package com.dordevo.point.point

import com.draledor.common.domain.IBean

data class MissionPointBean(
    val sharePost: String?,
    val postComment: String?,
    val post: String?,
    val postArticle: String?,
    val firstSharePost: String?,
    val firstPostComment: String?,
    val firstPost: String?,
    val missionPoint: String?
):IBean
