/*
 * Shows one page of ranked hot topics as rows added to a container. The argument parser stores the
 * topic list, a rank offset and a page number, and `initView` reads those fields when the view is
 * created. Without a topics argument the container stays empty. Each row shows a color-coded rank,
 * title and optional mark. Tapping a row opens the topic through the topic provider and reports
 * the click with its position across pages.
 */
package com.dordevo.topic.socialhot

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.topic.binding.HotTopicPagerItemBinding
import app.topic.binding.SocialHotTopicPagerBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Topic
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.topic.R
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import router.ProviderHub
import java.util.ArrayList

/**
 * 四个一组的热点话题角标
 */
@Instrumented
class SocialHotTopicPagerFragment : LazyFragment<Presenter<IView>>() {

    /**
     * When null, `initView` adds no rows.
     */
    private var topics: ArrayList<Topic>? = null

    /**
     * Offset added to each row's rank, so the first row shows `startIndex + 1`.
     */
    private var startIndex = 0
    /**
     * Used only to compute the reported click position, not for display.
     */
    private var page = 0

    private var binding: SocialHotTopicPagerBinding? = null

    @Suppress("unused")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be inflated before `initView`, which clears and fills this root.
        binding = SocialHotTopicPagerBinding.inflate(inflater, container, false);
        initView();
        return binding?.root
    }

    /**
     * Ranks 1, 2 and 3 each get their own color, and any other rank uses the discussion color.
     * With `startIndex` 0, rows 1–3 are distinct and row 4 uses the discussion color.
     */
    private fun parseTopicColor(pos:Int):Int {
        val colorRes = when (pos) {
            1 -> {
                R.color.tp_focus_topic_1;
            }
            2 -> {
                R.color.tp_focus_topic_2;
            }
            3 -> {
                R.color.tp_focus_topic_3;
            }
            else -> {
                R.color.tp_focus_topic_discuss;
            }
        };
        return ResourceUtils.getColor(colorRes);
    }

    @Suppress("SetTextI18n")
    @SuppressLint("SetTextI18n")
    private fun initView(){
        var pos = startIndex;
        // Clears earlier rows so a repeated call does not duplicate them.
        binding?.root?.removeAllViews();
        topics?.forEachIndexed(fun(idx, topic){
            // Incremented before use, so ranks are 1-based: `startIndex` 4 gives rows 5 to 8.
            pos++;
            val itemBinding = HotTopicPagerItemBinding.inflate(layoutInflater);
            itemBinding.idText.setTextColor(parseTopicColor(pos));
            itemBinding.idText.text = pos.toString();
            itemBinding.topicNameText.text = "#${topic.title}";
            // The mark label is hidden when `topicMark` is null or empty.
            itemBinding.hotLabelText.visibility = if (TextUtils.isEmpty(topic.topicMark)) View.GONE else View.VISIBLE;
            itemBinding.hotLabelText.text = topic.topicMark;
            itemBinding.root.setOnClickListener {
                openTopic(topic);

                CommunityGrowingioManager.trackCommunityHotClick("热门话题位", topic.title, topic.title);
                // Computed from `page` and `idx`, not `pos`, with four items per page: page 2, idx
                // 1 gives 2*4+2 = 10.
                val locate:Int = (page * 4) + (idx + 1);
                // A null title or id is reported as an empty string.
                CommunitySensorManager.reportHotTopicOperationPositionClick(topic.title ?: "", locate.toString());
                CommunitySensorManager.reportHotTopicClick(topic.id ?: "", topic.title, topic.stockCodes?.joinToString(","))
            };
            binding?.root?.addView(itemBinding.root);
        })
    }

    /**
     * Only the title is copied into the bean. The tag labels where the open came from.
     */
    private fun openTopic(topic:Topic){
        val topicBean = TopicBean();
        topicBean.title = topic.title;

        val hotParam = ITopicProvider.TopicParamsBean();
        hotParam.data = topicBean;
        hotParam.tag = "热门话题运营位";
        ProviderHub.getTopicProvider().openTopicWithParams(activity, hotParam);
    }

    /**
     * A missing `topics` key leaves the list null, and missing ints read as 0. The result of the
     * superclass parse is returned unchanged.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        topics = args.getParcelableArrayList("topics");
        startIndex = args.getInt("startIndex");
        page = args.getInt("page");
        return super.parseArgs(context, args);
    }

}
