package com.dordevo.trade.floatball

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The float ball follows the exchange the user trades: P market, HK ("K"), else the A-share "v,t" tab. */
@RunWith(RobolectricTestRunner::class)
class FloatBallMarketTest {

    @Test
    fun exchangeChangeSelectsTheBallMarket() {
        TransFloatBallManager.onExchangeTypeChanged("P")
        assertEquals("P", TransFloatBallManager.getVM().market)
        TransFloatBallManager.onExchangeTypeChanged("K")
        assertEquals("K", TransFloatBallManager.getVM().market)
        TransFloatBallManager.onExchangeTypeChanged("1")
        assertEquals("v,t", TransFloatBallManager.getVM().market)
    }
}
