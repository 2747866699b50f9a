/*
 * Wraps the fragment_f10 layout, rooted at a CoordinatorLayout, in typed fields for an app bar, a
 * tab row, six TabTextView tabs and a FrameLayout container. inflate creates the tree and passes
 * its root to bind. bind finds the nine required children by id and builds the binding, or throws
 * a NullPointerException naming the first id it could not find.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.controls.scrollable.NestAppBarLayout;
import com.dordevo.ark.view.TabTextView;

import java.util.Objects;

/**
 * All view references are final and set once by the private constructor, so a returned binding
 * always has every view filled in.
 */
@Instrumented
public final class FragmentF10Binding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout rather than a plain View.
   */
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Found by the id appBar_f10.
   */
  @NonNull
  public final NestAppBarLayout appBar;

  /**
   * Field names do not always match ids: this one is f10_caibao, institutionRatingTab is
   * f10_jigoupingfen and valuationTab is f10_valuation_analysis.
   */
  @NonNull
  public final TabTextView caibaoTab;

  @NonNull
  public final TabTextView etfTab;

  /**
   * Found by the id f10_fragment.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TabTextView jiankuangTab;

  @NonNull
  public final TabTextView institutionRatingTab;

  @NonNull
  public final TabTextView shareholderTab;

  @NonNull
  public final TabTextView valuationTab;

  /**
   * Found by the singular id tab.
   */
  @NonNull
  public final LinearLayout tabs;

  /**
   * Called only by bind, once every lookup has returned a non-null view.
   */
  private FragmentF10Binding(@NonNull CoordinatorLayout root, @NonNull NestAppBarLayout appBar,
      @NonNull TabTextView caibaoTab, @NonNull TabTextView etfTab,
      @NonNull FrameLayout fragmentContainer, @NonNull TabTextView jiankuangTab,
      @NonNull TabTextView institutionRatingTab, @NonNull TabTextView shareholderTab,
      @NonNull TabTextView valuationTab, @NonNull LinearLayout tabs) {
    this.root = root;
    this.appBar = appBar;
    this.caibaoTab = caibaoTab;
    this.etfTab = etfTab;
    this.fragmentContainer = fragmentContainer;
    this.jiankuangTab = jiankuangTab;
    this.institutionRatingTab = institutionRatingTab;
    this.shareholderTab = shareholderTab;
    this.valuationTab = valuationTab;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise. Inflating without attaching returns the CoordinatorLayout itself instead of the
   * parent, which is what bind needs; a non-null parent still provides fitting layout params.
   */
  @NonNull
  public static FragmentF10Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    int layoutId = R.layout.fragment_f10;
    View root;
    // Inflation goes through the monitoring SDK when an inflater is present
    if (!Objects.nonNull(inflater)) {
      root = inflater.inflate(layoutId, parent, false);
    } else {
      root = XMLParseInstrumentation.inflate(inflater, layoutId, parent, false);
    }
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout lacking any required id fails here with bind's exception.
    return bind(root);
  }

  /**
   * rootView must be the layout's CoordinatorLayout; the cast runs after all lookups, so another
   * root type throws ClassCastException at that point.
   */
  @NonNull
  public static FragmentF10Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it naming the view that was not
    // found. If f10_ETF is missing, the message names f10_ETF and f10_fragment onward are never
    // looked up.
    missingId: {
      id = R.ViewIds.appBar_f10;
      NestAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.ViewIds.f10_caibao;
      TabTextView caibaoTab = ViewBindings.findChildViewById(rootView, id);
      if (caibaoTab == null) {
        break missingId;
      }

      id = R.ViewIds.f10_ETF;
      TabTextView etfTab = ViewBindings.findChildViewById(rootView, id);
      if (etfTab == null) {
        break missingId;
      }

      id = R.ViewIds.f10_fragment;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.ViewIds.f10_jiankuang;
      TabTextView jiankuangTab = ViewBindings.findChildViewById(rootView, id);
      if (jiankuangTab == null) {
        break missingId;
      }

      id = R.ViewIds.f10_jigoupingfen;
      TabTextView institutionRatingTab = ViewBindings.findChildViewById(rootView, id);
      if (institutionRatingTab == null) {
        break missingId;
      }

      id = R.ViewIds.f10_shareholder;
      TabTextView shareholderTab = ViewBindings.findChildViewById(rootView, id);
      if (shareholderTab == null) {
        break missingId;
      }

      id = R.ViewIds.f10_valuation_analysis;
      TabTextView valuationTab = ViewBindings.findChildViewById(rootView, id);
      if (valuationTab == null) {
        break missingId;
      }

      id = R.ViewIds.tab;
      LinearLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new FragmentF10Binding((CoordinatorLayout) rootView, appBar, caibaoTab, etfTab,
          fragmentContainer, jiankuangTab, institutionRatingTab, shareholderTab, valuationTab,
          tabs);
    }
    // getResourceName maps the id back to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
