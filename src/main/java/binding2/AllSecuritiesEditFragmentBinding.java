/*
 * Gives typed access to the trade_fragment_all_securities_edit layout: two RecyclerViews, a title
 * bar with cancel, reset and save texts, and one plain view. inflate builds the layout, optionally
 * adds it to parent, then hands it to bind. bind looks up the seven children in a fixed order and
 * only builds the binding when every one exists. A missing child ends in a NullPointerException
 * that carries the resource name of the first id not found.
 */
package binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dordevo.trade.account.R;

import java.util.Objects;

/**
 * View Binding for R.layout.trade_fragment_all_securities_edit
 */
@Instrumented
public final class AllSecuritiesEditFragmentBinding implements ViewBinding {
  /**
   * The root is held privately and returned from getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * rvAll and rvFavorite are separate RecyclerViews, each found under its own id.
   */
  @NonNull
  public final RecyclerView rvAll;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSave;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup without a cast
   * failure.
   */
  @NonNull
  public final View viewTarget35;

  /**
   * Private, so the only path to an instance is bind, which checks every argument for null first.
   */
  private AllSecuritiesEditFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAll, @NonNull RecyclerView rvFavorite,
      @NonNull RelativeLayout titleBar, @NonNull TextView tvCancel, @NonNull TextView tvReset,
      @NonNull TextView tvSave, @NonNull View viewTarget35) {
    this.rootView = rootView;
    this.rvAll = rvAll;
    this.rvFavorite = rvFavorite;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvReset = tvReset;
    this.tvSave = tvSave;
    this.viewTarget35 = viewTarget35;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllSecuritiesEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so the returned view is the layout root, not parent. With a
    // non-null inflater, inflation goes through XMLParseInstrumentation.inflate.
    View root = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.trade_fragment_all_securities_edit, parent, false) : XMLParseInstrumentation.inflate(inflater, R.layout.trade_fragment_all_securities_edit, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllSecuritiesEditFragmentBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that its value after a break tells which lookup failed.
    int id;
    missingId: {
      // The id is assigned before each lookup. If rvAll is found but rvFavorite is not, id ends as
      // R.ViewIds.rvFavorite, and the remaining five views are not looked up.
      id = R.ViewIds.rvAll;
      RecyclerView rvAll = ViewBindings.findChildViewById(rootView, id);
      if (rvAll == null) {
        break missingId;
      }

      id = R.ViewIds.rvFavorite;
      RecyclerView rvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (rvFavorite == null) {
        break missingId;
      }

      id = R.ViewIds.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.ViewIds.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.ViewIds.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.ViewIds.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // The resource entry is view_target_35 while the field is viewTarget35. A search for either
      // spelling finds only one side of this pairing.
      id = R.ViewIds.view_target_35;
      View viewTarget35 = ViewBindings.findChildViewById(rootView, id);
      if (viewTarget35 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though all
      // children were found.
      return new AllSecuritiesEditFragmentBinding((LinearLayout) rootView, rvAll, rvFavorite,
          titleBar, tvCancel, tvReset, tvSave, viewTarget35);
    }
    // The id left by the failed step is turned into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
