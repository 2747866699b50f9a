package com.draledor.stock.ui.information

import android.os.Looper
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.TextView
import brokerserver.BrokerServer
import com.dordevo.community.R
import com.dordevo.config.AppConfigInitializer
import com.draledor.controls.tagflow.TagFlowLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The college page shows the server's course categories as tags and its courses; one tag or "all" is selected at a time. */
@RunWith(RobolectricTestRunner::class)
class HsCollegeUITest {

    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun answer(path: String, json: String) =
        File(data.root, path).apply { parentFile.mkdirs() }.writeText(json)

    @Test
    fun thePageShowsTheServersCategoriesAndCourses() {
        answer("POST/cms/course/getCourseTypeList.json", """{"ro":{"ok":true,"respCode":"0000"},"data":[""" +
            """{"typeCode":"opt","typeName":"Options"},{"typeCode":"us","typeName":"US stocks"}]}""")
        answer("POST/cms/course/getCourseList.json", """{"ro":{"ok":true,"respCode":"0000"},"data":[""" +
            """{"id":"1","courseName":"Calls","lecturerName":"Ann"}]}""")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()

        val page = Robolectric.buildActivity(HsCollegeUI::class.java).setup().get()
        val tags = page.findViewById<TagFlowLayout>(R.id.tags)
        val list = page.findViewById<ListView>(R.id.listView)
        val courses = (list.adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: list.adapter
        for (i in 0 until 400) { // up to 20 s: the first app start in a fresh test JVM is slow
            if (tags.childCount > 0 && courses.count > 0) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(listOf("Options", "US stocks"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        assertEquals("Calls", list.adapter.getView(0, null, list).findViewById<TextView>(R.id.tv_course_name).text.toString())

        val all = page.findViewById<TextView>(R.id.tag_all)
        tags.getChildAt(1).performClick()
        assertTrue(tags.getChildAt(1).isSelected)
        assertFalse(all.isSelected)
        all.performClick()
        assertTrue(all.isSelected)
        assertFalse(tags.getChildAt(1).isSelected)
    }
}
