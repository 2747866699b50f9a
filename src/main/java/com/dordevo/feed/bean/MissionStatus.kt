/*
 * A Status subtype that carries a nullable QueryMissionBean; getFeedViewType always gives it view
 * type 30.
 */
package com.dordevo.feed.bean

import marker.StatusMarker
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.point.point.QueryMissionBean

data class MissionStatus(var bean: QueryMissionBean? = null) : Status(), StatusMarker
