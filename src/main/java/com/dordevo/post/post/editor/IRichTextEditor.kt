/*
 * Contract for a rich-text editor that inserts a text, image, video or other view block at a given
 * index.
 */
package com.dordevo.post.post.editor

import android.net.Uri
import android.view.View
import com.dordevo.platformcomm.platform.bean.IVideoBean

/**
 * Richtext editor interface
 */
interface IRichTextEditor {
    fun addEditTextAtIndex(index: Int, editStr: CharSequence)

    fun addImageViewAtIndex(index: Int, uri: Uri, dec: String)

    fun addVideoViewAtIndex(index: Int, bean: IVideoBean)

    fun addDSViewAtIndex(index: Int, view: View)
}
