package com.dordevo.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.live.binding.LiveDetailsBinding
import com.dordevo.live.repo.LiveRepo
import com.draledor.fragment.LazyFragment
import com.draledor.base.view.IView
import base.presenter.Presenter

/**
 * The live room page ("/pathlive/liveDetail"), opened by room id in LiveDetailsActivity. The room
 * id travels under "id" in the target bundle, where that activity reads it back; "from" names the
 * entry point. The page makes the room's LiveRepo, shows the host from its details, and holds the
 * barrage, the related-stocks banner and the details/chat tabs (those pages reach this page as
 * their parent).
 */
class LiveDetailsFragment : LazyFragment<Presenter<IView>>() {
    private var repo: LiveRepo? = null

    /** The openers its callers use; `launcher` names the companion, so both call forms reach them. */
    companion object launcher {
        @JvmStatic
        fun start(context: Context?, liveId: Long, from: String?) {
            LiveDetailsActivity.DetailsActivityConfig()
                .setTargetClass(LiveDetailsFragment::class.java)
                .setBundle(Bundle().apply {
                    putLong("id", liveId)
                    putString("from", from)
                })
                .start3(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LiveDetailsBinding.inflate(inflater, container, false)
        this.repo?.destroy(false)
        val repo = LiveRepo.create(arguments?.getLong("id") ?: 0L)
        this.repo = repo
        repo.setRootView(binding.root)
        repo.chatListener = binding
        binding.btnBack.setOnClickListener { activity?.finish() }
        repo.detailsDataLiveData.observe(viewLifecycleOwner) { details ->
            binding.tvUsername.text = details?.host?.screenName
            // DetailsTabFragment picks its first tab from the room's status, so it comes once the details are in.
            if (childFragmentManager.findFragmentById(R.id.containerTab) == null) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.containerTab, DetailsTabFragment())
                    .commitAllowingStateLoss()
            }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.containerBarrage, BarrageFragment<Presenter<IView>>())
            .replace(R.id.live_stocks_fragment, LiveStocksBannerFragment())
            .commitAllowingStateLoss()
        repo.refreshDetails()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        repo?.destroy(false)
    }
}
