/*
 * Holds the news channel tab state as LiveData: the user's channels, the remaining "more" channels
 * and the selected channel. On creation it first shows a persisted list, or the bundled asset if
 * none is stored. It then replaces that list with the server list once fetched, saving the result
 * under the "news_channels" key. Edits go through commitMyChannels, which merges hidden crypto
 * channels back in, republishes the lists, and then either saves locally when there is no login
 * token or posts the id list to the server. Channels with code "T1009" are dropped while the token
 * is empty, and otherwise moved between the two lists to match the content recommendation setting.
 */
package com.dordevo.news.chn.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.AssetLoader
import callback.ResultObserver
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.pref.PrefViewModel
import com.dordevo.news.R
import com.dordevo.news.cache.NewsCacheManager
import com.dordevo.news.chn.mergeHiddenCryptoNewsChannels
import com.dordevo.news.chn.model.NewsChannelsBean
import com.dordevo.news.chn.model.NewsChannelsWrapper
import com.dordevo.news.global.PersistentHelper
import com.dordevo.news.net.API
import com.dordevo.platformcomm.chn.NewsChannel
import com.dordevo.widget.isMainThread
import com.dordevo.widget.postMain
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import app.log.Logger
import user.settings.UserSettings

class ChannelsViewModel : ViewModel() {
    companion object {
        private val maxChannelId = ResourceUtils.getInteger2(R.integer.ns_max_channel_id)
    }

    private val myChannelsLiveData = MutableLiveData<MutableList<NewsChannel>>()
    /**
     * Null until getMoreChannels is first called. loadChannels and saveLocalChannels only use it
     * when non-null, so the server's "other" list is pushed here only after some caller has asked
     * for more channels.
     */
    private var moreChannelsLiveData: MutableLiveData<MutableList<NewsChannel>>? = null

    /**
     * 懒加载的偏好设置 ViewModel
     */
    private val preVM by lazy {
        PrefViewModel(viewModelScope)
    }

    /**
     * 当前选中的频道
     */
    private val selectedLiveData = MutableLiveData<NewsChannel>()
    /**
     * Starts from the gray-scale check at construction and is kept current by the collector in
     * init. commitMyChannels reads it and treats null as visible.
     */
    val cryptoChannelEnabled = MutableLiveData(
        GrayScaleManager.instance.checkGrayScale("86"),
    )
    val editMode = MutableLiveData<Boolean>()
    val showMark = MutableLiveData<Boolean>()

    init {
        // 初始化我的频道
        loadChannels()
        // Merging both flows means either a finished refresh or a clear re-runs the check. The
        // value is assigned only when it differs, so observers are not notified with the same
        // value. Collection lasts until viewModelScope is cancelled.
        viewModelScope.launch {
            merge(
                GrayScaleManager.instance.refreshCompleteFlow,
                GrayScaleManager.instance.clearFlow,
            ).collect {
                val enabled = GrayScaleManager.instance.checkGrayScale("86")
                if (cryptoChannelEnabled.value != enabled) {
                    cryptoChannelEnabled.value = enabled
                }
            }
        }
    }

    // 提交我的频道 id 列表，成功后保存到本地
    private fun commitChannelIds(channels: MutableList<NewsChannel>) {
        // Joins ids with commas and no trailing separator, e.g. ids 1, 5, 9 become "1,5,9". An
        // empty list sends an empty string.
        val builder = StringBuilder()
        for (i in channels.indices) {
            builder.append(channels[i].id)
            builder.run {
                if (i < channels.size - 1) append(',')
            }
        }
        API.instance.newsApi().commitMyChannels(builder.toString())
            .subscribe(object : ResultObserver<Any>() {
                override fun onResult(data: Any) {
                    Logger.info("Channels", "commit channels success")
                    // The local save happens only after the server accepts the commit. It also
                    // captures whatever more-channels value is current at that moment.
                    saveLocalChannels(channels)
                }
            })
    }

    /**
     * Keeps every normal channel. A special-type channel is kept only when
     * NewsChannel.channelIsContains accepts its code, with a null code checked as "". A null input
     * list stays null in the result.
     */
    private fun filterVisibleChannels(data: NewsChannelsBean): NewsChannelsBean {
        fun isVisibleChannel(it: NewsChannel): Boolean {
            if (it.isSpecialType) {
                return NewsChannel.channelIsContains(it.code ?: "")
            }
            return true
        }

        val userTabs = data.userTabs?.filterTo(arrayListOf()) {
            isVisibleChannel(it)
        }
        val others = data.other?.filterTo(arrayListOf()) {
            isVisibleChannel(it)
        }
        return NewsChannelsBean(userTabs, others)
    }

    /**
     * Acts only when there is no login token. Removing through the iterator lets the loop drop
     * every "T1009" entry without a concurrent-modification error.
     */
    private fun removeRecommendChannel(channels: MutableList<NewsChannel>) {
        if (LoginStateUtil.isTokenEmpty()) {
            val iterator = channels.iterator()
            while (iterator.hasNext()) {
                val ch = iterator.next()
                if (ch.code == "T1009") {
                    iterator.remove()
                }
            }
        }
    }

    private fun loadMoreChannels() {
        // The LiveData is created before the read, so getMoreChannels can return it at once. The
        // stored bean's "other" list fills it when the callback delivers the bean.
        moreChannelsLiveData = MutableLiveData()
        PersistentHelper.default.getBean(
            "news_channels",
            NewsChannelsBean::class.java,
        ) { bean ->
            setMoreChannels(bean?.other)
        }
    }

    private fun containsRecommendChannel(channels: List<NewsChannel>): Boolean {
        for (channel in channels) {
            if (channel.code == "T1009")
                return true
        }
        return false
    }

    private fun loadChannels() {
        // Becomes true when nothing was persisted and the bundled asset was used instead. In that
        // case the server result is not merged with the local data.
        var isLocalData = false
        val helper = PersistentHelper.default
        // 加载本地数据
        // 若没有缓存则加载资源文件
        var localBean: NewsChannelsBean? =
            helper.getBean("news_channels", NewsChannelsBean::class.java, null)
        if (localBean == null) {
            isLocalData = true
            localBean = AssetLoader.getInstance()
                .readObject("news_channels.json", NewsChannelsWrapper::class.java)
                ?.data
        }
        // Publishes the cached or bundled tabs immediately, so the UI has channels before the
        // network responds.
        localBean?.let {
            Logger.info("Channels", "local channels: ${it.userTabs}")
            updateChannels(it.userTabs, true)
        }

        // 加载远程数据
        API.instance.newsApi().getNewsChannels()
            .subscribeOnMainThread(object : ResultObserver<NewsChannelsBean>() {
                override fun onResult(data: NewsChannelsBean) {
                    // 过滤掉不支持的频道
                    var originChannel = filterVisibleChannels(data)
                    // For a user without a token whose list was persisted, mergeChannelsData keeps
                    // the locally stored order ahead of the server data before the result is
                    // saved.
                    if (LoginStateUtil.isTokenEmpty() && !isLocalData) {
                        originChannel = mergeChannelsData(localBean, originChannel)
                    }
                    helper.saveBean("news_channels", originChannel)
                    Logger.info("Channels", "remote channels: ${originChannel.userTabs}")
                    // The "other" list is pushed only when the more-channels LiveData already
                    // exists.
                    if (moreChannelsLiveData != null) {
                        setMoreChannels(originChannel.other)
                    }
                    updateChannels(originChannel.userTabs, true)
                }

                override fun onFailed(code: String?, msg: String?) {
                }
            })
    }

    /**
     * Removes the first element equal to channel from the first list that holds it, and returns
     * channel. Returning right after removeAt stops iterating a list that was just modified.
     * Returns null when no list contains the channel.
     */
    private fun removeChannelFromLists(
        channel: NewsChannel,
        vararg mutableListOf: MutableList<NewsChannel>,
    ): NewsChannel? {
        mutableListOf.forEach {
            it.forEachIndexed { index, chanel ->
                if (channel == chanel) {
                    it.removeAt(index)
                    return channel
                }
            }
        }
        return null
    }

    /**
     * Returns data unchanged if any input list is null; otherwise it mutates the server lists. For
     * example, with local tabs [A, B], server tabs [B, C] and server other [A, D], A is taken from
     * other and B from tabs. This gives tabs [A, B, C] and other [D]. Local channels missing from
     * both server lists are dropped.
     */
    private fun mergeChannelsData(
        localData: NewsChannelsBean?,
        data: NewsChannelsBean,
    ): NewsChannelsBean {
        val userTabs = data.userTabs
        val others = data.other
        if (localData == null || userTabs == null || others == null) {
            return data
        }
        val localTabs = arrayListOf<NewsChannel>()
        localData.userTabs?.onEach { channel ->
            removeChannelFromLists(channel, userTabs, others)?.let {
                localTabs.add(it)
            }
        }
        val localOthers = arrayListOf<NewsChannel>()
        localData.other?.onEach { channel ->
            removeChannelFromLists(channel, userTabs, others)?.let {
                localOthers.add(it)
            }
        }
        localTabs.addAll(userTabs)
        localOthers.addAll(others)
        return NewsChannelsBean(localTabs, localOthers)
    }

    private fun saveLocalChannels(channels: MutableList<NewsChannel>) {
        // Pairs the given tabs with the current more-channels list, which is null if that LiveData
        // has not been created.
        val bean = NewsChannelsBean(channels, moreChannelsLiveData?.value)
        PersistentHelper.default.saveBean("news_channels", bean)
    }

    // 包含个性化推荐频道时开启推荐设置
    private fun enableRecommendPref(channels: MutableList<NewsChannel>) {
        // Any "T1009" channel in the committed tabs switches the setting on locally and launches
        // an update of preference "114" to "1" through preVM.
        for (channel in channels) {
            if (channel.code == "T1009") {
                UserSettings.getInstance().meContentRecommend = true
                viewModelScope.launch {
                    preVM.updateOnePref(
                        "114",
                        1.toString(),
                    )
                }
            }
        }
    }

    private fun setMoreChannels(channels: MutableList<NewsChannel>?) {
        channels?.let {
            removeRecommendChannel(it)
            // Set directly on the main thread, so a later sync sees this list; posted otherwise.
            if (isMainThread()) {
                moreChannelsLiveData?.value = it
            } else {
                postMain {
                    moreChannelsLiveData?.value = it
                }
            }
        }
    }

    /**
     * The runnable does the removal, the optional sync, the selection fix-up and the publication
     * in one main-thread pass, so observers see the list and selection together. isPrefFilter is
     * true for loaded data and false for user commits, so user edits skip syncRecommendChannel.
     */
    private fun updateChannels(channels: MutableList<NewsChannel>?, isPrefFilter: Boolean) {
        channels?.run {
            val channelUpdate = Runnable {
                removeRecommendChannel(this)
                if (isPrefFilter) {
                    syncRecommendChannel(this)
                }
                // Keeps the current selection if it is still in the list. Otherwise, or when
                // nothing was selected, it picks the first channel, or null for an empty list.
                selectedLiveData.value?.let { selection ->
                    if (!this.contains(selection)) {
                        selectedLiveData.value = this.firstOrNull()
                    }
                } ?: let {
                    selectedLiveData.value = this.firstOrNull()
                }
                myChannelsLiveData.value = this
            }
            if (isMainThread()) {
                channelUpdate.run()
            } else {
                postMain(channelUpdate)
            }
        }
    }

    /**
     * @return 是否需要重新刷新频道列表
     */
    private fun syncRecommendChannel(channels: MutableList<NewsChannel>): Boolean {
        // With the setting off, every "T1009" tab is removed and added at index 0 of more
        // channels. With the setting on and no such tab present, the first "T1009" in more
        // channels moves to the end of the tabs. If the more-channels value is still null, removed
        // channels are not added there and nothing can be moved in. Any change commits the id list
        // to the server.
        var needRefresh = false
        if (!UserSettings.getInstance().meContentRecommend) { // 移除个性化频道
            val iterator = channels.iterator()
            while (iterator.hasNext()) {
                val ch = iterator.next()
                if (ch.code == "T1009") {
                    iterator.remove()
                    getMoreChannels().value?.add(element = ch, index = 0)
                    needRefresh = true
                }
            }
        } else if (!containsRecommendChannel(channels)) {
            // 需要自动添加我的个性化到标签中
            getMoreChannels().value?.filterTo(arrayListOf()) {
                it.code == "T1009"
            }?.run {
                if (this.isNotEmpty()) {
                    channels.add(this[0])
                    getMoreChannels().value?.remove(this[0])
                    needRefresh = true
                }
            }
        }
        if (needRefresh) commitChannelIds(channels)
        return needRefresh
    }

    /**
     * 更多频道进我的频道
     */
    private fun applyMoreChannelsState(channels: MutableList<NewsChannel>) {
        // Nothing is republished when syncRecommendChannel made no change.
        if (!syncRecommendChannel(channels)) return
        selectedLiveData.value?.let { selection ->
            if (!channels.contains(selection)) {
                selectedLiveData.value = channels.firstOrNull()
            }
        } ?: let {
            selectedLiveData.value = channels.firstOrNull()
        }
        myChannelsLiveData.value = channels
    }

    /**
     * 同步个性化推荐频道后刷新我的频道
     */
    fun refreshMyChannels() {
        // Works on the published tabs list in place, and does nothing before any tabs have been
        // published.
        getMyChannels().value?.run {
            val moreChannelsHandler = Runnable {
                applyMoreChannelsState(this)
            }
            if (isMainThread()) {
                moreChannelsHandler.run()
            } else {
                postMain(moreChannelsHandler)
            }
        }
    }

    /**
     * 提交我的频道，游客态保存到本地，否则提交到服务端
     */
    fun commitMyChannels(
        channels: MutableList<NewsChannel>,
        displayedMoreChannels: MutableList<NewsChannel>?,
    ) {
        // Rebuilds both lists with mergeHiddenCryptoNewsChannels from the previously published
        // lists, the displayed ones and this visibility flag.
        val showCryptoChannels = cryptoChannelEnabled.value ?: true
        val mergedChannels = mergeHiddenCryptoNewsChannels(
            originalChannels = myChannelsLiveData.value.orEmpty(),
            displayedChannels = channels,
            cryptoVisible = showCryptoChannels,
        )
        val mergedMoreChannels = displayedMoreChannels?.let {
            mergeHiddenCryptoNewsChannels(
                originalChannels = moreChannelsLiveData?.value.orEmpty(),
                displayedChannels = it,
                cryptoVisible = showCryptoChannels,
            )
        }
        // Skips all work when the caller passes back the very list object already published and no
        // more-channels list. This compares identity, not contents.
        if (channels !== myChannelsLiveData.value || displayedMoreChannels != null) {
            enableRecommendPref(mergedChannels)
            updateChannels(mergedChannels, false)
            mergedMoreChannels?.let {
                moreChannelsLiveData?.value = it
            }
            // Without a token only the local save happens. Otherwise commitChannelIds saves
            // locally after the server succeeds.
            if (LoginStateUtil.isTokenEmpty()) { // 游客态保存到本地
                saveLocalChannels(mergedChannels)
            } else {
                commitChannelIds(mergedChannels)
            }
        }
    }

    /**
     * 检查更多频道中是否有新内容且未标记过的频道
     */
    fun isShowNewsMark(moreChannels: List<NewsChannel>): Boolean {
        // Returns true if any channel has a name, fresh == true and a NewsCacheManager mask flag
        // other than 1. The loop does not stop early, but the result would be the same.
        var isShow = false
        for (item in moreChannels) {
            // 频道有新内容，并且没有遮罩过，则显示新内容标签
            val channelName = item.name
            if (channelName != null && item.fresh == true && NewsCacheManager.instance.getNewsMaskFlag(
                    channelName,
                ) != 1
            ) {
                isShow = true
            }
        }
        return isShow
    }

    /**
     * The first call creates the LiveData and starts loading it; later calls return the same
     * instance. That is why the !! holds once loadMoreChannels has run.
     */
    fun getMoreChannels(): LiveData<MutableList<NewsChannel>> {
        if (moreChannelsLiveData == null) {
            loadMoreChannels()
        }
        return moreChannelsLiveData!!
    }

    fun getMyChannels(): LiveData<MutableList<NewsChannel>> {
        return myChannelsLiveData
    }

    /**
     * Returns the mutable LiveData, so callers can set the selection directly.
     */
    fun getSelected(): MutableLiveData<NewsChannel> {
        return selectedLiveData
    }
}
