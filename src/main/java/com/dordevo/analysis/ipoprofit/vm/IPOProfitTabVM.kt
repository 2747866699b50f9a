/*
 * Holds the tab's selected date type, which starts as "1", and a display name that starts from the
 * ipo_recent_month string.
 */
package com.dordevo.analysis.ipoprofit.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dordevo.analysis.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.fragment.mvvmloaddata.LoadDataVM

/**
 * 新股盈亏Tab VM
 */
class IPOProfitTabVM(application: Application) : LoadDataVM(application) {

    /**
     * 日期类型
     */
    val dateTypeLD = MutableLiveData<String?>("1")

    var dateName: String = R.string.ipo_recent_month.toResStr()
}
