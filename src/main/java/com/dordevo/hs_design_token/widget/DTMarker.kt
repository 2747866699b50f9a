package com.dordevo.hs_design_token.widget

/**
 * Describe: dt实现marker 标志接口
 */
interface DTMarker {
    // 标志接口
}
