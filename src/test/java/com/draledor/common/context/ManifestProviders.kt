package com.draledor.common.context

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import org.robolectric.Robolectric

/**
 * The system creates a new process's manifest content providers before its Application's onCreate; Robolectric makes
 * one only when it is first asked for. The test Applications call this first in onCreate, so androidx.startup's
 * InitializationProvider starts ProcessLifecycleOwner (the app's foreground flag) as on a device.
 * Every test is a new app start in one JVM, while androidx.startup keeps what it started and ProcessLifecycleOwner its
 * activity counts and observers once per process: both are set back to a new process's state first.
 */
object ManifestProviders {
    fun createAll(app: Application) {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true,
                "registry" to LifecycleRegistry(owner))) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }
}
