/*
 * Holds the state of a post-composing screen and runs its network calls: stock keyword lookup,
 * stock guess query, related stock entity fetch, status sharing, full post upload and three repost
 * variants. Results reach the UI through LiveData fields. Post and repost outcomes are also
 * broadcast on EventBus, and successful posts trigger mission completion and analytics reports.
 * The stockPost and repostType flags are read inside the success handlers, so their values at
 * callback time decide which label and which events are emitted.
 */
package com.dordevo.post.model

import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.valnelor.JsonResponseCallback
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.Request
import com.dordevo.platformcomm.platform.bean.IVideoBean
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean
import com.dordevo.platformcomm.platform.bean.WeiboPostBean
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.net.API
import com.dordevo.post.net.WeiboApi
import com.dordevo.router.provider.post.PostCallbackBean
import com.dordevo.router.provider.post.PostResponse
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.launch
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.bean.SelectableItem
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import callback.ResultObserver
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

class PostIdeaViewModel : ViewModel() {
    /**
     * Public list whose contents setSelectedImgList replaces in place, so this same instance is
     * what selectedImgLiveData carries; changing it directly does not notify observers.
     */
    val selectedImgList = ArrayList<ImageInfo>()
    private val selectedImgLiveData = MutableLiveData<ArrayList<ImageInfo>>()

    /**
     * Label handed to the growth analytics on each successful post; it is read when the callback
     * runs, not when the request starts.
     */
    private val postTypeLabel: String
        get() = if (stockPost) "个股发帖" else "社区发帖"
    /**
     * The setter stores the value and pushes it to selectedVideoLiveData, so setting null also
     * delivers null to observers; LiveData.setValue requires the main thread.
     */
    var selectedVideo: IVideoBean? = null
        set(value) {
            field = value
            selectedVideoLiveData.value =
                field
        }

    private val selectedVideoLiveData = MutableLiveData<IVideoBean>()

    var stockPost = false

    val stockGuessLiveData = MutableLiveData<StockGuessDataBean>()

    val stockEntityLiveData = MutableLiveData<StockEntity>()

    val stockKeywordLiveData = MutableLiveData<StockModel>()

    val shareAndUploadStatusLiveData = MutableLiveData<Request<Status>>()

    val repostAndCommentLiveData = MutableLiveData<Request<Status>>()

    val repostLiveData = MutableLiveData<Request<Status>>()

    /**
     * 为 -1 时发帖成功后发送转发面板事件，否则发送发帖结果事件
     */
    var repostType = -1
    /**
     * Only changed and read through setPopupType and isPopupType.
     */
    private var popupType = false

    fun setPopupType(popup: Boolean) {
        popupType = popup
    }

    fun isPopupType(): Boolean = popupType

    /**
     * Maps the keyword text shown to the user to the keyword text used for the post; filled by
     * searchStockKeyword, one entry per lookup, and a repeated key overwrites the earlier value.
     */
    var mStockSendMap = ArrayMap<String, String>()

    /**
     * Returns without any request or LiveData update when info is null, its stock code is empty or
     * the user has no login token.
     */
    fun searchStockKeyword(info: StockBaseInfo?) {
        if (info == null || TextUtils.isEmpty(info.stockCode)) {
            return
        }

        if (LoginStateUtil.isTokenEmpty()) {
            return
        }

        // A null request from the converter also ends the call silently.
        val request =
            StockKeywordRequestConverter.createRequest(
                info.stockCode,
                info.stockName,
                info.dataType
            )
                ?: return

        // On failure only a toast is shown; stockKeywordLiveData keeps its previous value.
        API.get().searchStockKeyword(request.stockCode, request.stockName, request.dataType).launch(this, { result, _ ->
            val keyword = result.data
            // The map entry is added before the percent escaping below, so its key keeps single
            // percent signs while the model gets the escaped text.
            mStockSendMap.put(keyword.keywordStr, keyword.weiboKeywordStr)
            val model = StockModel()
            model.code = keyword.stockCode
            // Every percent sign is doubled, so "5%" becomes "5%%" in model.keyword.
            if (keyword.keywordStr.contains("%")) {
                keyword.keywordStr = keyword.keywordStr.replace("%".toRegex(), "%%")
            }

            model.keyword = keyword.keywordStr
            model.name = keyword.keyword
            stockKeywordLiveData.value = model
        }) { e, _ ->
            ToastUtil.showShortText(e.msg)
        }
    }

    /**
     * topicName and missionPointId default to empty strings; form is not passed to the request.
     */
    fun shareStatus(
        status: String?,
        circleName: String?,
        topicName: String? = "",
        redirectType: String?,
        redirectValue: String?,
        content: String?,
        characterType: String?,
        missionPointId: String? = "",
        form: String? = ""
    ) {
        // On success the status goes to observers first, then mission and analytics calls follow.
        API.get()
            .shareStatus(
                status,
                redirectType,
                redirectValue,
                content,
                circleName,
                topicName,
                characterType
            )
            .launch(
                this,
                { xStatus, _ ->
                    shareAndUploadStatusLiveData.value = Request(true, xStatus.data)
                    // Mission points for the given id are fetched only when an id was supplied.
                    if (!missionPointId.isNullOrEmpty()) {
                        missionPointProvider.getMissionPointById(missionPointId, true)
                    }
                    // A mission is finished only when the server reports a positive mission count.
                    if (xStatus.data.missionCount > 0) {
                        missionPointProvider.finishMission(xStatus.data.missionId)
                    }
                    CommunityGrowingioManager.postSuccess(
                        xStatus.data.statisticsId,
                        xStatus.data.gioName,
                        xStatus.data.topicTitle,
                        this@PostIdeaViewModel.postTypeLabel
                    )
                    CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(xStatus.data))
                },
                { e, _ ->
                    if (e.code != null && e.msg != null)
                        // A failure is published only when both code and message are present;
                        // otherwise observers get no result for this call.
                        shareAndUploadStatusLiveData.value = Request(false, e.code!!, e.msg!!)
                }
            )
    }

    /**
     * A null list is ignored and the current selection stays as it was.
     */
    fun setSelectedImgList(list: ArrayList<ImageInfo>?) {
        if (list == null) {
            return
        }
        selectedImgList.clear()
        selectedImgList.addAll(list)
        selectedImgLiveData.value = selectedImgList
    }

    fun querySingleRelative(stockBaseInfo: StockBaseInfo) {
        var leg: OptionComboLeg? = null
        // For dataType 20005 the stock code is decoded as a combo and the first leg whose option
        // flag is true is queried instead; if decoding fails or no such leg exists, nothing is
        // fetched.
        if (stockBaseInfo.dataType == 20005) {
            val optionCombo = OptionComboCodecUtil.parseCombo(stockBaseInfo.stockCode) ?: return
            leg = optionCombo.legs?.firstOrNull { it.option } ?: return
        }
        // Without a leg the original stock code and data type are used.
        ProviderHub
            .getQuotesProvider()
            .fetchStockEntity(leg?.securityCode ?: stockBaseInfo.stockCode, leg?.datatype ?: stockBaseInfo.dataType)
            .request(object : ResultObserver<StockEntity>() {
                override fun onResult(data: StockEntity) {
                    stockEntityLiveData.value = data
                }

                // Failures are ignored, so stockEntityLiveData keeps its previous value.
                override fun onFailed(code: String?, msg: String?) {
                }

            })
    }

    fun queryStockGuess(stockCode: String, dataType: String) {
        // No failure handler is passed, so on error stockGuessLiveData is left unchanged.
        API.get()
            .queryStockGuess(stockCode = stockCode, dataType = dataType)
            .launch(this, { result, _ ->
                stockGuessLiveData.value = result.data
            })
    }

    fun getSelectedImgLiveData(): MutableLiveData<ArrayList<ImageInfo>> {
        return selectedImgLiveData
    }

    fun getSelectedVideoLiveData(): MutableLiveData<IVideoBean> {
        return selectedVideoLiveData
    }

    /**
     * Unlike the other calls this uses a JSON callback instead of launch; both outcomes post a
     * PostCallbackBean tagged "post_idea" before updating shareAndUploadStatusLiveData.
     */
    fun upload(postBean: WeiboPostBean) {
        WeiboApi.instance
            .upload(postBean, object : JsonResponseCallback<Status>() {
                // The error code and message are forwarded unchanged to both the event and the
                // LiveData.
                override fun logError(errorCode: String, msg: String, e: Exception?) {
                    EventBus.getDefault()
                        .post(
                            PostCallbackBean(
                                false,
                                "post_idea",
                                PostResponse(errorCode, msg)
                            )
                        )
                    shareAndUploadStatusLiveData.setValue(
                        Request(
                            false,
                            errorCode,
                            msg
                        )
                    )
                }

                override fun onResult(bean: Status?) {
                    EventBus.getDefault().post(PostCallbackBean(true, "post_idea"))

                    shareAndUploadStatusLiveData.setValue(Request(true, bean))
                    // A null bean maps to -1, so no mission is finished; the extra false argument
                    // is passed only here.
                    if ((bean?.missionCount ?: -1) > 0) {
                        missionPointProvider.finishMission(bean?.missionId, false)
                    }
                    // Analytics run only for a non-null bean.
                    bean?.also {
                        CommunityGrowingioManager.postSuccess(
                            it.statisticsId,
                            it.gioName,
                            it.topicTitle,
                            this@PostIdeaViewModel.postTypeLabel
                        )
                    }
                    // The sensor report runs even when bean is null, with whatever type the helper
                    // derives for null.
                    CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(bean))
                }
            })
    }

    /**
     * Reposts with a comment; the outcome goes to repostAndCommentLiveData rather than
     * repostLiveData.
     */
    fun repostAndCommentIdea(
        status: String?,
        id: String?,
        topic: String?,
        circleName: String?
    ) {
        API.get().repostAndComment(
            status = status, id = id, topic = topic, circleName = circleName
        ).launch(this, { result, _ ->
            val data = result.data
            // With repostType -1 a SelectableItem is posted whose title is the retweeted status's
            // statistics id, left unset when there is no retweeted status; otherwise the result
            // events below are posted.
            if (repostType == -1) {
                EventBus.getDefault().post(
                    SelectableItem(
                        true, true
                    ).apply {
                        data.retweetedStatus?.let { title = it.statisticsId }
                    }
                )
            } else {
                // The statistics id is replaced by the id argument before the events and before
                // the analytics call, so both see the passed id.
                data.statisticsId = id
                // Posted with the constant 2 and the current repostType before the PostIdeaResult
                // event.
                EventBus.getDefault().post(PostParams(2, repostType, data))
                EventBus.getDefault().post(PostIdeaResult().apply {
                    isPostSucceed = true
                    this.status = data
                })
            }
            // Observers are notified only after the EventBus events have been posted.
            repostAndCommentLiveData.setValue(Request(true, data))
            if (data.missionCount > 0) {
                missionPointProvider.finishMission(data.missionId)
            }

            CommunityGrowingioManager.postSuccess(
                data.statisticsId,
                data.gioName,
                data.topicTitle,
                this@PostIdeaViewModel.postTypeLabel
            )
        }) { e, _ ->
            if (e.code != null && e.msg != null) {
                repostAndCommentLiveData.setValue(
                    Request(
                        false,
                        e.code!!,
                        e.msg!!
                    )
                )
                // Only this repost variant also shows a toast on failure, and only when code and
                // message are both present.
                ToastUtil.showShortText(e.msg)
            }
        }
    }

    /**
     * Same flow as repostAndCommentIdea, plus the cid argument, but it keeps the server's
     * statistics id, posts no PostParams event and reports to repostLiveData.
     */
    fun repostAndReply(
        status: String?,
        id: String?,
        topic: String?,
        circleName: String?,
        cid: String?
    ) {
        API.get().repostAndReply(
            status = status, id = id, topic = topic, circleName = circleName, cid = cid
        ).launch(this, { result, _ ->
            val data = result.data
            if (repostType == -1) {
                EventBus.getDefault().post(
                    SelectableItem(
                        true, true
                    ).apply {
                        data.retweetedStatus?.let { title = it.statisticsId }
                    }
                )
            } else {
                EventBus.getDefault().post(PostIdeaResult().apply {
                    isPostSucceed = true
                    this.status = data
                })
            }
            // repostLiveData is shared with repostIdea, so an observer cannot tell which of the
            // two calls produced a result.
            repostLiveData.setValue(Request(true, data))
            if (data.missionCount > 0) {
                missionPointProvider.finishMission(data.missionId)
            }

            CommunityGrowingioManager.postSuccess(
                data.statisticsId,
                data.gioName,
                data.topicTitle,
                this@PostIdeaViewModel.postTypeLabel
            )
        }) { e, _ ->
            if (e.code != null && e.msg != null) {
                // Failures without both code and message produce no LiveData update.
                repostLiveData.setValue(
                    Request(
                        false,
                        e.code!!,
                        e.msg!!
                    )
                )
            }
        }

    }


    /**
     * Same flow as repostAndReply, with the option portfolio string sent instead of a cid.
     */
    fun repostIdea(
        status: String?,
        id: String?,
        topic: String?,
        circleName: String?,
        optionPortfolioStr: String?
    ) {
        API.get().repost(
            status = status,
            id = id,
            topic = topic,
            circleName = circleName,
            optionPortfolioStr = optionPortfolioStr
        ).launch(this, { result, _ ->
            val data = result.data
            if (repostType == -1) {
                EventBus.getDefault().post(
                    SelectableItem(
                        true, true
                    ).apply {
                        data.retweetedStatus?.let { title = it.statisticsId }
                    }
                )
            } else {
                EventBus.getDefault().post(PostIdeaResult().apply {
                    isPostSucceed = true
                    this.status = data
                })
            }
            repostLiveData.setValue(Request(true, data))
            if (data.missionCount > 0) {
                missionPointProvider.finishMission(data.missionId)
            }

            CommunityGrowingioManager.postSuccess(
                data.statisticsId,
                data.gioName,
                data.topicTitle,
                this@PostIdeaViewModel.postTypeLabel
            )
        }) { e, _ ->
            if (e.code != null && e.msg != null) {
                repostLiveData.setValue(
                    Request(
                        false,
                        e.code!!,
                        e.msg!!
                    )
                )
            }
        }
    }


    /**
     * Each access builds a new provider with showCurrentActPoint(false), so two uses in one
     * handler act on separate instances and no state carries between calls.
     */
    val missionPointProvider: MissionPointProvider
        get() {
            val mpp = MissionPointProvider()
            mpp.showCurrentActPoint(false)
            return mpp
        }

}
