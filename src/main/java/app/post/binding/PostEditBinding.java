/*
 * Binds the post editing screen layout, rooted in a RelativeLayout, to typed fields for its rich
 * editor, emoji panel, image and tool lists, checkboxes, topic view and several containers. Six
 * children are included sub-layouts. For each one, bind finds the include's root by id and passes
 * it to that layout's own binding class, so nested views are reached through the returned
 * sub-binding. bind checks 27 ids in a fixed order and throws naming the first missing one. An
 * exception from a nested bind propagates out unchanged. There is no inflate method, so the caller
 * supplies the inflated root.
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
import com.dordevo.feed.view.RetweetView;
import com.dordevo.post.R;
import com.dordevo.post.widget.EmojiLayout;
import com.dordevo.post.widget.RichEditText;
import com.dordevo.post.widget.TopicView;
import app.feed.binding.FirmOfferViewBinding;

/**
 * 发文页面
 */
@Instrumented
public final class PostEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView imgList;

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
  public final RichEditText emojiEditText;

  @NonNull
  public final EmojiLayout emojiLayout;

  /**
   * Sub-binding for the layout included at h5_layout; its views are reached as fields of this
   * object, not as fields of PostEditBinding.
   */
  @NonNull
  public final H5ItemBinding h5Layout;

  @NonNull
  public final LinearLayout ideaLinearLayout;

  /**
   * The same object as rootView, exposed publicly; getRoot and this field return one and the same
   * view.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final BottomBarBinding bottomBar;

  @NonNull
  public final DeepShareBinding deepShareLayout;

  /**
   * Binding class from another package, bound in the same way as the local sub-bindings from its
   * include root.
   */
  @NonNull
  public final FirmOfferViewBinding realShareLayout;

  @NonNull
  public final TextView limitTextView;

  @NonNull
  public final RecyclerView marketToolView;

  @NonNull
  public final TopicView postTopicView;

  @NonNull
  public final ReplyContentBinding replyLayout;

  @NonNull
  public final RetweetBinding retweetLayout;

  @NonNull
  public final RetweetView retweetView;

  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final TextView ideaDraftCount;

  @NonNull
  public final LinearLayout userGuideLayoutTop;

  /**
   * view1, view2, dimAmountView and editTextTopView are typed only as View, so callers that need a
   * subclass must cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View dimAmountView;

  @NonNull
  public final View editTextTopView;

  private PostEditBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView imgList,
      @NonNull ConstraintLayout bottomLayout, @NonNull CheckBox cbRetweetMeanwhile,
      @NonNull LinearLayout cbRetweetMeanwhileRoot, @NonNull CheckBox cbSyncWeibo,
      @NonNull LinearLayout cbSyncWeiboRoot, @NonNull LinearLayout contentLayout,
      @NonNull RichEditText emojiEditText, @NonNull EmojiLayout emojiLayout,
      @NonNull H5ItemBinding h5Layout, @NonNull LinearLayout ideaLinearLayout,
      @NonNull RelativeLayout rootContainer, @NonNull BottomBarBinding bottomBar,
      @NonNull DeepShareBinding deepShareLayout, @NonNull FirmOfferViewBinding realShareLayout,
      @NonNull TextView limitTextView, @NonNull RecyclerView marketToolView,
      @NonNull TopicView postTopicView, @NonNull ReplyContentBinding replyLayout,
      @NonNull RetweetBinding retweetLayout, @NonNull RetweetView retweetView,
      @NonNull ConstraintLayout rlContainer, @NonNull TextView ideaDraftCount,
      @NonNull LinearLayout userGuideLayoutTop, @NonNull View view1, @NonNull View view2,
      @NonNull View dimAmountView, @NonNull View editTextTopView) {
    this.rootView = rootView;
    this.imgList = imgList;
    this.bottomLayout = bottomLayout;
    this.cbRetweetMeanwhile = cbRetweetMeanwhile;
    this.cbRetweetMeanwhileRoot = cbRetweetMeanwhileRoot;
    this.cbSyncWeibo = cbSyncWeibo;
    this.cbSyncWeiboRoot = cbSyncWeiboRoot;
    this.contentLayout = contentLayout;
    this.emojiEditText = emojiEditText;
    this.emojiLayout = emojiLayout;
    this.h5Layout = h5Layout;
    this.ideaLinearLayout = ideaLinearLayout;
    this.rootContainer = rootContainer;
    this.bottomBar = bottomBar;
    this.deepShareLayout = deepShareLayout;
    this.realShareLayout = realShareLayout;
    this.limitTextView = limitTextView;
    this.marketToolView = marketToolView;
    this.postTopicView = postTopicView;
    this.replyLayout = replyLayout;
    this.retweetLayout = retweetLayout;
    this.retweetView = retweetView;
    this.rlContainer = rlContainer;
    this.ideaDraftCount = ideaDraftCount;
    this.userGuideLayoutTop = userGuideLayoutTop;
    this.view1 = view1;
    this.view2 = view2;
    this.dimAmountView = dimAmountView;
    this.editTextTopView = editTextTopView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // As in the other bindings, id is set before each lookup. For example, when reply_layout is
    // absent, the checks stop there and the message names reply_layout, even if later views are
    // also missing.
    missingId: {
      id = R.id.ImgList;
      RecyclerView imgList = ViewBindings.findChildViewById(rootView, id);
      if (imgList == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cbRetweetMeanwhile;
      CheckBox cbRetweetMeanwhile = ViewBindings.findChildViewById(rootView, id);
      if (cbRetweetMeanwhile == null) {
        break missingId;
      }

      id = R.id.cbRetweetMeanwhileRoot;
      LinearLayout cbRetweetMeanwhileRoot = ViewBindings.findChildViewById(rootView, id);
      if (cbRetweetMeanwhileRoot == null) {
        break missingId;
      }

      id = R.id.cbSyncWeibo;
      CheckBox cbSyncWeibo = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncWeibo == null) {
        break missingId;
      }

      id = R.id.cbSyncWeiboRoot;
      LinearLayout cbSyncWeiboRoot = ViewBindings.findChildViewById(rootView, id);
      if (cbSyncWeiboRoot == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emoji_edit_text;
      RichEditText emojiEditText = ViewBindings.findChildViewById(rootView, id);
      if (emojiEditText == null) {
        break missingId;
      }

      id = R.id.emojiLayout;
      EmojiLayout emojiLayout = ViewBindings.findChildViewById(rootView, id);
      if (emojiLayout == null) {
        break missingId;
      }

      id = R.id.h5_layout;
      // The include's root is looked up as a plain View because its concrete type comes from the
      // included layout. Only the sub-binding built from it is stored.
      View h5Layout = ViewBindings.findChildViewById(rootView, id);
      if (h5Layout == null) {
        break missingId;
      }
      // The nested binding is created at once, before the later ids are checked; if a later lookup
      // fails, it is discarded along with everything else.
      H5ItemBinding h5LayoutBinding = H5ItemBinding.bind(h5Layout);

      id = R.id.idea_linearLayout;
      LinearLayout ideaLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ideaLinearLayout == null) {
        break missingId;
      }

      // This field needs no lookup because the root itself fills it. The cast throws
      // ClassCastException here, before the remaining ids are checked, if the root is not a
      // RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.layout_bottom_bar;
      // Included bottom bar; its root is wrapped by BottomBarBinding, and the plain View is not
      // kept.
      View layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }
      BottomBarBinding bottomBarBinding = BottomBarBinding.bind(layoutBottomBar);

      id = R.id.layout_deep_share;
      View layoutDeepShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeepShare == null) {
        break missingId;
      }
      DeepShareBinding deepShareBinding = DeepShareBinding.bind(layoutDeepShare);

      id = R.id.layoutRealShare;
      View layoutRealShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutRealShare == null) {
        break missingId;
      }
      // Same include pattern, using a binding class from another package.
      FirmOfferViewBinding realShareLayoutBinding = FirmOfferViewBinding.bind(layoutRealShare);

      id = R.id.limitTextView;
      TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.id.marketToolView;
      RecyclerView marketToolView = ViewBindings.findChildViewById(rootView, id);
      if (marketToolView == null) {
        break missingId;
      }

      id = R.id.postTopicRoot;
      // The postTopicRoot id fills the field named postTopicView; renaming either side must keep
      // this pairing in step.
      TopicView postTopicView = ViewBindings.findChildViewById(rootView, id);
      if (postTopicView == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      View replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }
      // Reply and retweet content are two separate includes, each wrapped by its own binding
      // class. retweet_view below is a direct RetweetView child, not an include.
      ReplyContentBinding replyLayoutBinding = ReplyContentBinding.bind(replyLayout);

      id = R.id.retweet_layout;
      View retweetLayout = ViewBindings.findChildViewById(rootView, id);
      if (retweetLayout == null) {
        break missingId;
      }
      RetweetBinding retweetLayoutBinding = RetweetBinding.bind(retweetLayout);

      id = R.id.retweet_view;
      RetweetView retweetView = ViewBindings.findChildViewById(rootView, id);
      if (retweetView == null) {
        break missingId;
      }

      id = R.id.rl;
      ConstraintLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.id.tv_post_idea_draft_count;
      TextView ideaDraftCount = ViewBindings.findChildViewById(rootView, id);
      if (ideaDraftCount == null) {
        break missingId;
      }

      id = R.id.user_guide_layout_top;
      LinearLayout userGuideLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (userGuideLayoutTop == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view_dimAmount;
      View dimAmountView = ViewBindings.findChildViewById(rootView, id);
      if (dimAmountView == null) {
        break missingId;
      }

      id = R.id.view_edittext_top;
      View editTextTopView = ViewBindings.findChildViewById(rootView, id);
      if (editTextTopView == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Several parameters
      // share a type, such as LinearLayout, TextView and View, so a swap would still compile but
      // wire the wrong view to a field.
      return new PostEditBinding((RelativeLayout) rootView, imgList, bottomLayout, cbRetweetMeanwhile, cbRetweetMeanwhileRoot, cbSyncWeibo, cbSyncWeiboRoot, contentLayout, emojiEditText, emojiLayout, h5LayoutBinding, ideaLinearLayout, rootContainer, bottomBarBinding, deepShareBinding, realShareLayoutBinding, limitTextView, marketToolView, postTopicView, replyLayoutBinding, retweetLayoutBinding, retweetView, rlContainer, ideaDraftCount, userGuideLayoutTop, view1, view2, dimAmountView, editTextTopView);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
