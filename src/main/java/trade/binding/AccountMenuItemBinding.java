/*
 * Binds the three views of an account menu item layout to typed fields. inflate inflates the
 * layout with parent as its root and then binds against that same parent, so the binding's root is
 * the parent rather than a newly created view. bind looks up the icon, the animation view and the
 * label in that order, and throws as soon as one is missing.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

import skin.support.widget.SkinCompatImageView;
import skin.support.widget.SkinCompatTextView;

@Instrumented
public final class AccountMenuItemBinding implements ViewBinding {
  /**
   * This is the parent given to inflate, or whatever view was passed to bind; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SkinCompatImageView iconImage;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final SkinCompatTextView labelText;

  private AccountMenuItemBinding(@NonNull View rootView, @NonNull SkinCompatImageView iconImage,
      @NonNull LottieAnimationView animationView, @NonNull SkinCompatTextView labelText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.animationView = animationView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated into parent and then bound from parent, so a null parent would leave
    // nothing to bind against.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if(!Objects.nonNull(inflater)){inflater.inflate(R.layout.trans_stock_account_menu_item, parent);}else{XMLParseInstrumentation.inflate(inflater, R.layout.trans_stock_account_menu_item, parent);}
    return bind(parent);
  }

  @NonNull
  public static AccountMenuItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the missing view's id. For
    // example, if ivIcon is found but lottieAnimationView is absent, the message names
    // lottieAnimationView and tvLabel is never looked up.
    int id;
    missingId: {
      id = R.id.ivIcon;
      SkinCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.lottieAnimationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      SkinCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new AccountMenuItemBinding(rootView, iconImage, animationView, labelText);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
