/*
 * Fills the details tab from the shared LiveRepo, once when the view is created and again on each
 * change posted to its details LiveData. Both times it reads repo.details rather than the posted
 * value. When no repo exists, the tab keeps its layout text and nothing is observed.
 */
package com.dordevo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.live.binding.LiveDetailsInfoBinding
import base.presenter.Presenter
import com.dordevo.live.repo.LiveRepo
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

/**
 * The live room's details tab (DetailsTabFragment's first page): the room's start time and
 * description, shown again whenever the repo's details change.
 */
class DetailsInfoFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: LiveDetailsInfoBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveDetailsInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When getOrCreateInstance gives null, returning here skips both the first fill and the
        // observer.
        val repo = LiveRepo.getOrCreateInstance() ?: return
        showDetails(repo)
        // Tied to viewLifecycleOwner, the observer is removed with the view, so it never writes
        // into the binding of a destroyed view.
        repo.detailsDataLiveData.observe(viewLifecycleOwner) { showDetails(repo) }
    }

    private fun showDetails(repo: LiveRepo) {
        // A null details leaves the text already shown in place.
        val details = repo.details ?: return
        binding.timeTv.text = details.liveStartShowDate
        binding.tvInfo.text = details.description
    }
}
