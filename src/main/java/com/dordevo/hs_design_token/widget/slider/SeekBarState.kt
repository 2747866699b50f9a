package com.dordevo.hs_design_token.widget.slider

/** The value of one thumb of a [DTRangeSeekBar] and its text. */
class SeekBarState(val value: Float, val text: String)
