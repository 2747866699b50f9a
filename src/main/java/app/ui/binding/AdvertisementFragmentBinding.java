/*
 * Holds typed references to the views of the advertisement fragment layout, under a
 * ConstraintLayout root. inflate builds the layout and hands its root to bind, which looks up each
 * child by ID and fails at the first one not found; the private constructor only stores what bind
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.draledor.controls.image.ScaleImageView;

import java.util.Objects;

@Instrumented
public final class AdvertisementFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnCloseText;

  @NonNull
  public final Group groupImage;

  @NonNull
  public final Group groupText;

  @NonNull
  public final ScaleImageView ivPromote;

  @NonNull
  public final AppCompatTextView tvPromote;

  private AdvertisementFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnCloseText, @NonNull Group groupImage,
      @NonNull Group groupText, @NonNull ScaleImageView ivPromote,
      @NonNull AppCompatTextView tvPromote) {
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnCloseText = btnCloseText;
    this.groupImage = groupImage;
    this.groupText = groupText;
    this.ivPromote = ivPromote;
    this.tvPromote = tvPromote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdvertisementFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view for the error below; views after it are not searched.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnCloseText;
      ImageView btnCloseText = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseText == null) {
        break missingId;
      }

      id = R.id.groupImage;
      Group groupImage = ViewBindings.findChildViewById(rootView, id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.groupText;
      Group groupText = ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      id = R.id.ivPromote;
      ScaleImageView ivPromote = ViewBindings.findChildViewById(rootView, id);
      if (ivPromote == null) {
        break missingId;
      }

      id = R.id.tvPromote;
      AppCompatTextView tvPromote = ViewBindings.findChildViewById(rootView, id);
      if (tvPromote == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new AdvertisementFragmentBinding((ConstraintLayout) rootView, btnClose, btnCloseText,
          groupImage, groupText, ivPromote, tvPromote);
    }
    // getResourceName turns the numeric ID into its resource name so the message names the missing
    // view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdvertisementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The layout is inflated with attachToRoot false so the call returns the layout's own root
    // rather than parent, which is what bind needs; attaching happens separately below.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.account_analysis_advertisement_fragment, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_advertisement_fragment, parent, false);
    }

    // Attaching here requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }
}
