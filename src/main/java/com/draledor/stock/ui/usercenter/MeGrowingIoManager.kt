/*
 * Sends analytics events for this section. One records a bottom tab click with a fixed position
 * name and an empty parameter. The other records a module click with the module name and an
 * optional position name, sent as key-value pairs.
 */
package com.draledor.stock.ui.usercenter

import com.draledor.stock.tool.EventTracker2

object MeGrowingIoManager {

    fun trackBottomTabClick() {
        EventTracker2.logEventArgs("bottomNavi_tab", "底部导航tab点击",
            arrayOf("positionName_var", "我的"),
            arrayOf("positionPara_var", ""))
    }

    fun meModuleClick(moduleName: String, positionName: String?) {
        EventTracker2.logEventArgs("myModuleClick", "我的模块流量位点击",
            arrayOf("module_var", moduleName),
            arrayOf("positionName_var", positionName))
    }
}
