package com.dordevo.trade.condorder.createcond.common.data

import android.view.View

/**
 * 通知更新条件单弹窗高度的数据
 */
class CondUpdatePopWindowsHeightBean(val height: Int, var anchorLocView: View)
