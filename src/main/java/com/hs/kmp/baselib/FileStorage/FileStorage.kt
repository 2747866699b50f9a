package com.hs.kmp.baselib.FileStorage

import com.hs.kmp.baselib.AndroidConfig
import dev.icerock.moko.resources.AssetResource
import java.io.File

/**
 * Text files of the shared layers, kept in the app's private files directory; temporary files go
 * to its cache directory.
 */
object FileStorage {
    private fun dir(): File = AndroidConfig.getAppContext().filesDir

    fun saveToFile(content: String, fileName: String) {
        File(dir(), fileName).apply { parentFile?.mkdirs() }.writeText(content)
    }

    /** Null when the file was never written. */
    fun readFromFile(fileName: String): String? =
        File(dir(), fileName).takeIf { it.isFile }?.readText()

    /** A new, not yet existing file path in the cache directory. */
    fun getTempDataPath(): String =
        File.createTempFile("download", ".tmp", AndroidConfig.getAppContext().cacheDir).apply { delete() }.path

    /** A file bundled with the app (its assets), read when nothing newer was fetched. */
    fun getFallbackResource(fileName: String): AssetResource = AssetResource(fileName)
}
