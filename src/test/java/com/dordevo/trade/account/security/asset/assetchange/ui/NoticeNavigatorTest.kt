package com.dordevo.trade.account.security.asset.assetchange.ui

import android.app.Activity
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tapping an asset-change notice of the security asset panel. */
@RunWith(RobolectricTestRunner::class)
class NoticeNavigatorTest {

    @Test
    fun expiringBullBearNoticeOpensTheListInHongKongDollars() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val notice = StockExtNotice(null, "1", "60001", StockExtNotice.CC_EXPIRE_NOTICE, null, null)
        NoticeNavigator.navigateToDetails(notice, from)
        val args = shadowOf(from).nextStartedActivity.getBundleExtra("target_bundle")!!
        // CBBCFragment labels the total by this code: "K" is the Hong Kong dollar, "P" the US dollar
        assertEquals("K", args.getString("exchangeType"))
    }
}
