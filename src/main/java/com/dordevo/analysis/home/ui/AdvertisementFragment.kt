/*
 * Shows a promotional banner, either as text or as a loaded image, and removes itself from its
 * parent when closed. AdvertisementVM supplies the banner through advertisementLD. An
 * activity-scoped ParamsChangedVM carries refresh and close signals that other fragments of the
 * same activity can also observe. Closing posts the id to the shared model, records it through
 * AdvertisementVM, and removes this fragment only if the id matches the one currently shown.
 */
package com.dordevo.analysis.home.ui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.fragment.app.createViewModelLazy
import app.ui.binding.AdvertisementFragmentBinding
import com.dordevo.analysis.home.vm.AdvertisementVM
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.lib.basekit.utils.trackClick
import com.dordevo.router.ads.bean.TeachAdvertiseBean.ImagesBean
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import router.ProviderHub

class AdvertisementFragment : HsInitLoadFragment<AdvertisementVM>() {

    private lateinit var binding: AdvertisementFragmentBinding
    /**
     * Invoked after every banner load, even when the loaded bean is null.
     */
    private var closeCallback: (() -> Unit)? = null

    // Shared with the host activity
    private val paramsChangedVMLazy = createViewModelLazy(
        ParamsChangedVM::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
    )
    private val paramsChangedVM by paramsChangedVMLazy

    private fun observeLiveData() {
        viewModel.advertisementLD.observe(viewLifecycleOwner) {
            onAdvertisementLoaded(it)
        }
        paramsChangedVM.onRefreshLD.observe(viewLifecycleOwner) { onRefreshChanged(it) }
        paramsChangedVM.onCloseAdvertisementLD.observe(viewLifecycleOwner) {
            onCloseAdvertisementChanged(it)
        }
    }

    /**
     * The callback runs after the views are updated, whether or not anything became visible.
     */
    private fun onAdvertisementLoaded(advertisementBean: ImagesBean?) {
        showAdvertisement(advertisementBean)
        closeCallback?.invoke()
    }

    private fun onRefreshChanged(b: Boolean?) {
        viewModel.refresh()
    }

    /**
     * Assumes a non-null id was posted; a null value throws here.
     */
    private fun onCloseAdvertisementChanged(id: Int?) {
        closeAdvertisement(id!!)
    }

    /**
     * Every id is recorded, but only the current one removes this fragment. For example, a close
     * posted for id 5 while id 7 is shown only records 5. allowStateLoss lets the removal commit
     * after state is saved, and isAdded skips removal if the fragment is already detached.
     */
    private fun closeAdvertisement(id: Int = viewModel.advertisementId) {
        viewModel.recordAdvertisement(id)
        if (id == viewModel.advertisementId) {
            parentFragmentManager.commit(allowStateLoss = true) {
                if (isAdded) {
                    remove(this@AdvertisementFragment)
                }
            }
        }
    }

    private fun setupClickListeners() {
        binding.btnClose.trackClick {
            onBtnCloseClicked(it)
        }
        binding.btnCloseText.trackClick {
            onBtnCloseTextClicked(it)
        }
    }

    /**
     * Notifies the shared model first, then closes locally with the current id.
     */
    private fun onBtnCloseClicked(it: View) {
        notifyAdvertisementClosed()
        closeAdvertisement()
    }

    private fun onBtnCloseTextClicked(it: View) {
        notifyAdvertisementClosed()
        closeAdvertisement()
    }

    private fun notifyAdvertisementClosed(id: Int = viewModel.advertisementId) {
        paramsChangedVM.postCloseAdvertisement(id)
    }

    /**
     * Both groups are hidden first so an earlier banner does not stay visible. Type 3 shows text
     * at once. Other types load the image asynchronously, and its group appears only in
     * onBitmapLoaded. A null bean leaves both groups hidden and the earlier click handler in
     * place.
     */
    private fun showAdvertisement(advertisementBean: ImagesBean?) {
        binding.groupImage.visibility = View.GONE
        binding.groupText.visibility = View.GONE

        advertisementBean?.let { bean ->
            if (bean.type == 3) {
                binding.groupText.visibility = View.VISIBLE
                binding.tvPromote.text = bean.content
            } else if (bean.imageUrl.isNullOrEmpty()) {
                // Without an image URL both groups stay hidden and the previous click handler is
                // cleared.
                binding.root.setOnClickListener(null)
                return
            } else {
                ImageLoaderHolder.getLoader().loadBitmap({ onBitmapLoaded(it) }, bean.imageUrl)
            }
            binding.root.trackClick {
                onAdvertisementClick(bean, it)
            }
        }
    }

    /**
     * The image group is shown even when the bitmap is null.
     */
    private fun onBitmapLoaded(bitmap: Bitmap?) {
        binding.groupImage.visibility = View.VISIBLE
        binding.ivPromote.setImageBitmap(bitmap)
    }

    private fun onAdvertisementClick(bean: ImagesBean, view: View) {
        ProviderHub.dispatchRedirect(
            view.context,
            bean.redirectType,
            bean.redirectValue
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding must exist before the listeners and observers below use it.
        binding = AdvertisementFragmentBinding.inflate(inflater, container, false)
        setupClickListeners()
        observeLiveData()
        return binding.root
    }

    /**
     * Passing null stops any callback on later loads.
     */
    fun setCloseCallback(callback: (() -> Unit)?) {
        closeCallback = callback
    }

    override fun initViewModel(): AdvertisementVM = createVM(this, AdvertisementVM::class.java)

    companion object {
        fun newInstance(): AdvertisementFragment {
            return AdvertisementFragment()
        }
    }
}
