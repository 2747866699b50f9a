/*
 * Binds the index comparison block: a ConstraintLayout root holding two inner ConstraintLayouts, a
 * choose-index image, and two label and value text pairs whose values are RiseFallTextViews. There
 * is no inflate here, so callers hand an already inflated view to bind. bind checks every child id
 * and returns the binding, or throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.draledor.controls.text.RiseFallTextView;

@Instrumented
public final class IndexCompareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from R.id.ivChooseIndex2, an id that does not match the field name. Renaming either side
   * must keep the two paired.
   */
  @NonNull
  public final AppCompatImageView ivChooseIndex;

  /**
   * Bound from R.id.one_cl; twoLayout likewise comes from R.id.two_cl rather than from an id
   * matching its name.
   */
  @NonNull
  public final ConstraintLayout oneLayout;

  @NonNull
  public final AppCompatTextView tvBeatUsers;

  @NonNull
  public final RiseFallTextView tvBeatUsersValue;

  @NonNull
  public final AppCompatTextView tvIndexCompare;

  @NonNull
  public final RiseFallTextView tvIndexCompareValue;

  @NonNull
  public final ConstraintLayout twoLayout;

  private IndexCompareBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView ivChooseIndex, @NonNull ConstraintLayout oneLayout,
      @NonNull AppCompatTextView tvBeatUsers, @NonNull RiseFallTextView tvBeatUsersValue,
      @NonNull AppCompatTextView tvIndexCompare, @NonNull RiseFallTextView tvIndexCompareValue,
      @NonNull ConstraintLayout twoLayout) {
    this.root = root;
    this.ivChooseIndex = ivChooseIndex;
    this.oneLayout = oneLayout;
    this.tvBeatUsers = tvBeatUsers;
    this.tvBeatUsersValue = tvBeatUsersValue;
    this.tvIndexCompare = tvIndexCompare;
    this.tvIndexCompareValue = tvIndexCompareValue;
    this.twoLayout = twoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens only after all seven lookups succeed, so
   * a missing id is reported before a wrong root type would be.
   */
  @NonNull
  public static IndexCompareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ivChooseIndex2;
      AppCompatImageView ivChooseIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseIndex == null) {
        break missingId;
      }

      id = R.id.one_cl;
      ConstraintLayout oneLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneLayout == null) {
        break missingId;
      }

      id = R.id.tvBeatUsers;
      AppCompatTextView tvBeatUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatUsers == null) {
        break missingId;
      }

      id = R.id.tvBeatUsersValue;
      RiseFallTextView tvBeatUsersValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBeatUsersValue == null) {
        break missingId;
      }

      id = R.id.tvIndexCompare;
      AppCompatTextView tvIndexCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexCompare == null) {
        break missingId;
      }

      id = R.id.tvIndexCompareValue;
      RiseFallTextView tvIndexCompareValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIndexCompareValue == null) {
        break missingId;
      }

      id = R.id.two_cl;
      ConstraintLayout twoLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoLayout == null) {
        break missingId;
      }

      return new IndexCompareBinding((ConstraintLayout) rootView, ivChooseIndex, oneLayout,
          tvBeatUsers, tvBeatUsersValue, tvIndexCompare, tvIndexCompareValue, twoLayout);
    }
    // id holds the lookup that failed. The message carries its resource name, not the raw integer,
    // so the failing view can be found in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
