/*
 * Shows a list of news items inside a parent fragment and fills it from a view model that it
 * shares with that parent. Three LiveData streams on the view model drive the screen: the news
 * list, request errors and a no-topic flag, and each one can switch the status view to its empty
 * state. The fragment asks for more data only on load-more, using the view model's next page.
 * Refresh is turned off, so all data arrives through the observed view model. Tapping a row passes
 * the item's redirect type and value to ProviderHub.
 */
package com.dordevo.topic.topics

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemViewHolder
import base.presenter.Presenter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.topic.R
import com.dordevo.topic.bean.NewsItem
import com.dordevo.topic.viewmodel.NewsTopicViewModel
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.expand.toResStr
import com.draledor.stock.ui.base.RecyclerFragment
import router.ProviderHub

class NewsTopicFragment : RecyclerFragment<NewsItem, Presenter<IView>>(), ScrollableHelper.ScrollableViewProvider {
    // The view model is shared with the parent fragment
    private val viewModel: NewsTopicViewModel by viewModels(ownerProducer = { getParentViewModelStoreOwner() })

    companion object {
        fun newInstance(args: Bundle?): NewsTopicFragment {
            return NewsTopicFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * requireParentFragment throws IllegalStateException when this fragment has no parent
     * fragment, so it must be added as a child fragment before the view model is first read.
     */
    private fun getParentViewModelStoreOwner(): ViewModelStoreOwner {
        return requireParentFragment()
    }

    private fun observeViewModel() {
        viewModel.newsList.observe(viewLifecycleOwner) {
            onNewsListChanged(it)
        }

        viewModel.requestError.observe(viewLifecycleOwner) {
            onRequestError(it)
        }

        // Comparing with true turns a null value into false, so only an explicit true shows the
        // empty state.
        viewModel.isNoTopic.observe(viewLifecycleOwner) {
            onNoTopicChanged(it == true)
        }
    }

    private fun onNewsListChanged(list: List<NewsItem>?) {
        val items = list!!
        // The whole list is handed to onDataLoaded as a new mutable copy, and an empty list also
        // switches the status view to its empty state.
        onDataLoaded(items.toMutableList())
        if (items.isEmpty()) {
            statusView.empty()
        }
    }

    private fun onRequestError(error: String?) {
        // An error keeps rows that are already loaded and only closes the load-more footer; with
        // no rows, the empty state is shown instead.
        if (adapter.getDataCount() > 0) {
            loadMoreContainer?.loadMoreFinish(true, true)
        } else {
            statusView.empty()
        }
    }

    private fun onNoTopicChanged(isNoTopic: Boolean) {
        if (isNoTopic) {
            statusView.empty()
        }
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getLoadMode(): Int {
        return 1
    }

    override fun getScrollableView(): View {
        return recyclerView
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.tp_item_news_topic
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return SpaceItemDecoration.Builder().setSpacing(ResourceUtils.getDimensionOffset(R.dimen.content_padding))
            .setDrawFirst(true).setDrawLast(false).build()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        recyclerView.setAdapter(adapter)
        // The status view starts hidden and appears only through the empty() calls in the
        // observers.
        statusView.setVisibility(View.GONE)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        observeViewModel()
    }

    override fun convertItem(holder: ItemViewHolder?, item: NewsItem?) {
        if (holder == null || item == null) return
        holder.setText(R.id.tv_title, item.title)
        // A null cornerFlag becomes an empty string, which both clears and hides tv_mark.
        val mark = item.cornerFlag ?: ""
        holder.setText(R.id.tv_mark, mark)
        holder.setVisible(R.id.tv_mark, !TextUtils.isEmpty(mark))
        ImageLoaderHolder.getLoader().loadImage(
            context, holder.findView(R.id.iv_image) as ImageView, item.titleImg,
            R.drawable.icon_small_default, R.drawable.icon_small_default
        )
        holder.setText(R.id.tv_time, item.releasedDate)
        // The item is captured per bind, so the click handler always sees the row's current item.
        holder.getItemView().onMultiClickWithDefaults {
            onItemClicked(item, it)
        }
    }

    private fun onItemClicked(item: NewsItem, view: View) {
        ProviderHub.dispatchRedirect(context, item.redirectType, item.redirectValue)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onLoadMore() {
        // Takes the page from the view model's nextPage, and falls back to pageIndex only when
        // nextPage is still null; for example, a nextPage of 3 requests page 3.
        viewModel.loadNews(null, viewModel.nextPage.value ?: pageIndex, pageSize, true)
    }

    override fun onRefresh() {
        // No refresh handling in this fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundResource(R.color.hs_background)
        initLoadMoreContainer()
        loadMoreContainer.setNoMoreText(toResStr(R.string.tp_load_text))
    }
}
