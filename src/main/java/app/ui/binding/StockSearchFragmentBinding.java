/*
 * Binds the views of a stock search screen whose root is a ConstraintLayout, and can also inflate
 * that screen from its layout resource. inflate builds the view tree without attaching it, adds it
 * to the parent only on request, and then hands the root to bind. bind looks up five children by
 * id in a fixed order and stops with a NullPointerException naming the first id it cannot find, so
 * a returned binding holds no null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.analysis.R;
import com.dordevo.analysis.R.ViewIds;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.ClearEditText;

import java.util.Objects;

@Instrumented
public final class StockSearchFragmentBinding implements ViewBinding {
  /**
   * Root given to bind, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearBtn;

  @NonNull
  public final ClearEditText editSearch;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final LoadingStatusView loadingView;

  @NonNull
  public final RecyclerView resultRecyclerView;

  private StockSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearBtn, @NonNull ClearEditText editSearch,
      @NonNull LinearLayout historyLayout, @NonNull LoadingStatusView loadingView,
      @NonNull RecyclerView resultRecyclerView) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.editSearch = editSearch;
    this.historyLayout = historyLayout;
    this.loadingView = loadingView;
    this.resultRecyclerView = resultRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup first stores its id, so a failed null check breaks out with the failing id still
   * in place. Example: with clear_btn and edit_search present but history_layout absent, the third
   * check breaks, loadingView and resultRecyclerView are never searched, and the message names
   * history_layout.
   */
  @NonNull
  public static StockSearchFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error below.
    int id;
    missingId: {
      id = ViewIds.clear_btn;
      ImageView clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = ViewIds.edit_search;
      ClearEditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = ViewIds.history_layout;
      LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      LoadingStatusView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.resultRecyclerView;
      RecyclerView resultRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after every child is found; a root of another type raises
      // ClassCastException here.
      return new StockSearchFragmentBinding((ConstraintLayout) rootView, clearBtn, editSearch,
          historyLayout, loadingView, resultRecyclerView);
    }
    // Reached only through a break; the resource name of the failed id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Both branches inflate with attachToRoot false, so the returned view is the inflated root
   * itself; parent is still passed so the root's layout params are resolved against it, and
   * attaching is left to the addView below.
   */
  @NonNull
  public static StockSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = null;
    if(!Objects.nonNull(inflater)){
      view = inflater.inflate(R.layout.account_analysis_stock_search_fragment, parent, false);
    }else{
      view = XMLParseInstrumentation.inflate(inflater, R.layout.account_analysis_stock_search_fragment, parent, false);
    }
    // With attachToParent true, parent must be non-null for addView; with false, parent only
    // serves for layout params.
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any attach, so a layout missing a required id throws after the view has
    // already been added to parent.
    return bind(view);
  }
}
