/*
 * Shows a banner list in this fragment's RecyclerView, fed by SocialHotViewModel.operationImages:
 * onViewCreated configures the list, starts observing and asks the view model to load the images.
 * Each non-empty emission shows the root view and rebuilds the adapter, while an empty or null one
 * hides it. The LazyFragment visibility callbacks then start or stop the list's animation from the
 * cached banners, once an adapter has been set.
 */
package com.draledor.stock.weibo.information.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding5.IpoOperationBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.CommonBannerBean.Image
import com.draledor.stock.weibo.information.adapter.SocialHotOperationAdapter
import com.draledor.stock.weibo.information.recommend.model.SocialHotViewModel

/**
 * 资讯-社区-热榜-轮播图
 */
class SocialHotOperationFragment : LazyFragment<Presenter<IView>>() {

    /**
     * lateinit and assigned in onCreateView, so reading it before that throws.
     */
    private lateinit var operationBinding: IpoOperationBinding

    /**
     * Last non-empty list from the view model; notifyVisible uses its size to decide between start
     * and stop.
     */
    private var banners: List<Image>? = null
    private var title: String = ""
    private val viewModel by viewModels<SocialHotViewModel>()

    private fun observeImages() {
        // Observing with viewLifecycleOwner ties the observer to the fragment's view rather than
        // to the fragment itself.
        viewModel.operationImages.observe(viewLifecycleOwner) { images ->
            if (!images.isNullOrEmpty()) {
                view?.visibility = View.VISIBLE
                banners = images
                // 绑定
                bindBanners(images)
            } else {
                view?.visibility = View.GONE
            }
        }
    }

    private fun bindBanners(images: List<Image>) {
        // Passes the banners field, which observeImages sets to this same list just before calling
        // here.
        val adapter = SocialHotOperationAdapter(activity, banners)
        val recyclerView = operationBinding.operationRecycler
        // A cache as large as the item count lets every item view be kept without rebinding.
        recyclerView.setItemViewCacheSize(images.size)
        recyclerView.adapter = adapter
        // 滚动动画
        if (images.size > 1) {
            recyclerView.start()
        } else {
            recyclerView.stop()
        }
        // 适配item大小
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Uses the first child's height as scrollHeight once it is above zero, then
                // removes this listener; with no child or a zero height, it waits for the next
                // layout pass.
                val scrollHeightView = (v as ViewGroup).getChildAt(0)
                if (scrollHeightView != null && scrollHeightView.height > 0) {
                    recyclerView.scrollHeight = scrollHeightView.height
                    recyclerView.removeOnLayoutChangeListener(this)
                }
            }
        })

        operationBinding.root.post {
            parentFragment
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // The adapter check skips start and stop until bindBanners has run at least once.
        if (operationBinding.operationRecycler.adapter != null) {
            operationBinding.operationRecycler.stop()
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (operationBinding.operationRecycler.adapter != null) {
            // Null banners count as 0, so one or no banners give stop, and two or more give start.
            if ((banners?.size ?: 0) > 1) {
                operationBinding.operationRecycler.start()
            } else {
                operationBinding.operationRecycler.stop()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        operationBinding = IpoOperationBinding.inflate(inflater)
        return operationBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeImages()
        viewModel.loadOperationImages()

        operationBinding.operationRecycler.run {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            isNeedClick = true
            setDuration(330)
        }
    }
}
