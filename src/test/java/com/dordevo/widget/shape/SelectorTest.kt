/*
 * Checks the selector builder: a drawable made for one state shows only in that state and the
 * default otherwise. Adding a state to a spec replaces an earlier entry for the same attribute,
 * whether plain or negated.
 */
package com.dordevo.widget.shape

import android.app.Application
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectorTest {
    @Test
    fun stateDrawableShowsOnlyInItsStateAndTheDefaultOtherwise() {
        val enabled = ColorDrawable(0xFF1E88E5.toInt())
        val disabled = ColorDrawable(0xFFBDBDBD.toInt())
        val drawable = selector {
            defState { disabled }
            addState(State.ENABLED) { enabled }
        }
        // With state_enabled set, the ENABLED entry matches first.
        drawable.state = intArrayOf(android.R.attr.state_enabled)
        assertSame(enabled, drawable.current)
        // An empty state set matches no entry but the default.
        drawable.state = intArrayOf()
        assertSame(disabled, drawable.current)
    }

    @Test
    fun addingAStateReplacesTheSameStateOrItsNegation() {
        // ENABLED replaces the earlier !ENABLED, so pressed and enabled are each left once, in any
        // order.
        val spec = State.PRESSED + !State.ENABLED + State.ENABLED
        assertEquals(setOf(android.R.attr.state_pressed, android.R.attr.state_enabled), spec.states.toSet())
        // A negated state is stored as the negative attribute id. !PRESSED replaces PRESSED,
        // leaving exactly that one entry.
        assertArrayEquals(intArrayOf(-android.R.attr.state_pressed), (State.PRESSED + !State.PRESSED).states)
    }
}
