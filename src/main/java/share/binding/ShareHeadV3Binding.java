/*
 * Binds the share_layout_common_head_view3 header, which is inflated straight into a required
 * parent. That parent then serves as the binding's root. bind needs five views, the same four IDs
 * as ShareFootBinding plus logo, and throws with the resource name of the first one missing. All
 * fields are set once through the private constructor after every lookup succeeds.
 */
package share.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.share_business.R;

import java.util.Objects;

@Instrumented
public final class ShareHeadV3Binding implements ViewBinding {
  /**
   * The parent passed through inflate, or the view handed to bind directly.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier contentBarrier;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final LinearLayout googleLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView titleText;

  private ShareHeadV3Binding(@NonNull View rootView, @NonNull Barrier contentBarrier,
      @NonNull ImageView qrCodeImage, @NonNull LinearLayout googleLayout,
      @NonNull ImageView logoImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentBarrier = contentBarrier;
    this.qrCodeImage = qrCodeImage;
    this.googleLayout = googleLayout;
    this.logoImage = logoImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareHeadV3Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message parent before any inflation, since the views are bound from
    // parent itself.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int __i=R.layout.share_layout_common_head_view3;
    if(!Objects.nonNull(inflater)){
      inflater.inflate(__i, parent);
    }else {
      // Inflates into parent with the two-argument form, and bind then searches parent, so getRoot
      // returns parent.
      XMLParseInstrumentation.inflate(inflater, __i, parent);
    }
    return bind(parent);
  }

  @NonNull
  public static ShareHeadV3Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order barrier, ivQrCode, llGoogle, logo, tv. id tracks the current one,
    // so a break names it.
    missingId: {
      id = R.ViewIds.barrier;
      Barrier contentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBarrier == null) {
        break missingId;
      }

      id = R.ViewIds.ivQrCode;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.ViewIds.llGoogle;
      LinearLayout googleLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleLayout == null) {
        break missingId;
      }

      // logo is the one lookup ShareFootBinding lacks. A layout without it fails here even when
      // the other four views exist.
      id = R.ViewIds.logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.ViewIds.tv;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five views were found. No cast is needed because the root field is a
      // View.
      return new ShareHeadV3Binding(rootView, contentBarrier, qrCodeImage, googleLayout,
          logoImage, titleText);
    }
    // For example, a missing logo gives a message ending in id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
