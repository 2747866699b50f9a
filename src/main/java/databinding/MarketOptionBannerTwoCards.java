/*
 * Inflates qo_market_option_banner_two_cards and resolves eight views into final fields: two
 * ConstraintLayout cards and, for each card, a title, a subtitle and an image. Both inflate
 * overloads funnel into the three-argument form, the single path to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bravodex.quotes.option.R;

/**
 * Binding for qo_market_option_banner_two_cards, two banner cards side by side, each with a title, subtitle and image.
 */
public final class MarketOptionBannerTwoCards implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clContainerOne;

  @NonNull
  public final TextView tv1Title;

  @NonNull
  public final TextView tv1Sub;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ConstraintLayout clContainerTwo;

  @NonNull
  public final TextView tv2Title;

  @NonNull
  public final TextView tv2Sub;

  @NonNull
  public final ImageView img2;

  private MarketOptionBannerTwoCards(@NonNull View rootView) {
    // The layout root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.clContainerOne = rootView.findViewById(R.id.cl_container_one);
    // Each card's views are found from the root, not from their card, so tv1_title and tv2_title
    // (and the other paired ids) must differ; with a shared id both fields would point at the
    // first match.
    this.tv1Title = rootView.findViewById(R.id.tv1_title);
    this.tv1Sub = rootView.findViewById(R.id.tv1_sub);
    this.img1 = rootView.findViewById(R.id.img1);
    this.clContainerTwo = rootView.findViewById(R.id.cl_container_two);
    this.tv2Title = rootView.findViewById(R.id.tv2_title);
    this.tv2Sub = rootView.findViewById(R.id.tv2_sub);
    this.img2 = rootView.findViewById(R.id.img2);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionBannerTwoCards inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from its attributes until a container
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketOptionBannerTwoCards inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params here; attachment is a separate step.
    View root = inflater.inflate(R.layout.qo_market_option_banner_two_cards, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, so parent must then be non-null.
      parent.addView(root);
    }
    return new MarketOptionBannerTwoCards(root);
  }
}
