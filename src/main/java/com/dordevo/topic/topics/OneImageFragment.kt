/*
 * Shows a single image inside a scroll view, driven by an image URL flow from a view model scoped
 * to the parent fragment. onCreateView inflates the binding, and onViewCreated then starts
 * collecting the flow for the view's lifetime. A non-empty URL marks the loading status
 * successful, reveals the image view and loads the URL into it. A null or empty URL hides the
 * image and shows the empty state. The scroll view is exposed through getScrollableView, so the
 * binding must be inflated before that is called.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.topic.binding.OneImageBinding
import base.presenter.Presenter
import com.dordevo.topic.viewmodel.TpOneImageVM
import com.draledor.base.view.IView
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.LazyFragment
import kotlinx.coroutines.launch

class OneImageFragment : LazyFragment<Presenter<IView>>(),
    ScrollableHelper.ScrollableViewProvider {

    /**
     * Set in onCreateView and read by the collector and getScrollableView; touching it before
     * inflation throws.
     */
    private lateinit var binding: OneImageBinding

    // Shared with the parent fragment, which publishes the image URL
    private val viewModel: TpOneImageVM by viewModels(ownerProducer = { requireParentFragment() })

    companion object {
        // Uses the given bundle as the arguments, so a null bundle leaves the fragment without
        // arguments.
        fun newInstance(bundle: Bundle?): OneImageFragment {
            return OneImageFragment().apply { arguments = bundle }
        }
    }


    private fun initObserver() {
        // Runs for the view's lifetime; each emitted URL replaces whatever state is currently
        // shown.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.imageUrl.collect {
                if (!it.isNullOrEmpty()) {
                    binding.loadingStatus.success()
                    binding.oneImage.isVisible = true
                    ImageLoaderHolder.getLoader().loadUrl(binding.oneImage, it)
                } else {
                    // The image is hidden before the empty state is shown, so a stale image from
                    // an earlier URL does not stay visible.
                    binding.oneImage.isVisible = false
                    binding.loadingStatus.empty()
                }
            }
        }
    }

    override fun getScrollableView(): View {
        return binding.scrollView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OneImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
    }
}
