/*
 * Callback for handing back a chosen image path or data string, each nullable.
 */
package com.dordevo.post.post.ds

interface ShareCallback {
    fun onImageSelected(imagePath: String?)
    fun onDataSelected(dataString: String?)
}
