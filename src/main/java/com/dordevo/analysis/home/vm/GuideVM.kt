/*
 * Collects the views to highlight in the newbie guide and publishes them in id order once the
 * required number has arrived. The whitelist check reports whether the user is in the guide group:
 * that case needs five views, any other needs four. A separate LiveData passes along guide-show
 * signals.
 */
package com.dordevo.analysis.home.vm

import android.app.Application
import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api2.WhiteListManager
import com.dordevo.analysis.R
import com.draledor.guide.NewbieGuide
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM

class GuideVM(application: Application) : BaseVM(application) {

    private val guideViews = ArrayMap<Int, View>()
    private val guideViewListData: MutableLiveData<List<View?>> = MutableLiveData()
    private val guideShowData: MutableLiveData<Any?> = MutableLiveData()
    fun addGuideView(id: Int, highlightView: View) {
        // The callback's boolean becomes isInGuideGroup, which sets how many views are needed.
        WhiteListManager.checkBiz53 {
            collectGuideView(highlightView, id, this, it)
        }
    }

    fun getGuideViewListLD(): LiveData<List<View?>> = guideViewListData
    fun getOnGuideShowLD(): LiveData<Any?> = guideShowData

    private fun collectGuideView(
        view: View,
        guideId: Int,
        viewModel: GuideVM,
        isInGuideGroup: Boolean
    ) {
        // 需要收集齐的引导视图数量
        val count = if (isInGuideGroup) {
            5
        } else {
            4
        }
        // The tag is set for every id, even ids outside 0..4 that are never stored.
        view.setTag(R.id.ts_analysis_guide_id, guideId)
        if (guideId == 0
            || guideId == 1
            || guideId == 2
            || guideId == 3
            || guideId == 4
        ) {
            // A repeated id replaces the earlier view, so the size does not grow.
            viewModel.guideViews.put(guideId, view)
            // The list is posted only when the size equals the count exactly. For example, outside
            // the group ids 0, 2, 3 and 4 post a list, and a later id 1 makes the size 5, so
            // nothing more is posted.
            if (viewModel.guideViews.size == count) {
                val viewList = mutableListOf<View?>()
                // Walking keys 0..19 yields the stored views in ascending id order; only ids 0..4
                // can be present.
                for (i in 0 until 20) {
                    viewModel.guideViews[i]?.run {
                        viewList.add(this)
                    }
                }
                viewModel.guideViewListData.postValue(viewList)
            }
        }
    }

    fun shouldShowNewAccountGuide(): Boolean {
        return NewbieGuide.hadShowGuide("G_new_account_analysis_guide")
    }

    fun setGuideShow(id: Any?) {
        guideShowData.setValueAnyway(id)
    }
}
