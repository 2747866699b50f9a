package com.draledor.stock.ui.widget.scroll

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

class ScrollConfig {

    companion object

    var columns = 1

    var message: String? = null

    /**
     * Field and getter both carry the resource annotation, so lint checks IDs whether read through
     * the property or the field.
     */
    @field:StringRes
    @get:StringRes
    var textRes = 0

    var title: String? = null

    var spacing = 0
    var offset = 0

    var formatter: IFormat? = null

    @field:ColorRes
    @get:ColorRes
    var startColor = 0

    @field:ColorRes
    @get:ColorRes
    var endColor = 0

    var width = 0
    var height = 0

    var rows = 1
    var lines = 1

    var listener: ScrollItemSpec? = null

    var subtitle: String? = null
    var hint: String? = null

    var visible = true

    var radius = 0

    var maxSize = 9
}
