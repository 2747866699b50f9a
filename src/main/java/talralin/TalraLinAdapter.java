/*
 * Feeds a vertical RecyclerView of mixed community content from the content list inside a
 * TalraLinBean, picking a row kind for each position from its type string. onCreateViewHolder
 * inflates one layout per view type, and onBindViewHolder sends each row to bindBanner,
 * bindTopics, bindCircles, bindStatus, bindVideoLive or bindEmpty. The public fields
 * networkAvailable, resetScroll, scrollOffset and scrollPosition are state shared with callers.
 * Binding reads them and clears some of them, and the scroll pair keeps the horizontal circle
 * strip's place across rebinds. A null or empty content list shows as one empty-state row.
 */
package talralin;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.dordevo.feed.base.WeiboMode;
import com.dordevo.feed.helper.FeedStatusRenderer;
import com.dordevo.platformcomm.platform.bean.Banner;
import com.dordevo.platformcomm.platform.bean.LiveCardData;
import com.dordevo.platformcomm.platform.bean.LiveCardDetail;
import com.dordevo.platformcomm.platform.bean.TopicBean;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.bean.information.StatusBean;
import com.draledor.stock.bean.information.StatusTopic;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.home.viewpager.CircleIndicator;
import com.draledor.stock.ui.home.viewpager.DimensionRatioLoopViewPager;
import com.draledor.stock.ui.widget.GlideRoundTransform;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.HotCircleList;
import com.draledor.stock.weibo.bean.TalraLinBean;
import com.draledor.stock.weibo.circle.SocialCircleUI;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.topics.HotTopicsListUI;
import com.draledor.controls.image.ImageLoaderHolder;
import com.dordevo.platformcomm.platform.banner.BannerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sunfusheng.GlideImageView;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import api.ApiServices;
import app.weibo.view.WeiboViewHelper;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder to the class that
 * onCreateViewHolder built for its view type.
 */
@Instrumented
public class TalraLinAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Read on every count, type and bind call; being final, changes in the rows can only come from
     * changes inside this object followed by a notify call.
     */
    private final TalraLinBean socialData;
    private LazyFragment fragment;

    public TalraLinAdapter(Context context, TalraLinBean socialData) {
        this.context = context;
        this.socialData = socialData;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Lets the inner holder classes and their anonymous adapters reach the outer context through
     * TalraLinAdapter.this.
     */
    static Context getContext(TalraLinAdapter adapter) {
        return adapter.context;
    }

    public void setFragment(LazyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Chooses the empty row's message and icon in bindEmpty: true shows the no-data text and icon,
     * false shows the no-network ones.
     */
    public boolean networkAvailable = true;
    /**
     * One-shot flag set from outside and cleared by whichever of bindBanner, bindCircles or
     * bindEmpty runs first. In bindBanner it forces the pager to be rebuilt; in bindCircles it
     * drops the saved scroll and returns the strip to its first card.
     */
    public boolean resetScroll = false;
    /**
     * Left edge in pixels of the first visible circle card, saved on each scroll-state change; -1
     * means nothing is saved.
     */
    public int scrollOffset = -1;
    /**
     * Adapter position of that first visible circle card, paired with scrollOffset; -1 means
     * nothing is saved.
     */
    public int scrollPosition = -1;

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row so the empty-state view can be shown; for
        // example, an empty list gives a count of 1.
        if (socialData.data.getContentList() == null || socialData.data.getContentList().isEmpty()) {
            return 1;
        }
        return socialData.data.getContentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 5 covers both the empty list, where position 0 is the lone placeholder row, and a
        // null entry at a real position.
        if (socialData.data.getContentList() == null || socialData.data.getContentList().isEmpty()
        || socialData.data.getContentList().get(position) == null) {
            return 5;
        }
        // The type string comes from the data object for this position; an unknown string falls
        // through to 6, which gets the error layout and no binding.
        String type = socialData.data.getType(position);
        switch (type) {
            case "banner":
                return 0;
            case "circle":
                return 4;
            case "statusTopic":
                return 3;
            case "status":
                // Status rows take their view type from WeiboViewHelper based on the status
                // payload. The values 7 to 17 and 19 are treated as status layouts in both
                // onCreateViewHolder and onBindViewHolder.
                return WeiboViewHelper.getItemViewType(socialData.data.getContentList().get(position).getStatusBean().data);
            case "hotUser":
                return 1;
            case "videoLive":
                return 18;
            default:
                return 6;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data rather than read from the holder, so each cast
        // below depends on the data at this position still matching the type the holder was
        // created for.
        int itemViewType = getItemViewType(position);
        try {
            if (itemViewType == 5) {
                bindEmpty((EmptyHolder) holder);
            } else if (itemViewType == 6) {
                // unsupported items have nothing to bind
            } else if (itemViewType == 0) {
                bindBanner((BannerHolder) holder, position);
            } else if (itemViewType == 3) {
                bindTopics((TopicHolder) holder, position);
            } else if (itemViewType == 4) {
                bindCircles((CircleHolder) holder, position);
            } else if (itemViewType == 7 || itemViewType == 19 || itemViewType == 8 ||
            itemViewType == 9 || itemViewType == 10 || itemViewType == 11 || itemViewType == 12
            || itemViewType == 13 || itemViewType == 14 || itemViewType == 15
            || itemViewType == 16 || itemViewType == 17) {
                ((StatusHolder) holder).helper.setPosition(position);
                // The position is stored in the helper first because bindStatus reads it back from
                // there to find the bean.
                bindStatus((StatusHolder) holder, itemViewType);
            } else if (itemViewType == 18) {
                bindVideoLive((VideoLiveHolder) holder, position);
            }
        } catch (ClassCastException e) {
            // If a recycled holder's class does not match the current type, the cast throws and
            // the row is left unbound; the trace is printed and the list keeps running.
            e.printStackTrace();
        }
    }


    /**
     * Finds the status bean by the position the helper holds and marks it pinned when its tags
     * include "top". It then passes the bean to WeiboViewHelper for layout-specific rendering and
     * to FeedStatusRenderer for the like action, both in the hot VIP status mode.
     */
    public void bindStatus(StatusHolder holder, int itemViewType) {
        StatusBean bean = socialData.data.getContentList().get(holder.helper.getPosition()).getStatusBean();
        if (bean == null) {
            return;
        }
        List<String> tags = bean.tags;
        if (tags != null) {
            // isTop is only overwritten when tags exist; a null tag list leaves whatever value the
            // bean already had.
            bean.data.isTop = tags.contains("top");
        }
        // Casts context to Activity, so status rows need the adapter to have been built with an
        // Activity context.
        WeiboViewHelper.dispatchFeedAction(itemViewType, (Activity) context, holder.helper, bean.data,
                null, null, WeiboMode.MODE_HOT_VIP_STATUS.getValue(), false);
        FeedStatusRenderer.bindLikeAction((Activity) context,holder.helper.getItemView(), bean.data,holder.helper.getPosition(),
                WeiboMode.MODE_HOT_VIP_STATUS.getValue(),null,false);

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            // Each branch inflates through the XMLParseInstrumentation wrapper when the inflater
            // is non-null, with the plain inflate call as the other arm.
            holder = new BannerHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.item_banner, parent, false)
                    : inflater.inflate(R.layout.item_banner, parent, false));
        } else if (viewType == 1) {
            // Hot-user rows reuse StatusHolder with their own layout.
            holder = new StatusHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.item_hot_user, parent, false)
                    : inflater.inflate(R.layout.item_hot_user, parent, false));
        } else if (viewType == 3) {
            holder = new TopicHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.item_status_topic, parent, false)
                    : inflater.inflate(R.layout.item_status_topic, parent, false));
        } else if (viewType == 5) {
            View view = java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.com_no_data, parent, false)
                    : inflater.inflate(R.layout.com_no_data, parent, false);
            // A match_parent placeholder is pinned to the parent's current height so it fills the
            // visible list area rather than collapsing inside the scrolling parent.
            if (view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT){
                view.getLayoutParams().height = (int)parent.getHeight();
            }
            holder = new EmptyHolder(view);
        } else if (viewType == 4) {
            holder = new CircleHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.wb_item_hot_social_circle_entrence, parent, false)
                    : inflater.inflate(R.layout.wb_item_hot_social_circle_entrence, parent, false));
        } else if (viewType == 13 || viewType == 14 || viewType == 15
                || viewType == 16 || viewType == 10 || viewType == 11 || viewType == 12
                || viewType == 17 || viewType == 7 || viewType == 8 || viewType == 9 || viewType == 19) {
            // WeiboViewHelper maps each status view type to its own layout, so every status style
            // gets a matching item view.
            int layout = WeiboViewHelper.getDeepShareLayout(viewType);
            View view = java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, layout, parent, false)
                    : inflater.inflate(layout, parent, false);
            holder = new StatusHolder(view);
        } else if (viewType == 18) {
            holder = new VideoLiveHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.wb_item_hot_video_live_entrance, parent, false)
                    : inflater.inflate(R.layout.wb_item_hot_video_live_entrance, parent, false));
        } else {
            // Any other type, including 6 for unknown content, gets the error layout, which has
            // nothing bound into it.
            holder = new ErrorHolder(java.util.Objects.nonNull(inflater)
                    ? XMLParseInstrumentation.inflate(inflater, R.layout.cms_error_null_data, parent, false)
                    : inflater.inflate(R.layout.cms_error_null_data, parent, false));
        }
        return holder;
    }

    /**
     * Rebuilds the pager only when this holder last showed a different position or a reset was
     * requested. The pager's tag stores the position as a string, so rebinding the same row (tag
     * "0", position 0) keeps the existing adapter and its current page.
     */
    private void bindBanner(BannerHolder holder, int position) {
        if (!TextUtils.equals((String) holder.viewPager.getTag(), String.valueOf(position)) || resetScroll) {
            // Clearing the flag here uses up the reset, so a bindCircles or bindEmpty later in the
            // same pass sees false.
            resetScroll = false;
            Banner banner = socialData.data.getContentList().get(position).getBanner();
            // With no banner items the root is hidden and the tag stays unchanged, so the next
            // bind of this row tries again.
            if (banner != null && banner.data != null && banner.data.size() > 0) {
                holder.viewPager.setTag(String.valueOf(position));
                holder.root.setVisibility(View.VISIBLE);
                BannerAdapter bannerAdapter = new BannerAdapter(context, banner);
                bannerAdapter.setPosition(BannerAdapter.HOT_TYPE);
                holder.viewPager.setAdapter(bannerAdapter);
                // A single banner turns off swiping and auto-looping and hides the dots. Two or
                // more turn both on and keep every page loaded offscreen; for example, 4 banners
                // give an offscreen limit of 4.
                if (banner.data.size() == 1) {
                    holder.indicator.setVisibility(View.GONE);
                    holder.viewPager.setScrollable(false);
                    holder.viewPager.setLooperPic(false);
                } else {
                    holder.indicator.configureIndicator(-1, -1, -1, R.animator.scale_with_alpha, 0, R.drawable.indicator_rectangle_selected, R.drawable.indicator_radius_normal_new);
                    holder.indicator.setVisibility(View.VISIBLE);
                    holder.indicator.setViewPager(holder.viewPager);
                    holder.viewPager.setScrollable(true);
                    holder.viewPager.setLooperPic(true,false);
                    holder.viewPager.setOffscreenPageLimit(banner.data.size());
                }
                // Auto-looping pauses while a finger is down and resumes on release or cancel,
                // except for a single banner, which never loops.
                holder.viewPager.setOnDispatchTouchEventListener(event -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        holder.viewPager.setLooperPic(false);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (banner.data.size() != 1) {
                            holder.viewPager.setLooperPic(true);
                        }

                    }
                });
            } else {
                holder.root.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holds a horizontal strip of circle cards whose adapter is built once per holder; bindCircles
     * swaps in the data list and the scroll listener on each bind.
     */
    private class CircleHolder extends RecyclerView.ViewHolder {

        TextView allCircle;
        RecyclerView circleList;
        LinearLayoutManager circleLayoutManager;
        List<HotCircleList.HotCircle> circles;
        HeaderFooterAdapter<HotCircleList.HotCircle> circleAdapter;
        RecyclerView.OnScrollListener scrollListener;

        public CircleHolder(@NonNull View itemView) {
            super(itemView);
            allCircle = itemView.findViewById(R.id.all_circle);
            circleList = itemView.findViewById(R.id.circles);
            circles = new ArrayList<>();
            circleLayoutManager = new LinearLayoutManager(getContext(TalraLinAdapter.this));
            circleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            circleList.setLayoutManager(circleLayoutManager);
            circleAdapter = new HeaderFooterAdapter<HotCircleList.HotCircle>(getContext(TalraLinAdapter.this), circles, R.layout.wb_item_hot_circle) {
                @Override
                protected void convert(ItemViewHolder holder, final HotCircleList.HotCircle t) {
                    if (t == null) return;
                    final LinearLayout circleLL = holder.getItemView().findViewById(R.id.circle_ll);
                    circleLL.setBackground(ResourceUtils.getDrawable(getContext(TalraLinAdapter.this), R.drawable.hot_circle_list_item_bg));
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) circleLL.getLayoutParams();
                    // The first and last cards get a 15dp outer margin and a 4dp inner one so the
                    // strip is inset from the screen edges; middle cards get 4dp on both sides.
                    // The last-card check runs first, so a list of one card gets the last-card
                    // margins.
                    if (holder.getPosition() == circleAdapter.getDataSize() - 1) {
                        layoutParams.setMarginStart(UiUtil.dipToPxInt(4));
                        layoutParams.setMarginEnd(UiUtil.dipToPxInt(15));
                    } else if (holder.getPosition() == 0) {
                        layoutParams.setMarginStart(UiUtil.dipToPxInt(15));
                        layoutParams.setMarginEnd(UiUtil.dipToPxInt(4));
                    } else {
                        layoutParams.setMarginStart(UiUtil.dipToPxInt(4));
                        layoutParams.setMarginEnd(UiUtil.dipToPxInt(4));
                    }
                    holder.setText3(R.id.title, t.name);
                    holder.setText3(R.id.content, t.intro);
                    final TextView tips = holder.getItemView().findViewById(R.id.tips);
                    // The badge is hidden at zero, and counts above 99 are capped; for example,
                    // 150 shows "99+" and 42 shows "42".
                    tips.setVisibility(t.unReadCount == 0 ? View.GONE : View.VISIBLE);
                    int unReadCount = t.unReadCount;
                    if (unReadCount > 99) {
                        tips.setText("99+");
                    } else {
                        tips.setText(String.valueOf(unReadCount));
                    }
                    FrameLayout frameLayout = holder.getItemView().findViewById(R.id.user_fl);
                    // Every avatar slot is reset to the default icon first, because a recycled
                    // card may still show avatars from another circle.
                    for (int i = 0; i < frameLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) frameLayout.getChildAt(i);
                        if (imageView !=null){
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(ResourceUtils.getDrawable(getContext(TalraLinAdapter.this), R.drawable.userinfo_usericon));
                        }
                    }
                    holder.getItemView().findViewById(R.id.circle_ll).setVisibility(View.VISIBLE);
                    // Avatars are filled only when the circle lists at most three users; with
                    // more, every slot keeps the default icon. Slots past the frame's child count
                    // are skipped by the null check.
                    if (t.user != null && t.user.size() <= 3) {
                        for (int i = 0; i < t.user.size(); i++) {
                            ForumUser user = t.user.get(i);
                            ImageView imageView = (ImageView) frameLayout.getChildAt(i);
                            if (imageView != null) {
                                imageView.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(user.avatarLarge)) {
                                    ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(imageView, user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                                } else {
                                    imageView.setImageResource(R.drawable.userinfo_usericon);
                                }
                            }
                        }
                    }
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            MethodInfo.onClickEventEnter(view, TalraLinAdapter.class);
                            // Logs a click event with the circle name as its parameter, then opens
                            // that circle's page from the current activity.
                            EventTracker2.logEventArgs("Community_Hot_GroupClicks", "社区热门页圈子入口点击量", new String[][]{{"para", t.name}});
                            SocialCircleUI.start(AppGlobals.getCurrentActivity2(),t.name);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            MethodInfo.onClickEventEnd();
                        }
                    });
                    TextView button = holder.getItemView().findViewById(R.id.header_join_circle_btn);
                    // Joined circles show a muted label that is visible only when isShowJoin is
                    // set, and INVISIBLE keeps its space otherwise; unjoined circles always show
                    // the join label.
                    if (t.isJoined) {
                        button.setText(R.string.wb_has_join_circle);
                        button.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
                        button.setBackground(ResourceUtils.getDrawable(getContext(TalraLinAdapter.this), R.drawable.wb_has_jion_circle_btn_normal));
                        button.setVisibility(t.isShowJoin ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        button.setText(R.string.wb_join_circle);
                        button.setTextColor(ResourceUtils.getColor(R.color.common_white));
                        button.setBackground(ResourceUtils.getDrawable(getContext(TalraLinAdapter.this), R.drawable.wb_jion_circle_btn_normal));
                        button.setVisibility(View.VISIBLE);
                    }

                }
            };
            circleList.setAdapter(circleAdapter);
            // Zero change duration makes notifyDataSetChanged in bindCircles redraw the cards
            // without a cross-fade.
            if (circleList.getItemAnimator() != null) {
                circleList.getItemAnimator().setChangeDuration(0);
            }
        }

    }

    /**
     * Shows at most five circles, shows the show-all link only when the server total is above
     * five, and restores or resets the strip's scroll through the adapter's shared scroll fields.
     */
    private void bindCircles(CircleHolder holder, int position) {
        holder.allCircle.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TalraLinAdapter.class);
                SocialCircleUI.start(AppGlobals.getCurrentActivity2());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        HotCircleList content = socialData.data.getContentList().get(position).getHotCircleList();
        if (content == null) {
            return;
        }
        List<HotCircleList.HotCircle> list = content.data;
        if (list == null) return;
        // The link depends on totalNum, not on the list length; for example, totalNum 8 with 5
        // items shows it.
        holder.allCircle.setVisibility(content.totalNum > 5 ? View.VISIBLE : View.GONE);
        if (list.size() > 5) {
            // The trimmed sublist is written back into the content object, so later binds of this
            // row already see five items.
            content.data = list.subList(0, 5);
        }
        holder.circles = content.data;
        holder.circleAdapter.setData(holder.circles);
        holder.circleAdapter.notifyDataSetChanged();
        // The previous listener is removed before a new one is added, so a recycled holder does
        // not pile up listeners that all write the shared scroll fields.
        if (holder.scrollListener != null) {
            holder.circleList.removeOnScrollListener(holder.scrollListener);
        }
        holder.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll-state change, saves the first visible child's left edge and
                // adapter position; for example, a card scrolled 30px past the edge saves an
                // offset of -30.
                View view = holder.circleLayoutManager.getChildAt(0);
                if (view == null) return;
                scrollOffset = view.getLeft();
                scrollPosition = holder.circleLayoutManager.getPosition(view);
            }
        };
        holder.circleList.addOnScrollListener(holder.scrollListener);
        // A pending reset clears the saved scroll and scrolls back to the first card after layout.
        // resetScroll may already be false here if a banner row was bound earlier in the same
        // pass.
        if (resetScroll) {
            scrollOffset = scrollPosition = -1;
            resetScroll = false;
            holder.circleList.post(new Runnable() {
                @Override
                public void run() {
                    holder.circleList.scrollToPosition(0);
                }
            });
        }
        if (scrollOffset != -1 && scrollPosition != -1) {
            // A saved position beyond the current list is ignored; for example, position 6 with
            // five circles restores nothing.
            if (scrollPosition > content.data.size() - 1) return;
            // Posting delays the restore until the strip has laid out its new data.
            holder.circleList.post(new Runnable() {
                @Override
                public void run() {
                    holder.circleLayoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
                }
            });
        }

    }

    /**
     * Fills the two-column topic grid with up to four topics and wires the more-topics link.
     */
    private void bindTopics(final TopicHolder holder, int position) {
        StatusTopic topic = socialData.data.getContentList().get(position).getStatusTopic();
        if (topic == null || topic.data == null) {
            return;
        }
        // The link shows at four or more, so exactly four topics shows both the link and all four
        // cards.
        holder.allTopic.setVisibility(topic.data.size() >= 4 ? View.VISIBLE : View.GONE);
        if (topic.data.size() > 4) {
            // As with circles, the trimmed list is written back into the topic object.
            topic.data = topic.data.subList(0, 4);
        }
        // Clearing before adding replaces the topics left in a recycled holder's adapter by the
        // row it showed before.
        holder.topicAdapter.clearData();
        holder.topicAdapter.addData(topic.data);
        holder.allTopic.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, TalraLinAdapter.class);
                HotTopicsListUI.start((Activity) getContext(TalraLinAdapter.this));
                EventTracker2.logPair("Community_Hot_Topic_more", "社区热门页更多话题点击数");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Built once per holder with a two-column vertical grid and an adapter whose card renders
     * either a normal topic or the all-topics entry.
     */
    private class TopicHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView allTopic;
        RecyclerView topicList;
        List<TopicBean> topics;
        HeaderFooterAdapter<TopicBean> topicAdapter;

        public TopicHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tittle);
            allTopic = itemView.findViewById(R.id.all_topic);
            topicList = itemView.findViewById(R.id.topics);
            GridLayoutManager manager = new GridLayoutManager(getContext(TalraLinAdapter.this), 2);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            topicList.setLayoutManager(manager);
            topics = new ArrayList<>();
            topicAdapter = new HeaderFooterAdapter<TopicBean>(getContext(TalraLinAdapter.this), topics, R.layout.wb_attention_topic_item) {
                @Override
                protected void convert(ItemViewHolder holder, final TopicBean t) {
                    // A topic with this fixed id is the all-topics entry. It gets a fixed icon and
                    // its plain title, and tapping it opens the topic list instead of a single
                    // topic. The id must be non-null for this check.
                    boolean isAllTopic = t.id.equals("0x10");
                    if (!TextUtils.isEmpty(t.icon) && !isAllTopic) {
                        TextView sbBanTalk = holder.getItemView().findViewById(R.id.topic_title);
                        // The title view's tag holds the icon URL last loaded into this card, so
                        // the image reloads only when the URL changes. The else branch clears the
                        // tag so that a later normal topic in this card reloads its icon.
                        if (!TextUtils.equals((String) sbBanTalk.getTag(), t.icon)) {
                            ImageLoaderHolder.getLoader().loadUrlTransformedWith((GlideImageView) holder.findView(R.id.topic_icon), t.icon,
                                    R.drawable.icon_placeholder, R.drawable.icon_placeholder,
                                    new GlideRoundTransform(getContext(TalraLinAdapter.this), 2));
                        }
                        // Normal topic titles are wrapped by the tp_topic_format string, while the
                        // all-topics entry shows its title as is.
                        holder.setText3(R.id.topic_title, TextFormatUtils.orDoubleDash(getContext(TalraLinAdapter.this).getResources().getString(R.string.tp_topic_format, t.title)));
                        sbBanTalk.setTag(t.icon);
                    } else {
                        ((GlideImageView) holder.findView(R.id.topic_icon)).setImageResource(R.drawable.icon_all_topics);
                        holder.getItemView().findViewById(R.id.topic_title).setTag(null);
                        holder.setText3(R.id.topic_title, TextFormatUtils.orDoubleDash(t.title));
                    }
                    holder.getItemView().setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            MethodInfo.onClickEventEnter(view, TalraLinAdapter.class);
                            if (isAllTopic) {
                                HotTopicsListUI.start((Activity) getContext(TalraLinAdapter.this));
                                EventTracker2.logPair("Community_Hot_Topic_more", "社区热门页更多话题点击数");
                            } else {
                                WeiboLauncher.postToTopic(getContext(TalraLinAdapter.this), t);
                                EventTracker2.logEventArgs("Community_Hot_Topic", "社区热门页话题点击数", new String[][]{{"para", t.title}});
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            MethodInfo.onClickEventEnd();
                        }
                    });
                }
            };
            topicList.setAdapter(topicAdapter);
        }

    }

    /**
     * Holder for the error layout; it keeps no view references because nothing is bound into it.
     */
    private class ErrorHolder extends RecyclerView.ViewHolder {

        public ErrorHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by status and hot-user rows; the inherited helper carries the row position that
     * bindStatus reads back.
     */
    public static class StatusHolder extends HeaderFooterAdapter.Holder {

        public StatusHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Clears resetScroll so a reset requested while the list is empty does not carry over to the
     * next banner or circle bind.
     */
    private void bindEmpty(final EmptyHolder holder) {
        resetScroll = false;
        if (networkAvailable) {
            holder.tip.setText(R.string.txt_no_data);
            holder.icon.setImageResource(R.drawable.view_empty_data);
        } else {
            holder.tip.setText(R.string.txt_no_network);
            holder.icon.setImageResource(R.drawable.view_net_err);
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView tip;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.no_data_icon);
            tip = itemView.findViewById(R.id.no_data_tip);
        }
    }

    /**
     * Its root frame is hidden when the banner has no items, and the pager's tag is the position
     * string that bindBanner compares against.
     */
    private class BannerHolder extends RecyclerView.ViewHolder {

        public DimensionRatioLoopViewPager viewPager;
        public CircleIndicator indicator;
        public FrameLayout root;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager_banner);
            indicator = itemView.findViewById(R.id.indicator_banner);
            root = itemView.findViewById(R.id.root);
        }
    }

    /**
     * The row's totalNum only decides visibility and whether the show-all button appears. The
     * cards come from a new live-card request made each time the row binds, and the result fills
     * the nested horizontal list when it arrives.
     */
    private void bindVideoLive(VideoLiveHolder holder, int position) {
        int totalNum = socialData.data.getContentList().get(position).getHotVideoLiveBean().getTotalNum();
        // A zero total hides the section and returns before both the request and the show-all
        // listener.
        if (totalNum == 0) {
            holder.getVideoLiveRoot().setVisibility(View.GONE);
            return;
        }
        // The show-all button appears only above five; a total of 6 shows it, 5 does not.
        if (totalNum > 5) {
            holder.getAllButton().setVisibility(View.VISIBLE);
        } else {
            holder.getAllButton().setVisibility(View.GONE);
        }
        ApiServices.getSocialApi().getLiveCardShow(5,1).request(new ResultObserver<LiveCardData>() {
            @Override
            public void onResult(@NonNull LiveCardData data) {
                // An empty result hides the whole section even when totalNum was positive.
                if (data.getVideoLives().size() == 0) {
                    holder.getVideoLiveRoot().setVisibility(View.GONE);
                    return;
                }
                holder.getVideoLiveRoot().setVisibility(View.VISIBLE);
                RecyclerView recycler = holder.getRecycler();
                // The nested adapter and layout manager are created once per holder, and later
                // results only replace the data. The cast relies on this recycler only ever
                // holding the adapter created below.
                if (recycler.getAdapter() != null) {
                    HeaderFooterAdapter<LiveCardDetail> videoLiveAdapter = (HeaderFooterAdapter<LiveCardDetail>) recycler.getAdapter();
                    videoLiveAdapter.setData(data.getVideoLives());
                } else {
                    HeaderFooterAdapter<LiveCardDetail> videoLiveAdapter = new HeaderFooterAdapter<LiveCardDetail>(getContext(TalraLinAdapter.this), data.getVideoLives(), R.layout.wb_item_hot_video_live) {
                        @Override
                        protected void convert(ItemViewHolder holder, LiveCardDetail liveCardDetail) {
                            // Only the first card gets an 8dp start margin. Every margin is set
                            // explicitly because a recycled card may have been the first card
                            // before.
                            ViewGroup.MarginLayoutParams videoRootLP = (RecyclerView.LayoutParams) holder.<LinearLayout>findView(R.id.videoRoot).getLayoutParams();
                            if (holder.getPosition() == 0) {
                                videoRootLP.setMargins(UiUtil.dipToPxInt(8), 0, 0, 0);
                                videoRootLP.setMarginStart(UiUtil.dipToPxInt(8));
                                videoRootLP.setMarginEnd(0);
                            } else {
                                videoRootLP.setMargins(0, 0, 0, 0);
                                videoRootLP.setMarginStart(0);
                                videoRootLP.setMarginEnd(0);
                            }
                            holder.<LinearLayout>findView(R.id.videoRoot).setLayoutParams(videoRootLP);
                            String newImage = liveCardDetail.getCoverImg();
                            ImageView video = holder.findView(R.id.videoCoverImg);
                            // The cover view's tag keeps the last image URL, so the cover reloads
                            // only when the URL changes. A blank URL loads the default live cover,
                            // and the boolean flags choose which corners are rounded.
                            if (!Objects.equals(newImage, video.getTag())) {
                                if (TextFormatUtils.isBlank(newImage)) {
                                    ImageLoaderHolder.getLoader().loadResourceSelectedCornersRounded(getContext(TalraLinAdapter.this), video, R.drawable.wb_live_default_cover, true, true, false, false);
                                } else {
                                    ImageLoaderHolder.getLoader().loadSelectedCornersRounded(getContext(TalraLinAdapter.this), video, newImage, R.drawable.wb_hot_video_default, R.drawable.wb_hot_video_default, true, true, false, false);
                                }
                                video.setTag(newImage);
                            }
                            int type = liveCardDetail.getType();
                            switch (type) {
                                case 2://直播中
                                case 4://直播回放
                                    // Types 2 and 4 share the play icon and the watch-count text;
                                    // only type 2 shows the dot and uses the playing status text
                                    // and color.
                                    holder.setVisible(R.id.videoPoint, 2 == type);
                                    holder.setViewVisibility(R.id.videoPlay, View.VISIBLE);
                                    holder.setText3(R.id.videoDesc, ResourceUtils.getFormattedString(R.string.wb_card_live_watch_count, liveCardDetail.getWatchCount()));
                                    if (2 == type) {
                                        holder.setTextRes(R.id.videoStatus, R.string.video_status_playing);
                                        holder.setTextColor2(R.id.videoStatus, ResourceUtils.getColor(R.color.wb_live_status_playing));
                                    } else {
                                        holder.setTextRes(R.id.videoStatus, R.string.video_status_replay);
                                        holder.setTextColor2(R.id.videoStatus, ResourceUtils.getColor(R.color.wb_live_status_replay));
                                    }
                                    ImageView videoPoint = holder.findView(R.id.videoPoint);
                                    // An animator from an earlier bind is stored on the dot under
                                    // its own id and cancelled before a new one starts, so a
                                    // recycled card never runs two endless fades.
                                    if (videoPoint.getTag(R.id.videoPoint) instanceof ObjectAnimator) {
                                        ((ObjectAnimator) videoPoint.getTag(R.id.videoPoint)).cancel();
                                    }
                                    // Fades the dot from full to 30% opacity over one second and
                                    // restarts without end.
                                    ObjectAnimator animator = ObjectAnimator.ofFloat(videoPoint, "alpha", 1.0f, 0.3f);
                                    videoPoint.setTag(R.id.videoPoint, animator);
                                    animator.setDuration(1000);
                                    animator.setRepeatCount(ObjectAnimator.INFINITE);
                                    animator.setRepeatMode(ObjectAnimator.RESTART);
                                    animator.setInterpolator(new DecelerateInterpolator());
                                    animator.start();
                                    break;
                                case 1://直播预告
                                    // Upcoming lives hide both the play icon and the dot and show
                                    // the start time where the other types show a watch count.
                                    holder.setViewVisibility(R.id.videoPlay, View.GONE);
                                    holder.setViewVisibility(R.id.videoPoint, View.GONE);
                                    holder.setTextRes(R.id.videoStatus, R.string.video_status_preview);
                                    holder.setText3(R.id.videoDesc, ResourceUtils.getFormattedString(R.string.wb_card_live_play_time, liveCardDetail.getLiveStartShowDate()));
                                    holder.setTextColor2(R.id.videoStatus, ResourceUtils.getColor(R.color.wb_live_status_review));
                                    break;
                                default:
                                    holder.setTextColor2(R.id.videoStatus, ResourceUtils.getColor(R.color.hs_text_second));
                            }
                            holder.getItemView().setOnClickListener(v -> {
                                MethodInfo.onClickEventEnter(v, getClass());
                                // Opens the community page for this card's id; the last argument
                                // is a fixed source label.
                                ProviderHub.openCommunityById(getContext(TalraLinAdapter.this), liveCardDetail.getId(), "其他");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                MethodInfo.onClickEventEnd();
                            });
                        }
                    };
                    // Cards scroll horizontally inside the vertical outer list.
                    recycler.setLayoutManager(new LinearLayoutManager(getContext(TalraLinAdapter.this), LinearLayoutManager.HORIZONTAL, false));
                    recycler.setAdapter(videoLiveAdapter);
                }
            }
        });
        // The listener is set right away, before the request returns, so show-all works even if
        // the request is still pending.
        holder.getAllButton().setOnClickListener(this::onVideoLiveAllClick);
    }

    /**
     * Opens the full live list, wrapped in the same click-tracking enter and end calls as the
     * other handlers.
     */
    @SensorsDataInstrumented
    private void onVideoLiveAllClick(View v) {
        MethodInfo.onClickEventEnter(v, TalraLinAdapter.class);
        ProviderHub.openLiveList(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Holds the section root, its show-all button and the nested list that bindVideoLive fills
     * once the request returns.
     */
    private class VideoLiveHolder extends RecyclerView.ViewHolder {

        private final LinearLayout videoLiveRoot;
        private final TextView allButton;
        private final RecyclerView recycler;

        public VideoLiveHolder(@NonNull View itemView) {
            super(itemView);
            videoLiveRoot = itemView.findViewById(R.id.videoLiveRoot);
            allButton = itemView.findViewById(R.id.videoLiveAll);
            recycler = itemView.findViewById(R.id.videoLiveRecycler);
        }

        public LinearLayout getVideoLiveRoot() {
            return videoLiveRoot;
        }

        public TextView getAllButton() {
            return allButton;
        }

        public RecyclerView getRecycler() {
            return recycler;
        }
    }
}
