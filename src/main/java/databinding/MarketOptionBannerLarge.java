/*
 * Inflates qo_market_option_banner_large and resolves eleven views into final fields: the pager's
 * FrameLayout, the pager, the indicator container, and two ConstraintLayout cards, each with a top
 * text, a bottom text and an image. Both inflate overloads end in the three-argument form, which
 * is the single path to the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.bravodex.quotes.option.R;
import com.draledor.stock.ui.home.viewpager.LoopViewPager;

/**
 * Binding for qo_market_option_banner_large: a looping banner pager with its line indicator, beside two stacked cards.
 */
public final class MarketOptionBannerLarge implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerViewPager;

  @NonNull
  public final LoopViewPager viewPager;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ConstraintLayout clContainerOne;

  @NonNull
  public final TextView tvLeftTop;

  @NonNull
  public final TextView tvLeftBottom;

  @NonNull
  public final ImageView imgLeft;

  @NonNull
  public final ConstraintLayout clContainerTwo;

  @NonNull
  public final TextView tvRightTop;

  @NonNull
  public final TextView tvRightBottom;

  @NonNull
  public final ImageView imgRight;

  private MarketOptionBannerLarge(@NonNull View rootView) {
    // The banner root must be a LinearLayout, or this cast throws ClassCastException.
    this.rootView = (LinearLayout) rootView;
    this.containerViewPager = rootView.findViewById(R.id.container_view_pager);
    // The pager is searched from the root, not from containerViewPager, so its id must be unique
    // across the whole banner. Its declared type must match the layout's view class, or the
    // generic lookup throws ClassCastException at this assignment.
    this.viewPager = rootView.findViewById(R.id.view_pager);
    this.indicatorContainer = rootView.findViewById(R.id.indicator_container);
    this.clContainerOne = rootView.findViewById(R.id.cl_container_one);
    this.tvLeftTop = rootView.findViewById(R.id.tv_left_top);
    this.tvLeftBottom = rootView.findViewById(R.id.tv_left_bottom);
    this.imgLeft = rootView.findViewById(R.id.img_left);
    this.clContainerTwo = rootView.findViewById(R.id.cl_container_two);
    this.tvRightTop = rootView.findViewById(R.id.tv_right_top);
    this.tvRightBottom = rootView.findViewById(R.id.tv_right_bottom);
    this.imgRight = rootView.findViewById(R.id.img_right);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketOptionBannerLarge inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent, so the root gets no layout params from its attributes until it
    // is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketOptionBannerLarge inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the view is not attached at this step.
    View root = inflater.inflate(R.layout.qo_market_option_banner_large, parent, false);
    if (attachToParent) {
      // Executed only when attachToParent is true, so a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return new MarketOptionBannerLarge(root);
  }
}
