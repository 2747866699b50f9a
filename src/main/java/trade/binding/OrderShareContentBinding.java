/*
 * Binds the order share content layout to typed fields for the short-selling icon, money type and
 * profit texts, stock code, name and type icon, and two title/content pairs. Both inflate
 * overloads end in bind, which looks up the eleven children in a fixed order and builds the
 * instance only when all are found; the first missing id is reported in a NullPointerException.
 * The root is cast to LinearLayout, so the layout's top element must be one.
 */
package trade.binding;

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
import com.dordevo.trade.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import java.util.Objects;

@Instrumented
public final class OrderShareContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShortSelling;

  @NonNull
  public final RiseFallTextView moneyType;

  @NonNull
  public  final RiseFallTextView profitRatio;

  @NonNull
  public final TextView profitType;

  @NonNull
  public  final CustomTextView stockCode;

  @NonNull
  public final CustomTextView stockName;

  @NonNull
  public final ImageView stockType;

  @NonNull
  public final CustomTextView tvContent1;

  @NonNull
  public final CustomTextView tvContent2;

  @NonNull
  public final CustomTextView tvTitle1;

  @NonNull
  public final CustomTextView tvTitle2;

  private OrderShareContentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShortSelling,
      @NonNull RiseFallTextView moneyType, @NonNull RiseFallTextView profitRatio,
      @NonNull TextView profitType, @NonNull CustomTextView stockCode,
      @NonNull CustomTextView stockName, @NonNull ImageView stockType,
      @NonNull CustomTextView tvContent1, @NonNull CustomTextView tvContent2,
      @NonNull CustomTextView tvTitle1, @NonNull CustomTextView tvTitle2) {
    this.rootView = rootView;
    this.ivShortSelling = ivShortSelling;
    this.moneyType = moneyType;
    this.profitRatio = profitRatio;
    this.profitType = profitType;
    this.stockCode = stockCode;
    this.stockName = stockName;
    this.stockType = stockType;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment, so the returned root is detached and the
   * null parent is never dereferenced.
   */
  @NonNull
  public static OrderShareContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderShareContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final int layoutResId = R.layout.ts_order_share_content;
    // A non-null inflater is routed through XMLParseInstrumentation.inflate; attachment is always
    // false here and handled after.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(layoutResId, parent, false) :
        XMLParseInstrumentation.inflate(inflater, layoutResId, parent, false);
    // Requires a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderShareContentBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break out of this block leaves the failing id
    // behind for the error message; with stock_code absent, the first four views are found and the
    // exception names stock_code.
    missingId: {
      id = R.ViewIds.iv_short_selling;
      ImageView ivShortSelling = ViewBindings.findChildViewById(rootView, id);
      if (ivShortSelling == null) {
        break missingId;
      }

      id = R.ViewIds.money_type;
      // moneyType and profitRatio are assigned as RiseFallTextView, so a view of another class
      // under these ids throws ClassCastException rather than being reported as missing.
      RiseFallTextView moneyType = ViewBindings.findChildViewById(rootView, id);
      if (moneyType == null) {
        break missingId;
      }

      id = R.ViewIds.profit_ratio;
      RiseFallTextView profitRatio = ViewBindings.findChildViewById(rootView, id);
      if (profitRatio == null) {
        break missingId;
      }

      id = R.ViewIds.profit_type;
      TextView profitType = ViewBindings.findChildViewById(rootView, id);
      if (profitType == null) {
        break missingId;
      }

      id = R.ViewIds.stock_code;
      CustomTextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.ViewIds.stock_name;
      CustomTextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      id = R.ViewIds.stock_type;
      ImageView stockType = ViewBindings.findChildViewById(rootView, id);
      if (stockType == null) {
        break missingId;
      }

      id = R.ViewIds.tv_content1;
      CustomTextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_content2;
      CustomTextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title1;
      CustomTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title2;
      CustomTextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order; the four CustomTextView title and content
      // fields share a type, so a swap would compile silently.
      return new OrderShareContentBinding((LinearLayout) rootView, ivShortSelling, moneyType,
          profitRatio, profitType, stockCode, stockName, stockType, tvContent1, tvContent2, tvTitle1,
          tvTitle2);
    }
    // Turns the failing numeric id into its resource name so the message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
