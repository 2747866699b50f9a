/*
 * Collects typed references to every control in a feed item's bottom bar, such as like, comment,
 * retweet, browse count and redirect. The static bind method looks up thirteen child IDs in a
 * fixed order and stops at the first one missing. The root LinearLayout serves both as the private
 * root and as the public bottombarContentLayout field. Callers get either a complete holder whose
 * fields are all non-null or a NullPointerException that names the missing ID. getRoot returns the
 * same view that was passed to bind.
 */
package app.feed.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class FeedBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrierFeedLike;

  @NonNull
  public final ConstraintLayout bottombarAttitude;

  @NonNull
  public final LinearLayout bottombarComment;

  @NonNull
  public final LinearLayout bottombarContentLayout;

  @NonNull
  public final LinearLayout bottombarRetweet;

  @NonNull
  public final LinearLayout bottombarRetweetUnable;

  @NonNull
  public final TextView browseCount;

  @NonNull
  public final ImageView browseIcon;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final ImageView feedLikeIv;

  @NonNull
  public final TextView feedLikeTv;

  @NonNull
  public final ImageView ivUninterested;

  @NonNull
  public final ImageView likeGif;

  @NonNull
  public final TextView redirect;

  private FeedBottomBarBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrierFeedLike,
      @NonNull ConstraintLayout bottombarAttitude, @NonNull LinearLayout bottombarComment,
      @NonNull LinearLayout bottombarContentLayout, @NonNull LinearLayout bottombarRetweet,
      @NonNull LinearLayout bottombarRetweetUnable, @NonNull TextView browseCount,
      @NonNull ImageView browseIcon, @NonNull TextView commentCount,
      @NonNull ImageView feedLikeIv, @NonNull TextView feedLikeTv,
      @NonNull ImageView ivUninterested, @NonNull ImageView likeGif, @NonNull TextView redirect) {
    this.rootView = rootView;
    this.barrierFeedLike = barrierFeedLike;
    this.bottombarAttitude = bottombarAttitude;
    this.bottombarComment = bottombarComment;
    this.bottombarContentLayout = bottombarContentLayout;
    this.bottombarRetweet = bottombarRetweet;
    this.bottombarRetweetUnable = bottombarRetweetUnable;
    this.browseCount = browseCount;
    this.browseIcon = browseIcon;
    this.commentCount = commentCount;
    this.feedLikeIv = feedLikeIv;
    this.feedLikeTv = feedLikeTv;
    this.ivUninterested = ivUninterested;
    this.likeGif = likeGif;
    this.redirect = redirect;
  }

  /**
   * Returns the LinearLayout given to bind, narrowed from the View type that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks here with id still naming the missing view. For example, if
    // bottombar_comment is absent, the first two lookups succeed, id is set to bottombar_comment,
    // the check breaks, and the message names bottombar_comment rather than any later view.
    missingId: {
      id = R.IdRes2.barrier_feed_like;
      Barrier barrierFeedLike = ViewBindings.findChildViewById(rootView, id);
      if (barrierFeedLike == null) {
        break missingId;
      }

      id = R.IdRes2.bottombar_attitude;
      ConstraintLayout bottombarAttitude = ViewBindings.findChildViewById(rootView, id);
      if (bottombarAttitude == null) {
        break missingId;
      }

      id = R.IdRes2.bottombar_comment;
      LinearLayout bottombarComment = ViewBindings.findChildViewById(rootView, id);
      if (bottombarComment == null) {
        break missingId;
      }

      // The root view itself becomes bottombarContentLayout, so this field needs no lookup and
      // cannot be missing. A root of another type throws ClassCastException here, before the
      // retweet lookups run.
      LinearLayout bottombarContentLayout = (LinearLayout) rootView;

      id = R.IdRes2.bottombar_retweet;
      LinearLayout bottombarRetweet = ViewBindings.findChildViewById(rootView, id);
      if (bottombarRetweet == null) {
        break missingId;
      }

      id = R.IdRes2.bottombar_retweet_unable;
      LinearLayout bottombarRetweetUnable = ViewBindings.findChildViewById(rootView, id);
      if (bottombarRetweetUnable == null) {
        break missingId;
      }

      id = R.IdRes2.browse_count;
      TextView browseCount = ViewBindings.findChildViewById(rootView, id);
      if (browseCount == null) {
        break missingId;
      }

      id = R.IdRes2.browse_icon;
      ImageView browseIcon = ViewBindings.findChildViewById(rootView, id);
      if (browseIcon == null) {
        break missingId;
      }

      // The commentCount field is filled from the view with the comment ID. The field and ID names
      // differ, so both sides must change together.
      id = R.IdRes2.comment;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.IdRes2.feed_like_iv;
      ImageView feedLikeIv = ViewBindings.findChildViewById(rootView, id);
      if (feedLikeIv == null) {
        break missingId;
      }

      id = R.IdRes2.feed_like_tv;
      TextView feedLikeTv = ViewBindings.findChildViewById(rootView, id);
      if (feedLikeTv == null) {
        break missingId;
      }

      id = R.IdRes2.iv_uninterested;
      ImageView ivUninterested = ViewBindings.findChildViewById(rootView, id);
      if (ivUninterested == null) {
        break missingId;
      }

      // The likeGif ID is camel-cased, unlike the snake_case IDs around it, and must match the
      // layout exactly.
      id = R.IdRes2.likeGif;
      ImageView likeGif = ViewBindings.findChildViewById(rootView, id);
      if (likeGif == null) {
        break missingId;
      }

      id = R.IdRes2.redirect;
      TextView redirect = ViewBindings.findChildViewById(rootView, id);
      if (redirect == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. Because the root is passed
      // twice, getRoot() and bottombarContentLayout refer to the same object.
      return new FeedBottomBarBinding((LinearLayout) rootView, barrierFeedLike, bottombarAttitude,
          bottombarComment, bottombarContentLayout, bottombarRetweet, bottombarRetweetUnable,
          browseCount, browseIcon, commentCount, feedLikeIv, feedLikeTv, ivUninterested, likeGif,
          redirect);
    }
    // Resolves the ID held in id to its resource name. Resources.getResourceName throws
    // NotFoundException instead if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Reporting a missing view as NullPointerException at bind time keeps the @NonNull promise on
    // every public field, so later code never meets a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
