package com.dordevo.post.provider

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import brokerserver.BrokerServer
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.post.post.PostLongTextFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import router.ProviderHub
import java.io.File

/** /post/provider is the post module's provider; it opens the long-text editor once the server says the community convention is signed. */
@RunWith(RobolectricTestRunner::class)
class PostRoutesTest {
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
    fun theProviderOpensTheLongTextEditorOnceTheConventionIsSigned() {
        val postcard = ARouter.getInstance().build("/post/provider")
        LogisticsCenter.completion(postcard)
        assertEquals(PostProvider::class.java, postcard.destination)
        val provider = ProviderHub.getPostProvider()
        assertTrue(provider is PostProvider)

        File(data.root, "POST/std-passport/agreement/multipleCheckSigned.json").apply { parentFile!!.mkdirs() }.writeText(
            "{\"ro\":{\"ok\":true,\"respCode\":\"0000\",\"respMsg\":\"\",\"respTime\":\"\",\"sid\":\"\",\"result\":null}," +
                "\"data\":[{\"agreementId\":\"2026051100001\",\"signed\":true}]}"
        )
        server = BrokerServer(data.root.toPath(), 0, 0).pointApp()

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        provider.startWeiboActivity(host, null, 7)
        var started: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(host).nextStartedActivityForResult?.intent
            if (started != null) break
            Thread.sleep(50)
        }
        assertNotNull(started)
        assertEquals(PostLongTextFragment::class.java.name, started!!.getStringExtra("target_name"))

        val page = Robolectric.buildActivity(FragmentActivity::class.java.classLoader!!
            .loadClass(started.component!!.className).asSubclass(FragmentActivity::class.java), started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.supportFragmentManager.fragments.any { it is PostLongTextFragment })
    }
}
