/*
 * Loads two social feeds and hands each result, or a failure code and message, to its own
 * RequestLiveData, which observers reach through the two read-only properties at the end. The
 * followed feed is incremental: a time value stored in SharedPreferences for each forum user is
 * sent with the request, and the server's nextRequestTime replaces it after each success. Each raw
 * JSON item in that response is turned into a Status or one of its focus subtypes according to its
 * care_type. Items that are null, of unknown type or unparsable are dropped before the list and
 * next cursor are wrapped into a StockWeiboStatues. The interested feed is forwarded as the server
 * returns it.
 */
package com.draledor.stock.weibo.information.focus.model

import androidx.lifecycle.ViewModel
import app.json.JsonUtils2
import app.log.Logger
import api.ApiServices
import callback.BaseBeanObserver
import callback.ResultObserver
import com.dordevo.lib.basekit.utils.SpUtils
import com.dordevo.platformcomm.platform.bean.RequestLiveData
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.platformcomm.platform.bean.WeiboStatues
import com.draledor.stock.config.AppSession
import com.draledor.stock.weibo.bean.FocusFeedListRequestBean
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForAttitude
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForComment
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForLive
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForRecUser
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForStock
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForTopic
import com.draledor.stock.weibo.information.focus.bean.FocusStatusForUser
import org.json.JSONObject

class FocusFeedViewModel : ViewModel() {

    /**
     * 我关注的最新一条数据的时间戳
     */
    var newestTime: Long = 0

    /**
     * 查询我关注的动态
     *
     * @see getQueryFocusFeedListLiveData
     */
    private val focusFeedLiveData = RequestLiveData<StockWeiboStatues>()

    /**
     * Receives the result of queryInterestedFeedList; observers read it through
     * queryInterestedFeedListLiveData.
     */
    private val interestedFeedLiveData = RequestLiveData<StockWeiboStatues>()

    private companion object

    /**
     * 按 care_type 把一条动态解析成对应的类型，未知类型返回 null
     */
    private fun parseFeedItem(data: String?): Status? {
        // A null item maps to null, which the caller treats like an unknown type and skips.
        if (data == null) {
            return null
        }
        // optString returns an empty string when care_type is absent, so such items fall to the
        // else branch and yield null; text that is not a JSON object makes the JSONObject
        // constructor throw JSONException, which propagates to the caller.
        return when (JSONObject(data).optString("care_type")) {
            "status" -> {
                // apply returns the parse result unchanged, so a failed parse is logged and still
                // yields null; each branch below follows the same pattern with its own type.
                JsonUtils2.parseBean(data, Status::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${Status::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "user" -> {
                JsonUtils2.parseBean(data, FocusStatusForUser::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForUser::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "stock" -> {
                JsonUtils2.parseBean(data, FocusStatusForStock::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForStock::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "topic" -> {
                JsonUtils2.parseBean(data, FocusStatusForTopic::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForTopic::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "attitude" -> {
                JsonUtils2.parseBean(data, FocusStatusForAttitude::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForAttitude::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "comment" -> {
                JsonUtils2.parseBean(data, FocusStatusForComment::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForComment::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "recUser" -> {
                JsonUtils2.parseBean(data, FocusStatusForRecUser::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForRecUser::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            "live" -> {
                JsonUtils2.parseBean(data, FocusStatusForLive::class.java).apply {
                    if (this == null) {
                        Logger.error(
                            FocusFeedViewModel::class.simpleName,
                            "${FocusStatusForLive::class.simpleName}解析失败 -> $data"
                        )
                    }
                }
            }

            else -> null
        }
    }

    /**
     * Adds the current forum user's id to a fixed prefix so each account keeps its own stored
     * time; for an id of 42 the key is key_query_focus_feed_list_time_42, and with no forum user
     * the id formats as null.
     */
    private fun buildFeedTimeKey(): String {
        return String.format(
            "%s_%s",
            "key_query_focus_feed_list_time",
            AppSession.forumUser?.id
        )
    }

    /**
     * 查询我关注的动态
     *
     * @see getQueryFocusFeedListLiveData
     */
    fun queryFocusFeedList(limit: Int, cursor: String) {
        // Before any successful query for this user nothing is stored, so the empty default is
        // sent.
        val time = SpUtils.getDefault().getString(buildFeedTimeKey(), "")
        ApiServices
            .getSocialApi()
            .queryFocusFeedList(limit, cursor, time!!)
            .subscribeDirect(object : ResultObserver<FocusFeedListRequestBean>() {
                override fun onResult(result: FocusFeedListRequestBean) {
                    // Saved before the items are parsed, so the next call sends the server's
                    // nextRequestTime even if every item here is dropped.
                    SpUtils.getDefault().putString(buildFeedTimeKey(), result.nextRequestTime)
                    val feedList = mutableListOf<Status>()
                    // A null data list yields an empty feed that is still posted as success;
                    // return@forEach skips only the current item, so one bad entry does not stop
                    // the rest.
                    result.data?.forEach {
                        feedList.add(parseFeedItem(it) ?: return@forEach)
                    }
                    val dataBean: WeiboStatues.DataBean
                            = WeiboStatues.DataBean().apply {
                        // The server's cursor is passed through so the caller can request the
                        // following page with it.
                        nextCursor = result.nextCursor
                        statuses = feedList
                    }

                    val statuesBean: StockWeiboStatues = StockWeiboStatues().apply {
                        data = dataBean
                    }

                    focusFeedLiveData.postSuccess(statuesBean)
                }

                override fun onFailed(code: String, msg: String) {
                    focusFeedLiveData.postFailure(code, msg)
                }
            })
    }

    /**
     * 查询感兴趣的动态
     *
     * @see getQueryInterestedFeedListLiveData
     */
    fun queryInterestedFeedList(limit: Int, cursor: String, newestTime: Long) {
        // newestTime is sent as its decimal string and the last argument is fixed at 1; this
        // parameter, not the newestTime property, is what the request uses.
        ApiServices.getSocialApi().queryInterestedFeedList(
            limit, cursor, "${newestTime}", 1
        )
            .subscribeOnMainThread(object : BaseBeanObserver<StockWeiboStatues>() {
                override fun onResult(data: StockWeiboStatues) {
                    // The response is forwarded without the care_type parsing applied to the
                    // followed feed.
                    interestedFeedLiveData.setSuccess(data)
                }

                override fun onFailed(code: String, msg: String) {
                    interestedFeedLiveData.postFailure(code, msg)
                }
            })
    }

    /**
     * Each getter returns the same private instance every time, so observers registered once keep
     * receiving later query results.
     */
    val queryFocusFeedListLiveData: RequestLiveData<StockWeiboStatues>
        get() = focusFeedLiveData

    val queryInterestedFeedListLiveData: RequestLiveData<StockWeiboStatues>
        get() = interestedFeedLiveData
}
