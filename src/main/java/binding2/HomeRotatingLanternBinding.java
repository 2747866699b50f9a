/*
 * Binds the fragment_account_home_rotating_lantern layout: a FrameLayout root holding an icon, two
 * close images, a scalable ad image, the image ad and text ad containers, and a CustomMarqueeView.
 * inflate builds the tree and calls bind. bind resolves all seven children by id and builds the
 * holder only when every one exists. Several field names differ from their layout ids: closeButton
 * comes from ivClose, closeImage from ivCloseImage, adImage from ivImageAd, imageAdLayout from
 * llTImageAd, textAdLayout from llTextAd, and textAd from tvText.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.app.main.ui.CustomMarqueeView;
import com.dordevo.trade.account.R;
import com.draledor.controls.image.ScaleImageView;

import java.util.Objects;

@Instrumented
public final class HomeRotatingLanternBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScaleImageView adImage;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout imageAdLayout;

  @NonNull
  public final LinearLayout textAdLayout;

  @NonNull
  public final CustomMarqueeView textAd;

  /**
   * The parameter order here differs from the field declaration order: three ImageViews come
   * first, then adImage. Assignment is by name, so the call in bind must pass arguments in this
   * parameter order.
   */
  private HomeRotatingLanternBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView closeImage, @NonNull ImageView icon,
      @NonNull ScaleImageView adImage, @NonNull RelativeLayout imageAdLayout,
      @NonNull LinearLayout textAdLayout, @NonNull CustomMarqueeView textAd) {
    this.rootView = rootView;
    this.adImage = adImage;
    this.closeButton = closeButton;
    this.closeImage = closeImage;
    this.icon = icon;
    this.imageAdLayout = imageAdLayout;
    this.textAdLayout = textAdLayout;
    this.textAd = textAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Both branches pass false for attachToRoot, and the explicit addView performs any attachment. A
   * null parent is only acceptable when attachToParent is false.
   */
  @NonNull
  public static HomeRotatingLanternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.fragment_account_home_rotating_lantern, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_account_home_rotating_lantern, parent, false);
    }

    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeRotatingLanternBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in fixed order: icon, ivClose, ivCloseImage, ivImageAd, llTImageAd,
    // llTextAd, tvText. Each failure breaks out with id set to the failing view's id. For example,
    // if the first four succeed but llTImageAd is missing, the message names R.id.llTImageAd, and
    // the last two ids are never searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivCloseImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.ivImageAd;
      ScaleImageView adImage = ViewBindings.findChildViewById(rootView, id);
      if (adImage == null) {
        break missingId;
      }

      id = R.id.llTImageAd;
      RelativeLayout imageAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageAdLayout == null) {
        break missingId;
      }

      id = R.id.llTextAd;
      LinearLayout textAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (textAdLayout == null) {
        break missingId;
      }

      id = R.id.tvText;
      CustomMarqueeView textAd = ViewBindings.findChildViewById(rootView, id);
      if (textAd == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not field order. The root must be a
      // FrameLayout, or the cast throws ClassCastException.
      return new HomeRotatingLanternBinding((FrameLayout) rootView, closeButton, closeImage, icon,
          adImage, imageAdLayout, textAdLayout, textAd);
    }
    // Converts the id left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
