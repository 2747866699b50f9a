/*
 * Holds one grid back-test result for sharing between screens, using the single instance from
 * getResultInstance, which comes from createGlobalVM. A producer calls refreshResultBean, which
 * stores winCode, stockName and dataType and then publishes the result through resultLiveData. A
 * consumer registers through observeResultDataOneTimeWhenBackNullRelease. Each value it receives
 * goes through invokeCallbackAndRelease, which runs the callback and then calls releaseFromGlobal.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.common.createGlobalVM
import com.dordevo.trade.common.releaseFromGlobal
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM

class GridBackTestResultVM(application: Application) : BaseVM(application) {

    // 承载回测的结果
    private val resultLiveData = MutableLiveData<BackTestResultBean>()

    var winCode: String = ""
    var stockName: String = ""
    var dataType: String = ""

    /**
     * 结果不为空时回调，每次收到结果后都从全局移除
     * */
    fun observeResultDataOneTimeWhenBackNullRelease(owner: LifecycleOwner, callback: (backTestResultBean: BackTestResultBean) -> Int) {

        // LiveData also hands an already stored result to a new observer once the owner starts, so
        // a result published before observing still reaches the callback.
        resultLiveData.observe(owner) {
            invokeCallbackAndRelease(this@GridBackTestResultVM, callback, it)
        }
    }

    /**
     * The three fields are assigned before the result is published, so an observer that reads
     * winCode, stockName or dataType inside its callback sees the values that belong to this
     * result.
     */
    fun refreshResultBean(backTestResultBean: BackTestResultBean, winCode: String, stockName: String, dataType: String) {
        this.winCode = winCode
        this.dataType = dataType
        this.stockName = stockName
        resultLiveData.setValueAnyway(backTestResultBean)
    }

    companion object {

        // 全局共享的实例
        @JvmStatic
        fun getResultInstance(): GridBackTestResultVM {
            return createGlobalVM(GridBackTestResultVM::class.java)
        }

        private fun invokeCallbackAndRelease(
            viewModel: GridBackTestResultVM,
            function: (backTestResultBean: BackTestResultBean) -> Int,
            backTestResultBean: BackTestResultBean?
        ) {
            // The callback runs only for a non-null result and its Int return value is ignored.
            if (backTestResultBean != null) {
                function.invoke(backTestResultBean)
            }
            // releaseFromGlobal is called even when the delivered value is null.
            viewModel.releaseFromGlobal()
        }
    }
}
