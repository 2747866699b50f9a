/*
 * Persists a committed option move filter state per scene; load yields null when nothing has been
 * saved for that scene.
 */
package com.hs.kmp.biz.quote.options.filter.domain.repository

import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterState

interface OptionMoveFilterStore {
    fun load(scene: OptionMoveFilterScene): OptionMoveFilterState?

    fun save(scene: OptionMoveFilterScene, state: OptionMoveFilterState)
}
