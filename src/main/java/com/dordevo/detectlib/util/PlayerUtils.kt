/*
 * Reads a local video's duration from its metadata. Any failure, including a missing duration
 * value, yields 0, and the retriever is always released.
 */
package com.dordevo.detectlib.util

import android.media.MediaMetadataRetriever

object PlayerUtils {

    fun getLocalVideoDuration(videoPath: String): Int {
        val mmr = MediaMetadataRetriever()
        var duration = 0
        try {
            mmr.setDataSource(videoPath)
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mmr.release()
        }

        return duration
    }
}
