/*
 * Bottom-sheet picker for a historical trade day. Items go into a snapping vertical list whose
 * HisTradeDayItemDecoration highlights one row and writes that row's data position into the shared
 * companion field selectedIndex. The confirm button reads that index, stores the item's date and
 * passes it to the DayCallback. setDayItems preselects the item three from the end, and dismiss
 * rewinds the list and then scrolls it forward again, so the next show starts near the last
 * confirmed position.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dordevo.quotes.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.market.option.TradeDayItemBean
import com.draledor.stock.ui.market.optionchain.helper.DayCallback

import adapter.HeaderFooterAdapter

class HisTradeDayDialog(context: Context) : BottomSheetDialog(context), View.OnClickListener {
    private var closeView: ImageView? = null
    private var recyclerView: HsRecyclerView? = null
    private var confirmView: CustomTextView? = null
    private var adapter: HeaderFooterAdapter<TradeDayItemBean>? = null
    private var listener: DayCallback? = null
    /**
     * Only the first non-empty setDayItems call scrolls the list; later calls keep the user's
     * position.
     */
    private var initialScrollDone = false
    private var scrollPosition = 0
    private var selectedDate = ""
    private var dayItems: ArrayList<TradeDayItemBean>? = arrayListOf()


    init {
        setContentView(R.layout.dialog_his_trade_day)
        bindViews()
        setupRecyclerView()
        bindClickListeners()
    }

    private fun bindViews() {
        closeView = findViewById(R.id.iv_dialog_his_trade_day_close)
        recyclerView = findViewById(R.id.rv_dialog_his_trade_day_content)
        confirmView = findViewById(R.id.tv_dialog_his_trade_day_confirm)
    }

    private fun setupRecyclerView() {
        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(HisTradeDayItemDecoration())
            // 设置每次滑动后的停靠
            PagerSnapHelper().attachToRecyclerView(this)
            this@HisTradeDayDialog.adapter = createAdapter(context).also {
                it.setData(dayItems)
            }
            this.adapter = this@HisTradeDayDialog.adapter
        }
    }

    private fun bindClickListeners() {
        closeView?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
    }

    /**
     * Jumps to the top, then 100 ms later scrolls to scrollPosition + 2. Scrolling down to a
     * position brings it in at the bottom edge, which returns the list to near the stored position
     * for the next show.
     */
    override fun dismiss() {
        super.dismiss()
        recyclerView?.scrollToPosition(0)
        recyclerView?.postDelayed({
            scrollToTarget(this)
        }, 100)
    }

    private fun createAdapter(context: Context): HeaderFooterAdapter<TradeDayItemBean> {
        return HisTradeDayAdapter(context, R.layout.item_his_trade_day)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_dialog_his_trade_day_close -> {
                dismiss()
            }

            R.id.tv_dialog_his_trade_day_confirm -> {
                // selectedIndex holds whatever row the decoration last drew, so confirm relies on
                // at least one draw pass having run.
                scrollPosition = selectedIndex
                dismiss()
                // getOrNull guards against an index past the data; in that case the previous
                // selectedDate is sent unchanged.
                adapter?.data?.getOrNull(selectedIndex)?.let {
                    selectedDate = it.date
                }
                listener?.onDaySelected(selectedDate)
            }
        }
    }

    fun setListener(listener: DayCallback?) {
        this.listener = listener
    }

    /**
     * An empty or null list is ignored. Example: with 10 items, lastIndex is 7, so item 7's date
     * becomes the default when no date is set yet, and the first call scrolls to position 7.
     */
    fun setDayItems(dayItems: ArrayList<TradeDayItemBean>?) {
        if (CollectionUtils2.isEmptyCollection(dayItems)) {
            return
        }
        this.dayItems = dayItems
        dayItems?.let {
            //设置数据条数不足3个时无法滑动到居中位置
            val lastIndex = it.size -3
            if (TextUtils.isEmpty(selectedDate)) {
                selectedDate = it.getOrNull(lastIndex)?.date ?: ""
            }
            scrollPosition = lastIndex
        }
        adapter?.setData(dayItems)
        if (!initialScrollDone) {
            recyclerView?.scrollToPosition(scrollPosition)
        }
        initialScrollDone = true
    }

    companion object {
        var selectedIndex = 0
        private fun scrollToTarget(dialog: HisTradeDayDialog) {
            dialog.recyclerView?.scrollToPosition(dialog.scrollPosition + 2) // 将目标项滚动到底部
        }
    }

}
