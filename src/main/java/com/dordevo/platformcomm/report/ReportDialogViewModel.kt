/*
 * Backs the report dialog: it builds the list of report reasons, then submits a report either
 * through PostReportServiceWithPic or directly through the social API. A direct send posts a
 * ReportResultBean to `repoStateBean` and shows a toast on both success and failure. On success it
 * also drops the saved draft from ReportDraftUtils.
 */
package com.dordevo.platformcomm.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.platformcomm.R
import com.dordevo.platformcomm.net.API
import com.dordevo.platformcomm.platform.bean.ReportResultBean
import com.dordevo.platformcomm.platform.bean.ReportWithPicBean
import com.dordevo.platformcomm.platform.util.ReportDraftUtils
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil

class ReportDialogViewModel : ViewModel() {
    /**
     * Receives one ReportResultBean per direct send: success with null code and message, or
     * failure carrying the server's code and message.
     */
    val repoStateBean = MutableLiveData<ReportResultBean>()
    val reportItems = mutableListOf<ItemBean>()

    /**
     * Each call appends to `reportItems` and returns that same list, so a second call lists every
     * reason twice. Ids 0 to 4 come first, with the first one preselected; ids 5 to 7 appear only
     * when `from` is "7"; id 8 is always last. So `from` "7" gives nine items and any other value
     * gives six.
     */
    fun initReportData(from: String?): List<ItemBean> {
        return reportItems.apply {
            add(ItemBean(ResourceUtils.getString(R.string.wb_report_garbage_marketing), 0, true, "垃圾营销"))
            add(ItemBean(ResourceUtils.getString(R.string.wb_report_harmful_information), 1, trackText = "有害"))
            add(ItemBean(ResourceUtils.getString(R.string.wb_report_illegal_information), 2, trackText = "违法信息"))
            add(ItemBean(ResourceUtils.getString(R.string.wb_report_abuse), 3, trackText = "侮辱谩骂"))
            add(ItemBean(ResourceUtils.getString(R.string.wb_report_copy_my_content), 4, trackText = "抄袭"))
            val otherItem = mutableListOf<ItemBean>()
            // "7": report on a user
            if ((from == "7")) {
                otherItem.add(ItemBean(ResourceUtils.getString(R.string.wb_report_avatar), 5))
                otherItem.add(ItemBean(ResourceUtils.getString(R.string.wb_report_nickname), 6))
                otherItem.add(ItemBean(ResourceUtils.getString(R.string.wb_report_profile), 7))
            }
            reportItems.addAll(otherItem)
            reportItems.add(ItemBean(ResourceUtils.getString(R.string.wb_report_other), 8, trackText = "其他"))
        }
    }

    fun submitReport(context: Context?, reportWithPicBean: ReportWithPicBean?) {
        // The direct path is taken only for a non-null bean whose image list exists and is empty;
        // a null bean, a null list or any image goes to the service instead.
        if (reportWithPicBean == null || reportWithPicBean.selectImgList?.isEmpty() != true) {
            val intent = Intent(context, PostReportServiceWithPic::class.java)
            val bundle = Bundle()
            bundle.putParcelable("post_in_service", reportWithPicBean)
            intent.putExtras(bundle)
            context?.startService(intent)
        } else {
            // Nulls become empty strings because `sendReport` takes non-null values; the direct
            // path always sends an empty picture string.
            val id = reportWithPicBean.id ?: ""
            val forumuserId = reportWithPicBean.forumuserId ?: ""
            val remark = reportWithPicBean.remark ?: ""
            val type = reportWithPicBean.type ?: ""
            val source = reportWithPicBean.source ?: ""
            val accusationDetail = reportWithPicBean.accusationDetail ?: ""

            sendReport(id, forumuserId, remark, type, source, accusationDetail, "", reportWithPicBean.from)
        }

    }

    fun sendReport(
        id: String,
        forumuserId: String,
        remark: String,
        type: String,
        source: String,
        accusationDetail: String,
        accusationPics: String,
        from: String?
    ) {
        API.socialApi()
            .sendReport(
                id, forumuserId, remark, type, source, accusationDetail, accusationPics
            )
            .subscribe(object : ResultObserver<BaseBean>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    repoStateBean.value = ReportResultBean(false, code, msg)
                    ToastUtil.showShortText(msg)
                }

                override fun onResult(data: BaseBean) {
                    repoStateBean.value = ReportResultBean(true, null, null)
                    // The draft is cleared only on success, keyed by `from` (or empty) plus `id`,
                    // so a failed send leaves it in place.
                    ReportDraftUtils.clearReportData(from ?: "", id)
                    ToastUtil.showShortText(ResourceUtils.getString(R.string.wb_report_success))
                }
            })
    }
}
