/*
 * Sends the community class-page click through EventTracker2.logEventArgs, giving each property as
 * a two-element name/value array and replacing nulls with empty strings.
 */
package community.tracking

import com.draledor.stock.tool.EventTracker2

object CommunityTracker {

    fun reportCommunityClassClick(
        module: String?,
        positionName: String?
    ) {
        EventTracker2.logEventArgs(
            "communityClassClick",
            "社区-课堂页流量位点击",
            arrayOf("module_var", module ?: ""),
            arrayOf("positionName_var", positionName ?: "")
        )
    }
}
