package com.dordevo.platformcomm.base

/**
 * Description: 圈子详情GIO点
 */

data class CircleDetailGIO(val circleName: String) : GIOEvent
