/*
 * Mutable data class implementing IBean where every property is nullable; only the two date
 * strings default to null, so callers may omit them, and joinCount is held as a String rather than
 * a number.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

data class LiveVoteBean(
    var id: Int?,
    var content: String?,
    var type: Int?,
    var joinCount: String?,
    var isSupportJoin: Boolean?,
    var isJoinEnd: Boolean?,
    var isJoin: Boolean?,
    var joinVoteOptionId: List<Int>?,
    var voteOptions: List<VoteOption>?,
    var onlineDate: String? = null,
    var offlineDate: String? = null
) : IBean
