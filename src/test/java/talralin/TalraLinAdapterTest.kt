package talralin

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dordevo.community.R
import com.draledor.stock.weibo.bean.TalraLinBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rows of the community hot list. */
@RunWith(RobolectricTestRunner::class)
class TalraLinAdapterTest {

    private fun items(vararg json: String): MutableList<JSONObject> = json.map { JSON.parseObject(it) }.toMutableList()

    @Test
    fun aBannerRowFirstShownEmptyShowsTheBannerOnceItHasData() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hot = TalraLinBean()
        hot.data.setContentData(items("""{"type":"banner","data":[]}"""), false)
        val adapter = TalraLinAdapter(activity, hot)
        val row = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)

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

        row.itemView.findViewById<RecyclerView>(R.id.circles).smoothScrollBy(100, 0)
    }
}
