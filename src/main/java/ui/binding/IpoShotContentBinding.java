/*
 * Binds the ipo_shot_content layout: a LinearLayout root containing two inner LinearLayouts,
 * hkShotLayout and usShotLayout, plus text views and one ImageView. inflate creates the tree and
 * delegates to bind, which resolves fourteen children by ID in field order and fails on the first
 * one that is absent. The private constructor then stores every reference, so callers read the
 * public fields directly without further lookups, and getRoot returns the root LinearLayout.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

/**
 * Fields use three text view classes: plain TextView for ipoType, and CustomTextView or
 * RiseFallTextView for the others. Each field's type must match the class used in the layout, or
 * the assignment in bind fails with ClassCastException.
 */
@Instrumented
public final class IpoShotContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hkShotLayout;

  @NonNull
  public final TextView ipoType;

  @NonNull
  public final RiseFallTextView shotNumber;

  @NonNull
  public final CustomTextView stockCode;

  @NonNull
  public final CustomTextView stockName;

  @NonNull
  public final ImageView stockType;

  @NonNull
  public final CustomTextView apply;

  @NonNull
  public final CustomTextView applyTitle;

  @NonNull
  public final CustomTextView value;

  @NonNull
  public final CustomTextView valueTitle;

  @NonNull
  public final RiseFallTextView txtIpoType;

  @NonNull
  public final RiseFallTextView txtIpoValue;

  @NonNull
  public final RiseFallTextView unit;

  @NonNull
  public final LinearLayout usShotLayout;

  /**
   * Stores the fourteen child references plus the root; it performs no checks itself and relies on
   * bind to have rejected nulls.
   */
  private IpoShotContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hkShotLayout, @NonNull TextView ipoType,
      @NonNull RiseFallTextView shotNumber, @NonNull CustomTextView stockCode,
      @NonNull CustomTextView stockName, @NonNull ImageView stockType,
      @NonNull CustomTextView apply, @NonNull CustomTextView applyTitle,
      @NonNull CustomTextView value, @NonNull CustomTextView valueTitle,
      @NonNull RiseFallTextView txtIpoType, @NonNull RiseFallTextView txtIpoValue,
      @NonNull RiseFallTextView unit, @NonNull LinearLayout usShotLayout) {
    this.rootView = rootView;
    this.hkShotLayout = hkShotLayout;
    this.ipoType = ipoType;
    this.shotNumber = shotNumber;
    this.stockCode = stockCode;
    this.stockName = stockName;
    this.stockType = stockType;
    this.apply = apply;
    this.applyTitle = applyTitle;
    this.value = value;
    this.valueTitle = valueTitle;
    this.txtIpoType = txtIpoType;
    this.txtIpoValue = txtIpoValue;
    this.unit = unit;
    this.usShotLayout = usShotLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpoShotContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpoShotContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater routes inflation through XMLParseInstrumentation.inflate, always with
    // attaching turned off at this step.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.ipo_shot_content, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.ipo_shot_content, parent, false);
    }
    // Attaching happens before bind, so parent must be non-null here, and the view is already in
    // parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpoShotContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Lookups follow field order from hkShotLayout to usShotLayout; id is updated before each
    // search, so the error names whichever view was absent first, for example stock_type when the
    // ImageView is missing.
    missingId: {
      id = R.id.hkShotLayout;
      LinearLayout hkShotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hkShotLayout == null) {
        break missingId;
      }

      id = R.id.ipo_type;
      TextView ipoType = ViewBindings.findChildViewById(rootView, id);
      if (ipoType == null) {
        break missingId;
      }

      id = R.id.shot_number;
      RiseFallTextView shotNumber = ViewBindings.findChildViewById(rootView, id);
      if (shotNumber == null) {
        break missingId;
      }

      id = R.id.stock_code;
      CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.id.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      id = R.id.stock_type;
      // ImageView is the only non-text child here; a view with this ID of another class would fail
      // the implicit cast rather than return null.
      ImageView stockType = ViewBindings.findChildViewById(rootView, id);
      if (stockType == null) {
        break missingId;
      }

      id = R.id.tv_apply;
      CustomTextView apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.tv_apply_title;
      CustomTextView applyTitle = ViewBindings.findChildViewById(rootView, id);
      if (applyTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      CustomTextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.tv_value_title;
      CustomTextView valueTitle = ViewBindings.findChildViewById(rootView, id);
      if (valueTitle == null) {
        break missingId;
      }

      id = R.id.txt_ipo_type;
      RiseFallTextView txtIpoType = ViewBindings.findChildViewById(rootView, id);
      if (txtIpoType == null) {
        break missingId;
      }

      id = R.id.txt_ipo_value;
      RiseFallTextView txtIpoValue = ViewBindings.findChildViewById(rootView, id);
      if (txtIpoValue == null) {
        break missingId;
      }

      id = R.id.unit;
      RiseFallTextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.us_shot_layout;
      LinearLayout usShotLayout = ViewBindings.findChildViewById(rootView, id);
      if (usShotLayout == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the root cast requires a LinearLayout
      // root.
      return new IpoShotContentBinding((LinearLayout) rootView, hkShotLayout, ipoType, shotNumber,
          stockCode, stockName, stockType, apply, applyTitle, value, valueTitle, txtIpoType,
          txtIpoValue, unit, usShotLayout);
    }
    // The resource name built here, not the raw integer, goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
