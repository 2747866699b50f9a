/*
 * Supplies the week-long live news feed and reports which news source the backend currently uses.
 * branchGetWholeWeekNewsLive reads a stored preference to choose between two request variants.
 * getOriginType subscribes on the IO scheduler, and OriginTypeCallback then gives the caller one
 * flag and posts its inverse to switchDataOriginLiveData. Because this is an object, that LiveData
 * is shared by every observer in the process.
 */
package com.dordevo.platformcomm.broadcast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.log.Logger
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.platformcomm.net.API
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import io.reactivex.schedulers.Schedulers
import callback.ResultObserver

object WholeWeekViewModel : ViewModel() {

    /**
     * Receives true whenever the reported source is anything other than the one OriginTypeCallback
     * compares against.
     */
    val switchDataOriginLiveData = MutableLiveData<Boolean>()


    fun branchGetWholeWeekNewsLive(
        sinceId: String,
        pageSize: Int,
        tagTypeCode: String,
        pushTopId: String
    ): MainThreadObservable<Rs<List<LiveBroadcastData>>> {
        val importantOn =
            PreferenceStore.getDefault().getBoolean("whole_week_importance_on")
        // The trailing true argument is only sent when the preference is on; otherwise the shorter
        // overload is called.
        return if (importantOn) {
            API.comNewsApi().getWholeWeekNewsLive(sinceId, pageSize, tagTypeCode, pushTopId, true)
        } else {
            API.comNewsApi().getWholeWeekNewsLive(sinceId, pageSize, tagTypeCode, pushTopId)
        }
    }


    fun getOriginType(block: (Boolean) -> Unit) {
        val observable = API.comNewsApi().getOriginType()
        observable.subscribeOnScheduler(OriginTypeCallback(block), Schedulers.io())
    }

    class OriginTypeCallback(
        private val block: (Boolean) -> Unit,
    ) : ResultObserver<String>() {
        override fun onResult(data: String) {
            // This is an exact, case-sensitive match, so any other string, including an empty one,
            // makes block receive false and the LiveData receive true.
            val isJin10 = data == "JIN10"
            Logger.info(
                WholeWeekViewModel::class.simpleName,
                "数据源：${if (isJin10) "金十" else "新浪"}"
            )
            block.invoke(isJin10)
            // postValue may be called from any thread, unlike setValue, which needs the main
            // thread.
            switchDataOriginLiveData.postValue(!isJin10)
        }
    }


}
