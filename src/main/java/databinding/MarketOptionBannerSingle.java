/*
 * Inflates qo_market_option_banner_single and resolves four views into final fields. The
 * one-argument inflate passes a null parent and no attachment to the three-argument form, which
 * inflates, optionally attaches and builds the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bravodex.quotes.option.R;

/**
 * Binding for qo_market_option_banner_single, the option market's one-banner card: title, subtitle, image and invitation tag.
 */
public final class MarketOptionBannerSingle implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final ImageView imgAction;

  @NonNull
  public final TextView tvInvitation;

  private MarketOptionBannerSingle(@NonNull View rootView) {
    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    this.rootView = (ConstraintLayout) rootView;
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvSubTitle = rootView.findViewById(R.id.tv_sub_title);
    this.imgAction = rootView.findViewById(R.id.img_action);
    this.tvInvitation = rootView.findViewById(R.id.tv_invitation);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionBannerSingle inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_width and layout_height produce no layout params until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketOptionBannerSingle inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qo_market_option_banner_single, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must be non-null then.
      parent.addView(root);
    }
    return new MarketOptionBannerSingle(root);
  }
}
