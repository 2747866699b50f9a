/*
 * Binds the views of trans_quick_setting_input_item, which is inflated straight into a
 * caller-supplied parent, so that parent becomes the binding's root. inflate adds the layout's
 * content to the parent and then binds the parent. bind finds four required children and stores
 * them under shorter field names.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class QuickSettingInputItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText amountInput;

  @NonNull
  public final TextView coin;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView title;

  /**
   * Parameter names follow the view IDs while the fields use other names: edit_amount fills
   * amountInput, tv_coin fills coin, tv_desc fills desc, and tv_title fills title.
   */
  private QuickSettingInputItemBinding(@NonNull View rootView, @NonNull EditText editAmount,
      @NonNull TextView tvCoin, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.amountInput = editAmount;
    this.coin = tvCoin;
    this.desc = tvDesc;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the content is always added to one.
   */
  @NonNull
  public static QuickSettingInputItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    if(!Objects.nonNull(inflater)){
      inflater.inflate(R.layout.trans_quick_setting_input_item, parent);
    }else{
      XMLParseInstrumentation.inflate(inflater, R.layout.trans_quick_setting_input_item, parent);
    }


    // Inflating with a non-null root and no attach flag attaches the content to parent. bind
    // therefore searches parent, and getRoot later returns parent rather than a new view.
    return bind(parent);
  }

  @NonNull
  public static QuickSettingInputItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.edit_amount;
      EditText editAmount = ViewBindings.findChildViewById(rootView, id);
      if (editAmount == null) {
        break missingId;
      }

      id = R.id.tv_coin;
      TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new QuickSettingInputItemBinding(rootView, editAmount, tvCoin, tvDesc, tvTitle);
    }
    // Worked example: if tv_desc is absent, edit_amount and tv_coin were found, id is
    // R.id.tv_desc, tv_title is never checked, and the message names tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
