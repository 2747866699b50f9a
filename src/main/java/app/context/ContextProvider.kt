/*
 * Exposes a nullable Android Context that implementers hold and callers may replace.
 */
package app.context

import android.content.Context

interface ContextProvider {
    var context: Context?
}
