/*
 * Binds the five child views of R.layout.qt_fragment_us_type_set, and its
 * SkinCompatNestedScrollView root, to final fields. inflate builds the tree, attaches it to parent
 * only on request, and calls bind. bind looks up divider, image, show, tip and unShow in that
 * order. It throws a NullPointerException naming the first id that is absent, so no partly bound
 * instance is ever created.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.TittleCheckBox;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class UsTypeSetBinding implements ViewBinding {
  @NonNull
  private final SkinCompatNestedScrollView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  /**
   * show and unShow are both TittleCheckBox but are separate views found by separate ids.
   */
  @NonNull
  public final TittleCheckBox show;

  @NonNull
  public final TextView tip;

  @NonNull
  public final TittleCheckBox unShow;

  /**
   * Called only from bind, after all five lookups have returned non-null.
   */
  private UsTypeSetBinding(@NonNull SkinCompatNestedScrollView rootView, @NonNull View divider,
      @NonNull ImageView image, @NonNull TittleCheckBox show, @NonNull TextView tip,
      @NonNull TittleCheckBox unShow) {
    this.rootView = rootView;
    this.divider = divider;
    this.image = image;
    this.show = show;
    this.tip = tip;
    this.unShow = unShow;
  }

  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UsTypeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the scroll view, which bind casts; parent only
    // supplies layout params.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.qt_fragment_us_type_set, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_us_type_set, parent, false);
    // When this is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsTypeSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A failed lookup leaves this block early, so id names the first missing view, for example
    // divider when divider and tip are both absent.
    missingId: {
      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.ViewIds.show;
      TittleCheckBox show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = R.ViewIds.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.ViewIds.unShow;
      TittleCheckBox unShow = ViewBindings.findChildViewById(rootView, id);
      if (unShow == null) {
        break missingId;
      }

      // The root cast is the last check; a different root class fails here with
      // ClassCastException.
      return new UsTypeSetBinding((SkinCompatNestedScrollView) rootView, divider, image, show, tip,
          unShow);
    }
    // Resolved only on failure into the full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
