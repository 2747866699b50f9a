/*
 * Handles the reply to deleting one message. On success it drops the row at the captured position
 * from the activity's list, the statistics cells and the adapter. Any other outcome shows a
 * delete-error toast.
 */
package com.dordevo.message_center

import app.network.BeanCallback
import com.dordevo.message_center.bean.NoDataBean
import com.draledor.common.tools.ToastUtil
import statistics.StatisticsReporter

class DeleteCallback(internal val activity:StockNewsActivity, internal val position: Int): BeanCallback<NoDataBean>(){
    override fun reportError(errorCode: String, msg: String, e: Exception?) {
        super.reportError(errorCode, msg, e)
        ToastUtil.showShortToastIn(activity.getActivity(), R.string.delete_err)
    }
    override fun onResult(bean: NoDataBean?) {
        // Only a non-null reply whose data flag is true counts as success; a null bean also shows
        // the toast.
        if (null != bean && bean.data) {
            activity.messages.removeAt(position)
            StatisticsReporter.getInstance().removeCellAt(position)
            activity.newsAdapter?.setData(activity.messages)
            activity.showList(activity.messages)
        } else {
            ToastUtil.showShortToastIn(activity.getActivity(), R.string.delete_err)
        }
    }
}
