/*
 * Binds a list-item layout with a ConstraintLayout root and exposes its image, content container
 * and group-name text view as final fields. The constructor is private, so the static bind method
 * is the only way to build an instance, and it works on a view that is already inflated; getRoot
 * hands back the root that bind was given.
 */
package app.binding9;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.ark.R;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class ArkTrackItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgArkTrack;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final CustomTextView tvGroupName;

  private ArkTrackItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgArkTrack,
      @NonNull LinearLayout layoutContent, @NonNull CustomTextView tvGroupName) {
    this.rootView = rootView;
    this.imgArkTrack = imgArkTrack;
    this.layoutContent = layoutContent;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArkTrackItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so when a break leaves this block, id
    // still names the first child that was not found.
    missingId: {
      id = R.ViewIds.mImgArkTrack;
      ImageView imgArkTrack = ViewBindings.findChildViewById(rootView, id);
      if (imgArkTrack == null) {
        break missingId;
      }

      id = R.ViewIds.mLayoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.ViewIds.mTvGroupName;
      CustomTextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ArkTrackItemBinding((ConstraintLayout) rootView, imgArkTrack, layoutContent,
          tvGroupName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
