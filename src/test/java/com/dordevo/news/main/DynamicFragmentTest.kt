/*
 * Hosts DynamicFragment in a minimal AppCompat activity under a plain Application. It then checks
 * the two tab labels, the pager's page count and that the social tab's mark icon starts hidden.
 */
package com.dordevo.news.main

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dordevo.news.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The main screen's Dynamic tab: a news and a social page in that order, the social tab carrying
 * the mark icon that stays hidden until a banner image arrives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DynamicFragmentTest {

    /**
     * Bare host whose only content is a FrameLayout with the CONTAINER id, giving the fragment
     * transaction a target without the app's layouts.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate so the AppCompat delegate and the
            // fragment's AppCompat views find the attributes they need.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun showsNewsThenSocialWithTheMarkHidden() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = DynamicFragment()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment).commitNow()
        // Lets work the fragment posted during creation run before the tabs are read.
        ShadowLooper.idleMainLooper()

        val tabs = fragment.tabLayout
        assertEquals("Tab news", tabs.getTabAt(0).findViewById<TextView>(R.id.dynamic_tab_text).text.toString())
        assertEquals("Tab social", tabs.getTabAt(1).findViewById<TextView>(R.id.dynamic_tab_text).text.toString())
        assertEquals(2, fragment.viewPager.adapter?.count)
        // Checks GONE specifically, so an INVISIBLE icon would fail.
        assertEquals(View.GONE, tabs.getTabAt(1).findViewById<ImageView>(R.id.mark_icon).visibility)
    }

    private companion object {
        /**
         * Fixed view id shared by Host's container and the add transaction.
         */
        const val CONTAINER = 0x7f0a7778
    }
}
