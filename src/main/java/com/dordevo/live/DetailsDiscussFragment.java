/*
 * Shows a live room's comment list by combining paged requests to the live comment API with
 * messages pushed through LiveRepo's message LiveData. The paging state lives here: three cursors,
 * two in-flight flags and hasLoadedOnce. NewerCommentsCallback and OlderCommentsCallback read and
 * write it through package-private accessors, and both feed their results back through
 * renderCommentsOf. Enter, follow, share, reserve and stock events go to LiveDiscussViewModel's
 * user-action tips instead of the list. Comments that @-mention the current user are tracked by
 * index and reported to a CommentListener, which is also told when the list reaches its bottom.
 * Much of the flow branches on whether the repo details report status 2 or 3.
 */
package com.dordevo.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hs.kmp.biz.login_vb.HSUserManager;
import com.dordevo.live.adapter.BarrageDetailsDiscussAdapter;
import com.dordevo.live.adapter.DetailsDiscussAdapter;
import com.dordevo.live.bean.LiveComment;
import com.dordevo.live.repo.LiveRepo;
import com.dordevo.platformcomm.platform.bean.LiveDetails;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.recyclerview.AiWatchlistGuideGate;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.bean.SelectableItem;

import app.api3.ApiProvider;
import events.EventBusHelper;
import handler.HandlerUtil;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class DetailsDiscussFragment<P extends Presenter> extends RecyclerFragment<LiveComment.CloudCustomData, P> {
  private static final long REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(5L);

  /**
   * Set once, from the first non-empty "down" page. loadOlder falls back to it when olderCursor is
   * null, and renderComments uses it to detect a reload that added nothing.
   */
  private String firstCursor;
  /**
   * Cursor for "up" requests. It first takes the initial response's first cursor, then advances to
   * each older page's last cursor.
   */
  private String olderCursor;
  private String newerCursor;
  /**
   * Each flag is set when a request starts and cleared in the callback's onFinished; while it is
   * set, the matching load method returns without a new request.
   */
  private boolean loadingOlder;
  private boolean loadingNewer;

  private long liveId;
  private int liveStatus;
  /**
   * Index into comments of the latest comment mentioning the current user, or -1 when none is
   * pending; it is shifted when older pages are inserted in front.
   */
  private int mentionPosition = -1;
  /**
   * Height of the "time_tv" view inside a row, measured once from the view at position 1.
   */
  private int timeTextHeight;
  /**
   * Top of the view at adapter position 1, captured just before a refresh; used as the offset when
   * restoring the scroll after inserting at the front.
   */
  private int firstItemTop;
  private LiveRepo repo;
  private CommentListener listener;
  private List<LiveComment.CloudCustomData> comments;
  private BarrageDetailsDiscussAdapter discussAdapter;
  private LiveDiscussViewModel viewModel;

  /**
   * Turns true on the first "down" response, which switches later requests to type 3 and lets load
   * timeouts fetch older pages.
   */
  private Boolean hasLoadedOnce = false;

  private int targetPosition = -1;

  @Override
  protected int getLayoutRes() {
    return R.layout.sc_live_discus_recyler_list;
  }

  public void scrollToBottom() {
    recyclerView.smoothScrollToPosition(comments.size());
  }

  @Override
  protected int getItemLayoutRes() {
    return 0;
  }

  @Override
  protected void convertItem(@NotNull ItemViewHolder helper, LiveComment.@NotNull CloudCustomData item) {
  }

  @Override
  protected void initViews(View view) {
    super.initViews(view);

    discussAdapter = new BarrageDetailsDiscussAdapter(activity, this);
    recyclerView.setAdapter(discussAdapter);
    // Same list object the adapter renders, so every change to comments is what
    // notifyDataSetChanged shows.
    comments = discussAdapter.getData();
    recyclerView.setPadding(0, 0, 0, UiUtil.dipToPxInt(10));
    recyclerView.addOnScrollListener(new AiWatchlistGuideGate() {
      @Override
      public void onLoadMore(@NonNull RecyclerView recyclerView) {
        if (!isLiveFinished()) {
          loadNewer(20);
        }
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle and unable to scroll further down means the list sits at its end; the listener is
        // told only while no mention is pending.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && DetailsDiscussFragment.this.recyclerView.canScrollVertically(1) == false) {
          // 已经滑到底
          if (listener != null && mentionPosition == -1) {
            listener.onBottomReached();
          }
        }
      }
    });
    discussAdapter.setHeaderView(null);

    // For status 2 or 3, a locally built enter entry is set on the message LiveData before
    // observing, so the new observer receives it as the current value. Otherwise the same entry is
    // rendered at the bottom of the list after 2000 ms.
    if (isLiveFinished()) {
      repo.getMessageLiveData().setValue(createLocalComment());
      observeComments();
    } else {
      List<LiveComment.CloudCustomData> localComment = new ArrayList<>();
      localComment.add(createLocalComment());
      HandlerUtil.postDelayed(() -> onInitialComments(localComment), 2000);
    }

    observeLiveDetails();
  }

  @Override
  protected void createItemView(@NonNull View itemView, int viewType) {
    super.createItemView(itemView, viewType);
  }

  @Nullable
  @Override
  protected RecyclerView.ItemDecoration getItemDecoration() {
    return null;
  }

  @Override
  protected long getRefreshTimeout() {
    return super.getRefreshTimeout();
  }

  @Override
  protected int getLoadingMode() {
    return 2;
  }

  @Override
  protected void onFirstVisible() {
    super.onFirstVisible();
    // For status 2 or 3 this starts IM and asks for 30 newer comments; the count 30 is what makes
    // NewerCommentsCallback scroll to the bottom after rendering.
    if (isLiveFinished()) {
      repo.startIM();
      onFinish2();
      statusView.success();
      discussAdapter.setHeaderView(null);
      loadNewer(30);
    } else {
      loadNewer(20);
    }
  }

  @Override
  protected void notifyVisible(boolean visible) {
    super.notifyVisible(visible);
    if (isLiveFinished()) return;
    // When the fragment becomes hidden while the status is neither 2 nor 3, an older page is
    // fetched.
    if (!visible) {
      loadOlder();
    }
  }

  @Override
  protected boolean canAutoRefresh() {
    return !isLiveFinished();
  }

  public void scrollToMention() {
    // Resets to -1 after the jump, so the same mention is not scrolled to again.
    if (mentionPosition != -1) {
      recyclerView.smoothScrollToPosition(mentionPosition);
      mentionPosition = -1;
    }
  }

  /**
   * atBottom true appends the batch and false inserts it in front; NewerCommentsCallback passes
   * false and OlderCommentsCallback passes true.
   */
  private void renderComments(List<LiveComment.CloudCustomData> list, boolean atBottom) {
    int oldSize = comments.size();
    // Removes special types from the passed list itself, so callers must hand in a modifiable
    // list.
    list = filterSpecialComments(list);
    int afterSize = 0;
    if (!CollectionUtils2.isEmptyCollection(list)) {
      if (atBottom) {
        // Searched before addAll, so found positions are offset by the old size.
        findMentionPosition(oldSize, list);
        comments.addAll(list);
      } else {
        comments.addAll(0, list);
        if (mentionPosition != -1) {
          // Inserting in front moves the mention down by the batch size: a mention at 3 with 20
          // comments prepended moves to 23.
          mentionPosition += list.size();
        }
      }
      afterSize = comments.size();
    }
    // Once the first page is in, a load that adds nothing only refreshes the rows and skips the
    // scroll and status handling.
    if (firstCursor != null && oldSize == comments.size()) {
      discussAdapter.notifyDataSetChanged();
      return;
    }
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    if (linearLayoutManager != null) {
      // The row at position 1 is captured before notifyDataSetChanged, while the old layout is
      // still in place.
      View secondItemView = linearLayoutManager.findViewByPosition(1);
      if (secondItemView != null) {
        firstItemTop = secondItemView.getTop();
        if (timeTextHeight == 0) {
          timeTextHeight = secondItemView.findViewWithTag("time_tv").getHeight();
        }
      }
    }
    discussAdapter.notifyDataSetChanged();

    if (comments.isEmpty()) {
      statusView.empty(getString(R.string.wb_empty_comment_tip), R.drawable.wb_empty_sofa);
    } else {
      statusView.success();
      if (oldSize != 0 && !atBottom) {
        // With 10 comments and 20 prepended, afterSize is 30 and targetPosition is 31. The offset
        // scroll happens only while the adapter has a header view.
        targetPosition = afterSize + 1;
        if (linearLayoutManager != null && discussAdapter.getHeaderView() != null) {
          linearLayoutManager.scrollToPositionWithOffset(targetPosition, firstItemTop);
        }
      } else {
        // 已经在最底，自动跟随
        if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= oldSize - 1) {
          recyclerView.smoothScrollToPosition(comments.size());
        } else {
          if (listener != null) {
            if (mentionPosition == -1) {
              listener.onNoMention();
            } else {
              listener.onMentionFound(comments.get(mentionPosition));
            }
          }
        }
      }
    }
  }

  /**
   * Adds one pushed comment at the end. A comment-type entry that mentions the current user
   * becomes the pending mention, and its comment id is passed to the repo.
   */
  private void addNewComment(LiveComment.CloudCustomData cloudMessage) {
    int oldSize = comments.size();
    if (cloudMessage != null) {
      comments.add(cloudMessage);
    }
    if (cloudMessage.subType == DetailsDiscussAdapter.Companion.getCommentType()) {
      if (isMentioningMe(cloudMessage)) {
        mentionPosition = comments.size() - 1;
        repo.setPosition(cloudMessage.commentId);
      }
    }
    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    discussAdapter.notifyDataSetChanged();
    // 已经在最底，自动跟随
    if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= --oldSize) {
      recyclerView.smoothScrollToPosition(comments.size());
      // While following, the listener hears only about a mention; when not following, it is also
      // told onNoMention.
      if (mentionPosition != -1) {
        // 有@我
        if (listener != null) {
          listener.onMentionFound(comments.get(mentionPosition));
        }
      }
    } else {
      if (listener != null) {
        if (mentionPosition == -1) {
          // 不自动跟随，也没@我
          listener.onNoMention();
        } else {
          // 不自动跟随，有@我
          listener.onMentionFound(comments.get(mentionPosition));
        }
      }
    }
  }

  /**
   * Keeps the first mentioning comment of the batch, offset by the old size: oldSize 40 with a
   * match at i 2 gives 42. A batch with no match leaves the previous value.
   */
  private void findMentionPosition(int oldSize, List<LiveComment.CloudCustomData> data) {
    for (int i = 0; i < data.size(); i++) {
      LiveComment.CloudCustomData customData = data.get(i);
      if (customData.subType == DetailsDiscussAdapter.Companion.getCommentType()) {
        if (isMentioningMe(customData)) {
          mentionPosition = oldSize + i;
          return;
        }
      }
    }
  }

  /**
   * Builds the local others-enter entry with the guest name and user id "-1". If a token exists
   * and a forum user is set, that user's screen name and id are used instead.
   */
  private LiveComment.CloudCustomData createLocalComment() {
    String name = "游客", uid = "-1";
    ForumUser user;
    if (!LoginStateUtil.isTokenEmpty() && (user = AppSession.forumUser) != null) {
      name = user.screenName;
      uid = user.id;
    }
    LiveComment.CloudCustomData data = new LiveComment.CloudCustomData();
    data.userId = uid;
    data.userName = name;
    data.subType = DetailsDiscussAdapter.Companion.getOthersEnterType();
    data.isfromLocal = true;
    data.selfFirstIn = true;
    data.setSelfFirstIn(true);
    return data;
  }

  private void observeLiveDetails() {
    repo.getDetailsDataLiveData().observe(getViewLifecycleOwner(), this::onLiveStatusChanged);
  }

  private Boolean isLiveFinished() {
    return repo.getDetails().getStatus() == 2 || repo.getDetails().getStatus() == 3;
  }

  /**
   * Compares each @-mentioned user id with the HS number from HSUserManager, not with the forum
   * user id; an empty list means no mention.
   */
  private boolean isMentioningMe(LiveComment.CloudCustomData data) {
    if (CollectionUtils2.isEmptyCollection(data.atUserList)) {
      return false;
    }
    for (LiveComment.AtInfoBean s : data.atUserList) {
      if (TextUtils.equals(s.getUserId(), HSUserManager.instance.getHsNo())) {
        return true;
      }
    }
    return false;
  }

  private boolean isSpecialType(LiveComment.CloudCustomData data) {
    return data.subType == DetailsDiscussAdapter.Companion.getEnterType()
      || data.subType == DetailsDiscussAdapter.Companion.getFollowType()
      || data.subType == DetailsDiscussAdapter.typeShare
      || data.subType == DetailsDiscussAdapter.typeReserve
      || data.subType == DetailsDiscussAdapter.Companion.getStockType();
  }

  /**
   * 直播间状态改变回调
   *
   * @param details 最新的直播间数据
   */
  private void onLiveStatusChanged(LiveDetails details) {
    // Acts once, on the first change from below 2 to 2 or above, because liveStatus is updated
    // here. A fragment created with status already 2 or more never enters this branch.
    if (liveStatus < 2 && details.getStatus() >= 2) {
      liveStatus = details.getStatus();
      onFinish2();
      repo.startIM();
      observeComments();
    }
  }

  private void onInitialComments(List<LiveComment.CloudCustomData> comments) {
    renderComments(comments, true);
  }

  /**
   * Drops spare-type entries and those with neither a user name nor a user id. Messages whose user
   * id equals the HS number are shown only if built locally or of enter type. Kept special types
   * go to the tips and all others go to the list.
   */
  private void onCommentReceived(LiveComment.CloudCustomData data) {
    if (data.subType == BarrageDetailsDiscussAdapter.Companion.spareType()
      || data.subType == BarrageDetailsDiscussAdapter.Companion.spareType()) {
      return;
    }

    if (TextUtils.isEmpty(data.userName) && TextUtils.isEmpty(data.userId)) {
      return;
    }
    if (TextUtils.equals(data.userId, HSUserManager.instance.getHsNo())) {
      // 自己发的消息只显示本地拼接的和进场消息
      if (data.isfromLocal || data.subType == DetailsDiscussAdapter.Companion.getEnterType()) {
        if (isSpecialType(data)) {
          viewModel.getUserActionsTips().setValue(data);
        } else {
          addNewComment(data);
        }
      }
    } else {
      if (isSpecialType(data)) {
        viewModel.getUserActionsTips().setValue(data);
      } else {
        addNewComment(data);
      }
    }
  }

  private void reloadComments() {
    onRefresh();
  }

  private void observeComments() {
    repo.getMessageLiveData().observe(getViewLifecycleOwner(), this::onCommentReceived);
  }

  @Override
  protected void onLoadingTimeout() {
    // Before the first response no cursor exists, so the timeout only fetches older pages after
    // it.
    if (!isLiveFinished() && hasLoadedOnce) {
      loadOlder();
    }
  }

  /**
   * 拉取较新的评论
   *
   * @param count 每次请求拉取评论的数量
   */
  private void loadNewer(int count) {
    // Returns while a "down" request is in flight or while the live id is 0. The very first
    // request uses type 2 and later ones use type 3; newerCursor stays null until a page sets it.
    if (loadingNewer || liveId == 0) return;
    int type = 3;
    if (!hasLoadedOnce) {
      type = 2;
    }
    loadingNewer = true;
    ApiProvider.getLiveApi().getLiveComments(liveId, "down", newerCursor, count, true, 0, type)
      .subscribe(new NewerCommentsCallback(this, count, count));
  }

  /**
   * 下拉取得20条以前的评论
   */
  private void loadOlder() {
    // Falls back to firstCursor and returns without a request while no cursor exists yet.
    String cursor = olderCursor != null ? olderCursor : firstCursor;
    if (loadingOlder || cursor == null || liveId == 0) return;
    loadingOlder = true;
    ApiProvider.getLiveApi().getLiveComments(liveId, "up", cursor, 20, false, 0, 3)
      .subscribe(new OlderCommentsCallback(this));
  }

  /**
   * Moves every special-type entry out of originList into the view model's tips, editing the list
   * in place and returning the same object.
   */
  private List<LiveComment.CloudCustomData> filterSpecialComments(List<LiveComment.CloudCustomData> originList) {
    Iterator<LiveComment.CloudCustomData> iterator = originList.iterator();

    while (iterator.hasNext()) {
      LiveComment.CloudCustomData data = iterator.next();

      if (isSpecialType(data)) {
        viewModel.getUserActionsTips().setValue(data);
        iterator.remove();
      }
    }

    return originList;
  }

  /**
   * These package-private accessors let the two callbacks read and update the paging state.
   */
  int getMentionPosition() {
    return mentionPosition;
  }

  List<LiveComment.CloudCustomData> getComments() {
    return comments;
  }

  BarrageDetailsDiscussAdapter getDiscussAdapter() {
    return discussAdapter;
  }

  String getFirstCursor() {
    return firstCursor;
  }

  Boolean getHasLoadedOnce() {
    return hasLoadedOnce;
  }

  void setNewerCursor(String cursor) {
    newerCursor = cursor;
  }

  void setLoadingNewer(boolean loading) {
    loadingNewer = loading;
  }

  void setFirstCursor(String cursor) {
    firstCursor = cursor;
  }

  void setOlderCursor(String cursor) {
    olderCursor = cursor;
  }

  void setHasLoadedOnce(Boolean loaded) {
    hasLoadedOnce = loaded;
  }

  void setLoadingOlder(boolean loading) {
    loadingOlder = loading;
  }

  void renderCommentsOf(List<LiveComment.CloudCustomData> list, boolean atBottom) {
    renderComments(list, atBottom);
  }

  void requestNewerOf(int count) {
    loadNewer(count);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Reads the live id and status from the repo once. Status 2 or 3 starts IM, any other status
    // logs out of it, and then the repo schedules a delayed refresh. The view model is scoped to
    // the parent fragment, so this fragment must be nested in one.
    super.onCreate(savedInstanceState);
    repo = LiveRepo.getOrCreateInstance();
    if (repo != null) {
      liveId = repo.getDetails().getId();
      liveStatus = repo.getDetails().getStatus();
      if (isLiveFinished()) {
        onFinish2();
        repo.startIM();
      } else {
        onStart2();
        repo.logoutIM();
      }
      repo.refreshAfterDelay();
    }
    if (viewModel == null) {
      viewModel = new ViewModelProvider(getParentFragment()).get(LiveDiscussViewModel.class);
    }
  }

  /**
   * An EventBus event with text "2" reloads newer comments: at once before the first page,
   * otherwise after 500 ms.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDataRefresh(SelectableItem item) {
    if (isLiveFinished()) {
      return;
    }
    if (TextUtils.equals(item.getText(), "2")) {
      if (firstCursor == null) {
        onRefresh();
      } else {
        HandlerUtil.postDelayed(this::reloadComments, 500);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unregistering is repeated here because registration follows onStart and onStop.
    EventBusHelper.unregister(this);
  }

  @Override
  public void onRefresh() {
    if (isLiveFinished()) {
      return;
    }
    loadNewer(20);
  }

  @Override
  public void onStart() {
    super.onStart();
    EventBusHelper.register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBusHelper.unregister(this);
  }

  /**
   * Implemented by the host to react to the list reaching its bottom and to a mention being found
   * or absent.
   */
  interface CommentListener {

    void onBottomReached();

    void onMentionFound(LiveComment.CloudCustomData data);

    void onNoMention();
  }

  public void setListener(CommentListener listener) {
    this.listener = listener;
  }
}
