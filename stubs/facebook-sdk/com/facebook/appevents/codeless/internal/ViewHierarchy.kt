// Stand-in for the Facebook SDK's view hierarchy helper (sign-in and analytics SDK, not rebuilt): the text a view
// shows.
package com.facebook.appevents.codeless.internal

import android.view.View
import android.widget.TextView

object ViewHierarchy {
    /** A TextView's text, "" for any other view. */
    @JvmStatic
    fun getTextOfView(view: View?): String = (view as? TextView)?.text?.toString() ?: ""
}
