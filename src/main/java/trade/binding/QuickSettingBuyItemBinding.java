/*
 * Binds a quick-setting row of twelve required child views. inflate attaches the layout to the
 * given parent and then binds against that parent, so the parent, not the inflated layout, becomes
 * the binding's root. bind finds the children in a fixed order and throws with the name of the
 * first one absent.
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
public final class QuickSettingBuyItemBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever parent inflate received, or any view passed to
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final QuickSettingFractionView quickCash;

  @NonNull
  public final QuickSettingFractionView quickFinancing;

  @NonNull
  public final QuickSettingInputView quickInput;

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

  @NonNull
  public final View vBg;

  @NonNull
  public final View vClickContent;

  @NonNull
  public final View vHkBottomBg;

  private QuickSettingBuyItemBinding(@NonNull View rootView, @NonNull ImageView ivExpand,
      @NonNull QuickSettingFractionView quickCash,
      @NonNull QuickSettingFractionView quickFinancing, @NonNull QuickSettingInputView quickInput,
      @NonNull Space space, @NonNull CustomTextView tvBs, @NonNull TextView tvTypeLabel,
      @NonNull TextView tvTypeName, @NonNull TextView tvValue, @NonNull View vBg,
      @NonNull View vClickContent, @NonNull View vHkBottomBg) {
    this.rootView = rootView;
    this.ivExpand = ivExpand;
    this.quickCash = quickCash;
    this.quickFinancing = quickFinancing;
    this.quickInput = quickInput;
    this.space = space;
    this.tvBs = tvBs;
    this.tvTypeLabel = tvTypeLabel;
    this.tvTypeName = tvTypeName;
    this.tvValue = tvValue;
    this.vBg = vBg;
    this.vClickContent = vClickContent;
    this.vHkBottomBg = vHkBottomBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no detached form: the layout always needs a parent to inflate into.
   */
  @NonNull
  public static QuickSettingBuyItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit guard, since a null parent cannot receive the inflated views; the message names
    // the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    int layoutInt = R.layout.trans_quick_setting_buy_item;
    // Inflating with a parent and no attach flag adds the views to that parent, so no separate
    // addView step is needed.
    if(!Objects.nonNull(inflater)) inflater.inflate(layoutInt, parent);
    else XMLParseInstrumentation.inflate(inflater, layoutInt, parent);
    // bind runs on parent, so its lookups cover every view the parent holds, not only the ones
    // just added.
    return bind(parent);
  }

  @NonNull
  public static QuickSettingBuyItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. A break leaves it on the view that failed, for the message
    // below the block.
    missingId: {
      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      // quickv_cash and quickv_financing share the QuickSettingFractionView type, and the order
      // here decides which is reported first if both are absent.
      id = R.id.quickv_cash;
      QuickSettingFractionView quickCash = ViewBindings.findChildViewById(rootView, id);
      if (quickCash == null) {
        break missingId;
      }

      id = R.id.quickv_financing;
      QuickSettingFractionView quickFinancing = ViewBindings.findChildViewById(rootView, id);
      if (quickFinancing == null) {
        break missingId;
      }

      id = R.id.quickv_input;
      QuickSettingInputView quickInput = ViewBindings.findChildViewById(rootView, id);
      if (quickInput == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_bs;
      CustomTextView tvBs = ViewBindings.findChildViewById(rootView, id);
      if (tvBs == null) {
        break missingId;
      }

      id = R.id.tv_type_label;
      TextView tvTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeLabel == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_click_content;
      View vClickContent = ViewBindings.findChildViewById(rootView, id);
      if (vClickContent == null) {
        break missingId;
      }

      // The field vHkBottomBg is found under the id v_hk_botton_bg. The field name and id differ,
      // so search by the id when tracing the layout.
      id = R.id.v_hk_botton_bg;
      View vHkBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (vHkBottomBg == null) {
        break missingId;
      }

      // Unlike the other bindings, no cast is needed, because the root is kept as the View given
      // to bind.
      return new QuickSettingBuyItemBinding(rootView, ivExpand, quickCash, quickFinancing,
          quickInput, space, tvBs, tvTypeLabel, tvTypeName, tvValue, vBg, vClickContent,
          vHkBottomBg);
    }
    // getResourceName turns the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
