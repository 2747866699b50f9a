package com.dordevo.message_center.adapter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.dordevo.message_center.bean.MessageListtBean
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A stock-notice row (message type 14) reused for a notice without a picture shows none. */
@RunWith(RobolectricTestRunner::class)
class StockNoticeHolderTest {
    private fun notice(id: String, image: String?) = MessageListtBean.MessagecontentData().apply {
        msgId = id; title = "Notice $id"; content = "Text $id"; stockCode = "00700"; stockName = "Acme"; dataType = 20000; titleImg = image
    }

    @Test
    fun aRecycledRowDropsTheEarlierPicture() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = listOf(notice("m1", "http://127.0.0.1:9/m1.png"), notice("m2", null))
        val listener = object : MessageListAdapter.OnItemClickListener { override fun onItemClick(view: View, position: Int) {} }
        val adapter = MessageListAdapter(activity, listener, data, 14)
        // The list binds the row of the first notice, then hands the same row to the second, as a scroll does.
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 14) as StockNoticeHolder
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // The first notice's load, which fails, would have ended by now.
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNull(holder.noticeImage.drawable)
    }
}
