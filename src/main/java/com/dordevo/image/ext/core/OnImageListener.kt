/*
 * Stores an optional String failure callback and Drawable success callback; onFail and onSuccess
 * replace them, and fail and success return them, null until set.
 */
package com.dordevo.image.ext.core

import android.graphics.drawable.Drawable

class OnImageListener {

    private var failAction: ((String) -> Unit)? = null
    private var successAction: ((Drawable) -> Unit)? = null

    fun fail(): ((String) -> Unit)? {
        return failAction
    }

    fun success(): ((Drawable) -> Unit)? {
        return successAction
    }

    fun onFail(action: (String) -> Unit) {
        failAction = action
    }

    fun onSuccess(action: (Drawable) -> Unit) {
        successAction = action
    }
}
