/*
 * Inflates and binds the sc_feed_view_novice layout, whose root is a ConstraintLayout. inflate
 * builds the view tree, attaches it to the parent only when asked, and then passes it to bind.
 * bind casts the root, checks three child IDs in order and returns a holder whose fields are all
 * non-null, or throws naming the first missing ID.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.feed.R;

import java.util.Objects;

@Instrumented
public final class NoviceFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFeedNoviceRoot;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llItemRoot;

  @NonNull
  public final View view;

  private NoviceFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFeedNoviceRoot, @NonNull ImageView imageView,
      @NonNull LinearLayout llItemRoot, @NonNull View view) {
    this.rootView = rootView;
    this.clFeedNoviceRoot = clFeedNoviceRoot;
    this.imageView = imageView;
    this.llItemRoot = llItemRoot;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoviceFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // Non-null inflaters go through the APM instrumentation wrapper
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.sc_feed_view_novice, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.sc_feed_view_novice, parent, false);
    }
    // Inflation always passes false, so the inflater never attaches the view itself and attaching
    // happens only here. A true flag therefore requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflation paths end in the same bind call, so a missing child fails the same way
    // whichever path was taken.
    return bind(root);
  }

  @NonNull
  public static NoviceFeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the root cast runs before any child lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException before any ID is checked.
      ConstraintLayout clFeedNoviceRoot = (ConstraintLayout) rootView;

      id = R.IdRes2.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.IdRes2.ll_item_root;
      LinearLayout llItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (llItemRoot == null) {
        break missingId;
      }

      // This lookup asks only for a plain View, so any view type with the view ID satisfies it.
      id = R.IdRes2.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot() and clFeedNoviceRoot return the same
      // ConstraintLayout.
      return new NoviceFeedBinding((ConstraintLayout) rootView, clFeedNoviceRoot, imageView,
          llItemRoot, view);
    }
    // The name in the message comes from the ID the failed lookup used, as stored in id at the
    // moment of the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
