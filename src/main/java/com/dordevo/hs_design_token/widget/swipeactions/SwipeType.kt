package com.dordevo.hs_design_token.widget.swipeactions

/** Look of the swipe actions: List draws square action cells (shape 0), Card rounded ones (shape 1). */
enum class SwipeType { List, Card }
