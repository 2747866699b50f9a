package com.draledor.common.context

import com.bumptech.glide.request.target.ViewTarget

/**
 * AcpApplication for the tests that start it alone. Glide's view-tag id may be set only before a process's first view
 * load and the image loader sets it in onCreate: an earlier test's "used" mark is cleared, as in TestHsApplication.
 * The manifest's content providers are made before onCreate, as the system does (ManifestProviders).
 */
class TestAcpApplication : AcpApplication() {
    override fun onCreate() {
        ViewTarget::class.java.getDeclaredField("isTagUsedAtLeastOnce").apply { isAccessible = true }.setBoolean(null, false)
        ManifestProviders.createAll(this)
        super.onCreate()
    }
}
