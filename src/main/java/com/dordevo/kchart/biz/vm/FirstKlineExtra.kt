/*
 * Thin wrapper forwarding every argument unchanged to vm.getFirstKlineExtraAfterResponse.
 */
package com.dordevo.kchart.biz.vm

internal fun firstKlineExtra(vm: KChartVM, tag: Int, dataType: Int, code: String, type: Int, fqType: Int, limit: Int) {
    vm.getFirstKlineExtraAfterResponse(tag, dataType, code, type, fqType, limit)
}
