package com.dordevo.course

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.course.ui.CourseDetailUI
import com.dordevo.course.ui.HsCourseContainerFragment
import com.draledor.stock.tool.StringUtils2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The course module's routes: the course page opens from its path and shows the course the server gives. */
@RunWith(RobolectricTestRunner::class)
class CourseRoutesTest {
    @get:Rule
    val data = TemporaryFolder()
    private var server: BrokerServer? = null

    @After
    fun stop() {
        server?.close()
        System.clearProperty("broker.http")
        System.clearProperty("broker.socket")
    }

    private fun answer(path: String, data: String) {
        File(this.data.root, path).apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null},\"data\":$data}"
        )
    }

    @Test
    fun theCoursePathOpensTheCourseWithItsLessons() {
        val learning = ARouter.getInstance().build("/learning/draledorLearningHome")
        LogisticsCenter.completion(learning)
        assertEquals(HsCourseContainerFragment::class.java, learning.destination)

        answer(
            "POST/cms/course/getCourseInfo.json",
            "{\"cmsCourse\":{\"courseName\":\"Options basics\",\"lecturerName\":\"Ann\",\"courseInfo\":\"Calls and puts\"}," +
                "\"itemList\":[{\"id\":\"a\",\"itemName\":\"Calls\",\"itemFileType\":0,\"itemFileTime\":\"05:00\"}," +
                "{\"id\":\"b\",\"itemName\":\"Puts\",\"itemFileType\":0,\"itemFileTime\":\"05:00\"}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Lesson b was watched 290 of 300 seconds: from 96% on a lesson counts as seen through.
        StringUtils2.putFloatValue(host, "PLAYED_TIME_b", 290f)
        StringUtils2.putFloatValue(host, "ALL_TIME_b", 300f)
        val postcard = ARouter.getInstance().build("/course/course_detail")
        LogisticsCenter.completion(postcard)
        val intent = Intent(host, postcard.destination).putExtra(CourseDetailUI.EXTRA_COURSE_ID, "7")
        val page = Robolectric.buildActivity(CourseDetailUI::class.java, intent).setup().visible().get()
        val root = page.window.decorView
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (hasText(root, "02.Puts")) break
            Thread.sleep(50)
        }
        assertTrue(hasText(root, "Options basics"))
        assertTrue(hasText(root, "01.Calls"))
        assertTrue(hasText(root, page.getString(R.string.played_percentage, "100%")))
    }

    private fun hasText(view: View, text: String): Boolean {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return true
        return view is ViewGroup && (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    }
}
