/*
 * Shows a five-picture grid stock pool guide one picture at a time, in a full-screen activity with
 * no title bar. onViewCreated shows the first picture and wires the next and exit buttons. Each
 * next tap calls showNextPage, which draws the picture at currentIndex and then advances the
 * index. When the last picture is shown, the next button is relabelled and given a new listener.
 * The tap after that opens the grid stock pool and finishes the host activity instead of paging
 * further.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import trade.binding.StockPoolGuideBinding

/**
 * 网格股票池引导
 */
class GridStockPoolGuideFragment : LazyFragment<Presenter<IView>>() {

    companion object {
        /**
         * 开始 网格股票池引导
         */
        fun start(act: Activity) {
            // Hosts the guide in CommonActivity with the title bar turned off, so the exit button
            // in the guide's own layout is the way out.
            CommonActivity.ActivityBuilder()
                .setTargetClass(GridStockPoolGuideFragment::class.java)
                .setTitleBar(false)
                .start3(act)
        }
    }

    private val guideImages = mutableListOf(
        R.drawable.pic_grid_stock_pool_guide_1,
        R.drawable.pic_grid_stock_pool_guide_2,
        R.drawable.pic_grid_stock_pool_guide_3,
        R.drawable.pic_grid_stock_pool_guide_4,
        R.drawable.pic_grid_stock_pool_guide_5
    )

    /**
     * Set in onCreateView. showNextPage and the click handlers need it to be inflated first.
     */
    private lateinit var binding: StockPoolGuideBinding

    // 下一页面索引
    private var currentIndex = 0

    /**
     * Resolved once when the fragment is constructed. It is only used once the last picture is
     * reached.
     */
    private val actionText = ResourceUtils.getStringById(R.string.ts_text_go_to_grid_stock_pool_2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        StatusBarUtils.applyStatusBar(activity)
        binding = StockPoolGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the listeners are set, so the first picture is already showing and
        // currentIndex is 1 before any tap.
        showNextPage()
        binding.nextButton.setOnClickListener { onNextClick(it) }
        binding.exitButton.setOnClickListener { onCloseClick(it) }
    }

    /**
     * 下一页
     */
    private fun onNextClick(view: View) {
        showNextPage()
    }

    /**
     * 点击关闭
     */
    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    /**
     * 显示下一页面
     */
    private fun showNextPage() {
        val listSize = guideImages.size
        // With five pictures, the fifth call sees currentIndex 4, which equals 5 - 1, and switches
        // the button. Earlier calls only swap the picture.
        val isLast = currentIndex == listSize - 1
        binding.mainPicImage.setImageDrawable(ResourceUtils.getDrawable(context, guideImages[currentIndex % listSize]))
        if (isLast) {
            binding.nextButton.text = actionText
            // Replaces the listener set in onViewCreated. After this, onNextClick is not reached
            // again and showNextPage is never called with an index past the list.
            binding.nextButton.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    // 跳转到网格股票池
                    GridStockPoolFragment.start(context)
                    // 关闭当前页面
                    activity?.finish()
                }
            })
        }
        currentIndex++
    }
}
