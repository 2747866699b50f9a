package com.dordevo.hs_design_token.widget.noticebar

/**
 * Kind of a marquee item: WARNING and ERROR take the warning and secondary colours of the bar,
 * INFO keeps its own.
 */
enum class MarqueeType {
    INFO,
    WARNING,
    ERROR,
}
