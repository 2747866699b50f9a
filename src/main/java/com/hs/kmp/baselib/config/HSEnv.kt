/*
 * Names the deployment environments as singletons, each with a lowercase name, and of turns a
 * stored name back into one.
 */
package com.hs.kmp.baselib.config

sealed interface HSEnv {

    abstract fun name(): String

    val name: String get() = name()

    data object Daily : HSEnv {
        override fun name(): String = "daily"
    }

    data object Dev : HSEnv {
        override fun name(): String = "dev"
    }

    data object Feature : HSEnv {
        override fun name(): String = "feature"
    }

    data object Uat : HSEnv {
        override fun name(): String = "uat"
    }

    data object Pre : HSEnv {
        override fun name(): String = "pre"
    }

    data object Pro : HSEnv {
        override fun name(): String = "pro"
    }

    companion object {

        // Unknown names fall back to Feature
        fun of(name: String): HSEnv {
            // Matching is exact and case-sensitive against name(), so "pro" gives Pro while "PRO"
            // or "prod" gives the fallback.
            val env = listOf(Daily, Dev, Feature, Uat, Pre, Pro).firstOrNull { it.name() == name }
            return env ?: Feature
        }

    }

}
