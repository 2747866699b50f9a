/*
 * Loads pages of live broadcast items in two steps: each public load first asks the API for the
 * data origin, and only when that answer arrives does it pick an endpoint and request the page.
 * getOriginType runs OriginTypeCallback, which passes the isJin10 flag to the page request and
 * then posts !isJin10 to a companion-level LiveData. Each page request gets its own callback, and
 * that callback writes a Request wrapper into one of three fields: dataLiveData, dataLiveData2 or
 * loadMoreLiveData. The view model is handed explicitly to the companion helpers, and each
 * callback keeps it until its result arrives.
 */
package com.dordevo.newsletter.wholeweek

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.platformcomm.broadcast.LiveBroadcastData
import com.dordevo.platformcomm.platform.Request
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import io.reactivex.schedulers.Schedulers
import app.log.Logger

class WholeWeekNewsViewModel : ViewModel() {
    /**
     * Results of getLiveData: Request(true, list) on success, or Request(false, code, msg) on a
     * failure that carries a message.
     */
    val dataLiveData = MutableLiveData<Request<List<LiveBroadcastData>>>()
    /**
     * Results of getLiveData2 only, so observers of dataLiveData never see a page fetched by
     * currLiveId.
     */
    val dataLiveData2 = MutableLiveData<Request<List<LiveBroadcastData>>>()
    /**
     * Results of loadMoreLive, which uses the same fetch as getLiveData but publishes here, so
     * appended pages can be told apart from first pages.
     */
    val loadMoreLiveData = MutableLiveData<Request<List<LiveBroadcastData>>>()

    var tagCode = "0"

    /**
     * Every call issues a fresh origin-type request before the page request, so each page load
     * takes two round trips and the endpoint can change between loads.
     */
    fun getLiveData(sinceId: String, pageSize: Int, tagTypeCode: String, pushTopId: String) {
        getOriginType {
            requestLiveData(this, sinceId, pageSize, tagTypeCode, pushTopId, it)
        }
    }

    /**
     * Pages by currLiveId instead of sinceId and pushTopId, and the result lands in dataLiveData2.
     */
    fun getLiveData2(currLiveId: String, pageSize: Int, tagTypeCode: String) {
        getOriginType {
            requestLiveData2(this, currLiveId, pageSize, tagTypeCode, it)
        }
    }

    /**
     * 加载更多
     */
    fun loadMoreLive(sinceId: String, pageSize: Int, tagTypeCode: String, pushTopId: String) {
        getOriginType {
            requestLoadMore(this, sinceId, pageSize, tagTypeCode, pushTopId, it)
        }
    }

    companion object {

        /**
         * Because it lives in the companion, one value is shared by all instances. It receives
         * true whenever the origin is anything other than "JIN10".
         */
        private val switchDataOriginLiveData = MutableLiveData<Boolean>()

        @JvmStatic
        fun getSwitchDataOriginLiveData() = switchDataOriginLiveData

        @JvmStatic
        fun getOriginType(block: (isJin10: Boolean) -> Unit) {
            NewsLetterAPI.instance.newsLetterInfoApi()
                .getOriginType()
                .subscribeOnScheduler(
                    OriginTypeCallback(block),
                    Schedulers.io()
                )
        }

        /**
         * Companion helpers take the view model as a parameter because the companion has no
         * instance. This helper routes a first page to FirstPageCallback and so to dataLiveData.
         */
        private fun requestLiveData(
            model: WholeWeekNewsViewModel,
            sinceId: String,
            pageSize: Int,
            tagTypeCode: String,
            pushTopId: String,
            isJin10: Boolean
        ) {
            model.fetchWholeWeekLive(isJin10, sinceId, pageSize, tagTypeCode, pushTopId).subscribeOnMainThread(
                FirstPageCallback(model)
            )
        }

        private fun requestLoadMore(
            model: WholeWeekNewsViewModel,
            sinceId: String,
            pageSize: Int,
            tagTypeCode: String,
            pushTopId: String,
            isJin10: Boolean
        ) {
            model.fetchWholeWeekLive(isJin10, sinceId, pageSize, tagTypeCode, pushTopId).subscribeOnMainThread(
                LoadMoreCallback2(model)
            )
        }

        private fun requestLiveData2(
            model: WholeWeekNewsViewModel,
            currLiveId: String,
            pageSize: Int,
            tagTypeCode: String,
            isJin10: Boolean
        ) {
            model.fetchWholeWeekLive2(isJin10, currLiveId, pageSize, tagTypeCode).subscribeOnMainThread(
                SecondPageCallback(model)
            )
        }

        /**
         * When the "whole_week_importance_on" preference is true, the request passes a trailing
         * true; otherwise the overload without that argument is used. The preference is read again
         * on every call.
         */
        @JvmStatic
        fun branchGetWholeWeekNewsLive(
            sinceId: String,
            pageSize: Int,
            tagTypeCode: String,
            pushTopId: String
        ): MainThreadObservable<Rs<List<LiveBroadcastData>>> {
            return if (PreferenceStore.getDefault().getBoolean("whole_week_importance_on")) {
                NewsLetterAPI.instance.newsLetterInfoApi()
                    .getWholeWeekNewsLive(sinceId, pageSize, tagTypeCode, pushTopId, true)
            } else {
                NewsLetterAPI.instance.newsLetterInfoApi()
                    .getWholeWeekNewsLive(sinceId, pageSize, tagTypeCode, pushTopId)
            }
        }

        /**
         * Uses the same preference switch as branchGetWholeWeekNewsLive, but for the
         * currLiveId-based endpoint.
         */
        @JvmStatic
        fun branchGetWholeWeekNewsLive2(
            currLiveId: String,
            pageSize: Int,
            tagTypeCode: String
        ): MainThreadObservable<Rs<List<LiveBroadcastData>>> {
            return if (PreferenceStore.getDefault().getBoolean("whole_week_importance_on")) {
                NewsLetterAPI.instance.newsLetterInfoApi()
                    .getWholeWeekNewsLive2(currLiveId, pageSize, tagTypeCode, true)
            } else {
                NewsLetterAPI.instance.newsLetterInfoApi()
                    .getWholeWeekNewsLive2(currLiveId, pageSize, tagTypeCode)
            }
        }

    }

    private fun fetchWholeWeekLive(
        isJin10: Boolean,
        sinceId: String,
        pageSize: Int,
        tagTypeCode: String,
        pushTopId: String
    ):
            MainThreadObservable<Rs<List<LiveBroadcastData>>> {
        // isJin10 false selects the Old endpoint, which ignores the importance preference; only
        // the true branch consults it.
        return if (isJin10) {
            branchGetWholeWeekNewsLive(sinceId, pageSize, tagTypeCode, pushTopId)
        } else {
            NewsLetterAPI.instance.newsLetterInfoApi()
                .getWholeWeekNewsLiveOld(sinceId, pageSize, tagTypeCode, pushTopId)
        }
    }

    private fun fetchWholeWeekLive2(
        isJin10: Boolean,
        currLiveId: String,
        pageSize: Int,
        tagTypeCode: String
    ):
            MainThreadObservable<Rs<List<LiveBroadcastData>>> {
        return if (isJin10) {
            branchGetWholeWeekNewsLive2(currLiveId, pageSize, tagTypeCode)
        } else {
            // The Old variant takes the page size as text, so a page size of 20 is sent as "20".
            NewsLetterAPI.instance.newsLetterInfoApi()
                .getWholeWeekNewsLive2Old(currLiveId, pageSize.toString(), tagTypeCode)
        }
    }

    /**
     * 判断数据源是金十还是新浪
     */
    class OriginTypeCallback(private val block: (isJin10: Boolean) -> Unit) :
        ResultObserver<String>() {
        override fun onResult(data: String) {
            // Only the exact string "JIN10" counts as that origin. Any other value, including a
            // different letter case, takes the else branch.
            val isJin10 = data == "JIN10"
            Logger.info(
                WholeWeekNewsViewModel::class.simpleName,
                "数据源：${if (isJin10) "金十" else "新浪"}"
            )
            // block runs before the switch flag is posted, so the page request is started before
            // observers of getSwitchDataOriginLiveData learn the origin. postValue can be called
            // from any thread, unlike the .value assignments in the page callbacks.
            block.invoke(isJin10)
            getSwitchDataOriginLiveData().postValue(!isJin10)
        }
    }

    class FirstPageCallback(
        private val model: WholeWeekNewsViewModel
    ) : ResultObserver<List<LiveBroadcastData>>() {
        override fun onFailed(code: String?, msg: String?) {
            // A failure with a null or empty message is dropped, so observers receive no Request
            // at all for it.
            if (msg.isNullOrEmpty()) {
                return
            }
            // A null code becomes an empty string. A direct .value assignment needs the main
            // thread, and these callbacks are attached with subscribeOnMainThread.
            model.dataLiveData.value = Request(false, code ?: "", msg)
        }

        override fun onResult(data: List<LiveBroadcastData>) {
            model.dataLiveData.value = Request(true, data)
        }
    }

    class SecondPageCallback(
        private val model: WholeWeekNewsViewModel
    ) : ResultObserver<List<LiveBroadcastData>>() {
        override fun onFailed(code: String?, msg: String?) {
            if (msg.isNullOrEmpty()) {
                return
            }
            model.dataLiveData2.value = Request(false, code ?: "", msg)
        }

        override fun onResult(data: List<LiveBroadcastData>) {
            model.dataLiveData2.value = Request(true, data)
        }
    }


    /**
     * 加载
     */
    class LoadMoreCallback2(private val model: WholeWeekNewsViewModel) :
        ResultObserver<List<LiveBroadcastData>>() {
        override fun onFailed(code: String?, msg: String?) {
            if (msg.isNullOrEmpty()) {
                return
            }
            model.loadMoreLiveData.value = Request(false, code ?: "", msg)
        }

        override fun onResult(data: List<LiveBroadcastData>) {
            model.loadMoreLiveData.value = Request(true, data)
        }
    }

}
