package com.dordevo.post.post

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

class PostLongTextFragment : Fragment() {

    /**
     * viewModels() scopes this DraftViewModel to this fragment, so PostIdeaFragment does not share
     * it.
     */
    private val viewModel by viewModels<DraftViewModel>()
}
