/*
 * Binds the repayment method dialog layout, a LinearLayout root with two option rows and two text
 * views. inflate builds trade_dialog_repayment_method, optionally adds it to the parent and calls
 * bind. bind finds the currency exchange row, the deposit row, the currency label and the total
 * amount in that order, and returns a binding only when all four exist.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * 布局 trade_dialog_repayment_method 的视图绑定，所有字段均非空。
 */
@Instrumented
public final class RepaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout currencyExchangeRepayment;

  @NonNull
  public final LinearLayout depositRepayment;

  @NonNull
  public final TextView currencyLabel;

  @NonNull
  public final TextView totalAmount;

  private RepaymentMethodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout currencyExchangeRepayment, @NonNull LinearLayout depositRepayment,
      @NonNull TextView currencyLabel, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.currencyExchangeRepayment = currencyExchangeRepayment;
    this.depositRepayment = depositRepayment;
    this.currencyLabel = currencyLabel;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RepaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // A non-null inflater goes through XMLParseInstrumentation.inflate; in both branches
    // attachToRoot is false, so the call returns the dialog's LinearLayout root and not the
    // parent.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(R.layout.trade_dialog_repayment_method, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.trade_dialog_repayment_method, parent, false);
    }
    // Adding after inflation keeps the returned root the layout's own LinearLayout, which bind
    // then casts.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RepaymentMethodBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // With llDepositRepayment and tvTotalAmount both absent, the first failing check is the
      // deposit row, so id holds llDepositRepayment and only that name appears in the message.
      id = R.ViewIds.llCurrencyExchangeRepayment;
      LinearLayout currencyExchangeRepayment = ViewBindings.findChildViewById(rootView, id);
      if (currencyExchangeRepayment == null) {
        break missingId;
      }

      id = R.ViewIds.llDepositRepayment;
      LinearLayout depositRepayment = ViewBindings.findChildViewById(rootView, id);
      if (depositRepayment == null) {
        break missingId;
      }

      id = R.ViewIds.tvCurrencyLabel;
      TextView currencyLabel = ViewBindings.findChildViewById(rootView, id);
      if (currencyLabel == null) {
        break missingId;
      }

      id = R.ViewIds.tvTotalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new RepaymentMethodBinding((LinearLayout) rootView, currencyExchangeRepayment,
          depositRepayment, currencyLabel, totalAmount);
    }
    // getResourceName maps the stored id to its package:type/entry name, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
