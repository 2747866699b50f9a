/*
 * Callback pair that signals an edit session starting and then ending.
 */
package com.dordevo.news.chn

internal interface EditChangeListener {
    fun onEditStart()

    fun onEditEnd()
}
