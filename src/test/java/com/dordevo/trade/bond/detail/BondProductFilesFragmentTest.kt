package com.dordevo.trade.bond.detail

import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.dordevo.trade.bond.bean.BondProductFileBean
import com.dordevo.trade.bond.bean.BondProductFileDetailBean
import com.dordevo.trade.bond.vm.BondProductFilesVM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The bond detail page embeds the product-file list with a "limit" of 3 (the full page has none):
 * a longer answer is cut to the limit, a short one is shown whole, and an answer without files
 * leaves the list empty.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BondProductFilesFragmentTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    private fun files(n: Int) = BondProductFileBean(productFile = (1..n).map {
        BondProductFileDetailBean().apply { fileName = "file $it"; uploadTime = "2023-12-2$it"; fileUrl = "/f$it" }
    })

    /** product_id is blank, so the fragment asks the server for nothing; the answer is handed to its model. */
    private fun show(limit: Int?, answer: BondProductFileBean?): BondProductFilesFragment {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = BondProductFilesFragment().apply {
            arguments = Bundle().apply { putString("product_id", ""); limit?.let { putInt("limit", it) } }
        }
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        ViewModelProvider(fragment)[BondProductFilesVM::class.java].list.value = answer
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun embeddedListIsCutToItsLimit() {
        assertEquals(3, show(3, files(10)).adapter.dataSize)
        assertEquals(2, show(3, files(2)).adapter.dataSize)
        assertEquals(10, show(null, files(10)).adapter.dataSize)
    }

    @Test
    fun answerWithoutFilesShowsNoRows() {
        assertEquals(0, show(3, BondProductFileBean(productFile = emptyList())).adapter.dataSize)
        assertEquals(0, show(3, null).adapter.dataSize)
    }

    private companion object {
        const val CONTAINER = 0x7f0a7777
    }
}
