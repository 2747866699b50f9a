/*
 * Holds typed references to the views of a comment block so callers can skip repeated lookups. The
 * static bind method checks each required child by ID in a fixed order and reuses the root itself
 * as one field. It then builds the immutable holder, or throws an exception that names the first
 * ID it could not find.
 */
package app.feed.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.feed.R;

@Instrumented
public final class CircleCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout circleCommentLayout;

  @NonNull
  public final LinearLayout llCircleComment;

  @NonNull
  public final TextView tvCommentMore;

  private CircleCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circleCommentLayout, @NonNull LinearLayout llCircleComment,
      @NonNull TextView tvCommentMore) {
    this.rootView = rootView;
    this.circleCommentLayout = circleCommentLayout;
    this.llCircleComment = llCircleComment;
    this.tvCommentMore = tvCommentMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleCommentBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id still set to the view that was not found,
    // so the code after the block can name that view.
    missingId: {
      id = R.IdRes2.circle_comment_layout;
      LinearLayout circleCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (circleCommentLayout == null) {
        break missingId;
      }

      // The root itself fills this field without any lookup, so no null check is needed. A root
      // that is not a LinearLayout fails here with ClassCastException, before comment_more_tv is
      // checked.
      LinearLayout llCircleComment = (LinearLayout) rootView;

      id = R.IdRes2.comment_more_tv;
      TextView tvCommentMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentMore == null) {
        break missingId;
      }

      return new CircleCommentBinding((LinearLayout) rootView, circleCommentLayout, llCircleComment,
          tvCommentMore);
    }
    // getResourceName turns the numeric ID left in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
