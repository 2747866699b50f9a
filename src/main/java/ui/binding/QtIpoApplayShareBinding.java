/*
 * Binds the qt_ipo_applay_share layout: a LinearLayout root and seven children of four view types,
 * found by ID. inflate delegates to inflateInto with no parent; inflateInto inflates unattached,
 * optionally adds the view to the given root and calls bind. bind returns a binding only when
 * every child exists and otherwise throws naming the first absent ID, so each public field is
 * non-null on any instance.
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
 * qt_ipo_applay_share 布局的视图绑定
 */
@Instrumented
public final class QtIpoApplayShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Both this field and applyMoneyUnit are RiseFallTextView, so bind expects that type for
   * apply_money and apply_money_unit; a view of another class there fails with ClassCastException
   * on assignment.
   */
  @NonNull
  public final RiseFallTextView applyMoney;

  @NonNull
  public final RiseFallTextView applyMoneyUnit;

  @NonNull
  public final CustomTextView codeTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView ipoType;

  @NonNull
  public final CustomTextView nameTv;

  @NonNull
  public final TextView stockLot;

  private QtIpoApplayShareBinding(@NonNull LinearLayout root, @NonNull RiseFallTextView applyMoney,
      @NonNull RiseFallTextView applyMoneyUnit, @NonNull CustomTextView codeTv,
      @NonNull ImageView iconIv, @NonNull TextView ipoType, @NonNull CustomTextView nameTv,
      @NonNull TextView stockLot) {
    this.root = root;
    this.applyMoney = applyMoney;
    this.applyMoneyUnit = applyMoneyUnit;
    this.codeTv = codeTv;
    this.iconIv = iconIv;
    this.ipoType = ipoType;
    this.nameTv = nameTv;
    this.stockLot = stockLot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static QtIpoApplayShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view with no parent-derived layout parameters; the caller adds getRoot()
    // to a hierarchy itself.
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static QtIpoApplayShareBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    final var view = !Objects.nonNull(inflater)?
        inflater.inflate(R.layout.qt_ipo_applay_share, root, false):
        XMLParseInstrumentation.inflate(inflater, R.layout.qt_ipo_applay_share, root, false);
    // Requires a non-null root when true; addView runs before bind, so a layout lacking a required
    // view is already attached when bind throws.
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static QtIpoApplayShareBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for all seven checks: a null lookup breaks with id holding
    // that lookup's ID, e.g. an absent code_tv is reported even if icon_iv is also absent, since
    // code_tv is checked first.
    missingId: {
      id = R.ViewIds.apply_money;
      RiseFallTextView applyMoney = ViewBindings.findChildViewById(rootView, id);
      if (applyMoney == null) {
        break missingId;
      }

      id = R.ViewIds.apply_money_unit;
      RiseFallTextView applyMoneyUnit = ViewBindings.findChildViewById(rootView, id);
      if (applyMoneyUnit == null) {
        break missingId;
      }

      id = R.ViewIds.code_tv;
      CustomTextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.ViewIds.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.ViewIds.ipo_type;
      TextView ipoType = ViewBindings.findChildViewById(rootView, id);
      if (ipoType == null) {
        break missingId;
      }

      id = R.ViewIds.name_tv;
      CustomTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.ViewIds.stock_lot;
      TextView stockLot = ViewBindings.findChildViewById(rootView, id);
      if (stockLot == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout.
      return new QtIpoApplayShareBinding((LinearLayout) rootView, applyMoney, applyMoneyUnit,
          codeTv, iconIv, ipoType, nameTv, stockLot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
