/*
 * Binds the post editor screen to typed fields. bind looks up every required view beneath a
 * RelativeLayout root, one ID at a time, and builds the binding only if all are found. Five of the
 * lookups find included sub-layouts and immediately pass each found view to its own binding
 * class's bind, so the result exposes nested bindings such as BottomBarBinding alongside plain
 * views. A missing ID stops the sequence and is reported by resource name; nothing here catches
 * failures from a nested bind, so they propagate unchanged.
 */
package app.post.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.view.video.VideoFeedView;
import com.dordevo.post.R;
import com.dordevo.post.widget.EmojiLayout;
import com.dordevo.post.widget.RichEditText2;
import com.dordevo.post.widget.TopicView;

@Instrumented
public final class PostEditorBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blankspace;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CheckBox cbRetweetMeanwhile;

  @NonNull
  public final LinearLayout cbRetweetMeanwhileRoot;

  @NonNull
  public final CheckBox cbSyncWeibo;

  @NonNull
  public final LinearLayout cbSyncWeiboRoot;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RichEditText2 emojiEditText;

  @NonNull
  public final EmojiLayout emojiLayout;

  @NonNull
  public final LinearLayout ideaLinearLayout;

  /**
   * Same object as rootView; the constructor receives layoutRoot for both parameters.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  /**
   * Built by BottomBarBinding.bind from the included view, so the bar's controls are reached
   * through this nested binding, for example layoutBottomBar.deepShareButton.
   */
  @NonNull
  public final BottomBarBinding layoutBottomBar;

  @NonNull
  public final DeepShareBinding layoutDeepShare;

  @NonNull
  public final H5ItemBinding layoutH5;

  @NonNull
  public final ReplyContentBinding layoutReply;

  @NonNull
  public final RetweetBinding layoutRetweet;

  @NonNull
  public final TextView limitTextView;

  @NonNull
  public final RecyclerView marketToolView;

  @NonNull
  public final TopicView postTopicRoot;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RecyclerView rvImgList;

  @NonNull
  public final TextView tvPostIdeaDraftCount;

  @NonNull
  public final LinearLayout userGuideLayoutTop;

  @NonNull
  public final VideoFeedView videoSelectedView;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View viewDimAmount;

  /**
   * Private, so bind is the only way to create an instance, and it passes non-null values for all
   * 28 parameters.
   */
  private PostEditorBinding(@NonNull RelativeLayout rootView, @NonNull View blankspace,
      @NonNull ConstraintLayout bottomLayout, @NonNull CheckBox cbRetweetMeanwhile,
      @NonNull LinearLayout cbRetweetMeanwhileRoot, @NonNull CheckBox cbSyncWeibo,
      @NonNull LinearLayout cbSyncWeiboRoot, @NonNull LinearLayout contentLayout,
      @NonNull RichEditText2 emojiEditText, @NonNull EmojiLayout emojiLayout,
      @NonNull LinearLayout ideaLinearLayout, @NonNull RelativeLayout layoutRoot,
      @NonNull BottomBarBinding layoutBottomBar, @NonNull DeepShareBinding layoutDeepShare,
      @NonNull H5ItemBinding layoutH5, @NonNull ReplyContentBinding layoutReply,
      @NonNull RetweetBinding layoutRetweet, @NonNull TextView limitTextView,
      @NonNull RecyclerView marketToolView, @NonNull TopicView postTopicRoot,
      @NonNull RelativeLayout rl, @NonNull RecyclerView rvImgList,
      @NonNull TextView tvPostIdeaDraftCount, @NonNull LinearLayout userGuideLayoutTop,
      @NonNull VideoFeedView videoSelectedView, @NonNull View view1, @NonNull View view2,
      @NonNull View viewDimAmount) {
    this.rootView = rootView;
    this.blankspace = blankspace;
    this.bottomLayout = bottomLayout;
    this.cbRetweetMeanwhile = cbRetweetMeanwhile;
    this.cbRetweetMeanwhileRoot = cbRetweetMeanwhileRoot;
    this.cbSyncWeibo = cbSyncWeibo;
    this.cbSyncWeiboRoot = cbSyncWeiboRoot;
    this.contentLayout = contentLayout;
    this.emojiEditText = emojiEditText;
    this.emojiLayout = emojiLayout;
    this.ideaLinearLayout = ideaLinearLayout;
    this.layoutRoot = layoutRoot;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutDeepShare = layoutDeepShare;
    this.layoutH5 = layoutH5;
    this.layoutReply = layoutReply;
    this.layoutRetweet = layoutRetweet;
    this.limitTextView = limitTextView;
    this.marketToolView = marketToolView;
    this.postTopicRoot = postTopicRoot;
    this.rl = rl;
    this.rvImgList = rvImgList;
    this.tvPostIdeaDraftCount = tvPostIdeaDraftCount;
    this.userGuideLayoutTop = userGuideLayoutTop;
    this.videoSelectedView = videoSelectedView;
    this.view1 = view1;
    this.view2 = view2;
    this.viewDimAmount = viewDimAmount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostEditorBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the first missing view.
    // The nested bind calls do not update it.
    int id;
    missingId: {
      id = R.ViewIds.blankspace;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to each
      // declared type on assignment, so a match of the wrong class throws ClassCastException
      // rather than returning null.
      View blankspace = ViewBindings.findChildViewById(rootView, id);
      if (blankspace == null) {
        break missingId;
      }

      id = R.ViewIds.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.ViewIds.cbRetweetMeanwhile;
      CheckBox cbRetweetMeanwhile = ViewBindings.findChildViewById(rootView, id);
      if (cbRetweetMeanwhile == null) {
        break missingId;
      }

      id = R.ViewIds.cbRetweetMeanwhileRoot;
      LinearLayout cbRetweetMeanwhileRoot = ViewBindings.findChildViewById(rootView, id);
      if (cbRetweetMeanwhileRoot == null) {
        break missingId;
      }

      id = R.ViewIds.cbSyncWeibo;
      CheckBox cbSyncWeibo = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncWeibo == null) {
        break missingId;
      }

      id = R.ViewIds.cbSyncWeiboRoot;
      LinearLayout cbSyncWeiboRoot = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncWeiboRoot == null) {
        break missingId;
      }

      id = R.ViewIds.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.ViewIds.emoji_edit_text;
      RichEditText2 emojiEditText = ViewBindings.findChildViewById(rootView, id);
      if (emojiEditText == null) {
        break missingId;
      }

      id = R.ViewIds.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      id = R.ViewIds.idea_linearLayout;
      LinearLayout ideaLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ideaLinearLayout == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence. If one of the ten earlier lookups fails, the
      // error is the missing-view exception; otherwise a root that is not a RelativeLayout throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.ViewIds.layout_bottom_bar;
      // Included layouts are fetched as plain View and typed by their own bindings. This null
      // check covers only the include itself; BottomBarBinding.bind then checks its nine children
      // and casts this view to LinearLayout.
      View layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }
      // If the included bar lacks one of its own views, BottomBarBinding.bind throws an exception
      // naming that inner view. That exception leaves this method before later lookups such as
      // layout_deep_share run.
      BottomBarBinding binding_layoutBottomBar = BottomBarBinding.bind(layoutBottomBar);

      id = R.ViewIds.layout_deep_share;
      View layoutDeepShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeepShare == null) {
        break missingId;
      }
      // This nested bind and the next three follow the same pattern: the include must be present,
      // and anything their bind throws propagates out of this method uncaught.
      DeepShareBinding binding_layoutDeepShare = DeepShareBinding.bind(layoutDeepShare);

      id = R.ViewIds.layout_h5;
      View layoutH5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutH5 == null) {
        break missingId;
      }
      H5ItemBinding binding_layoutH5 = H5ItemBinding.bind(layoutH5);

      id = R.ViewIds.layout_reply;
      View layoutReply = ViewBindings.findChildViewById(rootView, id);
      if (layoutReply == null) {
        break missingId;
      }
      ReplyContentBinding binding_layoutReply = ReplyContentBinding.bind(layoutReply);

      id = R.ViewIds.layout_retweet;
      View layoutRetweet = ViewBindings.findChildViewById(rootView, id);
      if (layoutRetweet == null) {
        break missingId;
      }
      RetweetBinding binding_layoutRetweet = RetweetBinding.bind(layoutRetweet);

      id = R.ViewIds.limitTextView;
      TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.ViewIds.marketToolView;
      RecyclerView marketToolView = ViewBindings.findChildViewById(rootView, id);
      if (marketToolView == null) {
        break missingId;
      }

      id = R.ViewIds.postTopicRoot;
      TopicView postTopicRoot = ViewBindings.findChildViewById(rootView, id);
      if (postTopicRoot == null) {
        break missingId;
      }

      id = R.ViewIds.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      id = R.ViewIds.rvImgList;
      RecyclerView rvImgList = ViewBindings.findChildViewById(rootView, id);
      if (rvImgList == null) {
        break missingId;
      }

      id = R.ViewIds.tv_post_idea_draft_count;
      TextView tvPostIdeaDraftCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPostIdeaDraftCount == null) {
        break missingId;
      }

      id = R.ViewIds.user_guide_layout_top;
      LinearLayout userGuideLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (userGuideLayoutTop == null) {
        break missingId;
      }

      id = R.ViewIds.videoSelectedView;
      VideoFeedView videoSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (videoSelectedView == null) {
        break missingId;
      }

      id = R.ViewIds.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.ViewIds.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Last of the 26 ID lookups. Reaching the return below means every plain view and every
      // include was found.
      id = R.ViewIds.view_dimAmount;
      View viewDimAmount = ViewBindings.findChildViewById(rootView, id);
      if (viewDimAmount == null) {
        break missingId;
      }

      // layoutRoot is passed twice: once as the private root returned by getRoot and once as the
      // public layoutRoot field.
      return new PostEditorBinding(layoutRoot, blankspace, bottomLayout, cbRetweetMeanwhile,
          cbRetweetMeanwhileRoot, cbSyncWeibo, cbSyncWeiboRoot, contentLayout, emojiEditText,
          emojiLayout, ideaLinearLayout, layoutRoot, binding_layoutBottomBar,
          binding_layoutDeepShare, binding_layoutH5, binding_layoutReply, binding_layoutRetweet,
          limitTextView, marketToolView, postTopicRoot, rl, rvImgList, tvPostIdeaDraftCount,
          userGuideLayoutTop, videoSelectedView, view1, view2, viewDimAmount);
    }
    // Reached only via break, so id is the first missing ID in lookup order. A missing include
    // reports the include's own ID, not an ID inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
