/*
 * Holds feed paging state and starts feed requests. Each load method passes pageSize together with
 * page, cursor or topId to a ForumApi call, and the answer or error lands in loadTimeLiveData as a
 * Request. Side queries for novice missions, user levels and attitude flags report through their
 * own LiveData or a callback. They pair each answer with the statuses it was made for, so
 * observers get both together.
 */
package com.dordevo.feed.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.forum.ForumApi

import callback.ResultObserver

import com.dordevo.platformcomm.net.API
import com.dordevo.platformcomm.platform.Request
import com.dordevo.platformcomm.platform.bean.DoubleLiveData
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.platformcomm.platform.bean.WeiboStatues
import com.dordevo.point.point.PointAPI
import com.dordevo.point.point.QueryMissionBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser

import net.valnelor.JsonResponseCallback

open class BaseFeedViewModel : ViewModel() {
    /**
     * Pairs level info for users with the statuses it was fetched for; queryLevelInfo fills it,
     * with a null user list on failure.
     */
    val statusListLiveData = DoubleLiveData<List<ForumUser>?, StockWeiboStatues?>()
    val noviceLiveData = DoubleLiveData<QueryMissionBean?, StockWeiboStatues?>()
    val noviceRefreshLiveData = MutableLiveData<QueryMissionBean?>()

    /**
     * Shared sink for every feed load: a success Request carries the statuses, and a failure
     * carries the error code and message.
     */
    val loadTimeLiveData = MutableLiveData<Request<StockWeiboStatues>>()
    /**
     * Paging state read by the load methods; nothing in this class advances it, so callers must
     * update cursor, page and topId between pages.
     */
    var cursor: String = ""
    var topId: String = ""

    var pageSize = 20
    var page = 0
    /**
     * Read by BaseFeedWeiboModeProvider.saveCache, which writes it to the cache only when it is
     * not null.
     */
    var statues: StockWeiboStatues? = null
    var stockInfo: StockBaseInfo?=null
    private var initialLoad = true
    var topic:TopicBean? =null
    private fun newStatusCallback(): JsonResponseCallback<StockWeiboStatues> {
        return object : JsonResponseCallback<StockWeiboStatues>() {
            override fun logError(errorCode: String, msg: String, e: java.lang.Exception?) {
                loadTimeLiveData.value =
                    Request(
                        false,
                        errorCode,
                        msg
                    )
            }

            override fun onResult(bean: StockWeiboStatues?) {
                loadTimeLiveData.value =
                    Request(
                        true,
                        bean
                    )
            }
        }
    }

    fun loadHotFeed(action: Int) {
        ForumApi.getUserStatusesType4(pageSize, action, cursor, newStatusCallback())
    }

    fun loadNewFeed(action: Int) {
        ForumApi.getUserStatusesType2(pageSize, action, cursor, newStatusCallback())
    }


    /**
     * refreshFeed passes 0 here for the sift square mode and 1 for the all square mode.
     */
    fun loadSiftFeed(action: Int) {
        ForumApi.getUserTimeLine(pageSize, action, cursor, newStatusCallback())
    }

    fun loadTopicFeed() {
        ForumApi.getVipStatuses(page, pageSize, cursor, topId, newStatusCallback())
    }

    /**
     * True if any mission has actStatus 0 or 1. For example, statuses [2, 1] return true at the
     * second entry, while a missing value, a missing list or only other statuses give false.
     */
    fun hasNoviceTask(): Boolean {
        noviceLiveData.value?.t1?.missionList?.forEach {
            if (it?.actStatus == 0) return true
            if (it?.actStatus == 1) return true
        }
        return false
    }

    /**
     * isFirst picks the target: noviceLiveData paired with originStatus on the first query,
     * noviceRefreshLiveData afterwards.
     */
    fun queryNoviceInfo(
        isFirst: Boolean,
        originStatus: StockWeiboStatues? = null
    ) {
        PointAPI.vipApi().queryNoviceMission()
            .subscribe(QueryNoviceCallback(isFirst, this, originStatus))
    }


    /**
     * 查询用户等级信息
     */
    fun queryLevelInfo(forumUserIds: String, originStatus: StockWeiboStatues?) {
        API.comSocialApi()
            .queryLevelInfo(forumUserIds)
            .subscribe(object :
                ResultObserver<List<ForumUser>>() {
                // On failure the statuses are still published with a null user list, so observers
                // can render the feed without levels.
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    statusListLiveData.update(null, originStatus)
                }

                override fun onResult(forumUsers: List<ForumUser>) {
                    statusListLiveData.update(forumUsers, originStatus)
                }
            })
    }

    /**
     * Does nothing without a login token. Otherwise it asks for the attitude flags of the leading
     * statuses and lets AttitudeCallback write them back into this same dataList before calling
     * block.
     */
    fun requestAttitudeStatus(dataList: MutableList<Status>, block: () -> Unit) {
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        // size大于50时 最多查询50条
        val builder = StringBuilder()
        // For 120 statuses only indices 0 to 49 are sent; for 7 statuses all seven are.
        val size = if (dataList.size < 50) dataList.size else 50
        for (index in 0 until size) {
            val status = dataList[index]
            // Null, empty or literal "null" ids are skipped; kept ids are joined with a trailing
            // comma, e.g. "a1,b2,".
            if (status.statisticsId != null && status.statisticsId != "" && status.statisticsId != "null") {
                builder.append(status.statisticsId).append(",")
            }
        }

        ForumApi.checkAttitudeExistsType0(
            builder.toString(),
            AttitudeCallback(block, dataList)
        )
    }

    fun loadFeed() {
        ForumApi.getAllStatuses(page, pageSize, cursor, newStatusCallback())
    }

    fun loadWeiboStatues() {
        ForumApi.getMyStatuses(
            cursor,
            page,
            pageSize,
            object : JsonResponseCallback<WeiboStatues>() {
                override fun logError(errorCode: String, msg: String, e: java.lang.Exception?) {
                    loadTimeLiveData.value =
                        Request(
                            false,
                            errorCode,
                            msg
                        )
                }

                override fun onResult(bean: WeiboStatues?) {
                    // The WeiboStatues answer is wrapped in a StockWeiboStatues so it fits the
                    // shared sink; a null body yields a wrapper with no copied data.
                    val statues = StockWeiboStatues().apply {
                        bean?.let { data = it.data; isBind = true }
                    }
                    loadTimeLiveData.value =
                        Request(
                            true,
                            statues
                        )
                }
            })


    }

    fun loadFollowFeed() {
        ForumApi.getOptionalStockStatuses(page, pageSize, cursor, newStatusCallback())
    }


}
