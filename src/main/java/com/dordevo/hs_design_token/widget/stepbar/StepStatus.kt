package com.dordevo.hs_design_token.widget.stepbar

/**
 * validateSteps requires COMPLETE first, then one IN_PROGRESS or ERROR, then FUTURE.
 */
enum class StepStatus {
    STEP_COMPLETE,//已完成
    STEP_IN_PROGRESS,//进行中
    STEP_ERROR,//异常
    STEP_FUTURE,//未开始
}
