package com.hs.kmp.baselib.cache

sealed class CacheId {

    protected val prefix = "hs_cache"

    abstract val id: String

    // Two cache ids are the same when they resolve to the same storage id
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheId) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    class DEFAULT : CacheId() {
        override val id: String = "${prefix}_default"
    }

    /**
     * Each user gets a separate store: userId "42" resolves to "hs_cache_user_42", so equal
     * userIds share one store.
     */
    class USER(private val userId: String) : CacheId() {
        override val id: String = "${prefix}_user_$userId"
    }

}
