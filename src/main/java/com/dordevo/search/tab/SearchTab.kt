/*
 * Describes one search tab: tag name, fragment class, title resource, arguments and enabled flag.
 */
package com.dordevo.search.tab

import android.os.Bundle
import androidx.fragment.app.Fragment

interface SearchTab {
    val name: String
    val fragmentClass: Class<out Fragment>
    val titleRes: Int
    val args: Bundle
    val isEnabled: Boolean
}
