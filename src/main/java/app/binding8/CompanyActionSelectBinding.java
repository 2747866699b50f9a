/*
 * Binds a layout whose root is a SkinCompatNestedScrollView to four TittleCheckBox options, a
 * divider and five ImageViews. inflate builds qt_fragment_company_action_select and passes the
 * root to bind. bind resolves all ten child IDs in a fixed order and throws NullPointerException
 * naming the first one absent. The resulting holder exposes each view as a final public field, and
 * getRoot returns the scroll view.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.TittleCheckBox;

import java.util.Objects;

import skin.support.widget.SkinCompatNestedScrollView;

@Instrumented
public final class CompanyActionSelectBinding implements ViewBinding {
  /**
   * Typed as the scroll view so getRoot returns it without a cast at call sites.
   */
  @NonNull
  private final SkinCompatNestedScrollView rootView;

  @NonNull
  public final TittleCheckBox checkBuyBack;

  @NonNull
  public final TittleCheckBox checkDividend;

  @NonNull
  public final TittleCheckBox checkReport;

  @NonNull
  public final TittleCheckBox checkSplit;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageDividend;

  @NonNull
  public final ImageView imageReport;

  /**
   * Filled from the image_repurchase ID while the check box beside it uses check_buy_back, so the
   * two names do not match.
   */
  @NonNull
  public final ImageView imageRepurchase;

  @NonNull
  public final ImageView imageSplit;

  private CompanyActionSelectBinding(@NonNull SkinCompatNestedScrollView rootView,
      @NonNull TittleCheckBox checkBuyBack, @NonNull TittleCheckBox checkDividend,
      @NonNull TittleCheckBox checkReport, @NonNull TittleCheckBox checkSplit,
      @NonNull View divider, @NonNull ImageView image, @NonNull ImageView imageDividend,
      @NonNull ImageView imageReport, @NonNull ImageView imageRepurchase,
      @NonNull ImageView imageSplit) {
    this.rootView = rootView;
    this.checkBuyBack = checkBuyBack;
    this.checkDividend = checkDividend;
    this.checkReport = checkReport;
    this.checkSplit = checkSplit;
    this.divider = divider;
    this.image = image;
    this.imageDividend = imageDividend;
    this.imageReport = imageReport;
    this.imageRepurchase = imageRepurchase;
    this.imageSplit = imageSplit;
  }

  @Override
  @NonNull
  public SkinCompatNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyActionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false; when the inflater is non-null the
    // call is routed through XMLParseInstrumentation.inflate with the same layout, parent and
    // flag.
    View root = (!Objects.nonNull(inflater)) 
            ?inflater.inflate(R.layout.qt_fragment_company_action_select, parent, false)
            :XMLParseInstrumentation.inflate(inflater,R.layout.qt_fragment_company_action_select, parent, false) ;
    // addView is the only attachment step, so a null parent with attachToParent true throws here
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompanyActionSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it holds the ID that was missing. If
    // check_report is absent, the two earlier lookups succeeded, and check_split and every later
    // lookup are never tried.
    missingId: {
      id = R.ViewIds.check_buy_back;
      TittleCheckBox checkBuyBack = ViewBindings.findChildViewById(rootView, id);
      if (checkBuyBack == null) {
        break missingId;
      }

      id = R.ViewIds.check_dividend;
      TittleCheckBox checkDividend = ViewBindings.findChildViewById(rootView, id);
      if (checkDividend == null) {
        break missingId;
      }

      id = R.ViewIds.check_report;
      TittleCheckBox checkReport = ViewBindings.findChildViewById(rootView, id);
      if (checkReport == null) {
        break missingId;
      }

      id = R.ViewIds.check_split;
      TittleCheckBox checkSplit = ViewBindings.findChildViewById(rootView, id);
      if (checkSplit == null) {
        break missingId;
      }

      id = R.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.ViewIds.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.ViewIds.image_dividend;
      ImageView imageDividend = ViewBindings.findChildViewById(rootView, id);
      if (imageDividend == null) {
        break missingId;
      }

      id = R.ViewIds.image_report;
      ImageView imageReport = ViewBindings.findChildViewById(rootView, id);
      if (imageReport == null) {
        break missingId;
      }

      id = R.ViewIds.image_repurchase;
      ImageView imageRepurchase = ViewBindings.findChildViewById(rootView, id);
      if (imageRepurchase == null) {
        break missingId;
      }

      id = R.ViewIds.image_split;
      ImageView imageSplit = ViewBindings.findChildViewById(rootView, id);
      if (imageSplit == null) {
        break missingId;
      }

      // All ten views have been found at this point; the cast throws ClassCastException if the
      // root is not a SkinCompatNestedScrollView.
      return new CompanyActionSelectBinding((SkinCompatNestedScrollView) rootView, checkBuyBack,
          checkDividend, checkReport, checkSplit, divider, image, imageDividend, imageReport,
          imageRepurchase, imageSplit);
    }
    // getResourceName resolves the numeric ID from the failed lookup into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
