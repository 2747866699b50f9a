/*
 * Persists filter state per scene as JSON, using the persistent string storage when the user is
 * logged in and an in-memory map otherwise. load and save both derive the key from the scene and
 * check login on each call. As a result, a state saved as a guest is not visible after login, and
 * the reverse also holds. save normalizes the state for its scene before encoding it.
 */
package com.hs.kmp.biz.quote.options.filter.data.local

import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState
import com.hs.kmp.biz.quote.options.filter.domain.repository.OptionMoveFilterStore
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

internal class UserCacheOptionMoveFilterStore(
    private val storage: OptionMoveFilterStringStorage = UserCacheStringStorage(),
    private val json: Json = Json { configureJson() },
    private val isLoggedIn: () -> Boolean = { isUserLoggedIn() },
) : OptionMoveFilterStore {
    // Guest entries last only as long as this instance. clearGuestSession drops one scene's entry
    // and leaves persistent storage untouched.
    private val guestStore = mutableMapOf<String, String>()

    fun clearGuestSession(scene: OptionMoveFilterScene) {
        guestStore.remove(keyFor(scene))
    }

    override fun load(scene: OptionMoveFilterScene): OptionMoveFilterState? {
        val key = keyFor(scene)
        val raw = if (isLoggedIn()) storage.get(key) else guestStore[key]
        return raw
            ?.let { runCatching { json.decodeFromString(OptionMoveFilterCacheDto.serializer(), it) }.getOrNull() }
            ?.toState(scene)
    }

    override fun save(scene: OptionMoveFilterScene, state: OptionMoveFilterState) {
        val raw = json.encodeToString(
            OptionMoveFilterCacheDto.serializer(),
            OptionMoveFilterCacheDto.from(scene, state.normalizedFor(scene)),
        )
        val key = keyFor(scene)
        if (isLoggedIn()) {
            storage.put(key, raw)
        } else {
            guestStore[key] = raw
        }
    }

    private fun keyFor(scene: OptionMoveFilterScene): String {
        return when (scene) {
            OptionMoveFilterScene.MARKET -> OPTION_MOVE_FILTER_MARKET_CACHE_KEY
            OptionMoveFilterScene.UNDERLYING -> OPTION_MOVE_FILTER_UNDERLYING_CACHE_KEY
        }
    }

    private companion object {
        const val OPTION_MOVE_FILTER_MARKET_CACHE_KEY = "us_option_move_filter_market_v1"
        const val OPTION_MOVE_FILTER_UNDERLYING_CACHE_KEY = "us_option_move_filter_underlying_v1"

        fun JsonBuilder.configureJson() {
            // Lets stored payloads with extra fields still decode.
            ignoreUnknownKeys = true
            // Fields equal to their defaults are left out of the stored JSON.
            encodeDefaults = false
        }

        fun isUserLoggedIn(): Boolean {
            return HSLoginStatus.isLoggedIn()
        }
    }
}
