/*
 * Shows a list of topic categories beside the topics of the selected category, with a search box
 * that overlays a results pane while text is typed. onCreateView reads the launch arguments, sets
 * up the toolbar and search, then asks the social API for the categories. bindTopicTypes puts a
 * recommend entry in front of them and checks the one that matches categoryCode. When the adapter
 * binds the checked row, it swaps the child content fragment. The content fragments and the search
 * fragment share one ItemClickCallBack that leads into onItemClick. onItemClick either hands the
 * topic title back to the calling activity or opens the topic page.
 */
package com.dordevo.topic.topics

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.annotation.Redirect
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.platformcomm.platform.bean.TopicAllType
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.topic.R
import com.dordevo.topic.R.TopicViewIds
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.coroutine.launch
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.widget.SimpleTextWatcher

import statistics.InputMethodHelper

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import app.quotes.ThemeMode
import app.topic.binding.ActivityTopicSearchBinding
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import base.presenter.Presenter
import net.quanerio.FinApiProvider
import router.ProviderHub

/**
 * [全部话题，精选话题] 页面
 */
@Route(path = "/pathTopic/allTopic")
@Redirect(
    redirectType = ["""
            allTopics
            全部话题
            {
                "categoryCode": ""
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "categoryCode",
                        "value": "#{categoryCode}"
                    }
                ]
            }
        """],
    androidType = "/pathTopic/allTopic"
)
/**
 * Runs as the body of a translucent-status activity built in open, not inside a host layout of its
 * own.
 */
class TopicBrowseFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        @JvmStatic
        fun jump(activity: Activity?, params: ITopicProvider.BrowseParams?) {
            // Only delegates to open; both exist as static entry points for callers.
            open(activity, params)
        }

        @JvmStatic
        fun open(activity: Activity?, params: ITopicProvider.BrowseParams?) {
            // A null activity is ignored with no error.
            activity ?: return
            val bundle = Bundle()
            // Without params the bundle stays empty, so onCreateView keeps returnName false and
            // categoryCode empty.
            if (params != null) {
                bundle.putBoolean("TOPIC_ALL_RETURN_NAME", params.isEnabled)
                bundle.putString("TOPIC_CATEGORY_CODE", params.categoryCode)
            }
            val builder = TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setTitleBar(false)
                .setTargetClass(TopicBrowseFragment::class.java)
                .setBundle(bundle)
            // In picking mode the screen is started for a result, so the setResult in onItemClick
            // reaches the caller under request code 10002.
            if (params?.isEnabled == true) {
                builder.startForResult(activity, 10002)
                return
            }
            builder.start3(activity)
        }
    }

    /**
     * Implemented once in itemClickCallback and handed to every child content fragment and to the
     * search fragment.
     */
    interface ItemClickCallBack {
        fun onClick(item: Topic)
    }

    /**
     * Last vertical app bar offset from the listener: 0 when fully expanded, negative while
     * collapsing.
     */
    private var scrollOffset = 0
    private var binding: ActivityTopicSearchBinding? = null
    /**
     * True when the caller wants the picked topic's title back instead of opening the topic page.
     */
    private var returnName = false
    private var searchFragment: SearchTopicContentFragment? = null
    /**
     * Assigned in initView, which must run before loadTopicTypes because bindTopicTypes writes to
     * it.
     */
    private lateinit var tagAdapter: HeaderFooterAdapter<TopicAllType>
    /**
     * After bindTopicTypes, index 0 is the recommend entry; adapter positions index straight into
     * this list.
     */
    private var topicTypes = mutableListOf<TopicAllType>()
    private var categoryCode = ""
    private val itemClickCallback: ItemClickCallBack = object : ItemClickCallBack {
        override fun onClick(item: Topic) {
            onItemClick(item)
        }
    }

    private fun setupToolbar() {
        val views = binding ?: return
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(views.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        views.collapsingToolbar.setStatusBarScrimColor(ResourceUtils.getColor(R.color.hs_foreground))

        val refreshLayout = views.refreshLayout
        refreshLayout.setBackgroundResource(
            if (ThemeMode.isLightTheme())
                R.color.hs_background
            else
                R.color.hs_background_night
        )
        refreshLayout.disableWhenHorizontalMove(true)
        // Refresh requests go through onRefresh, which reloads the categories.
        refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefresh()
                // Completed right after the request starts, so the header closes before any data
                // arrives.
                frame?.refreshComplete()
            }

            // Returning false tells the frame that a pull gesture may not start a refresh from
            // this content.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return false
            }
        })

        // These locals are captured by the listener and keep their values between offset
        // callbacks.
        var totalScrollRange = -1
        var titleVisible = true

        views.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            val activity = this@TopicBrowseFragment.activity as? AppCompatActivity
                ?: return@OnOffsetChangedListener
            scrollOffset = offset
            if (totalScrollRange == -1) {
                // Cached from the first callback only, so later changes to the collapsible range
                // are not picked up.
                totalScrollRange = layout?.totalScrollRange ?: 0
            }
            // The sum is 0 only when fully collapsed, e.g. range 300 and offset -300, which shows
            // the compact toolbar with a back icon for the theme.
            if (totalScrollRange + offset == 0) {
                titleVisible = true
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                views.toolbarTitle.visibility = View.VISIBLE
                views.toolbar.visibility = View.VISIBLE
                if (ThemeMode.isDarkTheme()) {
                    views.toolbar.setNavigationIcon(R.drawable.tp_icon_topic_list_back)
                } else {
                    views.toolbar.setNavigationIcon(R.drawable.tp_icon_topic_list_back_black)
                }
            } else {
                // The flag makes the hide work run once per transition away from collapsed, not on
                // every offset.
                if (titleVisible) {
                    titleVisible = false
                    activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    views.toolbarTitle.visibility = View.GONE
                    views.toolbar.visibility = View.GONE
                }
            }
        })

        views.toolbar.setNavigationOnClickListener(this::onBackClick)

        // Pads the toolbar so it sits below the translucent status bar.
        StatusBarUtils.adjustForStatusBar(views.toolbar)
    }

    private fun setupSearch() {
        val views = binding ?: return
        views.cancelText.setOnClickListener { onClearSearchClick(views) }
        val searchEdit = views.searchEdit

        searchEdit.setOnFocusChangeListener { _, hasFocus -> onSearchFocusChanged(views, hasFocus) }

        searchEdit.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // Empty text only hides the results pane; the search fragment keeps its last
                // keyword.
                if (s.isEmpty()) {
                    views.searchContainer.setViewVisibility(View.GONE)
                } else {
                    views.searchContainer.setViewVisibility(View.VISIBLE)
                    // The keyword is pushed on every edit, so the search fragment sees each
                    // intermediate string.
                    searchFragment?.keyword = s.toString()
                }
            }
        })
    }

    private fun onClearSearchClick(views: ActivityTopicSearchBinding) {
        // Clearing the text fires afterTextChanged with an empty value, which hides the search
        // results.
        views.searchEdit.setText("")
        views.searchEdit.clearFocus()
        animateSearchBar(false)
        // Reads whatever fragment sits in contentLayout; the app bar is expanded again only if
        // that list is scrolled to its top.
        val fragment = (childFragmentManager.findFragmentById(views.contentLayout.id) as? TopicContentFragment)
        if (fragment?.isAtTop() == true) {
            views.appBar.setExpanded(true, true)
        }
    }

    private fun onSearchFocusChanged(views: ActivityTopicSearchBinding, focus: Boolean) {
        if (focus) {
            // Gaining focus collapses the header so the search field and its results get the
            // screen.
            views.appBar.setExpanded(false, true)
            InputMethodHelper.showSoftInput(views.searchEdit, context)
            animateSearchBar(true)
        } else {
            animateSearchBar(false)
        }
    }

    private fun onBackClick(v: View) {
        activity?.finish()
    }

    private fun onCloseClick(view: View) {
        activity!!.finish()
    }

    private fun animateSearchBar(isFocus: Boolean) {
        val views = binding ?: return
        // The animation is relative to the current width, so focus and blur calls must alternate
        // for the field to return to its first width.
        val currentWidth = views.searchEdit.width
        // Example: a 120 px cancel label plus 15 dp (45 px at density 3) is 165, so a 900 px field
        // animates to 735 on focus and back to 900 on blur.
        val firstStartWidth = views.cancelText.width + 15.dpToPxInt()
        val targetWidth = if (isFocus) {
            currentWidth - firstStartWidth
        } else {
            currentWidth + firstStartWidth
        }
        val duration = 300L
        val animator = ValueAnimator.ofInt(currentWidth, targetWidth).setDuration(duration)
        animator.addUpdateListener {
            updateSearchWidth(views, it)
        }
        animator.start()
    }

    private fun updateSearchWidth(views: ActivityTopicSearchBinding, animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        views.searchEdit.run {
            layoutParams.width = value
            // Changing layoutParams alone does not resize the view; requestLayout makes the new
            // width take effect.
            requestLayout()
        }
    }

    private fun bindTopicTypes(data: List<TopicAllType>?) {
        // A fresh recommend entry, checked by default, is made on every load.
        val recommend = TopicAllType(null, "推荐", "推薦", null, true)
        // Cleared first so that a reload rebuilds the list instead of appending to it.
        topicTypes.clear()
        topicTypes.add(0, recommend)
        var isCategoryFind = false
        data?.forEach {
            // Every server category is rechecked against the launch categoryCode; a match unchecks
            // recommend below.
            it.isCheck = (it.code == categoryCode)
            if (it.isCheck) {
                isCategoryFind = true
            }
            topicTypes.add(it)
        }
        // 如果在其他分类下找到匹配的分类，那么默认的推荐的选择就为false
        if (isCategoryFind) {
            recommend.isCheck = false
        }
        tagAdapter.setData(topicTypes)
        tagAdapter.notifyDataSetChanged()

        // 默认是推荐
        val fragment = TopicContentFragment()
        val bundle = Bundle().apply {
            putString("topic_content_type", "TOPIC_CONTENT_RECOMMEND")
        }
        fragment.setItemClickCallBack(itemClickCallback)
        fragment.arguments = bundle
        replaceChildFragment(TopicViewIds.allTopicContent, fragment, "recommend", false)
    }

    private fun loadTopicTypes() {
        FinApiProvider.getHsSocialApi().queryTopicType().launch( this, { result, _ ->
            val list = result.data
            // With an empty list only the recommend entry is shown, and the loading view is left
            // as it is.
            if (list.isEmpty()) {
                bindTopicTypes(null)
                return@launch
            }
            binding?.apply {
                loadingStatus?.visibility = View.GONE
            }
            bindTopicTypes(list)
        }, { _, _ ->
            binding?.run {
                loadingStatus?.run {
                    visibility = View.VISIBLE
                    failed()
                }
            }
        })
    }

    private fun reportTopicContent(title: String?) {
        // Reporting needs a login token; without one nothing is sent, and the reply is ignored
        // either way.
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        FinApiProvider.getHsSocialApi().topicContentReport(title).launch(this, { _, _ -> })
    }

    private fun View.setViewVisibility(vis: Int) {
        // Writes visibility only when it changes, so repeated calls from the text watcher do no
        // extra work.
        if (visibility != vis) {
            visibility = vis
        }
    }

    private fun initView() {
        // Created before bindTopicTypes can run, since it is lateinit.
        tagAdapter = TopicTypeAdapter(
            activity,
            R.layout.tp_layout_topic_browse_tag
        )
        binding?.run {
            backButton.setOnClickListener(this@TopicBrowseFragment::onCloseClick)
            // 获取搜索话题数据
            searchLayout.setViewVisibility(View.VISIBLE)
            setupSearch()
            tagRecycler.run {
                layoutManager = LinearLayoutManager(activity)
                adapter = tagAdapter
            }
            // Placed in searchContainer up front; it stays hidden until the text watcher makes the
            // container visible.
            searchFragment = SearchTopicContentFragment()
            searchFragment?.setItemClickCallback(itemClickCallback)
            val transaction = childFragmentManager.beginTransaction()
            val id = searchContainer.id
            searchFragment?.let {
                transaction.replace(id, it).commit()
            }
        }
    }

    private fun onRefresh() {
        loadTopicTypes()
    }

    override fun getLayoutRes() = R.layout.tp_fragment_topic_browse

    override fun getPageTitle() = "全部精选话题页"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater property, not the inflater parameter.
        val view = layoutInflater.inflate(getLayoutRes(), container, false)
        binding = ActivityTopicSearchBinding.bind(view)
        // Arguments are read before loadTopicTypes so that bindTopicTypes can match categoryCode.
        arguments?.let {
            returnName = it.getBoolean("TOPIC_ALL_RETURN_NAME")
            categoryCode = it.getString("TOPIC_CATEGORY_CODE") ?: ""
        }
        // Order matters: initView creates tagAdapter, which loadTopicTypes later fills.
        setupToolbar()
        initView()
        loadTopicTypes()
        return view
    }

    /**
     * Renders each category row and owns the selection: checking a row and rebinding is what
     * switches the content fragment.
     */
    private inner class TopicTypeAdapter(context: FragmentActivity?, layoutRes: Int) :
        HeaderFooterAdapter<TopicAllType>(context, layoutRes) {
        override fun convert(helper: ItemViewHolder, item: TopicAllType) {
            val textColor = if (item.isCheck) {
                ResourceUtils.getColor(R.color.hs_accent)
            } else {
                ResourceUtils.getColor(R.color.hs_text_content)
            }
            helper.setTextColor2(
                TopicViewIds.topicTypeContent,
                textColor
            )
            helper.setVisibleOrInvisible(
                TopicViewIds.topicTypeLine,
                item.isCheck
            )
            helper.itemView.background = ResourceUtils.getDrawable(
                this@TopicBrowseFragment.activity,
                if (item.isCheck) {
                    R.drawable.tp_bg_item_topic_check
                } else {
                    R.drawable.tp_bg_item_topic_uncheck
                }
            )
            // The simplified name is used only when simplified Chinese is the selected language;
            // every other language gets the traditional name.
            val text = if (LanguageUtils.isSimplifiedChineseSelected()) {
                item.name
            } else {
                item.nameTc
            }
            helper.setText3(
                TopicViewIds.topicTypeContent,
                text
            )
            // The position is captured at bind time and is used both to look up content and as the
            // selection index on click.
            val position = helper.position

            // A bind of a checked row replaces the content fragment only when a different
            // entry's content is shown.
            if (item.isCheck) {
                showTopicContent(position)
            }
            // Example: tapping index 2 sets only topicTypes[2] checked, then the full rebind calls
            // showTopicContent(2) with that entry's code.
            helper.itemView.setOnClickListener {
                // Tapping the row that is already selected does nothing.
                if (item.isCheck) {
                    return@setOnClickListener
                }
                topicTypes.forEachIndexed { index, it ->
                    it.isCheck = index == position
                }
                notifyDataSetChanged()
            }
        }

        private fun showTopicContent(
            position: Int
        ) {
            // Position 0 is the recommend entry and maps to a fixed tag; every other row uses its
            // category code as both tag and content type.
            val contentTag = if (position == 0) "TOPIC_CONTENT_RECOMMEND" else topicTypes[position].code
            val current = binding?.contentLayout?.let {
                this@TopicBrowseFragment.childFragmentManager.findFragmentById(it.id)
            }
            // Every rebind of a checked row calls this, so the early return keeps the shown
            // fragment when its tag already matches.
            if (current != null && current.tag == contentTag) {
                return
            }
            val fragment = TopicContentFragment()
            val bundle = Bundle().apply {
                putString(
                    "topic_content_type",
                    if (position == 0) {
                        "TOPIC_CONTENT_RECOMMEND"
                    } else {
                        topicTypes[position].code
                    }
                )
            }
            fragment.arguments = bundle
            // Each new content fragment gets the shared callback so that its taps reach
            // onItemClick.
            fragment.setItemClickCallBack(this@TopicBrowseFragment.itemClickCallback)
            binding?.run {
                contentLayout?.let {
                    this@TopicBrowseFragment.replaceChildFragment(
                        it.id,
                        fragment,
                        if (position == 0) {
                            "TOPIC_CONTENT_RECOMMEND"
                        } else {
                            topicTypes[position].code
                        },
                        false
                    )
                }
            }
        }
    }

    fun onItemClick(item: Topic) {
        // Picking mode returns the title in the "topic" extra and closes the screen.
        if (returnName) {
            val intent = Intent()
            intent.putExtra("topic", item.title)

            // Also stores the topic id in the default preferences under its title; a null title is
            // stored under an empty key.
            PreferenceStore.getDefault().putString2(
                item.title ?: "",
                item.id
            )
            activity!!.setResult(Activity.RESULT_OK, intent)
            activity!!.finish()
            return
        }
        // Outside picking mode the tap is reported for logged-in users, then the topic page is
        // opened by title.
        reportTopicContent(item.title)
        val paramsBean = ITopicProvider.TopicParamsBean()
        val topicBean = TopicBean()
        topicBean.title = item.title
        paramsBean.data = topicBean
        // Marks the topic page as opened from this list.
        paramsBean.tag = "话题列表页"
        ProviderHub.getTopicProvider().openTopicWithParams(
            activity,
            paramsBean
        )
    }
}
