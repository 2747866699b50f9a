/*
 * Loads pages of the market option-move list on an IO coroutine and posts each result paired with
 * the caller's requestType, so an observer can tell which request a page answers. A failed query
 * posts null data. Before querying, a guest's market filter session is cleared at most once per
 * ViewModel, using a double-checked lock. The paging and filter fields hold state for callers;
 * getData uses only its arguments.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import com.hs.kmp.biz.quote.options.filter.domain.model.OptionMoveFilterScene
import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainOptionChangeVM(application: Application) : AndroidViewModel(application) {

    fun getData(offset: Int, limit: Int, requestType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            clearGuestFilterSession()
            val result = OptionMoveFilterService.queryMarketList(offset, limit)
            // postValue is used because this runs off the main thread. Posts that come close
            // together may merge, so an observer can see only the latest pair.
            list.postValue(Pair(result.getOrNull(), requestType))
        }
    }

    val list = MutableLiveData<Pair<OptionChangeMainData?, Int>>()
    var pageOffset = 0
    var pageIndex = 0
    var requestType = 0

    var filterScene: Int = 3
    var sortType = 1
    var sortOrder = 1
    var marketCapMin = ""
    var marketCapMax = ""
    var volumeOpenInterestMin = ""
    var volumeOpenInterestMax = ""

    /** 保证访客筛选条件只清空一次 */
    @Volatile private var filterCleared = false
    private val lock = Any()

    private fun clearGuestFilterSession() {
        // This lock-free first check is cheap, and filterCleared is volatile, so once it is true
        // the check returns early on any thread.
        val guestUninitialized = GuestFlagChecker.isGuestUninitialized(LoginStateUtil.isTokenEmpty(), filterCleared)
        if (!guestUninitialized) return
        synchronized(lock) {
            // The check is repeated under the lock so that two getData calls running at once clear
            // the session only once.
            if (!GuestFlagChecker.isGuestUninitialized(LoginStateUtil.isTokenEmpty(), filterCleared)) return
            OptionMoveFilterService.clearGuestFilterSession(OptionMoveFilterScene.MARKET)
            // The flag is set only after the clear returns. If the clear throws, the flag stays
            // false and the next call tries again.
            filterCleared = true
        }
    }
}
