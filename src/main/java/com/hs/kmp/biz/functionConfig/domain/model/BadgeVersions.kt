/*
 * Pairs two Long-keyed maps: an Int version and a showable-now flag per key.
 */
package com.hs.kmp.biz.functionConfig.domain.model

data class BadgeVersions(
    val versions: Map<Long, Int>,
    val showableNow: Map<Long, Boolean>,
)
