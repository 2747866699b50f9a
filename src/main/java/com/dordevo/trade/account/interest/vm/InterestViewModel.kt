/*
 * Loads one month's interest records for a stock type and side (interestFlag) over a date range
 * built from a single mutable Date. setDate moves that date and chooses whether the range ends on
 * the month's last day or on the date itself. It also sets searchFlag, which goes to the API call.
 * loadInterests sends each result to the optional shared InterestShareViewModel with the flag used
 * for the request, then publishes the list. Whether the first-time tips dialog shows is kept in
 * the "InterestConfig" preference store.
 */
package com.dordevo.trade.account.interest.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.invest.InvestTipProvider
import api2.TradeApiFactory
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.account.assetinfo.bean.InterestInfo
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.ext.request
import com.draledor.viewmodel.PullLoadVM
import java.util.Date

class InterestViewModel(application: Application) : PullLoadVM(application) {
    private val date = Date()
    /**
     * The setter keeps searchFlag in step: true gives 0 and false gives 1, so assign this rather
     * than searchFlag directly.
     */
    private var searchLastDayInMonth: Boolean = false
        set(value) {
            field = value
            searchFlag = if (value) 0 else 1
        }

    // 融资 / 融券
    private var interestFlag = 1
    private var stockType = "K"

    private var searchFlag = 1
    private var shareInterestViewModel: InterestShareViewModel? = null

    private val interestList = MutableLiveData<List<InterestInfo>>()

    /**
     * The store is looked up only on first use of getInterestConfig, then reused.
     */
    private val interestConfigLazy = lazy {
        PreferenceStore.getByName("InterestConfig")
    }
    private fun getInterestConfig() = interestConfigLazy.value

    /**
     * Recomputed on every read, so it follows the latest setDate. It gives either the end of the
     * date's month or the date itself, as yyyyMMdd.
     */
    private val endDate: String
        get() {
            return if (searchLastDayInMonth) {
                DateUtil2.getMonthEnd(DateUtil2.formatDate(date, "yyyyMMdd"), "yyyyMMdd")!!
            } else {
                DateUtil2.formatDate(date, "yyyyMMdd")!!
            }
        }

    /**
     * Always the first day of the date's month, as a zero-padded yyyyMMdd string.
     */
    private val startDate: String
        get() {
            return String.format(
                "%04d%02d%02d", DateUtil2.getYear(date),
                DateUtil2.getMonth(date), 1
            )
        }

    fun getInterestFlag() = interestFlag

    fun isFirstShowTips() = getInterestConfig().getBoolean("firstShowInterestDialogTips", true)

    @JvmOverloads
    fun loadInterests(flag: Int = interestFlag) {
        request(
            TradeApiFactory.financeApi().getInterestList(
                startDate, endDate, stockType, flag, searchFlag, null
            ),
            {
                addToComposite(it)
            },
            onResultCallback = {
                shareInterestViewModel?.calInterest(flag, it)
                interestList.value = it
            },
            null,
            1
        )
    }

    fun setInterestFlag(flag: Int) {
        this.interestFlag = flag
    }

    fun dismissFirstShowTips() {
        getInterestConfig().putBoolean2("firstShowInterestDialogTips", false)
    }

    fun setDate(time: Long, searchLastDayInMonth: Boolean) {
        // Changes the shared Date in place, so call this before loadInterests for the new range to
        // apply.
        this.date.time = time
        this.searchLastDayInMonth = searchLastDayInMonth
    }

    fun isInvestStudyEnabled() = InvestTipProvider.getInstance().hasRedirect(131)

    fun getInterestListLD(): LiveData<List<InterestInfo>> = interestList

    fun getStockType() = stockType

    fun setShareInterestViewModel(viewModel: InterestShareViewModel) {
        shareInterestViewModel = viewModel
    }

    fun setStockType(stockType: String) {
        this.stockType = stockType
    }

    override fun loadData() {
        loadInterests()
    }

    fun toInvestStudy(callback: (bannerUrl: String) -> Unit) {
        // Same tip id as isInvestStudyEnabled. The callback runs only for a non-null tip, and a
        // missing redirectUrl becomes "".
        InvestTipProvider.getInstance().queryTip(131) {
            it?.let {
                callback.invoke(it.redirectUrl ?: "")
            }
        }
    }

    override fun onRefresh() {

    }

    override fun onLoadMore() {

    }

    companion object
}
