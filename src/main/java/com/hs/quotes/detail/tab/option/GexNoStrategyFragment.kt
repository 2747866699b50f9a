/*
 * Shows a static empty layout with no arguments, view model or listeners, and returns the view
 * inflated unattached for the fragment framework to place.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import base.presenter.Presenter
import quotes.binding.GexStrategyEmptyBinding

class GexNoStrategyFragment : LazyFragment<Presenter<IView>>()  {

    private lateinit var binding: GexStrategyEmptyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GexStrategyEmptyBinding.inflate(inflater, container, false)
        return binding.root
    }

}
