/*
 * Binds the loading-dialog layout: an animated image and a description text under a
 * DTConstraintLayout root. Two inflate overloads exist. The single-argument one builds a detached
 * tree with no parent, for content that will be placed elsewhere. The three-argument one can
 * attach the tree to a parent. Both end in bind, which checks the image and then the text and
 * throws naming the first one missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.DTConstraintLayout;
import com.dordevo.hs_design_token.widget.loading.DTLottieImageView;
import com.dordevo.hs_design_token.widget.textview.HSDTTextView;

import java.util.Objects;

@Instrumented
public final class RequestDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final DTConstraintLayout rootView;

  @NonNull
  public final DTLottieImageView pageImage;

  @NonNull
  public final HSDTTextView tvDes;

  private RequestDialogLoadingBinding(@NonNull DTConstraintLayout rootView,
      @NonNull DTLottieImageView pageImage, @NonNull HSDTTextView tvDes) {
    this.rootView = rootView;
    this.pageImage = pageImage;
    this.tvDes = tvDes;
  }

  @Override
  @NonNull
  public DTConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestDialogLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.pageImage;
      DTLottieImageView pageImage = ViewBindings.findChildViewById(rootView, id);
      if (pageImage == null) {
        break missingId;
      }

      id = R.id.tv_des;
      HSDTTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // The root cast to DTConstraintLayout is reached only after both children were found.
      return new RequestDialogLoadingBinding((DTConstraintLayout) rootView, pageImage, tvDes);
    }
    // getResourceName converts id to its package:type/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Convenience form for callers with no parent: the tree is inflated with no parent and no
   * attach.
   */
  @NonNull
  public static RequestDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false skips the addView branch, so the missing parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    int id = R.layout.request_dialog_loading;
    if (!Objects.nonNull(inflater)){
      root = inflater.inflate(id, parent, false);
    } else{
      // Inflated with attachToRoot false, so the result is always a detached root at this point.
      root=XMLParseInstrumentation.inflate(inflater,id,parent,false);
    }
    // Only this path can attach; it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
