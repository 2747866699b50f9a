/*
 * Inflates fragment_influence once and resolves ten child views by id into final fields, so the
 * fragment reaches each view directly instead of searching the tree again. Construction runs
 * through inflate: it inflates, optionally attaches, then hands the root to the private
 * constructor. getRoot returns that same root for the fragment to display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.FrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dordevo.brokerranking.R;

/**
 * Binding for fragment_influence, the broker influence tab: the collapsible description, the positive/negative tabs and the list container under the pull-to-refresh frame.
 */
public final class FragmentInfluenceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PtrClassicFrameLayout ptrLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View clDescContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final View descDetail;

  @NonNull
  public final View descCollapsed;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final View tabBackground;

  @NonNull
  public final TextView tvTabPositive;

  @NonNull
  public final TextView tvTabNegative;

  private FragmentInfluenceBinding(@NonNull View rootView) {
    // The layout's root must be a FrameLayout; any other root type makes this cast throw
    // ClassCastException while the binding is built.
    this.rootView = (FrameLayout) rootView;
    this.ptrLayout = rootView.findViewById(R.id.ptr_layout);
    this.appBar = rootView.findViewById(R.id.app_bar);
    this.clDescContent = rootView.findViewById(R.id.cl_desc_content);
    this.tvDesc = rootView.findViewById(R.id.tv_desc);
    this.descDetail = rootView.findViewById(R.id.desc_detail);
    this.descCollapsed = rootView.findViewById(R.id.desc_collapsed);
    this.tvUpdateTime = rootView.findViewById(R.id.tv_update_time);
    this.tabBackground = rootView.findViewById(R.id.tab_background);
    this.tvTabPositive = rootView.findViewById(R.id.tv_tab_positive);
    this.tvTabNegative = rootView.findViewById(R.id.tv_tab_negative);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfluenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent's type without adding the view yet; with a null parent no such params are
    // generated.
    View root = inflater.inflate(R.layout.fragment_influence, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return new FragmentInfluenceBinding(root);
  }
}
