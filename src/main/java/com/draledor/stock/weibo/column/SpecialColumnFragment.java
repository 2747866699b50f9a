/*
 * Shows a pull-to-refresh list of column entries, each with an author, a day header, a follow
 * button, a VIP badge and a stack of article rows. Pages come from getHotSpecialColumn through
 * SpecialColumnDataCallback into onColumnDataLoaded, which appends to both columnContents and the
 * adapter in the same order and advances cursor. convertItem reads columnContents by adapter
 * position to decide the date headers. More articles for one author are fetched by
 * loadMoreStatuses and appended to that entry in place. EventBus follow events update matching
 * authors and are remembered in followedUsers until the next first-page load.
 */
package com.draledor.stock.weibo.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.community.R;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.platformcomm.platform.ChnUnreadHelper;
import com.dordevo.platformcomm.platform.attention.AttentionImageView;
import com.dordevo.platformcomm.platform.bean.PostParams;
import com.dordevo.platformcomm.platform.bean.SelectableForumUser;
import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.SpecialColumnBean;
import com.draledor.stock.weibo.api.bean.SpecialColumnMore;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI;

import statistics.StatisticsReporter;

import forum.ForumApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.weibo.view.WeiboViewHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.presenter.Presenter;
import refresh.config.AutoRefreshListener;
import adapter.ItemViewHolder;
import api.ApiServices;
import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

@Instrumented
public class SpecialColumnFragment<P extends Presenter> extends RecyclerFragment<SpecialColumnBean.ContentsBean, P> implements AutoRefreshListener {

	/**
	 * Paging token. "0" means a first-page request, and once a response stores nextCursor here it
	 * means no further page exists; requestColumnData sends null instead of "0".
	 */
	protected String cursor = "0";
	private SpecialColumnBean.DataBean columnData;
	/**
	 * Holds every entry handed to the adapter, in the same order. convertItem looks up the
	 * previous position here, so appends must stay in step with onDataLoaded.
	 */
	private final List<SpecialColumnBean.ContentsBean> columnContents = new ArrayList<>();
	/**
	 * Created with an empty pattern; convertItem applies "MM/dd" before each use.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale.CHINA);
	/**
	 * Author ids followed while this list was shown, recorded by onUserDataRefresh. They keep the
	 * follow button visible and are cleared when a first page loads.
	 */
	private final Map<String, Boolean> followedUsers = new HashMap<>();

	/**
	 * Gives the statistics reporter the article list for a row index; bound in onVisible2 and
	 * released in onInvisible2.
	 */
	StatisticsReporter.CellProvider statusProvider = (index) -> {
		return getStatusesAt(index);
	};

	private void reportStatusClick(Status status) {
		if (status == null) {
			return;
		}
		CommunityGrowingioManager.INSTANCE.trackWriterFollow(status.statisticsId,status.getGIOName(),status.getTopicTitle(),status.getScreenName());
	}

	private void onUserNameClick(ForumUser user, View view) {
		openUserContent(user, false);
	}

	private void onUserAvatarClick(ForumUser user, View view) {
		openUserContent(user, false);
	}

	/**
	 * Reports only when the follow state turns on, using the entry's first article; entries with
	 * no articles are not reported.
	 */
	private void onAttentionChanged(SpecialColumnBean.ContentsBean v, boolean boo) {
		if (boo) {
			if (v.statuses == null || v.statuses.size() == 0) return;
			reportStatusClick(v.statuses.get(0));
		}
	}

	private void onMoreBarClick(SpecialColumnBean.ContentsBean v, View view) {
		openUserContent(v.user, true);
	}

	/**
	 * Shows the spinner at once; loadMoreStatuses then sets loadingMore, so a rebind keeps the
	 * spinner shown until the request completes.
	 */
	private void onLoadMoreClick(View ivLoading, SpecialColumnBean.ContentsBean v, View view) {
		ivLoading.setVisibility(View.VISIBLE);
		loadMoreStatuses(v);
	}

	private void openSpecialColumnUrl(Status status, View view) {
		ProviderHub.openLiveUrl(getActivity(),status.specialColumnObject.url);
		CommunityGrowingioManager.INSTANCE.trackPostClick(status.statisticsId,status.getGIOName(),"资讯","专栏",status.getTopicTitle(),"资讯板块文章列表");
	}

	private void openColumnDetails(Status v, View view) {
		ColumnDetailsFragment.start(activity, v.specialColumnObject.url, null);
		CommunityGrowingioManager.INSTANCE.trackPostClick(v.statisticsId,v.getGIOName(),"资讯","专栏",v.getTopicTitle(),"资讯板块文章列表");
	}

	/**
	 * Clamps the index into range instead of failing: with 5 entries, 7 becomes 4 and -1 becomes
	 * 0. Returns null for an empty list or a null entry.
	 */
	private List getStatusesAt(int i) {
		if (CollectionUtils2.isEmptyCollection(columnContents)) {
			return null;
		}
		// 限制越界访问
		i = Math.max(0, Math.min(columnContents.size() - 1, i));
		SpecialColumnBean.ContentsBean v = columnContents.get(i);
		if (v != null) {
			return v.statuses;
		}
		return null;
	}

	private void refreshList() {
		ptrLayout.autoRefresh();
	}


	/**
	 * isMember picks the last argument (1 from the more bar, 0 from name or avatar); the second
	 * argument is the negation of user.isOneself.
	 */
	private void openUserContent(ForumUser user, boolean isMember) {
		if(user==null){
			return;
		}
		MyWeiboContentUI.start(activity, !user.isOneself, user, isMember ? 1 : 0);
	}

	// 载入该用户更多动态数据
	private void loadMoreStatuses(@NonNull SpecialColumnBean.ContentsBean v) {
		ForumUser user = v.user;
		// Skips when no page has loaded yet, when the entry has no author, or when a request for
		// this entry is already running, so repeated taps send only one request.
		if (columnData == null || user == null || v.isLoadingMore()) return;

		// Set before the request so that rebinds show the spinner; onComplete clears it.
		v.loadingMore = true;
		// Asks for up to 6 more articles for this author, continuing from the entry's own dateTime
		// and nextCursor. The same 6 is the threshold used by convertItem's more bar.
		ForumApi.loadSpecialColumns(StringUtils2.parseLongOrZero(user.id), v.dateTime, v.nextCursor, 6,
				new JsonResponseCallback<SpecialColumnMore>() {
					@Override
					public void onComplete() {
						super.onComplete();
						v.loadingMore = false;
					}

					@Override
					public void logError(String errCode, String msg, @Nullable Exception e) {
						ToastUtil.showShortToast(R.string.load_err_of_net);
					}

					@Override
					public void onResult(SpecialColumnMore responseObj) {
						if (responseObj == null) {
							return;
						}

						// New articles are appended to the entry's existing list and are dropped
						// if that list is null. The full rebind then redraws the entry, its more
						// bar and its spinner.
						List<Status> updateStatus = responseObj.statuses;
						List<Status> status = v.statuses;
						if (status != null && updateStatus != null) {
							status.addAll(updateStatus);
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	public static SpecialColumnFragment newInstance() {
		return new SpecialColumnFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Also registered in onViewCreated when needed, because onDestroyView unregisters; without
		// that, a recreated view would stop receiving follow events.
		EventBus.getDefault().register(this);
		pageSize = 10;
	}

	@Override
	protected void onFirstVisible() {
		super.onFirstVisible();
		statusView.loading();

		// Deferred to the layout's message queue so that autoRefresh runs after the current setup
		// work.
		ptrLayout.post(() -> refreshList());
	}


	@Override
	protected void onInvisible2() {
		// Releases the reporter's bound cells before the base class handles invisibility;
		// onVisible2 binds them again.
		StatisticsReporter.getInstance().releaseCells();
		super.onInvisible2();
		NewsSensorManager.newsCategoryPageView("专栏");
	}

	@Override
	protected void onVisible2() {
		super.onVisible2();
		StatisticsReporter.getInstance().bindRecycler(recyclerView, "310", statusProvider);
		NewsSensorManager.endNewsPageView();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataRefresh(PostParams data) {
	}

	@Override
	protected void convertItem(@NonNull ItemViewHolder holder, SpecialColumnBean.ContentsBean columnItem) {
		// A null entry stays as a hidden row, so positions remain aligned with columnContents.
		if (columnItem == null) {
			holder.getItemView().setVisibility(View.GONE);
			return;
		}
		final int position = holder.getPosition();

		holder.getItemView().setVisibility(View.VISIBLE);

		// The date header appears only when this entry falls on a different day from the previous
		// entry; the first row always shows it.
		long thisTime = columnItem.dateTime;
		boolean sameDay = false;
		if (position > 0) {
			SpecialColumnBean.ContentsBean lastItem = columnContents.get(position - 1);
			if (lastItem != null) {
				sameDay = DateUtil2.isSameDay(lastItem.dateTime, thisTime);
			}
		}

		if (sameDay) {
			holder.setVisible(R.id.tv_show_date, false);
		} else {
			holder.setVisible(R.id.tv_show_date, true);
			if (DateUtil2.isToday(thisTime)) {
				holder.setTextRes(R.id.tv_show_date, R.string.today);
			} else if (DateUtil2.isYesterday(thisTime)) {
				holder.setTextRes(R.id.tv_show_date, R.string.yesterday);
			} else {
				// The MM/dd text is split on the slash into month and day for the localized
				// string; if the split yields one part, the header text is left unchanged.
				dateFormat.applyPattern("MM/dd");
				String datetime = dateFormat.format(new Date(thisTime));
				String[] dates = datetime.split("/");
				if (dates.length > 1) {
					String dateSentence = getString(R.string.wb_date_s_month_s_day, dates[0], dates[1]);
					holder.setText3(R.id.tv_show_date, dateSentence);
				}
			}
		}
		// 头像
		ImageView topItemIcon = holder.getItemView().findViewById(R.id.profile_img);
		// Resets to the default avatar first because rows are recycled; a non-empty avatar URL
		// replaces it below.
		topItemIcon.setImageDrawable(ResourceUtils.getDrawable(activity, R.drawable.userinfo_usericon));

		LinearLayout llColumnContent = holder.getItemView().findViewById(R.id.ll_column_content);
		llColumnContent.setOrientation(LinearLayout.VERTICAL);
		// Clears article views left over from a recycled row before they are rebuilt.
		if (llColumnContent.getChildCount() != 0) {
			llColumnContent.removeAllViews();
			llColumnContent.setVisibility(View.GONE);
		}
		ForumUser author = columnItem.user;

		if (author != null) { // 用户信息
			holder.setText3(R.id.tv_user_name, author.screenName);

			final ForumUser user = columnItem.user;
			String avatarLargeLink = user.avatarLarge;

			if (!TextUtils.isEmpty(avatarLargeLink)) {
				ImageLoaderHolder.getLoader().loadImage(topItemIcon, avatarLargeLink, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
			}

			String userScreenName = StringUtils2.orDoubleDash(user.screenName);
			holder.setText3(R.id.tv_user_name, userScreenName);

			View.OnClickListener userClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					onUserNameClick(user, view);
				}
			};

			// 监听跳转用户界面事件
			holder.setOnClickListener2(R.id.tv_user_name, userClickListener);
			View.OnClickListener userHeadClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onUserAvatarClick(user, view);
				}
			};

			holder.setOnClickListener2(R.id.profile_img, userHeadClickListener);
			//vip等级
			ForumUser.VipLevel vipLevel = columnItem.user.vipLevel;
			// Level ids 1 to 5 each pick a badge; any other id, or no level at all, hides it.
			if (vipLevel != null) {
				holder.setViewVisibility(R.id.specialVipImg, View.VISIBLE);
				int levelid = vipLevel.getLevelId();
				switch (levelid) {
					case 1:
						holder.setBackgroundRes(R.id.specialVipImg, R.drawable.icon_member_ordinary);     //普通会员
						break;
					case 2:
						holder.setBackgroundRes(R.id.specialVipImg, R.drawable.icon_member_silver);       //白银会员
						break;
					case 3:
						holder.setBackgroundRes(R.id.specialVipImg, R.drawable.icon_member_gold);         //黄金会员
						break;
					case 4:
						holder.setBackgroundRes(R.id.specialVipImg, R.drawable.icon_member_platinum);    //铂金会员
						break;
					case 5:
						holder.setBackgroundRes(R.id.specialVipImg, R.drawable.icon_member_diamond);     //钻石会员
						break;

					default:
						holder.setViewVisibility(R.id.specialVipImg, View.GONE);
						break;
				}
			} else {
				holder.setViewVisibility(R.id.specialVipImg, View.GONE);
			}
			//根据users类型展示不同的标识图标
			ImageView userTypeImage = holder.getItemView().findViewById(R.id.icon_vip_status);
			// The type icon shows only when a non-blank small-icon URL exists.
			if (user.userTypeIcon != null) {
				userTypeImage.setVisibility(View.VISIBLE);
				String url = user.userTypeIcon.getSmallIcon();
				if (StringUtils2.isNonBlank(url)) {
					ImageLoaderHolder.getLoader().loadUrl(userTypeImage, url);
				} else {
					userTypeImage.setVisibility(View.GONE);
				}
			} else {
				userTypeImage.setVisibility(View.GONE);
			}

			// 关注组件
			AttentionImageView attention = holder.findView(R.id.attention_iv);
			attention.setData(user, activity, 4);
			// Hidden on the user's own entry and for authors already followed. A follow recorded
			// in followedUsers during this list overrides that and keeps the button visible.
			attention.setVisibility(!user.isOneself && !user.memberFollowedBy ? View.VISIBLE : View.GONE);
			attention.setAttentionListener(checked -> onAttentionChanged(columnItem, checked));
			if (Boolean.TRUE == followedUsers.get(user.id)) {
				attention.setVisibility(View.VISIBLE);
			}
		}

		// 底部更多信息条
		int nCount = columnItem.remainingCount;
		boolean showedCount = columnItem.isLoadedMore();
		View vBottomMore = holder.findView(R.id.rl_bottom_more_bar);
		// With remainingCount n: if n <= 0 the bar is hidden. Before this entry has loaded more,
		// the bar shows "n left" and fetches in place. Afterwards it is hidden when n <= 6, and
		// when n > 6 it becomes a link to the author's page with no arrow or spinner. For example,
		// n=4 shows the count and then disappears after one fetch, while n=10 turns into the page
		// link.
		if (nCount > 0) {
			View ivLoading = vBottomMore.findViewById(R.id.ivLoading);
			if (showedCount && nCount > 6) {
				vBottomMore.setVisibility(View.VISIBLE);
				TextView tvCount = vBottomMore.findViewById(R.id.tv_left_column_count);
				tvCount.setText(getString(R.string.wb_special_view_more));
				vBottomMore.setOnClickListener((view) -> {
					onMoreBarClick(columnItem, view);
				});

				vBottomMore.findViewById(R.id.ivArrow).setVisibility(View.GONE);
				ivLoading.setVisibility(View.GONE);
			} else if (showedCount) {
				vBottomMore.setVisibility(View.GONE);
			} else {
				TextView tvCount = vBottomMore.findViewById(R.id.tv_left_column_count);
				tvCount.setText(getString(R.string.wb_special_column_left_count, nCount));
				vBottomMore.setVisibility(View.VISIBLE);
				vBottomMore.setOnClickListener((view) -> {
					onLoadMoreClick(ivLoading, columnItem, view);
				});

				// The spinner follows the entry's loading flag, so a rebind during a request keeps
				// it shown.
				ivLoading.setVisibility(columnItem.isLoadingMore() ? View.VISIBLE : View.GONE);
			}
		} else {
			vBottomMore.setVisibility(View.GONE);
		}

		// Inflates one row per non-null article; the divider is hidden under the last one.
		List<Status> statuses = columnItem.statuses;
		if (statuses == null || statuses.isEmpty()) {
			if (llColumnContent.getChildCount() != 0) {
				llColumnContent.removeAllViewsInLayout();
			}
			llColumnContent.setVisibility(View.GONE);
		} else {
			if (llColumnContent.getChildCount() != 0) {
				llColumnContent.removeAllViewsInLayout();
			}
			llColumnContent.setVisibility(View.VISIBLE);
			for (int i = 0; i < columnItem.statuses.size(); i++) {

				Status status = columnItem.statuses.get(i);
				if (status != null) {
					View view = LayoutInflater.from(activity).inflate(R.layout.wb_special_column_one_content, null);
					llColumnContent.addView(view);
					// 图片
					ImageView special_img = view.findViewById(R.id.special_img);
					// 标题
					TextView special_title = view.findViewById(R.id.special_title);
					// 摘要
					TextView special_content = view.findViewById(R.id.special_content);
					TextView tvTime = view.findViewById(R.id.tv_column_time);
					TextView tvBrowsesCount = view.findViewById(R.id.tv_browse_count);
					TextView tvCommentsCount = view.findViewById(R.id.tv_comment);
					TextView tvColumnItem = view.findViewById(R.id.tv_column_to_top);
					TextView splitLine = view.findViewById(R.id.split_line);
					LinearLayout special_layout = view.findViewById(R.id.special_layout);
					LinearLayout linearLayout = view.findViewById(R.id.bottom_bar_browse_count);
					splitLine.setVisibility(i == columnItem.statuses.size() - 1 ? View.GONE : View.VISIBLE);
					if (status.specialColumnObject != null){
						special_content.post(()->special_content.setText(status.specialColumnObject.content));
						special_title.setText(status.specialColumnObject.title);
						if (!TextUtils.isEmpty(status.specialColumnObject.img)) {
							ImageLoaderHolder.getLoader().loadUrl(special_img, status.specialColumnObject.img);
						} else {
							special_img.setImageResource(R.drawable.wb_feed_special_default);
						}
						special_layout.setOnClickListener((view1 -> {
							openSpecialColumnUrl(status,view1);
						}));
						if (tvTime != null) {
							String time = status.showDate;
							if (time != null) {
								// Keeps only the second space-separated part, such as the time
								// when the value holds a date and a time; with no space the whole
								// value is shown.
								String[] split = time.split(" ");
								if (split.length > 1) {
									time = split[1];
								}
							}
							tvTime.setText(time);
						}

						int browsesCount = status.getBrowsesCount();
						// The browse-count row is hidden when the count is zero or less.
						if (browsesCount > 0) {
							tvBrowsesCount.setText(getResources().getString(
									R.string.wb_browse_count, WeiboViewHelper.formatCount(activity, browsesCount)));
							linearLayout.setVisibility(View.VISIBLE);
						} else {
							tvBrowsesCount.setText("");
							linearLayout.setVisibility(View.GONE);
						}

						String commentText = getString(R.string.weibo_comment_count);
						// The formatted count is prefixed to the label only when it is positive,
						// so zero shows the bare label.
						if (status.commentsCount > 0) {
							commentText = WeiboLauncher.formatCount(status.commentsCount, activity) + commentText;
						}
						tvCommentsCount.setText(commentText);

						special_layout.setOnClickListener((view1 -> {
							openColumnDetails(status,view1);
						}));
					}
				}
			}
		}
	}

	@Override
	protected RecyclerView.ItemDecoration getItemDecoration() {
		return null;
	}

	@Override
	protected boolean hasMoreData(List<SpecialColumnBean.ContentsBean> data) {
		// Only the cursor decides this; the page contents are not looked at.
		return !TextUtils.equals("0", cursor);
	}

	protected void requestColumnData() {
		// The first page is requested with a null cursor.
		String cursorId = TextUtils.equals(cursor, "0") ? null : cursor;
		ApiServices.getSocialApi().getHotSpecialColumn(cursorId, pageSize).subscribe(new SpecialColumnDataCallback(this));
	}

	protected void onColumnDataLoaded(SpecialColumnBean dataRoot) {
		// Drops results that arrive after the fragment is no longer live.
		if (!isLive()) return;
		initLoadMoreContainer();

		SpecialColumnBean.DataBean data = null;
		if (dataRoot != null) {
			data = dataRoot.data;
		}

		if (dataRoot != null && data != null) {
			columnData = data;
			ChnUnreadHelper.INSTANCE.markRead("T1003", columnData.timestamp);

			// An empty pageParam marks a first page (onRefresh sets it), so cached entries and
			// session follows are dropped before appending.
			if (pageParam.equals("")) { // 首页数据
				StatisticsReporter.refreshDates();
				// 重置缓存，重新加载所有条目
				columnContents.clear();
				followedUsers.clear();
			}
			if (dataRoot.data.contents != null) {
				columnContents.addAll(dataRoot.data.contents);
			}
			// cursor and pageParam both advance to nextCursor. When that is "0", paging ends and
			// the load-more container is told that no more data remains.
			cursor = dataRoot.data.nextCursor;
			List<SpecialColumnBean.ContentsBean> items = dataRoot.data.contents;
			if (items == null) {
				items = new ArrayList<>();
			}
			onDataLoaded(items);
			pageParam = dataRoot.data.nextCursor;
			if (TextUtils.equals("0", cursor)) {
				if (loadMoreContainer != null) {
					loadMoreContainer.loadMoreFinish(false, false);
				}
			}
		} else {
			// A response without data also ends load-more.
			if (loadMoreContainer != null) {
				loadMoreContainer.loadMoreFinish(false, false);
			}
		}

		// The empty page is shown only when the adapter holds nothing after this update.
		if (adapter.getDataCount() == 0) {
			// 无数据时显示空页面
			showEmpty3();
		}
	}

	@Override
	protected int getItemLayoutRes() {
		return R.layout.wb_special_column_content_item;
	}

	@Override
	protected int getPagingType() {
		return 16;
	}

	@Override
	protected int getLoadMode() {
		return 3;
	}

	@Nullable
	@org.jetbrains.annotations.Nullable
	@Override
	protected String getPageTitle() {
		return "专栏";
	}

	// 刷新列表，参见 AutoRefreshListener 声明
	@Override
	public void onAutoRefresh() {
		// Scrolls to the top before starting the pull-to-refresh.
		recyclerView.scrollToPosition(0);
		ptrLayout.autoRefresh();
	}

	@Override
	protected boolean canAutoRefresh() {
		return false;
	}

	@Override
	public void onLoadMore() {
		requestColumnData();
	}

	@Override
	public void onRefresh() {
		// Resets both paging values, so the next response is treated as a first page and replaces
		// the list.
		pageParam = "";
		cursor = "0";
		requestColumnData();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserDataRefresh(@NonNull SelectableForumUser r) {
		// Sets the new follow state on every entry whose author id matches and records the id in
		// followedUsers. Views are not rebound here, so they change on their next bind.
		if (!isLive()) return;

		ForumUser u = r.forumUser;
		if (u == null) return;

		for (SpecialColumnBean.ContentsBean v : columnContents) {
			if (v == null) continue;

			ForumUser user = v.user;
			if (user == null || !TextUtils.equals(user.id, u.id)) {
				continue;
			}
			user.memberFollowedBy = u.memberFollowedBy;
			followedUsers.put(user.id, true);
		}
	}
}
