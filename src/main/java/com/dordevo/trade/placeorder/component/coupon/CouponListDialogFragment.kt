/*
 * Shows a bottom-sheet list of coupons for one entrance type, backed by the activity-scoped
 * CouponVM. The sorted coupon list from observeSortCouponList fills the adapter, and the current
 * choice from observeSelectedCoupon marks the adapter row by id. Tapping a coupon or the no-use
 * button writes the choice back to the view model under the same entranceType and closes the
 * dialog. entranceType comes from arguments in onAttach, so it is set before initViews registers
 * the observers.
 */
package com.dordevo.trade.placeorder.component.coupon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.CouponListDialogBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.dordevo.trade.common.widget.dialog.CommonDialogFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setViewHeight

/**
 * 优惠券列表弹窗
 * 入参（arguments）：
 *  - entranceType: Int（入口类型）
 */
class CouponListDialogFragment : CommonDialogFragment<CouponBean?>() {

    /**
     * Scoped to the host activity, so this dialog and the activity share one CouponVM instance.
     */
    private val couponViewModel by activityViewModels<CouponVM>()
    /**
     * Built on first use in initViews, reading exchangeType and stockCurrencyType from the view
     * model at that moment.
     */
    private val couponAdapter by lazy { createAdapter() }
    /**
     * Keys every view-model read and write; stays 0 until onAttach reads the argument.
     */
    private var entranceType = 0

    private lateinit var binding: CouponListDialogBinding

    /**
     * Bottom sheet up to 85% of the display height, with no title or standard buttons; closing and
     * no-use come from the layout.
     */
    init {
        setBottomSheet(true)
        heightRatio = 0.85F
        setHideTitle(true)
        hideButtons(true, true, true)
        setBackgroundRes(R.drawable.cm_top_radius_16_bg)
    }

    private fun getAdapter(): CouponListAdapter {
        return this.couponAdapter
    }

    private fun getViewModel(): CouponVM {
        return this.couponViewModel
    }

    override fun getContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be set here, because initViews and scheduleHeightAdjustment read binding.
        binding = CouponListDialogBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun initViews(root: View) {
        binding.closeImage.onMultiClickWithDefaults { onCloseClicked(it) }
        binding.recyclerView.apply {
            addItemDecoration(
                RecyclerItemDivider(
                    dpToPxInt(9),
                    R.color.transparent,
                    1
                )
            )
            layoutManager = LinearLayoutManager(context)
            adapter = getAdapter()
            // Zero durations make selection changes and new data appear at once, without
            // animation.
            itemAnimator?.changeDuration = 0L
            itemAnimator?.addDuration = 0L
            itemAnimator?.moveDuration = 0L
            itemAnimator?.removeDuration = 0L
        }
        binding.noUseButton.onMultiClickWithDefaults { onNoUseClicked(it) }
        observeViewModels()
    }

    private fun onCloseClicked(img: View) {
        this.dismiss()
    }

    private fun createAdapter(): CouponListAdapter {
        return CouponListAdapter(
            getViewModel().inputInfo.exchangeType,
            getViewModel().inputInfo.stockCurrencyType
        ).apply {
            setOnItemClickListener { adapter, view, position ->
                val entity = (data[position])
                // only coupon items (type 1) can be selected
                if (entity.t != null && entity.type == 1) {
                    // Passes the coupon with true, whereas onNoUseClicked passes null with false.
                    getViewModel().setSelectedCoupon(entranceType, entity.t!!, true)
                    dismiss()
                }
            }
            setOnItemChildClickListener { adapter, view, position ->
                val entity = (data[position])
                when (view.id) {
                    R.id.tvTipsCouponCard -> {
                    }

                    R.id.ivExpandCouponMsg -> this.toggleSelected(entity)
                }
            }
            setOnItemClickListener { _: View ->
                this@CouponListDialogFragment.dismiss()
            }
        }
    }

    private fun onNoUseClicked(noUseButton: View) {
        // Clears the choice for this entrance type before closing.
        getViewModel().setSelectedCoupon(entranceType, null, false)
        this.dismiss()
    }

    private fun observeViewModels() {
        // Both observers follow viewLifecycleOwner, so they stop when the dialog view is
        // destroyed.
        getViewModel().observeSortCouponList(entranceType, viewLifecycleOwner) {
            getAdapter().setNewData(it)

            scheduleHeightAdjustment()
        }
        getViewModel().observeSelectedCoupon(entranceType, false, viewLifecycleOwner) {
            // Only the id reaches the adapter; a null first gives a null id.
            getAdapter().setSelectedId(it.first?.id)
        }
    }

    override fun getConfirmResult(): CouponBean? {
        // Null when no section is selected or the selected section holds no coupon.
        return getAdapter().findSelectedSection()?.t
    }

    companion object {
        /**
         * Passing entranceType through arguments lets it survive fragment recreation, which
         * constructor fields would not.
         */
        fun newInstance(entranceType: Int): CouponListDialogFragment {
            return CouponListDialogFragment().apply {

                arguments = Bundle().apply {
                    putInt("entranceType", entranceType)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Falls back to 0 when the fragment has no arguments.
        entranceType = arguments?.getInt("entranceType") ?: 0
    }

    // limits the list height so the whole dialog fits into the allowed ratio of the display
    private fun scheduleHeightAdjustment() {
        // Posted so the measured heights reflect the layout after the new data is bound.
        binding.recyclerView.post {
            val rootHeight = view?.measuredHeight ?: 0
            val maxHeight = getDisplayHeight() * heightRatio
            if (rootHeight > 0 && maxHeight > 0) {
                // Example: display 2000 with ratio 0.85 gives 1700; a root of 1900 is capped to
                // 1700, and a root of 1200 stays 1200.
                val targetHeight = minOf(maxHeight.toInt(), rootHeight)
                val headerHeight =
                    binding.titleText.measuredHeight + binding.noUseButton.measuredHeight
                // The title and no-use button share the capped height, so with headers of 100 and
                // 150 the list gets 1700 - 250 = 1450.
                binding.recyclerView.setViewHeight(height = targetHeight - headerHeight)
            }
        }
    }
}
