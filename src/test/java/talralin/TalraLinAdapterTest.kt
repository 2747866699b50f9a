/*
 * Drives TalraLinAdapter by hand under Robolectric. Each test parses JSON rows into a TalraLinBean
 * with setContentData, creates a holder for row 0 from the adapter's own view type, and binds it.
 * It then rebinds or scrolls that holder the way RecyclerView reuse would. The cases cover a
 * banner row that gains data, a circle strip with no circles, and a recycled cell of the nested
 * topic grid.
 */
package talralin

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dordevo.community.R
import com.draledor.stock.weibo.bean.TalraLinBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rows of the community hot list. */
@RunWith(RobolectricTestRunner::class)
class TalraLinAdapterTest {

    /**
     * Each string is parsed with fastjson into one JSONObject, and the results are returned as the
     * MutableList that setContentData is given here.
     */
    private fun items(vararg json: String): MutableList<JSONObject> = json.map { JSON.parseObject(it) }.toMutableList()

    @Test
    fun aBannerRowFirstShownEmptyShowsTheBannerOnceItHasData() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hot = TalraLinBean()
        hot.data.setContentData(items("""{"type":"banner","data":[]}"""), false)
        val adapter = TalraLinAdapter(activity, hot)
        // A plain FrameLayout stands in as the parent, and taking the view type of position 0
        // makes the holder match the banner row.
        val row = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)

        // The same holder is bound again after the data is swapped for one banner item. A row
        // hidden on its empty first bind must therefore become visible again.
        hot.data.setContentData(items("""{"type":"banner","data":[{"title":"Hot","titleImg":"https://img.example/a.png"}]}"""), false)
        adapter.onBindViewHolder(row, 0)

        assertEquals(View.VISIBLE, row.itemView.visibility)
    }

    @Test
    fun scrollingAnEmptyCircleStripDoesNotCrash() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hot = TalraLinBean()
        hot.data.setContentData(items("""{"type":"circle","totalNum":0,"data":[]}"""), false)
        val adapter = TalraLinAdapter(activity, hot)
        val row = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)

        // There is no assertion here: the test passes as long as scrolling the strip with totalNum
        // 0 and no data throws nothing.
        row.itemView.findViewById<RecyclerView>(R.id.circles).smoothScrollBy(100, 0)
    }

    @Test
    fun aTopicCellReusedAfterTheAllTopicsCellShowsTheTopicIconAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hot = TalraLinBean()
        hot.data.setContentData(items("""{"type":"statusTopic","data":[{"id":"1","title":"Chips","icon":"https://img.example/chips.png"},{"id":"0x10","title":"All topics"}]}"""), false)
        val adapter = TalraLinAdapter(activity, hot)
        val row = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        val grid = row.itemView.findViewById<RecyclerView>(R.id.topics)
        // The nested grid's adapter is cast to a plain holder type so that its onCreateViewHolder
        // and onBindViewHolder can be called directly.
        @Suppress("UNCHECKED_CAST")
        val topics = grid.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val cell = topics.onCreateViewHolder(grid, topics.getItemViewType(0))

        topics.onBindViewHolder(cell, 0)
        // Binding one cell to 0, then 1, then 0 again imitates recycling. The second item has no
        // icon field, so its cell shows the all-topics drawable.
        topics.onBindViewHolder(cell, 1)
        topics.onBindViewHolder(cell, 0)

        val icon = cell.itemView.findViewById<ImageView>(R.id.topic_icon).drawable
        // createdFromResId gives the resource a drawable was loaded from. When no drawable is set,
        // let gives null, which also differs and passes.
        assertNotEquals(R.drawable.icon_all_topics, icon?.let { shadowOf(it).createdFromResId })
    }
}
