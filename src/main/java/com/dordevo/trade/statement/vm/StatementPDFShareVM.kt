/*
 * View model for sharing a statement PDF by email: it loads the user's stock email, decides
 * whether the email-share button should appear for a given statement, and asks the server to send
 * the statement. Results reach the UI only through LiveData fields, and each request's Disposable
 * is registered with addToComposite.
 */
package com.dordevo.trade.statement.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api2.ApiProvider
import api2.TradeApiFactory
import com.dordevo.trade.statement.bean.FileConvertBean
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable

class StatementPDFShareVM(application: Application) : InitLoadVM(application) {
    companion object {
        private const val dayFormat = "yyyyMMdd"
        private const val monthFormat = "yyyyMM"
        private const val cutoffDate = "20200401" //只有在这个时间之后的文件才显示分享邮箱
    }

    var emailLiveData: MutableLiveData<String?> = MutableLiveData()
    /**
     * Set to true when a send succeeds and to false on any failure except code "30006", which goes
     * to repeatSendLiveData instead.
     */
    var sendSuccessLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var repeatSendLiveData: MutableLiveData<String> = MutableLiveData() //重复发送

    /**
     * Only updateEmailShareVisibility writes this, so it stays unset until a statement with a
     * parseable date is passed in.
     */
    val showEmailShareBtn = MutableLiveData<Boolean>()

    /**
     * Left empty, so nothing loads by itself; the screen must call loadStockEmail and
     * updateEmailShareVisibility.
     */
    override fun loadData() {
    }

    fun loadStockEmail() {
        ApiProvider.getHomeApi().fetchUserExtInfo("stockEmail")//获取用户信息
            .subscribeOnMainThread(object : HttpLoadStatusObserver<UserExtInfoBean>() {
                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

                override fun onResult(data: UserExtInfoBean) {
                    // The type allows a null stockEmail, so observers must handle a null email.
                    emailLiveData.value = data.stockEmail
                }
                // On failure emailLiveData keeps its previous value and only a toast is shown.
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    ToastUtil.showShortText(msg)
                }
            })
    }

    fun updateEmailShareVisibility(statement: FileConvertBean?) {
        statement?.daily?.let {
            // Monthly statements are parsed with the month pattern and daily ones with the day
            // pattern, but the cutoff is always parsed with the day pattern.
            val formatter = if (statement.isMonth) monthFormat else dayFormat
            val statementDate = it.parseDate(formatter)
            // If the date does not parse, nothing is posted and the button keeps its previous
            // state.
            if (statementDate != null) {
                val cutoff = cutoffDate.parseDate(dayFormat)
                // The test is "not before", so a statement dated exactly on the cutoff still shows
                // the button.
                showEmailShareBtn.setValueAnyway(!statementDate.before(cutoff))
            }
        }
    }

    /**
     * The arguments go to the API unchanged, and load status is reported through
     * loadStatusLiveData.
     */
    fun sendStatementEmail2(type: String?, date: String?, exchangeType: String?) {
        TradeApiFactory.financeApi()
            .sendStatementEmail(type, date, exchangeType)
            .subscribeOnMainThread(object : HttpLoadStatusObserver<String>(loadStatusLiveData,
                1) {
                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

                override fun onResult(data: String) {
                    sendSuccessLiveData.value = true
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    // Code "30006" hands the server message to repeatSendLiveData without a toast
                    // or a false result; any other code sets false and shows a toast.
                    if(TextUtils.equals(code, "30006")){
                        repeatSendLiveData.value = msg
                    }else{
                        sendSuccessLiveData.value = false
                        ToastUtil.showShortText(msg)
                    }
                }
            })
    }
}
