/*
 * Builds an OptionalNewsAdapter with no news, sets its empty state and lays it out in a fixed 1080
 * by 1920 RecyclerView, so the first row is bound and its no-data tip can be read.
 */
package com.dordevo.watchlists

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draledor.common.context.TestAcpApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestAcpApplication::class)
class OptionalNewsAdapterTest {

    /** The watchlist news failed to load and no news is kept: the list's one row tells the user there is no network. */
    @Test
    fun aFailedLoadWithNoNewsShowsTheNoNetworkMessage() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = OptionalNewsAdapter(context, ArrayList(), HashMap(), true)
        // emptyState is set before the adapter is attached, so the first layout already binds that
        // state.
        adapter.emptyState = 1
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // A detached RecyclerView creates no rows until it is measured and laid out; exact specs
        // give it a full screen of room so the first row is built.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val tip = list.getChildAt(0).findViewById<TextView>(R.id.no_data_tip)
        // The safe calls turn a missing tip view into a null that fails the assertion instead of
        // throwing.
        assertEquals(context.getString(R.string.txt_no_network), tip?.text?.toString())
    }
}
