/*
 * Drives NewbieGuide on an activity holding a 100×50 target view. GuideLayouts attached to the
 * decor view show which guide page is on screen. One test checks that a labelled guide shows once,
 * places its RelativeGuide below the highlight, records the label, refuses a second show and ends
 * after its only page. The other checks page order, a pre-dismiss listener holding its page until
 * the page is removed by hand, next(false) on the last page, and remove().
 */
package com.draledor.guide

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.draledor.common.context.TestAcpApplication
import com.draledor.guide.core.Controller
import com.draledor.guide.core.GuideLayout
import com.draledor.guide.listener.OnSimpleGuideChangeListener
import com.draledor.guide.model.GuidePage
import com.draledor.guide.model.Highlight
import com.draledor.guide.model.HighlightView
import com.draledor.guide.model.RelativeGuide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestAcpApplication::class)
class NewbieGuideTest {

    class Host : Activity() {
        /**
         * The target sits at margins 20 and 30 and is 50px tall, and the placement check below
         * relies on that height.
         */
        lateinit var target: View
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val root = FrameLayout(this)
            target = View(this)
            root.addView(target, FrameLayout.LayoutParams(100, 50).apply { leftMargin = 20; topMargin = 30 })
            setContentView(root)
        }
    }

    /**
     * Guide pages are direct children of the decor view, so this list shows how many are showing.
     */
    private fun guideLayouts(host: Host): List<GuideLayout> {
        val decor = host.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideLayout>()
    }

    /**
     * The y coordinate in window space, so the target and the guide view can be compared directly.
     */
    private fun windowY(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    /** A labelled guide shows once, puts its guide below the highlight, and is gone after the last page. */
    @Test
    fun showsOncePerLabelPlacesGuideBelowHighlightAndEnds() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        var removed = 0
        // The label makes the guide one-time: showing it records the label, which hadShowGuide
        // reads back.
        val builder = NewbieGuide.with(host).setLabel("test_guide_once")
            .setOnGuideChangedListener(object : OnSimpleGuideChangeListener() {
                override fun onRemoved(controller: Controller) {
                    removed++
                }
            })
        var guideView: View? = null
        // The block adds the pages, and show returns the controller, or null when nothing is
        // shown.
        val controller = builder.show {
            addGuidePage(GuidePage.newInstance().addHighlightView(
                HighlightView(host.target, Highlight.Shape.RECTANGLE, 0, 0),
                object : RelativeGuide(com.example.guide.R.layout.common_guide_text_view, Gravity.BOTTOM, 10) {
                    // Keeps the inflated guide view so its position can be checked.
                    override fun onLayoutInflated(view: View, controller: Controller) {
                        guideView = view
                    }
                }))
        }
        ShadowLooper.idleMainLooper()

        assertNotNull(controller)
        assertTrue(controller!!.isShowing())
        assertEquals(1, guideLayouts(host).size)
        // Gravity.BOTTOM with 10 puts the guide's top at the target's top plus its 50px height
        // plus 10px. For a target at window y = Y, that is Y + 60.
        assertEquals(windowY(host.target) + 50 + 10, windowY(guideView!!))
        assertTrue(NewbieGuide.hadShowGuide("test_guide_once"))
        // A second show under the same label returns null and never runs its block, because fail()
        // would throw.
        assertNull(NewbieGuide.with(host).setLabel("test_guide_once").show { fail() })

        // next(true) on the last page ends the guide, removing its layout and calling onRemoved
        // exactly once.
        controller.next(true)
        assertFalse(controller.isShowing())
        assertTrue(guideLayouts(host).isEmpty())
        assertEquals(1, removed)
    }

    /**
     * Returning Nothing lets the call stand as the block's result whatever type the block expects.
     */
    private fun fail(): Nothing = throw AssertionError("pages built for a guide already shown")

    /** Pages go one by one; a pre-dismiss listener holds its page until it removes it, and next(false) keeps the last page. */
    @Test
    fun pagesAdvanceAndPreDismissListenerHoldsThePage() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        var held: GuideLayout? = null
        // Returning false from the pre-dismiss listener keeps the page, and the listener keeps the
        // layout so the test can remove it later. The null guide means the page has only a
        // highlight.
        val first = GuidePage.newInstance().addHighlightView(HighlightView(host.target, Highlight.Shape.CIRCLE, 0, 0), null)
            .setPreDismissListener { layout, _ -> held = layout; false }
        val second = GuidePage.newInstance().addHighlightView(HighlightView(host.target, Highlight.Shape.CIRCLE, 0, 0), null)
        val controller = NewbieGuide.with(host).alwaysShow(true).addGuidePage(first).addGuidePage(second).show()!!

        val page1 = guideLayouts(host).single()
        // The listener is asked first, so the first page is still the only one shown.
        controller.next(true)
        assertTrue(page1 === held)
        assertTrue(guideLayouts(host).single() === page1)

        // Removing the held page by hand lets the guide go on to the second page.
        page1.remove(true)
        val page2 = guideLayouts(host).single()
        assertTrue(page2 !== page1)

        // With false, next on the last page leaves that page showing.
        controller.next(false)
        assertTrue(guideLayouts(host).single() === page2)
        // remove() takes the guide down no matter which page is showing.
        controller.remove()
        assertTrue(guideLayouts(host).isEmpty())
        assertFalse(controller.isShowing())
    }
}
