/*
 * Shows a horizontal strip of up to five other lives from one category, plus a button to subscribe
 * to or unsubscribe from that category. onViewCreated reads the category name and code from the
 * arguments, takes the shared LiveRepo, wires the subscribe click and then calls loadLiveList,
 * which also calls loadReviewTypes. The review-type result and the subscribe toggle both write
 * remindState and the bookLl visibility, so the button reflects whichever of them answered last.
 * Tapping a list item finishes the current activity and opens the detail page of the chosen live.
 */
package com.dordevo.live

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api3.ApiProvider
import app.live.binding.LiveRecommendVideoBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.dordevo.platformcomm.platform.bean.LiveTypeBean
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import java.util.function.Predicate

/**
 * 推荐的直播
 */
@Instrumented
class RecommendVideoFragment: LazyFragment<Presenter<IView>>() {

    /**
     * Argument keys read in onViewCreated; getFragmentArgs writes the same keys as literal
     * strings, so a change here must be copied there.
     */
    companion object {
        private const val LIVE_CATEGORY_NAME = "live_category_name"
        private const val LIVE_CATEGORY_CODE = "live_category_code"
    }

    private var binding: LiveRecommendVideoBinding? = null
    private var remindState = 0//0:未预约  1:已预约
    /**
     * Set in onViewCreated; its details identify the live being watched, which is filtered out of
     * the recommendations.
     */
    var repo: LiveRepo? = null
    /**
     * Holds the cursor from the last successful list response.
     */
    var nextCursor = ""
    var categoryName = ""
    private var categoryCode = ""

    /**
     * Shows the category name, then requests the category's lives and, in the same call, its
     * subscription state; the two requests run independently.
     */
    private fun loadLiveList() {
        binding?.categoryNameTv?.text = categoryName
        ApiProvider.getLiveApi().queryLiveList("1,4",categoryCode,6,"",2)
                .observe(object : ValueObserver<LiveListBean>() {
                    override fun onResult(data: LiveListBean) {
                        // A result that arrives after the fragment is no longer live, or that has
                        // no list, is dropped and leaves visibility unchanged.
                        if(isLive() == false ||data.videoLives == null){
                            return
                        }

                        // removeIf needs API 24, so on older devices the currently watched live
                        // can stay in the strip.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //去除当前直播
                            data.videoLives.removeIf(Predicate { it ->
                                val details = repo?.details
                                details != null && it.id == details.id
                            })
                        }

                        //最多只显示5个
                        if(data.videoLives.size > 5){
                            // Six items are requested. If none matches the current live, six
                            // remain and this trims them to five; if one is removed, five remain
                            // and nothing is cut.
                            data.videoLives = data.videoLives.subList(0,5)
                        }

                        // If the list is empty after filtering, the whole fragment root is hidden
                        // and no adapter is set.
                        if(isLive() && data.videoLives.size != 0){
                            binding?.root?.visibility = View.VISIBLE
                        }else{
                            binding?.root?.visibility = View.GONE
                            return
                        }

                        // A new layout manager and adapter are attached on each response,
                        // replacing any earlier list.
                        binding?.optionTeachRv?.apply {
                            layoutManager =  LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL ,false)
                            adapter =  RecommendVideodapter(data.videoLives)
                        }

                        nextCursor = data.nextCursor
                    }

                    override fun onFailed(status: String?, msg: String?) {
                        super.onFailed(status, msg)
                        // On a failed request the whole section is hidden as well.
                        binding?.root?.visibility = View.GONE
                    }

                })

        loadReviewTypes(categoryCode)
    }

    /**
     * Matches categoryCode against each returned type. If several types share that code, the last
     * one wins; an empty list leaves the button as the layout defines it.
     */
    private fun loadReviewTypes(categoryCode:String){
        ApiProvider.getLiveApi().queryLiveReviewType().observe(object : ValueObserver<LiveTypeBean>() {
            override fun onResult(data: LiveTypeBean) {
                if (data.types.isNotEmpty()) { // isRemind 为 false 表示未预约
                    for (type in data.types) {
                        if (TextUtils.equals(categoryCode, type.code)) {
                            // A null isRemind also counts as subscribed: null or true gives state
                            // 1 and hides the button, and only an explicit false shows it with the
                            // take-subscription text.
                            if (type.isRemind != false) {
                                remindState = 1
                                binding?.bookLl?.visibility = View.GONE
                            } else {
                                remindState = 0
                                binding?.bookLl?.visibility = View.VISIBLE
                                binding?.bookStateTv?.text = getString(R.string.sc_live_take)
                            }
                        }
                    }
                }
            }
        })


    }

    /**
     * Wires the subscribe button; the click does nothing while needLogin reports that a login is
     * required.
     */
    private fun initView() {
        binding?.bookLl?.setOnClickListener {
            if (LoginStateUtil.needLogin()) {
                return@setOnClickListener
            }
            // Sends the current remindState with the category code. Only a successful result flips
            // the local state, so a failed call leaves the button as it was.
            ApiProvider.getLiveApi().categoryRemind(categoryCode,remindState)
                .observe(object : ValueObserver<String>() {
                    override fun onResult(data: String) {
                        if(isLive()== false){
                            return
                        }
                        if (remindState == 0) {
                            remindState = 1
                            binding?.bookLl?.visibility = View.GONE
                            ToastUtil.showShortText(getString(R.string.sc_live_book_success))

                            LiveGrowingioManager.trackCategoryClick("直播分类订阅来源","直播详情",categoryName)

                        } else {
                            remindState = 0
                            binding?.bookLl?.visibility = View.VISIBLE
                            binding?.bookStateTv?.text = getString(R.string.sc_live_take)
                            ToastUtil.showShortText(getString(R.string.sc_live_cancel_success))
                        }
                    }
                })
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.sc_fragment_recommend_video
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LiveRecommendVideoBinding.inflate(inflater,container,false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryName = arguments?.getString(LIVE_CATEGORY_NAME,"") ?: ""
        categoryCode = arguments?.getString(LIVE_CATEGORY_CODE,"") ?: ""
        repo = LiveRepo.getOrCreateInstance()
        initView()
        loadLiveList()
    }

    /**
     * Caches the card, cover and name views of one recommendation item.
     */
    class OptionTeachHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val rootView: CardView= view.findViewById(R.id.root_view)
        val liveCoverIv: ImageView = view.findViewById(R.id.live_cover_iv)
        val liveNameTv: TextView = view.findViewById(R.id.live_name_tv)
    }

    /**
     * Binds a fixed list of lives; the list is replaced only when a new adapter is created in
     * loadLiveList.
     */
    class RecommendVideodapter(var dataList: List<LiveDetails>) :
        RecyclerView.Adapter<OptionTeachHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionTeachHolder {
            return OptionTeachHolder(
                XMLParseInstrumentation.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.sc_item_option_teach,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: OptionTeachHolder, position: Int) {

            val videoInfo = dataList[position]
            // Loads the cover, using the same default drawable as both placeholder and error
            // image.
            ImageLoaderHolder.getLoader()
                .loadImage(
                    holder.liveCoverIv,
                    videoInfo.coverImg,
                    com.dordevo.common.R.drawable.icon_small_default,
                    com.dordevo.common.R.drawable.icon_small_default
                )
            holder.liveNameTv.text = videoInfo.liveName

            // Tracks the click, finishes the current activity and opens the detail page for the
            // tapped live, then reports the click with the live id as a string.
            holder.rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    LiveGrowingioManager.trackModuleClick("直播详情","跳转推荐直播",videoInfo.liveName)

                    AppGlobals.getCurrentActivity2().finish()

                    LiveDetailsFragment.start(AppGlobals.getCurrentActivity2(), videoInfo.id, "直播详情页")

                    CommunitySensorManager.reportLiveDetailsClick(videoInfo.id.toString())
                }
            })
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    /**
     * Builds the argument bundle that onViewCreated reads; a missing key falls back to an empty
     * name or code.
     */
    fun getFragmentArgs(name:String,code:String):Bundle{
        val bundle = Bundle()
        bundle.putString("live_category_name",name)
        bundle.putString("live_category_code",code)
        return bundle
    }
}
