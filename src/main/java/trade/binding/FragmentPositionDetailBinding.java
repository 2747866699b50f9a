/*
 * Binds a position detail screen whose root is a LinearLayout, and exposes 27 required child views
 * as typed final fields. inflate builds the tree from the layout resource, attaches it to the
 * parent if asked, and calls bind. bind looks up each child by id in a fixed order and builds the
 * binding only when all are present. If one is absent, it throws with that id's resource name.
 * Only the three-argument inflate is offered, so callers always state the parent and whether to
 * attach.
 */
package trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.trade.R;
import com.dordevo.trade.positions.historypositionsdetail.ui.widget.PositionMarketValueView;
import com.draledor.controls.text.CustomTextView;
import com.ogaclejapan.smarttablayout.SmartTabLayout2;

import java.util.Objects;

/**
 * Created only through bind. Every public field is therefore non-null and points into the one
 * inflated tree that getRoot returns.
 */
@Instrumented
public final class FragmentPositionDetailBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. It is typed LinearLayout because bind casts the root view to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id R.id.appbarLayout, whose spelling differs from this field's name. Renaming
   * either one must keep the bind lookup pointing at the layout's actual id.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout holdHeader;

  @NonNull
  public final TextView positionAPrice;

  @NonNull
  public final TextView positionAPriceDesc;

  @NonNull
  public final ImageView positionBack;

  @NonNull
  public final TextView positionDate;

  /**
   * positionIpoAddRoot and positionIpoRoot are LinearLayout containers, not text. They are bound
   * like any leaf view and are required to exist.
   */
  @NonNull
  public final LinearLayout positionIpoAddRoot;

  @NonNull
  public final TextView positionIpoDate;

  @NonNull
  public final TextView positionIpoDateDesc;

  @NonNull
  public final TextView positionIpoRecord;

  @NonNull
  public final LinearLayout positionIpoRoot;

  /**
   * Typed as the app's own PositionMarketValueView, so the layout must declare that exact class
   * under this id, or the assignment in bind fails.
   */
  @NonNull
  public final PositionMarketValueView positionMarketView;

  @NonNull
  public final TextView positionPrice;

  @NonNull
  public final TextView positionPriceDesc;

  @NonNull
  public final TextView positionProfit;

  @NonNull
  public final TextView positionProfitRate;

  @NonNull
  public final TextView positionProfitType;

  @NonNull
  public final CustomTextView positionStockCode;

  @NonNull
  public final TextView positionStockName;

  @NonNull
  public final CustomTextView positionTransDays;

  @NonNull
  public final CustomTextView positionTransFare;

  @NonNull
  public final TextView positionTransFareType;

  @NonNull
  public final CustomTextView positionTransNum;

  /**
   * SmartTabLayout2 and viewPager are separate fields. Anything that links the tabs to the pager's
   * pages has to be done by the caller, because bind only looks the views up.
   */
  @NonNull
  public final SmartTabLayout2 tabLayout;

  @NonNull
  public final CustomTextView tvCombineLegsCode;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, with bind as its only caller. It copies each non-null reference into a final field in
   * parameter order and runs no other logic.
   */
  private FragmentPositionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RelativeLayout holdHeader, @NonNull TextView positionAPrice,
      @NonNull TextView positionAPriceDesc, @NonNull ImageView positionBack,
      @NonNull TextView positionDate, @NonNull LinearLayout positionIpoAddRoot,
      @NonNull TextView positionIpoDate, @NonNull TextView positionIpoDateDesc,
      @NonNull TextView positionIpoRecord, @NonNull LinearLayout positionIpoRoot,
      @NonNull PositionMarketValueView positionMarketView, @NonNull TextView positionPrice,
      @NonNull TextView positionPriceDesc, @NonNull TextView positionProfit,
      @NonNull TextView positionProfitRate, @NonNull TextView positionProfitType,
      @NonNull CustomTextView positionStockCode, @NonNull TextView positionStockName,
      @NonNull CustomTextView positionTransDays, @NonNull CustomTextView positionTransFare,
      @NonNull TextView positionTransFareType, @NonNull CustomTextView positionTransNum,
      @NonNull SmartTabLayout2 tabLayout, @NonNull CustomTextView tvCombineLegsCode,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.holdHeader = holdHeader;
    this.positionAPrice = positionAPrice;
    this.positionAPriceDesc = positionAPriceDesc;
    this.positionBack = positionBack;
    this.positionDate = positionDate;
    this.positionIpoAddRoot = positionIpoAddRoot;
    this.positionIpoDate = positionIpoDate;
    this.positionIpoDateDesc = positionIpoDateDesc;
    this.positionIpoRecord = positionIpoRecord;
    this.positionIpoRoot = positionIpoRoot;
    this.positionMarketView = positionMarketView;
    this.positionPrice = positionPrice;
    this.positionPriceDesc = positionPriceDesc;
    this.positionProfit = positionProfit;
    this.positionProfitRate = positionProfitRate;
    this.positionProfitType = positionProfitType;
    this.positionStockCode = positionStockCode;
    this.positionStockName = positionStockName;
    this.positionTransDays = positionTransDays;
    this.positionTransFare = positionTransFare;
    this.positionTransFareType = positionTransFareType;
    this.positionTransNum = positionTransNum;
    this.tabLayout = tabLayout;
    this.tvCombineLegsCode = tvCombineLegsCode;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attach set to false at inflation, a non-null parent only supplies layout parameters for
   * the root. Adding the root to the parent happens afterwards, only when attachToParent is true.
   */
  @NonNull
  public static FragmentPositionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int id = R.layout.fragment_position_detail;
    View root;
    // For a non-null inflater, the layout is inflated through XMLParseInstrumentation.inflate with
    // the layout id, parent and false.
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(id, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, id, parent, false);
    }

    // attachToParent true requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }

    // Binding happens after the optional addView, so a missing view still throws even though the
    // root has already been attached.
    return bind(root);
  }

  /**
   * Searches the root's descendants with ViewBindings.findChildViewById for each of the 27 ids in
   * turn. It returns a binding only if every one is found, and otherwise throws a
   * NullPointerException naming the first id not found.
   */
  @NonNull
  public static FragmentPositionDetailBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the error code after it. id is assigned
    // before each search, so it always names the view that caused the break.
    missingId: {
      // Lookup order sets which id gets reported. For example, if appbarLayout and
      // coordinatorLayout are found but holdHeader is not, the message names holdHeader and the
      // remaining 24 ids are never searched.
      id = R.id.appbarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.holdHeader;
      RelativeLayout holdHeader = ViewBindings.findChildViewById(rootView, id);
      if (holdHeader == null) {
        break missingId;
      }

      id = R.id.positionAPrice;
      TextView positionAPrice = ViewBindings.findChildViewById(rootView, id);
      if (positionAPrice == null) {
        break missingId;
      }

      id = R.id.positionAPriceDesc;
      TextView positionAPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (positionAPriceDesc == null) {
        break missingId;
      }

      id = R.id.positionBack;
      ImageView positionBack = ViewBindings.findChildViewById(rootView, id);
      if (positionBack == null) {
        break missingId;
      }

      id = R.id.positionDate;
      TextView positionDate = ViewBindings.findChildViewById(rootView, id);
      if (positionDate == null) {
        break missingId;
      }

      id = R.id.positionIpoAddRoot;
      LinearLayout positionIpoAddRoot = ViewBindings.findChildViewById(rootView, id);
      if (positionIpoAddRoot == null) {
        break missingId;
      }

      id = R.id.positionIpoDate;
      TextView positionIpoDate = ViewBindings.findChildViewById(rootView, id);
      if (positionIpoDate == null) {
        break missingId;
      }

      id = R.id.positionIpoDateDesc;
      TextView positionIpoDateDesc = ViewBindings.findChildViewById(rootView, id);
      if (positionIpoDateDesc == null) {
        break missingId;
      }

      id = R.id.positionIpoRecord;
      TextView positionIpoRecord = ViewBindings.findChildViewById(rootView, id);
      if (positionIpoRecord == null) {
        break missingId;
      }

      id = R.id.positionIpoRoot;
      LinearLayout positionIpoRoot = ViewBindings.findChildViewById(rootView, id);
      if (positionIpoRoot == null) {
        break missingId;
      }

      id = R.id.positionMarketView;
      PositionMarketValueView positionMarketView = ViewBindings.findChildViewById(rootView, id);
      if (positionMarketView == null) {
        break missingId;
      }

      id = R.id.positionPrice;
      TextView positionPrice = ViewBindings.findChildViewById(rootView, id);
      if (positionPrice == null) {
        break missingId;
      }

      id = R.id.positionPriceDesc;
      TextView positionPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (positionPriceDesc == null) {
        break missingId;
      }

      id = R.id.positionProfit;
      TextView positionProfit = ViewBindings.findChildViewById(rootView, id);
      if (positionProfit == null) {
        break missingId;
      }

      id = R.id.positionProfitRate;
      TextView positionProfitRate = ViewBindings.findChildViewById(rootView, id);
      if (positionProfitRate == null) {
        break missingId;
      }

      id = R.id.positionProfitType;
      TextView positionProfitType = ViewBindings.findChildViewById(rootView, id);
      if (positionProfitType == null) {
        break missingId;
      }

      id = R.id.positionStockCode;
      CustomTextView positionStockCode = ViewBindings.findChildViewById(rootView, id);
      if (positionStockCode == null) {
        break missingId;
      }

      id = R.id.positionStockName;
      TextView positionStockName = ViewBindings.findChildViewById(rootView, id);
      if (positionStockName == null) {
        break missingId;
      }

      id = R.id.positionTransDays;
      CustomTextView positionTransDays = ViewBindings.findChildViewById(rootView, id);
      if (positionTransDays == null) {
        break missingId;
      }

      id = R.id.positionTransFare;
      CustomTextView positionTransFare = ViewBindings.findChildViewById(rootView, id);
      if (positionTransFare == null) {
        break missingId;
      }

      id = R.id.positionTransFareType;
      TextView positionTransFareType = ViewBindings.findChildViewById(rootView, id);
      if (positionTransFareType == null) {
        break missingId;
      }

      id = R.id.positionTransNum;
      CustomTextView positionTransNum = ViewBindings.findChildViewById(rootView, id);
      if (positionTransNum == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SmartTabLayout2 tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCombineLegsCode;
      CustomTextView tvCombineLegsCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCombineLegsCode == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all 27 lookups succeed. The cast to LinearLayout throws
      // ClassCastException if the layout's root is a different view type.
      return new FragmentPositionDetailBinding((LinearLayout) rootView, appBarLayout,
          coordinatorLayout, holdHeader, positionAPrice, positionAPriceDesc, positionBack,
          positionDate, positionIpoAddRoot, positionIpoDate, positionIpoDateDesc, positionIpoRecord,
          positionIpoRoot, positionMarketView, positionPrice, positionPriceDesc, positionProfit,
          positionProfitRate, positionProfitType, positionStockCode, positionStockName,
          positionTransDays, positionTransFare, positionTransFareType, positionTransNum, tabLayout,
          tvCombineLegsCode, viewPager);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. For
    // example, a missing viewPager is reported as its package followed by id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means a layout that lost a required view never yields a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
