/*
 * Binds the activity_theme_select layout to typed fields, among them skin-support radio groups and
 * check box, plain radio buttons, an ImageView and two LinearLayout containers. inflate builds the
 * tree and passes its root to bind, which checks each id in a fixed order, throws naming the first
 * missing one, and otherwise hands every view to the private constructor. All fields are final and
 * non-null once construction finishes, and getRoot returns the LinearLayout at the top of the
 * tree.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.settings.R;
import com.dordevo.settings.R.ResourceIds;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

import skin.support.widget.SkinCompatCheckBox;
import skin.support.widget.SkinCompatRadioGroup;

/**
 * The constructor is private, so bind is the only way to get an instance, and it builds one only
 * after all child views were found.
 */
@Instrumented
public final class ActivityThemeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView hkTradeTime;

  @NonNull
  public final ImageView img;

  /**
   * The three radio group fields are typed as SkinCompatRadioGroup and skinAutoCheck as
   * SkinCompatCheckBox, so callers get those classes' methods directly; a layout that declares
   * plain widgets under these ids would fail in bind.
   */
  @NonNull
  public final SkinCompatRadioGroup radioHkSmart;

  @NonNull
  public final SkinCompatRadioGroup radioMain;

  @NonNull
  public final SkinCompatRadioGroup radioUsSmart;

  @NonNull
  public final LinearLayout skinAuto;

  @NonNull
  public final SkinCompatCheckBox skinAutoCheck;

  @NonNull
  public final RadioButton skinDeep;

  @NonNull
  public final RadioButton skinHkDeep;

  @NonNull
  public final RadioButton skinHkLight;

  @NonNull
  public final RadioButton skinLight;

  @NonNull
  public final LinearLayout skinSmartParent;

  @NonNull
  public final RadioButton skinUsDeep;

  @NonNull
  public final RadioButton skinUsLight;

  @NonNull
  public final CustomTextView usTradeTime;

  /**
   * Stores the references that bind found; it does no checking of its own.
   */
  private ActivityThemeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView hkTradeTime, @NonNull ImageView img,
      @NonNull SkinCompatRadioGroup radioHkSmart, @NonNull SkinCompatRadioGroup radioMain,
      @NonNull SkinCompatRadioGroup radioUsSmart, @NonNull LinearLayout skinAuto,
      @NonNull SkinCompatCheckBox skinAutoCheck, @NonNull RadioButton skinDeep,
      @NonNull RadioButton skinHkDeep, @NonNull RadioButton skinHkLight,
      @NonNull RadioButton skinLight, @NonNull LinearLayout skinSmartParent,
      @NonNull RadioButton skinUsDeep, @NonNull RadioButton skinUsLight,
      @NonNull CustomTextView usTradeTime) {
    this.rootView = rootView;
    this.hkTradeTime = hkTradeTime;
    this.img = img;
    this.radioHkSmart = radioHkSmart;
    this.radioMain = radioMain;
    this.radioUsSmart = radioUsSmart;
    this.skinAuto = skinAuto;
    this.skinAutoCheck = skinAutoCheck;
    this.skinDeep = skinDeep;
    this.skinHkDeep = skinHkDeep;
    this.skinHkLight = skinHkLight;
    this.skinLight = skinLight;
    this.skinSmartParent = skinSmartParent;
    this.skinUsDeep = skinUsDeep;
    this.skinUsLight = skinUsLight;
    this.usTradeTime = usTradeTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false even when attaching is wanted, so this always yields the layout's
    // top view; a non-null inflater takes the XMLParseInstrumentation.inflate branch.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.activity_theme_select, parent, false)
        : XMLParseInstrumentation.inflate(inflater, R.layout.activity_theme_select, parent, false);
    // parent must be non-null when attachToParent is true, since it receives the root here before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemeSelectBinding bind(@NonNull View rootView) {
    // The first missing required child view ends in an exception naming its id.
    int id;
    // Lookups run in field order; the first null exits the block with id still naming that view.
    // If, say, hk_trade_time and img exist but radio_hk_smart does not, id ends as
    // ResourceIds.radio_hk_smart and the remaining ids are never looked up.
    missingId: {
      id = ResourceIds.hk_trade_time;
      // The lookup covers rootView's descendants only, and the generic result is assigned to
      // CustomTextView, so a view of another class under this id throws ClassCastException.
      CustomTextView hkTradeTime = ViewBindings.findChildViewById(rootView, id);
      if (hkTradeTime == null) {
        break missingId;
      }

      id = ResourceIds.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = ResourceIds.radio_hk_smart;
      SkinCompatRadioGroup radioHkSmart = ViewBindings.findChildViewById(rootView, id);
      if (radioHkSmart == null) {
        break missingId;
      }

      id = ResourceIds.radio_main;
      SkinCompatRadioGroup radioMain = ViewBindings.findChildViewById(rootView, id);
      if (radioMain == null) {
        break missingId;
      }

      id = ResourceIds.radio_us_smart;
      SkinCompatRadioGroup radioUsSmart = ViewBindings.findChildViewById(rootView, id);
      if (radioUsSmart == null) {
        break missingId;
      }

      id = ResourceIds.skin_auto;
      LinearLayout skinAuto = ViewBindings.findChildViewById(rootView, id);
      if (skinAuto == null) {
        break missingId;
      }

      id = ResourceIds.skin_auto_check;
      SkinCompatCheckBox skinAutoCheck = ViewBindings.findChildViewById(rootView, id);
      if (skinAutoCheck == null) {
        break missingId;
      }

      id = ResourceIds.skin_deep;
      RadioButton skinDeep = ViewBindings.findChildViewById(rootView, id);
      if (skinDeep == null) {
        break missingId;
      }

      id = ResourceIds.skin_hk_deep;
      RadioButton skinHkDeep = ViewBindings.findChildViewById(rootView, id);
      if (skinHkDeep == null) {
        break missingId;
      }

      id = ResourceIds.skin_hk_light;
      RadioButton skinHkLight = ViewBindings.findChildViewById(rootView, id);
      if (skinHkLight == null) {
        break missingId;
      }

      id = ResourceIds.skin_light;
      RadioButton skinLight = ViewBindings.findChildViewById(rootView, id);
      if (skinLight == null) {
        break missingId;
      }

      id = ResourceIds.skin_smart_parent;
      LinearLayout skinSmartParent = ViewBindings.findChildViewById(rootView, id);
      if (skinSmartParent == null) {
        break missingId;
      }

      id = ResourceIds.skin_us_deep;
      RadioButton skinUsDeep = ViewBindings.findChildViewById(rootView, id);
      if (skinUsDeep == null) {
        break missingId;
      }

      id = ResourceIds.skin_us_light;
      RadioButton skinUsLight = ViewBindings.findChildViewById(rootView, id);
      if (skinUsLight == null) {
        break missingId;
      }

      id = ResourceIds.us_trade_time;
      CustomTextView usTradeTime = ViewBindings.findChildViewById(rootView, id);
      if (usTradeTime == null) {
        break missingId;
      }

      // Only reached with every view found; the cast makes a non-LinearLayout root throw
      // ClassCastException.
      return new ActivityThemeSelectBinding((LinearLayout) rootView, hkTradeTime, img,
          radioHkSmart, radioMain, radioUsSmart, skinAuto, skinAutoCheck, skinDeep, skinHkDeep,
          skinHkLight, skinLight, skinSmartParent, skinUsDeep, skinUsLight, usTradeTime);
    }
    // Resolves the id to its full resource name for the message; the id is the one set by the step
    // that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
