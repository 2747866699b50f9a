/*
 * Binds the views of layout ts_dialog_combination_cond_base_price_explain to typed fields. inflate
 * builds the view tree and hands its root to bind, which finds each required child by id and
 * passes them to the private constructor. bind can also wrap a view inflated elsewhere. A missing
 * child stops construction with a NullPointerException naming its id.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;

import java.util.Objects;

@Instrumented
public final class ConditionBasePriceExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ivWay;

  /**
   * Not a child lookup: bind casts the root itself, so container and rootView are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvStockCode;

  private ConditionBasePriceExplainBinding(@NonNull LinearLayout rootView, @NonNull TextView ivWay,
      @NonNull LinearLayout container, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvStockCode) {
    this.rootView = rootView;
    this.ivWay = ivWay;
    this.container = container;
    this.tvContent = tvContent;
    this.tvPrice = tvPrice;
    this.tvStockCode = tvStockCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConditionBasePriceExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConditionBasePriceExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId= R.layout.ts_dialog_combination_cond_base_price_explain;
    View root;
    if (!Objects.nonNull(inflater)) {
      root= inflater.inflate(layoutId, parent, false);
    }else {
      // A non-null inflater goes through XMLParseInstrumentation.inflate. Attach is always false
      // at this step, so the returned view is the layout root itself, which is what bind expects.
      root= XMLParseInstrumentation.inflate(inflater,layoutId,parent, false);
    }
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConditionBasePriceExplainBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.ivWay;
      TextView ivWay = ViewBindings.findChildViewById(rootView, id);
      if (ivWay == null) {
        break missingId;
      }

      // This cast runs only after ivWay is found; a root that is not a LinearLayout ends in a
      // ClassCastException rather than the missing-view message.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tvContent;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      AppCompatTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvStockCode;
      AppCompatTextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      return new ConditionBasePriceExplainBinding((LinearLayout) rootView, ivWay, container,
          tvContent, tvPrice, tvStockCode);
    }
    // Reached only by a break, with id still set to the failed lookup. For example, if tvPrice is
    // absent, id equals R.id.tvPrice and the message ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
