/*
 * Builds the list of reasons a user can pick when reporting something, and sends the chosen report
 * to the social API. initReportData fills reportItems, with extra profile-related reasons only
 * when the source is "7". sendReport subscribes to the request and publishes a ReportResultBean
 * through repoStateBean for observers. On success it also clears the saved report draft, and on
 * either outcome it shows a toast.
 */
package com.draledor.stock.weibo.common.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiServices
import callback.ResultObserver
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.ReportResultBean
import com.dordevo.platformcomm.platform.util.ReportDraftUtils
import com.dordevo.platformcomm.report.ItemBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil

class ReportDialogViewModel : ViewModel(){
    /**
     * Holds success with null code and message, or failure with the server's error code and
     * message.
     */
    val repoStateBean = MutableLiveData<ReportResultBean>()



    /**
     * 0		广告营销
     * 1		不良信息
     * 2		违法违规
     * 3		诋毁辱骂
     * 4		内容抄袭
     * 5		更换头像
     * 6		更换昵称
     * 7		更换简介
     * 8		其他
     */
     val reportItems = mutableListOf<ItemBean>()
     /**
      * Entries are appended to reportItems, which is not cleared first, and the same list is
      * returned. Only the first entry is built with true as its third argument. Example: from "7"
      * gives nine items coded 0 to 8, while any other value, including null, gives six items coded
      * 0, 1, 2, 3, 4 and 8.
      */
     fun initReportData(from: String?): MutableList<ItemBean> {
         reportItems.add(
              ItemBean(
                 ResourceUtils.getStringById(R.string.wb_report_garbage_marketing),
                  0,
                  true,
              )
         )
         reportItems.add(
              ItemBean(
                   ResourceUtils.getStringById(R.string.wb_report_harmful_information), 1, false
              )
         )
         reportItems.add(
              ItemBean(
                   ResourceUtils.getStringById(R.string.wb_report_illegal_information), 2, false
              )
         )
         reportItems.add(
              ItemBean(
                   ResourceUtils.getStringById(R.string.wb_report_abuse), 3, false
              )
         )
         reportItems.add(
              ItemBean(
                   ResourceUtils.getStringById(R.string.wb_report_copy_my_content), 4, false
              )
         )

         if(from == "7"){//用户举报
             reportItems.add(
                 ItemBean(
                      ResourceUtils.getStringById(R.string.wb_report_avatar), 5, false
                 )
             )
             reportItems.add(
                 ItemBean(
                     ResourceUtils.getStringById(R.string.wb_report_nickname), 6, false
                 )
             )
             reportItems.add(
                 ItemBean(
                     ResourceUtils.getStringById(R.string.wb_report_profile), 7, false
                 )
             )
         }
         // The "other" reason, code 8, is always added last, whatever from is.
         reportItems.add(
             ItemBean(
                 ResourceUtils.getStringById(R.string.wb_report_other), 8, false
             )
         )

         return reportItems
     }




    fun sendReport(id:String,
                   forumuserId : String,
                   remark : String,
                   type : String,
                   source : String,
                   accusationDetail : String,
                   accusationPics : String ,
                   cacheKey: String?,
    ){
        // Each argument is passed through unchanged. cacheKey is used only on success, to find the
        // draft to clear.
        ApiServices.getSocialApi().sendReport(id,forumuserId,remark,type,source,accusationDetail,accusationPics)
            .subscribe(
                object : ResultObserver<BaseBean>(){
                    override fun onFailed(errCode: String?, errMsg: String?) {
                        super.onFailed(errCode, errMsg)
                        // Assigning value uses LiveData setValue, which is allowed only on the
                        // main thread. The failure toast shows errMsg as received.
                        repoStateBean.value = ReportResultBean(false, errCode, errMsg)
                        ToastUtil.showShortText(errMsg)

                    }

                    // A null cacheKey is replaced with an empty string before the draft is cleared
                    // for this id.
                    override fun onResult(data: BaseBean) {
                        repoStateBean.value = ReportResultBean(true, null, null)
                        //清除草稿
                        ReportDraftUtils.clearReportData(cacheKey?:"",id)


                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_report_success))
                    }
                }
            )

    }


}
