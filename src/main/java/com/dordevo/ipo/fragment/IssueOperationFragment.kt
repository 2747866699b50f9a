/*
 * Shows the operation images for one new stock inside a parent IssueInfoFragment. When the view is
 * created it reads the stock id from the arguments, registers the image observer and only then
 * asks the view model to query, so the first result has a listener waiting for it. Each update
 * either hides the whole fragment view or stores the list, binds it to the recycler and reports
 * the root height to the parent. Visibility callbacks call start or stop on the recycler,
 * depending on how many images are stored.
 */
package com.dordevo.ipo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.presenter.Presenter
import com.dordevo.ipo.adapter.IpoOperationAdapter
import com.dordevo.ipo.viewmodel.IPOIssueInfoViewModel
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import ui.binding.IpoIssueOperationBinding

class IssueOperationFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Obtained through viewModels(), so the view model is scoped to this fragment rather than
     * shared with the parent.
     */
    private val viewModel: IPOIssueInfoViewModel by viewModels()

    private var newStockId: String = ""
    private lateinit var operationBinding: IpoIssueOperationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        operationBinding = IpoIssueOperationBinding.inflate(inflater)
        return operationBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves an empty id, which is still passed to queryIssueOperation.
        newStockId = arguments?.getString("ipo_new_stock_id") ?: ""

        observeOperationImages()
        viewModel.queryIssueOperation(newStockId)

        operationBinding.recycler.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            setNeedClick(true)
        }
    }

    private fun observeOperationImages() {
        viewModel.operationImages.observe(viewLifecycleOwner) { list ->
            handleImagesUpdate(list)
        }
    }

    private fun handleImagesUpdate(list: List<TeachAdvertiseBean.ImagesBean>?) {
        // A null or empty list sets the root view to GONE, so it takes no space in the parent's
        // layout.
        if (list.isNullOrEmpty()) {
            view?.visibility = View.GONE
        } else {
            view?.visibility = View.VISIBLE
            // The field is set before binding because the adapter and notifyVisible read
            // this.images, not the parameter.
            images = list
            bindImages(list)
        }
    }

    private var images: List<TeachAdvertiseBean.ImagesBean>? = null

    private fun bindImages(images: List<TeachAdvertiseBean.ImagesBean>) {
        val adapter = IpoOperationAdapter(activity, this.images)
        operationBinding.recycler.apply {
            // The cache matches the item count, so with 3 images all 3 item views stay cached.
            setItemViewCacheSize(images.size)
            this.adapter = adapter
            // One image calls stop and two or more call start, the same rule notifyVisible
            // applies.
            if (images.size > 1) start() else stop()
            
            // Take the scroll step from the first laid-out child, then stop listening
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    (v as ViewGroup).getChildAt(0)?.let { child ->
                        val h = child.height
                        // A child height of 0 means it has not been measured yet, so the listener
                        // stays attached until a later layout reports a positive height.
                        if (h > 0) {
                            setScrollHeight(h)
                            removeOnLayoutChangeListener(this)
                        }
                    }
                }
            })
        }
        
        // Posting defers the height read until after the pending layout, so the reported height
        // includes the newly bound items.
        operationBinding.root.post {
            notifyParentHeight()
        }
    }
    
    private fun notifyParentHeight() {
        (parentFragment as IssueInfoFragment?)?.setChildHeight("ipo_issue_operation", operationBinding.root.height)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // A null adapter means no images were ever bound, so stop is skipped.
        if (operationBinding.recycler.adapter != null) {
            operationBinding.recycler.stop()
        }
    }

    override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        if (operationBinding.recycler.adapter != null) {
            // A list that was never stored counts as 0 images and leads to stop.
            val size = images?.size ?: 0
            if (size > 1) {
                operationBinding.recycler.start()
            } else {
                operationBinding.recycler.stop()
            }
        }
    }
}
