/*
 * Inflates or binds a screen layout rooted in a FrameLayout and exposes fifteen of its descendants
 * as typed, non-null fields, among them a RadarView, a RecyclerView, image views, text views and
 * several layout containers. The one-argument inflate delegates to the three-argument form with no
 * parent. That form inflates without attaching, attaches on request, and passes the root to bind.
 * bind resolves every child by id in a fixed order and either builds the binding with all of them
 * or throws, naming the first id it could not find.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.stock.ui.widget.RadarView;

import java.util.Objects;

@Instrumented
public final class FinanceGradeBinding implements ViewBinding {
  /**
   * The FrameLayout given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Each container and text view is typed by the class bind expects, so a child with the right id
   * but another class makes bind throw ClassCastException at its assignment.
   */
  @NonNull
  public final LinearLayout financeChartNoDataGrade;

  @NonNull
  public final RelativeLayout financeGradeCompare;

  @NonNull
  public final LinearLayout financeGradeDataRoot;

  @NonNull
  public final TextView financeGradeDesc;

  @NonNull
  public final RelativeLayout financeGradeGoucheng;

  @NonNull
  public final RelativeLayout financeGradeQuestion;

  /**
   * Typed as RadarView, so the layout must declare this id with that class or a subclass for bind
   * to succeed.
   */
  @NonNull
  public final RadarView financeGradeRadar;

  @NonNull
  public final RecyclerView financeGradeRecycler;

  @NonNull
  public final LinearLayout financeGradeStar;

  @NonNull
  public final TextView financeGradeStockName;

  @NonNull
  public final TextView financeGradeTv;

  @NonNull
  public final ImageView financeShare;

  @NonNull
  public final TextView loadingTipGrade;

  @NonNull
  public final RelativeLayout titlebar;

  /**
   * Private, so every instance comes from bind with all fifteen references already checked for
   * null.
   */
  private FinanceGradeBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout financeChartNoDataGrade,
      @NonNull RelativeLayout financeGradeCompare, @NonNull LinearLayout financeGradeDataRoot,
      @NonNull TextView financeGradeDesc, @NonNull RelativeLayout financeGradeGoucheng,
      @NonNull RelativeLayout financeGradeQuestion, @NonNull RadarView financeGradeRadar,
      @NonNull RecyclerView financeGradeRecycler, @NonNull LinearLayout financeGradeStar,
      @NonNull TextView financeGradeStockName, @NonNull TextView financeGradeTv,
      @NonNull ImageView financeShare, @NonNull TextView loadingTipGrade,
      @NonNull RelativeLayout titlebar) {
    this.rootView = rootView;
    this.back = back;
    this.financeChartNoDataGrade = financeChartNoDataGrade;
    this.financeGradeCompare = financeGradeCompare;
    this.financeGradeDataRoot = financeGradeDataRoot;
    this.financeGradeDesc = financeGradeDesc;
    this.financeGradeGoucheng = financeGradeGoucheng;
    this.financeGradeQuestion = financeGradeQuestion;
    this.financeGradeRadar = financeGradeRadar;
    this.financeGradeRecycler = financeGradeRecycler;
    this.financeGradeStar = financeGradeStar;
    this.financeGradeStockName = financeGradeStockName;
    this.financeGradeTv = financeGradeTv;
    this.financeShare = financeShare;
    this.loadingTipGrade = loadingTipGrade;
    this.titlebar = titlebar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no parent: with a null parent the root is not attached, and
   * no parent is available to build its layout params.
   */
  @NonNull
  public static FinanceGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinanceGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach makes inflation return the layout's own root rather than parent,
    // which is the view bind must receive.
    View root = Objects.nonNull(inflater)?XMLParseInstrumentation.inflate(inflater, R.layout.activity_finance_grade,
        parent, false):inflater.inflate(R.layout.activity_finance_grade,
        parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException; the
    // one-argument inflate avoids this by always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when any of the fifteen ids is absent, and with
   * ClassCastException when rootView itself is not a FrameLayout.
   */
  @NonNull
  public static FinanceGradeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Each null result breaks out here with id still holding the failed id. For example, if back
    // and finance_chart_no_data_grade are found but finance_grade_compare is not, the message
    // names finance_grade_compare and the remaining twelve lookups are skipped.
    missingId: {
      id = R.ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.ViewIds.finance_chart_no_data_grade;
      LinearLayout financeChartNoDataGrade = ViewBindings.findChildViewById(rootView, id);
      if (financeChartNoDataGrade == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_compare;
      RelativeLayout financeGradeCompare = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeCompare == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_data_root;
      LinearLayout financeGradeDataRoot = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeDataRoot == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_desc;
      TextView financeGradeDesc = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeDesc == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_goucheng;
      RelativeLayout financeGradeGoucheng = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeGoucheng == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_question;
      RelativeLayout financeGradeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeQuestion == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_radar;
      RadarView financeGradeRadar = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeRadar == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_recycler;
      RecyclerView financeGradeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeRecycler == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_star;
      LinearLayout financeGradeStar = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeStar == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_stock_name;
      TextView financeGradeStockName = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeStockName == null) {
        break missingId;
      }

      id = R.ViewIds.finance_grade_tv;
      TextView financeGradeTv = ViewBindings.findChildViewById(rootView, id);
      if (financeGradeTv == null) {
        break missingId;
      }

      id = R.ViewIds.finance_share;
      ImageView financeShare = ViewBindings.findChildViewById(rootView, id);
      if (financeShare == null) {
        break missingId;
      }

      id = R.ViewIds.loading_tip_grade;
      TextView loadingTipGrade = ViewBindings.findChildViewById(rootView, id);
      if (loadingTipGrade == null) {
        break missingId;
      }

      id = R.ViewIds.titlebar;
      RelativeLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      return new FinanceGradeBinding((FrameLayout) rootView, back, financeChartNoDataGrade,
          financeGradeCompare, financeGradeDataRoot, financeGradeDesc, financeGradeGoucheng,
          financeGradeQuestion, financeGradeRadar, financeGradeRecycler, financeGradeStar,
          financeGradeStockName, financeGradeTv, financeShare, loadingTipGrade, titlebar);
    }
    // Resolved from the id left by the failed lookup, so the message carries the resource's full
    // name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
