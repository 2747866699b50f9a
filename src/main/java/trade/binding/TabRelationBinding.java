/*
 * Wraps an already inflated FrameLayout that contains a tab strip and a text view, exposing both
 * as typed fields. bind finds the two children by ID, casts the root, and builds the instance. If
 * either child is absent, it throws naming that ID.
 */
package trade.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.trade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

@Instrumented
public final class TabRelationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SmartTabLayout2 tabLayout;

  @NonNull
  public final AppCompatTextView tvRelation;

  private TabRelationBinding(@NonNull FrameLayout rootView, @NonNull SmartTabLayout2 tabLayout,
      @NonNull AppCompatTextView tvRelation) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.tvRelation = tvRelation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabRelationBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The tabLayout field is read from the ID tabSelectRelation, whose name differs from the
      // field's.
      id = R.ViewIds.tabSelectRelation;
      SmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.ViewIds.tvRelation;
      AppCompatTextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new TabRelationBinding((FrameLayout) rootView, tabLayout, tvRelation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
