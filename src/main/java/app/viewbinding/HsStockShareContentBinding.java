/*
 * Binds a stock share content layout: a LinearLayout root holding the stock name, the stock code,
 * a type icon, profit fields, and two title and content pairs. inflate builds the tree, attaches
 * it when asked, and hands the root to bind. bind looks up ten children by id in a fixed order and
 * returns a binding only if all are found; otherwise it throws, naming the first one missing.
 * getRoot returns the root as a LinearLayout.
 */
package app.viewbinding;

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
import com.dordevo.app_core.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class HsStockShareContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as RiseFallTextView, as is profitRatioText. bind's assignment casts the
   * found view, so a plain TextView under either id throws ClassCastException.
   */
  @NonNull
  public final RiseFallTextView moneyTypeText;

  @NonNull
  public final RiseFallTextView profitRatioText;

  @NonNull
  public final TextView profitTypeText;

  @NonNull
  public final CustomTextView stockCodeText;

  @NonNull
  public final CustomTextView stockNameText;

  @NonNull
  public final ImageView stockTypeIcon;

  @NonNull
  public final TextView content1Text;

  @NonNull
  public final TextView content2Text;

  @NonNull
  public final TextView title1Text;

  @NonNull
  public final TextView title2Text;

  private HsStockShareContentBinding(@NonNull LinearLayout rootView,
      @NonNull RiseFallTextView moneyTypeText, @NonNull RiseFallTextView profitRatioText,
      @NonNull TextView profitTypeText, @NonNull CustomTextView stockCodeText,
      @NonNull CustomTextView stockNameText, @NonNull ImageView stockTypeIcon,
      @NonNull TextView content1Text, @NonNull TextView content2Text, @NonNull TextView title1Text,
      @NonNull TextView title2Text) {
    this.rootView = rootView;
    this.moneyTypeText = moneyTypeText;
    this.profitRatioText = profitRatioText;
    this.profitTypeText = profitTypeText;
    this.stockCodeText = stockCodeText;
    this.stockNameText = stockNameText;
    this.stockTypeIcon = stockTypeIcon;
    this.content1Text = content1Text;
    this.content2Text = content2Text;
    this.title1Text = title1Text;
    this.title2Text = title2Text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HsStockShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so no container layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HsStockShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    if (!Objects.nonNull(inflater)) {
// The attach flag is always false here. A non-null inflater routes the call through
// XMLParseInstrumentation.inflate with the same layout and arguments.
root = inflater.inflate(R.layout.hs_stock_share_content, parent, false);  } else {root = XMLParseInstrumentation.inflate(inflater, R.layout.hs_stock_share_content, parent, false); }
    // Attaching is manual, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attach, so the binding holds the same views that are now in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static HsStockShareContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The order decides which error is reported. With money_type through stock_name found and
      // stock_type missing, id ends as R.id.stock_type, and the four text views after it are never
      // searched.
      id = R.id.money_type;
      RiseFallTextView moneyTypeText = ViewBindings.findChildViewById(rootView, id);
      if (moneyTypeText == null) {
        break missingId;
      }

      id = R.id.profit_ratio;
      RiseFallTextView profitRatioText = ViewBindings.findChildViewById(rootView, id);
      if (profitRatioText == null) {
        break missingId;
      }

      id = R.id.profit_type;
      TextView profitTypeText = ViewBindings.findChildViewById(rootView, id);
      if (profitTypeText == null) {
        break missingId;
      }

      id = R.id.stock_code;
      CustomTextView stockCodeText = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeText == null) {
        break missingId;
      }

      id = R.id.stock_name;
      CustomTextView stockNameText = ViewBindings.findChildViewById(rootView, id);
      if (stockNameText == null) {
        break missingId;
      }

      id = R.id.stock_type;
      ImageView stockTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (stockTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_content1;
      TextView content1Text = ViewBindings.findChildViewById(rootView, id);
      if (content1Text == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TextView content2Text = ViewBindings.findChildViewById(rootView, id);
      if (content2Text == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView title1Text = ViewBindings.findChildViewById(rootView, id);
      if (title1Text == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView title2Text = ViewBindings.findChildViewById(rootView, id);
      if (title2Text == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all ten
      // lookups have passed.
      return new HsStockShareContentBinding((LinearLayout) rootView, moneyTypeText, profitRatioText,
          profitTypeText, stockCodeText, stockNameText, stockTypeIcon, content1Text, content2Text,
          title1Text, title2Text);
    }
    // This is reached only by a break, with id set to the missing view; getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
