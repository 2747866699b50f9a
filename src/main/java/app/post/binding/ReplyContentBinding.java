/*
 * Binds a small reply row: a root LinearLayout holding a user TextView and a content TextView. The
 * root is exposed twice, through getRoot and as replyLayout. bind checks reply_content and then
 * reply_user and throws a NullPointerException naming whichever is missing first. Callers pass an
 * already inflated view to bind.
 */
package app.post.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;

@Instrumented
public final class ReplyContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView replyContent;

  /**
   * The same object as rootView. bind fills both from the one root cast.
   */
  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final TextView replyUser;

  private ReplyContentBinding(@NonNull LinearLayout rootView, @NonNull TextView replyContent,
      @NonNull LinearLayout replyLayout, @NonNull TextView replyUser) {
    this.rootView = rootView;
    this.replyContent = replyContent;
    this.replyLayout = replyLayout;
    this.replyUser = replyUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyContentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.IdRes2.reply_content;
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up, because findChildViewById searches only below
      // the given view. A non-LinearLayout root throws ClassCastException here, before reply_user
      // is checked.
      LinearLayout replyLayout = (LinearLayout) rootView;

      id = R.IdRes2.reply_user;
      TextView replyUser = ViewBindings.findChildViewById(rootView, id);
      if (replyUser == null) {
        break missingId;
      }

      return new ReplyContentBinding((LinearLayout) rootView, replyContent, replyLayout, replyUser);
    }
    // Only ids from the two lookups can reach this point, because the root cast never breaks out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
