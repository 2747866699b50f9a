/*
 * Shows an IPO's placing groups as rows in a horizontally scrolling list, fetched from the finance
 * API with the IPO id and security code held by a view model shared with the parent fragment. When
 * data arrives, onRequestData sets hasHitUser, shows or hides the header, and only then runs the
 * base scroll setup; createItemBuilder hands the flag to the item builder. Each row shows the
 * group's quantity, pool icon and lot count. A row is highlighted when its lot equals the view
 * model's one-lot value, and rows rebind whenever that value changes.
 */
package com.dordevo.ipo.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import app.ipo.ApiProvider
import com.dordevo.ipo.bean.IpoPlacingGroupsBean
import com.dordevo.ipo.util.RationResultAllocatedDetailScrollItemBuilder
import com.dordevo.ipo.util.checkNull
import com.dordevo.ipo.util.getResColor
import com.dordevo.ipo.util.getResString
import com.dordevo.ipo.viewmodel.RationResultViewModel
import com.dordevo.ipos.R
import com.dordevo.lib.basekit.utils.onMultiClick
import com.draledor.common.domain.Rs
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView

internal class RationResultAllocatedDetailFragment : HorizontalScrollBaseFragment<List<IpoPlacingGroupsBean>, IpoPlacingGroupsBean>() {

    private var headerView: View? = null
    private val viewModel by viewModels<RationResultViewModel>(ownerProducer = { requireParentFragment() })
    /**
     * Starts false; onRequestData sets it to true only when no group has hit user numbers or a hit
     * user ratio.
     */
    private var hasHitUser: Boolean = false

    override fun requestPage(offset: Int, limit: Int, requestType: Int) {
        // Requests of type 1 are dropped; every other type goes through the base class.
        if (requestType == 1) {
            return
        }
        super.requestPage(offset, limit, requestType)
    }

    override fun getHeaderLayoutRes(): Int =
        RationResultAllocatedDetailScrollItemBuilder.getRootHeadLayout()

    override fun getItemLayoutRes(): Int =
        RationResultAllocatedDetailScrollItemBuilder.getRootItemLayout()

    /**
     * Left empty so the base setup does not run here; onRequestData calls the base version once
     * the data is non-empty.
     */
    override fun setupScrollRecycler() {
        // do nothing
    }

    override fun createHsObservable(
        offset: Int,
        limit: Int
    ): MainThreadObservable<Rs<List<IpoPlacingGroupsBean>>>? {
        // Offset and limit are ignored, so the whole group list comes back in one call.
        return ApiProvider.getFinanceApi().ipoQueryPlacingGroup(viewModel.ipoId, viewModel.securityCode)
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return RationResultAllocatedDetailScrollItemBuilder(hasHitUser)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration.Builder2().setSpace(1.dpToPxInt()).build()
    }

    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        // Kept so onRequestData can show or hide the header once the data's size is known.
        headerView = header
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // A full rebind lets convertItem recompute each row's highlight against the new value.
        viewModel.oneLotSuccessLotLiveData.observe(this) {
            adapter?.notifyDataSetChanged()
        }
        statusView?.setBackgroundColor(R.color.hs_foreground.getResColor())
    }

    override fun onRequestData(data: List<IpoPlacingGroupsBean>?) {
        // Null data leaves the flag, the header and the list untouched.
        if (data == null) {
            return
        }
        // For example, if any group has a non-empty hitUserRatio, the loop stops at that group and
        // the flag stays false.
        hasHitUser = true
        for (i in data) {
            if (!i.hitUserNumbers.isNullOrEmpty() || !i.hitUserRatio.isNullOrEmpty()) {
                hasHitUser = false
                break
            }
        }
        if (data.isNotEmpty()) {
            headerView?.setVisible(true)
            super.setupScrollRecycler()
        } else {
            headerView?.setVisible(false)
        }
        super.onRequestData(data)
    }

    override fun convertItem(helper: ItemViewHolder, item: IpoPlacingGroupsBean) {

        val tvApply = helper.findView<TextView>(R.id.tvApply)
        tvApply.text = item.applyQuantity.checkNull()

        val ivPool = helper.findView<ImageView>(R.id.ivPool)
        val group = item.group
        if (group != null) {
            // Only "0" and "1" have icons, and the image is hidden in every other case, so a
            // recycled row never keeps an old icon.
            val resId = when (group) {
                "0", "1" -> group
                else -> null
            }
            if (resId != null) {
                ivPool.setVisible(true)
                ivPool.setImageResource(
                    if ("0" == resId) {
                        R.drawable.ipo_icon_pool_a
                    } else {
                        // "1" == resId
                        R.drawable.ipo_icon_pool_b
                    }
                )
            } else {
                ivPool.setVisible(false)
            }
        } else {
            ivPool.setVisible(false)
        }

        val tvApplyLot = helper.findView<TextView>(R.id.tvApplyLot)
        tvApplyLot.text = "%s%s".format(item.applyLot, R.string.ipo_ration_result_lot2.getResString())

        val ivApply = helper.findView<ImageView>(R.id.ivApply)
        ivApply?.setVisible(!item.applyId.isNullOrEmpty())

        // For example, an applyLot of "5" with a one-lot value of "5" gives a highlighted row.
        // Missing or non-numeric values count as 0.
        val applyLot = item.applyLot?.toIntOrNull() ?: 0
        val oneLotSuccessLot = viewModel.oneLotSuccessLotLiveData.value?.toIntOrNull() ?: 0
        @ColorRes val bgRes = if (applyLot == oneLotSuccessLot) R.color.ration_result_ff6600_4 else R.color.transparent
        // The background is set on both paths so that a recycled row loses a previous highlight.
        helper.itemView.setBackgroundColor(bgRes.getResColor())

        val scrollItemRecyclerView = helper.findView<ScrollItemRecyclerView>(R.id.scroll_recycler)
        scrollItemRecyclerView.setValues(item)

        // Each click fires the item click first, then the statistics call for the same item.
        helper.itemView.onMultiClick {
            performItemClick(item)
            performStatisticalPoint(item)
        }
    }
}
