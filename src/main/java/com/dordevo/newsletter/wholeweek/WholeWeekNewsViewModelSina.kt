/*
 * Holds the default tag code "0", a fixed list of five tag codes, and the tag labels read from
 * R.array.live_tags when the view model is created.
 */
package com.dordevo.newsletter.wholeweek

import androidx.lifecycle.ViewModel
import com.dordevo.newsletter.R
import com.draledor.common.tools.ResourceUtils

class WholeWeekNewsViewModelSina : ViewModel() {

    var tagCode = "0"
    val tagCodes = ArrayList<String>().apply {
        add("0")
        add("1")
        add("100")
        add("101")
        add("6")
    }

    var tags = ArrayList<String>()

    init {
        val lives = ResourceUtils.getStringArray2(R.array.live_tags)
        tags.addAll(lives!!)
    }

}
