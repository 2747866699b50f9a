/*
 * Binds the views of the trans_quick_setting_pair_view layout, which is inflated into a parent the
 * caller supplies rather than returned as its own tree. inflate places the layout's views inside
 * parent and then binds parent itself, so the parent becomes the binding's root and every field is
 * looked up among its descendants. bind checks eleven IDs in a fixed order and throws on the first
 * one absent, and the root may be any View type.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.setting.quick.widget.QuickSettingFractionView;
import com.dordevo.trade.setting.quick.widget.QuickSettingInputView;
import com.draledor.controls.text.CustomTextView;

import java.util.Objects;

@Instrumented
public final class QuickSettingPairViewBinding implements ViewBinding {
  /**
   * This is typed as plain View because bind accepts any root, and inflate passes the caller's
   * parent container rather than a view declared by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final QuickSettingFractionView quickvFraction;

  @NonNull
  public final QuickSettingInputView quickvInput;

  @NonNull
  public final Space space;

  @NonNull
  public final CustomTextView tvBs;

  @NonNull
  public final TextView tvTypeLabel;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final TextView tvValue;

  /**
   * vBg, vClickContent and vHkBottonBg are declared as View, so the lookup accepts any widget
   * class under those IDs and callers get only base View methods.
   */
  @NonNull
  public final View vBg;

  @NonNull
  public final View vClickContent;

  @NonNull
  public final View vHkBottonBg;

  private QuickSettingPairViewBinding(@NonNull View rootView, @NonNull ImageView ivExpand,
      @NonNull QuickSettingFractionView quickvFraction,
      @NonNull QuickSettingInputView quickvInput, @NonNull Space space, @NonNull CustomTextView tvBs,
      @NonNull TextView tvTypeLabel, @NonNull TextView tvTypeName, @NonNull TextView tvValue,
      @NonNull View vBg, @NonNull View vClickContent, @NonNull View vHkBottonBg) {
    this.rootView = rootView;
    this.ivExpand = ivExpand;
    this.quickvFraction = quickvFraction;
    this.quickvInput = quickvInput;
    this.space = space;
    this.tvBs = tvBs;
    this.tvTypeLabel = tvTypeLabel;
    this.tvTypeName = tvTypeName;
    this.tvValue = tvValue;
    this.vBg = vBg;
    this.vClickContent = vClickContent;
    this.vHkBottonBg = vHkBottonBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickSettingPairViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. When one fails, it breaks out with id still set to the ID it
    // tried, and the code after the block turns that ID into its resource name for the exception.
    missingId: {
      id = R.ViewIds.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.ViewIds.quickv_fraction;
      // The target type comes from the assignment, because findChildViewById is generic. A view of
      // another class under this ID fails here with ClassCastException, not with the missing-view
      // error.
      QuickSettingFractionView quickvFraction = ViewBindings.findChildViewById(rootView, id);
      if (quickvFraction == null) {
        break missingId;
      }

      id = R.ViewIds.quickv_input;
      QuickSettingInputView quickvInput = ViewBindings.findChildViewById(rootView, id);
      if (quickvInput == null) {
        break missingId;
      }

      id = R.ViewIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.ViewIds.tv_bs;
      CustomTextView tvBs = ViewBindings.findChildViewById(rootView, id);
      if (tvBs == null) {
        break missingId;
      }

      id = R.ViewIds.tv_type_label;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = R.ViewIds.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.ViewIds.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.ViewIds.v_click_content;
      View vClickContent = ViewBindings.findChildViewById(rootView, id);
      if (vClickContent == null) {
        break missingId;
      }

      id = R.ViewIds.v_hk_botton_bg;
      View vHkBottonBg = ViewBindings.findChildViewById(rootView, id);
      if (vHkBottonBg == null) {
        break missingId;
      }

      return new QuickSettingPairViewBinding(rootView, ivExpand, quickvFraction, quickvInput, space,
          tvBs, tvTypeLabel, tvTypeName, tvValue, vBg, vClickContent, vHkBottonBg);
    }
    // getResourceName throws Resources.NotFoundException if id has no name in rootView's
    // resources, and that exception then surfaces instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QuickSettingPairViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check is kept despite @NonNull, since the annotation is not enforced at run time.
    // Without a parent there is nowhere for the layout's views to go and nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Neither branch keeps the inflated result, because bind is handed parent. The views must
    // therefore end up inside parent for the lookups to succeed.
    int layoutId = R.layout.trans_quick_setting_pair_view;
    if (!Objects.nonNull(inflater)) {
      inflater.inflate(layoutId, parent);
    } else {
      XMLParseInstrumentation.inflate(inflater, layoutId, parent);
    }
    // Because the root is parent, getRoot returns the caller's container. Any other descendant of
    // parent that carries one of these IDs can be the view that gets found.
    return bind(parent);
  }
}
