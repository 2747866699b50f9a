/*
 * Binds a repost row: a root LinearLayout with a name TextView, a content TextView and an
 * ImageView. bind checks retweet_content, retweet_img and retweet_name in that order and throws a
 * NullPointerException naming the first one missing. The root is exposed through getRoot and also
 * as retweetLayout. Callers pass an already inflated view to bind.
 */
package app.post.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.post.R;

@Instrumented
public final class RetweetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView retweetContent;

  @NonNull
  public final ImageView retweetImg;

  /**
   * Refers to the same object as rootView, filled from the root cast in bind, not from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout retweetLayout;

  @NonNull
  public final TextView retweetName;

  private RetweetBinding(@NonNull LinearLayout rootView, @NonNull TextView retweetContent,
      @NonNull ImageView retweetImg, @NonNull LinearLayout retweetLayout,
      @NonNull TextView retweetName) {
    this.rootView = rootView;
    this.retweetContent = retweetContent;
    this.retweetImg = retweetImg;
    this.retweetLayout = retweetLayout;
    this.retweetName = retweetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetweetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.IdRes2.retweet_content;
      TextView retweetContent = ViewBindings.findChildViewById(rootView, id);
      if (retweetContent == null) {
        break missingId;
      }

      id = R.IdRes2.retweet_img;
      ImageView retweetImg = ViewBindings.findChildViewById(rootView, id);
      if (retweetImg == null) {
        break missingId;
      }

      // Taken from the root by a cast, because findChildViewById looks only among descendants. A
      // non-LinearLayout root throws ClassCastException here, after retweet_content and
      // retweet_img were found but before retweet_name is checked.
      LinearLayout retweetLayout = (LinearLayout) rootView;

      id = R.IdRes2.retweet_name;
      TextView retweetName = ViewBindings.findChildViewById(rootView, id);
      if (retweetName == null) {
        break missingId;
      }

      // Reached only when all three child lookups returned views. The root is passed twice, as the
      // root and as retweetLayout.
      return new RetweetBinding((LinearLayout) rootView, retweetContent, retweetImg, retweetLayout,
          retweetName);
    }
    // id still holds the last lookup's id, so the message names retweet_content, retweet_img or
    // retweet_name, whichever broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
