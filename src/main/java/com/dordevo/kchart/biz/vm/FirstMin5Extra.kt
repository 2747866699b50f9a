/*
 * Forwards its arguments unchanged to vm.getFirstMin5ExtraAfterResponse.
 */
package com.dordevo.kchart.biz.vm

internal fun firstMin5Extra(vm: KChartVM, tag: Int, dataType: Int, code: String) {
    vm.getFirstMin5ExtraAfterResponse(tag, dataType, code)
}
