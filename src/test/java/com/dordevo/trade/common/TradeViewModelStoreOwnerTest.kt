/*
 * The test gets Held twice through providers on the same owner and expects a single instance. It
 * then calls clearStore and expects onCleared to have run and the next request to build a fresh
 * instance.
 */
package com.dordevo.trade.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class TradeViewModelStoreOwnerTest {
    class Held : ViewModel() {
        /**
         * Set by onCleared, so the test can see that clearStore reached the view model.
         */
        var cleared = false
        override fun onCleared() {
            cleared = true
        }
    }

    @Test
    fun heldViewModelIsSharedUntilTheStoreIsCleared() {
        val owner = TradeViewModelStoreOwner()
        val first = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[Held::class.java]
        assertSame(first, ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[Held::class.java])

        owner.clearStore()

        assertTrue(first.cleared)
        assertNotSame(first, ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())[Held::class.java])
    }
}
