/*
 * Binds the profit-rate panel's views to fields: two LotWinRatioView bars, CustomTextView labels
 * and counts, two Guidelines and a title, under a ConstraintLayout root. The constructor is
 * private, so bind is the only way to create it here; it resolves all seventeen children in a
 * fixed order and either builds the binding or throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.analysis.R;
import com.dordevo.analysis.ipoprofit.ui.widget.LotWinRatioView;
import com.draledor.controls.text.CustomTextView;

@Instrumented
public final class LotWinProfitRateBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LotWinRatioView lotWinProfitRatePillar;

  @NonNull
  public final LotWinRatioView lotWinRatePillar;

  @NonNull
  public final CustomTextView textView;

  @NonNull
  public final CustomTextView textView2;

  @NonNull
  public final CustomTextView textView3;

  @NonNull
  public final CustomTextView textView4;

  @NonNull
  public final CustomTextView textView5;

  @NonNull
  public final CustomTextView textView6;

  /**
   * Guidelines carry no content but are bound like any other child, so removing one from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline titleLine;

  @NonNull
  public final Guideline titleLine2;

  @NonNull
  public final CustomTextView tvLotWin;

  @NonNull
  public final CustomTextView tvLotWinProfitRate;

  @NonNull
  public final CustomTextView tvLotWinRate;

  @NonNull
  public final CustomTextView tvNoLotWin;

  @NonNull
  public final CustomTextView tvNoProfitCount;

  @NonNull
  public final CustomTextView tvProfitCount;

  @NonNull
  public final AppCompatTextView tvSubscribeOperateTitle;

  /**
   * Argument order must match the call in bind: many parameters share the CustomTextView type, so
   * a swap would still compile and silently bind the wrong views.
   */
  private LotWinProfitRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LotWinRatioView lotWinProfitRatePillar, @NonNull LotWinRatioView lotWinRatePillar,
      @NonNull CustomTextView textView, @NonNull CustomTextView textView2,
      @NonNull CustomTextView textView3, @NonNull CustomTextView textView4,
      @NonNull CustomTextView textView5, @NonNull CustomTextView textView6,
      @NonNull Guideline titleLine, @NonNull Guideline titleLine2, @NonNull CustomTextView tvLotWin,
      @NonNull CustomTextView tvLotWinProfitRate, @NonNull CustomTextView tvLotWinRate,
      @NonNull CustomTextView tvNoLotWin, @NonNull CustomTextView tvNoProfitCount,
      @NonNull CustomTextView tvProfitCount, @NonNull AppCompatTextView tvSubscribeOperateTitle) {
    this.root = rootView;
    this.lotWinProfitRatePillar = lotWinProfitRatePillar;
    this.lotWinRatePillar = lotWinRatePillar;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.titleLine = titleLine;
    this.titleLine2 = titleLine2;
    this.tvLotWin = tvLotWin;
    this.tvLotWinProfitRate = tvLotWinProfitRate;
    this.tvLotWinRate = tvLotWinRate;
    this.tvNoLotWin = tvNoLotWin;
    this.tvNoProfitCount = tvNoProfitCount;
    this.tvProfitCount = tvProfitCount;
    this.tvSubscribeOperateTitle = tvSubscribeOperateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LotWinProfitRateBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below; the block's
    // last statement returns, so the error path is reached only through a break.
    missingId: {
      id = R.id.lotWinProfitRatePillar;
      // findChildViewById returns null when no view below rootView has the ID; the result is cast
      // to the target variable's type, so a view of another class fails with ClassCastException
      // rather than null.
      LotWinRatioView lotWinProfitRatePillar = ViewBindings.findChildViewById(rootView, id);
      if (lotWinProfitRatePillar == null) {
        break missingId;
      }

      id = R.id.lotWinRatePillar;
      LotWinRatioView lotWinRatePillar = ViewBindings.findChildViewById(rootView, id);
      if (lotWinRatePillar == null) {
        break missingId;
      }

      // The six textView IDs are checked in numeric order, so a layout missing several of them
      // reports the lowest one.
      id = R.id.textView;
      CustomTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      CustomTextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      CustomTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      CustomTextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      CustomTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      CustomTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.titleLine;
      Guideline titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.titleLine2;
      Guideline titleLine2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLine2 == null) {
        break missingId;
      }

      id = R.id.tvLotWin;
      CustomTextView tvLotWin = ViewBindings.findChildViewById(rootView, id);
      if (tvLotWin == null) {
        break missingId;
      }

      id = R.id.tvLotWinProfitRate;
      CustomTextView tvLotWinProfitRate = ViewBindings.findChildViewById(rootView, id);
      if (tvLotWinProfitRate == null) {
        break missingId;
      }

      id = R.id.tvLotWinRate;
      CustomTextView tvLotWinRate = ViewBindings.findChildViewById(rootView, id);
      if (tvLotWinRate == null) {
        break missingId;
      }

      id = R.id.tvNoLotWin;
      CustomTextView tvNoLotWin = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLotWin == null) {
        break missingId;
      }

      id = R.id.tvNoProfitCount;
      CustomTextView tvNoProfitCount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoProfitCount == null) {
        break missingId;
      }

      id = R.id.tvProfitCount;
      CustomTextView tvProfitCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitCount == null) {
        break missingId;
      }

      id = R.id.tvSubscribeOperateTitle;
      AppCompatTextView tvSubscribeOperateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeOperateTitle == null) {
        break missingId;
      }

      // Reached only once all seventeen lookups succeed; the cast fails with ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new LotWinProfitRateBinding((ConstraintLayout) rootView, lotWinProfitRatePillar,
          lotWinRatePillar, textView, textView2, textView3, textView4, textView5, textView6,
          titleLine, titleLine2, tvLotWin, tvLotWinProfitRate, tvLotWinRate, tvNoLotWin,
          tvNoProfitCount, tvProfitCount, tvSubscribeOperateTitle);
    }
    // id still holds the last ID tried, the one that came back null; getResourceName throws
    // Resources.NotFoundException if that ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing tvLotWin gives a message ending in id/tvLotWin, the form
    // getResourceName returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
