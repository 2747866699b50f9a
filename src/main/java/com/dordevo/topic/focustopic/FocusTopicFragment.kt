/*
 * Shows recommended focus topics as a horizontal strip and opens a topic's detail page on tap. The
 * fragment and TopicAdapter share one combs list: each successful load clears it, refills it and
 * notifies the adapter. A null or empty result is routed to onFailed, which hides the strip.
 * Loading runs on first visibility and on every auto refresh, and each load sends the cursor kept
 * from the last response. The binding and adapter are lateinit and set in onCreateView, so loads
 * depend on the view having been created.
 */
package com.dordevo.topic.focustopic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.platform.bean.FocusTopicBean
import com.dordevo.topic.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration
import app.topic.binding.HorizontalListBinding
import callback.ResultObserver
import net.quanerio.FinApiProvider
import base.presenter.Presenter
import refresh.config.AutoRefreshListener
import com.bumptech.glide.Glide

class FocusTopicFragment : LazyFragment<Presenter<IView>>(), AutoRefreshListener {

    private lateinit var binding: HorizontalListBinding
    private lateinit var adapter: TopicAdapter
    /**
     * Starts empty and is replaced by nextCursor after each successful response, then sent with
     * the next request.
     */
    private var cursor = ""
    /**
     * The same instance is handed to TopicAdapter, so changes here show up in the list once the
     * adapter is notified.
     */
    private val combs = arrayListOf<FocusTopicBean.CombsBean>()

    override fun getPageTitle(): String = "聚焦话题页"

    override fun getLayoutRes(): Int = R.layout.tp_fragment_focus_topic

    private fun setupList() {
        adapter = TopicAdapter(combs)
        adapter.onClickListener = object : TopicAdapter.OnClickListener {
            override fun onClick(bean: FocusTopicBean.CombsBean) {
                // Records the tap under the top-tab position with the topic name before opening
                // its detail page.
                CommunityGrowingioManager.trackCommunityRecClick("顶部tab位", bean.name, "")
                FocusTopicDetailFragment.start(activity, bean)
            }
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FocusTopicFragment.context, LinearLayoutManager.HORIZONTAL, false)
            // Adds 8dp spacing between items with a transparent colour, so the gaps come only from
            // the decoration.
            addItemDecoration(DefaultItemDecoration(ResourceUtils.getColor(R.color.transparent), UiUtil.dipToPxInt(8), UiUtil.dipToPxInt(8)))
            adapter = this@FocusTopicFragment.adapter
        }
    }

    private fun loadFocusTopics() {
        FinApiProvider.getHsSocialApi().getRecommendFocusTopic(cursor, "")
            .subscribe(object : ResultObserver<FocusTopicBean>(this) {
            override fun onResult(t: FocusTopicBean) {
                cursor = t.nextCursor
                // The list is cleared before the null check, so an empty response also removes the
                // topics shown before.
                combs.clear()
                val topicCombs = t.topicCombs
                if (null != topicCombs && topicCombs.isNotEmpty()) {
                    binding.recyclerView.visibility = View.VISIBLE
                    combs.addAll(topicCombs)
                    adapter.notifyDataSetChanged()
                } else {
                    // Empty or missing topics are treated as a failure so the strip is hidden.
                    onFailed("", "")
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                binding.recyclerView.visibility = View.GONE
            }
        })
    }

    override fun onAutoRefresh() {
        loadFocusTopics()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)

        if (isFirst) {
            // The first visible moment triggers the same load as an auto refresh.
            onAutoRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        // The binding must exist before setupList, which attaches the adapter to the RecyclerView.
        binding = HorizontalListBinding.bind(view)
        setupList()
        return view
    }

    class TopicAdapter(val dataList: List<FocusTopicBean.CombsBean>) : RecyclerView.Adapter<TopicHolder>() {
        var onClickListener: OnClickListener? = null

        interface OnClickListener {
            fun onClick(bean: FocusTopicBean.CombsBean)
        }

        override fun getItemCount(): Int = dataList.size

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val bean = dataList[position]
            (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The first item gets a 15dp left margin and the last a 15dp right margin, so the
                // strip is inset from both screen edges; with a single item only the first branch
                // runs and it gets just the left margin.
                if (position == 0) {
                    leftMargin = 15.dpToPxInt()
                    rightMargin = 0
                } else if (position == itemCount - 1) {
                    leftMargin = 0
                    rightMargin = 15.dpToPxInt()
                } else {
                    // Both margins are reset for middle items because holders are recycled and may
                    // still carry edge margins from an earlier position.
                    leftMargin = 0
                    rightMargin = 0
                }
            }
            holder.itemView.setOnClickListener {
                // The bean is captured at bind time, so a tap reports the item the holder showed
                // when it was last bound.
                onClickListener?.onClick(bean)
            }
            Glide.with(holder.itemView.context)
                .load(bean.icon)
                .error(R.drawable.tp_icon_focus_topic_default)
                .into(holder.iv)
            holder.tv.text = bean.name
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.tp_layout_focus_topic_item, parent, false)
            return TopicHolder(view)
        }

    }

    class TopicHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = itemView.findViewById(R.id.iv)
        val tv: TextView = itemView.findViewById(R.id.tv)
    }
}
