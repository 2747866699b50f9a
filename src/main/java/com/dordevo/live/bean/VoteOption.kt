/*
 * Holds one vote choice: its id, text and join count.
 */
package com.dordevo.live.bean

import com.draledor.common.domain.IBean

import java.io.Serializable

data class VoteOption(
    var id: String ?,
    var content: String ?,
    var joinCount: Int ?
): IBean, Serializable
