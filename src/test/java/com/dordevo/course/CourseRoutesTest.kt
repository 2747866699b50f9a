package com.dordevo.course

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import app.course.CourseLessonAdapter
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.course.bean.CourseInfo
import com.dordevo.course.ui.CourseDetailUI
import com.dordevo.config.AppConfigInitializer
import com.dordevo.course.ui.HsCourseContainerFragment
import com.dordevo.player.view.SuperVideoPlayer
import com.draledor.controls.listview.SimulateListView
import com.draledor.stock.tool.StringUtils2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The course module's routes open their pages (the course page with the server's course); the lesson list shows each lesson's progress by its rule. */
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

    @Test
    fun theCoursePathOpensTheCoursePage() {
        val learning = ARouter.getInstance().build("/learning/draledorLearningHome")
        LogisticsCenter.completion(learning)
        assertEquals(HsCourseContainerFragment::class.java, learning.destination)

        // The page shows the course the server answers (a page that only opened would show the error state when
        // the request fails early, and pass or fail by how fast the network answers).
        val answer = File(data.root, "POST/cms/course/getCourseInfo.json")
        answer.parentFile.mkdirs()
        answer.writeText("""{"ro":{"ok":true,"respCode":"0000"},"data":{"cmsCourse":{"courseName":"Options basics",""" +
            """"lecturerName":"Ann"},"itemList":[{"id":"a","itemName":"Calls","itemFileTime":"05:00"},""" +
            """{"id":"b","itemName":"Puts","itemFileTime":"04:00"}]}}""")
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()
        AppConfigInitializer.applyBuildConfig()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val postcard = ARouter.getInstance().build("/course/course_detail")
        LogisticsCenter.completion(postcard)
        val intent = Intent(host, postcard.destination).putExtra(CourseDetailUI.EXTRA_COURSE_ID, "7")
        val page = Robolectric.buildActivity(CourseDetailUI::class.java, intent).setup().get()
        val lessons = page.findViewById<SimulateListView>(R.id.lesson_list)
        for (i in 0 until 400) { // up to 20 s: the first app start in a fresh test JVM is slow
            if (lessons.childCount > 0) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(page.findViewById<FrameLayout>(R.id.video_player) is SuperVideoPlayer)
        assertTrue(lessons.isShown)
        assertEquals("Options basics", page.findViewById<TextView>(R.id.courseName).text.toString())
        assertEquals(listOf("01.Calls", "02.Puts"), (0 until lessons.childCount).map { lessons.getChildAt(it).findViewById<TextView>(R.id.lesson_name).text.toString() })
    }

    @Test
    fun aLessonShowsItsProgressRoundedAtTheEnds() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun lesson(id: String) = CourseInfo.DataBean.ItemListBean().apply { this.id = id; itemName = id; itemFileTime = "05:00" }
        // 290 of 300 seconds is 96%: from there on a lesson counts as seen through; a started lesson shows at least 1%.
        StringUtils2.putFloatValue(host, "PLAYED_TIME_b", 290f)
        StringUtils2.putFloatValue(host, "ALL_TIME_b", 300f)
        StringUtils2.putFloatValue(host, "PLAYED_TIME_c", 1f)
        StringUtils2.putFloatValue(host, "ALL_TIME_c", 300f)
        val list = SimulateListView(host)
        list.setAdapter(CourseLessonAdapter(host, mutableListOf(lesson("a"), lesson("b"), lesson("c"))))
        val progress = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.playedPercentage).text.toString() }
        assertEquals(listOf(host.getString(R.string.unplayed), host.getString(R.string.played_percentage, "100%"),
            host.getString(R.string.played_percentage, "1%")), progress)
    }
}
