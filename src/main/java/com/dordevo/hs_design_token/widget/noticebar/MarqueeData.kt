/*
 * Marquee entry data: nullable title, subtitle, icon and link, typed by MarqueeType.
 */
package com.dordevo.hs_design_token.widget.noticebar

interface MarqueeData : TypedItem<MarqueeType> {
    val title: String?
    val subtitle: String?
    val iconUrl: String?
    val linkUrl: String?
}
