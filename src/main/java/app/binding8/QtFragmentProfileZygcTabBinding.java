/*
 * Inflates or binds the qt_fragment_profile_zygc_tab layout: a ConstraintLayout root holding a
 * FrameLayout, a RadioGroup, two RadioButtons, a TextView and a plain View. inflate produces the
 * unattached root, adds it to parent when asked, and delegates to bind. bind requires all six ids
 * and throws on the first missing one.
 */
package app.binding8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;

import java.util.Objects;

@Instrumented
public final class QtFragmentProfileZygcTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton businessButton;

  @NonNull
  public final RadioButton regionButton;

  @NonNull
  public final TextView title;

  /**
   * Declared as View, so the v_divider lookup accepts any view class.
   */
  @NonNull
  public final View divider;

  /**
   * The constructor takes businessBtn and regionBtn and stores them as businessButton and
   * regionButton; bind is its only caller.
   */
  private QtFragmentProfileZygcTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton businessBtn, @NonNull RadioButton regionBtn, @NonNull TextView title,
      @NonNull View divider) {
    this.rootView = rootView;
    this.container = container;
    this.radioGroup = radioGroup;
    this.businessButton = businessBtn;
    this.regionButton = regionBtn;
    this.title = title;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtFragmentProfileZygcTabBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    missingId: {
      id = R.ViewIds.fl_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.ViewIds.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The two radio buttons are looked up on their own from the root, not through radioGroup, so
      // each id must exist somewhere under the root.
      id = R.ViewIds.rb_business;
      RadioButton businessBtn = ViewBindings.findChildViewById(rootView, id);
      if (businessBtn == null) {
        break missingId;
      }

      id = R.ViewIds.rb_region;
      RadioButton regionBtn = ViewBindings.findChildViewById(rootView, id);
      if (regionBtn == null) {
        break missingId;
      }

      id = R.ViewIds.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.ViewIds.v_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the bound root is not a ConstraintLayout.
      return new QtFragmentProfileZygcTabBinding((ConstraintLayout) rootView, container,
          radioGroup, businessBtn, regionBtn, title, divider);
    }
    // id names the first failed lookup; for a tree lacking both rb_business and tv_title, the
    // message shows rb_business.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static QtFragmentProfileZygcTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root;
    // The instrumented call receives the same arguments as the plain one, with attach fixed to
    // false.
    if (Objects.nonNull(inflater)) {
      root = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_zygc_tab, parent, false);
    } else {
      root = inflater.inflate(R.layout.qt_fragment_profile_zygc_tab, parent, false);
    }
    // Attaching by hand after inflating unattached means root stays the layout's root view, which
    // bind then casts; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
