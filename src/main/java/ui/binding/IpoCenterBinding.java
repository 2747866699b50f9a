/*
 * Holds typed references to the eleven child views of the ipo_center_layout resource plus its
 * LinearLayout root, so callers read fields instead of looking views up. inflate creates the view
 * tree without attaching it, optionally adds it to the parent, and hands it to bind; bind can also
 * wrap a tree inflated elsewhere. bind looks up each child by ID in a fixed order and either
 * builds the binding with all of them or throws naming the first ID it could not find, so an
 * instance never holds a null view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

/**
 * ipo_center_layout 布局的视图绑定
 */
@Instrumented
public final class IpoCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomTextView announced;

  @NonNull
  public final LinearLayout announcedLayout;

  @NonNull
  public final CustomTextView canPreIpo;

  @NonNull
  public final LinearLayout canPreIpoLayout;

  @NonNull
  public final CustomTextView canSubscribed;

  @NonNull
  public final RelativeLayout ipoLayout;

  /**
   * Typed as an ImageView, so the view bound from ipo_tv is used as an image despite the field
   * name.
   */
  @NonNull
  public final ImageView ipoTv;

  @NonNull
  public final LinearLayout subscribedLayout;

  @NonNull
  public final CustomTextView todayListed;

  @NonNull
  public final LinearLayout todayListedLayout;

  @NonNull
  public final View vIndicator;

  /**
   * Private, so every instance comes from bind, which has already found each argument in the tree.
   */
  private IpoCenterBinding(@NonNull LinearLayout root, @NonNull CustomTextView announced,
      @NonNull LinearLayout announcedLayout, @NonNull CustomTextView canPreIpo,
      @NonNull LinearLayout canPreIpoLayout, @NonNull CustomTextView canSubscribed,
      @NonNull RelativeLayout ipoLayout, @NonNull ImageView ipoTv,
      @NonNull LinearLayout subscribedLayout, @NonNull CustomTextView todayListed,
      @NonNull LinearLayout todayListedLayout, @NonNull View vIndicator) {
    this.root = root;
    this.announced = announced;
    this.announcedLayout = announcedLayout;
    this.canPreIpo = canPreIpo;
    this.canPreIpoLayout = canPreIpoLayout;
    this.canSubscribed = canSubscribed;
    this.ipoLayout = ipoLayout;
    this.ipoTv = ipoTv;
    this.subscribedLayout = subscribedLayout;
    this.todayListed = todayListed;
    this.todayListedLayout = todayListedLayout;
    this.vIndicator = vIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IpoCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters
    // and attaching is done separately below; a non-null inflater goes through
    // XMLParseInstrumentation.inflate.
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.ipo_center_layout, parent, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.ipo_center_layout, parent, false);
    // A true attachToParent requires a non-null parent, since a null one fails here with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after addView, so a layout lacking a required view is already in the parent when
    // bind throws.
    return bind(view);
  }

  @NonNull
  public static IpoCenterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path; the first absent ID in the listed order is reported, e.g. with
    // both announced and v_indicator absent the message names announced.
    missingId: {
      id = R.ViewIds.announced;
      CustomTextView announced = ViewBindings.findChildViewById(rootView, id);
      if (announced == null) {
        break missingId;
      }

      id = R.ViewIds.announced_layout;
      LinearLayout announcedLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcedLayout == null) {
        break missingId;
      }

      id = R.ViewIds.can_pre_ipo;
      CustomTextView canPreIpo = ViewBindings.findChildViewById(rootView, id);
      if (canPreIpo == null) {
        break missingId;
      }

      id = R.ViewIds.can_pre_ipo_layout;
      LinearLayout canPreIpoLayout = ViewBindings.findChildViewById(rootView, id);
      if (canPreIpoLayout == null) {
        break missingId;
      }

      id = R.ViewIds.can_subscribed;
      CustomTextView canSubscribed = ViewBindings.findChildViewById(rootView, id);
      if (canSubscribed == null) {
        break missingId;
      }

      id = R.ViewIds.ipo_layout;
      RelativeLayout ipoLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipoLayout == null) {
        break missingId;
      }

      id = R.ViewIds.ipo_tv;
      ImageView ipoTv = ViewBindings.findChildViewById(rootView, id);
      if (ipoTv == null) {
        break missingId;
      }

      id = R.ViewIds.subscribed_layout;
      LinearLayout subscribedLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribedLayout == null) {
        break missingId;
      }

      id = R.ViewIds.today_listed;
      CustomTextView todayListed = ViewBindings.findChildViewById(rootView, id);
      if (todayListed == null) {
        break missingId;
      }

      id = R.ViewIds.today_listed_layout;
      LinearLayout todayListedLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayListedLayout == null) {
        break missingId;
      }

      id = R.ViewIds.v_indicator;
      View vIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vIndicator == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayout; any other root type
      // throws ClassCastException even when every child was found.
      return new IpoCenterBinding((LinearLayout) rootView, announced, announcedLayout, canPreIpo,
          canPreIpoLayout, canSubscribed, ipoLayout, ipoTv, subscribedLayout, todayListed,
          todayListedLayout, vIndicator);
    }
    // Reached only through a break; the numeric ID is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
