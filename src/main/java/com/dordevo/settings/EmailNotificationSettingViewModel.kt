/*
 * Holds the email notification option as LiveData and updates it from two network calls. The fetch
 * stores the server's notifyOption, while the disable call, on success, sets 3 locally without
 * querying again. A failure in either call shows the server message as a short toast and leaves
 * the value unchanged.
 */
package com.dordevo.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings.api.ApiProvider
import callback.BaseBeanObserver
import com.dordevo.settings.bean.QueryValidNotifyAgreementBean
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.ext.setValueNotSame

//接收邮箱通知页面的ViewModel
class EmailNotificationSettingViewModel : ViewModel() {

    //查询邮件提醒状态的结果
    val validNotifyStatus: MutableLiveData<Int> = MutableLiveData(3)

    //查询当前生效的邮箱提醒协议消息
    fun fetchValidNotifyStatus() {
        ApiProvider.financeApi().queryValidNotifyAgreement().request(object: ResultObserver<QueryValidNotifyAgreementBean>() {
            // notifyOption is passed to the LiveData unchanged; the fragment maps only 1 and 3 to
            // checkboxes.
            override fun onResult(data: QueryValidNotifyAgreementBean) {
                //查询邮件提醒状态的结果
                validNotifyStatus.setValueNotSame(data.notifyOption)
            }

            override fun onFailed(code: String, msg: String) {
                // The base failure handling runs first, then the message is shown.
                super.onFailed(code, msg)
                //提示失败信息
                ToastUtil.showShortText(msg)
            }
        })
    }

    //不接收全部邮件请求并，更改状态
    fun disableNotify() {
        ApiProvider.financeApi().setupNotify().request(object: BaseBeanObserver<BaseBean>(){
            // After a successful disable, 3 is set directly, the same value the fragment shows as
            // the "all" box checked.
            override fun onResult(data: BaseBean) {
                //提交不接收全部状态
                validNotifyStatus.setValueNotSame(3)
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                //提示失败信息
                ToastUtil.showShortText(msg)
            }
        })
    }

    companion object

}
