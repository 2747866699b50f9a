/*
 * Holds one vote as a serializable data class: question, counts, participation flags, the option
 * ids already submitted and its VoteOption list.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

import java.io.Serializable

/**
 * Every field is nullable and mutable; the two times and the timestamp are kept as strings.
 */
data class VoteInfoBean(
    // id
    var id: String ?,
    // 问题信息
    var content: String ?,
    // 投票模式
    var type: Int ?,
    // 参与人数
    var joinCount: Int ?,
    // 是否支持参与
    var isSupportJoin: Boolean ?,
    // 是否结束？
    var isJoinEnd: Boolean ?,

    // 是否已经参与？
    var isJoin: Boolean ?,

    //已经提交的那些选项
    var joinVoteOptionId: MutableList<Int>?,

    // 投票选项
    var voteOptions: MutableList<VoteOption> ?,

    /**
     * 开始投票时间
     */
    var onlineDate: String?,
    /**
     * 结束投票时间
     */
    var offlineDate: String?,
    /**
     * 系统当前时间戳
     */
    var currentTimeMillis: String?

): IBean, Serializable
