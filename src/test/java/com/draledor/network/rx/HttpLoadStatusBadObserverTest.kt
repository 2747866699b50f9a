/*
 * Feeds one successful result through an HttpLoadStatusBadObserver whose onResult calls
 * setNoMoreData(true). A forever-observer on the LiveData records every status posted, in order,
 * and the test checks that sequence and the final value.
 */
package com.draledor.network.rx

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.draledor.common.domain.BaseBean
import com.draledor.viewmodel.InitLoadVM.LoadStatus
import io.reactivex.disposables.Disposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpLoadStatusBadObserverTest {

    @Test
    fun refreshReturningTheLastPageShowsContentThenNoMoreData() {
        val liveData = MutableLiveData<LoadStatus>()
        val seen = mutableListOf<Int>()
        // observeForever needs no lifecycle owner, so every status value set is recorded as it is
        // set.
        liveData.observeForever { seen.add(it.status) }
        val observer = object : HttpLoadStatusBadObserver<BaseBean>(liveData, 2) {
            override fun onStart(d: Disposable) {}
            override fun onResult(data: BaseBean) {
                // Flagging the page as the last is what produces the final status 11.
                setNoMoreData(true)
            }
        }
        // A successful, non-empty page as dispatchResult hands it on.
        observer.onBaseResult(BaseBean())

        // 6 ends the refresh, 2 replaces an empty or failed view with the content, 11 ends paging.
        assertEquals(listOf(6, 2, 11), seen)
        // The stored value is the last one posted.
        assertEquals(11, liveData.value!!.status)
    }
}
